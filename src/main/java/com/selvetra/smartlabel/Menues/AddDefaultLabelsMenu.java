/*
 * Popup menu with a single item whose literal, untranslated text is also its action command, which
 * the action listener passed to the constructor receives when the item is chosen.
 */
package com.selvetra.smartlabel.Menues;

import com.selvetra.smartlabel.SmartLabelActionListener;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class AddDefaultLabelsMenu extends JPopupMenu {

	private JMenuItem loadDefaultLabelsMenuItem;

	private SmartLabelActionListener smartLabelActionListener;

	public AddDefaultLabelsMenu(SmartLabelActionListener slAction) {

		smartLabelActionListener = slAction;
		initializePopupMenu();
	}

	private JPopupMenu initializePopupMenu() {

		loadDefaultLabelsMenuItem = createMenuItem("Load Default Formats", KeyEvent.VK_G);

		add(loadDefaultLabelsMenuItem);

		return this;
	}

	public void showPopupMenu(Component t, int x, int y) {
		// Moves the menu up by its own height so it opens above the point, e.g. y=300 with a
		// height of 25 shows it at 275.
		y = y - this.getHeight();
		this.show(t, x, y);
	}

	// Create a simple JMenuItem, setup its text,
	// mnemonic and the action listener.
	private JMenuItem createMenuItem(String command, int keyboardShortcut) {

		JMenuItem smartLabelMenuItem = new JMenuItem(command, keyboardShortcut);

		smartLabelMenuItem.addActionListener(smartLabelActionListener);
		return smartLabelMenuItem;
	}
}
