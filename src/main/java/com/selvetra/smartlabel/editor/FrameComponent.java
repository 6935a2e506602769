/*
 * A JPanel for one frame on the label editor canvas; it implements PropertyMethods so that
 * property edits move or resize it. It keeps a selection flag, the current orientation and a
 * stored earlier position. validEvent reports whether this panel is the frame the editor is
 * currently dragging.
 */
package com.selvetra.smartlabel.editor;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.LabelFormatFrameBSI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class FrameComponent extends JPanel implements PropertyMethods {

    private static final long serialVersionUID = 1L;
    protected LabelFormatFrameBSI frameBSI;

    protected boolean c_vertical = false;
    public BasicPropertiesPane basicPropertiesPane;
    public SmartEditor theEditor;
    private boolean selected = false;
    private JLabel resizeComp = null;

    /**
     * Set by setOldXY and returned by getOldXY as a new Point each time, so changing the returned
     * point does not change these fields.
     */
    private int oldX;
    private int oldY;

    public void setSelected(boolean selected) {
	this.selected = selected;
    }

    protected boolean isSelected() {
	return this.selected;
    }

    // These methods aren't valid for a single OR multi-line frame, so they
    // have no-op implementations.
    public void setHorizontalJustification(int justification) {
    }

    public void setComponentTransparent(boolean transparent) {
    }

    public void setFontSize(int fontSize) {
    }

    /**
     * Keeps the current height; the double is truncated toward zero (99.7 becomes 99) before
     * validate and repaint run.
     */
    public void setWidth(double width) {
	Dimension s = getSize();
	setSize((int) width, (int) s.getHeight());
	validate();
	repaint();
    }

    public void setHeight(double height) {
	Dimension s = getSize();
	setSize((int) s.getWidth(), (int) height);
	validate();
	repaint();
    }

    public void setOldXY(int x, int y) {
	this.oldX = x;
	this.oldY = y;
    }

    public java.awt.Point getOldXY() {
	Point p = new Point();
	p.x = oldX;
	p.y = oldY;
	return p;
    }

    /**
     * Keeps x and changes only y; Point.setLocation with doubles rounds to the nearest int, so
     * 12.6 becomes 13, unlike setWidth, which truncates.
     */
    public void setTop(double top) {
	java.awt.Point pt = getLocation();
	java.awt.Point p = new java.awt.Point();
	p.setLocation(pt.getX(), top);
	setLocation(p);
	repaint();
    }

    public void setLeft(double left) {
	java.awt.Point pt = getLocation();
	java.awt.Point p = new java.awt.Point();
	p.setLocation(left, pt.getY());
	setLocation(p);
	repaint();
    }

    /**
     * When the orientation changes between horizontal and vertical, width and height swap. For example,
     * a 100x40 frame becomes 40x100. c_vertical is cleared before the swap and set to the new
     * value afterwards.
     */
    public void setOrientation(boolean vertical) {
	// The size is read before any change because setWidth resizes the panel at once, which would
	// spoil the values needed for the swap.
	int width = getWidth();
	int height = getHeight();
	if (c_vertical != vertical) {
	    c_vertical = false;
	    this.setWidth(height);
	    this.setHeight(width);
	} else {
	    // With an unchanged orientation, the current size is applied again, which still validates
	    // and repaints.
	    setWidth(width);
	    setHeight(height);
	}
	c_vertical = vertical;
	repaint();
    }

    /**
     * The resize handle is built once and then reused.
     */
    protected JLabel getresize_comp() {
	if (resizeComp == null) {
	    resizeComp = getSingleResizeComponent();
	}

	return resizeComp;
    }

    /**
     * Builds a 5 by 5 red label with a black border at (95, 95); font style 1 is Font.BOLD.
     */
    protected JLabel getSingleResizeComponent() {
	JLabel resizeComp = null;
	try {
	    resizeComp = new javax.swing.JLabel();
	    resizeComp.setName("resize_comp");
	    resizeComp.setOpaque(true);
	    resizeComp.setFont(new Font("Arial", 1, 8));
	    resizeComp.setText("");
	    resizeComp.setBackground(Color.red);
	    resizeComp.setLocation(95, 95);
	    resizeComp.setSize(5, 5);
	    resizeComp.setBorder(new LineBorder(Color.black));
	} catch (java.lang.Throwable ivjExc) {
	    handleException(ivjExc);
	}
	return resizeComp;
    }

    protected void handleException(Throwable exception) {
	Logger.getInstance().log(5, 30, exception.toString());
    }

    /**
     * Returns true only when the editor's drag_frame_ref is this exact object (identity, not
     * equals); it returns false when nothing is being dragged.
     */
    protected boolean validEvent() {
	if (SmartEditor.getInstance().drag_frame_ref != null) {
	    if (SmartEditor.getInstance().drag_frame_ref == this)
		return true;
	    else
		return false;
	} else
	    return false;
    }
}
