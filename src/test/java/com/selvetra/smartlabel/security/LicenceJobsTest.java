package com.selvetra.smartlabel.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.selvetra.smartlabel.MainWindowJobsTest;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartlabelStatusBar;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.testutil.DialogWatcher;
import com.selvetra.smartlabel.testutil.Swing;

/**
 * The licence jobs of the Help menu, with the refusing licence stand-ins: the program runs under
 * the free licence, and what lies behind the licence library's own checks is run from there on.
 */
public class LicenceJobsTest {

	/**
	 * Shared by every test; it records and answers each modal dialog except the two classes left
	 * to the tests.
	 */
	static DialogWatcher dialogs;

	@BeforeClass
	public static void start() throws Exception {
		// The program is started once for the whole class, and its own watching is stopped before
		// this class's watcher takes over the dialogs.
		MainWindowJobsTest.startProgram();
		MainWindowJobsTest.stopWatching();
		// The registration and product key dialogs are left to the tests, which fill their fields
		// and press their buttons themselves.
		dialogs = new DialogWatcher().leave(SWKeyRegisterDialog.class).leave(UniqueLicenseKeyValidator.class);
	}

	@AfterClass
	public static void stop() {
		dialogs.close();
	}

	/** The licence item: with no licence the program asks nothing, and the status bar names the state. */
	@Test
	public void licenceItemLeavesTheProgramOnTheFreeLicence() throws Exception {
		// Counting the recorded dialogs before and after shows whether the item opened any dialog
		// at all.
		int before = dialogs.seen().size();
		MainWindowJobsTest.click(MainWindowJobsTest.menuItem("licenseKey"));
		// The watcher polls every 100 ms, so 500 ms is enough for it to record a dialog if one
		// shows.
		Thread.sleep(500);
		assertEquals(before, dialogs.seen().size());
		assertEquals("Free License", SmartlabelStatusBar.getInstance().getLicenseInfoLbl().getText());
		assertFalse(SmartEditor.getInstance().isVisible());
	}

	/** The registration prompt: Yes goes on to register, No stays on the free licence. */
	@Test
	public void askToRegisterEndsAsAnswered() throws Exception {
		// Answers are used first in, first out, one per dialog, so each must be queued before the
		// call that shows its prompt.
		dialogs.answer("Yes");
		assertTrue(LicenseRequestHandler.getInstance().askToRegister("demo", 5, ""));
		dialogs.answer("No");
		assertFalse(LicenseRequestHandler.getInstance().askToRegister("demo", 5, ""));
		assertEquals("CHF", SmartLabelApp.LOCATION_LICENSE_INFO);
	}

	/** The registration dialog takes the two codes; the licence library refuses the code. */
	@Test
	public void registrationCodesAreRefused() throws Exception {
		SWKey.KeySetContext ctx = new SWKey.KeySetContext();
		ctx.userKey1 = 11;
		ctx.userKey2 = 22;
		// The codes are typed as text and come back as the two crypted numbers.
		SWKey.CryptedTriggerValues values = enterCodes(ctx, "12345", "67890", "OK");
		assertTrue(values.valuesSet);
		assertEquals(12345L, values.cryptedCode);
		assertEquals(67890L, values.cryptedData);

		SWKey key = SWKey.getInstance();
		// The decoding method is private, so it is reached through reflection and made accessible
		// first.
		Method decode = SWKey.class.getDeclaredMethod("getValuesFromCryptedValues", SWKey.KeySetContext.class,
				SWKey.CryptedTriggerValues.class);
		decode.setAccessible(true);
		Object result = decode.invoke(key, ctx, values);
		assertFalse(((SWKey.TriggerValues) result).valid);
		// The refusal shows a message, which the watcher records and closes.
		assertTrue(dialogs.waitFor("Invalid registration code", 5000));

		// An empty data code with OK and any codes with Cancel both end with no values set.
		assertFalse(enterCodes(ctx, "12345", "", "OK").valuesSet);
		assertFalse(enterCodes(ctx, "12345", "67890", "Cancel").valuesSet);
	}

	/** The product ID item: a product key is refused, an empty one is caught, no key is stored. */
	@Test
	public void productKeyIsRefused() throws Exception {
		// The item opens a modal dialog, so it is clicked with invokeLater; invokeAndWait would
		// not return until that dialog closed, and validateKey could never close it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainWindowJobsTest.menuItem("productID").doClick(0);
			}
		});
		validateKey("UU-1234-5678");
		assertTrue(dialogs.waitFor("The product key is not valid.", 5000));
		// A refused key shows both messages, one after the other.
		assertTrue(dialogs.waitFor("The license is corrupted.", 5000));
		validateKey("");
		assertTrue(dialogs.waitFor("Please enter a license key.", 5000));
		// Neither key is stored, and the program still reports no unique licence key.
		assertNull(SmartProperties.getProperty("UNIQUE_LICENSE_KEY"));
		assertFalse(SmartLabelMode.checkForUniqueLicenseKey(true));
	}

	/** Types the key into the shown product key dialog and presses its Validate button. */
	private static void validateKey(final String text) throws Exception {
		// The same dialog class is found again on the second call while the dialog is still open.
		final JDialog dialog = waitForDialog(UniqueLicenseKeyValidator.class);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Swing.named(dialog, JTextField.class, "key_tf").setText(text);
				Swing.named(dialog, JButton.class, "validate_button").doClick(0);
			}
		});
		// This waits at most 100 × 50 ms = 5 s for the dialog to close, and goes on even if it
		// stays open.
		for (int i = 0; i < 100 && dialog.isShowing(); i++)
			Thread.sleep(50);
	}

	/** Opens the registration dialog for the context, types the codes and presses the button. */
	private static SWKey.CryptedTriggerValues enterCodes(final SWKey.KeySetContext ctx, final String code,
			final String data, final String button) throws Exception {
		// A one-element array lets the anonymous runnable hand the result back to this thread.
		final SWKey.CryptedTriggerValues[] values = new SWKey.CryptedTriggerValues[1];
		// getTriggerValuesFromUser does not return until the dialog closes, so it runs on its own
		// thread while this thread fills in the dialog.
		Thread user = new Thread(new Runnable() {
			public void run() {
				values[0] = new SWKeyRegisterDialog().getTriggerValuesFromUser(ctx);
			}
		});
		user.start();
		final JDialog dialog = waitForDialog(SWKeyRegisterDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The first two fields show the context's user keys 11 and 22; the last two take
				// the codes.
				List<JTextField> fields = Swing.findAll(dialog, JTextField.class);
				assertEquals("11", fields.get(0).getText());
				assertEquals("22", fields.get(1).getText());
				fields.get(2).setText(code);
				fields.get(3).setText(data);
				assertTrue(DialogWatcher.press(dialog, button));
			}
		});
		// After 5 s without an answer, values[0] is still null.
		user.join(5000);
		return values[0];
	}

	private static JDialog waitForDialog(Class<?> type) throws InterruptedException {
		// 200 tries 50 ms apart give the dialog up to 10 s to show.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}
}
