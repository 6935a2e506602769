/*
 * Paints a transparent panel in one of four orientations. setDirection maps an integer code to a
 * Direction and repaints, and paintComponent rotates the Graphics for that Direction before
 * letting JPanel paint. The direction stays set between paints.
 */
package com.selvetra.smartlabel.editor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;

class LabelFramePane extends JPanel {

	private static final long serialVersionUID = 1L;
	int rotationDegrees = 0;
	private Direction rotation;
	
	public LabelFramePane(int rotation) {
		super();
		// Sets HORIZONTAL first, so a code outside 0 to 3 leaves the panel horizontal rather than
		// with no direction.
		this.setDirection(0);
		this.setOpaque(false);
		setDirection(rotation);
	}
	
	
	/**
	 * Codes 0 to 3 select HORIZONTAL, VERTICAL_DOWN, HORIZONTAL_INVERSE and VERTICAL_UP. Any other
	 * value keeps the current direction but still repaints.
	 */
	public void setDirection(int rotation) {
		
		// first test for horizontal
		if (rotation == 0)
			this.rotation = Direction.HORIZONTAL;
		else if (rotation == 1) 
			this.rotation = Direction.VERTICAL_DOWN;
		else if (rotation == 2) 
			this.rotation = Direction.HORIZONTAL_INVERSE;
		else if (rotation == 3) 
			this.rotation = Direction.VERTICAL_UP;
		// repaint
			repaint();
	}
	
	public Direction getDirection() {
		return rotation;
	}

	
	/**
	 * The transform must be applied before super.paintComponent, so the JPanel painting that
	 * follows is drawn rotated.
	 */
	@Override public void paintComponent(Graphics g) {
		
		Graphics2D gg = (Graphics2D) g;
		switch (getDirection()) {
		case HORIZONTAL :
			gg.transform(AffineTransform.getQuadrantRotateInstance(0));
			gg.translate(0,0);						
			break;
		case HORIZONTAL_INVERSE :
			gg.rotate(3.14, getWidth() / 2, getHeight() / 2);					
			break;
		case VERTICAL_UP :
			gg.transform(AffineTransform.getQuadrantRotateInstance(3));
			gg.translate(-getHeight(), 0);						
			break;
		case VERTICAL_DOWN :
			gg.transform(AffineTransform.getQuadrantRotateInstance(1));
			gg.translate(0, -getWidth());						
			break;
		}	 
		// Delegate the real painting to JPanel class.
		super.paintComponent(g);
	}
}
