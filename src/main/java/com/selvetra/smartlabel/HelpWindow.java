package com.selvetra.smartlabel;

import javax.swing.JFrame;

/**
 * Shown when the user guide cannot be opened.
 */
public class HelpWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	public HelpWindow() {
		// SKELETON
	}
}
