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
	 * True when a product key is stored and the product key check accepts it (the caller passes
	 * validate true).
	 */
	public static boolean checkForUniqueLicenseKey(boolean validate) {
		// A missing or blank key returns false before the validator is ever called.
		String key = SmartProperties.getProperty("UNIQUE_LICENSE_KEY");
		if (key == null || key.trim().length() == 0)
			return false;
		return UniqueLicenseKeyValidator.validate(key);
	}

	/**
	 * Asks the user for a new product key; the dialog stores a key it accepts.
	 */
	public static void getNewUniqueKey() {
		// Nothing is returned. Callers find the outcome by checking the stored key again.
		UniqueLicenseKeyValidator.showLicenseKeyDialog();
	}
}
