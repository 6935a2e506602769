package com.selvetra.smartlabel.editor;

import java.awt.Point;

import javax.swing.JLabel;

/**
 * A field shown in the editor: the base of the text, barcode, shape and image components.
 */
public abstract class LabelComponent extends JLabel implements PropertyMethods {

	private static final long serialVersionUID = 1L;

	protected boolean c_vertical = false;
	protected boolean needsRotate = false;
	private Direction direction = Direction.HORIZONTAL;
	private boolean selected = false;
	private Point oldXY = new Point();

	public LabelComponent() {
		super();
	}

	public void setDirection(int idx) {
		// SKELETON
	}

	public Direction getDirection() {
		return direction;
	}

	public void setTop(double top) {
		setLocation(getX(), (int) top);
	}

	public void setLeft(double left) {
		setLocation((int) left, getY());
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setOldXY(int x, int y) {
		oldXY = new Point(x, y);
	}

	public Point getOldXY() {
		return oldXY;
	}

	public void setTextPosition(int position) {
	}

	protected boolean isVertical() {
		return c_vertical;
	}

	protected JLabel getSingleResizeComponent() {
		return null;
	}

	public void setHorizontalJustification(int just) {
	}

	public void setComponentTransparent(boolean transparent) {
	}

	public void setFontSize(int size) {
	}
}
