package com.selvetra.smartlabel.testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Answers the program's modal dialogs in tests: every dialog that shows is recorded with the text
 * it holds (a combo box's items too) and closed by pressing the next queued button text (or by
 * choosing the queued combo box item, or with none queued, by pressing the first button of an
 * option pane or by disposing it).
 */
public class DialogWatcher implements AutoCloseable {

	/**
	 * Written by poll on the event thread and read by test threads, so it is a synchronized list,
	 * and seen() copies it under the list's lock.
	 */
	private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Guarded by this, like left.
	 */
	private final LinkedList<String> answers = new LinkedList<String>();
	private final List<Class<?>> left = new ArrayList<Class<?>>();
	private final Thread thread;
	/**
	 * Volatile, so that close on a test thread stops the loop on the watcher thread.
	 */
	private volatile boolean running = true;

	public DialogWatcher(String... buttonsToPress) {
		Collections.addAll(answers, buttonsToPress);
		thread = new Thread(new Runnable() {
			public void run() {
				while (running) {
					try {
						// poll runs on the event thread, where Swing components may be read; each
						// poll finishes before the next sleep starts.
						Thread.sleep(100);
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								poll();
							}
						});
					} catch (Exception e) {
						// keep watching
					}
				}
			}
		}, "DialogWatcher");
		// A daemon thread, so a watcher that is never closed does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();
	}

	/** Dialogs of this class are left to the test to answer. */
	public synchronized DialogWatcher leave(Class<?> dialogClass) {
		left.add(dialogClass);
		return this;
	}

	/** Queues the text of a button to press in a later dialog. */
	public synchronized void answer(String buttonText) {
		answers.add(buttonText);
	}

	/** The texts of the dialogs closed so far, one string each. */
	public List<String> seen() {
		synchronized (seen) {
			return new ArrayList<String>(seen);
		}
	}

	/** Waits up to the given time for a dialog whose text contains the fragment. */
	public boolean waitFor(String fragment, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			for (String s : seen())
				if (s.contains(fragment))
					return true;
			Thread.sleep(50);
		}
		return false;
	}

	private void poll() {
		if (!running)
			return; // closed while this poll was queued: leave the dialog to the next watcher
		for (Window w : Window.getWindows()) {
			// Only showing modal dialogs are answered; windows of a left class are skipped.
			if (!(w instanceof JDialog) || !w.isShowing() || !((JDialog) w).isModal() || isLeft(w))
				continue;
			// A dialog without a title starts with an empty string.
			StringBuilder text = new StringBuilder(((JDialog) w).getTitle() == null ? "" : ((JDialog) w).getTitle());
			collectText(w, text);
			// The text is recorded before the answer, so waitFor also finds dialogs that no button
			// could close.
			seen.add(text.toString());
			String answer;
			synchronized (this) {
				// null when the queue is empty, which makes press fall back to the first option
				// button.
				answer = answers.poll();
			}
			// With no button to press, the dialog is disposed.
			if (!press(w, answer))
				w.dispose();
		}
	}

	private synchronized boolean isLeft(Window w) {
		for (Class<?> c : left)
			if (c.isInstance(w))
				return true;
		return false;
	}

	/**
	 * Every text is prefixed with '|'; a dialog titled "Error" holding the label "Bad" gives
	 * "Error|Bad". Editable text components are skipped, so typed input is never recorded.
	 */
	private static void collectText(Component c, StringBuilder out) {
		if (c instanceof JLabel && ((JLabel) c).getText() != null)
			out.append('|').append(((JLabel) c).getText());
		if (c instanceof JTextComponent && !((JTextComponent) c).isEditable())
			out.append('|').append(((JTextComponent) c).getText());
		if (c instanceof JComboBox)
			for (int i = 0; i < ((JComboBox<?>) c).getItemCount(); i++)
				out.append('|').append(((JComboBox<?>) c).getItemAt(i));
		if (c instanceof JOptionPane && ((JOptionPane) c).getMessage() != null)
			out.append('|').append(((JOptionPane) c).getMessage());
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collectText(child, out);
	}

	/**
	 * Presses the button of c with the text (with null, or with the text of an item of a combo box
	 * of c, which is then chosen: the first enabled button of an option pane); false when there is
	 * none.
	 */
	public static boolean press(Container c, String text) {
		// A matching combo box item is chosen and the text is cleared, so the button pressed is
		// then the first option button.
		for (JComboBox<?> box : Swing.findAll(c, JComboBox.class))
			for (int i = 0; i < box.getItemCount(); i++)
				if (box.getItemAt(i).equals(text)) {
					box.setSelectedIndex(i);
					text = null;
				}
		for (AbstractButton b : Swing.findAll(c, AbstractButton.class)) {
			// A button matched by text is pressed even if it is hidden or disabled; with no text,
			// only a showing and enabled option button counts.
			if (text == null ? b.isShowing() && b.isEnabled() && isOptionButton(b) : text.equals(b.getText())) {
				b.doClick();
				return true;
			}
		}
		return false;
	}

	private static boolean isOptionButton(AbstractButton b) {
		// The arrow button of a combo box inside an option pane is not an option button.
		return SwingUtilities.getAncestorOfClass(JOptionPane.class, b) != null && !(b.getParent() instanceof JComboBox);
	}

	public void close() {
		// The loop ends after its current sleep; a poll already queued returns at once.
		running = false;
	}
}
