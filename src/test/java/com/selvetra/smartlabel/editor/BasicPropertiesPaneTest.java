/*
 * Drives the Basic properties pane the way a user would once a field is selected. Every control
 * change runs on the event thread through onEdt, and each test then reads the field's stored
 * properties and the global edited flag. One editor and one pane are built once for the class, and
 * the tests share them. Each test adds a fresh field, loads it into the pane and clears the flag,
 * so the assertions that follow see only the edit that test made.
 */
package com.selvetra.smartlabel.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selvetra.smartlabel.testutil.Swing.named;
import static com.selvetra.smartlabel.testutil.Swing.onEdt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldBarcode;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldGeometricShapes;
import com.selvetra.smartlabel.CurrentFormatTree;
import com.selvetra.smartlabel.FileOps.LoadBasicScaleComponents;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.utils.GlobalValues;

/**
 * Edits Basic (type 9) fields through the pane's controls, the way a user does once a field is
 * selected in the editor, and checks the field's properties and the edited flag.
 */
public class BasicPropertiesPaneTest {

	/**
	 * Both singletons are set once in startEditor and reused by every test, so fields added by
	 * earlier tests stay in the editor.
	 */
	private static SmartEditor editor;
	private static BasicPropertiesPane pane;

	@BeforeClass
	public static void startEditor() throws Exception {
		// onEdt rethrows anything the job throws, so a failed setup fails the whole class instead
		// of leaving these fields null.
		onEdt(new Callable<Object>() {
			public Object call() {
				// as SmartLabelApp.main and its tree loader set the program up
				SmartLabelApp.currentTree = new CurrentFormatTree();
				SmartLabelApp.currentFormatType = 9;
				// Loading the Basic components here is needed before modelComponent can read them
				// from the component DAO.
				LoadBasicScaleComponents.getInstance();
				SmartLabelApp.currentTree.setCurrentlySelectedTree(SmartLabelTree.getCustomFormatsTree());
				editor = SmartEditor.getInstance();
				pane = BasicPropertiesPane.getInstance();
				return null;
			}
		});
	}

	/** A component of the Basic model in basicScaleComponents.xml (tab, index). */
	private static BasicScaleConfigComponentDAO.Model.Tab.Component modelComponent(int tab, int idx) {
		// Reads the first model only; a tab or index that is not there throws
		// IndexOutOfBoundsException.
		return LoadBasicScaleComponents.getComponentDAO().getModel().get(0).getTab().get(tab).getComponent().get(idx);
	}

	/** Adds the field to the editor and selects it, as SmartEditor.setAsSelectedComponent does. */
	private static LabelFieldBSI select(final LabelFieldBSI f) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				editor.addField(f, 9);
				pane.loadComponentProperties(9, f);
				// The flag is cleared after loading, so a test's assertTrue on it proves that its
				// own control change set it.
				GlobalValues.isLabelEdited = false;
				return null;
			}
		});
		return f;
	}

	private static LabelFieldBSI selectText() throws Exception {
		return select(LabelFieldConstants.getBasicLegendVariableBSI(modelComponent(0, 0)));
	}

	private static void choose(final String comboName, final Object item) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				// setSelectedItem matches by equals, so the item must have the same type and value
				// as an entry in the list. Otherwise the selection stays as it was and no edit is
				// made.
				named(pane, JComboBox.class, comboName).setSelectedItem(item);
				return null;
			}
		});
	}

	private static void choose(final String comboName, final int index) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				named(pane, JComboBox.class, comboName).setSelectedIndex(index);
				return null;
			}
		});
	}

	/** Types the text and presses Enter. */
	private static void type(final String fieldName, final String text) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				JTextField field = named(pane, JTextField.class, fieldName);
				field.setText(text);
				// postActionEvent fires the field's action listeners the same way pressing Enter
				// does.
				field.postActionEvent();
				return null;
			}
		});
	}

	@Test
	public void topSpinnerMovesTheField() throws Exception {
		final LabelFieldBSI f = selectText();
		onEdt(new Callable<Object>() {
			public Object call() {
				named(pane, JSpinner.class, "topSpinner").setValue(12.5);
				return null;
			}
		});
		// The spinner shows tenths of the stored top, so 12.5 is stored as 125.
		assertEquals(125, f.getTop());
		// The canvas component moves to the stored top divided by the editor's proportion.
		assertEquals(125 / SmartEditor.LABEL_PROPORTION, editor.drag_component_ref.getY());
		assertTrue(GlobalValues.isLabelEdited);
	}

	@Test
	public void fontSizeComboSetsTheSize() throws Exception {
		LabelFieldBSI f = selectText();
		choose("fontSizeCbm", "16");
		assertEquals(16, f.getFont_size());
		assertTrue(GlobalValues.isLabelEdited);
	}

	@Test
	public void fontNameComboSetsTheNameAndKeepsTheSize() throws Exception {
		LabelFieldBSI f = selectText();
		choose("fontNameCmb", "STSong");
		assertEquals("STSong", f.getFontname());
		assertTrue(GlobalValues.isLabelEdited);
		// the size list is the new font's, with the field's size still chosen
		assertEquals("12", named(pane, JComboBox.class, "fontSizeCbm").getSelectedItem());
	}

	@Test
	public void userTextRenamesTheFieldAndDataSourceSetsItsText() throws Exception {
		LabelFieldBSI f = selectText();
		type("userTextTxt", "Price");
		assertEquals("Price", f.getComponent().getPresentedName().get(0).getValue());
		assertTrue(GlobalValues.isLabelEdited);
		// Cleared between the two edits, so the next assertion tests the data source edit alone.
		GlobalValues.isLabelEdited = false;
		type("dataSourceTxt", "$UnitPrice");
		assertEquals("$UnitPrice", f.getComponent().getTextField().getText());
		assertTrue(GlobalValues.isLabelEdited);
	}

	@Test
	public void alignmentAndBoldCombosSetTheStyle() throws Exception {
		LabelFieldBSI f = selectText();
		choose("alignmentCmb", 2);
		assertEquals(2, f.getAlignment());
		assertTrue(GlobalValues.isLabelEdited);
		GlobalValues.isLabelEdited = false;
		choose("boldCmb", 1);
		assertEquals(1, f.getBold());
		// Choosing index 1 in the bold combo also sets the field's AWT style to Font.BOLD.
		assertEquals(Font.BOLD, f.getFont_style());
		assertTrue(GlobalValues.isLabelEdited);
	}

	@Test
	public void loadingAFieldReportsNoEdit() throws Exception {
		LabelFieldBSI f = LabelFieldConstants.getBasicLegendVariableBSI(modelComponent(0, 1));
		f.setBold(1);
		f.setAlignment(1);
		f.setTop(40);
		final LabelFieldBSI field = f;
		onEdt(new Callable<Object>() {
			public Object call() {
				editor.addField(field, 9);
				// Unlike select, the flag is cleared before loading, so this test checks that
				// loading itself marks nothing as edited.
				GlobalValues.isLabelEdited = false;
				pane.loadComponentProperties(9, field);
				return null;
			}
		});
		assertFalse(GlobalValues.isLabelEdited);
		assertEquals(1, named(pane, JComboBox.class, "boldCmb").getSelectedIndex());
		// The reverse of the spinner scaling: a stored top of 40 loads as 4.0.
		assertEquals(4.0, (Double) named(pane, JSpinner.class, "topSpinner").getValue(), 0.001);
		assertEquals(40, f.getTop());
	}

	@Test
	public void barcodeShowsItsOwnControlsAndSetsSymbologyAndTextPosition() throws Exception {
		LabelFieldBSI f = select(BasicLabelFieldBarcode.getBarcodeBSIFrom(modelComponent(4, 0)));
		// A barcode shows the symbology combo and hides the font name combo.
		assertTrue(named(pane, Component.class, "symbologyCmb").isVisible());
		assertFalse(named(pane, Component.class, "fontNameCmb").isVisible());
		choose("symbologyCmb", 3);
		assertEquals(3, f.getSymbology());
		choose("textPositionCbm", 2);
		assertEquals(2, f.getTextposition());
		assertTrue(GlobalValues.isLabelEdited);
	}

	@Test
	public void turningABarcodeFromOneVerticalRotationToTheOtherKeepsItsSize() throws Exception {
		// turned from 90 to 270 degrees, the field got its horizontal size back on the canvas
		select(BasicLabelFieldBarcode.getBarcodeBSIFrom(modelComponent(4, 0)));
		Dimension before = editor.drag_component_ref.getSize();
		choose("rotationCmb", 1);
		Dimension vertical = editor.drag_component_ref.getSize();
		// Moving to rotation index 1 swaps width and height.
		assertEquals(new Dimension(before.height, before.width), vertical);
		choose("rotationCmb", 3);
		// Moving on to rotation index 3 must keep the swapped size and not swap it a second time.
		assertEquals(vertical, editor.drag_component_ref.getSize());
	}

	@Test
	public void shapeThicknessAndStyle() throws Exception {
		LabelFieldBSI f = select(BasicLabelFieldGeometricShapes.getGeomentricShapesBSIFrom(modelComponent(5, 3)));
		// The thickness combo holds Integer items, so a String "3" would not match any entry.
		choose("thicknessCmb", Integer.valueOf(3));
		assertEquals(3, f.getThickness());
		assertTrue(GlobalValues.isLabelEdited);
		GlobalValues.isLabelEdited = false;
		choose("stylecbm", 1);
		assertEquals(1, f.getStyle());
		assertTrue(GlobalValues.isLabelEdited);
	}

	@Test
	public void emptyNumberFieldKeepsItsValue() throws Exception {
		LabelFieldBSI f = selectText();
		type("xMagnitudeTxt", "3");
		assertEquals(3, f.getXmagnitude());
		onEdt(new Callable<Object>() {
			public Object call() {
				JTextField field = named(pane, JTextField.class, "xMagnitudeTxt");
				field.setText("");
				field.postActionEvent();
				// The empty entry is put back to the previous value inside the same event-thread
				// job. A failure here is rethrown by onEdt.
				assertEquals("3", field.getText());
				return null;
			}
		});
		assertEquals(3, f.getXmagnitude());
	}
}
