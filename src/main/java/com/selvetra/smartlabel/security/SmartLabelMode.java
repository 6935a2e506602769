package com.selvetra.smartlabel.security;

/**
 * The product key checks of the Help menu.
 */
public class SmartLabelMode {

	public static final int DEMO_LENGTH = 30;

	public static boolean checkForUniqueLicenseKey(boolean showKey) {
		return false; // SKELETON
	}

	public static void getNewUniqueKey() {
		// SKELETON
	}
}
