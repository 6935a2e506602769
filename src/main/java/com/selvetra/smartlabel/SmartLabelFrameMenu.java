package com.selvetra.smartlabel;

import java.awt.Component;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import com.selvetra.smartlabel.Menues.SmartLabelPopupMenu;

/**
 * The main window's menu bar, toolbar and popup menus.
 */
public class SmartLabelFrameMenu {

	public JMenuBar menuBar;
	public JToolBar toolBar;
	public SmartLabelPopupMenu slPopupMenu;

	public SmartLabelFrameMenu() {
		// SKELETON
	}

	public Component getSmartLabelToolBar() {
		return toolBar;
	}

	public JMenuBar getSmartLabelMenuBar() {
		return menuBar;
	}

	public void setSelectedScaleType(int formatType) {
	}

	public void togglePopUpMenu(boolean isCustom, Object node) {
	}

	public void showPopupMenu(Component c, int x, int y, boolean offset) {
	}

	public void doDelete() {
	}

	public void doCopy() {
	}

	public void doCut() {
	}

	public void doPaste() {
	}

	public void setPasteMenuItemEnable(boolean enable) {
	}

	public void setUndoMenuItemEnable(boolean enable) {
	}
}
