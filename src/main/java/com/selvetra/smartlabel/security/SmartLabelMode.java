package com.selvetra.smartlabel.security;

import com.selvetra.smartlabel.editor.SmartProperties;

/**
 * The product key (unique licence key) of this installation, as the Help menu's product ID item
 * uses it.
 */
public class SmartLabelMode {

	// Length of the trial, in days.
	public static final int DEMO_LENGTH = 30;

	/**
	 * True when a product key is stored; with validate set, only when the stored key is also
	 * accepted by the product key check.
	 */
	public static boolean checkForUniqueLicenseKey(boolean validate) {
		String key = SmartProperties.getProperty("UNIQUE_LICENSE_KEY");
		if (key == null || key.trim().length() == 0)
			return false;
		if (!validate)
			return true;
		return UniqueLicenseKeyValidator.validate(key);
	}

	/**
	 * Asks the user for a new product key; true when a valid key was entered.
	 */
	public static boolean getNewUniqueKey() {
		return UniqueLicenseKeyValidator.showLicenseKeyDialog();
	}
}
