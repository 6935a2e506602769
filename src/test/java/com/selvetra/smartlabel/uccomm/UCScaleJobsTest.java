/*
 * Runs UC scale jobs against a UCScaleStandIn started once for the class: discovery, adding a
 * scale by address, Next after adding, export and import back, and the database version check.
 * Each job opens the WizardOptionScreen with invokeLater, because the wizard and its dialogs block
 * the event thread until closed. The test thread then polls Window.getWindows for the next step
 * with waitFor and presses buttons through their translated labels. Export goes through a category
 * that exportFormat inserts into the custom formats tree and selects. Results are checked through
 * watched dialog messages, the wizard's table, the scale's format tree and a JDBC connection to
 * the scale's database, which also counts open sessions.
 */
package com.selvetra.smartlabel.uccomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.selvetra.smartlabel.testutil.DialogWatcher.press;
import static com.selvetra.smartlabel.testutil.Swing.find;
import static com.selvetra.smartlabel.testutil.Swing.findAll;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.selvetra.smartlabel.CurrentFormatTree;
import com.selvetra.smartlabel.GetIPAddress;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelRootNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.SmartUtils;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphic;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphicImage;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.ImportExport.WizardOptionScreen;
import com.selvetra.smartlabel.testutil.DialogWatcher;

import standin.uc.UCScaleStandIn;

/**
 * UC scale jobs through the UC wizard, as the import/export dialog opens it, against the stand-in
 * scale (discovery on 127.0.0.1, its database on port 2638, where scales added by address are
 * looked for): discovery, adding a scale by address, export and import back, and the database
 * version check.
 */
public class UCScaleJobsTest {

	/**
	 * The name the started scale answers discovery with, as it appears in column 1 of the wizard's
	 * table.
	 */
	private static final String STAND_IN = "UC Stand-in";
	private static UCScaleStandIn scale;

	@BeforeClass
	public static void startScaleAndProgram() throws Exception {
		// Set before the scale and the wizard start, so discovery looks only on the local address.
		System.setProperty("Scale.discoveryGroup", "127.0.0.1");
		// The scale keeps its files under ucscale, serves its database on 2638 and reports
		// database version MTDB_5.2_1.
		scale = new UCScaleStandIn(new File("ucscale"), 2638, "MTDB_5.2_1", InetAddress.getByName("127.0.0.1"));
		scale.start();
		// Answers any dialogs raised while the tree and its formats load.
		try (DialogWatcher loading = new DialogWatcher()) {
			SwingUtilities.invokeAndWait(() -> {
				SmartLabelApp.currentTree = new CurrentFormatTree();
				// Import and export dispatch read the custom formats tree as the selected tree.
				SmartLabelApp.currentTree.setCurrentlySelectedTree(SmartLabelTree.getCustomFormatsTree());
			});
		}
	}

	@AfterClass
	public static void stopScale() {
		scale.stop();
	}

	@Test
	public void discoveryListsTheStandInScale() throws Exception {
		WizardOptionScreen wizard = openWizard(false, null);
		List<String> names = column(wizard, 1);
		SwingUtilities.invokeAndWait(wizard::dispose);
		assertTrue(names.toString(), names.contains(STAND_IN));
		// Both names must appear in column 1 of the scale table.
		assertTrue(names.toString(), names.contains("My Scale"));
	}

	@Test
	public void scaleAddedByAddressListsItsFormats() throws Exception {
		// Exported first, so that the scale added by address has a format to list.
		exportFormat(ucFormat("Added by address"), "lblformatExpSuccess", "graphicImageWarning");
		WizardOptionScreen wizard = openWizard(false, null);
		// invokeLater, because pressing Add Scale opens a modal dialog that would block
		// invokeAndWait.
		SwingUtilities.invokeLater(() -> press(wizard, LangResource.getString("addScale")));
		GetIPAddress ask = waitFor(GetIPAddress.class, w -> true);
		SwingUtilities.invokeLater(() -> {
			// 300 is out of range for an address byte, so OK must bring up the invalidIPvalue
			// message and keep the address dialog open.
			find(ask, JTextField.class).setText("127.0.0.300");
			press(ask, LangResource.getString("btn.ok"));
		});
		JDialog message = waitFor(JDialog.class, w -> !findAll(w, JOptionPane.class).isEmpty());
		assertEquals(LangResource.getString("invalidIPvalue"), find(message, JOptionPane.class).getMessage());
		SwingUtilities.invokeAndWait(() -> {
			message.dispose();
			find(ask, JTextField.class).setText("127.0.0.1");
			press(ask, LangResource.getString("btn.ok"));
		});
		// The scale added by address is inserted as the first row, named Manually Entered.
		assertEquals("Manually Entered", column(wizard, 1).get(0));
		UCCWImportOptionScreen formats = next(wizard, "Manually Entered", UCCWImportOptionScreen.class);
		assertEquals("127.0.0.1", formats.importFromScale.getAddress().getHostAddress());
		assertNotNull(node(formats, "Added by address"));
		SwingUtilities.invokeAndWait(formats::dispose);
	}

	@Test
	public void nextGoesOnWithTheSelectedScaleAfterAScaleIsAdded() throws Exception {
		WizardOptionScreen wizard = openWizard(false, null);
		SwingUtilities.invokeAndWait(() -> {
			JTable table = find(wizard, JTable.class);
			// The scale is chosen before the add, which then inserts a row above it at index 0.
			int row = column(table, 1).indexOf(STAND_IN);
			table.setRowSelectionInterval(row, row);
		});
		SwingUtilities.invokeLater(() -> press(wizard, LangResource.getString("addScale")));
		GetIPAddress ask = waitFor(GetIPAddress.class, w -> true);
		SwingUtilities.invokeAndWait(() -> {
			find(ask, JTextField.class).setText("127.0.0.1");
			press(ask, LangResource.getString("btn.ok"));
		});
		assertEquals("Manually Entered", column(wizard, 1).get(0));
		// Next with the selection left as it was
		SwingUtilities.invokeLater(() -> press(wizard, LangResource.getString("btn.next")));
		UCCWImportOptionScreen formats = waitFor(UCCWImportOptionScreen.class, w -> true);
		SwingUtilities.invokeAndWait(formats::dispose);
		assertEquals(STAND_IN, formats.importFromScale.getName());
	}

	@Test
	public void formatExportedToTheScaleImportsBackIntoANewCategory() throws Exception {
		LabelFormatBSI sent = ucFormat("Deli");
		// Field 6 is the graphic image, so its BMP must exist before the export copies it.
		ImageIO.write(new BufferedImage(24, 8, BufferedImage.TYPE_INT_RGB), "bmp", new File(sent.getLabelFieldList().get(6).getGraphicPath()));
		File images = new File("../service/labelimages");
		images.mkdirs();
		exportFormat(sent, "lblformatExpSuccess", "graphicImageWarning");
		// The export copies the graphic, under the format's lowercased name, into the service
		// images folder created above.
		assertTrue("format graphic copied for the scale", new File(images, "deli.bmp").exists());

		SmartLabelRootNode root = (SmartLabelRootNode) SmartLabelTree.getCustomFormatsTree().getModel().getRoot();
		int categories = root.getChildCount();
		// With the root selected, the import puts the formats it brings back in a category of
		// their own.
		SwingUtilities.invokeAndWait(() -> SmartLabelTree.getCustomFormatsTree().setSelectionPath(new TreePath(root)));
		UCCWImportOptionScreen formats = next(openWizard(false, null), STAND_IN, UCCWImportOptionScreen.class);
		SwingUtilities.invokeAndWait(() -> {
			// the user ticks the format in the scale's format tree
			TreePath path = new TreePath(node(formats, "Deli").getPath());
			formats.formatsTree.expandPath(path.getParentPath());
			Rectangle row = formats.formatsTree.getPathBounds(path);
			formats.formatsTree.dispatchEvent(new MouseEvent(formats.formatsTree, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), 0, row.x + 5, row.y + row.height / 2, 1, false, MouseEvent.BUTTON1));
		});
		SwingUtilities.invokeLater(() -> press(formats, LangResource.getString("btn.next")));
		try (DialogWatcher watcher = new DialogWatcher()) {
			// One format was imported, so the message starts with 1.
			assertTrue(watcher.seen().toString(), watcher.waitFor("1 " + LangResource.getString("lblformatImpSuccess"), 30000));
		}
		assertEquals("new category", categories + 1, root.getChildCount());
		LabelFormatBSI back = ((LabelFormatTreeNode) root.getLastChild().getChildAt(0)).getLformatBSI();
		assertEquals("Deli", back.getFormatname());
		assertEquals(5, back.getFormatType());
		assertEquals(sent.getLabelLength_idx(), back.getLabelLength_idx());
		// Fields compare in list order, so position, size, font, justification, barcode settings
		// and graphic file name must all survive the round trip.
		assertEquals(describe(sent), describe(back));
	}

	@Test
	public void unsupportedDatabaseVersionGetsTheProgramsMessage() throws Exception {
		// An older version string makes the program's database check fail the export; the finally
		// block puts back the version the other tests expect.
		setScaleDbVersion("MTDB_3.0_1");
		try (Connection db = scaleDb()) {
			int sessions = sessions(db);
			exportFormat(ucFormat("Old scale"), "dbValidationFailed", "errorExpLblFormat");
			// The session count includes this connection; it must be the same after the failed
			// export.
			assertEquals("sessions on the scale's database", sessions, sessions(db));
		} finally {
			setScaleDbVersion("MTDB_5.2_1");
		}
	}

	@Test
	public void exportLeavesNoConnectionOpenOnTheScale() throws Exception {
		try (Connection db = scaleDb()) {
			int sessions = sessions(db);
			exportFormat(ucFormat("Closed after"), "lblformatExpSuccess", "graphicImageWarning");
			assertEquals("sessions on the scale's database", sessions, sessions(db));
		}
	}

	/** A UC format with a text, a legend, a barcode, a shape, a graphic image and two programmable texts. */
	private static LabelFormatBSI ucFormat(String name) {
		// Set before the fields are built, as some builders read the current format type.
		SmartLabelApp.currentFormatType = 5;
		LabelFormatBSI format = new LabelFormatBSI(5);
		format.setFormatname(name);
		format.addLabelFieldBSI(at(LabelFieldConstants.getVariableFieldBSIFromFN(18, 5), 10, 20));
		LabelFieldBSI barcode = at(LabelFieldConstants.getVariableFieldBSIFromFN(17, 5), 90, 40);
		barcode.setBarcode_type(2);
		barcode.setBarcode_format("2PPPPPCCCCC");
		barcode.setBarcode_text_Print(1);
		format.addLabelFieldBSI(barcode);
		format.addLabelFieldBSI(at(LabelFieldConstants.getLegendBSIFromFN(7, 5), 30, 20));
		format.addLabelFieldBSI(at(LabelFieldPgmText.getProgrammableTextBSIFromFN(0, 5), 60, 20));
		format.addLabelFieldBSI(at(LabelFieldPgmText.getProgrammableTextBSIFromFN(24, 5), 70, 20));
		// Programmable text 24 is given the user's own text, which describe reports as is.
		format.updatePgmTextList("OUR OWN TEXT", 24);
		format.addLabelFieldBSI(at(LabelFieldGraphic.getGraphicBSIFromIndex(3), 5, 5));
		LabelFieldBSI graphic = at(LabelFieldGraphicImage.getGraphicImageBSIFromFN(LabelFieldGraphicImage.FN_FORMAT_GRAPHIC, 5), 40, 60);
		// Each format's graphic file is named after the format in lower case, under res/Format
		// Graphics.
		graphic.setGraphicPath(new File("res/Format Graphics", name.toLowerCase() + ".bmp").getAbsolutePath());
		format.addLabelFieldBSI(graphic);
		return format;
	}

	/**
	 * Unlike the editor test's helper, takes top before left.
	 */
	private static LabelFieldBSI at(LabelFieldBSI f, long top, long left) {
		f.setTop(top);
		f.setLeft(left);
		return f;
	}

	/** The fields as the scale keeps them, programmable texts by the text they print. */
	private static List<String> describe(LabelFormatBSI format) {
		List<String> fields = new ArrayList<String>();
		for (LabelFieldBSI f : format.getLabelFieldList()) {
			// For a programmable text, the text is looked up by its field number. It is then
			// swapped for its translated preset name if a pt. key exists, so both formats are
			// described in the same words.
			String text = f.field_type == 3 ? format.getPgmTextList().get((int) f.field_num) : "";
			try {
				text = LangResource.getString("pt." + text);
			} catch (java.util.MissingResourceException notPreset) {
				// a text of the user's own
			}
			// For other field types, the field number stands in the second part instead of the
			// text.
			fields.add(f.field_type + "/" + (f.field_type == 3 ? text : String.valueOf(f.field_num)) + " at " + f.getTop() + ","
					+ f.getLeft() + " size " + f.getWidth() + "x" + f.getHeight() + " font " + f.getFontname() + f.getFont_size()
					+ " just " + f.getH_just() + f.getV_just() + " barcode " + f.getBarcode_type() + f.getBarcode_format()
					+ f.getBarcode_text_Print() + " graphic " + (f.getGraphicPath() == null ? null : new File(f.getGraphicPath()).getName()));
		}
		return fields;
	}

	/**
	 * Exports the format, selected in a new category as the export dispatcher reads it, through the
	 * export wizard to the stand-in scale, and waits for the job's messages, given by their keys.
	 */
	private static void exportFormat(LabelFormatBSI format, String... messageKeys) throws Exception {
		ArrayList<LabelFormatBSI> formats = new ArrayList<LabelFormatBSI>();
		formats.add(format);
		// The category bears the format's name and holds only this format, so the export takes
		// just this one.
		SmartLabelCategoryNode category = SmartUtils.getCategoryNodeFromFormats(formats, format.getFormatname(), 5);
		SwingUtilities.invokeAndWait(() -> {
			SmartUtils.insertNodeIntoTree(category);
			SmartLabelTree.getCustomFormatsTree().setSelectionPath(new TreePath(category.getPath()));
		});
		WizardOptionScreen wizard = openWizard(true, SmartUtils.getLabelFormatsFromTree(5));
		// Passing null returns as soon as Next is queued, without waiting for a window.
		next(wizard, STAND_IN, null);
		// made after Next is queued, so that it answers only the dialogs of the job
		try (DialogWatcher watcher = new DialogWatcher()) {
			for (String key : messageKeys)
				assertTrue(watcher.seen().toString(), watcher.waitFor(LangResource.getString(key), 30000));
		}
	}

	/** Opens the UC wizard from the event thread, as the import and export dispatchers do. */
	private static WizardOptionScreen openWizard(boolean export, LabelFormatBSI[] formats) throws Exception {
		SwingUtilities.invokeLater(() -> new WizardOptionScreen(export, formats, 5).setVisible(true));
		return waitFor(WizardOptionScreen.class, w -> true);
	}

	/** Selects the scale of that name in the wizard, presses Next and waits for the next step. */
	private static <T extends Window> T next(WizardOptionScreen wizard, String scaleName, Class<T> nextStep) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTable table = find(wizard, JTable.class);
			int row = column(table, 1).indexOf(scaleName);
			table.setRowSelectionInterval(row, row);
		});
		SwingUtilities.invokeLater(() -> press(wizard, LangResource.getString("btn.next")));
		// With a step class given, waits until a window of it is showing.
		return nextStep == null ? null : waitFor(nextStep, w -> true);
	}

	/**
	 * Polls 300 times at 100 ms, up to 30 s, for a showing window of the type that passes the
	 * test, then fails naming the type.
	 */
	private static <T extends Window> T waitFor(Class<T> type, Predicate<Window> which) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && which.test(w))
					return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	private static List<String> column(WizardOptionScreen wizard, int col) throws Exception {
		List<String> values = new ArrayList<String>();
		// Reads the table on the event thread and returns a copy the test thread can use.
		SwingUtilities.invokeAndWait(() -> values.addAll(column(find(wizard, JTable.class), col)));
		return values;
	}

	private static List<String> column(JTable table, int col) {
		List<String> values = new ArrayList<String>();
		for (int r = 0; r < table.getRowCount(); r++)
			values.add(String.valueOf(table.getValueAt(r, col)));
		return values;
	}

	private static SelectNode node(UCCWImportOptionScreen formats, String name) {
		// Walks the scale's format tree depth first and returns the first leaf with that text, or
		// null if none.
		Enumeration<?> nodes = ((SelectNode) formats.formatsTree.getModel().getRoot()).depthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			SelectNode n = (SelectNode) nodes.nextElement();
			if (n.isLeaf() && name.equals(n.getText()))
				return n;
		}
		return null;
	}

	/** Gives the scale's database another version, as a scale with an older database has. */
	private static void setScaleDbVersion(String version) throws Exception {
		try (Connection conn = scaleDb()) {
			// Updates every row of the version table.
			PreparedStatement update = conn.prepareStatement("update dbversiontable set version = ?");
			update.setString(1, version);
			update.executeUpdate();
		}
	}

	/** The scale's database, the one its connect string names, as the program logs in to it. */
	private static Connection scaleDb() throws Exception {
		// Loads the JDBC driver and logs in as system on the service genxsetup on port 2638, the
		// same port given to the scale.
		Class.forName("com.sybase.jdbc2.jdbc.SybDriver");
		Properties login = new Properties();
		login.setProperty("user", "system");
		return DriverManager.getConnection("jdbc:sybase:Tds:localhost:2638?ServiceName=genxsetup", login);
	}

	/** The connections open on that database, this one included. */
	private static int sessions(Connection db) throws Exception {
		// Counts the open sessions, this connection included, so callers compare counts taken on
		// the same connection.
		try (ResultSet rs = db.createStatement().executeQuery("select count(*) from information_schema.sessions")) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
