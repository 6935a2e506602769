/*
 * Aligns the editor's grouped label components along a shared left, right, top or bottom edge,
 * chosen from a popup menu. The menu refuses to open while the editor's direction has a nonzero
 * degree. Each menu item carries its command key, and the single inner listener maps that key to
 * one of the four alignment methods. Every method runs on SmartEditor's group list as it is at
 * click time. Each method changes both the on-screen bounds and the component's stored
 * LabelFieldBSI properties.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.editor.LabelComponent;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.utils.HandleUIMessge;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.accessibility.Accessible;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

/**
 * Popup menu of the smart editor for aligning the grouped components
 * to the left, right, top or bottom.
 */
public class SmartEditorPopupMenu extends JPopupMenu implements Accessible, MenuElement {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared instance, made on the first getInstance call and reused after that. The public
	 * constructor still allows separate menus.
	 */
	private static SmartEditorPopupMenu popup = null;
	public static SmartEditorPopupMenu getInstance() {
		if (popup == null) {
			popup = new SmartEditorPopupMenu();
		}
		return popup;
	}
	
	private PopupListener listener;
    
    public SmartEditorPopupMenu() {
    	initilize();
    }
    
	private void initilize() {
    	// Must be assigned before any createMenuItem call, because each item registers this
    	// listener as it is built.
    	listener = new PopupListener();
    	
	        add(createMenuItem("combo.left"));
			addSeparator();
	        add(createMenuItem("combo.right"));
			addSeparator();
	        add(createMenuItem("combo.top"));
			addSeparator();
	        add(createMenuItem("combo.bottom"));
    }
    
    /**
     * The visible text comes from LangResource by key. Name and action command both keep the raw
     * key, so dispatch does not depend on the translated label.
     */
    private JMenuItem createMenuItem(String command) {
       	JMenuItem smartLabelMenuItem = new JMenuItem(LangResource.getString(command));
       	smartLabelMenuItem.setName(command);
       	smartLabelMenuItem.setActionCommand(command);
       	smartLabelMenuItem.addActionListener(listener);
        return smartLabelMenuItem;
    }
    
    /**
     * A nonzero direction degree blocks the menu and shows the "editRestriction" warning instead.
     * The same check repeats in the component overload below.
     */
    public void showPopup(JPanel smartEditorPanel, int x, int y) {
        if (SmartEditor.getInstance().getDirection().degree != 0) {
        	
        	HandleUIMessge.showMessageFromKey("editRestriction", JOptionPane.WARNING_MESSAGE);
        	return;
        }
    	show(smartEditorPanel, x, y);
    }
    
    public void showPopup(LabelComponent component, int x, int y) {
        if (SmartEditor.getInstance().getDirection().degree != 0) {
            HandleUIMessge.showMessageFromKey("editRestriction", JOptionPane.WARNING_MESSAGE);
            return;
        }
    	show(component, x, y);
    }

    class PopupListener implements ActionListener {
    	@Override
    	public void actionPerformed(ActionEvent e) {
    		// The cast holds because this listener is only attached to the JMenuItems built by
    		// createMenuItem.
    		JMenuItem item = (JMenuItem) e.getSource();
    		String str = item.getActionCommand();

    		try {
	    		// The command is one of the four keys passed to createMenuItem. Any other string
	    		// matches no branch and does nothing.
	    		if(str.equals("combo.left")) {
					updateComponentsToLeft(SmartEditor.getInstance().getGroupComponentList());
				} else  if(str.equals("combo.right")) {
					updateComponentsToRight(SmartEditor.getInstance().getGroupComponentList());
				} else  if(str.equals("combo.top")) {
					updateComponentsToTop(SmartEditor.getInstance().getGroupComponentList());
				} else  if(str.equals("combo.bottom")) {
					updateComponentsToBottom(SmartEditor.getInstance().getGroupComponentList());
				}
    		} catch (Exception ex) {
    			System.out.println();
    		}
    	}
    }

    /*
     * This function is used to update the bounds of the components so as to align each one of them to left
     */
	public void updateComponentsToLeft(ArrayList comList) {
		// Starting at Long.MAX_VALUE lets the first component seed the smallest left value. Of
		// equal smallest left values, the first in list order wins.
		long min_left = Long.MAX_VALUE;
		// Stays 0 only when the list is empty, and then the second loop does not run, so nothing
		// changes.
		int new_x = 0;
		LabelComponent component;
		LabelFieldBSI bsi;
		for(Iterator i = comList.iterator(); i.hasNext();) {
			component = (LabelComponent) i.next();
			bsi = SmartEditor.getInstance().getComponentProperties(component);
			// The minimum is picked from the stored left property, but the copied position is that
			// component's on-screen x. For example, stored lefts 40 and 25 with x values 16 and 10
			// give min_left 25 and new_x 10.
			if(min_left > bsi.getLeft()) {
				min_left = bsi.getLeft();
				new_x = component.getX();
			}
		}
		
		for(Iterator i = comList.iterator(); i.hasNext();) {
			component = (LabelComponent) i.next();
			bsi = SmartEditor.getInstance().getComponentProperties(component);
			// Every component gets the same stored left and the same x. The updated properties are
			// then re-put in the fields table under the component's hashCode string.
			bsi.setLeft(min_left);
			component.setBounds(new Rectangle(new_x, component.getY(), component.getWidth(), component.getHeight()));
			SmartEditor.getInstance().getFieldsTable().put(String.valueOf(component.hashCode()), bsi);
		}
	}
	
	/*
     * This function is used to update the bounds of the components so as to align each one of them to top
     */
	public void updateComponentsToTop(ArrayList comList) {
		long min_top = 0;
		int new_y = 0;
		LabelComponent component;
		LabelFieldBSI bsi;
		// The break means this loop body runs at most once. The inner while does the whole scan,
		// and an empty list skips it, leaving nothing to update.
		for(Iterator i = comList.iterator(); i.hasNext();) {
			// the first component gives the starting minimum
			if(i.hasNext()) {
				component = (LabelComponent) i.next();
				bsi = SmartEditor.getInstance().getComponentProperties(component);
				min_top = bsi.getTop();
				new_y = component.getY();
				while (i.hasNext()) {
					component = (LabelComponent) i.next();
					bsi = SmartEditor.getInstance().getComponentProperties(component);
					// The strict comparison keeps the earliest component when top values tie.
					if(min_top > bsi.getTop()) {
						min_top = bsi.getTop();
						new_y = component.getY();
					}
				}
				break;
			}		
		}
		for(Iterator i = comList.iterator(); i.hasNext();) {
			component = (LabelComponent) i.next();
			bsi = SmartEditor.getInstance().getComponentProperties(component);
			bsi.setTop(min_top);
			component.setBounds(new Rectangle(component.getX(), new_y, component.getWidth(), component.getHeight()));
			SmartEditor.getInstance().getFieldsTable().put(String.valueOf(component.hashCode()), bsi);
		}
	}
	
	/*
     * This function is used to update the bounds of the components so as to align each one of them to right
     */
	public void updateComponentsToRight(ArrayList comList) {
		// The rightmost edge is measured in screen pixels as x plus width. Stored properties are
		// not read here.
		int max_right = 0;
		LabelComponent com1;
		for(Iterator<LabelComponent> i = comList.iterator(); i.hasNext();) {
			com1 = i.next();
			int right  = com1.getX()+com1.getWidth();
			if(max_right < right) {
				max_right = right;
			}
		}
		int cur_right  = 0;
		int moveRight = 0;
		int new_X= 0;
		LabelFieldBSI bsi;
		for(Iterator<LabelComponent> i = comList.iterator(); i.hasNext();) {
			com1 = i.next();
			bsi = SmartEditor.getInstance().getComponentProperties(com1);
			cur_right  = com1.getX()+com1.getWidth();
			// Example: edges at 100 and 150. The component at x 60, width 40 moves by 50 to x 110,
			// so its right edge becomes 150.
			moveRight = Math.abs(max_right-cur_right);
			new_X = com1.getX()+moveRight;
			// The stored left is derived from the new pixel x scaled by LABEL_PROPORTION, not
			// copied from another component.
			bsi.setLeft(new_X * SmartEditor.LABEL_PROPORTION);
			com1.setBounds(new Rectangle(new_X, com1.getY(), com1.getWidth(), com1.getHeight()));
		}
	}
	
	/*
     * This function is used to update the bounds of the components so as to align each one of them to bottom
     */
	public void updateComponentsToBottom(ArrayList comList) {
		// As with right alignment, the target is the largest y plus height among the components.
		int max_bottom = 0;
		LabelComponent com1;
		for(Iterator<LabelComponent> i =comList.iterator(); i.hasNext();) {
			com1 = i.next();
			int bottom  = com1.getY()+com1.getHeight();
			if(max_bottom < bottom){
				max_bottom = bottom;
			}
		}
		int new_Y = 0;
		int moveBottom = 0;
		int cur_bottom =0;
		LabelFieldBSI bsi;
		for(Iterator<LabelComponent> i =comList.iterator();i.hasNext();){
			com1 = i.next();
			bsi=SmartEditor.getInstance().getComponentProperties(com1);
			cur_bottom = com1.getY()+com1.getHeight();
			moveBottom = Math.abs(max_bottom-cur_bottom);
			new_Y = com1.getY()+moveBottom;
			// The stored top is the new pixel y times LABEL_PROPORTION. Example: y 30, height 20
			// with a maximum bottom of 80 moves by 30 to y 60.
			bsi.setTop(new_Y * SmartEditor.LABEL_PROPORTION);
			com1.setBounds(new Rectangle(com1.getX(),new_Y,com1.getWidth(),com1.getHeight()));
		}
	}

}
