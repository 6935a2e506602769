package com.selvetra.smartlabel.swingsControl;

import com.selvetra.smartlabel.SmartLabel;
import com.selvetra.smartlabel.editor.FormatEditor;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.editor.SmartProperties;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * 
 * The purpose of this class is to provide a special controlled checkbox menu item.
 *
 */
public class SmartCheckboxMenuItem extends JCheckBoxMenuItem implements
		ItemListener{

	/**
	 * 
	 * @param name, the name of menu mItem
	 * @param mnemonic, it is used for menu navigation
	 * @param isBoderview, the initial selection state
	 */
	public SmartCheckboxMenuItem(String name, int mnemonic, boolean isBoderview) {
		super(name, null, isBoderview);
		this.setMnemonic(mnemonic);
	}
	
	public SmartCheckboxMenuItem() {
		super();		
	}	

	public SmartCheckboxMenuItem(String name, boolean isBoderview) {
		super(name, isBoderview);
	}

	/**
	 * 
	 * Handles selection changes of the label proportion and border view items.
	 */
	public void itemStateChanged(ItemEvent e) {
		// The source is cast to SmartCheckboxMenuItem, so this listener must only be registered on
		// items of this class. The mnemonic decides which view option was changed.
		int mnemonic = ((SmartCheckboxMenuItem) e.getSource())
				.getMnemonic();
		// Proportion items are matched by mnemonic before the "BV" action command, so a
		// border-view item must not share either proportion mnemonic.
		if (mnemonic == SmartLabel.PROPORTION1_MNEMONIC) {
			SmartEditor.LABEL_PROPORTION = 1;
			FormatEditor.getInstance().refreshDisplay();
			// The proportion 1 view is stored as view.standard=False, and proportion 2 as True.
			SmartProperties.setAppProperty("view.standard","False");
		} else if (mnemonic == SmartLabel.PROPORTION2_MNEMONIC) {
			SmartEditor.LABEL_PROPORTION = 2;
			FormatEditor.getInstance().refreshDisplay();
			SmartProperties.setAppProperty("view.standard","True");
		} else if(((SmartCheckboxMenuItem) e.getSource()).getActionCommand().equals("BV")){
			// The border view follows the item's current selection state, so it is applied on both
			// select and deselect events.
			SmartEditor.getInstance().handelBoderViewRequest(((SmartCheckboxMenuItem) e.getSource()).isSelected());
		}
	}

}
