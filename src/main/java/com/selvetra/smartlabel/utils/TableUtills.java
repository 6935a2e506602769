package com.selvetra.smartlabel.utils;

import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * Helpers for the scale tables.
 */
public class TableUtills {

	// Cleared by the cell editors when they reject a value, so the caller stops its action.
	public static boolean isProcessContinue = true;

	private static TableUtills instance;

	public static synchronized TableUtills getInstance() {
		if (instance == null)
			instance = new TableUtills();
		return instance;
	}

	/**
	 * Scrolls the table so that the given cell is visible.
	 */
	public void scrollToVisible(JTable table, int rowIndex, int vColIndex) {
		// true includes the intercell spacing. The rectangle only scrolls when the table sits in a
		// JViewport, as in a JScrollPane.
		Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);
		table.scrollRectToVisible(rect);
	}
}
