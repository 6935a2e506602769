package com.selvetra.smartlabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
 * What a selection in the format trees makes the selected format: a custom format, the format of
 * a selected field; nothing for a category, nor for a (read-only) default format. The program is
 * started, and its custom tree holds TreeRoundTrip.slx.
 */
public class TreeSelectionTest {

	private SmartLabelTree tree;
	private SmartLabelTreeSelectionListener listener = SmartLabelTreeSelectionListener.getInstance();
	private final String dumpFile = SmartLabel.getCurrentDumpFile();

	/** The program as it starts; the loading below is watched by the test's own watcher. */
	@BeforeClass
	public static void startProgram() throws Exception {
		MainWindowJobsTest.startProgram();
		MainWindowJobsTest.stopWatching();
	}

	@Before
	public void loadTree() throws Exception {
		File file = new File(System.getProperty("user.dir"), "sample formats" + File.separator + "TreeSelection.slx");
		try (InputStream res = getClass().getResourceAsStream("/com/selvetra/smartlabel/FileOps/TreeRoundTrip.slx")) {
			Files.copy(res, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		try (DialogWatcher dialogs = new DialogWatcher()) {
			MainWindowJobsTest.edt(() -> ReadWriteOps.constructCustomFormatsTreeFromFile(file.getAbsolutePath()));
			assertEquals("no message while loading", 0, dialogs.seen().size());
		}
		// the front panel's addCustomTreeSelectionListener has added the listener at start
		tree = SmartLabelTree.getCustomFormatsTree();
	}

	@After
	public void restoreDumpFile() {
		SmartLabel.setCurrentDumpFile(dumpFile);
		SmartProperties.saveLocalProperties(); // the program may have saved the loaded file as its start file
	}

	private static void select(SmartLabelTree tree, DefaultMutableTreeNode node) throws Exception {
		MainWindowJobsTest.edt(() -> tree.setSelectionPath(new TreePath(node.getPath())));
	}

	@Test
	public void selectedFormatFollowsTheCustomTreeOnly() throws Exception {
		DefaultMutableTreeNode meat = (DefaultMutableTreeNode) tree.getModel().getRoot();
		meat = (DefaultMutableTreeNode) meat.getChildAt(0);
		LabelFormatTreeNode ham = (LabelFormatTreeNode) meat.getChildAt(1);

		select(tree, (DefaultMutableTreeNode) ham.getChildAt(1));
		assertSame(ham, listener.getSelectedFormat());
		assertSame(tree, SmartLabelApp.currentTree.getCurrentlySelectedTree());

		select(tree, meat);
		assertNull(listener.getSelectedFormat());
		select(tree, ham);
		assertSame(ham, listener.getSelectedFormat());

		SmartLabelTree defaults = SmartLabelTree.getDefaultFormatsTree();
		DefaultMutableTreeNode defaultFormat = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) defaults.getModel()
				.getRoot()).getChildAt(0).getChildAt(0);
		select(defaults, defaultFormat);
		assertNull(listener.getSelectedFormat());
		assertTrue(SmartEditor.getInstance().editor_disabled);
		assertSame(defaults, SmartLabelApp.currentTree.getCurrentlySelectedTree());

		// a click back on the custom tree shows its unchanged selection again
		MainWindowJobsTest.edt(() -> listener.updateTreeSelection(tree, (String) null));
		assertSame(ham, listener.getSelectedFormat());
		assertFalse(SmartEditor.getInstance().editor_disabled);
		assertSame(tree, SmartLabelApp.currentTree.getCurrentlySelectedTree());
	}
}
