package com.selvetra.smartlabel.utils;

/**
 * Watches the licence while the program runs.
 */
public class LicenseCheckerThread extends Thread {

	public static volatile boolean isLicenseExpired = false;

	private static LicenseCheckerThread instance;

	public static synchronized LicenseCheckerThread getInstance() {
		if (instance == null)
			instance = new LicenseCheckerThread();
		return instance;
	}

	public void run() {
		// SKELETON
	}
}
