package com.selvetra.smartlabel.security;

import javax.swing.JDialog;

/**
 * Asks for the two registration codes of a licence.
 */
public class SWKeyRegisterDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public SWKeyRegisterDialog() {
	}

	SWKey.CryptedTriggerValues getTriggerValuesFromUser(SWKey.KeySetContext ctx) {
		SWKey.CryptedTriggerValues values = new SWKey.CryptedTriggerValues();
		values.valuesSet = false; // SKELETON
		return values;
	}

	public static void informUserOfError(String msg, int type) {
		// SKELETON
	}
}
