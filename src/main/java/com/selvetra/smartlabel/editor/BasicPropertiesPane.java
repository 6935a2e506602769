package com.selvetra.smartlabel.editor;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.Basic.BasicModelList;
import com.selvetra.smartlabel.Basic.HandleBasicScaleComponents;
import com.selvetra.smartlabel.Basic.LabelParser.SymbologyType;
import com.selvetra.smartlabel.FileOps.LoadBasicScaleComponents;
import com.selvetra.smartlabel.FontsDAO;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelConstants;
import com.selvetra.smartlabel.swingsControl.JTextFieldFilter;
import com.selvetra.smartlabel.utils.SmartLabelLog;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The properties pane of Basic scale (type 9) label fields and of the Basic format frame. It is
 * the Basic twin of CommonPropertiesPane: every control hands the user's change to the matching
 * PropertyChangeManager handler, which updates the field's LabelFieldBSI and its editor
 * component. Which controls are shown depends on the field type (8 text, 7 barcode, 5 shape,
 * 6 image, 4 nutrition facts, 3 programmable text).
 */
public class BasicPropertiesPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * BasicPropertiesPane is a Singleton class. This is the ref to the only instance of this class
	 */
	private static BasicPropertiesPane instance;

	public boolean is_txtField_focused = false;

	/**
	 * The font entry of the current Basic model (FontConfiguration.xml). The font name combo lists
	 * its fonts in the same order, so a combo index is also an index into getFont().
	 */
	public FontsDAO.Scale fontDAOScale;

	public JTextField cur_textfield = null;

	public String oldValue = "";

	/**
	 * Set to false while the pane sets values itself (loadComponentProperties, the editor's drag),
	 * so those values are not handed on as user edits.
	 */
	public boolean isListening = false;

	/** Rotation indexes 0..3 shown as degrees, the values the Basic XML writes. */
	private static final String[] rotation_options = { "0", "90", "180", "270" };

	/** Highest line thickness offered; the combo items are the Integers 0 to this. */
	private static final int MAX_THICKNESS = 32;

	private SmartEditor theEditor;

	private PropertyChangeManager propertyMgr;

	/** The format whose base frame the frame panel shows. */
	private LabelFormatBSI frameFormatBSI = null;

	private JScrollPane propertyScrollPane;

	private JPanel properties_panel;

	private JPanel frame_panel;

	/** The label of each control, so a row is shown or hidden as one. */
	private HashMap<JComponent, JLabel> rowLabels = new HashMap<JComponent, JLabel>();

	private JTextField userTextTxt = createTextField("userTextTxt");
	private JTextField dataSourceTxt = createTextField("dataSourceTxt");
	private JTextField barcodeIDtxt = createTextField("barcodeIDtxt");
	private JTextField inLineDefSymbologytxt = createTextField("inLineDefSymbologytxt");
	private JComboBox symbologyCmb = createComboBox("symbologyCmb");
	private JComboBox textPositionCbm = createComboBox("textPositionCbm");
	private JTextField templateTypeTxt = createTextField("templateTypeTxt");
	private JTextField imageIndexTxt = createNumberField("imageIndexTxt", 5);
	private JTextField scaleFactorTxt = createNumberField("scaleFactorTxt", 5);
	private JTextField imageTxt = createTextField("imageTxt");
	private JTextField sourceTxt = createTextField("sourceTxt");
	private JComboBox rotationCmb = createComboBox("rotationCmb");

	private JSpinner topSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 250.0, 0.1));
	private JSpinner leftSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 130.0, 0.1));
	private JSpinner width_spinner = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 260.0, 0.1));
	private JSpinner height_spinner = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 260.0, 0.1));

	private JComboBox fontNameCmb = createComboBox("fontNameCmb");
	private JComboBox fontSizeCbm = createComboBox("fontSizeCbm");
	private JComboBox alignmentCmb = createComboBox("alignmentCmb");
	private JComboBox boldCmb = createComboBox("boldCmb");
	private JComboBox italicCmb = createComboBox("italicCmb");
	private JComboBox underLineCmb = createComboBox("underLineCmb");
	private JComboBox reverseVideoCmb = createComboBox("reverseVideoCmb");
	private JComboBox strikeThroughCmb = createComboBox("strikeThrough");
	private JComboBox autoSizeCmb = createComboBox("autoSizeCmb");
	private JComboBox wordBreakCmb = createComboBox("wordBreakCmb");
	private JComboBox fitToSizeCmb = createComboBox("fitToSizeCmb");
	private JComboBox autoHeightCmb = createComboBox("autoHeightCmb");
	private JTextField xMagnitudeTxt = createNumberField("xMagnitudeTxt", 5);
	private JTextField yMagnitudeTxt = createNumberField("yMagnitudeTxt", 5);
	private JTextField interLineDistanceTxt = createNumberField("interLineDistanceTxt", 5);
	private JComboBox thicknessCmb = createComboBox("thicknessCmb");
	private JComboBox stylecbm = createComboBox("stylecbm");
	private JTextField arcWidthTxt = createNumberField("arcWidthTxt", 5);
	private JTextField arcHeightTxt = createNumberField("arcHeightTxt", 5);
	private JTextField enableTxt = createTextField("enableTxt");

	private JComboBox frameRotationCmb = createComboBox("frameRotationCmb");

	/** Every combo of the pane, in the order listeners are attached. */
	private JComboBox[] combos = { symbologyCmb, textPositionCbm, rotationCmb, fontNameCmb, fontSizeCbm,
			alignmentCmb, boldCmb, italicCmb, underLineCmb, reverseVideoCmb, strikeThroughCmb, autoSizeCmb,
			wordBreakCmb, fitToSizeCmb, autoHeightCmb, thicknessCmb, stylecbm, frameRotationCmb };

	/** The No/Yes combos. */
	private JComboBox[] noYesCombos = { boldCmb, italicCmb, underLineCmb, reverseVideoCmb, strikeThroughCmb,
			autoSizeCmb, wordBreakCmb, fitToSizeCmb, autoHeightCmb };

	/** Every text field of the pane; each one is applied on Enter or when it loses the focus. */
	private JTextField[] textFields = { userTextTxt, dataSourceTxt, barcodeIDtxt, inLineDefSymbologytxt,
			templateTypeTxt, imageIndexTxt, scaleFactorTxt, imageTxt, sourceTxt, xMagnitudeTxt, yMagnitudeTxt,
			interLineDistanceTxt, arcWidthTxt, arcHeightTxt, enableTxt };

	private JSpinner[] spinners = { topSpinner, leftSpinner, width_spinner, height_spinner };

	private ComboListener combo_listener = new ComboListener();

	private SpinnerListener spin_listener = new SpinnerListener();

	private TFActionListener tfActionListener = new TFActionListener();

	private TFFocusListener tfFocusListener = new TFFocusListener();

	public static synchronized BasicPropertiesPane getInstance() {
		if (instance == null)
			instance = new BasicPropertiesPane();
		return instance;
	}

	/**
	 * Builds the controls. The listeners call propertyMgr, which setEditor creates, so setEditor
	 * must run before the user edits any property.
	 */
	private BasicPropertiesPane() {
		initialize();
		initializeComboData();
		setFontToSpinners(new Font("Dialog", Font.BOLD, 14));
		addPropertyListeners();
	}

	public void setEditor() {
		theEditor = SmartEditor.getInstance();
		propertyMgr = new PropertyChangeManager(theEditor);
	}

	/**
	 * Lays out the field rows (label in column 0, control in column 1) and the frame panel. Both
	 * panels stay in the pane, and only one is visible, so the language updater finds the labels of
	 * both.
	 */
	private void initialize() {
		try {
			setName("BasicPropertiesPane");
			setLayout(new BorderLayout());
			properties_panel = new JPanel(new GridBagLayout());
			properties_panel.setName("basicProperties_panel");
			properties_panel.setBorder(new EtchedBorder());
			addRow(properties_panel, "lbl.bs.userText", userTextTxt);
			addRow(properties_panel, "lbl.bs.dataSource", dataSourceTxt);
			addRow(properties_panel, "lbl.bs.barcodeID", barcodeIDtxt);
			addRow(properties_panel, "lbl.bs.inlineDefinition", inLineDefSymbologytxt);
			addRow(properties_panel, "lbl.bs.symbology", symbologyCmb);
			addRow(properties_panel, "lbl.bs.textPosition", textPositionCbm);
			addRow(properties_panel, "lbl.bs.templateType", templateTypeTxt);
			addRow(properties_panel, "lbl.bs.imageIndex", imageIndexTxt);
			addRow(properties_panel, "lbl.bs.scaleFactor", scaleFactorTxt);
			addRow(properties_panel, "lbl.bs.image", imageTxt);
			addRow(properties_panel, "lbl.bs.source", sourceTxt);
			addRow(properties_panel, "lbl.bs.rotation", rotationCmb);
			addRow(properties_panel, "lbl.top.mm", topSpinner);
			addRow(properties_panel, "lbl.left.mm", leftSpinner);
			addRow(properties_panel, "lbl.width.mm", width_spinner);
			addRow(properties_panel, "lbl.height.mm", height_spinner);
			addRow(properties_panel, "lbl.fontName", fontNameCmb);
			addRow(properties_panel, "lbl.fontSize", fontSizeCbm);
			addRow(properties_panel, "lbl.bs.alignment", alignmentCmb);
			addRow(properties_panel, "combo.bold", boldCmb);
			addRow(properties_panel, "combo.italic", italicCmb);
			addRow(properties_panel, "lbl.bs.underline", underLineCmb);
			addRow(properties_panel, "combo.reverseVideo", reverseVideoCmb);
			addRow(properties_panel, "lbl.bs.strikeThrough", strikeThroughCmb);
			addRow(properties_panel, "lbl.bs.autoSize", autoSizeCmb);
			addRow(properties_panel, "lbl.bs.wordBreak", wordBreakCmb);
			addRow(properties_panel, "lbl.bs.fitToSize", fitToSizeCmb);
			addRow(properties_panel, "lbl.bs.autoHeight", autoHeightCmb);
			addRow(properties_panel, "lbl.bs.xMagnitude", xMagnitudeTxt);
			addRow(properties_panel, "lbl.bs.yMagnitude", yMagnitudeTxt);
			addRow(properties_panel, "lbl.bs.interlineDistance", interLineDistanceTxt);
			addRow(properties_panel, "lbl.thickness", thicknessCmb);
			addRow(properties_panel, "lbl.style", stylecbm);
			addRow(properties_panel, "lbl.arcWidth", arcWidthTxt);
			addRow(properties_panel, "lbl.arcHeight", arcHeightTxt);
			addRow(properties_panel, "lbl.bs.enable", enableTxt);

			frame_panel = new JPanel(new GridBagLayout());
			frame_panel.setName("basicFrame_panel");
			frame_panel.setBorder(new EtchedBorder());
			addRow(frame_panel, "lbl.bs.frameRotation", frameRotationCmb);
			frame_panel.setVisible(false);

			JPanel stack = new JPanel(new BorderLayout());
			stack.add(properties_panel, BorderLayout.NORTH);
			stack.add(frame_panel, BorderLayout.CENTER);
			JPanel holder = new JPanel(new BorderLayout());
			holder.add(stack, BorderLayout.NORTH);
			propertyScrollPane = new JScrollPane(holder);
			add(propertyScrollPane, BorderLayout.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void addRow(JPanel panel, String labelKey, JComponent comp) {
		int row = panel.getComponentCount() / 2;
		JLabel lab = createLabel(labelKey);
		panel.add(lab, new GridBagConstraints(0, row, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		panel.add(comp, new GridBagConstraints(1, row, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
		rowLabels.put(comp, lab);
	}

	/**
	 * Fills the fixed combo lists. The translated lists are the ones the language updater rebuilds
	 * under the same combo names.
	 */
	private void initializeComboData() {
		try {
			for (int i = 0; i < noYesCombos.length; i++) {
				noYesCombos[i].addItem(LangResource.getString("no"));
				noYesCombos[i].addItem(LangResource.getString("yes"));
			}
			alignmentCmb.addItem(LangResource.getString("combo.left"));
			alignmentCmb.addItem(LangResource.getString("combo.center"));
			alignmentCmb.addItem(LangResource.getString("combo.right"));
			stylecbm.addItem(LangResource.getString("combo.solid"));
			stylecbm.addItem(LangResource.getString("combo.dashed"));
			textPositionCbm.addItem(LangResource.getString("combo.none"));
			textPositionCbm.addItem(LangResource.getString("combo.above"));
			textPositionCbm.addItem(LangResource.getString("combo.below"));
			for (int i = 0; i < rotation_options.length; i++) {
				rotationCmb.addItem(rotation_options[i]);
				frameRotationCmb.addItem(rotation_options[i]);
			}
			// The index is the stored symbology (the enum ordinal), the text the XML value.
			SymbologyType[] symbologies = SymbologyType.values();
			for (int i = 0; i < symbologies.length; i++) {
				symbologyCmb.addItem(symbologies[i].value());
			}
			// Integer items: thicknessCmbChangeForBasic reads the selected item as an Integer.
			for (int i = 0; i <= MAX_THICKNESS; i++) {
				thicknessCmb.addItem(Integer.valueOf(i));
			}
		} catch (Exception e) {
			handleException(e);
		}
		loadFontNames();
	}

	/**
	 * Looks up the font entry of the current Basic model and lists its fonts by their scale names.
	 * The first font entry is used when none has the model's type.
	 */
	private void loadFontNames() {
		fontDAOScale = null;
		FontsDAO fDAO = LoadBasicScaleComponents.getFontDAO();
		if (fDAO != null && !fDAO.getScale().isEmpty()) {
			fontDAOScale = fDAO.getScale().get(0);
			List<BasicModelList> models = LoadBasicScaleComponents.getBasicScalesList();
			String model = models.isEmpty() ? null : models.get(0).getModel_name();
			for (FontsDAO.Scale scale : fDAO.getScale()) {
				if (scale.getType() != null && scale.getType().equalsIgnoreCase(model)) {
					fontDAOScale = scale;
					break;
				}
			}
		}
		fontNameCmb.removeAllItems();
		if (fontDAOScale == null) {
			return;
		}
		for (int i = 0; i < fontDAOScale.getFont().size(); i++) {
			fontNameCmb.addItem(fontDAOScale.getFont().get(i).getName().getScale());
		}
	}

	/**
	 * Lists the sizes of the font chosen in the font name combo, in the configuration's order, and
	 * selects the given size (none when the font lacks it).
	 */
	private void loadFontSizes(long fontSize) {
		fontSizeCbm.removeAllItems();
		int font_idx = fontNameCmb.getSelectedIndex();
		if (fontDAOScale == null || font_idx < 0) {
			return;
		}
		List<FontsDAO.Scale.Font.Size> sizes = fontDAOScale.getFont().get(font_idx).getSize();
		for (int i = 0; i < sizes.size(); i++) {
			fontSizeCbm.addItem(String.valueOf(sizes.get(i).getValue()));
		}
		fontSizeCbm.setSelectedItem(String.valueOf(fontSize));
		if (!String.valueOf(fontSize).equals(fontSizeCbm.getSelectedItem())) {
			fontSizeCbm.setSelectedIndex(-1);
		}
	}

	/**
	 * The controls shown for a field type. The order does not matter; rows keep their place.
	 */
	private List<JComponent> getRowsForField(int field_type, int field_num) {
		List<JComponent> rows = new ArrayList<JComponent>(Arrays.asList(
				new JComponent[] { rotationCmb, topSpinner, leftSpinner }));
		if (field_type == 8) {
			rows.addAll(Arrays.asList(new JComponent[] { userTextTxt, dataSourceTxt, width_spinner,
					height_spinner, fontNameCmb, fontSizeCbm, alignmentCmb, boldCmb, italicCmb, underLineCmb,
					reverseVideoCmb, strikeThroughCmb, autoSizeCmb, wordBreakCmb, fitToSizeCmb, autoHeightCmb,
					xMagnitudeTxt, yMagnitudeTxt, interLineDistanceTxt, enableTxt }));
		} else if (field_type == 7) {
			rows.addAll(Arrays.asList(new JComponent[] { barcodeIDtxt, inLineDefSymbologytxt, symbologyCmb,
					textPositionCbm, width_spinner, height_spinner, autoHeightCmb, enableTxt }));
		} else if (field_type == 5) {
			rows.addAll(Arrays.asList(new JComponent[] { width_spinner, height_spinner, thicknessCmb, stylecbm,
					autoHeightCmb, enableTxt }));
			// Only the round rectangles have corner arcs.
			if (field_num == 7 || field_num == 8) {
				rows.add(arcWidthTxt);
				rows.add(arcHeightTxt);
			}
		} else if (field_type == 6) {
			rows.addAll(Arrays.asList(new JComponent[] { imageIndexTxt, scaleFactorTxt, imageTxt, sourceTxt,
					width_spinner, height_spinner, fitToSizeCmb, autoHeightCmb, enableTxt }));
		} else if (field_type == 4) {
			// The nutrition facts panel sizes itself (auto height), so it has no size controls.
			rows.addAll(Arrays.asList(new JComponent[] { templateTypeTxt, enableTxt }));
		} else if (field_type == 3) {
			rows.addAll(Arrays.asList(new JComponent[] { width_spinner, fontNameCmb, fontSizeCbm, alignmentCmb }));
		}
		return rows;
	}

	private void showRows(List<JComponent> visibleRows) {
		for (JComponent comp : rowLabels.keySet()) {
			if (comp == frameRotationCmb)
				continue;
			boolean visible = visibleRows.contains(comp);
			comp.setVisible(visible);
			rowLabels.get(comp).setVisible(visible);
		}
	}

	/**
	 * Shows the controls of the selected field and fills them from its properties. Listeners are
	 * detached meanwhile, so only later user edits reach the field.
	 */
	public void loadComponentProperties(int formatType, LabelFieldBSI f_info) {
		removePropertyListeners();
		try {
			frameFormatBSI = null;
			frame_panel.setVisible(false);
			properties_panel.setVisible(true);
			LabelFieldBSI.FieldIdentifier fi = f_info.getFieldIdentifier();
			int field_type = fi.field_type;
			int field_num = fi.field_num;
			toogleSetEnabelPropertyAllComp(true);
			showRows(getRowsForField(field_type, field_num));

			selectIndex(rotationCmb, (int) f_info.getRotation());
			setTopSpinnerValue(new Double(f_info.getTop() / 10.0), f_info);
			setLeftSpinnerValue(new Double(f_info.getLeft() / 10.0), f_info);
			// Text widths are kept in width_mm, the other widths in width; both in tenths of mm.
			if (field_type == 8 || field_type == 3) {
				setWidthSpinnerValue(new Double(f_info.getWidth_mm() / 10.0));
			} else {
				setWidthSpinnerValue(new Double(f_info.getWidth() / 10.0));
			}
			setHeightSpinnerValue(new Double(f_info.getHeight() / 10.0));
			selectIndex(autoHeightCmb, f_info.getAutoHeight() != 0 ? 1 : 0);
			enableTxt.setText(f_info.getEnabel());

			if (field_type == 8 || field_type == 3) {
				loadFontNames();
				fontNameCmb.setSelectedItem(f_info.getFontname() == null ? null : f_info.getFontname().trim());
				if (f_info.getFontname() == null || !f_info.getFontname().trim().equals(fontNameCmb.getSelectedItem())) {
					fontNameCmb.setSelectedIndex(-1);
				}
				loadFontSizes(f_info.getFont_size());
				selectIndex(alignmentCmb, f_info.getAlignment());
			}
			if (field_type == 8) {
				String userText = HandleBasicScaleComponents.getComponentPresentationName(
						SmartLabelConstants.current_Lang_Key, f_info.getComponent());
				userTextTxt.setText(userText == null ? "" : userText);
				dataSourceTxt.setText(f_info.getComponent().getTextField().getText());
				selectIndex(boldCmb, f_info.getBold() != 0 ? 1 : 0);
				selectIndex(italicCmb, f_info.getItalic() != 0 ? 1 : 0);
				selectIndex(underLineCmb, f_info.getUnderline() != 0 ? 1 : 0);
				selectIndex(reverseVideoCmb, f_info.getReversevideo() != 0 ? 1 : 0);
				selectIndex(strikeThroughCmb, f_info.getStrikeThrough() != 0 ? 1 : 0);
				selectIndex(autoSizeCmb, f_info.getAutosize() != 0 ? 1 : 0);
				selectIndex(wordBreakCmb, f_info.getWordBreak() != 0 ? 1 : 0);
				selectIndex(fitToSizeCmb, f_info.getFitToSize() != 0 ? 1 : 0);
				xMagnitudeTxt.setText(String.valueOf(f_info.getXmagnitude()));
				yMagnitudeTxt.setText(String.valueOf(f_info.getYmagnitude()));
				interLineDistanceTxt.setText(String.valueOf(f_info.getInterlineDistance()));
			} else if (field_type == 7) {
				barcodeIDtxt.setText(f_info.getBarcodeID());
				inLineDefSymbologytxt.setText(f_info.getInlineDefinition());
				selectIndex(symbologyCmb, f_info.getSymbology());
				selectIndex(textPositionCbm, f_info.getTextposition());
			} else if (field_type == 5) {
				thicknessCmb.setSelectedItem(Integer.valueOf(f_info.getThickness()));
				selectIndex(stylecbm, f_info.getStyle());
				arcWidthTxt.setText(String.valueOf(f_info.getArcWidth()));
				arcHeightTxt.setText(String.valueOf(f_info.getArcHeight()));
			} else if (field_type == 6) {
				imageIndexTxt.setText(String.valueOf(f_info.getImageIndex()));
				scaleFactorTxt.setText(String.valueOf(f_info.getScaleFactor()));
				imageTxt.setText(f_info.getImage());
				sourceTxt.setText(f_info.getSource());
				selectIndex(fitToSizeCmb, f_info.getFitToSize() != 0 ? 1 : 0);
			} else if (field_type == 4) {
				templateTypeTxt.setText(f_info.getTemplateType());
			}
		} catch (Exception exp) {
			SmartLabelLog.getInstance().write(20, 30, exp, "loadComponentProperties");
		}
		revalidate();
		repaint();
		addPropertyListeners();
	}

	/**
	 * Shows the frame panel for the given Basic format: the rotation of its base frame, which turns
	 * the whole label in the editor.
	 */
	public void loadFrameProperties(LabelFormatBSI formatBSI) {
		removePropertyListeners();
		frameFormatBSI = formatBSI;
		properties_panel.setVisible(false);
		frame_panel.setVisible(true);
		selectIndex(frameRotationCmb, formatBSI.getRotation());
		frameRotationCmb.setEnabled(true);
		rowLabels.get(frameRotationCmb).setEnabled(true);
		revalidate();
		repaint();
		addPropertyListeners();
	}

	/** An index outside the list (an unknown stored value) leaves the combo without selection. */
	private void selectIndex(JComboBox combo, int index) {
		combo.setSelectedIndex(index >= 0 && index < combo.getItemCount() ? index : -1);
	}

	/**
	 * This function is use to enable and disable label and field in properties panel.
	 */
	public void toogleSetEnabelPropertyAllComp(boolean enable) {
		for (JComponent comp : rowLabels.keySet()) {
			comp.setEnabled(enable);
			rowLabels.get(comp).setEnabled(enable);
		}
	}

	/**
	 * This is where all listeners are attached. The isListening flag pairs this with
	 * removePropertyListeners, so no listener is ever attached twice.
	 */
	public void addPropertyListeners() {
		if (isListening)
			return;
		for (int i = 0; i < combos.length; i++) {
			combos[i].addItemListener(combo_listener);
		}
		for (int i = 0; i < spinners.length; i++) {
			spinners[i].addChangeListener(spin_listener);
		}
		for (int i = 0; i < textFields.length; i++) {
			textFields[i].addActionListener(tfActionListener);
			textFields[i].addFocusListener(tfFocusListener);
		}
		isListening = true;
	}

	public void removePropertyListeners() {
		if (!isListening)
			return;
		for (int i = 0; i < combos.length; i++) {
			combos[i].removeItemListener(combo_listener);
		}
		for (int i = 0; i < spinners.length; i++) {
			spinners[i].removeChangeListener(spin_listener);
		}
		for (int i = 0; i < textFields.length; i++) {
			textFields[i].removeActionListener(tfActionListener);
			textFields[i].removeFocusListener(tfFocusListener);
		}
		isListening = false;
	}

	/**
	 * This function sets top spinner value.
	 */
	public void setTopSpinnerValue(Double top, LabelFieldBSI fieldBSI) {
		topSpinner.setValue(top);
	}

	/**
	 * This function sets left spinner value.
	 */
	public void setLeftSpinnerValue(Double left, LabelFieldBSI fieldBSI) {
		leftSpinner.setValue(left);
	}

	/**
	 * This function sets width spinner value.
	 */
	public void setWidthSpinnerValue(Double width) {
		width_spinner.setValue(width);
	}

	/**
	 * This function sets height spinner value.
	 */
	public void setHeightSpinnerValue(Double height) {
		height_spinner.setValue(height);
	}

	/**
	 * Applies the text field that has the focus. A text equal to the one it had on focus gain is
	 * not applied again, and an empty number field gets its old text back.
	 */
	public void fireFocusLostEvent() {
		try {
			String new_val = cur_textfield.getText().trim();
			if (new_val.equals(oldValue)) {
				return;
			}
			if (new_val.isEmpty() && cur_textfield.getDocument() instanceof JTextFieldFilter) {
				cur_textfield.setText(oldValue);
				return;
			}
			if (cur_textfield == userTextTxt) {
				propertyMgr.userTxtChange(userTextTxt);
			} else if (cur_textfield == dataSourceTxt) {
				propertyMgr.dataSourceTxtChange(dataSourceTxt);
			} else if (cur_textfield == barcodeIDtxt) {
				propertyMgr.barcodeIDtxtChangeForBasic(barcodeIDtxt);
			} else if (cur_textfield == inLineDefSymbologytxt) {
				propertyMgr.inLineDefSymbologytxtChangeForBasic(inLineDefSymbologytxt);
			} else if (cur_textfield == templateTypeTxt) {
				propertyMgr.templateTypeTxtChangeForBasic(templateTypeTxt);
			} else if (cur_textfield == imageIndexTxt) {
				propertyMgr.imageIndexTxtChangeForBasic(imageIndexTxt);
			} else if (cur_textfield == scaleFactorTxt) {
				propertyMgr.scaleFactorTxtChangeForBasic(scaleFactorTxt);
			} else if (cur_textfield == imageTxt) {
				propertyMgr.imageTxtChangeForBasic(imageTxt);
			} else if (cur_textfield == sourceTxt) {
				propertyMgr.sourceTxtChangeForBasic(sourceTxt);
			} else if (cur_textfield == xMagnitudeTxt) {
				propertyMgr.xMagnitudeChangeForBasic(xMagnitudeTxt);
			} else if (cur_textfield == yMagnitudeTxt) {
				propertyMgr.yMagnitudeChangeForBasic(yMagnitudeTxt);
			} else if (cur_textfield == interLineDistanceTxt) {
				propertyMgr.interLineDistanceTxtChangeForBasic(interLineDistanceTxt);
			} else if (cur_textfield == arcWidthTxt) {
				propertyMgr.arcWidthTxtChangeForBasic(arcWidthTxt);
			} else if (cur_textfield == arcHeightTxt) {
				propertyMgr.arcHeightTxtChangeForBasic(arcHeightTxt);
			} else if (cur_textfield == enableTxt) {
				propertyMgr.enableTxtChangeForBasic(enableTxt);
			}
			// Becomes the baseline, so pressing Enter again with the same text sends nothing.
			oldValue = new_val;
		} catch (Exception e) {
			SmartLabelLog.getInstance().write(20, 30, e, "");
		}
	}

	public JComboBox getFontNameCmb() {
		return fontNameCmb;
	}

	public JComboBox getFontSizeCbm() {
		return fontSizeCbm;
	}

	public FontsDAO.Scale getFontDAOScale() {
		return fontDAOScale;
	}

	public FontsDAO.Scale getScaleInstance() {
		return fontDAOScale;
	}

	public JSpinner getWidth_spinner() {
		return width_spinner;
	}

	public JSpinner getHeight_spinner() {
		return height_spinner;
	}

	public JTextField getUserTextTxt() {
		return userTextTxt;
	}

	/**
	 * These are the listeners for all comboboxes
	 */
	class ComboListener implements ItemListener {

		public void itemStateChanged(ItemEvent ie) {
			// Only the SELECTED event of a change is handled, so each change reaches propertyMgr
			// once.
			if (ie.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			Object src = ie.getSource();
			if (src == rotationCmb) {
				propertyMgr.basicCompRotationChanged(rotationCmb);
			} else if (src == fontNameCmb) {
				propertyMgr.fontNameChanged(fontNameCmb);
				// The new font offers its own sizes; the combo is refilled without reporting it.
				LabelFieldBSI f_info = theEditor.getComponentProperties();
				if (f_info != null) {
					removePropertyListeners();
					loadFontSizes(f_info.getFont_size());
					addPropertyListeners();
				}
			} else if (src == fontSizeCbm) {
				propertyMgr.fontSizeChangedForBasic(fontSizeCbm);
			} else if (src == alignmentCmb) {
				propertyMgr.horizontalJustificationChangedBasic(alignmentCmb);
			} else if (src == boldCmb) {
				propertyMgr.boldStyleChangeBasic(boldCmb);
			} else if (src == italicCmb) {
				propertyMgr.italicStyleChangeBasic(italicCmb);
			} else if (src == underLineCmb) {
				propertyMgr.underLineStyleChangeBasic(underLineCmb);
			} else if (src == reverseVideoCmb) {
				propertyMgr.reverseVideoStyleChangeBasic(reverseVideoCmb);
			} else if (src == strikeThroughCmb) {
				propertyMgr.StrikeThroughChangeBasic(strikeThroughCmb);
			} else if (src == autoSizeCmb) {
				propertyMgr.autoSizeChangeBasic(autoSizeCmb);
			} else if (src == wordBreakCmb) {
				propertyMgr.wordBreakChangeBasic(wordBreakCmb);
			} else if (src == fitToSizeCmb) {
				propertyMgr.fitToSizeChangeBasic(fitToSizeCmb);
			} else if (src == autoHeightCmb) {
				propertyMgr.autoHeightChangeBasic(autoHeightCmb);
			} else if (src == symbologyCmb) {
				propertyMgr.symbologyChangeForBasic(symbologyCmb);
			} else if (src == textPositionCbm) {
				propertyMgr.textPositionChangeForBasic(textPositionCbm);
			} else if (src == thicknessCmb) {
				propertyMgr.thicknessCmbChangeForBasic(thicknessCmb);
			} else if (src == stylecbm) {
				propertyMgr.styleChangeForBasic(stylecbm);
			} else if (src == frameRotationCmb && frameFormatBSI != null) {
				propertyMgr.basicFrameRotationChanged(frameRotationCmb, frameFormatBSI);
			}
		}
	}

	class SpinnerListener implements ChangeListener {
		public void stateChanged(ChangeEvent ce) {
			// Drops spinner changes while listeners are detached.
			if (!isListening)
				return;
			if (ce.getSource() == topSpinner) {
				propertyMgr.compTopChanged(topSpinner);
			} else if (ce.getSource() == leftSpinner) {
				propertyMgr.compLeftChanged(leftSpinner);
			} else if (ce.getSource() == width_spinner) {
				propertyMgr.compWidthChanged(width_spinner);
			} else if (ce.getSource() == height_spinner) {
				propertyMgr.compHeightChanged(height_spinner);
			}
		}
	}

	class TFFocusListener implements FocusListener {
		public void focusLost(FocusEvent fe) {
			if (cur_textfield != null) {
				fireFocusLostEvent();
				is_txtField_focused = false;
				cur_textfield = null;
			}
		}

		public void focusGained(FocusEvent e) {
			// Records the text on entry. fireFocusLostEvent compares against it.
			oldValue = ((JTextField) e.getSource()).getText().trim();
			is_txtField_focused = true;
			cur_textfield = (JTextField) e.getSource();
		}
	}

	class TFActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			// Pressing Enter applies the value through the same path as losing focus.
			cur_textfield = (JTextField) ae.getSource();
			fireFocusLostEvent();
		}
	}

	/**
	 * Use this method to set font size of spinners
	 */
	private void setFontToSpinners(Font font_obj) {
		for (int i = 0; i < spinners.length; i++) {
			spinners[i].getEditor().setFont(font_obj);
		}
	}

	/**
	 * Logs an exception thrown while building or using the pane.
	 */
	private void handleException(java.lang.Throwable exception) {
		Logger.getInstance().log(5, 30, exception.toString());
	}

	private JLabel createLabel(String name) {
		return SwingComponentsUtill.getInstance().createLabel(name);
	}

	private JTextField createTextField(String name) {
		return SwingComponentsUtill.getInstance().createTextField(name);
	}

	/** A text field that takes only digits, up to maxLength of them. */
	private JTextField createNumberField(String name, int maxLength) {
		JTextField field = createTextField(name);
		field.setDocument(new JTextFieldFilter("0123456789", maxLength));
		return field;
	}

	private JComboBox createComboBox(String name) {
		return SwingComponentsUtill.getInstance().createComboBox(name);
	}
}
