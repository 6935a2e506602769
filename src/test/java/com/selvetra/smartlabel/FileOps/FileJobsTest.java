/*
 * Round-trips label formats through the scale file export and import entry points while the
 * program's Swing parts run, with a daemon thread answering their file choosers. A test builds a
 * LabelFormatBSI, puts it in a fresh category of the custom tree and selects it, then sets
 * chooserAnswer and calls a ScaleFileWriteOps export. It then sets chooserAnswer again and runs
 * the matching ScaleFileReadOps import on the event thread, waiting on a latch. The watcher thread
 * gives chooserAnswer to the first showing chooser and clears it, so the answer must be set before
 * the job that opens the chooser. Imported fields are compared with the sent ones as lists of
 * strings, built for each family from the values its file keeps.
 */
package com.selvetra.smartlabel.FileOps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldBarcode;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldGeometricShapes;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldGraphicImage;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphic;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphicImage;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabel;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelRootNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.SmartUtils;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.testutil.DialogWatcher;
import com.selvetra.smartlabel.testutil.ProgramParts;
import com.selvetra.smartlabel.testutil.Swing;
import com.selvetra.smartlabel.utils.HandleProgressBar;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 24 and 25: a format exported to each family's file through ScaleFileWriteOps (as the
 * export dispatcher calls it, the file picked in its file chooser) imports back through
 * ScaleFileReadOps into a new category; a file of the wrong kind gets the reader's own message.
 */
public class FileJobsTest {

	/**
	 * Relative to the working directory and created by startProgram. The exported files, the
	 * hand-made input files and tree.slx are kept here; the bitmaps are written under res/Format
	 * Graphics instead.
	 */
	private static final File DIR = new File("file-jobs");
	/**
	 * The file the next showing file chooser is to get. Tests set it just before the job that
	 * opens the chooser, and answerChooser reads it on the event thread. answerChooser sets it
	 * back to null once used, which is the signal the spinning tests wait for. While it is null,
	 * no chooser is answered.
	 */
	private static volatile File chooserAnswer;
	/**
	 * Taken before any test runs, so restoreSettings has the values to put back.
	 */
	private static String scaleType, dumpFile;

	@BeforeClass
	public static void startProgram() throws Exception {
		// Returns false when the folder already exists, which is fine: tests delete or overwrite
		// the files they use in it.
		DIR.mkdirs();
		scaleType = SmartProperties.getProperty("SCALE_TYPE");
		dumpFile = SmartLabel.getCurrentDumpFile();
		ProgramParts.build();
		// Polls every 50 ms for the life of the JVM. answerChooser runs through invokeAndWait, and
		// a modal chooser's own event loop keeps dispatching such events. So a chooser opened from
		// either the test thread or the event thread gets answered.
		Thread chooserUser = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(50);
					// Interruption and anything answerChooser throws land in the catch, and the
					// loop goes on.
					SwingUtilities.invokeAndWait(FileJobsTest::answerChooser);
				} catch (Exception e) {
					// keep watching
				}
			}
		}, "chooser user");
		// Daemon, so the endless loop does not keep the JVM alive after the last test.
		chooserUser.setDaemon(true);
		chooserUser.start();
	}

	/** Selecting formats of other scale types and saving the tree change these settings. */
	@AfterClass
	public static void restoreSettings() {
		SmartLabel.setCurrentDumpFile(dumpFile);
		SmartProperties.setLocalProperty("SCALE_TYPE", scaleType);
		SmartProperties.saveLocalProperties();
	}

	/** Picks chooserAnswer in a showing file chooser, as the user would, and approves it. */
	private static void answerChooser() {
		// Read once into a local, so the null check and the answer use the same file even if a
		// test sets a new one meanwhile.
		File file = chooserAnswer;
		if (file == null)
			return;
		for (Window w : Window.getWindows()) {
			// Only showing JDialogs are searched, and the first one holding a JFileChooser is
			// answered. A message dialog without a chooser is left to the test's DialogWatcher.
			JFileChooser chooser = w instanceof JDialog && w.isShowing() ? Swing.find(w, JFileChooser.class) : null;
			if (chooser != null) {
				// Cleared before approving, so one answer serves one chooser: the next poll finds
				// nothing to do, and a test spinning on chooserAnswer moves on.
				chooserAnswer = null;
				// The parent folder is made current before the selection. setSelectedFiles also
				// sets the single selected file to its first element, so this serves choosers in
				// single and multiple selection mode alike.
				chooser.setCurrentDirectory(file.getParentFile());
				chooser.setSelectedFiles(new File[] { file });
				// Approving closes the chooser as its approve button would and returns control to
				// the code that showed it.
				chooser.approveSelection();
				return;
			}
		}
	}

	private static String showingDialogs() {
		// Titles of every showing dialog, each in brackets, for example "[Import][Error]", or an
		// empty string when none shows. Used in timeout messages to tell which dialog held the
		// import up.
		StringBuilder titles = new StringBuilder();
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				titles.append('[').append(((JDialog) w).getTitle()).append(']');
		return titles.toString();
	}

	/** A new category holding the formats, selected in the custom tree as the export expects. */
	private static void selectNewCategoryWith(String name, LabelFormatBSI... formats) throws Exception {
		// Runs on the event thread and waits, so the tree is changed where Swing expects it and
		// the selection exists before the caller starts its export.
		SwingUtilities.invokeAndWait(() -> {
			SmartLabelTree tree = SmartLabelTree.getCustomFormatsTree();
			// The code below takes the root's last child to be the category just made.
			tree.clearSelection();
			SmartLabelApp.currentTree.createNewCustomCategory(name);
			SmartLabelRootNode root = (SmartLabelRootNode) tree.getModel().getRoot();
			SmartLabelCategoryNode category = (SmartLabelCategoryNode) root.getLastChild();
			for (LabelFormatBSI format : formats)
				LabelFormatTreeNode.createAndAddFormatNodeToCustomTree(format, category, true);
			// The category itself is selected, which is the selection the export works from in
			// these tests.
			tree.setSelectionPath(new TreePath(category.getPath()));
		});
	}

	/** Exports what the custom tree has selected, the file chooser answered with file. */
	private static void export(File file, Runnable export) {
		// Deleted first, so the length check below proves this run wrote the file. A missing file
		// has length 0, and delete's false result for a missing file is ignored.
		file.delete();
		chooserAnswer = file;
		// Runs on the calling thread; the export's chooser is answered by the watcher thread while
		// this call waits.
		export.run();
		assertTrue("exported " + file, file.length() > 0);
	}

	/**
	 * Imports file with the tree root selected, from the event thread as the import dialog does,
	 * and returns the category the import added.
	 */
	private static SmartLabelCategoryNode importBack(File file, Consumer<HandleProgressBar> importer) throws Exception {
		// Counted before the import, so exactly one added category can be checked.
		SmartLabelRootNode root = (SmartLabelRootNode) SmartLabelTree.getCustomFormatsTree().getModel().getRoot();
		int before = root.getChildCount();
		// The import runs with invokeLater rather than invokeAndWait. A dialog that blocks it then
		// makes the await below time out with the showing titles, instead of hanging the test.
		CountDownLatch done = new CountDownLatch(1);
		chooserAnswer = file;
		SwingUtilities.invokeLater(() -> {
			// The root is selected, as the import dialog leaves it, and the new category is looked
			// for among the root's children.
			SmartLabelTree.getCustomFormatsTree().setSelectionPath(new TreePath(root));
			importer.accept(new HandleProgressBar(true, LangResource.getString("ImpfileData")));
			done.countDown();
		});
		// Waits up to 30 seconds for the import call to return on the event thread.
		assertTrue("import ended, showing: " + showingDialogs(), done.await(30, TimeUnit.SECONDS));
		// For example, 4 categories before must become 5 after: one category per import call,
		// whatever the file holds. It is taken as the root's last child.
		assertEquals("new category", before + 1, root.getChildCount());
		return (SmartLabelCategoryNode) root.getLastChild();
	}

	/**
	 * Checks the category's name against the expected one, which the tests derive from the file
	 * name. The ST import keeps "fljob.000" whole, while the UC one makes "ucjob" of "ucjob.uc".
	 * Then returns the format of its first format node, or null, so that assertSameFields reports
	 * "format imported".
	 */
	private static LabelFormatBSI formatIn(SmartLabelCategoryNode category, String categoryName) {
		assertEquals(categoryName, category.toString());
		for (int i = 0; i < category.getChildCount(); i++)
			if (category.getChildAt(i) instanceof LabelFormatTreeNode)
				return ((LabelFormatTreeNode) category.getChildAt(i)).getLformatBSI();
		return null;
	}

	/** The fields of both formats, each told by the values the family's file keeps. */
	private static void assertSameFields(LabelFormatBSI sent, LabelFormatBSI back,
			BiFunction<LabelFormatBSI, LabelFieldBSI, String> values) {
		assertNotNull("format imported", back);
		assertEquals(sent.getFormatname(), back.getFormatname());
		// Whole lists are compared, so a missing, extra or reordered field fails just as a changed
		// value does.
		List<String> expected = new ArrayList<String>(), actual = new ArrayList<String>();
		for (LabelFieldBSI f : sent.getLabelFieldList())
			expected.add(values.apply(sent, f));
		for (LabelFieldBSI f : back.getLabelFieldList())
			actual.add(values.apply(back, f));
		assertEquals(expected, actual);
	}

	private static String where(LabelFieldBSI f) {
		// Type, number and position: a field of type 1 and number 7 at top 10, left 20 gives "1/7
		// at 10,20".
		return f.field_type + "/" + f.field_num + " at " + f.getTop() + "," + f.getLeft();
	}

	private static String pgmText(LabelFormatBSI format, LabelFieldBSI f) {
		// For type 3 fields the field number indexes the format's programmable-text list, so the
		// text itself is compared. Number 24 with entry 24 set to "OUR OWN TEXT" gives " text OUR
		// OWN TEXT"; other types add nothing.
		return f.field_type == 3 ? " text " + format.getPgmTextList().get((int) f.field_num) : "";
	}

	private static String graphic(LabelFieldBSI f) {
		// Type 6 fields compare their graphic by absolute path, so a relative and an absolute path
		// to the same file match; other types add nothing.
		return f.field_type != 6 ? "" : " graphic " + new File(f.getGraphicPath()).getAbsolutePath();
	}

	private static LabelFormatBSI format(int type, String name, LabelFieldBSI... fields) {
		// The program-wide current type follows every format built here, so it is left at the type
		// of the last format built.
		SmartLabelApp.currentFormatType = type;
		LabelFormatBSI format = new LabelFormatBSI(type);
		format.setFormatname(name);
		for (LabelFieldBSI f : fields)
			format.addLabelFieldBSI(f);
		return format;
	}

	/** The first component of the Basic scale model that is of the kind wanted. */
	private static Tab.Component basic(Predicate<Tab.Component> kind) {
		// Walks the tabs of the model's first entry in order and returns the first matching
		// component, or null when none matches.
		for (Tab tab : SmartLabelApp.getBscDAO().getModel().get(0).getTab())
			for (Tab.Component c : tab.getComponent())
				if (kind.test(c))
					return c;
		return null;
	}

	/**
	 * Mutates and returns the same field, so factory calls can be placed inline in format(...).
	 */
	private static LabelFieldBSI at(LabelFieldBSI f, long top, long left) {
		f.setTop(top);
		f.setLeft(left);
		return f;
	}

	@Test
	public void embeddedFormatToFileAndBack() throws Exception {
		// Made current before the field factories run; format() only sets it afterwards.
		SmartLabelApp.currentFormatType = 3;
		LabelFieldBSI barcode = at(LabelFieldConstants.getVariableFieldBSIFromFN(17, 3), 90, 40);
		barcode.setRotation(1);
		LabelFormatBSI sent = format(3, "FL job", at(LabelFieldConstants.getVariableFieldBSIFromFN(7, 3), 10, 20),
				barcode, at(LabelFieldGraphic.getGraphicBSIFromIndex(3), 5, 5),
				at(LabelFieldPgmText.getProgrammableTextBSIFromFN(3, 3), 60, 20));
		selectNewCategoryWith("FL source", sent);
		File file = new File(DIR, "fljob.000");
		export(file, () -> ScaleFileWriteOps.exportSTFormatsToFile(SmartUtils.getLabelFormatsFromTree(3), 3));

		// Read back into a new category named by the whole file name, extension included.
		LabelFormatBSI back = formatIn(importBack(file, pb -> ScaleFileReadOps.importSTFileToUI(3, pb)), "fljob.000");
		// Compares position, size, font size, rotation (1 on the barcode), both justifications,
		// kerning and leading, plus the text of the type 3 field.
		assertSameFields(sent, back, (fm, f) -> where(f) + " size " + f.getWidth() + "x" + f.getHeight() + " font " + f.getFont_size()
				+ " turn " + f.getRotation() + " just " + f.getH_just() + f.getV_just() + " spacing " + f.getKerning() + ","
				+ f.getLeading() + pgmText(fm, f));

		// an FL5 format's file reads back as FL5 (format type 8), not FL4
		LabelFormatBSI fl5 = format(8, "FL5 job", at(LabelFieldConstants.getVariableFieldBSIFromFN(7, 8), 10, 20));
		selectNewCategoryWith("FL5 source", fl5);
		File fl5File = new File(DIR, "fl5job.000");
		export(fl5File, () -> ScaleFileWriteOps.exportSTFormatsToFile(SmartUtils.getLabelFormatsFromTree(8), 8));
		LabelFormatBSI fl5Back = formatIn(importBack(fl5File, pb -> ScaleFileReadOps.importSTFileToUI(8, pb)), "fl5job.000");
		assertNotNull("format imported", fl5Back);
		assertEquals(8, fl5Back.getFormatType());
	}

	@Test
	public void ucFormatToFileAndBack() throws Exception {
		// Made current before the field factories run, as in the FL test.
		SmartLabelApp.currentFormatType = 5;
		LabelFieldBSI barcode = at(LabelFieldConstants.getVariableFieldBSIFromFN(17, 5), 90, 40);
		// Set so that the comparison covers the barcode format and text print values the UC file
		// keeps.
		barcode.setBarcode_format("2PPPPPCCCCC");
		barcode.setBarcode_text_Print(1);
		LabelFieldBSI graphic = LabelFieldGraphicImage.getGraphicImageBSIFromFN(LabelFieldGraphicImage.FN_FORMAT_GRAPHIC, 5);
		// Only the path travels: no uc.bmp is written, and this graphic field stays at its factory
		// position.
		graphic.setGraphicPath(new File(DIR, "uc.bmp").getAbsolutePath());
		LabelFormatBSI sent = format(5, "UC job", at(LabelFieldConstants.getVariableFieldBSIFromFN(18, 5), 10, 20), barcode,
				at(LabelFieldGraphic.getGraphicBSIFromIndex(1), 5, 5), graphic,
				at(LabelFieldPgmText.getProgrammableTextBSIFromFN(24, 5), 60, 20));
		// Entry 24 of the programmable texts matches the number of the programmable-text field, so
		// pgmText compares this text.
		sent.updatePgmTextList("OUR OWN TEXT", 24);
		selectNewCategoryWith("UC source", sent);
		File file = new File(DIR, "ucjob.uc");
		export(file, () -> ScaleFileWriteOps.exportUCFormatsToFile(SmartUtils.getLabelFormatsFromTree(5), 5));

		// The UC import names the category after the file without its .uc extension.
		LabelFormatBSI back = formatIn(importBack(file, pb -> ScaleFileReadOps.importUCFileInToUI(5, pb)), "ucjob");
		assertSameFields(sent, back, (fm, f) -> where(f) + " size " + f.getWidth() + "x" + f.getHeight() + " font " + f.getFontname()
				+ f.getFont_size() + " barcode " + f.getBarcode_format() + f.getBarcode_text_Print() + graphic(f)
				+ pgmText(fm, f));
	}

	@Test
	public void impactFormatWithGraphicToFileAndBack() throws Exception {
		// A real 24x8 bitmap in the format graphics folder, as the packed .img file checked below
		// must hold it.
		File bmp = new File("res/Format Graphics", "impactlogo.bmp");
		ImageIO.write(new BufferedImage(24, 8, BufferedImage.TYPE_INT_RGB), "bmp", bmp);
		SmartLabelApp.currentFormatType = 6;
		LabelFieldBSI barcode = at(LabelFieldConstants.getVariableFieldBSIFromFN(17, 6), 90, 40);
		barcode.setBarcode_type(2);
		barcode.setBarcode_format("2PPPPPCCCCC");
		LabelFieldBSI graphic = at(LabelFieldGraphicImage.getGraphicImageBSIFromFN(4, 6), 30, 30);
		graphic.setGraphicPath(bmp.getAbsolutePath());
		LabelFormatBSI sent = format(6, "Impact job", at(LabelFieldConstants.getVariableFieldBSIFromFN(18, 6), 10, 20), barcode,
				at(LabelFieldGraphic.getGraphicBSIFromIndex(3), 5, 5), graphic,
				at(LabelFieldPgmText.getProgrammableTextBSIFromFN(24, 6), 60, 20));
		sent.updatePgmTextList("OUR OWN TEXT", 24);
		selectNewCategoryWith("Impact source", sent);
		File file = new File(DIR, "impactjob.xml");
		export(file, () -> ScaleFileWriteOps.exportUCFormatsToFile(SmartUtils.getLabelFormatsFromTree(6), 6));
		// The .img written beside the .xml must be longer than the bitmap alone.
		assertTrue("graphics beside the file", new File(DIR, "impactjob.img").length() > bmp.length());
		// Deleted before the import, so its reappearance at the end shows the import unpacked it
		// from the .img.
		bmp.delete();

		LabelFormatBSI back = formatIn(importBack(file, pb -> ScaleFileReadOps.importImpactFileInToUI(6, pb)), "impactjob");
		assertSameFields(sent, back, (fm, f) -> where(f) + " font " + f.getFontname() + " barcode " + f.getBarcode_type()
				+ f.getBarcode_format() + graphic(f) + pgmText(fm, f));
		assertTrue("graphic unpacked", bmp.length() > 0);
	}

	/**
	 * Each imported format is selected and its fields are added to the selection, so the
	 * selection must change on the event thread alone, where nothing else changes Swing's state
	 * meanwhile.
	 */
	@Test
	public void twoFormatFileImportsEveryFieldOfBothFormats() throws Exception {
		// Two formats of type 10 with three fields each, named "Impact 0" and "Impact 1".
		LabelFormatBSI[] sent = new LabelFormatBSI[2];
		for (int i = 0; i < 2; i++)
			sent[i] = format(10, "Impact " + i, at(LabelFieldConstants.getVariableFieldBSIFromFN(18, 10), 10, 20),
					at(LabelFieldConstants.getVariableFieldBSIFromFN(7, 10), 50, 20),
					at(LabelFieldConstants.getVariableFieldBSIFromFN(6, 10), 90, 20));
		selectNewCategoryWith("Two formats", sent);
		File file = new File(DIR, "twoformats.xml");
		export(file, () -> ScaleFileWriteOps.exportUCFormatsToFile(SmartUtils.getLabelFormatsFromTree(10), 10));
		// Started before the import; the list it returns must still be empty after it.
		List<String> offTheEventThread = Swing.selectionsOffTheEventThread(SmartLabelTree.getCustomFormatsTree());

		SmartLabelCategoryNode back = importBack(file, pb -> ScaleFileReadOps.importImpactFileInToUI(10, pb));
		assertEquals("selections made off the event thread", new ArrayList<String>(), offTheEventThread);
		// Both formats land in one category in file order, and each is compared field by field by
		// position only.
		assertEquals(2, back.getChildCount());
		for (int i = 0; i < 2; i++)
			assertSameFields(sent[i], ((LabelFormatTreeNode) back.getChildAt(i)).getLformatBSI(), (fm, f) -> where(f));
	}

	@Test
	public void basicFormatToFileAndBack() throws Exception {
		// Each field is made from the first Basic model component of its kind; the shape is the
		// first rectangle found.
		LabelFormatBSI sent = format(9, "Basic job",
				at(LabelFieldConstants.getBasicLegendVariableBSI(basic(c -> c.getTextField() != null)), 16, 24),
				at(BasicLabelFieldBarcode.getBarcodeBSIFrom(basic(c -> c.getBarcodeField() != null)), 80, 40),
				at(BasicLabelFieldGeometricShapes.getGeomentricShapesBSIFrom(basic(c -> c.getGeometricField() != null
						&& "Rectangle".equals(c.getGeometricField().getGeometricShape()))), 8, 8),
				at(BasicLabelFieldGraphicImage.getGraphicImageBSIFrom(basic(c -> c.getImageField() != null)), 40, 48));
		selectNewCategoryWith("Basic source", sent);
		File file = new File(DIR, "basicjob.xml");
		export(file, () -> ScaleFileWriteOps.exportBasicFormatsToFile(SmartUtils.getLabelFormatsFromTree(9), 9));

		LabelFormatBSI back = formatIn(importBack(file, pb -> ScaleFileReadOps.importBasicFileInToUI(9, pb)), "basicjob");
		// Only type 8 fields add their text; barcode id, shape, image type and source are compared
		// for every field.
		assertSameFields(sent, back, (fm, f) -> where(f) + " text "
				+ (f.field_type == 8 ? f.getComponent().getTextField().getText() : "") + " barcode " + f.getBarcodeID()
				+ " shape " + f.getGeoShape() + " image " + f.getImageType() + f.getSource());
	}

	@Test
	public void slxTreeMergedBack() throws Exception {
		LabelFormatBSI sent = format(9, "SLX job",
				at(LabelFieldConstants.getBasicLegendVariableBSI(basic(c -> c.getTextField() != null)), 16, 24),
				at(BasicLabelFieldBarcode.getBarcodeBSIFrom(basic(c -> c.getBarcodeField() != null)), 80, 40),
				at(BasicLabelFieldGeometricShapes.getGeomentricShapesBSIFrom(basic(c -> c.getGeometricField() != null)), 8, 8));
		selectNewCategoryWith("SLX source", sent);
		File file = new File(DIR, "tree.slx");
		// Writes the whole custom tree to tree.slx, including the categories earlier tests left in
		// it.
		ReadWriteOps.saveCustomFormatsTree(file.getAbsolutePath(), false);

		// The SLX import adds one category named after the file, and the saved tree's categories
		// are looked for inside it.
		SmartLabelCategoryNode merged = importBack(file, pb -> ScaleFileReadOps.importSLXFileInToUI(99, pb));
		assertEquals("tree.slx", merged.toString());
		SmartLabelCategoryNode source = null;
		// Searched by name; with several "SLX source" categories, the loop keeps the last one.
		for (int i = 0; i < merged.getChildCount(); i++)
			if (merged.getChildAt(i).toString().equals("SLX source"))
				source = (SmartLabelCategoryNode) merged.getChildAt(i);
		assertNotNull("source category merged", source);
		assertSameFields(sent, formatIn(source, "SLX source"), (fm, f) -> where(f) + " size " + f.getWidth() + "x" + f.getHeight()
				+ " text " + (f.field_type == 8 ? f.getComponent().getTextField().getText() : "") + " barcode " + f.getBarcodeID()
				+ " shape " + f.getGeoShape());
	}

	@Test
	public void embeddedExportThatCannotBeWrittenSaysSo() throws Exception {
		// saving FL formats onto a folder's name wrote nothing and said nothing
		selectNewCategoryWith("FL unwritable", format(3, "FL fail", at(LabelFieldConstants.getVariableFieldBSIFromFN(7, 3), 10, 20)));
		// A folder carrying a format file's name, so the chosen path exists but cannot be written
		// as a file.
		File folder = new File(DIR, "folder.000");
		folder.mkdirs();
		chooserAnswer = folder;
		// Started on the event thread with invokeLater, leaving this thread free to wait for the
		// chooser and watch the dialogs.
		SwingUtilities.invokeLater(() -> ScaleFileWriteOps.exportSTFormatsToFile(SmartUtils.getLabelFormatsFromTree(3), 3));
		// Spins until answerChooser has taken the answer, so the watcher below starts only after
		// the chooser is gone.
		while (chooserAnswer != null)
			Thread.sleep(20);
		try (DialogWatcher watcher = new DialogWatcher()) { // "Yes" to the chooser's question whether to replace it
			// Waits up to 20 seconds for the write-failure message.
			boolean said = watcher.waitFor(LangResource.getString("formatFileWrFail"), 20000);
			assertTrue("dialogs seen: " + watcher.seen(), said);
		}
		// the free licence's SLX import refuses a tree with FL formats, so the category goes again
		SwingUtilities.invokeAndWait(() -> {
			SmartLabelTree tree = SmartLabelTree.getCustomFormatsTree();
			SmartLabelRootNode root = (SmartLabelRootNode) tree.getModel().getRoot();
			((javax.swing.tree.DefaultTreeModel) tree.getModel()).removeNodeFromParent((SmartLabelCategoryNode) root.getLastChild());
		});
	}

	@Test
	public void impactExportWithAnUnreadableGraphicSaysSo() throws Exception {
		// a graphic that is no picture gave a broken .img beside the file, and no message
		File bmp = new File("res/Format Graphics", "broken.bmp");
		// Plain text under a .bmp name, so ImageIO cannot read it as a picture.
		Files.write(bmp.toPath(), "not a picture".getBytes("UTF-8"));
		LabelFieldBSI graphic = at(LabelFieldGraphicImage.getGraphicImageBSIFromFN(4, 6), 30, 30);
		graphic.setGraphicPath(bmp.getAbsolutePath());
		selectNewCategoryWith("Impact broken graphic", format(6, "Impact broken", graphic));
		// Set directly instead of through export(), which asserts a written file.
		chooserAnswer = new File(DIR, "brokengraphic.xml");
		SwingUtilities.invokeLater(() -> ScaleFileWriteOps.exportUCFormatsToFile(SmartUtils.getLabelFormatsFromTree(6), 6));
		while (chooserAnswer != null)
			Thread.sleep(20);
		try (DialogWatcher watcher = new DialogWatcher()) {
			boolean said = watcher.waitFor(LangResource.getString("formatFileWrFail"), 20000);
			assertTrue("dialogs seen: " + watcher.seen(), said);
		}
		// Removed so that no unreadable bitmap stays in the format graphics folder.
		bmp.delete();
	}

	@Test
	public void ucFileWithAShortTextLineLeavesTheNextFileToImport() throws Exception {
		// a UC file whose programmable-text line holds few texts stopped the import of the file chosen with it
		selectNewCategoryWith("UC short texts", format(5, "UC short", at(LabelFieldConstants.getVariableFieldBSIFromFN(18, 5), 10, 20)));
		// Two files with the same content; the second must still import after the first one's
		// short line.
		File first = new File(DIR, "ucshort1.uc"), second = new File(DIR, "ucshort2.uc");
		// The export gives a UC file for one format; its second line, index 1, is then replaced
		// with just two texts.
		export(first, () -> ScaleFileWriteOps.exportUCFormatsToFile(SmartUtils.getLabelFormatsFromTree(5), 5));
		List<String> lines = Files.readAllLines(first.toPath());
		lines.set(1, "Fresh,Today");
		Files.write(first.toPath(), lines);
		Files.write(second.toPath(), lines);
		SmartLabelRootNode root = (SmartLabelRootNode) SmartLabelTree.getCustomFormatsTree().getModel().getRoot();
		int before = root.getChildCount();
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> { // both files chosen at once, as the import's file chooser allows
			SmartLabelTree.getCustomFormatsTree().setSelectionPath(new TreePath(root));
			// Both paths go straight to the reader in one call, as a multiple selection in the
			// chooser would hand them, so no chooser answer is needed.
			ScaleFileReadOps.refreshUIWithFile(new String[] { first.getAbsolutePath(), second.getAbsolutePath() }, 5,
					new HandleProgressBar(true, LangResource.getString("ImpfileData")));
			done.countDown();
		});
		assertTrue("import ended, showing: " + showingDialogs(), done.await(30, TimeUnit.SECONDS));
		// One category for the whole call, holding a format from each of the two files.
		assertEquals(before + 1, root.getChildCount());
		assertEquals("formats of both files in " + root.getLastChild(), 2, root.getLastChild().getChildCount());
	}

	@Test
	public void wrongKindOfFileGetsTheReadersMessage() throws Exception {
		File text = new File(DIR, "wrong.txt");
		// A plain text file and a well-formed XML file with an unexpected root element; neither is
		// a label format file.
		Files.write(text.toPath(), "not a label format\r\n".getBytes("UTF-8"));
		File xml = new File(DIR, "wrong.xml");
		try (FileOutputStream out = new FileOutputStream(xml)) {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<nothing/>\n".getBytes("UTF-8"));
		}
		// Each reader gets a file it does not accept and must show its own message, in turn the
		// ST, UC (with the XML), Impact, Basic and SLX readers.
		assertMessage(text, pb -> ScaleFileReadOps.importSTFileToUI(3, pb), LangResource.getString("SLsuppIOnlyFL02LB"));
		assertMessage(xml, pb -> ScaleFileReadOps.importUCFileInToUI(5, pb), LangResource.getString("importFailed_1"));
		// The Impact reader's message is matched as a literal, not as a language resource.
		assertMessage(text, pb -> ScaleFileReadOps.importImpactFileInToUI(6, pb), "Invalid labelformatpack");
		assertMessage(text, pb -> ScaleFileReadOps.importBasicFileInToUI(9, pb), LangResource.getString("invalidFileFormat"));
		assertMessage(text, pb -> ScaleFileReadOps.importSLXFileInToUI(99, pb), LangResource.getString("invalidFileFormat"));
	}

	private static void assertMessage(File file, Consumer<HandleProgressBar> importer, String message) throws Exception {
		// The reader's own chooser receives the file, and the import runs on the event thread,
		// leaving this thread to watch.
		chooserAnswer = file;
		SwingUtilities.invokeLater(() -> importer.accept(new HandleProgressBar(true, LangResource.getString("ImpfileData"))));
		// Waits until the chooser has taken the file before the watcher opens.
		while (chooserAnswer != null)
			Thread.sleep(20);
		try (DialogWatcher watcher = new DialogWatcher()) {
			// Up to 20 seconds for a dialog showing the message; the failure text lists the
			// dialogs the watcher saw.
			assertTrue(file.getName() + ": " + message + " in " + watcher.seen(), watcher.waitFor(message, 20000));
			Thread.sleep(1000); // the reader's other dialogs, if any, are closed too
		}
		Thread.sleep(300); // a closed watcher looks once more
	}
}
