/*
 * Runs the embedded scale jobs end to end against an EmbeddedScale that each test starts, reached
 * either over TCP on a free local port or through a pty pair made by socat. The configure helper
 * fills in and confirms ScaleConfigDlg, then drops the loaded connection settings so the next job
 * reads what the dialog saved. The jobs run through ActualTask.invokeProcess with a
 * ProgressScreenDgl, and the tests wait for their results by polling the export result map, the
 * scale's stored packet count and the DialogWatcher messages, each within a time limit. tearDown
 * stops the scale and socat and removes the pty links; the pty test is skipped when socat cannot
 * be started.
 */
package com.selvetra.smartlabel.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import com.selvetra.smartlabel.CurrentFormatTree;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.SmartUtils;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.ImportExport.ActualTask;
import com.selvetra.smartlabel.communication.scaleConfiguration.ScaleConfigDlg;
import com.selvetra.smartlabel.testutil.DialogWatcher;
import com.selvetra.smartlabel.testutil.Swing;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

import standin.embedded.EmbeddedScale;

/**
 * Jobs of the embedded scales: the connection dialog, export to and import from the stand-in
 * scale over TCP and over a pty pair, and a scale that stops answering.
 */
public class CommScaleJobsTest {

	/** The round trips' transaction timeout (ms): well above a stall of a loaded test machine. */
	private static final String PATIENT = "10000";

	/**
	 * These three fields are set only by the tests that need them; the rest leave them null so
	 * that tearDown skips them.
	 */
	private EmbeddedScale scale;
	private Process socat;
	private File ptyDir;

	@After
	public void tearDown() throws Exception {
		if (scale != null)
			scale.stop();
		if (socat != null)
			socat.destroy();
		if (ptyDir != null) {
			// ptyDir holds socat's two links; socat is destroyed first, then the links and the
			// directory are removed.
			for (File f : ptyDir.listFiles())
				f.delete();
			ptyDir.delete();
		}
	}

	@Test
	public void fl3FormatExportedOverTcpImportsBackIntoANewCategory() throws Exception {
		// The same 3 that configure enters as the scale address.
		scale = new EmbeddedScale(3);
		// Port 0 lets the system pick a free port; listenTcp returns the chosen one, which goes
		// into the dialog.
		int port = scale.listenTcp(0);
		configure("rio.tcpip", "127.0.0.1", String.valueOf(port), "", PATIENT);
		exportAndImportBack();
	}

	@Test
	public void fl3FormatExportedOverAPtyPairImportsBackIntoANewCategory() throws Exception {
		ptyDir = Files.createTempDirectory("comm-pty").toFile();
		File pc = new File(ptyDir, "pc"), scaleEnd = new File(ptyDir, "scale");
		try {
			// socat joins two raw, non-echoing ptys and links them as pc and scale; if socat
			// cannot be started, ProcessBuilder throws IOException and the failed assumption marks
			// the test skipped rather than failed.
			socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + pc, "pty,raw,echo=0,link=" + scaleEnd).start();
		} catch (IOException e) {
			assumeTrue("socat is not installed", false);
		}
		// Waits up to 100 × 100 ms = 10 s for socat to create both links.
		for (int i = 0; i < 100 && !(pc.exists() && scaleEnd.exists()); i++)
			Thread.sleep(100);
		assertTrue("socat made the pty pair", pc.exists() && scaleEnd.exists());
		scale = new EmbeddedScale(3);
		scale.openSerial(scaleEnd.getPath());
		// The serial connection is chosen with the pc end as the device; the IP and port fields
		// are filled in as well.
		configure("rio.serialPort", "127.0.0.1", "2305", pc.getPath(), PATIENT);
		exportAndImportBack();
	}

	@Test
	public void connectionSetInTheDialogIsSavedAndReadBackAtTheNextStart() throws Exception {
		// Configured twice: after each configure the settings are no longer in memory, so each
		// getInstance below reflects what the dialog saved.
		configure("rio.tcpip", "127.0.0.1", "4711", "/dev/ttyUSB9", "1500");

		ConnectionDetails cd = ConnectionDetails.getInstance();
		assertTrue(cd.isEthernet);
		assertEquals("127.0.0.1", cd.ethSettings.getIPAddress());
		assertEquals(4711, cd.ethSettings.getPort());
		assertEquals(3, cd.scaleAddress);
		assertEquals(1500, cd.transactionTimeout);

		configure("rio.serialPort", "127.0.0.1", "4711", "/dev/ttyUSB9", "1500");
		cd = ConnectionDetails.getInstance();
		assertFalse(cd.isEthernet);
		assertEquals("/dev/ttyUSB9", cd.commSettings.portId);
		// 19200 is the rate configure always selects in the baud rate combo box.
		assertEquals(19200, cd.commSettings.baudRate);
	}

	@Test
	public void scaleThatStopsAnsweringGivesCommunicationFailed() throws Exception {
		scale = new EmbeddedScale(3);
		int port = scale.listenTcp(0);
		// The scale stops answering before the job starts, and the 1500 ms timeout lets the
		// failure message arrive well within the 15 s wait.
		scale.stopAnswering();
		configure("rio.tcpip", "127.0.0.1", String.valueOf(port), "", "1500");

		try (DialogWatcher watcher = new DialogWatcher()) {
			ActualTask.invokeProcess(ActualTask.UCST_IMPORT_EMBEDDEDFL3FROMSCALE, progressScreen());
			assertTrue(watcher.waitFor(LangResource.getString("communicationFailed"), 15000));
		}
	}

	@Test
	public void importFromAScaleWithNoFormatsSaysSoAndClosesTheStatusWindow() throws Exception {
		scale = new EmbeddedScale(3);
		int port = scale.listenTcp(0);
		configure("rio.tcpip", "127.0.0.1", String.valueOf(port), "", PATIENT);
		// The status window is kept so the test can check afterwards that the job closed it.
		ProgressScreenDgl status = progressScreen();
		try (DialogWatcher watcher = new DialogWatcher().leave(ProgressScreenDgl.class)) {
			ActualTask.invokeProcess(ActualTask.UCST_IMPORT_EMBEDDEDFL2FROMSCALE, status);
			// Nothing was exported to this scale, so the FL2 import must report that there is
			// nothing to import.
			assertTrue(watcher.waitFor(LangResource.getString("noEmbbLF2Imp"), 30000));
		}
		// Waits up to 50 × 100 ms = 5 s for the job to dispose the status window.
		for (int i = 0; i < 50 && status.isDisplayable(); i++)
			Thread.sleep(100);
		assertFalse("status window closed", status.isDisplayable());
	}

	/**
	 * Exports an FL3 format with two fields and a programmable text (selected as its category in
	 * the custom tree), then imports the scale's formats with the root selected, which puts them
	 * into a new category: the format comes back with the same fields and texts.
	 */
	private void exportAndImportBack() throws Exception {
		// Type 4 is used for the format and its field lookups; the imported format must come back
		// with type 4 too.
		LabelFormatBSI format = new LabelFormatBSI(4);
		format.setFormatname("Fresh Meat");
		LabelFieldBSI price = LabelFieldConstants.getVariableFieldBSIFromFN(7, 4);
		price.setTop(20);
		price.setLeft(35);
		format.addLabelFieldBSI(price);
		LabelFieldBSI legend = LabelFieldConstants.getLegendBSIFromFN(7, 4);
		legend.setTop(8);
		legend.setLeft(35);
		format.addLabelFieldBSI(legend);
		// The programmable text list may then also hold DUMMY_PROGTEXT placeholders; the final
		// comparison maps those to blanks.
		format.updatePgmTextList("Fresh Today", 30);
		final ArrayList<LabelFormatBSI> formats = new ArrayList<LabelFormatBSI>();
		formats.add(format);

		if (SmartLabelApp.currentTree == null) // made first at start, as SmartLabelApp.main does
			SmartLabelApp.currentTree = new CurrentFormatTree();
		final SmartLabelTree tree;
		// The watcher takes any dialog raised while the custom tree is first loaded, so none
		// blocks the test.
		try (DialogWatcher loading = new DialogWatcher()) {
			tree = SmartLabelTree.getCustomFormatsTree();
		}
		SmartLabelApp.currentTree.setCurrentlySelectedTree(tree);
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// The category wraps the format list and is inserted and selected on the event thread,
		// since the export takes its formats from the selected category.
		final SmartLabelCategoryNode category = SmartUtils.getCategoryNodeFromFormats(formats, "FL3 out", 4);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SmartUtils.insertNodeIntoTree(category);
				tree.setSelectionPath(new TreePath(category.getPath()));
			}
		});
		// the export records its result once its connection is closed (Export.run): the import
		// that follows needs the port, and a failed export says why
		Map<Integer, Boolean> results = ScaleConfigDetails.getInstance().getScaelSelectionMap();
		// Entry 0 is removed so that null means the export has not finished; the loop below waits
		// up to 300 × 100 ms = 30 s and includes any dialogs seen in the failure message.
		results.remove(0);
		try (DialogWatcher watcher = new DialogWatcher()) {
			ActualTask.invokeProcess(ActualTask.UCST_EXPORT_EMBEDDEDFL3TOSCALE, progressScreen());
			for (int i = 0; i < 300 && results.get(0) == null; i++)
				Thread.sleep(100);
			assertEquals("export done " + watcher.seen(), true, results.get(0));
		}
		// Waits up to another 30 s until the scale has stored at least one packet, so the import
		// has something to read.
		for (int i = 0; i < 300 && scale.storedPackets() == 0; i++)
			Thread.sleep(100);
		assertTrue("formats kept by the scale", scale.storedPackets() > 0);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// With the root selected, the import puts what it reads into a new category rather
				// than into "FL3 out".
				tree.setSelectionPath(new TreePath(root));
			}
		});
		try (DialogWatcher watcher = new DialogWatcher()) {
			ActualTask.invokeProcess(ActualTask.UCST_IMPORT_EMBEDDEDFL3FROMSCALE, progressScreen());
			assertTrue(watcher.waitFor(LangResource.getString("lblformatImpSuccess"), 30000));
		}
		// The new category is the last child of the root, and assertNotSame shows the import did
		// not reuse the exported one.
		DefaultMutableTreeNode imported = (DefaultMutableTreeNode) root.getChildAt(root.getChildCount() - 1);
		assertNotSame(category, imported);
		LabelFormatBSI back = ((LabelFormatTreeNode) imported.getChildAt(0)).getLformatBSI();
		// The name is trimmed because it may come back padded.
		assertEquals("Fresh Meat", back.getFormatname().trim());
		assertEquals(4, back.getFormatType());
		assertEquals(2, back.getLabelFieldList().size());
		// Fields are compared by position, so the import must keep the order price then legend
		// along with type, number, position, size, font size and justification.
		for (int i = 0; i < 2; i++) {
			LabelFieldBSI a = format.getLabelFieldList().get(i), b = back.getLabelFieldList().get(i);
			assertEquals(a.getFieldIdentifier().field_type, b.getFieldIdentifier().field_type);
			assertEquals(a.getFieldIdentifier().field_num, b.getFieldIdentifier().field_num);
			assertEquals(a.getTop(), b.getTop());
			assertEquals(a.getLeft(), b.getLeft());
			assertEquals(a.getWidth(), b.getWidth());
			assertEquals(a.getHeight(), b.getHeight());
			assertEquals(a.getFont_size(), b.getFont_size());
			assertEquals(a.getH_just(), b.getH_just());
		}
		// the file has blank records where the format has placeholder texts
		ArrayList<String> texts = new ArrayList<String>();
		for (String text : format.getPgmTextList())
			texts.add(text.equals(LabelFieldPgmText.DUMMY_PROGTEXT) ? "" : text);
		assertEquals(texts, back.getPgmTextList());
	}

	/**
	 * Opens the dialog as the import/export dialog's Config button does for embedded scales,
	 * fills it in, presses OK, then drops the loaded settings so that the next use reads the
	 * saved file, as at a new start.
	 */
	static void configure(final String connection, final String ip, final String port, final String device,
			final String timeout) throws Exception {
		// invokeLater returns at once, so the test thread is free to find and fill the dialog even
		// if the call that shows it does not return until the dialog closes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ScaleConfigDlg.showConfigurationDialog(true);
			}
		});
		final Window dlg = waitForDialog();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Components are found by their component names; connection is the name of the TCP
				// or serial radio button.
				Swing.named(dlg, AbstractButton.class, connection).setSelected(true);
				Swing.named(dlg, JTextComponent.class, "ipAddress_txt").setText(ip);
				Swing.named(dlg, JTextComponent.class, "port_txt").setText(port);
				Swing.named(dlg, JTextComponent.class, "scaleAddress_txt").setText("3");
				Swing.named(dlg, JTextComponent.class, "timeout_txt").setText(timeout);
				// For a non-editable combo box Swing keeps the previous selection when the item is
				// not in its list, so the device only changes if the combo offers it.
				Swing.named(dlg, JComboBox.class, "commport_combo").setSelectedItem(device);
				Swing.named(dlg, JComboBox.class, "baudrate_combo").setSelectedItem("19200");
				// Pressing OK on the event thread saves the settings and closes the dialog, which
				// the next check confirms.
				Swing.named(dlg, AbstractButton.class, "btn.ok").doClick();
			}
		});
		assertFalse("dialog closed by OK", dlg.isDisplayable());
		// configDetails is private, so it is cleared by reflection; together with cdetails this
		// makes the next getInstance read the saved file instead of reusing values still in
		// memory.
		Field loaded = ScaleConfigDetails.class.getDeclaredField("configDetails");
		loaded.setAccessible(true);
		loaded.set(null, null);
		ConnectionDetails.cdetails = null;
	}

	/**
	 * The status window is created on the event thread; the one-element array carries it out of
	 * the Runnable.
	 */
	static ProgressScreenDgl progressScreen() throws Exception {
		final ProgressScreenDgl[] p = new ProgressScreenDgl[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				p[0] = new ProgressScreenDgl();
			}
		});
		return p[0];
	}

	/**
	 * Polls every window up to 100 times at 100 ms (10 s) for a showing ScaleConfigDlg, and fails
	 * with an AssertionError if none appears.
	 */
	private static Window waitForDialog() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof ScaleConfigDlg && w.isShowing())
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no scale configuration dialog");
	}
}
