package com.selvetra.smartlabel.testutil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/** The tests' Swing work: a job on the event thread, and the components of a window by type. */
public final class Swing {

	private Swing() {
	}

	/**
	 * Runs the job on the event thread (at once when called there) and returns its result; what
	 * it throws, a failed assertion included, is thrown here.
	 */
	public static <T> T onEdt(final Callable<T> job) throws Exception {
		// invokeAndWait cannot be called on the event thread, so the job runs directly there.
		if (SwingUtilities.isEventDispatchThread())
			return job.call();
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(job.call());
				} catch (Throwable e) {
					failure.set(e);
				}
			}
		});
		// Errors are thrown unchanged; anything else a Callable can throw is an Exception.
		if (failure.get() instanceof Error)
			throw (Error) failure.get();
		if (failure.get() != null)
			throw (Exception) failure.get();
		return result.get();
	}

	/** The first component of the type in c and below it, depth first; null when there is none. */
	public static <T> T find(Component c, Class<T> type) {
		List<T> found = findAll(c, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first component of the type with that name in c and below it; null when there is none. */
	public static <T> T named(Component c, Class<T> type, String name) {
		for (T found : findAll(c, type))
			if (name.equals(((Component) found).getName()))
				return found;
		return null;
	}

	/** Every component of the type in c and below it (a menu's items too), depth first. */
	public static <T> List<T> findAll(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : ((Container) c).getComponents())
				found.addAll(findAll(child, type));
		return found;
	}

	/**
	 * From now on, the names of the threads that change the tree's selection off the event thread:
	 * a job that fills the tree from another thread races the event thread.
	 */
	public static List<String> selectionsOffTheEventThread(JTree tree) {
		final List<String> threads = Collections.synchronizedList(new ArrayList<String>());
		// The listener runs on whichever thread changes the selection, so its name is the name of
		// that thread.
		tree.addTreeSelectionListener(e -> {
			if (!SwingUtilities.isEventDispatchThread())
				threads.add(Thread.currentThread().getName());
		});
		return threads;
	}
}
