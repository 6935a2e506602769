package com.selvetra.smartlabel;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own; finished() then runs on the event thread.
 */
public abstract class SwingWorker {

	private Object value;
	private Thread thread;

	/** The work to do off the event thread; its result is kept for get(). */
	public abstract Object construct();

	/** Called on the event thread once construct() has returned. */
	public void finished() {
	}

	public SwingWorker() {
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					setValue(construct());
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

	private synchronized void setValue(Object x) {
		value = x;
	}

	protected synchronized Object getValue() {
		return value;
	}

	public void start() {
		thread.start();
	}

	public void interrupt() {
		thread.interrupt();
	}

	/** Waits for construct() to finish and returns its result. */
	public Object get() {
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		return getValue();
	}
}
