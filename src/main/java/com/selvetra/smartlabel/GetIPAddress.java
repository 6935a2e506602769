package com.selvetra.smartlabel;

import java.util.HashMap;

import javax.swing.JDialog;

/**
 * Asks for the IP address of a UC scale.
 */
public class GetIPAddress extends JDialog {

	private static final long serialVersionUID = 1L;

	public GetIPAddress(HashMap params) {
		// SKELETON
	}
}
