/*
 * Context menu for the label tree, whose items are split across three listeners: edit actions,
 * import/export, and the remaining actions. Each item shows the LangResource text for its command
 * key, while the key itself is set as both the component name and the action command, so listeners
 * get a value that does not depend on the language. setMenuItemEnable toggles items by the same
 * mnemonic key codes used to create them.
 */
package com.selvetra.smartlabel.Menues;

import com.selvetra.smartlabel.ImportExport.SmartLabelImportExportListener;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelActionListener;
import com.selvetra.smartlabel.SmartLabelEditListener;
import com.selvetra.smartlabel.SmartLabelTree;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SmartLabelPopupMenu extends JPopupMenu {

	private JMenuItem cutPopupMenuItem;

	private JMenuItem copyPopupMenuItem;

	private JMenuItem pastePopupMenuItem;

	private JMenuItem deletePopupMenuItem;

	private JMenuItem undoPopupMenuItem;

	private JMenuItem importPopupMenuItem;

	private JMenuItem exportPopupMenuItem;

	private JMenuItem convertPopupMenuItem;

	private JMenuItem renamePopupMenuItem;

	private JMenuItem backPopupMenuItem;

	private JMenuItem frontPopupMenuItem;

	private JMenuItem revertPopupMenuItem;

	private SmartLabelActionListener smartLabelActionListener;

	private SmartLabelEditListener smartLabelEditListener;

	private SmartLabelImportExportListener slImportExportListener;

	public SmartLabelPopupMenu(SmartLabelActionListener slAction, SmartLabelEditListener slEdit, SmartLabelImportExportListener slImport) {

		// All three listeners are stored before initPopupMenuItem runs, because each create method
		// attaches one of them to the items it builds.
		smartLabelActionListener = slAction;
		smartLabelEditListener = slEdit;
		slImportExportListener = slImport;
		initPopupMenuItem();
	}

	private void initPopupMenuItem() {
		cutPopupMenuItem = createEditMenuItem("cut", KeyEvent.VK_X);
		copyPopupMenuItem = createEditMenuItem("copy", KeyEvent.VK_C);
		pastePopupMenuItem = createEditMenuItem("paste", KeyEvent.VK_V);
		deletePopupMenuItem = createEditMenuItem("delete", KeyEvent.VK_D);
		undoPopupMenuItem = createEditMenuItem("undo", KeyEvent.VK_Z);

		importPopupMenuItem = createImportExportMenuItem("importFrom", KeyEvent.VK_I);
		exportPopupMenuItem = createImportExportMenuItem("exportTo", KeyEvent.VK_E);

		convertPopupMenuItem = createMenuItem("convertTo", KeyEvent.VK_T);
		renamePopupMenuItem = createMenuItem("rename", KeyEvent.VK_R);
		backPopupMenuItem = createMenuItem("sendBack", KeyEvent.VK_B);
		frontPopupMenuItem = createMenuItem("bringFront", KeyEvent.VK_F);

		revertPopupMenuItem = createMenuItem("revert", KeyEvent.VK_Y);

		addPopupMenu();

	}

	/**
	 * The order of these calls fixes the on-screen layout: four separators split the items into
	 * clipboard, delete/undo, rename/convert, import/export and stacking-order groups.
	 */
	private JPopupMenu addPopupMenu() {
		add(cutPopupMenuItem);
		add(copyPopupMenuItem);
		add(pastePopupMenuItem);

		this.addSeparator();
		add(deletePopupMenuItem);
		add(undoPopupMenuItem);

		this.addSeparator();

		add(renamePopupMenuItem);
		add(convertPopupMenuItem);

		this.addSeparator();
		add(importPopupMenuItem);
		add(exportPopupMenuItem);
		this.addSeparator();

		add(backPopupMenuItem);
		add(frontPopupMenuItem);
		return this;
	}

	public void showPopupMenu(SmartLabelTree t, int x, int y, boolean offset) {
		// With offset true the menu opens above the point by its own height, e.g. y=200 with a
		// height of 120 shows it at 80.
		if (offset) {
			y = y - this.getHeight();
		}
		this.show(t, x, y);
	}

	public void setMenuItemEnable(int menuItem, boolean val) {
		// Key codes match the mnemonics given at creation, e.g. KeyEvent.VK_V toggles paste; codes
		// without a case here, such as VK_B or VK_F, are ignored.
		switch (menuItem) {

		case KeyEvent.VK_C:
			copyPopupMenuItem.setEnabled(val);
			break;

		case KeyEvent.VK_D:
			deletePopupMenuItem.setEnabled(val);
			break;

		case KeyEvent.VK_I:
			importPopupMenuItem.setEnabled(val);
			break;
		case KeyEvent.VK_E:
			exportPopupMenuItem.setEnabled(val);
			break;

		case KeyEvent.VK_R:
			renamePopupMenuItem.setEnabled(val);
			break;

		case KeyEvent.VK_T:
			convertPopupMenuItem.setEnabled(val);
			break;

		case KeyEvent.VK_V:
			pastePopupMenuItem.setEnabled(val);
			break;

		case KeyEvent.VK_X:
			cutPopupMenuItem.setEnabled(val);
			break;
		case KeyEvent.VK_Y:
			revertPopupMenuItem.setEnabled(val);
			break;
		case KeyEvent.VK_Z:
			undoPopupMenuItem.setEnabled(val);
			break;

		}
	}

	/**
	 * Import and export items go to the import/export listener, which gets the untranslated key as
	 * the action command.
	 */
	private JMenuItem createImportExportMenuItem(String command, int keyboardShortcut) {

		JMenuItem smartLabelMenuItem = new JMenuItem(LangResource.getString(command), keyboardShortcut);
		smartLabelMenuItem.setName(command);
		smartLabelMenuItem.setActionCommand(command);
		smartLabelMenuItem.addActionListener(slImportExportListener);
		return smartLabelMenuItem;
	}

	private JMenuItem createEditMenuItem(String command, int keyboardShortcut) {

		JMenuItem smartLabelMenuItem = new JMenuItem(LangResource.getString(command), keyboardShortcut);
		smartLabelMenuItem.setName(command);
		smartLabelMenuItem.setActionCommand(command);
		// Disable PASTE and UNDO
		if (command.equalsIgnoreCase("paste") || command.equalsIgnoreCase("undo")) {
			smartLabelMenuItem.setEnabled(false);
		}
		smartLabelMenuItem.addActionListener(smartLabelEditListener);
		return smartLabelMenuItem;
	}

	// Create a simple JMenuItem, setup its text,
	// mnemonic and the action listener.
	private JMenuItem createMenuItem(String command, int keyboardShortcut) {

		// Rename, convert, send-back, bring-front and revert are built here and go to the general
		// action listener rather than the edit listener.
		JMenuItem smartLabelMenuItem = new JMenuItem(LangResource.getString(command), keyboardShortcut);
		smartLabelMenuItem.setName(command);
		smartLabelMenuItem.setActionCommand(command);
		smartLabelMenuItem.addActionListener(smartLabelActionListener);
		return smartLabelMenuItem;
	}
}
