/*
 * Runs the File menu and toolbar jobs on the .slx tree file, through MainWindowJobsTest's static
 * helpers and its shared DialogWatcher. Method names fix the order: a_ save, b_ save-as and the
 * chooser extension check, c_ open, d_ new, and z_ exit, which ends with a blocked System.exit.
 */
package com.selvetra.smartlabel;

import static com.selvetra.smartlabel.MainWindowJobsTest.click;
import static com.selvetra.smartlabel.MainWindowJobsTest.menuItem;
import static com.selvetra.smartlabel.MainWindowJobsTest.newCategory;
import static com.selvetra.smartlabel.MainWindowJobsTest.root;
import static com.selvetra.smartlabel.MainWindowJobsTest.toolButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.selvetra.smartlabel.FileOps.LabelFileFilter;
import com.selvetra.smartlabel.testutil.DialogWatcher;
import com.selvetra.smartlabel.testutil.Swing;
import com.selvetra.smartlabel.utils.FileChooser;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.WindowsUtils;

/**
 * The .slx file jobs of the File menu and toolbar, and Exit (last), in the window
 * MainWindowJobsTest starts.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainWindowFileJobsTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		// Starts the program only if no earlier class in this JVM did.
		MainWindowJobsTest.startProgram();
	}

	@AfterClass
	public static void stopWatching() {
		MainWindowJobsTest.stopWatching();
	}

	/**
	 * The whole file as UTF-8 text, for checking the LABEL attribute a saved category writes.
	 */
	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Clicks the item while a file chooser, when it shows, gets the file and is approved. The
	 * dialog watcher is off meanwhile, as it would close the chooser.
	 */
	private static void clickChoosing(AbstractButton item, final File file) throws Exception {
		// Closed while the chooser is up, and replaced by a new watcher at the end.
		MainWindowJobsTest.dialogs.close();
		// Polls every 100 ms, up to 100 times (about 10 seconds), for a showing dialog holding a
		// JFileChooser; it selects the file, approves, and stops.
		Thread chooser = new Thread(new Runnable() {
			public void run() {
				try {
					for (int i = 0; i < 100; i++) {
						Thread.sleep(100);
						final JFileChooser[] found = new JFileChooser[1];
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								for (Window w : Window.getWindows())
									if (w instanceof JDialog && w.isShowing() && found[0] == null)
										found[0] = Swing.find(w, JFileChooser.class);
								if (found[0] != null) {
									found[0].setSelectedFile(file);
									found[0].approveSelection();
								}
							}
						});
						if (found[0] != null)
							return;
					}
				} catch (Exception e) {
					// the test fails on what the chooser did not do
				}
			}
		});
		chooser.setDaemon(true);
		chooser.start();
		// click waits on the event thread. While a modal chooser is up, its event loop still runs
		// this thread's invokeAndWait, so the chooser gets answered and click returns after the
		// job.
		click(item);
		// Waits at most 10 seconds more for the helper thread to finish.
		chooser.join(10000);
		MainWindowJobsTest.dialogs = new DialogWatcher();
	}

	@Test
	public void a_saveButtonWritesTheTreeToTheCurrentFile() throws Exception {
		SmartLabelCategoryNode category = newCategory();
		click(toolButton(SmartLabel.SAVE_TEXT));
		// A save clears the edited flag, and the file holds LABEL="<category name>".
		assertFalse(GlobalValues.isLabelEdited);
		assertTrue(read(SmartLabel.getCurrentDumpFile()).contains("LABEL=\"" + category.toString() + "\""));
	}

	@Test
	public void b_saveAsWritesTheChosenFile() throws Exception {
		SmartLabelCategoryNode category = newCategory();
		File file = new File(System.getProperty("user.dir"), "sample formats" + File.separator + "SavedAs.slx");
		clickChoosing(menuItem("saveAs"), file);
		assertTrue(read(file.getPath()).contains("LABEL=\"" + category.toString() + "\""));
		// Save As makes the chosen file the current dump file.
		assertEquals(file.getPath(), SmartLabel.getCurrentDumpFile());
	}

	@Test
	public void b_formatFileChooserHandsOnATypedNameWithItsExtension() throws Exception {
		// Set up for format type 9, as the Basic format export does.
		FileChooser chooser = WindowsUtils.setupFileChooserSwing(9); // as the Basic format file export sets it up
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(new File(System.getProperty("user.dir"), "Typed"));
			chooser.approveSelection();
		});
		// A typed "Typed" comes back as "Typed." plus the type 9 extension.
		assertEquals("Typed." + LabelFileFilter.getFileExtension(9), chooser.getSelectedFile().getName());
	}

	@Test
	public void c_openLoadsTheChosenFile() throws Exception {
		File file = new File(System.getProperty("user.dir"), "sample formats" + File.separator + "Opened.slx");
		// A minimal tree file with one empty category under the root.
		Files.write(file.toPath(), ("<SMARTLABEL_FORMAT_TREE Version=\"3.6\">\n<ROOT_NODE>\n"
				+ "<CATEGORY_NODE LABEL=\"Opened Category\" >\n</CATEGORY_NODE>\n</ROOT_NODE>\n</SMARTLABEL_FORMAT_TREE>\n")
				.getBytes(StandardCharsets.UTF_8));
		GlobalValues.isLabelEdited = false;
		clickChoosing(menuItem("open"), file);
		// The load may end after the click returns, so this waits up to 5 seconds for the root to
		// hold one category.
		for (int i = 0; i < 50 && root().getChildCount() != 1; i++)
			Thread.sleep(100);
		assertEquals(1, root().getChildCount());
		assertEquals("Opened Category", root().getChildAt(0).toString());
	}

	@Test
	public void d_newSavesTheEditedTreeAndStartsAnEmptyOne() throws Exception {
		String saved = SmartLabel.getCurrentDumpFile();
		SmartLabelCategoryNode category = newCategory();
		// Queued before the click: "Yes" to saving the edited tree.
		MainWindowJobsTest.dialogs.answer(LangResource.getString("yes"));
		click(menuItem("new"));
		assertTrue(read(saved).contains("LABEL=\"" + category.toString() + "\""));
		assertEquals(0, root().getChildCount());
		// New starts an empty tree whose current file ends in Formats.slx.
		assertTrue(SmartLabel.getCurrentDumpFile().endsWith("Formats.slx"));
	}

	/**
	 * Exit ends the process; a security manager turns that last step into an exception here, after
	 * everything is saved.
	 */
	@Test
	public void z_exitSavesTheTreeAndTheSettings() throws Exception {
		SmartLabelCategoryNode category = newCategory();
		File connection = new File(System.getProperty("user.dir"),
				"res" + File.separator + "properties" + File.separator + "app_settings" + File.separator + "connection.properties");
		// Deleted so that its existence afterwards proves Exit wrote the settings.
		connection.delete();
		MainWindowJobsTest.dialogs.answer(LangResource.getString("yes"));
		// Allows everything but exit, which becomes a SecurityException carrying the status.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(menuItem("exit"));
			fail("Exit did not end the program");
		} catch (InvocationTargetException e) {
			assertEquals("exit 0", e.getCause().getMessage());
		} finally {
			// Removed in every case, so later code runs without the exit check.
			System.setSecurityManager(null);
		}
		assertTrue(read(SmartLabel.getCurrentDumpFile()).contains("LABEL=\"" + category.toString() + "\""));
		assertTrue(connection.exists());
	}
}
