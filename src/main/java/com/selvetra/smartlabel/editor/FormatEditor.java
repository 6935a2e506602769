package com.selvetra.smartlabel.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFieldTreeNode;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatFrameBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelConstants;
import com.selvetra.smartlabel.SmartLabelRootNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.PrintPreview.PrintPreview;
import com.selvetra.smartlabel.swingsControl.JTextFieldFilter;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SmartLabelLog;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;

/**
 * The format editor panel: the shown format's properties (name, ID, label width and length,
 * auto height, print preview) above the SmartEditor canvas, which is sized to the label.
 */
public class FormatEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private static FormatEditor instance;

	/** The top panel; the language updater renames the labels and the print-preview button in it. */
	public JPanel ivjtop_panel;
	/** Stock size texts by label-length index, for Basic and for the other formats. */
	public String[] basic_stocksize = LabelFormatConstants.basic_label_height_string;
	public String[] common_stocksize = LabelFormatConstants.label_height_string;

	private JTextField formatname_tf;
	private JTextField formatIDtxt;
	private JComboBox label_width_combo;
	private JComboBox label_length_combo;
	private JComboBox formatAutoHeighCmb;
	private JButton printPreviewButton;
	private JPanel canvasHolder;

	/** The format shown, or null. */
	private LabelFormatBSI currentFormat = null;
	/** True while the top panel is filled from the format, so its listeners change nothing. */
	private boolean loading = false;

	/**
	 * Created on the first call; synchronized so two callers cannot create two panels.
	 */
	public static synchronized FormatEditor getInstance() {
		if (instance == null)
			instance = new FormatEditor();
		return instance;
	}

	private FormatEditor() {
		super(new BorderLayout());
		setName("FormatEditor");
		// Three rows: name, ID and preview; width and length; auto height.
		ivjtop_panel = new JPanel(new GridLayout(3, 1));
		ivjtop_panel.setName("top_panel");
		JPanel nameRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
		JPanel sizeRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
		JPanel heightRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
		ivjtop_panel.add(nameRow);
		ivjtop_panel.add(sizeRow);
		ivjtop_panel.add(heightRow);

		formatname_tf = new JTextField(18);
		formatname_tf.setName("formatname_tf");
		// applyFormatId parses this text with Integer.parseInt, so it must hold only digits.
		formatIDtxt = new JTextField(new JTextFieldFilter("0123456789", SmartLabelConstants.BASIC_FILE_NAME_LENGTH), "", 5);
		formatIDtxt.setName("formatIDtxt");
		label_width_combo = new JComboBox(LabelFormatConstants.label_width_strings);
		label_width_combo.setName("label_width_combo");
		// Starts with the non-Basic lengths; fillTopPanel swaps in the Basic list when a Basic
		// format is shown.
		label_length_combo = new JComboBox(LabelFormatConstants.label_height_string);
		label_length_combo.setName("label_length_combo");
		// Index 0 is no and 1 is yes; the index is stored as the format's auto height index.
		formatAutoHeighCmb = new JComboBox(new String[] { LangResource.getString("no"), LangResource.getString("yes") });
		formatAutoHeighCmb.setName("formatAutoHeighCmb");
		printPreviewButton = new JButton(LangResource.getString("btn.printPreview"));
		printPreviewButton.setName("btn.printPreview");
		// A missing icon leaves the button with its text only.
		URL ppIcon = getClass().getResource("/images/print_preview.gif");
		if (ppIcon != null)
			printPreviewButton.setIcon(new ImageIcon(ppIcon));

		nameRow.add(createLabel("lbl.formatName"));
		nameRow.add(formatname_tf);
		nameRow.add(createLabel("lbl.Id"));
		nameRow.add(formatIDtxt);
		nameRow.add(printPreviewButton);
		sizeRow.add(createLabel("lbl.labelWidth"));
		sizeRow.add(label_width_combo);
		sizeRow.add(createLabel("lbl.labelLength"));
		sizeRow.add(label_length_combo);
		heightRow.add(createLabel("lbl.autoHeight"));
		heightRow.add(formatAutoHeighCmb);

		// The canvas keeps its own size (the label's) at the top left of a grey surround.
		canvasHolder = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		canvasHolder.setBackground(Color.lightGray);
		canvasHolder.add(SmartEditor.getInstance());
		JScrollPane scroll = new JScrollPane(canvasHolder);
		// Scrolls 16 pixels per arrow or wheel step.
		scroll.getVerticalScrollBar().setUnitIncrement(16);

		add(ivjtop_panel, BorderLayout.NORTH);
		add(scroll, BorderLayout.CENTER);

		// Listeners are attached before clearTopPanel, which sets loading so they ignore the
		// reset.
		initConnections();
		clearTopPanel();
		// With no format shown, the canvas takes the size chosen in the combos.
		updateCanvasSize();
	}

	private JLabel createLabel(String key) {
		JLabel label = new JLabel(LangResource.getString(key));
		label.setName(key);
		return label;
	}

	private void initConnections() {
		// Enter and focus loss both apply the name; a second call finds no change and returns.
		ActionListener nameAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyFormatName();
			}
		};
		formatname_tf.addActionListener(nameAction);
		formatname_tf.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				applyFormatName();
			}
		});
		formatIDtxt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyFormatId();
			}
		});
		formatIDtxt.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				applyFormatId();
			}
		});
		label_width_combo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A selection change also fires DESELECTED for the old item, so only SELECTED is
				// handled.
				if (e.getStateChange() == ItemEvent.SELECTED)
					labelWidthChanged();
			}
		});
		label_length_combo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					labelLengthChanged();
			}
		});
		formatAutoHeighCmb.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					autoHeightChanged();
			}
		});
		printPreviewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPrintPreview();
			}
		});
	}

	/**
	 * The width index (0 80mm, 1 72mm, 2 64mm, 3 51mm, 4 custom) chosen in the width combo.
	 */
	public int getSelectedWidthIndex() {
		// The menu position is mapped to a width index, since the two orders need not match.
		return LabelFormatConstants.getLabelWidthIndexFromMenuIndex(label_width_combo.getSelectedIndex());
	}

	/**
	 * The shown format's label width in 10ths of a mm; 9999 for a custom width without a value.
	 * With no format shown, the width chosen in the combo.
	 */
	public int getCurrentLabelWidth10MM() {
		// With no format, the combo is read even though clearTopPanel has disabled it.
		if (currentFormat == null)
			return LabelFormatConstants.getLabelWidthFromIndex(getSelectedWidthIndex());
		return getLabelWidth10MM(currentFormat);
	}

	/**
	 * The shown format's label length in 10ths of a mm, as FileFormatsTCR reckons it; 9999 for a
	 * custom length without a value. With no format shown, the length chosen in the combo.
	 */
	public int getCurrentLabelLength10MM() {
		if (currentFormat == null)
			return LabelFormatConstants.getLabelHeight(label_length_combo.getSelectedIndex());
		return getLabelLength10MM(currentFormat);
	}

	/**
	 * Basic formats keep a custom size in mm (BasicLabelFormat2XML, BasicScaleFormatFileOps), the
	 * others in inches.
	 */
	private static int getLabelWidth10MM(LabelFormatBSI format) {
		// Example: a Basic custom width of 56.55 mm gives 565, as the cast truncates.
		if (format.getFormatType() == LabelFormatConstants.FORMAT_TYPE_BASIC && format.getLabelWidth_idx() == LabelFormatConstants.WIDTH_CUSTOM_IDX
				&& format.getCustomLabelWidth() != null)
			return (int) (format.getCustomLabelWidth().doubleValue() * 10);
		// Other formats and standard sizes go through the shared index table.
		return LabelFormatConstants.getLabelWidth10MMFromIndex(format.getLabelWidth_idx(), format.getCustomLabelWidth());
	}

	private static int getLabelLength10MM(LabelFormatBSI format) {
		if (format.getFormatType() == LabelFormatConstants.FORMAT_TYPE_BASIC && format.getLabelLength_idx() == LabelFormatConstants.label_Size_Custom_idx
				&& format.getCustomLabelLength() != null)
			return (int) (format.getCustomLabelLength().doubleValue() * 10);
		return LabelFormatConstants.getLabelHeight10MMFromIndex(format.getLabelLength_idx(), format.getCustomLabelLength());
	}

	/**
	 * Turns the canvas view (Basic frame rotation, index 0..3); the canvas takes the turned size.
	 * Editing is refused while it is turned.
	 */
	public void setDirection(int direction) {
		// The direction is set before sizing, because updateCanvasSize swaps the sides for
		// vertical directions.
		SmartEditor.getInstance().setDirection(direction);
		updateCanvasSize();
	}

	/**
	 * Shows the new name if the format shown is the renamed one.
	 */
	public void updateFormatName(String name) {
		// Compared with the shown format's current name, so the format must already carry the new
		// name when this is called.
		if (currentFormat != null && name != null && name.equals(currentFormat.getFormatname()))
			formatname_tf.setText(name);
	}

	/**
	 * Moves the field to the end of the format's field list (drawn last, over the others), puts
	 * its component on top in the editor and its node last in the format's tree node.
	 */
	public void bringToFront(LabelFormatBSI format, LabelFieldBSI field) {
		changeStackOrder(format, field, true);
	}

	/**
	 * Moves the field to the start of the format's field list (drawn first, under the others), its
	 * component to the bottom in the editor and its node first in the format's tree node.
	 */
	public void sendToBack(LabelFormatBSI format, LabelFieldBSI field) {
		changeStackOrder(format, field, false);
	}

	private void changeStackOrder(LabelFormatBSI format, LabelFieldBSI field, boolean toFront) {
		if (format == null || field == null)
			return;
		ArrayList<LabelFieldBSI> fields = format.getLabelFieldList();
		// A field not in the format's list changes nothing, not even the edited flag.
		if (!fields.remove(field))
			return;
		if (toFront)
			fields.add(field);
		else
			fields.add(0, field);
		SmartEditor editor = SmartEditor.getInstance();
		// Only the shown format has components; other formats change their list and tree only.
		if (format == currentFormat) {
			LabelComponent comp = findComponent(field);
			if (comp != null) {
				// In Swing, z-order 0 is painted last (on top) and the highest index first (at the
				// bottom).
				editor.setComponentZOrder(comp, toFront ? 0 : editor.getComponentCount() - 1);
				editor.repaint();
			}
		}
		moveFieldNode(format, field, toFront);
		GlobalValues.isLabelEdited = true;
	}

	/**
	 * Puts the field's tree node first or last among the format node's children, since the saved
	 * tree keeps the fields in node order; a selected field stays selected.
	 */
	private void moveFieldNode(LabelFormatBSI format, LabelFieldBSI field, boolean toFront) {
		LabelFormatTreeNode formatNode = findFormatNode(format);
		if (formatNode == null)
			return;
		LabelFieldTreeNode fieldNode = formatNode.getNodeWhoseUserObjectIs(field);
		if (fieldNode == null)
			return;
		// Front is the last child, back the first.
		int newIndex = toFront ? formatNode.getChildCount() - 1 : 0;
		// Already in place: no tree events and no change of selection.
		if (formatNode.getIndex(fieldNode) == newIndex)
			return;
		SmartLabelTree tree = SmartLabelTree.getCustomFormatsTree();
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		TreePath path = new TreePath(fieldNode.getPath());
		// Removing the node drops its selection, so the selection is noted first and restored
		// after the insert.
		boolean selected = tree.isPathSelected(path);
		model.removeNodeFromParent(fieldNode);
		// After the removal the child count is one lower, so getChildCount() puts the node last.
		model.insertNodeInto(fieldNode, formatNode, toFront ? formatNode.getChildCount() : 0);
		if (selected)
			tree.setSelectionPath(path);
	}

	private LabelFormatTreeNode findFormatNode(LabelFormatBSI format) {
		SmartLabelTree tree = SmartLabelTree.getCustomFormatsTree();
		if (tree == null || !(tree.getModel().getRoot() instanceof DefaultMutableTreeNode))
			return null;
		// Breadth first from the root; a format node matches by identity of the format object.
		Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			Object node = nodes.nextElement();
			if (node instanceof LabelFormatTreeNode && ((LabelFormatTreeNode) node).getLformatBSI() == format)
				return (LabelFormatTreeNode) node;
		}
		return null;
	}

	/**
	 * The editor component of a field, found as SmartEditor.highlightSelectedComponent does.
	 */
	private LabelComponent findComponent(LabelFieldBSI field) {
		SmartEditor editor = SmartEditor.getInstance();
		// The field is matched by identity; its key is then looked up with getComponentByHashcode.
		for (Object o : editor.getFieldsTable().entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			if (entry.getValue() == field) {
				LabelComponent comp = editor.getComponentByHashcode((String) entry.getKey());
				// A key with no component goes on to the next entry holding the same field.
				if (comp != null)
					return comp;
			}
		}
		return null;
	}

	public JTextField getformatname_tf() {
		return formatname_tf;
	}

	public JTextField getformatIDtxt() {
		return formatIDtxt;
	}

	public JComboBox getFormatAutoHeight_combo() {
		return formatAutoHeighCmb;
	}

	/**
	 * Shows the format: its properties in the top panel and one editor component per field (and
	 * the Basic frames with their fields), stacked in field-list order, on a canvas of the label's
	 * size. Whatever was shown before is cleared first. null clears the editor.
	 */
	public void showFormat(LabelFormatBSI format) {
		SmartEditor editor = SmartEditor.getInstance();
		// Components are cleared before currentFormat changes, so nothing of the old format stays.
		editor.deleteAllComponents();
		currentFormat = format;
		if (format == null) {
			clearTopPanel();
			editor.setDirection(0);
			updateCanvasSize();
			return;
		}
		fillTopPanel(format);
		// Direction before sizing, as in setDirection.
		editor.setDirection(format.getRotation());
		updateCanvasSize();
		int formatType = format.getFormatType();
		// A copy is walked, so changes to the format's list while adding cannot upset the loops.
		List<LabelFieldBSI> fields = new ArrayList<LabelFieldBSI>(format.getLabelFieldList());
		for (LabelFieldBSI field : fields)
			addField(field, formatType);
		// Frames and their fields come after the top-level fields; only top-level fields are
		// restacked below.
		addFrames(format.getLabelFrameList(), formatType);
		// Added components go under the earlier ones; the list order is the drawing order, so
		// each field in turn is put on top.
		for (LabelFieldBSI field : fields) {
			LabelComponent comp = findComponent(field);
			// Each field in turn becomes index 0, so the last field in the list ends on top.
			if (comp != null)
				editor.setComponentZOrder(comp, 0);
		}
		editor.revalidate();
		editor.repaint();
	}

	private void addField(LabelFieldBSI field, int formatType) {
		try {
			SmartEditor.getInstance().addField(field, formatType);
		} catch (Exception e) {
			// A field that fails to add is logged and skipped; the others are still shown.
			SmartLabelLog.getInstance().write(20, 30, e, "FormatEditor.showFormat");
		}
	}

	private void addFrames(List<LabelFormatFrameBSI> frames, int formatType) {
		if (frames == null)
			return;
		for (LabelFormatFrameBSI frame : frames) {
			SmartEditor.getInstance().addFrame(frame);
			for (LabelFieldBSI field : frame.getLabelFieldList())
				addField(field, formatType);
			// Frames can nest; inner frames are added after the outer frame's own fields.
			addFrames(frame.getLabelFormatFrameBSIList(), formatType);
		}
	}

	/**
	 * Draws the shown format again, e.g. after SmartEditor.LABEL_PROPORTION changed.
	 */
	public void refreshDisplay() {
		// With no format shown this clears the editor.
		showFormat(currentFormat);
	}

	private void clearTopPanel() {
		// loading is reset in finally, so a failure cannot leave the listeners muted.
		loading = true;
		try {
			formatname_tf.setText("");
			formatIDtxt.setText("");
			// Set while loading is on, so autoHeightChanged ignores it.
			formatAutoHeighCmb.setSelectedIndex(0);
			formatname_tf.setEnabled(false);
			formatIDtxt.setEnabled(false);
			formatAutoHeighCmb.setEnabled(false);
			label_width_combo.setEnabled(false);
			label_length_combo.setEnabled(false);
			printPreviewButton.setEnabled(false);
		} finally {
			loading = false;
		}
	}

	/**
	 * Fills the top panel from the format. The ID and the auto height belong to Basic formats only.
	 */
	private void fillTopPanel(LabelFormatBSI format) {
		loading = true;
		try {
			boolean basic = format.getFormatType() == LabelFormatConstants.FORMAT_TYPE_BASIC;
			formatname_tf.setText(format.getFormatname());
			formatname_tf.setEnabled(true);
			// Non-Basic formats show an empty, disabled ID field.
			formatIDtxt.setText(basic ? String.valueOf(format.getId()) : "");
			formatIDtxt.setEnabled(basic);
			// Items are set before selecting, as the indexes refer to the new lists.
			setItems(label_width_combo, basic ? LabelFormatConstants.basic_label_width_strings : LabelFormatConstants.label_width_strings);
			setItems(label_length_combo, basic ? basic_stocksize : common_stocksize);
			selectIndex(label_width_combo, LabelFormatConstants.getLabelWidthMenuIndexFromIndex(format.getLabelWidth_idx()));
			selectIndex(label_length_combo, format.getLabelLength_idx());
			label_width_combo.setEnabled(true);
			label_length_combo.setEnabled(true);
			// Any auto height index other than 1 shows as no.
			formatAutoHeighCmb.setSelectedIndex(basic && format.getLabelAutoHeight_idx() == 1 ? 1 : 0);
			formatAutoHeighCmb.setEnabled(basic);
			printPreviewButton.setEnabled(PrintPreview.printPreviewAllowedForFormatType(format.getFormatType()));
		} finally {
			loading = false;
		}
	}

	private static void setItems(JComboBox combo, String[] items) {
		// An unchanged list is kept, so the combo keeps its selection and fires no events.
		if (combo.getItemCount() == items.length) {
			boolean same = true;
			for (int i = 0; i < items.length && same; i++)
				same = items[i].equals(combo.getItemAt(i));
			if (same)
				return;
		}
		combo.removeAllItems();
		for (int i = 0; i < items.length; i++)
			combo.addItem(items[i]);
	}

	private static void selectIndex(JComboBox combo, int index) {
		// An index outside the list leaves nothing selected instead of throwing.
		if (index >= 0 && index < combo.getItemCount())
			combo.setSelectedIndex(index);
		else
			combo.setSelectedIndex(-1);
	}

	/**
	 * Sizes the canvas to the shown label (10ths of a mm / LABEL_PROPORTION), turned with the
	 * canvas direction.
	 */
	private void updateCanvasSize() {
		SmartEditor editor = SmartEditor.getInstance();
		// Integer division truncates: 800 tenths of a mm with a LABEL_PROPORTION of 4 would give
		// 200 pixels.
		int width = getCurrentLabelWidth10MM() / SmartEditor.LABEL_PROPORTION;
		int length = getCurrentLabelLength10MM() / SmartEditor.LABEL_PROPORTION;
		// Quarter turns 1 and 3 swap width and length.
		if (editor.getDirection() == Direction.VERTICAL_DOWN || editor.getDirection() == Direction.VERTICAL_UP) {
			int tmp = width;
			width = length;
			length = tmp;
		}
		Dimension size = new Dimension(width, length);
		editor.setPreferredSize(size);
		// setSize as well, so the new size shows before the next layout pass.
		editor.setSize(size);
		canvasHolder.revalidate();
		canvasHolder.repaint();
	}

	/**
	 * A changed name is given to the format (and its tree node). An empty name, or the name of an
	 * Impact format already in the same category, is refused and the old name shown again.
	 */
	private void applyFormatName() {
		if (loading || currentFormat == null)
			return;
		// Surrounding spaces are dropped before comparing and storing.
		String name = formatname_tf.getText().trim();
		if (name.equals(currentFormat.getFormatname()))
			return;
		// An empty name restores the old one without a message.
		if (name.length() == 0) {
			formatname_tf.setText(currentFormat.getFormatname());
			return;
		}
		LabelFormatTreeNode node = findFormatNode(currentFormat);
		// Without a tree node the name is not checked against its category.
		if (node != null && isImpactNameTaken(node, name)) {
			HandleUIMessge.showMessageFromKey("msg.LBLnameExist", JOptionPane.WARNING_MESSAGE);
			formatname_tf.setText(currentFormat.getFormatname());
			return;
		}
		if (node != null) {
			// Renamed through the tree node; nodeChanged makes the tree redraw its text.
			node.changeLabelFormatName(name);
			((DefaultTreeModel) SmartLabelTree.getCustomFormatsTree().getModel()).nodeChanged(node);
		} else {
			currentFormat.setFormatname(name);
		}
		formatname_tf.setText(name);
		GlobalValues.isLabelEdited = true;
	}

	private static boolean isImpactNameTaken(LabelFormatTreeNode node, String name) {
		Object parent = node.getParent();
		ArrayList names;
		if (parent instanceof SmartLabelCategoryNode)
			names = SwingComponentsUtill.getInstance().getFromCategory(parent);
		else if (parent instanceof SmartLabelRootNode)
			names = SwingComponentsUtill.getInstance().getFromRoot(parent);
		else
			return false;
		return names.contains(name.toLowerCase());
	}

	/**
	 * The Basic label ID; an empty ID is refused.
	 */
	private void applyFormatId() {
		if (loading || currentFormat == null || currentFormat.getFormatType() != LabelFormatConstants.FORMAT_TYPE_BASIC)
			return;
		String text = formatIDtxt.getText().trim();
		if (text.length() == 0) {
			HandleUIMessge.showMessageFromKey("msg.invalidLblId", JOptionPane.WARNING_MESSAGE);
			formatIDtxt.setText(String.valueOf(currentFormat.getId()));
			return;
		}
		int id = Integer.parseInt(text);
		if (id != currentFormat.getId()) {
			currentFormat.setId(id);
			GlobalValues.isLabelEdited = true;
		}
	}

	/**
	 * Only a choice from the full list counts: the language updater refills the combo with its
	 * listener attached.
	 */
	private boolean isUserChoice(JComboBox combo, int fullCount) {
		return !loading && currentFormat != null && combo.getSelectedIndex() >= 0 && combo.getItemCount() == fullCount;
	}

	private void labelWidthChanged() {
		boolean basic = currentFormat != null && currentFormat.getFormatType() == LabelFormatConstants.FORMAT_TYPE_BASIC;
		int count = basic ? LabelFormatConstants.basic_label_width_strings.length : LabelFormatConstants.label_width_strings.length;
		if (!isUserChoice(label_width_combo, count))
			return;
		int widthIdx = getSelectedWidthIndex();
		// Choosing the width already stored changes nothing.
		if (widthIdx == currentFormat.getLabelWidth_idx())
			return;
		if (widthIdx == LabelFormatConstants.WIDTH_CUSTOM_IDX) {
			Double custom = askCustomSize(currentFormat.getCustomLabelWidth(), getCurrentLabelWidth10MM());
			if (custom == null) {
				// A cancelled or invalid custom size puts the combo back on the old width without
				// a new change event.
				selectWithoutEvents(label_width_combo, LabelFormatConstants.getLabelWidthMenuIndexFromIndex(currentFormat.getLabelWidth_idx()));
				return;
			}
			// The custom value is stored before the index that refers to it.
			currentFormat.setCustomLabelWidth(custom);
		}
		currentFormat.setLabelWidth_idx(widthIdx);
		labelSizeChanged();
	}

	private void labelLengthChanged() {
		String[] lengths = (currentFormat != null && currentFormat.getFormatType() == LabelFormatConstants.FORMAT_TYPE_BASIC) ? basic_stocksize : common_stocksize;
		if (!isUserChoice(label_length_combo, lengths.length))
			return;
		int lengthIdx = label_length_combo.getSelectedIndex();
		if (lengthIdx == currentFormat.getLabelLength_idx())
			return;
		if (lengthIdx == LabelFormatConstants.label_Size_Custom_idx) {
			Double custom = askCustomSize(currentFormat.getCustomLabelLength(), getCurrentLabelLength10MM());
			if (custom == null) {
				selectWithoutEvents(label_length_combo, currentFormat.getLabelLength_idx());
				return;
			}
			currentFormat.setCustomLabelLength(custom);
		}
		currentFormat.setLabelLength_idx(lengthIdx);
		// The stock type takes the length text from the list that matches the format type.
		currentFormat.setStocktype(lengths[lengthIdx]);
		labelSizeChanged();
	}

	private void labelSizeChanged() {
		updateCanvasSize();
		GlobalValues.isLabelEdited = true;
		SmartLabelTree tree = SmartLabelTree.getCustomFormatsTree();
		if (tree != null)
			tree.repaint();
	}

	/**
	 * Asks for a custom label size in the shown format's unit (mm for Basic, else inches), offering
	 * the stored value or the current size. null when cancelled or not a positive number.
	 */
	private Double askCustomSize(Double stored, int current10MM) {
		boolean basic = currentFormat.getFormatType() == LabelFormatConstants.FORMAT_TYPE_BASIC;
		// Example: a current width of 800 tenths of a mm offers 80.0 for Basic and 3.15 (800 /
		// 254, rounded) otherwise.
		double offer = (stored != null) ? stored.doubleValue() : (basic ? current10MM / 10.0 : current10MM / 254.0);
		Object answer = JOptionPane.showInputDialog(this, LangResource.getString("msg.customLabelSize"),
				LangResource.getString("smartLabel"), JOptionPane.QUESTION_MESSAGE, null, null,
				String.valueOf(Math.round(offer * 100) / 100.0));
		if (answer == null)
			return null;
		try {
			// Zero, negatives and text that does not parse all end in the warning below.
			double value = Double.parseDouble(answer.toString().trim());
			if (value > 0)
				return Double.valueOf(value);
		} catch (NumberFormatException e) {
			// reported below
		}
		HandleUIMessge.showMessageFromKey("msg.invalidLabelSize", JOptionPane.WARNING_MESSAGE);
		return null;
	}

	private void selectWithoutEvents(JComboBox combo, int index) {
		// Muted so the restored selection is not taken as a new user choice.
		loading = true;
		try {
			selectIndex(combo, index);
		} finally {
			loading = false;
		}
	}

	/**
	 * Callers that clear the editor empty the name field before they reset the auto height, so a
	 * format counts as shown only while its name is in the field.
	 */
	private void autoHeightChanged() {
		if (loading || currentFormat == null || currentFormat.getFormatType() != LabelFormatConstants.FORMAT_TYPE_BASIC || formatname_tf.getText().length() == 0)
			return;
		int idx = formatAutoHeighCmb.getSelectedIndex();
		// Only a real change marks the label as edited.
		if (idx != currentFormat.getLabelAutoHeight_idx()) {
			currentFormat.setLabelAutoHeight_idx(idx);
			GlobalValues.isLabelEdited = true;
		}
	}

	/**
	 * Opens the print preview of the shown format for the chosen label width.
	 */
	private void showPrintPreview() {
		if (currentFormat == null || !PrintPreview.printPreviewAllowedForFormatType(currentFormat.getFormatType()))
			return;
		// The width index comes from the combo, not from the format.
		new PrintPreview(getSelectedWidthIndex(), currentFormat.getFormatType()).showPrintPreview(currentFormat);
	}
}
