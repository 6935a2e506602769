package com.selvetra.smartlabel.editor;

import com.selvetra.smartlabel.LabelFormatFrameBSI;
import com.selvetra.smartlabel.SmartLabelApp;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

/**
 * An editor field that can be drawn in reverse video and resized by dragging two handle labels,
 * which are shown only while it is selected.
 */
public class LabelFrameField extends FrameComponent {
	private static final long serialVersionUID = 1L;
	private boolean isReverseVid = false;
	/**
	 * The original colours and opacity, captured at the first reverse-video paint; null until
	 * then.
	 */
	private Color background = null;
	private Color foreground = null;
	private Boolean opaque = null;
	private JLabel ivjresizewidth_comp = null;
	private JLabel ivjresizeheight_comp = null;
	/**
	 * The cursor in effect when a handle was entered, put back when the mouse exits.
	 */
	private Cursor default_cursor = null; // Default cursor
	private Cursor resizeWidth_cursor = new Cursor(Cursor.E_RESIZE_CURSOR); // Resize cursor
	private Cursor resizeHeight_cursor = new Cursor(Cursor.N_RESIZE_CURSOR);// Resize cursor
	private SmartEditor theEditor;
	private BasicPropertiesPane basicPropertiesPane;
	/**
	 * Create class constructor
	 */
	public LabelFrameField(BasicPropertiesPane basicPropertiesPane) {
		super();
		
		// The getters create each handle once, so the labels added here are the same ones
		// initConnections wires up.
		this.add(getresizewidth_comp(),getresizewidth_comp().getName());
		this.add(getresizeheight_comp(),getresizeheight_comp().getName());
		// The listeners read theEditor only when an event fires, so it can be assigned after this
		// call.
		initConnections();
		theEditor = SmartEditor.getInstance();
		this.basicPropertiesPane = basicPropertiesPane;
		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		
		
	}
	
	/**
	 * This method controls how the selected field is painted in the editor area.
	 */
	private void showComponentVertical() {
		// drag_frame_ref points at this field only around the setFontSize call and is then
		// restored, so the editor's drag target is unchanged on return.
		FrameComponent comp = (FrameComponent) theEditor.drag_frame_ref;
		theEditor.drag_frame_ref = this;
		setFontSize(0);				
		theEditor.drag_frame_ref = comp;
		repaint();
	}
	// used in setOrientation
	private void showComponentHorizontal() {
		// Store off current component
		FrameComponent comp = (FrameComponent) theEditor.drag_frame_ref;
		// Set reference to current draging field;
		theEditor.drag_frame_ref = this;
		// Apply the font settings to this field
		setFontSize(0);				
			// Restre the original comp reference
		 theEditor.drag_frame_ref = comp;
			
		repaint();
	}
	
	public LabelFormatFrameBSI getLabelProperties() {
		// Fields are registered under this object's hashCode as a decimal string, so the entry
		// must have been stored under that same key.
		return (LabelFormatFrameBSI) theEditor.fieldsTable.get(String.valueOf(this.hashCode()));

	}
	public void setComponentTransparent(boolean ts) {
		setOpaque(!ts);
	}

	public void setOrientation(boolean vertical) {
		if(vertical)
			showComponentVertical();
		else
			showComponentHorizontal();
		
		repaint();
	}
	
	/**
	 * Sets the component height, keeping the current width.
	 */
	 
	public void setHeight(double before_height) {
		/*
		Update the current labelFramField object
		*/ 
		Dimension dim = this.getSize();
		// The cast truncates before 2 is added, so 40.7 gives a height of 42.
		this.setSize((int) dim.getWidth(), (int) before_height + 2);
		this.repaint();
    }

	public void setWidth(double before_width) {
		/*
		Update the current labelFramField object
		*/
		Dimension dim = this.getSize();
		// The width follows the same rule: 99.9 gives 101.
		this.setSize((int) before_width + 2, (int) dim.getHeight() );
		this.repaint();		
	}
	

	/**
	 * Turns reverse video (white on black) painting on or off.
	 */
	public void setReverseVid(boolean state) {
		// There is no repaint here; the new state shows on the next paint.
		isReverseVid=state;
	}
	
	/**
	 * Return the resizewidth_comp property value.
	 * @return javax.swing.JLabel
	 */  
	private JLabel getresizewidth_comp() {
		// Created once; later calls return the same label.
		if (ivjresizewidth_comp == null) {
			ivjresizewidth_comp = getSingleResizeComponent();
		}
		return ivjresizewidth_comp;
	}
		
	/**
	 * Return the resizeheight_comp property value.
	 * @return javax.swing.JLabel
	 */  
	private JLabel getresizeheight_comp() {
		if (ivjresizeheight_comp == null) {
			ivjresizeheight_comp = getSingleResizeComponent();
		}
		return ivjresizeheight_comp;
	}
	
	/**
	 * This method paints the components.
	 */
	public void paintComponents(Graphics g) {
	
		int height = getHeight();
		int width = getWidth();
	
		// The originals are captured only while still null, so the black and white set here are
		// never saved as originals.
		if(isReverseVid) {
			if(background == null)
				background = getBackground();
			if(foreground == null)
				foreground = getForeground();			
			if(opaque == null)
				opaque = Boolean.valueOf(isOpaque());
			setOpaque(true);
			setBackground(Color.black);
			setForeground(Color.white);
		}
		else {
			// After any reverse-video paint, every normal paint reapplies the saved values and
			// overrides colours set on the field since then.
			if(opaque!=null)
				setOpaque(opaque.booleanValue());
			if(background!=null)
				setBackground(background);
			if(foreground!=null)
				setForeground(foreground);
		}
		
		super.paintComponent(g);
		if(isSelected()) {
			// The handles sit 6 px in from the right and bottom edges, centred on the other axis:
			// a 100x40 field puts them at (94,17) and (47,34).
			getresizewidth_comp().setLocation(width-6,(height/2-3));
			getresizewidth_comp().setVisible(true);
			getresizeheight_comp().setLocation((width/2-3), height-6);
			getresizeheight_comp().setVisible(true);
		}
		else {
			getresizewidth_comp().setVisible(false);
			getresizeheight_comp().setVisible(false);
		}
	}
	
	private void initConnections() {

		getresizewidth_comp().addMouseListener(new java.awt.event.MouseListener() {
			public void mouseClicked(java.awt.event.MouseEvent e) { }
			public void mouseEntered(java.awt.event.MouseEvent e) { resizeWidth_comp_MouseEntered(); }
			public void mouseExited(java.awt.event.MouseEvent e) { resize_comp_MouseExited(); }
			public void mousePressed(java.awt.event.MouseEvent e) { }
			public void mouseReleased(java.awt.event.MouseEvent e) { }
		});
		getresizeheight_comp().addMouseListener(new java.awt.event.MouseListener() {
			public void mouseClicked(java.awt.event.MouseEvent e) { }
			public void mouseEntered(java.awt.event.MouseEvent e) { resizeHeight_comp_MouseEntered(); }
			public void mouseExited(java.awt.event.MouseEvent e) { resize_comp_MouseExited(); }
			public void mousePressed(java.awt.event.MouseEvent e) { }
			public void mouseReleased(java.awt.event.MouseEvent e) { }
		});
		
		getresizewidth_comp().addMouseMotionListener(new java.awt.event.MouseMotionListener() {
			public void mouseDragged(java.awt.event.MouseEvent e) { resizeWidth_comp_MouseDragged(e); }
			public void mouseMoved(java.awt.event.MouseEvent e) { }
		});
		getresizeheight_comp().addMouseMotionListener(new java.awt.event.MouseMotionListener() {
			public void mouseDragged(java.awt.event.MouseEvent e) { resizeHeight_comp_MouseDragged(e); }
			public void mouseMoved(java.awt.event.MouseEvent e) { }
		});
	}	
	
	/**
	 * This method gets called when the user drags the width resize widget, we manipulate the width and adjust the component.
	 */

	private void resizeWidth_comp_MouseDragged(java.awt.event.MouseEvent e) {
		// Only the field that is the editor's current drag target reacts to its handles.
		if(theEditor.drag_frame_ref != null)
		{
			if(theEditor.drag_frame_ref == this) {
				int width=0;
				int height=0;
				// e.getX() is relative to the handle, so it is added to the current width: width
				// 100 and x 5 give 105.
				width = (int)getWidth()+e.getX();
				height= (int)getHeight();
				// Sizes under 4 px are ignored, so the drag stops instead of collapsing the field.
				if(width >= 4 && height >= 4) {
					saveComponentSize(SmartLabelApp.currentTree.getCurrentFormatType(),width,height);
					setSize(width,height);
					validate();
					repaint();
				}
			}
		}
	}

	/**
	 * This method gets called when the user drags the height resize widget, we manipulate the height and adjust the component.
	 */	
	private void resizeHeight_comp_MouseDragged(MouseEvent e) {
		if(theEditor.drag_frame_ref != null)
		{
			if(theEditor.drag_frame_ref == this) {
				int width=0;
				int height=0;
				width = (int)getWidth();
				// e.getY() grows or shrinks the current height in the same way.
				height = (int)getHeight()+e.getY();
				if(width >= 4 && height >= 4) {
					saveComponentSize(SmartLabelApp.currentTree.getCurrentFormatType(),width,height);
					setSize(width,height);
					validate();
					repaint();
				}
			}
		}
		
	}
	/**
	 * Change the cursor according to the widget.
	 */
	private void resizeWidth_comp_MouseEntered() {
			if(theEditor.drag_frame_ref != null) {
				if(theEditor.drag_frame_ref == this) {
					// The cursor is saved only when this field is the drag target, and
					// resize_comp_MouseExited restores it under the same condition.
					default_cursor = getCursor();
					setCursor(resizeWidth_cursor);
					
				}	
			}		
		
	}
	/**
	 * Change the cursor according to the widget.
	 */
	private void resizeHeight_comp_MouseEntered() {
		if(theEditor.drag_frame_ref != null) {
			if(theEditor.drag_frame_ref == this) {
							default_cursor = getCursor();
				setCursor(resizeHeight_cursor);
				
			}	
		}		
		
	}
	/**
	 * Change the cursor according to the widget.
	 */
	private void resize_comp_MouseExited() {
		if(theEditor.drag_frame_ref != null) {
			if(theEditor.drag_frame_ref == this) {
				setCursor(default_cursor);
					
			}	
		}		
	}
	/**
	 * Hook for saving the component size; currently does nothing.
	 * @param editMode
	 * @param width
	 * @param height
	 */
	private void saveComponentSize(int editMode, int width, int height) {
		
	}
	
	/**
	 * This method paints the component and if the object is selected it turns on the width and height resize widgets.
	 */
	public void paintComponent(Graphics g) {
		
		
		int height = getHeight();
		int width = getWidth();
	
		// This colour handling matches paintComponents; keep the two in step.
		if(isReverseVid) {
			if(background == null)
				background = getBackground();
			if(foreground == null)
				foreground = getForeground();			
			if(opaque == null)
				opaque = Boolean.valueOf(isOpaque());
			setOpaque(true);
			setBackground(Color.black);
			setForeground(Color.white);
		}
		else {
			if(opaque!=null)
				setOpaque(opaque.booleanValue());
			if(background!=null)
				setBackground(background);
			if(foreground!=null)
				setForeground(foreground);
		}
		
		super.paintComponents(g);
		if(isSelected()) {
			getresizewidth_comp().setLocation(width-6,(height/2-3));
			getresizewidth_comp().setVisible(true);
			getresizeheight_comp().setLocation((width/2-3), height-6);
			getresizeheight_comp().setVisible(true);
		}
		else {
			getresizewidth_comp().setVisible(false);
			getresizeheight_comp().setVisible(false);
		}

	}

	
	}
