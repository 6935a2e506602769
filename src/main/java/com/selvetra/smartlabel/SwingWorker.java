package com.selvetra.smartlabel;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own; finished() then runs on the event thread.
 */
public abstract class SwingWorker {

	private Thread thread;

	/** The work to do off the event thread. */
	public abstract Object construct();

	/** Called on the event thread once construct() has returned. */
	public void finished() {
	}

	public SwingWorker() {
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					construct();
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		});
	}

	public void start() {
		// A worker can be started only once; a second start() throws IllegalThreadStateException.
		thread.start();
	}
}
