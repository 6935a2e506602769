/*
 * Runs the Basic scale jobs (format type 9) of the running program through their own buttons and
 * dialogs, against two local scale servers started once per class. A daemon answerer thread polls
 * about every 100 ms on the event thread. It records and closes option panes into the shared
 * messages list and answers file choosers with the shared chooserFile, so modal jobs run through
 * while the test thread waits. Each test starts with an empty connection map and message list. It
 * sets up scales with put or by typing into the scale table, then polls with waitFor until results
 * appear in the table, the messages or a newly shown dialog. BasicScalesEthernetPanel,
 * MultipleScaleConfigDlg and ScaleConfigDetails come from getInstance, so tests close their
 * dialogs so the next test finds them free.
 */
package com.selvetra.smartlabel.communication.scaleConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selvetra.smartlabel.testutil.DialogWatcher.press;
import static com.selvetra.smartlabel.testutil.Swing.find;
import static com.selvetra.smartlabel.testutil.Swing.onEdt;

import com.selvetra.smartlabel.Basic.BasicLabelFormat2XML;
import com.selvetra.smartlabel.Basic.BasicScaleExport;
import com.selvetra.smartlabel.Basic.Import.BasicImportScalesDialog;
import com.selvetra.smartlabel.FileOps.BasicScaleFormatFileOps;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.PrintPreview.BasicPrintPreview;
import com.selvetra.smartlabel.PrintPreview.ItemInfoDialog;
import com.selvetra.smartlabel.PrintPreview.PrintPreview;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelRootNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.testutil.Swing;
import com.selvetra.smartlabel.MainWindowJobsTest;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.ScaleConfigDetails;
import com.selvetra.smartlabel.communication.eth.EthernetSettings;
import com.selvetra.smartlabel.editor.SmartProperties;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.basicscale.BasicScaleStandIn;

/**
 * The Basic scale jobs (format type 9) from their buttons, against two stand-in scales on this
 * machine (127.0.0.2 and 127.0.0.3, free ports).
 */
public class BasicScaleJobsTest {

	/**
	 * Created with zero ports, so free ones are taken; tests read the real ones through getPort
	 * and getDiscoveryPort.
	 */
	static BasicScaleStandIn scaleA, scaleB;
	/** Messages shown (option panes), in order. */
	static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/** The file a file chooser is given. */
	static volatile File chooserFile;
	/**
	 * Loop flag of the answerer thread, volatile so the write in stopScales is seen there; the
	 * thread may still run one more pass after it is cleared.
	 */
	static volatile boolean answering = true;

	@BeforeClass
	public static void startScales() throws Exception {
		// the program as it starts (on type 9, the runtime settings' type); the answerer below takes its messages
		MainWindowJobsTest.startProgram();
		// Called after startProgram and before the answerer starts, so dialogs are handled by
		// answerDialogs below.
		MainWindowJobsTest.stopWatching();
		scaleA = new BasicScaleStandIn("127.0.0.2", 0, 0).start();
		scaleB = new BasicScaleStandIn("127.0.0.3", 0, 0).start();
		// Each pass sleeps first and then scans on the event thread; any exception, such as a
		// window closing mid-scan, is swallowed so one bad pass does not end the loop.
		Thread answerer = new Thread(() -> {
			while (answering) {
				try {
					Thread.sleep(100);
					onEdt(() -> {
						answerDialogs();
						return null;
					});
				} catch (Exception e) {
					// keep answering
				}
			}
		}, "answerer");
		// A daemon thread does not keep the JVM alive if stopScales is never reached.
		answerer.setDaemon(true);
		answerer.start();
	}

	@AfterClass
	public static void stopScales() {
		answering = false;
		scaleA.stop();
		scaleB.stop();
	}

	@Before
	public void emptyList() {
		// Rows left by an earlier test would otherwise show up in the scale tables and shift the
		// row numbers the tests use.
		ScaleConfigDetails.getInstance().getConnectionDetailsMap().clear();
		messages.clear();
	}

	/**
	 * Records and closes option panes, and answers file choosers with chooserFile. (DialogWatcher
	 * would also close the modal dialogs these jobs run in.)
	 */
	static void answerDialogs() {
		// Dialogs holding neither an option pane nor a file chooser are left alone, which keeps
		// the modal job dialogs open. Messages go through String.valueOf, so a non-string message
		// is stored as its toString.
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing())
				continue;
			JOptionPane pane = find(w, JOptionPane.class);
			JFileChooser chooser = find(w, JFileChooser.class);
			if (pane != null) {
				messages.add(String.valueOf(pane.getMessage()));
				find(pane, AbstractButton.class).doClick();
			} else if (chooser != null) {
				chooser.setSelectedFile(chooserFile);
				chooser.approveSelection();
			}
		}
	}

	/**
	 * Returns true as soon as the condition holds, or false once millis have passed, so callers
	 * can assert on it; with 15000 the condition is checked at most about 150 times, and an
	 * exception from it propagates.
	 */
	static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (condition.call())
				return true;
			Thread.sleep(100);
		}
		return false;
	}

	static void put(int row, String ip, int port) {
		// The row number is the map key, so a second put for the same row replaces the first.
		ScaleConfigDetails.getInstance().getConnectionDetailsMap().put(row, new ConnectionDetails(0, new EthernetSettings(ip, port)));
	}

	/** Types the text into the given cell's editor and stops editing, as the user does. */
	static boolean type(JTable table, int row, int col, String text) {
		// Only opens an editor when none is active; if one is already open, the text goes into
		// that editor, which may belong to another cell. The result of stopCellEditing is false
		// when the editor refuses the value, as with port 80 in the first test.
		if (table.getCellEditor() == null)
			table.editCellAt(row, col);
		((JTextField) table.getEditorComponent()).setText(text);
		return table.getCellEditor().stopCellEditing();
	}

	/** Selects, in a new category of the custom tree, the Basic format of BasicScaleJobs.xml. */
	static LabelFormatTreeNode selectTestFormat() throws Exception {
		// The resource is copied to a real file because getBasicFileAsTreeNode takes a File;
		// REPLACE_EXISTING is needed since createTempFile has already made the empty file.
		File xml = File.createTempFile("BasicScaleJobs", ".xml");
		try (InputStream in = BasicScaleJobsTest.class.getResourceAsStream("BasicScaleJobs.xml")) {
			Files.copy(in, xml.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return onEdt(() -> {
			SmartLabelTree tree = customTree();
			SmartLabelCategoryNode category = tree.getSelectedRootNodeOrDefault("Basic jobs", null);
			LabelFormatTreeNode[] read = BasicScaleFormatFileOps.getInstance().getBasicFileAsTreeNode(xml, 9);
			// The node just added is then taken as the category's last child, and selecting it
			// makes it the format the export and preview jobs act on.
			LabelFormatTreeNode.createAndAddFormatNodeToCustomTree(read[0].getLformatBSI(), category, true);
			LabelFormatTreeNode node = (LabelFormatTreeNode) category.getLastChild();
			tree.setSelectionPath(new TreePath(node.getPath()));
			return node;
		});
	}

	/**
	 * Makes the custom tree the current one and clears its selection; callers run it on the event
	 * thread inside onEdt.
	 */
	static SmartLabelTree customTree() {
		SmartLabelTree tree = SmartLabelTree.getCustomFormatsTree();
		SmartLabelApp.currentTree.setCurrentlySelectedTree(tree);
		tree.clearSelection();
		return tree;
	}

	/** Type, place and text of each field, to compare formats. */
	static List<String> fields(LabelFormatBSI format) {
		// One string per field in list order, so comparisons are order-sensitive; a text field at
		// 16,16 gives "<type>@16,16 HELLO SCALE", and a field with no text field ends with an
		// empty text.
		List<String> out = new ArrayList<String>();
		for (LabelFieldBSI f : format.getLabelFieldList())
			out.add(f.getFieldIdentifier().field_type + "@" + f.getLeft() + "," + f.getTop() + " "
					+ (f.getComponent().getTextField() == null ? "" : f.getComponent().getTextField().getText()));
		return out;
	}

	/** Shows the modal dialog as its caller does, and waits until it shows. */
	static void show(Runnable showing, Window dialog) throws Exception {
		// invokeLater is used because setVisible on a modal dialog blocks its caller until the
		// dialog closes; the test thread then waits up to 5 s for it to show.
		SwingUtilities.invokeLater(showing);
		assertTrue(waitFor(() -> dialog.isShowing(), 5000));
	}

	/** The Basic import dialog, opened as ImportRequestDispatcher opens it. */
	static BasicImportScalesDialog importDialog() throws Exception {
		BasicImportScalesDialog dialog = onEdt(() -> new BasicImportScalesDialog());
		show(() -> dialog.setVisible(true), dialog);
		return dialog;
	}

	/**
	 * Adds two rows, removes a checked one, has port 80 refused, saves the list to chooserFile and
	 * reads it back. It then saves the details and drops the held instance, to check the list is
	 * kept.
	 */
	@Test
	public void scaleListAddRemoveCheckPortsSaveLoadAndKeep() throws Exception {
		BasicScalesEthernetPanel panel = BasicScalesEthernetPanel.getInstance();
		JTable table = panel.getTbl_etherScaleList();
		chooserFile = File.createTempFile("scales", ".csv");
		// Deleting the new temp file leaves a unique path that does not exist yet for the save to
		// write.
		chooserFile.delete();
		onEdt(() -> {
			panel.etherButtonActionlistener.updateEthernetTbl(false);
			panel.getBtn_addRow().doClick();
			assertTrue(type(table, 0, 1, "127.0.0.2"));
			assertTrue(type(table, 0, 2, "" + scaleA.getPort()));
			panel.getBtn_addRow().doClick();
			assertTrue(type(table, 1, 1, "127.0.0.9"));
			// Checking column 0 marks row 1 for the delete button.
			table.setValueAt(true, 1, 0);
			panel.getBtn_deleteRow().doClick();
			panel.getBtn_addRow().doClick();
			assertTrue(type(table, 1, 1, "127.0.0.3"));
			assertFalse(type(table, 1, 2, "80"));
			assertTrue(type(table, 1, 2, "" + scaleB.getPort()));
			panel.getBtn_saveList().doClick();
			return null;
		});
		// The refused port raised an option pane that the answerer recorded and closed; it is the
		// first message of this test.
		assertEquals(LangResource.getString("msg.invalidPort"), messages.get(0));
		assertEquals(2, table.getRowCount());
		// Emptying the map first makes the rows after Read List come from the saved file, picked
		// through the answered file chooser.
		ScaleConfigDetails.getInstance().getConnectionDetailsMap().clear();
		onEdt(() -> {
			panel.getBtn_readList().doClick();
			return null;
		});
		assertEquals("127.0.0.3", table.getValueAt(1, 1));
		assertEquals("" + scaleB.getPort(), table.getValueAt(1, 2));
		// kept across a restart: saved, then read anew
		ScaleConfigDetails.getInstance().saveConnectionDetails();
		// Setting the static configDetails to null keeps the next getInstance from reusing the
		// held object, so the two entries checked below must come from what saveConnectionDetails
		// stored.
		Field shared = ScaleConfigDetails.class.getDeclaredField("configDetails");
		shared.setAccessible(true);
		shared.set(null, null);
		assertEquals(2, ScaleConfigDetails.getInstance().getConnectionDetailsMap().size());
		EthernetSettings second = ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(1).ethSettings;
		assertEquals("127.0.0.3:" + scaleB.getPort(), second.getIPAddress() + ":" + second.getPort());
	}

	@Test
	public void discoveryListsTheStandIn() throws Exception {
		// Points the discovery button at scaleA's address and discovery port.
		SmartProperties.setAppProperty("basic.scale.discover.address", "127.0.0.2");
		SmartProperties.setAppProperty("basic.scale.discover.port", "" + scaleA.getDiscoveryPort());
		// the scale dialog of a Basic format's export, where the discovery button is enabled
		selectTestFormat();
		MultipleScaleConfigDlg dialog = onEdt(() -> MultipleScaleConfigDlg.getInstance());
		show(() -> dialog.showConfigurationDialog(false, true, new ProgressScreenDgl(), 9), dialog);
		BasicScalesEthernetPanel panel = BasicScalesEthernetPanel.getInstance();
		onEdt(() -> {
			panel.getBtn_discovery().doClick();
			return null;
		});
		JTable table = panel.getTbl_etherScaleList();
		// Discovery replaces the emptied list with the one scale that answered.
		assertEquals(1, table.getRowCount());
		assertEquals("127.0.0.2", table.getValueAt(0, 1));
		assertEquals("2305", table.getValueAt(0, 2));
		onEdt(() -> {
			// Cancel closes the dialog so the shared dialog is free for the next test.
			assertTrue(press(dialog, LangResource.getString("btn.cancel")));
			return null;
		});
	}

	@Test
	public void exportToBothScalesShowsSuccessForEach() throws Exception {
		put(0, "127.0.0.2", scaleA.getPort());
		put(1, "127.0.0.3", scaleB.getPort());
		selectTestFormat();
		MultipleScaleConfigDlg dialog = onEdt(() -> MultipleScaleConfigDlg.getInstance());
		show(() -> dialog.showConfigurationDialog(false, true, new ProgressScreenDgl(), 9), dialog);
		JTable table = BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList();
		onEdt(() -> {
			table.setValueAt(true, 0, 0);
			table.setValueAt(true, 1, 0);
			assertTrue(press(dialog, LangResource.getString("btn.ok")));
			return null;
		});
		assertTrue(waitFor(() -> Boolean.TRUE.equals(table.getValueAt(0, 4)) && Boolean.TRUE.equals(table.getValueAt(1, 4)), 15000));
		onEdt(() -> {
			assertTrue(press(dialog, LangResource.getString("btn.cancel")));
			return null;
		});
	}

	@Test
	public void readAllBringsTheFormatBackIntoANewCategory() throws Exception {
		LabelFormatBSI sent = selectTestFormat().getLformatBSI();
		put(0, "127.0.0.2", scaleA.getPort());
		// run is called on the test thread, so the format is on scaleA before the import dialog
		// opens.
		new BasicScaleExport(ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(0),
				BasicLabelFormat2XML.emitXMLOutput(new LabelFormatBSI[] { sent }, false), 0).run();
		SmartLabelRootNode root = (SmartLabelRootNode) onEdt(() -> customTree().getModel().getRoot());
		// The category count is taken before the import so the one new category can be counted.
		int categories = root.getChildCount();
		BasicImportScalesDialog dialog = importDialog();
		// Records tree selections made off the event thread while the import runs; the list must
		// stay empty.
		List<String> offTheEventThread = Swing.selectionsOffTheEventThread(customTree());
		onEdt(() -> {
			// Read All acts on the selected scale row, so row 0 is selected first.
			find(dialog, JTable.class).changeSelection(0, 0, false, false);
			dialog.getReadall_button().doClick();
			return null;
		});
		// The success message is the count followed by the lowercased resource text, here "1 "
		// plus that text.
		assertTrue(waitFor(() -> messages.contains("1 " + LangResource.getString("lblformatImpSuccess").toLowerCase()), 15000));
		assertEquals("selections made off the event thread", new ArrayList<String>(), offTheEventThread);
		assertEquals(categories + 1, root.getChildCount());
		// The imported category is the root's last child, and the format is its first child.
		LabelFormatTreeNode back = (LabelFormatTreeNode) ((SmartLabelCategoryNode) root.getLastChild()).getChildAt(0);
		assertEquals(sent.getFormatname(), back.getLformatBSI().getFormatname());
		assertEquals(fields(sent), fields(back.getLformatBSI()));
		assertEquals(4, fields(back.getLformatBSI()).size());
		onEdt(() -> {
			dialog.dispose();
			return null;
		});
	}

	@Test
	public void previewShowsTheImageTheScaleRendered() throws Exception {
		LabelFormatBSI format = selectTestFormat().getLformatBSI();
		put(0, "127.0.0.2", scaleA.getPort());
		// the editor's Print Preview button
		ItemInfoDialog info = onEdt(() -> ItemInfoDialog.getInstance());
		// The info dialog is modal, so it is opened through show rather than directly.
		show(() -> new PrintPreview(0, 9).showPrintPreview(format), info);
		// the OK button opens the scale selection, whose button opens the preview: both modal
		SwingUtilities.invokeLater(() -> {
			info.getPluTxt().setText("12");
			info.getDepartmentTxt().setText("3");
			info.getOkbtn().doClick();
		});
		assertTrue(waitFor(() -> openDialog(BasicImportScalesDialog.class) != null, 5000));
		BasicImportScalesDialog scales = openDialog(BasicImportScalesDialog.class);
		// Read All opens the modal preview, so it is also posted rather than run through onEdt.
		SwingUtilities.invokeLater(() -> {
			find(scales, JTable.class).changeSelection(0, 0, false, false);
			scales.getReadall_button().doClick();
		});
		assertTrue(waitFor(() -> openDialog(BasicPrintPreview.class) != null, 15000));
		BasicPrintPreview preview = openDialog(BasicPrintPreview.class);
		JLabel picture = find(preview, JLabel.class);
		// The cast expects the preview icon to hold a BufferedImage.
		BufferedImage image = (BufferedImage) ((ImageIcon) picture.getIcon()).getImage();
		assertEquals(422, image.getWidth());
		assertEquals(400, image.getHeight());
		// the text field HELLO SCALE at 16,16 is drawn in black
		boolean ink = false;
		// Looks for any pixel in x 16 to 199 and y 16 to 59 whose RGB bits are all zero; the mask
		// drops alpha.
		for (int x = 16; x < 200; x++)
			for (int y = 16; y < 60; y++)
				ink |= (image.getRGB(x, y) & 0xFFFFFF) == 0;
		assertTrue(ink);
		onEdt(() -> {
			assertTrue(press(preview, LangResource.getString("btn.close")));
			return null;
		});
	}

	@Test
	public void previewWhoseImageStartsOnTheReplysFirstLine() throws Exception {
		selectTestFormat();
		BufferedImage sent = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		sent.setRGB(7, 5, 0xFF0000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(sent, "png", png);
		String base64 = Base64.getEncoder().encodeToString(png.toByteArray());
		// Splitting at half the base64 length with a newline puts the image's first part on the
		// reply's first line.
		int half = base64.length() / 2;
		// the image starts on the reply's first line and ends on the next
		String reply = "<Message><LabelFormatTransaction ActionCode=\"Preview\"><LabelImage>" + base64.substring(0, half)
				+ "\n" + base64.substring(half) + "</LabelImage>\n</LabelFormatTransaction></Message>\n";
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			Thread scale = new Thread(() -> {
				try (Socket socket = server.accept()) {
					socket.setSoTimeout(10000);
					InputStream in = socket.getInputStream();
					StringBuilder request = new StringBuilder();
					byte[] buf = new byte[4096];
					int n;
					// The check comes before each read, so the loop stops once "</Message>" has
					// arrived instead of blocking on another read; the whole text is searched each
					// time, so a tag split across two reads is still found. A read of zero or
					// fewer bytes also ends the loop.
					while (!request.toString().contains("</Message>") && (n = in.read(buf)) > 0)
						request.append(new String(buf, 0, n, StandardCharsets.UTF_8));
					// The reply is written after the whole request; try-with-resources then closes
					// the socket, ending the stream for the preview.
					socket.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
				} catch (Exception e) {
					// the preview then fails
				}
			}, "one-reply scale");
			// A daemon thread, so a stuck accept does not keep the JVM alive.
			scale.setDaemon(true);
			scale.start();
			BasicPrintPreview preview = onEdt(() -> new BasicPrintPreview("127.0.0.1", server.getLocalPort()));
			// requestPP runs on the test thread; the failure text includes any messages recorded
			// meanwhile.
			assertTrue("preview made, messages: " + messages, preview.requestPP());
			BufferedImage image = onEdt(() -> (BufferedImage) ((ImageIcon) find(preview.getImgPane(), JLabel.class).getIcon()).getImage());
			assertEquals(30, image.getWidth());
			assertEquals(20, image.getHeight());
			// PNG is lossless, so the one red pixel comes back at 7,5, and its neighbour stays
			// black because a new TYPE_INT_RGB image starts zero-filled.
			assertEquals(0xFF0000, image.getRGB(7, 5) & 0xFFFFFF);
			assertEquals(0, image.getRGB(8, 5) & 0xFFFFFF);
			onEdt(() -> {
				preview.dispose();
				return null;
			});
		}
		assertEquals(new ArrayList<String>(), messages);
	}

	/**
	 * Returns the first showing window of the type in Window.getWindows order, or null when none
	 * shows, so callers can poll it with waitFor.
	 */
	static <T extends Window> T openDialog(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	@Test
	public void readAllFromAStoppedScaleSaysCommunicationFailed() throws Exception {
		// Created and stopped without being started, so no server runs for this address.
		BasicScaleStandIn stopped = new BasicScaleStandIn("127.0.0.4", 0, 0);
		stopped.stop();
		BasicImportScalesDialog dialog = importDialog();
		onEdt(() -> {
			JTable table = find(dialog, JTable.class);
			// The row is added with the dialog's Add Row button, found by its label text.
			assertTrue(press(dialog, LangResource.getString("btn.addRow")));
			assertTrue(type(table, 0, 1, "127.0.0.4"));
			assertTrue(type(table, 0, 2, "" + stopped.getPort()));
			table.changeSelection(0, 0, false, false);
			dialog.getReadall_button().doClick();
			return null;
		});
		// The failed read shows the communicationFailed message, which the answerer records.
		assertTrue(waitFor(() -> messages.contains(LangResource.getString("communicationFailed")), 15000));
		onEdt(() -> {
			dialog.dispose();
			return null;
		});
	}

	/**
	 * Writes the resource with the space after Enable="Yes" turned into a newline, so the
	 * BarcodeField tag spans two lines. It then checks the file reads as one format of four fields
	 * with no message.
	 */
	@Test
	public void aFormatFileWithATagOverTwoLinesOpens() throws Exception {
		// the file was refused as an invalid format: its lines were joined with no break between them
		File xml = File.createTempFile("BasicScaleJobs", ".xml");
		try (InputStream in = BasicScaleJobsTest.class.getResourceAsStream("BasicScaleJobs.xml")) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Files.write(xml.toPath(), text.replace("<BarcodeField Enable=\"Yes\" ", "<BarcodeField Enable=\"Yes\"\n").getBytes(StandardCharsets.UTF_8));
		}
		// Read on the event thread, since reading may show an option pane, which would be recorded
		// in messages.
		LabelFormatTreeNode[] read = onEdt(() -> BasicScaleFormatFileOps.getInstance().getBasicFileAsTreeNode(xml, 9));
		assertEquals(new ArrayList<String>(), messages);
		assertEquals(1, read.length);
		assertEquals(4, fields(read[0].getLformatBSI()).size());
	}
}
