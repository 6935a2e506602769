/*
 * Tests loading and saving of the custom formats tree through ReadWriteOps. Each test writes its
 * input into the "sample formats" folder, either a copy of the TreeRoundTrip.slx resource or text
 * built in place. It then opens or saves it while a DialogWatcher collects the messages shown, and
 * checks the resulting tree model, the saved file or the message. Loading replaces the custom
 * formats tree, so each test reads SmartLabelTree.getCustomFormatsTree afresh. setUp makes sure
 * currentTree exists, and the dump file path is restored after every test.
 */
package com.selvetra.smartlabel.FileOps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.selvetra.smartlabel.CurrentFormatTree;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.SmartLabel;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.testutil.DialogWatcher;
import com.selvetra.smartlabel.utils.FileFormatParser;

/**
 * Open / save of the custom formats tree (.slx) through ReadWriteOps, as File>Open and File>Save
 * run it.
 */
public class TreeOpenSaveTest {

	/**
	 * Holds the dump file in use before the test. Opening and saving change it (the first test
	 * checks it becomes the saved path), so restoreDumpFile puts this value back.
	 */
	private final String dumpFile = SmartLabel.getCurrentDumpFile();

	@Before
	public void setUp() {
		// Loading a tree needs currentTree. It is created only once and then kept for the later
		// tests.
		if (SmartLabelApp.currentTree == null)
			SmartLabelApp.currentTree = new CurrentFormatTree(); // made first, as main does
	}

	@After
	public void restoreDumpFile() {
		SmartLabel.setCurrentDumpFile(dumpFile);
	}

	/**
	 * Every test file lives in "sample formats" under the working directory, and that folder must
	 * exist for the copies and writes below.
	 */
	private static File sampleFile(String name) {
		return new File(System.getProperty("user.dir"), "sample formats" + File.separator + name);
	}

	/** A copy of the TreeRoundTrip.slx resource under the given name in the sample folder. */
	private File roundTripCopy(String name) throws Exception {
		File in = sampleFile(name);
		// REPLACE_EXISTING lets a rerun overwrite the file that an earlier run left behind.
		try (InputStream res = getClass().getResourceAsStream("TreeRoundTrip.slx")) {
			Files.copy(res, in.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return in;
	}

	/**
	 * Opens the resource tree, saves it, and opens the saved file. The checks then expect one
	 * "Meat Counter" category whose child 0 is the "Sliced" category and child 1 the "Ham Slices"
	 * format (type 9, id 7) with four child nodes.
	 */
	@Test
	public void savedTreeOpensAgainAsTheSameTree() throws Exception {
		File in = roundTripCopy("RoundTripIn.slx");
		File saved = sampleFile("RoundTripSaved.slx");
		File savedAgain = sampleFile("RoundTripSavedAgain.slx");

		try (DialogWatcher dialogs = new DialogWatcher()) {
			ReadWriteOps.constructCustomFormatsTreeFromFile(in.getAbsolutePath());
			assertEquals(0, ReadWriteOps.saveCustomFormatsTree(saved.getAbsolutePath(), false));
			ReadWriteOps.constructCustomFormatsTreeFromFile(saved.getAbsolutePath());
			// Zero messages across the open, save and reopen means no error or warning dialog
			// appeared during any of the three steps.
			assertEquals("no message while loading or saving", 0, dialogs.seen().size());
		}
		assertEquals(saved.getAbsolutePath(), SmartLabel.getCurrentDumpFile());

		TreeModel model = SmartLabelTree.getCustomFormatsTree().getModel();
		Object root = model.getRoot();
		assertEquals(1, model.getChildCount(root));
		SmartLabelCategoryNode category = (SmartLabelCategoryNode) model.getChild(root, 0);
		assertEquals("Meat Counter", category.getNodeLabel());
		assertEquals("Sliced", ((SmartLabelCategoryNode) category.getChildAt(0)).getNodeLabel());
		// Checks for fields 0, 2 and 3 follow: a bold text at left 60, barcode ID "2" and image
		// "shop.bmp".
		LabelFormatBSI format = ((LabelFormatTreeNode) category.getChildAt(1)).getLformatBSI();
		assertEquals("Ham Slices", format.getFormatname());
		assertEquals(9, format.getFormatType());
		assertEquals(7, format.getId());
		assertEquals(1, format.getLabelAutoHeight_idx());
		assertEquals(4, category.getChildAt(1).getChildCount());
		LabelFieldBSI text = format.getLabelFieldList().get(0);
		assertEquals(60, text.getLeft());
		assertEquals(1, text.getBold());
		assertEquals("2", format.getLabelFieldList().get(2).getBarcodeID());
		assertEquals("shop.bmp", format.getLabelFieldList().get(3).getImage());

		// a second save of the reopened tree writes the same file
		ReadWriteOps.saveCustomFormatsTree(savedAgain.getAbsolutePath(), false);
		// Reopening the saved tree and saving it again must give byte-identical text, so nothing
		// is lost or altered by one load and save.
		assertEquals(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8),
				new String(Files.readAllBytes(savedAgain.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void treeFileWithABlankLineOpensWhole() throws Exception {
		// the user's custom tree did not load: parsing stopped at the blank line
		File in = sampleFile("BlankLine.slx");
		try (InputStream res = getClass().getResourceAsStream("TreeRoundTrip.slx")) {
			String text = new String(res.readAllBytes(), StandardCharsets.UTF_8);
			// replaceFirst doubles only the first newline, which puts a single blank line after
			// the file's first line. The whole tree must still load with no message.
			Files.write(in.toPath(), text.replaceFirst("\n", "\n\n").getBytes(StandardCharsets.UTF_8));
		}
		try (DialogWatcher dialogs = new DialogWatcher()) {
			ReadWriteOps.constructCustomFormatsTreeFromFile(in.getAbsolutePath());
			assertEquals("no message while loading: " + dialogs.seen(), 0, dialogs.seen().size());
		}
		TreeModel model = SmartLabelTree.getCustomFormatsTree().getModel();
		assertEquals(1, model.getChildCount(model.getRoot()));
		SmartLabelCategoryNode category = (SmartLabelCategoryNode) model.getChild(model.getRoot(), 0);
		assertEquals("Meat Counter", category.getNodeLabel());
		assertEquals(4, category.getChildAt(1).getChildCount());
	}

	@Test
	public void fieldsWithAnEmptyPresentedNameAreSavedAndOpenAgain() throws Exception {
		// the save stopped half-way ("write failed", a cut-off file), or reopening gave "Invalid file format" and an empty tree
		File in = roundTripCopy("EmptyNameIn.slx");
		File saved = sampleFile("EmptyNameSaved.slx");
		try (DialogWatcher dialogs = new DialogWatcher()) {
			ReadWriteOps.constructCustomFormatsTreeFromFile(in.getAbsolutePath());
			TreeModel model = SmartLabelTree.getCustomFormatsTree().getModel();
			LabelFormatBSI ham = ((LabelFormatTreeNode) ((SmartLabelCategoryNode) model.getChild(model.getRoot(), 0)).getChildAt(1)).getLformatBSI();
			// Entry 1 is the second language of the presented name, and entry 0 keeps
			// "Description".
			ham.getLabelFieldList().get(0).getComponent().getPresentedName().get(1).setValue(""); // written as "eng=Description,chi="
			ham.getLabelFieldList().get(1).getComponent().getPresentedName().clear(); // no presented name at all
			// The save must succeed (result 0) with both unusual names, and the reopen must give
			// no message.
			assertEquals(0, ReadWriteOps.saveCustomFormatsTree(saved.getAbsolutePath(), false));
			ReadWriteOps.constructCustomFormatsTreeFromFile(saved.getAbsolutePath());
			assertEquals("no message while saving or loading: " + dialogs.seen(), 0, dialogs.seen().size());
		}
		TreeModel model = SmartLabelTree.getCustomFormatsTree().getModel();
		LabelFormatBSI format = ((LabelFormatTreeNode) ((SmartLabelCategoryNode) model.getChild(model.getRoot(), 0)).getChildAt(1)).getLformatBSI();
		assertEquals(4, format.getLabelFieldList().size());
		assertEquals("Description", format.getLabelFieldList().get(0).getComponent().getPresentedName().get(0).getValue());
		assertEquals("", format.getLabelFieldList().get(0).getComponent().getPresentedName().get(1).getValue());
		// The cleared list must come back empty rather than gaining an entry on reload.
		assertEquals(0, format.getLabelFieldList().get(1).getComponent().getPresentedName().size());
	}

	@Test
	public void fileThatIsNotATreeGivesTheInvalidFormatMessageAndAnEmptyTree() throws Exception {
		File notATree = sampleFile("NotATree.slx");
		// The file holds semicolon-separated text, not tree markup.
		Files.write(notATree.toPath(), "Name;Price\nHam;2.50\n".getBytes(StandardCharsets.UTF_8));
		try (DialogWatcher dialogs = new DialogWatcher()) {
			ReadWriteOps.constructCustomFormatsTreeFromFile(notATree.getAbsolutePath());
			// waitFor allows up to 5000 ms for the message, which names the full path, and the
			// tree root is then left with no children.
			assertTrue(dialogs.waitFor("Invalid file format: " + notATree.getAbsolutePath(), 5000));
		}
		TreeModel model = SmartLabelTree.getCustomFormatsTree().getModel();
		assertEquals(0, model.getChildCount(model.getRoot()));
	}

	@Test
	public void underTheFreeLicenceAFileWithOtherThanBasicFormatsIsNotOpened() throws Exception {
		File ucFile = sampleFile("UCFormats.slx");
		// The file holds a single format node whose FORMAT_TYPE is 5.
		Files.write(ucFile.toPath(), ("<SMARTLABEL_FORMAT_TREE Version=\"3.6\">\n<ROOT_NODE>\n"
				+ "<FORMAT_NODE NAME=\"Cheese-ID1\" ROTATION=\"0\">\n<FORMAT_TYPE>5</FORMAT_TYPE><LABELSIZE>2W1</LABELSIZE>"
				+ "<CUSTOM_LABELSIZE>50.0W50.0</CUSTOM_LABELSIZE>\n<PROGRAMMABLE_TEXT >\n</PROGRAMMABLE_TEXT>\n</FORMAT_NODE>\n"
				+ "</ROOT_NODE>\n</SMARTLABEL_FORMAT_TREE>\n").getBytes(StandardCharsets.UTF_8));
		// The check below relies on CHF being the licence location, so this assertion fails first
		// if it is not.
		assertEquals("CHF", SmartLabelApp.LOCATION_LICENSE_INFO);
		try (DialogWatcher dialogs = new DialogWatcher()) {
			// what File>Open does with the chosen file before loading it
			String fileToOpen = new FileFormatParser().ChkIsFileValid(ucFile.getAbsolutePath());
			// ChkIsFileValid refuses the file and returns the path of NewTreeDump.slx in the same
			// folder, then shows a message that starts with the file's name.
			assertEquals(sampleFile("NewTreeDump.slx").getAbsolutePath(), fileToOpen);
			assertTrue(dialogs.waitFor("The file UCFormats.slx", 1000));
		}
	}
}
