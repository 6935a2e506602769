package com.selvetra.smartlabel;

import javax.swing.JWindow;

/**
 * The splash window shown while the program starts.
 */
public class SmartSplash extends JWindow {

	private static final long serialVersionUID = 1L;

	public SmartSplash() {
		// SKELETON
	}
}
