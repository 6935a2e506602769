package com.selvetra.smartlabel.communication.scaleConfiguration;

import javax.swing.JDialog;

/**
 * Edits the connection to the single scale used by the embedded and Impact scale jobs.
 */
public class ScaleConfigDlg extends JDialog {

	private static final long serialVersionUID = 1L;

	public static void showConfigurationDialog(boolean isAllowSerial) {
		// SKELETON
	}
}
