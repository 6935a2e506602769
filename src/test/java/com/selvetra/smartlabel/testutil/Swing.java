package com.selvetra.smartlabel.testutil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/** The tests' Swing work: a job on the event thread, and the components of a window by type. */
public final class Swing {

	private Swing() {
	}

	/** Runs the job on the event thread and returns its result; what it throws is thrown here. */
	public static <T> T onEdt(final Callable<T> job) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(job.call());
				} catch (Exception e) {
					failure.set(e);
				}
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** The first component of the type in c and below it, depth first; null when there is none. */
	public static <T> T find(Component c, Class<T> type) {
		List<T> found = findAll(c, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Every component of the type in c and below it, depth first. */
	public static <T> List<T> findAll(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(findAll(child, type));
		return found;
	}
}
