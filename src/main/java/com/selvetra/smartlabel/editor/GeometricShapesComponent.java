package com.selvetra.smartlabel.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * A line, rectangle or ellipse field in the editor. The shape is drawn inside the component's
 * bounds on a transparent background, so that fields under it stay visible.
 * Shape codes (LabelFieldGraphic, BasicLabelFieldGeometricShapes): 0 horizontal line, 1 vertical
 * line, 2 diagonal line, 3 rectangle, 4 filled rectangle, 5 ellipse, 6 filled ellipse, 7 round
 * rectangle, 8 filled round rectangle.
 */
public class GeometricShapesComponent extends LabelComponent {

	private static final long serialVersionUID = 1L;

	private static final int H_LINE = 0;
	private static final int V_LINE = 1;
	private static final int D_LINE = 2;
	private static final int BOX = 3;
	private static final int FILL_BOX = 4;
	private static final int ELLIPSE = 5;
	private static final int FILL_ELLIPSE = 6;
	private static final int RND_REC = 7;
	private static final int FILL_RND_REC = 8;

	/** In format 9 a very thin line shape is drawn as a vertical or horizontal line. */
	public boolean isVline = false;
	public boolean isHline = false;
	private int shape_type;
	/** UC line style: 0 solid, 1 dashed, 2 dash-dot, 3 round dot. */
	private int lineStyle = 0;
	/** Basic style: 0 solid, 1 dashed. */
	private int style = 0;
	private int thickness = 1;
	/** Arc sizes of the round rectangles in mm (the spinner unit); 0 takes a quarter of the side. */
	private long arcWidth = 0;
	private long arcHeight = 0;

	public GeometricShapesComponent(int shapeType, BasicPropertiesPane basicPropertiesPane) {
		shape_type = shapeType;
		setOpaque(false);
	}

	public GeometricShapesComponent(int shapeType, CommonPropertiesPane commonPropertiesPane) {
		shape_type = shapeType;
		setOpaque(false);
	}

	public int getShape_type() {
		return shape_type;
	}

	public void setShape_type(int shape_type) {
		this.shape_type = shape_type;
		repaint();
	}

	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
		repaint();
	}

	public void setStyle(int style) {
		this.style = style;
		repaint();
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
		repaint();
	}

	public void setArcWidth(long arcWidth) {
		this.arcWidth = arcWidth;
		repaint();
	}

	public void setArcHeight(long arcHeight) {
		this.arcHeight = arcHeight;
		repaint();
	}

	/**
	 * At least as wide as the line, so that a line of a field 0 or 1 dot thin still shows.
	 */
	public void setWidth(double width) {
		super.setWidth(Math.max(width, getLineWidth()));
	}

	public void setHeight(double height) {
		super.setHeight(Math.max(height, getLineWidth()));
	}

	/**
	 * The thickness is in label dots; the editor shows it at its scale, at least 1 pixel.
	 */
	private int getLineWidth() {
		// Thickness 5 at proportion 2 gives 2 px, and thickness 1 still gives 1 px. The inner max
		// keeps a zero proportion from dividing by zero.
		return Math.max(1, thickness / Math.max(1, SmartEditor.LABEL_PROPORTION));
	}

	/**
	 * Swaps width and height like the other fields; a horizontal line turned vertical becomes a
	 * vertical line and the other way round, as SmartEditor does when it adds a vertical shape.
	 */
	public void setOrientation(boolean vertical) {
		// Line types are swapped only on a real change, so calling this twice with the same value
		// does not flip the line back.
		if (vertical != c_vertical) {
			if (shape_type == H_LINE)
				shape_type = V_LINE;
			else if (shape_type == V_LINE)
				shape_type = H_LINE;
		}
		super.setOrientation(vertical);
	}

	/**
	 * Solid, or the dash pattern of the line style (UC) or else of the style (Basic).
	 */
	private BasicStroke getStroke(float width) {
		// A nonzero UC line style takes precedence over the Basic style.
		int pattern = (lineStyle != 0) ? lineStyle : style;
		// The dash unit grows with the line and is at least 2 px. For example, width 3 gives u =
		// 6, so a dashed line runs 18 px on and 12 px off.
		float u = Math.max(2f, width * 2f);
		switch (pattern) {
		case 1:
			return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 3 * u, 2 * u }, 0f);
		case 2:
			return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 3 * u, u, u, u }, 0f);
		case 3:
			// A near-zero dash with round caps draws round dots as wide as the line, one every u
			// pixels.
			return new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f, new float[] { 0.1f, u }, 0f);
		default:
			return new BasicStroke(width);
		}
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Stroke and hints are set on a copy, so they do not carry over to later painting.
		Graphics2D gg = (Graphics2D) g.create();
		try {
			gg.setColor(Color.black);
			int w = super.getWidth();
			int h = super.getHeight();
			int t = getLineWidth();
			gg.setStroke(getStroke(t));
			// The stroke is centred on the path, so outlines are inset by half the line width to
			// keep their outer edge inside the bounds.
			int half = t / 2;
			int shape = shape_type;
			// The format-9 thin-line flags replace only line shapes. Boxes and ellipses keep their
			// type.
			if (shape == H_LINE || shape == V_LINE || shape == D_LINE) {
				if (isHline)
					shape = H_LINE;
				else if (isVline)
					shape = V_LINE;
			}
			// The arc in mm is turned into 10ths of a mm and then scaled like the bounds. For
			// example, 5 mm at proportion 2 gives 25 px.
			int aw = (int) (arcWidth * 10 / Math.max(1, SmartEditor.LABEL_PROPORTION));
			int ah = (int) (arcHeight * 10 / Math.max(1, SmartEditor.LABEL_PROPORTION));
			// A zero arc uses a quarter of the shorter side: a 40 x 100 field gets 10.
			if (aw <= 0)
				aw = Math.min(w, h) / 4;
			if (ah <= 0)
				ah = Math.min(w, h) / 4;
			// Straight edges stay crisp; curves and slopes are smoothed.
			if (shape != H_LINE && shape != V_LINE && shape != BOX && shape != FILL_BOX)
				gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			switch (shape) {
			case H_LINE:
				gg.drawLine(0, h / 2, w - 1, h / 2);
				break;
			case V_LINE:
				gg.drawLine(w / 2, 0, w / 2, h - 1);
				break;
			case D_LINE:
				gg.drawLine(half, half, w - 1 - half, h - 1 - half);
				break;
			case BOX:
				gg.drawRect(half, half, w - 1 - t, h - 1 - t);
				break;
			case FILL_BOX:
				// Fills take the whole bounds, because they have no stroke to inset for.
				gg.fillRect(0, 0, w, h);
				break;
			case ELLIPSE:
				gg.drawOval(half, half, w - 1 - t, h - 1 - t);
				break;
			case FILL_ELLIPSE:
				gg.fillOval(0, 0, w, h);
				break;
			case RND_REC:
				gg.drawRoundRect(half, half, w - 1 - t, h - 1 - t, aw, ah);
				break;
			case FILL_RND_REC:
				gg.fillRoundRect(0, 0, w, h, aw, ah);
				break;
			default:
				gg.drawRect(0, 0, w - 1, h - 1);
				break;
			}
		} finally {
			gg.dispose();
		}
	}
}
