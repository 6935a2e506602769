/*
 * Starts the program once per JVM through SmartLabelApp.main and drives its main window the way a
 * user would. Helpers find menu items, toolbar buttons and popup items by component name and click
 * them through invokeAndWait, so each job has run before the next assertion. Modal dialogs are
 * answered by the shared DialogWatcher in dialogs: a test queues its answer before the click that
 * opens the dialog and afterwards checks with waitFor which dialog was seen. Most tests add their
 * own category under the custom tree's root, so the tree grows from test to test and counts are
 * checked against a value taken before. Tests that change the scale type, licence location or
 * Impact setting put it back at their end.
 */
package com.selvetra.smartlabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.editor.FormatEditor;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.testutil.DialogWatcher;
import com.selvetra.smartlabel.testutil.Swing;
import com.selvetra.smartlabel.utils.HandleProgressBar;

/**
 * The main window's jobs, run from the program's start as a user runs them: menu items, toolbar
 * buttons and keys are clicked or sent, and dialogs are answered by a DialogWatcher. The .slx file
 * jobs and Exit are in MainWindowFileJobsTest.
 */
public class MainWindowJobsTest {

	/**
	 * Shared with MainWindowFileJobsTest, which closes it and puts a fresh watcher here around its
	 * file choosers.
	 */
	static DialogWatcher dialogs;
	/**
	 * The custom formats tree, taken once the frame shows; the helpers select in it and drop on
	 * it.
	 */
	static SmartLabelTree tree;

	/**
	 * Starts the program once for the test JVM (each test class has a JVM of its own), as its
	 * start command does.
	 */
	@BeforeClass
	public static void startProgram() throws Exception {
		dialogs = new DialogWatcher();
		// One program start per JVM, so another class's setup calling this reuses the running
		// frame.
		if (SmartLabelApp.theSmartLabelFrame == null)
			SmartLabelApp.main(new String[0]);
		// Waits up to 10 seconds for the frame; nothing fails here if it never shows.
		for (int i = 0; i < 100 && !SmartLabelApp.theSmartLabelFrame.isShowing(); i++)
			Thread.sleep(100);
		tree = SmartLabelTree.getCustomFormatsTree();
	}

	@AfterClass
	public static void stopWatching() {
		dialogs.close();
	}

	/**
	 * Runs r on the event thread and waits; anything r throws comes back as an
	 * InvocationTargetException.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static void click(final AbstractButton b) throws Exception {
		assertNotNull(b);
		edt(new Runnable() {
			public void run() {
				// doClick(0) presses without delay and runs the button's actions at once, here on
				// the event thread.
				b.doClick(0);
			}
		});
	}

	/** The menu bar item with the given name, searched through all menus and submenus. */
	public static JMenuItem menuItem(String name) {
		// Finds by component name, not shown text, so it still works after the German test
		// relabels the menus.
		return Swing.named(SmartLabelApp.slFrameMenu.menuBar, JMenuItem.class, name);
	}

	static JButton toolButton(String name) {
		return Swing.named(SmartLabelApp.slFrameMenu.toolBar, JButton.class, name);
	}

	static void select(final DefaultMutableTreeNode node) throws Exception {
		edt(new Runnable() {
			public void run() {
				// The custom tree is made the application's current tree before the node is
				// selected in it.
				SmartLabelApp.currentTree.setCurrentlySelectedTree(tree);
				tree.setSelectionPath(new TreePath(node.getPath()));
			}
		});
	}

	static SmartLabelRootNode root() {
		return (SmartLabelRootNode) tree.getModel().getRoot();
	}

	/** A new category under the root, made with the toolbar button. */
	static SmartLabelCategoryNode newCategory() throws Exception {
		// The root is selected; the new category is then taken as the root's last child.
		select(root());
		click(toolButton(SmartLabel.NEW_CATEGORY_TEXT));
		return (SmartLabelCategoryNode) root().getLastChild();
	}

	/** A new Basic format in the category, made with the toolbar button and its type dialog. */
	static LabelFormatTreeNode newBasicFormat(SmartLabelCategoryNode category) throws Exception {
		select(category);
		// Queued before the click: OK accepts the type dialog as it opens, and
		// newFormatButtonAddsAFormatOfTheChosenType checks the result is type 9.
		dialogs.answer(LangResource.getString("btn.ok"));
		click(toolButton(SmartLabel.NEW_FORMAT_TEXT));
		return (LabelFormatTreeNode) category.getLastChild();
	}

	@Test
	public void startShowsTheWindowWithTreesEditorPanesAndStatusBar() {
		assertTrue(SmartLabelApp.theSmartLabelFrame.isShowing());
		assertTrue(tree.isShowing());
		assertTrue(SmartLabelTree.getDefaultFormatsTree().isShowing());
		assertTrue(FormatEditor.getInstance().isShowing());
		assertTrue(SmartLabelApp.slFrontPanel.basicPropertiesPane.isShowing());
		assertTrue(SmartLabelApp.slFrontPanel.componentsTabbedPane.getTabCount() > 0);
		assertEquals("Free License", SmartlabelStatusBar.getInstance().getLicenseInfoLbl().getText());
		assertTrue(SmartlabelStatusBar.getInstance().getLicenseInfoLbl().isShowing());
		// unlicensed: the label canvas is hidden
		assertFalse(SmartEditor.getInstance().isVisible());
		for (String menu : new String[] { "file", "edit", "convertTo", "options", "help" })
			assertNotNull(menu, menuItem(menu));
	}

	@Test
	public void aTreeLoadEndingBeforeTheProgressScreenShowsStillClosesIt() throws Exception {
		dialogs.close(); // it would close the screen itself
		try {
			HandleProgressBar bar = new HandleProgressBar(true, LangResource.getString("OpenfileData"));
			// The load's done() runs on the event thread before the progress screen has ever
			// shown.
			edt(new SmartLabelApp().new LoadFileData(bar)::done);
			// the start's thread shows the modal screen only now
			Thread start = new Thread(() -> bar.pScreen.setVisible(true));
			start.start();
			// A screen still shown modally would keep this thread blocked past the 5 second join.
			start.join(5000);
			boolean blocked = start.isAlive();
			// Disposed either way, which also releases the thread if it is blocked.
			edt(bar.pScreen::dispose);
			assertFalse("the progress screen holds the start", blocked);
		} finally {
			// A new watcher in any case, as the old one was closed above.
			dialogs = new DialogWatcher();
		}
	}

	@Test
	public void aFurtherStartIsRefusedAndLeavesTheRunningInstancesLockFile() throws Exception {
		// headless, so that the refusal's message needs no answer
		Process further = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), SmartLabelApp.class.getName())
				.inheritIO().start();
		// A second JVM with this one's class path runs the program's main and must end within 60
		// seconds.
		assertTrue("refused start ended", further.waitFor(60, TimeUnit.SECONDS));
		// The lock file in the working directory must survive the refused start.
		assertTrue(new File("UnInstall.lock").exists());
	}

	@Test
	public void newCategoryButtonAddsACategoryUnderTheRoot() throws Exception {
		int before = root().getChildCount();
		SmartLabelCategoryNode category = newCategory();
		assertEquals(before + 1, root().getChildCount());
		assertTrue(category.toString().startsWith(LangResource.getString("newFolder")));
	}

	@Test
	public void newFormatButtonAddsAFormatOfTheChosenType() throws Exception {
		LabelFormatTreeNode format = newBasicFormat(newCategory());
		assertEquals(9, format.getFormatType());
		// The type dialog's title must have been seen within a second.
		assertTrue(dialogs.waitFor(LangResource.getString("selectLblFormatType"), 1000));
	}

	@Test
	public void renameStartsEditingTheSelectedNode() throws Exception {
		select(newCategory());
		click(menuItem("rename"));
		assertTrue(tree.isEditing());
		// Editing is cancelled so that no open editor is left for later tests.
		edt(new Runnable() {
			public void run() {
				tree.cancelEditing();
			}
		});
	}

	@Test
	public void deleteAsksAndRemovesTheNode() throws Exception {
		SmartLabelCategoryNode category = newCategory();
		select(category);
		dialogs.answer(LangResource.getString("yes"));
		click(menuItem(SmartLabel.DELETE_TEXT));
		// The question asked was the one for a category node, answered with the queued Yes.
		assertTrue(dialogs.waitFor(LangResource.getString("categoryNodeQ"), 1000));
		// -1 means the category is no longer a child of the root.
		assertEquals(-1, root().getIndex(category));
	}

	@Test
	public void undoPutsBackWhatTheDeleteKeyRemoved() throws Exception {
		SmartLabelCategoryNode category = newCategory();
		select(category);
		dialogs.answer(LangResource.getString("yes"));
		edt(new Runnable() {
			public void run() {
				// the Delete key in the tree, as SmartLabelMouseListener hands it on
				SmartLabelApp.slFrameMenu.doDelete();
			}
		});
		assertEquals(-1, root().getIndex(category));
		assertTrue(menuItem(SmartLabel.UNDO_TEXT).isEnabled());
		click(menuItem(SmartLabel.UNDO_TEXT));
		// Undo puts it back as the root's last child, compared by name.
		assertEquals(category.toString(), root().getLastChild().toString());
	}

	@Test
	public void copyAndPasteKeysCopyACategoryAndCutMovesIt() throws Exception {
		final SmartLabelCategoryNode target = newCategory();
		final SmartLabelCategoryNode moved = newCategory();
		int rootCount = root().getChildCount();
		select(moved);
		edt(new Runnable() {
			public void run() {
				SmartLabelApp.slFrameMenu.doCopy();
			}
		});
		assertTrue(menuItem(SmartLabel.PASTE_TEXT).isEnabled());
		select(root());
		edt(new Runnable() {
			public void run() {
				SmartLabelApp.slFrameMenu.doPaste();
			}
		});
		// Pasting under the root adds the copy there, one more child.
		assertEquals(rootCount + 1, root().getChildCount());
		// The paste empties the paste buffer, so Paste is disabled again.
		assertFalse(menuItem(SmartLabel.PASTE_TEXT).isEnabled());

		select(moved);
		click(menuItem(SmartLabel.CUT_TEXT));
		select(target);
		click(menuItem(SmartLabel.PASTE_TEXT));
		// Cut and then paste moves the node: it leaves the root and becomes the target's last
		// child.
		assertEquals(-1, root().getIndex(moved));
		assertEquals(moved.toString(), target.getLastChild().toString());
	}

	@Test
	public void copyingDoesNotEnableUndoWithNothingToUndo() throws Exception {
		// user sees Undo enabled after a Copy with nothing done yet; clicking it throws
		SmartLabelCategoryNode category = newCategory();
		edt(new Runnable() {
			public void run() {
				// an empty undo list, as File > New and Open leave it
				SmartLabelEditListener.getInstance().clearAndDisableUndo();
			}
		});
		select(category);
		click(menuItem(SmartLabel.COPY_TEXT));
		assertTrue(menuItem(SmartLabel.PASTE_TEXT).isEnabled());
		assertFalse("Undo enabled with nothing to undo", menuItem(SmartLabel.UNDO_TEXT).isEnabled());
		select(root());
		click(menuItem(SmartLabel.PASTE_TEXT)); // empties the paste buffer again
	}

	/** A drop event on the custom tree at the row of the node, as a drag would end there. */
	static void dropOnTree(DefaultMutableTreeNode node, final int action) throws Exception {
		// Bounds of the node's row; this is null when the row has no bounds, which is why the
		// component-drop test scrolls to it first.
		final Rectangle row = tree.getPathBounds(new TreePath(node.getPath()));
		edt(new Runnable() {
			public void run() {
				DropTarget target = tree.getDropTarget();
				// The drop point lies 5 pixels into the row and halfway down; the action serves as
				// both the drop action and the source actions.
				target.drop(new DropTargetDropEvent(target.getDropTargetContext(),
						new Point(row.x + 5, row.y + row.height / 2), action, action));
			}
		});
	}

	/** Shift+F10 in the tree, as SmartLabelMouseListener turns it into the popup. */
	static void shiftF10(final SmartLabelTree target) throws Exception {
		edt(new Runnable() {
			public void run() {
				// The key event goes straight to the tree's listeners, with no focus or real
				// keyboard input needed.
				target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
						InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F10, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	static boolean popupItemEnabled(String name) {
		return Swing.named(SmartLabelApp.slFrameMenu.slPopupMenu, JMenuItem.class, name).isEnabled();
	}

	@Test
	public void treePopupOffersWhatTheNodeAllows() throws Exception {
		final SmartLabelTree defaults = SmartLabelTree.getDefaultFormatsTree();
		edt(new Runnable() {
			public void run() {
				// The first row of the default tree is selected there.
				SmartLabelApp.currentTree.setCurrentlySelectedTree(defaults);
				defaults.setSelectionRow(0);
			}
		});
		shiftF10(defaults);
		assertTrue(SmartLabelApp.slFrameMenu.slPopupMenu.isVisible());
		// On the default tree, only Copy of these four items is enabled.
		assertTrue(popupItemEnabled(SmartLabel.COPY_TEXT));
		assertFalse(popupItemEnabled(SmartLabel.CUT_TEXT));
		assertFalse(popupItemEnabled(SmartLabel.DELETE_TEXT));
		assertFalse(popupItemEnabled(SmartLabel.IMPORT_TEXT));

		select(newBasicFormat(newCategory()));
		shiftF10(tree);
		// On a custom format, Cut and Convert To are enabled; Paste is not, with nothing copied.
		assertTrue(popupItemEnabled(SmartLabel.CUT_TEXT));
		assertTrue(popupItemEnabled(SmartLabel.CONVERT_TO));
		assertFalse(popupItemEnabled(SmartLabel.PASTE_TEXT));
		edt(new Runnable() {
			public void run() {
				// Hides the popup that Shift+F10 left open.
				SmartLabelApp.slFrameMenu.slPopupMenu.setVisible(false);
			}
		});
	}

	/**
	 * Programmable texts belong to the embedded formats (no Basic format has them). The format is
	 * put in the tree the way a new format is once its type is chosen.
	 */
	@Test
	public void updateReplacesTheProgrammableTextAfterItsChecks() throws Exception {
		final SmartLabelCategoryNode category = newCategory();
		final LabelFormatBSI bsi = new LabelFormatBSI(3);
		bsi.setFormatname("Embedded Format");
		final LabelFormatTreeNode format = new LabelFormatTreeNode(bsi);
		edt(new Runnable() {
			public void run() {
				SmartLabelApp.currentTree.insertNewCustomNode(category, format);
			}
		});
		select(format);
		final SmartLabelFrontPanel front = SmartLabelApp.slFrontPanel;
		// Selecting the format makes its type 3 current.
		assertEquals(3, SmartLabelApp.currentFormatType);
		edt(new Runnable() {
			public void run() {
				front.componentsTabbedPane.setSelectedIndex(2);
				front.setProgrammableTextIndex(1);
				front.setProgrammableTextEntry("it's");
			}
		});
		JButton update = Swing.named(front, JButton.class, SmartLabel.UPDATE_TEXT);
		click(update);
		// The single quote is refused with its message, and the entry shows the text upper-cased
		// with the quote turned into a space: "it's" becomes "IT S".
		assertTrue(dialogs.waitFor(LangResource.getString("noSingleQuotesInPT"), 1000));
		assertEquals("IT S", front.getProgrammableTextEntry());

		// The text of entry 0, put into entry 1, is a duplicate.
		front.setProgrammableTextEntry(front.getProgrammableTextModel().get(0).toString());
		click(update);
		assertTrue(dialogs.waitFor(LangResource.getString("msg.duplicatePGMtext"), 1000));

		// 43 characters, refused as too long and not written into the format.
		front.setProgrammableTextEntry("ABCDEFGHIJ ABCDEFGHIJ ABCDEFGHIJ ABCDEFGHIJ");
		click(update);
		assertTrue(dialogs.waitFor(LangResource.getString("tooManyChar"), 1000));
		assertFalse("refused text stored in the format", String.valueOf(bsi.getPgmTextList().get(1)).startsWith("ABCDEFGHIJ"));

		front.setProgrammableTextEntry("fresh today");
		edt(new Runnable() {
			public void run() {
				// Enter in the entry field
				front.doUpdate();
			}
		});
		// Accepted text is stored upper-cased, both in the list model and in the format's own
		// list.
		assertEquals("FRESH TODAY", front.getProgrammableTextModel().get(1));
		assertEquals("FRESH TODAY", bsi.getPgmTextList().get(1));
		// The first scale-type item makes type 9 current again, as
		// scaleTypeItemMakesTheTypeCurrent shows, so later tests start on Basic.
		click(scaleTypeMenu().getItem(0));
	}

	@Test
	public void showingAnotherEmbeddedFormatKeepsTheFirstOnesTexts() throws Exception {
		// user sees the first FL format's programmable texts replaced by the second one's
		final SmartLabelCategoryNode category = newCategory();
		final LabelFormatBSI first = new LabelFormatBSI(3);
		first.setFormatname("First");
		// Entry 30 of the first format's texts.
		first.updatePgmTextList("OUR TEXT", 30);
		final LabelFormatBSI second = new LabelFormatBSI(3);
		second.setFormatname("Second");
		java.util.ArrayList<String> many = new java.util.ArrayList<String>();
		for (int i = 0; i < 200; i++)
			many.add("T" + i); // as an Impact format converted to FL keeps them
		second.setPgmTextList(many);
		final LabelFormatTreeNode a = new LabelFormatTreeNode(first), b = new LabelFormatTreeNode(second);
		edt(new Runnable() {
			public void run() {
				SmartLabelApp.currentTree.insertNewCustomNode(category, a);
				SmartLabelApp.currentTree.insertNewCustomNode(category, b);
			}
		});
		select(a);
		// Showing the second format after the first must not write its 200 texts over the first
		// one's.
		select(b);
		assertEquals("OUR TEXT", first.getPgmTextList().get(30));
		click(scaleTypeMenu().getItem(0));
	}

	/**
	 * The menu whose component name is CONVERT_TO, or null when the menu bar has none.
	 */
	static JMenu scaleTypeMenu() {
		for (int i = 0; i < SmartLabelApp.slFrameMenu.menuBar.getMenuCount(); i++)
			if (SmartLabel.CONVERT_TO.equals(SmartLabelApp.slFrameMenu.menuBar.getMenu(i).getName()))
				return SmartLabelApp.slFrameMenu.menuBar.getMenu(i);
		return null;
	}

	@Test
	public void componentDraggedOntoAFormatBecomesItsField() throws Exception {
		final LabelFormatTreeNode format = newBasicFormat(newCategory());
		select(format);
		edt(new Runnable() {
			public void run() {
				// Scrolled so that the row has bounds for the drop.
				tree.scrollPathToVisible(new TreePath(format.getPath()));
				SmartLabelApp.slFrontPanel.componentsTabbedPane.setSelectedIndex(0);
				JList<String> components = SmartLabelApp.slFrontPanel.listOfBasicScaleTabComponentList.get(0);
				// The first entry of the first tab's component list is the one dropped.
				components.setSelectedIndex(0);
			}
		});
		dropOnTree(format, DnDConstants.ACTION_LINK);
		// The format gains one field, whose presented name is the dropped list entry.
		assertEquals(1, format.getLformatBSI().getLabelFieldList().size());
		LabelFieldBSI field = format.getLformatBSI().getLabelFieldList().get(0);
		assertEquals(SmartLabelApp.slFrontPanel.listOfBasicScaleTabComponentList.get(0).getModel().getElementAt(0),
				field.getComponent().getPresentedName().get(0).getValue());
	}

	@Test
	public void categoryDraggedOntoTheRootIsCopiedThere() throws Exception {
		SmartLabelCategoryNode category = newCategory();
		int rootCount = root().getChildCount();
		select(category);
		edt(new Runnable() {
			public void run() {
				// what TreeDragHandler does when the drag starts
				SmartLabelEditListener.getInstance().setSelectedNode();
			}
		});
		// A copy drop on the root adds a copy of the stored node as the root's last child.
		dropOnTree(root(), DnDConstants.ACTION_COPY);
		assertEquals(rootCount + 1, root().getChildCount());
		assertEquals(category.toString(), root().getLastChild().toString());
	}

	@Test
	public void aLinkDropThatFailsPastesNothing() throws Exception {
		// user sees the dragged category pasted into the tree by a component drop that failed
		SmartLabelCategoryNode copied = newCategory(), target = newCategory();
		newBasicFormat(target);
		int before = target.getChildCount();
		select(copied);
		edt(new Runnable() {
			public void run() {
				SmartLabelEditListener.getInstance().setSelectedNode(); // as a drag start does
				SmartLabelApp.slFrontPanel.componentsTabbedPane.setSelectedIndex(0);
				SmartLabelApp.slFrontPanel.listOfBasicScaleTabComponentList.get(0).setSelectedIndex(0);
				tree.clearSelection(); // nothing selected: placing the field throws
			}
		});
		dropOnTree(target, DnDConstants.ACTION_LINK);
		// The target keeps its child count: nothing was pasted.
		assertEquals(before, target.getChildCount());
		select(root());
		click(menuItem(SmartLabel.PASTE_TEXT)); // empties the paste buffer again
	}

	@Test
	public void loadDefaultFormatsFillsTheDefaultTree() throws Exception {
		final SmartLabelTree defaults = SmartLabelTree.getDefaultFormatsTree();
		edt(new Runnable() {
			public void run() {
				// A new empty model, so any children afterwards come from the load.
				defaults.setModel(SmartLabelTreeModel.getNewSmartLabelTreeModel(SmartLabel.DEFAULT_TREE_LABEL));
			}
		});
		click(menuItem("loadDefaultFormats"));
		assertTrue(((DefaultMutableTreeNode) defaults.getModel().getRoot()).getChildCount() > 0);
	}

	/**
	 * Behind the licence check with Impact allowed, the tree popup offers a Basic format the seven
	 * other types, and Impact (V103) makes the copy with its field.
	 */
	@Test
	public void convertToAsksForTheTargetType() throws Exception {
		SmartLabelCategoryNode category = newCategory();
		LabelFormatTreeNode basic = newBasicFormat(category);
		basic.getLformatBSI().addLabelFieldBSI(LabelFieldConstants.getBasicLegendVariableBSI(
				SmartLabelApp.getBscDAO().getModel().get(0).getTab().get(0).getComponent().get(0)));
		select(basic);
		// Another licence location and Impact allowed; the finally block puts both back for the
		// tests that follow.
		SmartLabelApp.LOCATION_LICENSE_INFO = "CHL";
		SmartProperties.setAppProperty("NTK_ALLOW_IMPACT", "yes");
		try {
			// The type to pick, queued before the popup item opens the dialog.
			dialogs.answer("Impact (V103)");
			click(Swing.named(SmartLabelApp.slFrameMenu.slPopupMenu, JMenuItem.class, SmartLabel.CONVERT_TO));
		} finally {
			SmartLabelApp.LOCATION_LICENSE_INFO = "CHF";
			SmartProperties.setAppProperty("NTK_ALLOW_IMPACT", "no");
		}
		// The dialog is matched by its question followed by every offered type, joined with '|',
		// in this order.
		assertTrue(dialogs.seen().toString(), dialogs.waitFor(LangResource.getString("selectTargetLblFormatToConvert")
				+ "|UC-ST/84xx/83xx (FL2)|UC-ST/84xx/83xx V2 (FL3)|UC-ST/84xx/83xx V3 (FL4)|UC-CW Windows V2"
				+ "|Impact (V100)|Impact (V101)|Impact (V103)", 1000));
		LabelFormatTreeNode copy = (LabelFormatTreeNode) category.getLastChild();
		// The copy is the category's last child, of type 6, and keeps its one field.
		assertEquals(6, copy.getFormatType());
		assertEquals(1, copy.getLformatBSI().getLabelFieldList().size());
	}

	@Test
	public void conversionRefusedForTooManyFieldsLeavesTheSelectionWorking() throws Exception {
		// user selects another format after the refusal and the window still shows the old one
		SmartLabelCategoryNode category = newCategory();
		LabelFormatTreeNode full = newBasicFormat(category), other = newBasicFormat(category);
		for (int i = 0; i < 31; i++) // FL2 takes 30
			full.getLformatBSI().addLabelFieldBSI(LabelFieldConstants.getBasicLegendVariableBSI(
					SmartLabelApp.getBscDAO().getModel().get(0).getTab().get(0).getComponent().get(0)));
		select(full);
		SmartLabelApp.LOCATION_LICENSE_INFO = "CHL";
		try {
			dialogs.answer("UC-ST/84xx/83xx (FL2)");
			click(Swing.named(SmartLabelApp.slFrameMenu.slPopupMenu, JMenuItem.class, SmartLabel.CONVERT_TO));
		} finally {
			SmartLabelApp.LOCATION_LICENSE_INFO = "CHF";
		}
		// The refusal names the field limit; selecting another format afterwards must still reach
		// the selection listener.
		assertTrue(dialogs.seen().toString(), dialogs.waitFor(LangResource.getString("maximumFields_1"), 2000));
		select(other);
		assertEquals(other, SmartLabelTreeSelectionListener.getInstance().getSelectedFormat());
	}

	@Test
	public void scaleTypeItemMakesTheTypeCurrent() throws Exception {
		click(scaleTypeMenu().getItem(0));
		// The first item makes type 9 current and stores "BS_9" as the scale type setting.
		assertEquals(9, SmartLabelApp.currentFormatType);
		assertEquals("BS_9", com.selvetra.smartlabel.editor.SmartProperties.getProperty("SCALE_TYPE"));
		assertTrue(SmartLabelApp.slFrontPanel.basicPropertiesPane.isShowing());
		// One component tab for each tab of the first Basic model.
		assertEquals(SmartLabelApp.getBscDAO().getModel().get(0).getTab().size(),
				SmartLabelApp.slFrontPanel.componentsTabbedPane.getTabCount());
	}

	@Test
	public void zoomAndBorderViewItemsChangeTheEditorView() throws Exception {
		click(menuItem("view.proportion1"));
		// Each proportion item sets the editor's label proportion to its number.
		assertEquals(1, SmartEditor.LABEL_PROPORTION);
		click(menuItem("view.proportion2"));
		assertEquals(2, SmartEditor.LABEL_PROPORTION);
		boolean border = SmartEditor.getInstance().isborderView;
		click(menuItem("borderView"));
		assertEquals(!border, SmartEditor.getInstance().isborderView);
		// Toggled back, so later tests see the border view as before.
		click(menuItem("borderView"));
	}

	@Test
	public void germanItemRelabelsTheWindowAndEnglishBringsItBack() throws Exception {
		click(menuItem("German"));
		// Relabelled while found by component name: the file menu reads "Datei" and the save
		// button's tip reads "Speichern".
		assertEquals("Datei", menuItem("file").getText());
		assertEquals("Speichern", toolButton(SmartLabel.SAVE_TEXT).getToolTipText());
		click(menuItem("English(U.S)"));
		assertEquals("File", menuItem("file").getText());
		// The language items act as check boxes, with only the chosen one selected.
		assertTrue(((javax.swing.JCheckBoxMenuItem) menuItem("English(U.S)")).isSelected());
		assertFalse(((javax.swing.JCheckBoxMenuItem) menuItem("German")).isSelected());
	}

	@Test
	public void helpContentsShowsTheHelpWindowWithoutAGuide() throws Exception {
		click(menuItem(SmartLabel.HELP_CONTENTS));
		HelpWindow help = null;
		// The last showing HelpWindow found is kept and then closed.
		for (Window w : Window.getWindows())
			if (w instanceof HelpWindow && w.isShowing())
				help = (HelpWindow) w;
		assertNotNull(help);
		help.dispose();
	}

	@Test
	public void aboutAndLicenceAgreementOpenTheirDialogs() throws Exception {
		click(menuItem(SmartLabel.ABOUT));
		assertTrue(dialogs.waitFor(LangResource.getString("title.about"), 1000));
		click(menuItem(SmartLabel.EULA_ENGLISH));
		assertTrue(dialogs.waitFor(LangResource.getString(SmartLabel.EULA), 1000));
	}

	@Test
	public void processStepsAnswerIsSaved() throws Exception {
		dialogs.answer(LangResource.getString("yes"));
		click(menuItem(SmartLabel.PROCESS_STEPS));
		// Yes stores "Y" as PROCESS_STEP_ENABLE, and No stores "N".
		assertEquals("Y", com.selvetra.smartlabel.editor.SmartProperties.getProperty("PROCESS_STEP_ENABLE"));
		dialogs.answer(LangResource.getString("no"));
		click(menuItem(SmartLabel.PROCESS_STEPS));
		assertEquals("N", com.selvetra.smartlabel.editor.SmartProperties.getProperty("PROCESS_STEP_ENABLE"));
	}
}
