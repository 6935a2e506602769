/*
 * Drives tree edits in the running program by sending the same action command strings the Edit
 * menu sends, and checks the tree, the undo list and the program's selected format afterwards.
 * Before each test a fresh copy of TreeRoundTrip.slx is written as TreeEdit.slx under the working
 * directory's sample formats folder and loaded into the custom tree, so edits made by one test
 * never reach the next. Selections and commands run on the event thread through
 * MainWindowJobsTest.edt, and DialogWatchers answer or record the confirmations and messages the
 * edits raise. After each test the dump file path is put back and the local properties are saved
 * again.
 */
package com.selvetra.smartlabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.selvetra.smartlabel.FileOps.ReadWriteOps;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.testutil.DialogWatcher;

/**
 * Tree edits as the Edit menu and the import jobs run them: delete with undo, paste of an Impact
 * format (the type whose names must be unique in a category), the target category of an import,
 * and what a selection makes the selected format: a custom format, the format of a selected field;
 * nothing for a category, nor for a (read-only) default format. The tree is TreeRoundTrip.slx:
 * root > "Meat Counter" > ("Sliced",
 * format "Ham Slices" with four fields), loaded into the started program's custom tree.
 */
public class TreeEditTest {

	private SmartLabelTree tree;
	private SmartLabelRootNode root;
	private SmartLabelEditListener editListener;
	/**
	 * Captured when JUnit creates the instance for a test, which happens before loadTree runs, so
	 * it holds the path in use before this test's load.
	 */
	private final String dumpFile = SmartLabel.getCurrentDumpFile();

	/** The program as it starts; the dialogs here are answered by the tests' own watchers. */
	@BeforeClass
	public static void startProgram() throws Exception {
		// The program is started once for the whole class; each test then works on the tree loaded
		// in loadTree.
		MainWindowJobsTest.startProgram();
		MainWindowJobsTest.stopWatching();
	}

	@Before
	public void loadTree() throws Exception {
		// REPLACE_EXISTING overwrites whatever an earlier test left in TreeEdit.slx, so every test
		// starts from the unchanged resource.
		File file = new File(System.getProperty("user.dir"), "sample formats" + File.separator + "TreeEdit.slx");
		try (InputStream res = getClass().getResourceAsStream("/com/selvetra/smartlabel/FileOps/TreeRoundTrip.slx")) {
			Files.copy(res, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		try (DialogWatcher dialogs = new DialogWatcher()) {
			// Loading runs on the event thread, like the program's own load, and must show no
			// dialog at all.
			MainWindowJobsTest.edt(() -> ReadWriteOps.constructCustomFormatsTreeFromFile(file.getAbsolutePath()));
			assertEquals("no message while loading", 0, dialogs.seen().size());
		}
		tree = SmartLabelTree.getCustomFormatsTree();
		root = (SmartLabelRootNode) tree.getModel().getRoot();
		// The custom tree is made the current tree so that the edit commands and selection queries
		// act on it.
		SmartLabelApp.currentTree.setCurrentlySelectedTree(tree);
		editListener = SmartLabelEditListener.getInstance(SmartLabelApp.slFrameMenu);
	}

	@After
	public void restoreDumpFile() {
		// Loading a file can change the current dump file, so the path captured before the test is
		// restored.
		SmartLabel.setCurrentDumpFile(dumpFile);
		SmartProperties.saveLocalProperties(); // the program may have saved the loaded file as its start file
	}

	/**
	 * Swing fires selection listeners while setSelectionPath runs, so once this returns the
	 * program's selected format already reflects the new path.
	 */
	private void select(DefaultMutableTreeNode node) throws Exception {
		MainWindowJobsTest.edt(() -> tree.setSelectionPath(new TreePath(node.getPath())));
	}

	/**
	 * The listener is called directly with the tree as source and the command as the action
	 * command, just as a menu item's event would deliver it.
	 */
	private void edit(String command) throws Exception {
		MainWindowJobsTest.edt(() -> editListener.actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, command)));
	}

	@Test
	public void deletedCategoryComesBackWithItsFormatsOnUndo() throws Exception {
		// The root has one child, "Meat Counter", and this deletes it along with everything under
		// it.
		select((DefaultMutableTreeNode) root.getChildAt(0));
		try (DialogWatcher dialogs = new DialogWatcher("Yes")) {
			edit("delete");
			assertTrue(dialogs.waitFor("Are you sure you want to delete the selected category?", 1000));
		}
		assertEquals(0, root.getChildCount());
		// The last undo entry belongs to the delete just made; its file exists from the delete
		// until the undo restores it.
		UndoDetails undo = (UndoDetails) SmartLabelEditListener.undoObjects.get(SmartLabelEditListener.undoObjects.size() - 1);
		File undoFile = new File(undo.getFileName());
		assertTrue(undoFile.exists());

		// Undo must rebuild the whole subtree: "Ham Slices" back at index 1 with four field nodes,
		// its format holding four fields, and the undo file gone.
		edit("undo");
		assertEquals(1, root.getChildCount());
		SmartLabelCategoryNode category = (SmartLabelCategoryNode) root.getChildAt(0);
		assertEquals("Meat Counter", category.getNodeLabel());
		LabelFormatTreeNode format = (LabelFormatTreeNode) category.getChildAt(1);
		assertEquals("Ham Slices", format.getDisplayableText());
		assertEquals(4, format.getChildCount());
		assertEquals(4, format.getLformatBSI().getLabelFieldList().size());
		assertFalse(undoFile.exists());
	}

	@Test
	public void pasteRefusesASecondImpactFormatOfTheSameNameInACategory() throws Exception {
		SmartLabelCategoryNode meat = (SmartLabelCategoryNode) root.getChildAt(0);
		SmartLabelCategoryNode sliced = (SmartLabelCategoryNode) meat.getChildAt(0);
		// Type 10 makes this the format type whose names must be unique within a category.
		LabelFormatBSI impactBSI = new LabelFormatBSI(10);
		impactBSI.setFormatname("Roast");
		LabelFormatTreeNode roast = new LabelFormatTreeNode(impactBSI);
		// The node is added directly to the category node, not through the tree model; only its
		// path is needed for selecting it.
		meat.add(roast);
		try (DialogWatcher dialogs = new DialogWatcher()) {
			// Copying and pasting twice: the first paste succeeds into the empty "Sliced"
			// category, and the second must be refused with the message checked below.
			for (int i = 0; i < 2; i++) {
				select(roast);
				edit("copy");
				select(sliced);
				edit("paste");
			}
			assertTrue(dialogs.waitFor("A label format with this name already exists here.", 1000));
		}
		assertEquals(1, sliced.getChildCount());
		assertEquals("Roast", ((LabelFormatTreeNode) sliced.getChildAt(0)).getDisplayableText());
	}

	@Test
	public void copyAndPasteOfAFormatWithAFrameKeepsTheFrame() throws Exception {
		// the paste failed with a ClassCastException: the frame was cloned as if it were a field
		SmartLabelCategoryNode meat = (SmartLabelCategoryNode) root.getChildAt(0);
		SmartLabelCategoryNode sliced = (SmartLabelCategoryNode) meat.getChildAt(0);
		LabelFormatTreeNode ham = (LabelFormatTreeNode) meat.getChildAt(1);
		// The frame is added on the event thread before the copy; the assertions below expect the
		// pasted copy to carry it under the name "frame 1".
		MainWindowJobsTest.edt(() -> LabelFormatTreeNode.addFrameToCurrentSelection(ham));
		select(ham);
		edit("copy");
		select(sliced);
		edit("paste");
		// "Sliced" starts out empty, so exactly one child means the paste went through without an
		// exception.
		assertEquals(1, sliced.getChildCount());
		LabelFormatBSI pasted = ((LabelFormatTreeNode) sliced.getChildAt(0)).getLformatBSI();
		assertEquals("Ham Slices", pasted.getFormatname());
		assertEquals(4, pasted.getLabelFieldList().size());
		assertEquals(1, pasted.getLabelFrameList().size());
		assertEquals("frame 1", pasted.getLabelFrameList().get(0).getFrameName());
	}

	@Test
	public void importGoesToTheSelectedFormatsCategoryElseToANewCategory() throws Exception {
		SmartLabelCategoryNode meat = (SmartLabelCategoryNode) root.getChildAt(0);
		// Child 1 of "Meat Counter" is "Ham Slices", and child 2 of that is one of its fields; the
		// import target must climb from the field through its format to the category.
		select((DefaultMutableTreeNode) meat.getChildAt(1).getChildAt(2)); // a field of "Ham Slices"
		// With a selection inside a category the call returns that category and creates nothing,
		// which the unchanged child count of 1 confirms.
		assertSame(meat, tree.getSelectedRootNodeOrDefault("Import", "msg"));
		assertSame(meat, SmartLabelTree.getPreviousSelectedComponent()); // the UC and embedded imports' target
		assertEquals(1, root.getChildCount());

		select(root);
		SmartLabelCategoryNode[] created = new SmartLabelCategoryNode[1];
		// With the root selected, the call appends a new category named after its first argument,
		// so it runs on the event thread; the array carries the result out of the lambda.
		MainWindowJobsTest.edt(() -> created[0] = tree.getSelectedRootNodeOrDefault("Import", "msg"));
		assertEquals(2, root.getChildCount());
		assertSame(root.getChildAt(1), created[0]);
		assertEquals("Import", created[0].getNodeLabel());
	}

	@Test
	public void selectedFormatFollowsTheCustomTreeOnly() throws Exception {
		DefaultMutableTreeNode meat = (DefaultMutableTreeNode) tree.getModel().getRoot();
		meat = (DefaultMutableTreeNode) meat.getChildAt(0);
		LabelFormatTreeNode ham = (LabelFormatTreeNode) meat.getChildAt(1);

		// Selecting a field, here at index 1, makes its format the selected format and keeps the
		// custom tree current.
		select((DefaultMutableTreeNode) ham.getChildAt(1));
		assertSame(ham, SmartLabelTreeSelectionListener.getInstance().getSelectedFormat());
		assertSame(tree, SmartLabelApp.currentTree.getCurrentlySelectedTree());

		// A category has no format, so selecting one clears the selected format.
		select(meat);
		assertNull(SmartLabelTreeSelectionListener.getInstance().getSelectedFormat());
		select(ham);
		assertSame(ham, SmartLabelTreeSelectionListener.getInstance().getSelectedFormat());

		SmartLabelTree defaults = SmartLabelTree.getDefaultFormatsTree();
		DefaultMutableTreeNode defaultFormat = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) defaults.getModel()
				.getRoot()).getChildAt(0).getChildAt(0);
		// Selecting a default format clears the selected format, disables the editor and makes the
		// default tree the current one.
		MainWindowJobsTest.edt(() -> defaults.setSelectionPath(new TreePath(defaultFormat.getPath())));
		assertNull(SmartLabelTreeSelectionListener.getInstance().getSelectedFormat());
		assertTrue(SmartEditor.getInstance().editor_disabled);
		assertSame(defaults, SmartLabelApp.currentTree.getCurrentlySelectedTree());

		// a click back on the custom tree shows its unchanged selection again
		MainWindowJobsTest.edt(() -> SmartLabelTreeSelectionListener.getInstance().updateTreeSelection(tree, (String) null));
		assertSame(ham, SmartLabelTreeSelectionListener.getInstance().getSelectedFormat());
		assertFalse(SmartEditor.getInstance().editor_disabled);
		assertSame(tree, SmartLabelApp.currentTree.getCurrentlySelectedTree());
	}
}
