package com.selvetra.smartlabel.FileOps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.tree.TreeModel;

import org.junit.Test;

import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.SmartLabel;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.testutil.DialogWatcher;

/**
 * Open / save of the custom formats tree (.slx) through ReadWriteOps, as File>Open and File>Save
 * run it.
 */
public class TreeOpenSaveTest {

	private static File sampleFile(String name) {
		return new File(System.getProperty("user.dir"), "sample formats" + File.separator + name);
	}

	@Test
	public void savedTreeOpensAgainAsTheSameTree() throws Exception {
		File in = sampleFile("RoundTripIn.slx");
		try (InputStream res = getClass().getResourceAsStream("TreeRoundTrip.slx")) {
			Files.copy(res, in.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		File saved = sampleFile("RoundTripSaved.slx");
		File savedAgain = sampleFile("RoundTripSavedAgain.slx");

		try (DialogWatcher dialogs = new DialogWatcher()) {
			ReadWriteOps.constructCustomFormatsTreeFromFile(in.getAbsolutePath());
			assertEquals(0, ReadWriteOps.saveCustomFormatsTree(saved.getAbsolutePath(), false));
			ReadWriteOps.constructCustomFormatsTreeFromFile(saved.getAbsolutePath());
			assertEquals("no message while loading or saving", 0, dialogs.seen().size());
		}
		assertEquals(saved.getAbsolutePath(), SmartLabel.getCurrentDumpFile());

		TreeModel model = SmartLabelTree.getCustomFormatsTree().getModel();
		Object root = model.getRoot();
		assertEquals(1, model.getChildCount(root));
		SmartLabelCategoryNode category = (SmartLabelCategoryNode) model.getChild(root, 0);
		assertEquals("Meat Counter", category.getNodeLabel());
		assertEquals("Sliced", ((SmartLabelCategoryNode) category.getChildAt(0)).getNodeLabel());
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
		assertEquals(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8),
				new String(Files.readAllBytes(savedAgain.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void fileThatIsNotATreeGivesTheInvalidFormatMessageAndAnEmptyTree() throws Exception {
		File notATree = sampleFile("NotATree.slx");
		Files.write(notATree.toPath(), "Name;Price\nHam;2.50\n".getBytes(StandardCharsets.UTF_8));
		try (DialogWatcher dialogs = new DialogWatcher()) {
			ReadWriteOps.constructCustomFormatsTreeFromFile(notATree.getAbsolutePath());
			assertTrue(dialogs.waitFor("Invalid file format: " + notATree.getAbsolutePath(), 5000));
		}
		TreeModel model = SmartLabelTree.getCustomFormatsTree().getModel();
		assertEquals(0, model.getChildCount(model.getRoot()));
	}
}
