package com.selvetra.smartlabel.utils;

import com.selvetra.smartlabel.SmartlabelStatusBar;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.security.SWKey;

import javax.swing.SwingUtilities;

/**
 * Watches the licence while the program runs: once the licence is no longer "OK" (expired, or the
 * clock was set back), it marks the licence expired, hides the editor and updates the status bar.
 * Started once a licence is registered.
 */
public class LicenseCheckerThread extends Thread {

	// Set when the licence has expired; the editor stays hidden while it is set.
	public static volatile boolean isLicenseExpired = false;

	// Time between two checks.
	private static final long CHECK_INTERVAL = 60 * 1000;

	private static LicenseCheckerThread instance;

	private LicenseCheckerThread() {
		super("LicenseCheckerThread");
		// Daemon, so a running check never keeps the JVM from exiting.
		setDaemon(true);
	}

	public static synchronized LicenseCheckerThread getInstance() {
		if (instance == null)
			instance = new LicenseCheckerThread();
		return instance;
	}

	public void run() {
		// The flag is static and nothing here clears it. Once any check sets it, the loop ends
		// after that pass.
		while (!isLicenseExpired) {
			checkLicense();
			try {
				Thread.sleep(CHECK_INTERVAL);
			} catch (InterruptedException e) {
				// An interrupt ends the thread without one more check.
				return;
			}
		}
	}

	/**
	 * One check: returns true while the licence is "OK".
	 */
	boolean checkLicense() {
		String status = SWKey.getInstance().isLicenseExpired();
		if ("OK".equals(status))
			return true;
		// Set before the UI work is queued, so the loop stops even if the event thread runs it
		// later.
		isLicenseExpired = true;
		// Runs on this checker thread, so the editor and status bar are changed on the event
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SmartEditor.getInstance().setEditorVisibility(false);
				SmartlabelStatusBar.getInstance().updateLicenseStatus();
			}
		});
		SmartLabelLog.getInstance().writeLogMessage(20, 30, "Licence check: " + status);
		return false;
	}
}
