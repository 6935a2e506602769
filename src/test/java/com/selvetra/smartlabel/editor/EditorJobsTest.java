/*
 * Drives the label editor's singletons on the Swing event thread, one job per test. Each test
 * builds a format in memory and shows it, either by selecting its node in the custom formats tree
 * or by calling showFormat. It then edits the format through the properties panes, mouse events,
 * menu items, popup items or a drop. The checks confirm that the field objects, the editor's child
 * components, the tree nodes and GlobalValues.isLabelEdited all agree. setUp and tearDown reset
 * the static state the tests share, and a DialogWatcher answers or records the dialogs the jobs
 * raise. With the proportion set to 2, each on-screen coordinate is half the value stored in the
 * field, which gives most of the expected numbers.
 */
package com.selvetra.smartlabel.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.selvetra.smartlabel.CurrentFormatTree;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFieldTreeNode;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatFrameBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.SmartEditorPopupMenu;
import com.selvetra.smartlabel.SmartLabel;
import com.selvetra.smartlabel.SmartLabelActionListener;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelFrameMenu;
import com.selvetra.smartlabel.SmartLabelFrontPanel;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldBarcode;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldGeometricShapes;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldGraphicImage;
import com.selvetra.smartlabel.FileOps.LoadBasicScaleComponents;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphic;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphicImage;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.Language.LanguageSelectionListener;
import com.selvetra.smartlabel.swingsControl.SmartCheckboxMenuItem;
import com.selvetra.smartlabel.testutil.DialogWatcher;
import com.selvetra.smartlabel.testutil.Swing;
import com.selvetra.smartlabel.utils.GlobalValues;

/**
 * The editor jobs, run behind the licence gate by calling the editor classes the way the program
 * joins them: a selection in the custom tree shows the format, the panes and menus edit it.
 */
public class EditorJobsTest {

	/**
	 * Lets a lambda passed to onEdt throw checked exceptions, which Runnable does not allow.
	 */
	interface Edt {
		void run() throws Exception;
	}

	/**
	 * The editor singleton, fetched again in setUp after the static state is reset.
	 */
	private SmartEditor editor;
	private DialogWatcher dialogs;
	private JFrame frame;
	/**
	 * The format type read from the properties before the test, written back in tearDown if a
	 * shown format changed it.
	 */
	private int savedScaleType;

	@Before
	public void setUp() throws Exception {
		dialogs = new DialogWatcher();
		// Read before anything is shown, because showing a format of another type can change the
		// stored value.
		savedScaleType = SmartProperties.getCurrentFormatTypeFromProperties();
		onEdt(() -> {
			// Loads the Basic scale components before any Basic format is built from them.
			LoadBasicScaleComponents.getInstance();
			if (SmartLabelApp.currentTree == null)
				SmartLabelApp.currentTree = new CurrentFormatTree();
			// Every test starts as type 5, the type ucFormat builds; the Basic tests switch to 9
			// themselves.
			SmartLabelApp.currentFormatType = 5;
			if (SmartLabelApp.slFrameMenu == null)
				SmartLabelApp.slFrameMenu = new SmartLabelFrameMenu();
			if (SmartLabelApp.slFrontPanel == null)
				SmartLabelApp.slFrontPanel = new SmartLabelFrontPanel(CommonPropertiesPane.getInstance(), BasicPropertiesPane.getInstance());
			// Reset on each test because the zoom test leaves the static proportion changed; 2
			// means screen = stored value / 2.
			SmartEditor.LABEL_PROPORTION = 2;
			editor = SmartEditor.getInstance();
			editor.editor_disabled = false;
			// Clearing the selection and showing null leaves the editor empty, so a component
			// count only sees the test's own fields.
			SmartLabelTree.getCustomFormatsTree().clearSelection();
			FormatEditor.getInstance().showFormat(null);
			GlobalValues.isLabelEdited = false;
		});
	}

	@After
	public void tearDown() throws Exception {
		// Closed first so that closing the frame raises no dialog it would answer.
		dialogs.close();
		onEdt(() -> {
			if (frame != null)
				frame.dispose();
		});
		// showing a format of another scale type switches the program's scale type
		if (SmartProperties.getCurrentFormatTypeFromProperties() != savedScaleType)
			SmartProperties.saveCurrentFormatTypeToProperties(savedScaleType);
	}

	/**
	 * Runs the job through Swing.onEdt as a callable that returns null.
	 */
	static void onEdt(Edt r) throws Exception {
		Swing.onEdt(() -> {
			r.run();
			return null;
		});
	}

	/**
	 * Sets left before top, so the arguments are given as x then y.
	 */
	static LabelFieldBSI at(LabelFieldBSI f, long left, long top) {
		f.setLeft(left);
		f.setTop(top);
		return f;
	}

	/** A UC format with a text, a barcode, a rectangle and a store-logo image field. */
	static LabelFormatBSI ucFormat() {
		// 5 is the UC format type also set in setUp.
		LabelFormatBSI fmt = new LabelFormatBSI(5);
		fmt.setFormatname("UC test");
		fmt.addLabelFieldBSI(at(LabelFieldConstants.getVariableFieldBSIFromFN(6, 5), 20, 40));
		fmt.addLabelFieldBSI(at(LabelFieldConstants.getVariableFieldBSIFromFN(17, 5), 40, 300));
		fmt.addLabelFieldBSI(at(LabelFieldGraphic.getGraphicBSIFromIndex(2), 400, 100));
		fmt.addLabelFieldBSI(at(LabelFieldGraphicImage.getGraphicImageBSIFromFN(1, 5), 420, 300));
		// Reset so that a test sees only the edits it makes itself.
		GlobalValues.isLabelEdited = false;
		return fmt;
	}

	/** A Basic format with a text, a barcode, a shape and an image field of the first scale model. */
	static LabelFormatBSI basicFormat() {
		LabelFormatBSI fmt = new LabelFormatBSI(9);
		fmt.setFormatname("Basic test");
		LabelFieldBSI text = null, barcode = null, shape = null, image = null;
		// Takes the first barcode, shape, image and non-null-text component of the first scale
		// model, in tab order. The else-if chain picks one kind per component, and a kind already
		// found is skipped. The first model must offer all four kinds, or at() is handed null.
		for (BasicScaleConfigComponentDAO.Model.Tab tab : LoadBasicScaleComponents.getComponentDAO().getModel().get(0).getTab())
			for (BasicScaleConfigComponentDAO.Model.Tab.Component c : tab.getComponent()) {
				if (c.getBarcodeField() != null && barcode == null)
					barcode = BasicLabelFieldBarcode.getBarcodeBSIFrom(c);
				else if (c.getGeometricField() != null && shape == null)
					shape = BasicLabelFieldGeometricShapes.getGeomentricShapesBSIFrom(c);
				else if (c.getImageField() != null && image == null)
					image = BasicLabelFieldGraphicImage.getGraphicImageBSIFrom(c);
				else if (c.getTextField() != null && c.getTextField().getText() != null && text == null)
					text = LabelFieldConstants.getBasicLegendVariableBSI(c);
			}
		// Added in this order, so the list indexes 0 to 3 are text, barcode, shape and image.
		fmt.addLabelFieldBSI(at(text, 20, 40));
		fmt.addLabelFieldBSI(at(barcode, 40, 200));
		fmt.addLabelFieldBSI(at(shape, 300, 60));
		fmt.addLabelFieldBSI(at(image, 320, 220));
		GlobalValues.isLabelEdited = false;
		return fmt;
	}

	/** Puts the format under the custom tree's root, as File > New Format does. */
	static LabelFormatTreeNode putInTree(LabelFormatBSI fmt) {
		// Adds a child per field in list order, so child i is field i, then inserts through the
		// model so that the tree is told of the new node.
		DefaultTreeModel model = (DefaultTreeModel) SmartLabelTree.getCustomFormatsTree().getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		LabelFormatTreeNode node = new LabelFormatTreeNode(fmt);
		for (LabelFieldBSI f : fmt.getLabelFieldList())
			node.add(new LabelFieldTreeNode(fmt, f));
		model.insertNodeInto(node, root, root.getChildCount());
		return node;
	}

	static void select(TreeNode node) {
		// The tree's selection listeners do the showing; the tests rely on this to load the format
		// or field.
		SmartLabelTree.getCustomFormatsTree().setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
	}

	/**
	 * The fields table maps the hash code string of each component to its field. A field is
	 * matched by identity, and null means no component is shown for it.
	 */
	Component component(LabelFieldBSI f) {
		for (Component c : editor.getComponents())
			if (editor.getFieldsTable().get(String.valueOf(c.hashCode())) == f)
				return c;
		return null;
	}

	/**
	 * Tests that dispatch mouse events or need painting put the front panel in a real frame, which
	 * tearDown disposes.
	 */
	void showInFrame() {
		frame = new JFrame("editor test");
		frame.getContentPane().add(SmartLabelApp.slFrontPanel);
		frame.setSize(1200, 800);
		frame.setVisible(true);
	}

	@Test
	public void selectingAFormatInTheTreeShowsOneComponentPerFieldAtItsPosition() throws Exception {
		LabelFormatBSI fmt = ucFormat();
		onEdt(() -> {
			select(putInTree(fmt));
			assertOneComponentPerField(fmt);
			for (int i = 0; i < 4; i++) // the field list is the drawing order: the last field lies on top
				assertEquals(3 - i, editor.getComponentZOrder(component(fmt.getLabelFieldList().get(i))));
			assertEquals("UC test", FormatEditor.getInstance().getformatname_tf().getText());
			// At proportion 2 the default UC canvas of 720 x 533 is shown at 360 x 266.
			assertEquals(720 / 2, editor.getPreferredSize().width);
			assertEquals(533 / 2, editor.getPreferredSize().height);
		});
	}

	/** A text, barcode, shape and image component, one per field, at the field's position. */
	private void assertOneComponentPerField(LabelFormatBSI fmt) {
		assertEquals(4, editor.getComponentCount());
		Class<?>[] kinds = { LabelTextFieldComponent.class, BarcodeComponent.class, GeometricShapesComponent.class, GraphicsImageComponent.class };
		for (int i = 0; i < 4; i++) {
			LabelFieldBSI f = fmt.getLabelFieldList().get(i);
			Component c = component(f);
			assertTrue(kinds[i].isInstance(c));
			// A field at left 20 and top 40 is drawn at 10, 20.
			assertEquals(f.getLeft() / 2, c.getX());
			assertEquals(f.getTop() / 2, c.getY());
			assertTrue(c.getWidth() > 0 && c.getHeight() > 0);
		}
	}

	@Test
	public void propertiesPaneMovesAndRestylesTheSelectedField() throws Exception {
		LabelFormatBSI fmt = ucFormat();
		LabelFieldBSI text = fmt.getLabelFieldList().get(0);
		onEdt(() -> {
			select(putInTree(fmt).getChildAt(0));
			assertSame(component(text), editor.drag_component_ref);
			// 12.5 on the spinner is stored as 125 in the field; integer halving puts the
			// component at y 62.
			CommonPropertiesPane.getInstance().setTopSpinnerValue(12.5, text);
			assertEquals(125, text.getTop());
			assertEquals(62, component(text).getY());
			assertTrue(GlobalValues.isLabelEdited);

			GlobalValues.isLabelEdited = false;
			// Found by component name; index 0 is a style whose font is not bold.
			JComboBox style = Swing.named(CommonPropertiesPane.getInstance(), JComboBox.class, "fontstyle_combo");
			style.setSelectedIndex(0);
			assertEquals(0, text.getFont_style());
			assertFalse(component(text).getFont().isBold());
			assertTrue(GlobalValues.isLabelEdited);
		});
	}

	@Test
	public void draggingAFieldMovesItAndItsPosition() throws Exception {
		LabelFormatBSI fmt = ucFormat();
		LabelFieldBSI text = fmt.getLabelFieldList().get(0);
		onEdt(() -> {
			showInFrame();
			select(putInTree(fmt).getChildAt(0));
			Component c = component(text);
			int x = c.getX(), y = c.getY();
			// The first drag event at 5,5 sets the grab point and the second at 25,15 moves the
			// component by 20,10. The release writes the new screen position back to the field
			// doubled.
			editor.mouseDragged(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 5, 1, false));
			editor.mouseDragged(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, 25, 15, 1, false));
			editor.mouseReleased(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 25, 15, 1, false));
			assertEquals(new Point(x + 20, y + 10), c.getLocation());
			assertEquals((x + 20) * 2, text.getLeft());
			assertEquals((y + 10) * 2, text.getTop());
			assertTrue(GlobalValues.isLabelEdited);
		});
	}

	@Test
	public void widthSpinnerResizesAShape() throws Exception {
		LabelFormatBSI fmt = ucFormat();
		LabelFieldBSI shape = fmt.getLabelFieldList().get(2);
		onEdt(() -> {
			select(putInTree(fmt).getChildAt(2));
			// 20.0 on the spinner gives a width of 200 in the field and a component 100 pixels
			// wide.
			CommonPropertiesPane.getInstance().setWidthSpinnerValue(20.0);
			assertEquals(200, shape.getWidth());
			assertEquals(100, component(shape).getWidth());
			assertTrue(GlobalValues.isLabelEdited);
		});
	}

	@Test
	public void ctrlRightClickOnAGroupOpensTheAlignMenuWhoseItemsAlignTheGroup() throws Exception {
		LabelFormatBSI fmt = basicFormat();
		onEdt(() -> {
			showInFrame();
			SmartLabelApp.currentFormatType = 9;
			FormatEditor.getInstance().showFormat(fmt);
			Component[] group = new Component[3];
			// Plain click on the text, then ctrl-clicks on the barcode and shape, build a group of
			// three.
			for (int i = 0; i < 3; i++) { // text (top 40), barcode (200) and shape (60)
				group[i] = component(fmt.getLabelFieldList().get(i));
				group[i].dispatchEvent(new MouseEvent(group[i], MouseEvent.MOUSE_CLICKED, 0, i == 0 ? 0 : InputEvent.CTRL_DOWN_MASK, 2, 2, 1, false));
			}
			assertEquals(3, editor.getGroupComponentList().size());
			// A ctrl right press on a grouped component opens the align popup rather than the
			// single-field menu.
			group[1].dispatchEvent(new MouseEvent(group[1], MouseEvent.MOUSE_PRESSED, 0,
					InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK, 2, 2, 1, true, MouseEvent.BUTTON3));
			SmartEditorPopupMenu popup = SmartEditorPopupMenu.getInstance();
			assertTrue(popup.isVisible());
			// Align top moves all three to the smallest top, the text's 40, shown at y 20.
			Swing.named(popup, JMenuItem.class, "combo.top").doClick();
			int bottom = 0;
			for (int i = 0; i < 3; i++) {
				assertEquals(40, fmt.getLabelFieldList().get(i).getTop());
				assertEquals(20, group[i].getY());
				bottom = Math.max(bottom, group[i].getY() + group[i].getHeight());
			}
			// Align bottom lines up all three on the largest bottom edge measured after the top
			// alignment, and writes each new top back doubled.
			Swing.named(popup, JMenuItem.class, "combo.bottom").doClick();
			popup.setVisible(false);
			for (int i = 0; i < 3; i++) {
				assertEquals(bottom, group[i].getY() + group[i].getHeight());
				assertEquals(group[i].getY() * 2, fmt.getLabelFieldList().get(i).getTop());
			}
			// left goes to the leftmost field, the text at 20 (all went to the shape's edge at 300)
			Swing.named(popup, JMenuItem.class, "combo.left").doClick();
			for (int i = 0; i < 3; i++) {
				assertEquals(20, fmt.getLabelFieldList().get(i).getLeft());
				// A left of 20 is shown at x 10.
				assertEquals(10, group[i].getX());
			}
		});
	}

	@Test
	public void deletingTheSelectedFieldRemovesItsComponentFieldAndNode() throws Exception {
		LabelFormatBSI fmt = ucFormat();
		LabelFieldBSI barcode = fmt.getLabelFieldList().get(1);
		onEdt(() -> {
			LabelFormatTreeNode node = putInTree(fmt);
			select(node.getChildAt(1));
			// Works on the field selected through the tree, child 1, the barcode.
			editor.deleteSelectedField();
			assertNull(component(barcode));
			assertEquals(3, editor.getComponentCount());
			assertFalse(fmt.getLabelFieldList().contains(barcode));
			// The format node keeps one child per remaining field.
			assertEquals(3, node.getChildCount());
		});
	}

	@Test
	public void ctrlClickAfterDeletingTheSelectedFieldGroupsOnlyTheClickedOne() throws Exception {
		// the deleted field joined the group, and aligning the group then failed on it
		LabelFormatBSI fmt = basicFormat();
		onEdt(() -> {
			showInFrame();
			SmartLabelApp.currentFormatType = 9;
			select(putInTree(fmt));
			Component gone = component(fmt.getLabelFieldList().get(0));
			// The plain click selects the text field, which deleteSelectedField then removes.
			gone.dispatchEvent(new MouseEvent(gone, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false));
			editor.deleteSelectedField();
			Component next = component(fmt.getLabelFieldList().get(0));
			next.dispatchEvent(new MouseEvent(next, MouseEvent.MOUSE_CLICKED, 0, InputEvent.CTRL_DOWN_MASK, 2, 2, 1, false));
			// The group may hold only the component just ctrl-clicked, never one already removed
			// from the editor.
			assertFalse("the deleted field is grouped", editor.getGroupComponentList().contains(gone));
		});
	}

	@Test
	public void switchingTheLanguageKeepsTheTwoInchWidthOfAUcFormat() throws Exception {
		// the 2.0" width dropped out of the list and the rest of the editor's relabelling stopped
		LabelFormatBSI fmt = ucFormat();
		// The format is shown with the 2.0" width, the fourth of the combo's four entries.
		fmt.setLabelWidth_idx(LabelFormatConstants.WIDTH_51MM);
		onEdt(() -> {
			FormatEditor.getInstance().showFormat(fmt);
			// Relabels the program in the named language, which refills the editor's combos.
			new LanguageSelectionListener().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "English(U.S)"));
			JComboBox<?> width = Swing.named(FormatEditor.getInstance(), JComboBox.class, "label_width_combo");
			assertEquals(4, width.getItemCount());
			assertEquals(3, width.getSelectedIndex());
		});
	}

	@Test
	public void topPanelEditsFormatNameIdAndLabelLength() throws Exception {
		LabelFormatBSI fmt = basicFormat();
		onEdt(() -> {
			SmartLabelApp.currentFormatType = 9;
			LabelFormatTreeNode node = putInTree(fmt);
			select(node);
			FormatEditor fe = FormatEditor.getInstance();
			fe.getformatname_tf().setText("Renamed");
			fe.getformatname_tf().postActionEvent();
			assertEquals("Renamed", fmt.getFormatname());
			assertEquals("Renamed", node.toString());
			assertTrue(GlobalValues.isLabelEdited);

			fe.getformatIDtxt().setText("42");
			fe.getformatIDtxt().postActionEvent();
			assertEquals(42, fmt.getId());

			// Index 3 also sets the stock type from the same index of basic_stocksize and makes
			// the canvas 838 long, shown as 419.
			Swing.named(fe, JComboBox.class, "label_length_combo").setSelectedIndex(3);
			assertEquals(3, fmt.getLabelLength_idx());
			assertEquals(fe.basic_stocksize[3], fmt.getStocktype());
			assertEquals(838 / 2, editor.getPreferredSize().height);
		});
	}

	@Test
	public void customLabelLengthTakesTheSizeAskedForOrStaysAsItWas() throws Exception {
		LabelFormatBSI fmt = ucFormat();
		onEdt(() -> {
			FormatEditor fe = FormatEditor.getInstance();
			fe.showFormat(fmt);
			JComboBox length = Swing.named(fe, JComboBox.class, "label_length_combo");
			// The first dialog from the custom length choice is answered with Cancel, so the
			// format keeps length index 1 and the combo goes back to it. The edited flag stays
			// clear.
			dialogs.answer(UIManager.getString("OptionPane.cancelButtonText"));
			length.setSelectedIndex(10);
			assertEquals(1, fmt.getLabelLength_idx());
			assertEquals(1, length.getSelectedIndex());
			assertFalse(GlobalValues.isLabelEdited);

			// With no custom length stored, the dialog offers the current length of 2.1", which is
			// kept in tenths of a millimetre as 533.
			fmt.setCustomLabelLength(null);
			length.setSelectedIndex(10); // the offered size, the current 2.1", is accepted
			assertEquals(10, fmt.getLabelLength_idx());
			assertEquals(2.1, fmt.getCustomLabelLength(), 0.001);
			assertEquals(533, fe.getCurrentLabelLength10MM());
			assertTrue(GlobalValues.isLabelEdited);
		});
		// Both custom length dialogs were raised and recorded.
		assertEquals(2, dialogs.seen().size());
	}

	@Test
	public void browsingForAnImpactFormatGraphicShowsTheChosenBmpInTheField() throws Exception {
		// The test writes a 20 x 10 solid red BMP, so the centre pixel of the painted field can be
		// checked.
		File bmp = new File(System.getProperty("user.dir"), "res/Format Graphics/editor-logo.bmp");
		bmp.getParentFile().mkdirs();
		BufferedImage red = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = red.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 20, 10);
		g.dispose();
		ImageIO.write(red, "bmp", bmp);
		LabelFormatBSI fmt = new LabelFormatBSI(11);
		fmt.setFormatname("Impact graphic");
		LabelFieldBSI graphic = at(LabelFieldGraphicImage.getGraphicImageBSIFromFN(4, 11), 100, 100);
		fmt.addLabelFieldBSI(graphic);
		GlobalValues.isLabelEdited = false;
		// The watcher is closed and the test waits briefly, so the watcher does not take the file
		// chooser dialog.
		dialogs.close();
		Thread.sleep(300);
		// The chooser is modal and blocks inside doClick. This thread polls every 100 ms, up to
		// 100 times, for a showing JFileChooser, then selects the BMP and approves it.
		Thread chooser = new Thread(() -> {
			try {
				for (int i = 0; i < 100; i++) {
					Thread.sleep(100);
					boolean[] done = new boolean[1];
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							JFileChooser fc = w.isShowing() ? Swing.find(w, JFileChooser.class) : null;
							if (fc != null) {
								fc.setSelectedFile(bmp);
								fc.approveSelection();
								done[0] = true;
							}
						}
					});
					if (done[0])
						return;
				}
			} catch (Exception e) {
				// the test fails on the unchanged field
			}
		});
		// Started before the click, because the click returns only once the chooser closes.
		chooser.start();
		onEdt(() -> {
			select(putInTree(fmt).getChildAt(0));
			// The browse button on the properties pane of the selected graphic field opens the
			// chooser.
			Swing.named(CommonPropertiesPane.getInstance(), AbstractButton.class, "btn.browse").doClick();
			assertEquals(bmp.getAbsolutePath(), graphic.getGraphicPath());
			assertTrue(GlobalValues.isLabelEdited);
			Component c = component(graphic);
			// The component takes half the field's stored size and, once painted, shows the chosen
			// image's red at its centre.
			assertEquals(new Dimension((int) graphic.getWidth() / 2, (int) graphic.getHeight() / 2), c.getSize());
			BufferedImage shot = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D sg = shot.createGraphics();
			c.paint(sg);
			sg.dispose();
			assertEquals(Color.red.getRGB(), shot.getRGB(c.getWidth() / 2, c.getHeight() / 2));
		});
	}

	@Test
	public void bringToFrontAndSendToBackRestackTheFieldInListEditorAndTree() throws Exception {
		LabelFormatBSI fmt = ucFormat();
		LabelFieldBSI text = fmt.getLabelFieldList().get(0);
		onEdt(() -> {
			LabelFormatTreeNode node = putInTree(fmt);
			select(node.getChildAt(0));
			JMenuItem bringFront = new JMenuItem("bringFront");
			// The listener is given a menu item with this mnemonic as the event source, the way
			// the menu sends the bring-front command.
			bringFront.setMnemonic(KeyEvent.VK_F);
			new SmartLabelActionListener().actionPerformed(new ActionEvent(bringFront, ActionEvent.ACTION_PERFORMED, ""));
			// Bring to front moves the field to the end of the list, to z-order 0 in the editor
			// and to the last tree child.
			assertSame(text, fmt.getLabelFieldList().get(3));
			assertEquals(0, editor.getComponentZOrder(component(text)));
			assertSame(text, ((LabelFieldTreeNode) node.getChildAt(3)).getLfieldBSI());
			assertTrue(GlobalValues.isLabelEdited);

			// Send to back moves it to index 0 of the list, the deepest z-order 3 and the first
			// tree child.
			FormatEditor.getInstance().sendToBack(fmt, text);
			assertSame(text, fmt.getLabelFieldList().get(0));
			assertEquals(3, editor.getComponentZOrder(component(text)));
			assertSame(text, ((LabelFieldTreeNode) node.getChildAt(0)).getLfieldBSI());
		});
	}

	@Test
	public void zoomRedrawsAtTheNewScaleAndBorderViewFramesEveryField() throws Exception {
		LabelFormatBSI fmt = ucFormat();
		LabelFieldBSI shape = fmt.getLabelFieldList().get(2);
		onEdt(() -> {
			FormatEditor.getInstance().showFormat(fmt);
			SmartCheckboxMenuItem oneToOne = new SmartCheckboxMenuItem("1:1", SmartLabel.PROPORTION1_MNEMONIC, false);
			SmartCheckboxMenuItem half = new SmartCheckboxMenuItem("1:2", SmartLabel.PROPORTION2_MNEMONIC, false);
			SmartCheckboxMenuItem border = new SmartCheckboxMenuItem("border", false);
			border.setActionCommand("BV");
			for (SmartCheckboxMenuItem item : new SmartCheckboxMenuItem[] { oneToOne, half, border })
				item.addItemListener(item);
			oneToOne.setSelected(true);
			assertEquals(1, SmartEditor.LABEL_PROPORTION);
			// At 1:1 the shape's left of 400 is its x and the canvas is the full 720 wide; at 1:2
			// they halve.
			assertEquals(400, component(shape).getX());
			assertEquals(720, editor.getPreferredSize().width);
			half.setSelected(true);
			assertEquals(200, component(shape).getX());

			border.setSelected(true);
			// Border view gives every child a matte border, whatever the field type; turning it
			// off clears it to null.
			for (Component c : editor.getComponents())
				assertTrue(((JComponent) c).getBorder() instanceof MatteBorder);
			border.setSelected(false);
			assertNull(((JComponent) component(shape)).getBorder());
		});
	}

	@Test
	public void basicFramesAreShownAndTheirRotationTurnsTheCanvas() throws Exception {
		LabelFormatBSI fmt = basicFormat();
		// A frame holding one more legend field, built from the component of the format's text
		// field.
		LabelFormatFrameBSI frameBSI = new LabelFormatFrameBSI("", 0L, 0L, 20L, 20L, 0, "frame 1");
		LabelFieldBSI inFrame = LabelFieldConstants.getBasicLegendVariableBSI(fmt.getLabelFieldList().get(0).getComponent());
		frameBSI.addLabelFieldBSI(at(inFrame, 100, 400));
		fmt.addLabelFrameBSI(frameBSI);
		onEdt(() -> {
			SmartLabelApp.currentFormatType = 9;
			FormatEditor.getInstance().showFormat(fmt);
			// Four fields, the frame's own component and the field inside the frame make 6.
			assertEquals(6, editor.getComponentCount());
			assertNotNull(component(inFrame));
			int frames = 0;
			for (Component c : editor.getComponents())
				frames += c instanceof LabelFrameField ? 1 : 0;
			assertEquals(1, frames);

			GlobalValues.isLabelEdited = false;
			Dimension shown = editor.getPreferredSize();
			BasicPropertiesPane.getInstance().loadFrameProperties(fmt);
			// Rotation index 1 turns the canvas to VERTICAL_DOWN, so the preferred width and
			// height swap.
			Swing.named(BasicPropertiesPane.getInstance(), JComboBox.class, "frameRotationCmb").setSelectedIndex(1);
			assertEquals(1, fmt.getRotation());
			assertEquals(Direction.VERTICAL_DOWN, editor.getDirection());
			assertEquals(new Dimension(shown.height, shown.width), editor.getPreferredSize());
			assertTrue(GlobalValues.isLabelEdited);
		});
	}

	@Test
	public void printPreviewButtonPreviewsTheShownFormatWhereTheTypeHasOne() throws Exception {
		LabelFormatBSI fmt = ucFormat();
		onEdt(() -> {
			FormatEditor fe = FormatEditor.getInstance();
			fe.showFormat(fmt);
			// Clicking opens a frame titled from "Print Preview" and the format name, found among
			// the showing frames.
			AbstractButton preview = Swing.named(fe, AbstractButton.class, "btn.printPreview");
			preview.doClick();
			Frame shown = null;
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && f.getTitle().endsWith("UC test") && f.getTitle().startsWith("Print Preview"))
					shown = f;
			assertNotNull(shown);
			shown.dispose();

			// Type 3 has no print preview, so showing such a format disables the button.
			fe.showFormat(new LabelFormatBSI(3));
			assertFalse(preview.isEnabled());
		});
	}

	@Test
	public void droppingAComponentAddsItAtTheDropPointUnlessTheCanvasIsTurned() throws Exception {
		LabelFormatBSI fmt = ucFormat();
		onEdt(() -> {
			select(putInTree(fmt));
			SmartLabelFrontPanel front = SmartLabelApp.slFrontPanel;
			// Picks the first entry of the first component tab, which the drop adds as a new
			// field.
			front.componentsTabbedPane.setSelectedIndex(0);
			front.listOfFieldEntities.setSelectedIndex(0);
			// A drop at screen 45 gives a stored top of 90 at proportion 2.
			editor.drop_listener.drop(new DropTargetDropEvent(editor.dropTarget.getDropTargetContext(), new Point(30, 45),
					DnDConstants.ACTION_LINK, DnDConstants.ACTION_LINK));
			assertEquals(5, fmt.getLabelFieldList().size());
			LabelFieldBSI added = fmt.getLabelFieldList().get(4);
			assertEquals(90, added.getTop());
			assertNotNull(component(added));
			assertTrue(GlobalValues.isLabelEdited);

			// With the canvas turned by setDirection(1), the drop is refused with a message and no
			// field is added.
			FormatEditor.getInstance().setDirection(1);
			editor.drop_listener.drop(new DropTargetDropEvent(editor.dropTarget.getDropTargetContext(), new Point(30, 45),
					DnDConstants.ACTION_LINK, DnDConstants.ACTION_LINK));
			assertEquals(5, fmt.getLabelFieldList().size());
		});
		// The message is only waited for here, off the event thread, for up to 3 s.
		assertTrue(dialogs.waitFor("not available while the label is rotated", 3000));
	}

	@Test
	public void fitToSizeShrinksARotatedBasicTextToTheLargestSizeThatFits() throws Exception {
		// after each step down the text is measured again as the paint draws it, rotated and scaled;
		// measured on the component's bare Graphics it ended a size too small (16)
		LabelFieldBSI text = basicFormat().getLabelFieldList().get(0); // "Description", one word
		LabelFormatBSI fmt = new LabelFormatBSI(9);
		fmt.addLabelFieldBSI(text);
		// Fit-to-size on a rotated 36-point text in a 106 mm by 200 box makes each paint step the
		// font down until the text fits.
		text.setFitToSize(1);
		text.setRotation(1);
		text.setFont_size(36);
		text.setWidth_mm(106);
		text.setHeight(200);
		onEdt(() -> {
			showInFrame();
			SmartLabelApp.currentFormatType = 9;
			select(putInTree(fmt).getChildAt(0));
		});
		// Each pass lets queued paints run on the event thread; 30 passes leave room for the 18
		// steps from 36 to 18.
		for (int i = 0; i < 30; i++) { // each paint steps one size down
			Thread.sleep(50);
			onEdt(() -> {});
		}
		onEdt(() -> {
			assertEquals(18, text.getFont_size());
			assertEquals("18", BasicPropertiesPane.getInstance().getFontSizeCbm().getSelectedItem());
			// The stored size 18 is shown in the size combo and on screen as 9, half the stored
			// size.
			assertEquals(9, component(text).getFont().getSize());
		});
	}
}
