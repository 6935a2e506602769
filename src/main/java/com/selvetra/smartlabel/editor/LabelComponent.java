package com.selvetra.smartlabel.editor;

import com.mt.genx.util.Logger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

/**
 * A field shown in the editor: the base of the text, barcode, shape and image components.
 * It is the JLabel twin of FrameComponent: it tracks selection, the previous drag position, the
 * orientation and the direction (quarter turns) the field is drawn in.
 */
public abstract class LabelComponent extends JLabel implements PropertyMethods {

	private static final long serialVersionUID = 1L;

	protected boolean c_vertical = false;
	/**
	 * True only while a subclass paints the label through a rotated Graphics; the size getters
	 * then report the rotated extent (width and height swapped for the vertical directions).
	 */
	protected boolean needsRotate = false;
	private Direction direction = Direction.HORIZONTAL;
	private boolean selected = false;
	private Point oldXY = new Point();

	public LabelComponent() {
		super();
	}

	/**
	 * Indexes 0 to 3 map to quadrant directions, as in SmartEditor.setDirection. Any other index
	 * leaves the direction unchanged.
	 */
	public void setDirection(int idx) {
		// Indexes run in quarter turns: 0 none, 1 down, 2 upside down, 3 up. repaint runs even for
		// an index outside 0 to 3.
		if (idx == 0)
			direction = Direction.HORIZONTAL;
		else if (idx == 1)
			direction = Direction.VERTICAL_DOWN;
		else if (idx == 2)
			direction = Direction.HORIZONTAL_INVERSE;
		else if (idx == 3)
			direction = Direction.VERTICAL_UP;
		repaint();
	}

	public Direction getDirection() {
		return direction;
	}

	/**
	 * Moves only vertically and keeps the current x, as FrameComponent.setTop does.
	 */
	public void setTop(double top) {
		Point p = new Point();
		// Point.setLocation(double, double) rounds to the nearest int, so a top of 12.5 gives y
		// 13. setHeight truncates instead.
		p.setLocation(getX(), top);
		setLocation(p);
		repaint();
	}

	public void setLeft(double left) {
		Point p = new Point();
		p.setLocation(left, getY());
		setLocation(p);
		repaint();
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setOldXY(int x, int y) {
		// A fresh Point is stored, and getOldXY hands out copies, so no caller can move the stored
		// drag position.
		oldXY = new Point(x, y);
	}

	public Point getOldXY() {
		return new Point(oldXY);
	}

	/**
	 * Only barcodes print a text line; the other fields ignore it.
	 */
	public void setTextPosition(int position) {
	}

	protected boolean isVertical() {
		// Either flag counts, so a field set vertical by setOrientation is vertical whatever its
		// direction.
		return c_vertical || direction == Direction.VERTICAL_UP || direction == Direction.VERTICAL_DOWN;
	}

	/**
	 * Builds a 5x5 red square with a black border at (95, 95) to act as a resize handle, as
	 * FrameComponent does, but without a name: the language updater takes the names of the labels
	 * in the editor for text keys. On any failure the error is logged and null may be returned.
	 */
	protected JLabel getSingleResizeComponent() {
		// Stays null if building the handle throws before the assignment.
		JLabel resizeComp = null;
		try {
			resizeComp = new JLabel();
			resizeComp.setOpaque(true);
			resizeComp.setFont(new Font("Arial", 1, 8));
			resizeComp.setText("");
			resizeComp.setBackground(Color.red);
			resizeComp.setLocation(95, 95);
			resizeComp.setSize(5, 5);
			resizeComp.setBorder(new LineBorder(Color.black));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return resizeComp;
	}

	protected void handleException(Throwable exception) {
		Logger.getInstance().log(5, 30, exception.toString());
	}

	/**
	 * True only while this component is the one the editor is currently dragging.
	 */
	protected boolean validEvent() {
		return SmartEditor.getInstance().drag_component_ref == this;
	}

	public void setHorizontalJustification(int just) {
	}

	public void setComponentTransparent(boolean transparent) {
		setOpaque(!transparent);
	}

	public void setFontSize(int size) {
	}

	/**
	 * Keeps the height; the fractional part is dropped, so 12.9 gives a width of 12.
	 */
	public void setWidth(double width) {
		// getSize() is the overridden one. While needsRotate is set with a vertical direction, the
		// height kept here is the component's unrotated width.
		setSize((int) width, getSize().height);
		validate();
		repaint();
	}

	public void setHeight(double height) {
		setSize(getSize().width, (int) height);
		validate();
		repaint();
	}

	/**
	 * When the orientation changes between horizontal and vertical, width and height swap.
	 */
	public void setOrientation(boolean vertical) {
		// The size is read before c_vertical changes. Swapping only on a real change keeps
		// repeated calls with the same value from swapping back and forth.
		Dimension s = getSize();
		if (c_vertical != vertical) {
			setSize(s.height, s.width);
		}
		c_vertical = vertical;
		validate();
		repaint();
	}

	/**
	 * A copy of g turned by the direction's quarter turns and moved back into the component, so
	 * that drawing into the rotated size (see getRotatedSize) fills the component.
	 */
	protected Graphics2D createRotatedGraphics(Graphics g) {
		// Transforms go on a copy, so g itself is left as the caller gave it.
		Graphics2D gg = (Graphics2D) g.create();
		// super getters give the unrotated size, whatever needsRotate makes getWidth report.
		int w = super.getWidth();
		int h = super.getHeight();
		switch (direction) {
		case HORIZONTAL_INVERSE:
			gg.transform(AffineTransform.getQuadrantRotateInstance(2));
			// A point (x, y) maps to (w - x, h - y), so the drawing is turned upside down in
			// place.
			gg.translate(-w, -h);
			break;
		case VERTICAL_UP:
			gg.transform(AffineTransform.getQuadrantRotateInstance(3));
			// A point maps to (y, h - x). With h 100 and a rotated size of 100x40, (0, 0) lands at
			// (0, 100) and (100, 40) at (40, 0).
			gg.translate(-h, 0);
			break;
		case VERTICAL_DOWN:
			gg.transform(AffineTransform.getQuadrantRotateInstance(1));
			// A point maps to (w - y, x). With w 40 and a rotated size of 100x40, (0, 0) lands at
			// (40, 0) and (100, 40) at (0, 100).
			gg.translate(0, -w);
			break;
		default:
			break;
		}
		return gg;
	}

	/**
	 * The component's size as seen from a Graphics made by createRotatedGraphics.
	 */
	protected Dimension getRotatedSize() {
		// Depends on the direction alone, not on needsRotate or c_vertical.
		if (direction == Direction.VERTICAL_UP || direction == Direction.VERTICAL_DOWN)
			return new Dimension(super.getHeight(), super.getWidth());
		return new Dimension(super.getWidth(), super.getHeight());
	}

	private boolean swapped() {
		// c_vertical plays no part here. Only the direction's quarter turns swap the reported
		// size.
		return needsRotate && (direction == Direction.VERTICAL_UP || direction == Direction.VERTICAL_DOWN);
	}

	public int getWidth() {
		return swapped() ? super.getHeight() : super.getWidth();
	}

	public int getHeight() {
		return swapped() ? super.getWidth() : super.getHeight();
	}

	public Dimension getSize() {
		return getSize(null);
	}

	public Dimension getSize(Dimension rv) {
		// As in Component.getSize(Dimension), a given rv is filled and returned, and a new one is
		// made only for null.
		if (rv == null)
			rv = new Dimension();
		rv.setSize(getWidth(), getHeight());
		return rv;
	}
}
