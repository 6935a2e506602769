/*
 * Runs the Impact V101 export and import tasks and the Impact print preview end to end.
 * startProgram builds the trees and main window once. setUp selects the custom tree and writes the
 * deli.bmp graphic before each test. Each test connects to a fresh ImpactScale listening on a
 * local port, builds a "Deli" format with deli, and adds and selects it with selectInNewCategory.
 * It then starts ActualTask through start and waits for a status text or a dialog. tearDown closes
 * every scale and preview frame opened.
 */
package com.selvetra.smartlabel.Impact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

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
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphicImage;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.ImportExport.ActualTask;
import com.selvetra.smartlabel.PrintPreview.PrintPreview;
import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.ScaleConfigDetails;
import com.selvetra.smartlabel.testutil.DialogWatcher;
import com.selvetra.smartlabel.testutil.ProgramParts;
import com.selvetra.smartlabel.testutil.Swing;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

import standin.impact.ImpactScale;

/**
 * The Impact scale jobs as the Import/Export dialog's scale options start them (ActualTask with the
 * option the dispatchers pass for Impact and Impact V101), against the stand-in Impact scale on
 * 127.0.0.1, and the Impact print preview with the stand-in renderer. The format is "Deli": a
 * description text, an EAN13 barcode and (for V101) a format graphic.
 */
public class ImpactScaleJobsTest {

	/**
	 * Path is relative to the working directory. setUp rewrites the file before each test, and the
	 * import test deletes it to prove the import writes it back.
	 */
	private static final String GRAPHIC = "res" + File.separator + "Format Graphics" + File.separator + "deli.bmp";

	private SmartLabelTree tree;
	/**
	 * Collects every scale connected during a test, so tearDown can close them all.
	 */
	private final List<ImpactScale> scales = new ArrayList<ImpactScale>();

	/** What SmartLabelApp.main does before the jobs can run: the trees and the main window's panel. */
	@BeforeClass
	public static void startProgram() throws Exception {
		ProgramParts.build();
	}

	@Before
	public void setUp() throws Exception {
		// The tasks act on the currently selected tree, so each test works on the custom formats
		// tree.
		tree = SmartLabelTree.getCustomFormatsTree();
		SmartLabelApp.currentTree.setCurrentlySelectedTree(tree);
		// Writes a 40x24 one-bit image with a filled 20x10 rectangle as BMP, giving the graphic
		// field a real file to send.
		BufferedImage logo = new BufferedImage(40, 24, BufferedImage.TYPE_BYTE_BINARY);
		logo.getGraphics().fillRect(4, 4, 20, 10);
		ImageIO.write(logo, "bmp", new File(GRAPHIC));
	}

	@After
	public void tearDown() throws Exception {
		for (ImpactScale scale : scales)
			scale.close();
		// Frames are disposed on the event thread. The title prefix matches a preview of any
		// format name.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Frame f : Frame.getFrames())
					if (f.getTitle().startsWith("Preview Impact Label"))
						f.dispose();
			}
		});
	}

	/** A new stand-in scale, made the single connection as ScaleConfigDlg stores it. */
	private ImpactScale connectToNewScale() throws Exception {
		ImpactScale scale = new ImpactScale();
		scales.add(scale);
		ConnectionDetails cd = new ConnectionDetails();
		// The scale listens on a port of its own choosing, and listen returns it for the
		// connection details.
		cd.ethSettings.setPort(scale.listen(0));
		// Storing the details in both places makes each new scale replace the previous connection.
		ScaleConfigDetails.getInstance().setConnectionDetails(cd);
		ConnectionDetails.cdetails = cd;
		return scale;
	}

	private static LabelFormatBSI deli(int formatType, boolean withGraphic) {
		LabelFormatBSI format = new LabelFormatBSI(formatType);
		format.setFormatname("Deli");
		LabelFieldBSI text = LabelFieldConstants.getVariableFieldBSIFromFN(18, formatType);
		text.setTop(100);
		text.setLeft(50);
		format.addLabelFieldBSI(text);
		LabelFieldBSI barcode = LabelFieldConstants.getVariableFieldBSIFromFN(LabelFieldConstants.FN_BARCODE, formatType);
		barcode.setTop(300);
		barcode.setLeft(60);
		// With barcode type 2, the first test expects the exported format to carry the EAN13 type.
		barcode.setBarcode_type(2);
		barcode.setBarcode_format("2PPPPPCVVVVVC");
		barcode.setBarcode_text_Print(1);
		format.addLabelFieldBSI(barcode);
		if (withGraphic) {
			// The graphic field points at the BMP written in setUp.
			LabelFieldBSI graphic = LabelFieldGraphicImage.getGraphicImageBSIFromFN(4, formatType);
			graphic.setTop(20);
			graphic.setLeft(300);
			graphic.setGraphicPath(GRAPHIC);
			format.addLabelFieldBSI(graphic);
		}
		return format;
	}

	/** Adds the format to a new category of the custom tree and selects it. */
	private void selectInNewCategory(LabelFormatBSI format) throws Exception {
		ArrayList<LabelFormatBSI> formats = new ArrayList<LabelFormatBSI>();
		formats.add(format);
		// Builds a "Counter" category holding the one format. Insertion and selection run through
		// invokeAndWait, so the tree is updated before the task starts, and the selected format is
		// the one the export sends.
		final SmartLabelCategoryNode category = SmartUtils.getCategoryNodeFromFormats(formats, "Counter",
				format.getFormatType());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SmartUtils.insertNodeIntoTree(category);
				tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) category.getFirstChild()).getPath()));
			}
		});
	}

	private void selectRoot() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Selecting the root before import lets the test expect the imported category as
				// the root's last child.
				tree.setSelectionPath(new TreePath(((SmartLabelRootNode) tree.getModel().getRoot()).getPath()));
			}
		});
	}

	/** Starts the task as the dispatchers do, without showing the (modal) progress screen. */
	private static ProgressScreenDgl start(int option) {
		// The screen is never shown. The task writes its progress into getstatus_ta, which
		// waitForStatus polls.
		ProgressScreenDgl pScreen = new ProgressScreenDgl();
		ActualTask.invokeProcess(option, pScreen);
		return pScreen;
	}

	private static String waitForStatus(ProgressScreenDgl pScreen, String fragment) throws InterruptedException {
		// Polls every 50 ms for up to 30 s. The text is returned even on timeout, so the caller's
		// assertion reports what the status said.
		long end = System.currentTimeMillis() + 30000;
		while (!pScreen.getstatus_ta().getText().contains(fragment) && System.currentTimeMillis() < end)
			Thread.sleep(50);
		return pScreen.getstatus_ta().getText();
	}

	private static void export(int option, String rebootAnswer) throws InterruptedException {
		// The watcher answers the reboot question with rebootAnswer, and the first message seen
		// must be that question.
		try (DialogWatcher dialogs = new DialogWatcher(rebootAnswer)) {
			String status = waitForStatus(start(option), LangResource.getString("expComplete"));
			assertTrue(status, status.contains(LangResource.getString("expComplete")));
			assertTrue(dialogs.seen().get(0).contains(LangResource.getString("rebootScaleSending")));
		}
		Thread.sleep(200); // the exporter sends its EOT and closes
	}

	@Test
	public void exportSendsTheFormatsTheirGraphicsAndRebootsOnlyWhenAsked() throws Exception {
		ImpactScale first = connectToNewScale();
		selectInNewCategory(deli(11, true));
		export(ActualTask.UCST_EXPORT_IMPACTV101TOSCALE, "Yes");
		assertTrue(first.getActiveLabelFormat().contains("<formatname>Deli</formatname>"));
		assertTrue(first.getActiveLabelFormat().contains("<type>EAN13</type>"));
		// Reads the graphics data the scale received as UTF-16LE and expects the graphic's file
		// name in it.
		assertTrue(new String(first.getGraphics(), "UTF-16LE").contains("deli.bmp"));
		assertEquals(1, first.getReboots());

		// a format without graphics to another scale: no graphics file, and no reboot with "No"
		ImpactScale second = connectToNewScale();
		selectInNewCategory(deli(11, false));
		export(ActualTask.UCST_EXPORT_IMPACTV101TOSCALE, "No");
		assertTrue(second.getActiveLabelFormat().contains("<formatname>Deli</formatname>"));
		assertNull(second.getGraphics());
		assertEquals(0, second.getReboots());
	}

	@Test
	public void importBringsAnExportedFormatBackIntoANewCategory() throws Exception {
		connectToNewScale();
		LabelFormatBSI sent = deli(11, true);
		selectInNewCategory(sent);
		export(ActualTask.UCST_EXPORT_IMPACTV101TOSCALE, "No");
		// Removing the BMP here means its presence after the import shows the import recreated it
		// from the scale.
		assertTrue(new File(GRAPHIC).delete());

		selectRoot();
		SmartLabelRootNode root = (SmartLabelRootNode) tree.getModel().getRoot();
		int categories = root.getChildCount();
		// The returned list records any selection of this tree made off the event thread, and it
		// must still be empty after the import.
		List<String> offTheEventThread = Swing.selectionsOffTheEventThread(tree);
		try (DialogWatcher dialogs = new DialogWatcher()) {
			start(ActualTask.UCST_IMPORT_IMPACTV101FROMSCALE);
			assertTrue(dialogs.seen().toString(), dialogs.waitFor(LangResource.getString("lblformatImpSuccess"), 30000));
		}
		assertEquals("selections made off the event thread", new ArrayList<String>(), offTheEventThread);
		// The import must add exactly one category, named with the "import" string, whose first
		// child is the format.
		assertEquals(categories + 1, root.getChildCount());
		SmartLabelCategoryNode imported = (SmartLabelCategoryNode) root.getLastChild();
		assertEquals(LangResource.getString("import"), imported.getNodeLabel());
		LabelFormatBSI back = ((LabelFormatTreeNode) imported.getChildAt(0)).getLformatBSI();
		assertEquals("Deli", back.getFormatname());
		// fields() gives one line per field, so this compares the sent and imported fields in
		// order.
		assertEquals(fields(sent), fields(back));
		assertTrue(new File(GRAPHIC).exists());
	}

	@Test
	public void importKeepsAnExportedNonAsciiName() throws Exception {
		// a name with a letter above 0x7F came back from the scale with U+FFxx in that letter's place
		connectToNewScale();
		LabelFormatBSI sent = deli(11, false);
		// "ä" is U+00E4, above 0x7F, and the name must come back unchanged.
		sent.setFormatname("K\u00e4se");
		selectInNewCategory(sent);
		export(ActualTask.UCST_EXPORT_IMPACTV101TOSCALE, "No");
		selectRoot();
		SmartLabelRootNode root = (SmartLabelRootNode) tree.getModel().getRoot();
		try (DialogWatcher dialogs = new DialogWatcher()) {
			start(ActualTask.UCST_IMPORT_IMPACTV101FROMSCALE);
			assertTrue(dialogs.seen().toString(), dialogs.waitFor(LangResource.getString("lblformatImpSuccess"), 30000));
		}
		SmartLabelCategoryNode imported = (SmartLabelCategoryNode) root.getLastChild();
		assertEquals("K\u00e4se", ((LabelFormatTreeNode) imported.getChildAt(0)).getLformatBSI().getFormatname());
	}

	private static boolean dark(BufferedImage image, int x, int y) {
		// Reads the blue byte of the pixel and counts it as dark below 0x80, which suits the black
		// and white image drawn.
		return (image.getRGB(x, y) & 0xFF) < 0x80;
	}

	/** Each field as type, number, position, barcode type and format, graphic path. */
	private static List<String> fields(LabelFormatBSI format) {
		List<String> fields = new ArrayList<String>();
		for (Object o : format.getLabelFieldList()) {
			LabelFieldBSI f = (LabelFieldBSI) o;
			// The barcode at top 300, left 60 gives "<type>/<num> at 300,60 2 2PPPPPCVVVVVC".
			// Fields of type 6 also append their graphic path.
			fields.add(f.getFieldIdentifier().field_type + "/" + f.getFieldIdentifier().field_num + " at "
					+ f.getTop() + "," + f.getLeft() + (f.isBarcode() ? " " + f.getBarcode_type() + " "
					+ f.getBarcode_format() : "") + (f.getFieldIdentifier().field_type == 6 ? " " + f.getGraphicPath() : ""));
		}
		return fields;
	}

	@Test
	public void refusedLoginEndsExportAndImportWithTheProgramsMessages() throws Exception {
		// With login refused, the export must report "No ACK from challenge reply." and the import
		// the communicationFailed text. The "No" answer covers a reboot question if one is asked.
		connectToNewScale().setRefuseLogin(true);
		selectInNewCategory(deli(11, false));
		try (DialogWatcher dialogs = new DialogWatcher("No")) {
			String status = waitForStatus(start(ActualTask.UCST_EXPORT_IMPACTV101TOSCALE), "No ACK from challenge reply.");
			assertTrue(status, status.contains("No ACK from challenge reply."));
			String failed = LangResource.getString("communicationFailed");
			status = waitForStatus(start(ActualTask.UCST_IMPORT_IMPACTV101FROMSCALE), failed);
			assertTrue(status, status.contains(failed));
		}
	}

	@Test
	public void printPreviewShowsTheRenderersImage() throws Exception {
		final LabelFormatBSI format = deli(11, true);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The preview opens a frame titled "Preview Impact Label: " plus the format name,
				// which the loop below looks for.
				new PrintPreview(LabelFormatConstants.WIDTH_64MM, LabelFormatConstants.FORMAT_TYPE_IMPACT_V101).showPrintPreview(format);
			}
		});
		JFrame preview = null;
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && "Preview Impact Label: Deli".equals(f.getTitle()))
				preview = (JFrame) f;
		assertNotNull(preview);
		// The preview's first component is a scroll pane whose view is a JLabel with the rendered
		// image. The image is drawn into an RGB image so its pixels can be read.
		JLabel label = (JLabel) ((JScrollPane) preview.getContentPane().getComponent(0)).getViewport().getView();
		ImageIcon icon = (ImageIcon) label.getIcon();
		BufferedImage shown = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		shown.getGraphics().drawImage(icon.getImage(), 0, 0, null);
		// the renderer's box of the description field (left 40, top 80, default size 64x24), placed
		// 30 pixels in and shown at 60%: its left edge is dark, its inside light
		int y = (int) ((80 + 12) * 0.6);
		// y = (80 + 12) * 0.6 = 55.2, giving 55, the box's middle row. The edge is at (30 + 40) *
		// 0.6 = 42 and the inside at (30 + 40 + 32) * 0.6 = 61.2, giving 61, the box's horizontal
		// middle.
		assertTrue(dark(shown, (int) ((30 + 40) * 0.6), y));
		assertFalse(dark(shown, (int) ((30 + 40 + 32) * 0.6), y));
	}
}
