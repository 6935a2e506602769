package com.selvetra.smartlabel.testutil;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import com.selvetra.smartlabel.CurrentFormatTree;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelFrameMenu;
import com.selvetra.smartlabel.SmartLabelFrontPanel;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.FileOps.LoadBasicScaleComponents;
import com.selvetra.smartlabel.editor.BasicPropertiesPane;
import com.selvetra.smartlabel.editor.CommonPropertiesPane;

/** For tests that run jobs without the main window. */
public final class ProgramParts {

	private ProgramParts() {
	}

	/**
	 * What SmartLabelApp.main does before the jobs can run: the tree file, the Basic components,
	 * the trees, the main window's panel and its menu.
	 */
	public static void build() throws Exception {
		// The tree file is written with an empty root only when missing; the "sample formats"
		// directory must already exist.
		File dump = new File("sample formats", "NewTreeDump.slx");
		if (!dump.exists())
			Files.write(dump.toPath(), ("<SMARTLABEL_FORMAT_TREE Version=\"3.6\">\n<ROOT_NODE>\n</ROOT_NODE>\n"
					+ "</SMARTLABEL_FORMAT_TREE>\n").getBytes("UTF-8"));
		// The components are loaded before their DAO is handed to the application.
		LoadBasicScaleComponents.getInstance();
		SmartLabelApp.setBscDAO(LoadBasicScaleComponents.getComponentDAO());
		// Any modal dialog shown while the parts are built is answered; the watcher stops when the
		// block ends.
		try (DialogWatcher startup = new DialogWatcher()) {
			// The trees, panel and menu are Swing components, so they are built on the event
			// thread.
			SwingUtilities.invokeAndWait(() -> {
				SmartLabelApp.currentTree = new CurrentFormatTree();
				SmartLabelApp.currentTree.setCurrentlySelectedTree(SmartLabelTree.getCustomFormatsTree());
				SmartLabelApp.slFrontPanel = new SmartLabelFrontPanel(CommonPropertiesPane.getInstance(),
						BasicPropertiesPane.getInstance());
				SmartLabelApp.slFrameMenu = new SmartLabelFrameMenu();
			});
		}
	}
}
