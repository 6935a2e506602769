package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.editor.BasicPropertiesPane;
import com.selvetra.smartlabel.editor.CommonPropertiesPane;
import com.selvetra.smartlabel.editor.FormatEditor;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.editor.SmartProperties;

import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.DefaultListModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Shows the label format selected in a formats tree in the editor: a format, or the format of a
 * selected field (which is then highlighted) or frame. A root or category selection clears the
 * editor. Formats of the default formats tree are shown read-only and are never the selected
 * format.
 */
public class SmartLabelTreeSelectionListener implements TreeSelectionListener {

	/**
	 * One instance serves both trees, so selectedFormat and shownFormat describe whichever tree
	 * was clicked last.
	 */
	private static SmartLabelTreeSelectionListener instance;

	/** The custom tree's format shown in the editor, or null. */
	private LabelFormatTreeNode selectedFormat;

	/** The format (of either tree) whose fields the editor holds, or null. */
	private LabelFormatTreeNode shownFormat;

	public static synchronized SmartLabelTreeSelectionListener getInstance() {
		if (instance == null)
			instance = new SmartLabelTreeSelectionListener();
		return instance;
	}

	public LabelFormatTreeNode getSelectedFormat() {
		return selectedFormat;
	}

	public void setSelectedFormat(LabelFormatTreeNode format) {
		selectedFormat = format;
	}

	/**
	 * A plain click in a tree: makes it the current tree and shows its selection, also when the
	 * click did not change the selection (as when coming back from the other tree).
	 */
	public void updateTreeSelection(SmartLabelTree tree, String unused) {
		// With nothing selected the node is null, which clears the editor.
		updateTreeSelection(tree, (DefaultMutableTreeNode) tree.getLastSelectedPathComponent());
	}

	/**
	 * Makes the tree the current one and shows the node selected in it.
	 */
	public void updateTreeSelection(SmartLabelTree tree, DefaultMutableTreeNode node) {
		// The current tree is switched even when the selection only clears the editor.
		SmartLabelApp.currentTree.setCurrentlySelectedTree(tree);
		boolean isCustom = SmartLabel.CUSTOM_TREE_LABEL.equals(tree.getTreeLabel());

		LabelFormatTreeNode formatNode = getFormatNodeOf(node);
		if (formatNode == null) {
			clearEditor();
			return;
		}
		showFormat(formatNode, isCustom);
		// A field is highlighted in the format just shown. Basic format or frame nodes load the
		// frame's properties. Other types reload common properties only when the format node
		// itself is selected.
		if (node instanceof LabelFieldTreeNode) {
			SmartEditor.getInstance().highlightSelectedComponent(((LabelFieldTreeNode) node).getLfieldBSI(),
					formatNode.getFormatType());
		} else if (formatNode.getFormatType() == LabelFormatConstants.FORMAT_TYPE_BASIC) {
			// a Basic format or frame node: the rotation of the format's frame, custom formats only
			BasicPropertiesPane.getInstance().loadFrameProperties(formatNode.getLformatBSI());
			BasicPropertiesPane.getInstance().toogleSetEnabelPropertyAllComp(isCustom);
		} else if (node == formatNode) {
			// the extended label pane for type 6, else the common properties
			CommonPropertiesPane.getInstance().loadFrameProperties();
		}
	}

	/**
	 * Fills the front panel's programmable text list with the texts of the selected format, each
	 * shown by its "pt." text where the language file has one.
	 */
	public void setPrgTextEntitiesList(ArrayList<String> pgmTexts) {
		DefaultListModel listModel = new DefaultListModel();
		if (pgmTexts != null) {
			for (String text : pgmTexts) {
				try {
					// A text missing from the language file is shown under its own name.
					listModel.addElement(LangResource.getString("pt." + text));
				} catch (MissingResourceException e) {
					listModel.addElement(text);
				}
			}
		}
		SmartLabelApp.slFrontPanel.listOfProgrammableTextEntities.setModel(listModel);
	}

	public void valueChanged(TreeSelectionEvent e) {
		// Events from any other tree are ignored.
		if (!(e.getSource() instanceof SmartLabelTree))
			return;
		TreePath path = e.getNewLeadSelectionPath();
		DefaultMutableTreeNode node = (path == null) ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
		updateTreeSelection((SmartLabelTree) e.getSource(), node);
	}

	/** The format a format, field or frame node belongs to; null for a root or category. */
	private static LabelFormatTreeNode getFormatNodeOf(TreeNode node) {
		// Climbs through fields and frames only. For example, field → frame → format gives the
		// format, while a category or root gives null.
		while (node != null && !(node instanceof LabelFormatTreeNode)) {
			if (!(node instanceof LabelFieldTreeNode) && !(node instanceof LabelFormatFrameTreeNode))
				return null;
			node = node.getParent();
		}
		return (LabelFormatTreeNode) node;
	}

	/**
	 * Shows the format in the editor, unless the editor shows it already. The scale type follows
	 * the format shown.
	 */
	private void showFormat(LabelFormatTreeNode formatNode, boolean isCustom) {
		LabelFormatTreeNode newSelectedFormat = isCustom ? formatNode : null;
		// Selecting a field of the format already shown does not rebuild the editor. The same
		// format reached through the other tree role is rebuilt, because selectedFormat differs.
		if (formatNode == shownFormat && newSelectedFormat == selectedFormat)
			return;
		selectedFormat = newSelectedFormat;

		LabelFormatBSI lformatBSI = formatNode.getLformatBSI();
		int formatType = formatNode.getFormatType();
		// The scale is switched when either the app's type or the properties' type differs from
		// the format's type.
		if (formatType != SmartLabelApp.currentFormatType
				|| formatType != SmartProperties.getCurrentFormatTypeFromProperties()) {
			SmartLabelApp.currentFormatType = formatType;
			SmartLabelApp.slFrameMenu.setSelectedScaleType(formatType);
			SmartLabelApp.scaleSelectionChanged(formatType);
		}

		SmartEditor editor = SmartEditor.getInstance();
		editor.editor_disabled = false;
		// The previous format's components are removed before the new one is drawn, so no fields
		// of it remain.
		editor.deleteAllComponents();
		FormatEditor.getInstance().showFormat(lformatBSI);
		shownFormat = formatNode;

		// name, ID and auto height can be edited for custom formats only
		FormatEditor.getInstance().getformatname_tf().setEnabled(isCustom);
		FormatEditor.getInstance().getformatIDtxt().setEnabled(isCustom);
		FormatEditor.getInstance().getFormatAutoHeight_combo().setEnabled(isCustom);

		// For Basic formats the programmable text list is left as it was.
		if (formatType != LabelFormatConstants.FORMAT_TYPE_BASIC)
			setPrgTextEntitiesList(lformatBSI.getPgmTextList());
		// the programmable texts an Update of an embedded format changes
		if (LabelFormatConstants.isEmbedded(formatType))
			LabelFieldPgmText.setEmbeddedProgText(lformatBSI.getPgmTextList());

		if (!isCustom)
			editor.disableEditing(); // default formats are read-only
	}

	/** Root, category or no selection: nothing is shown. */
	private void clearEditor() {
		// Both fields are reset, so the next format selected is always shown again.
		selectedFormat = null;
		shownFormat = null;
		SmartEditor.getInstance().deleteAllComponents();
		FormatEditor.getInstance().getformatname_tf().setText("");
		FormatEditor.getInstance().getformatIDtxt().setText("");
		// Index 0 is the combo's first entry.
		FormatEditor.getInstance().getFormatAutoHeight_combo().setSelectedIndex(0);
		FormatEditor.getInstance().getformatname_tf().setEnabled(false);
		FormatEditor.getInstance().getformatIDtxt().setEnabled(false);
		FormatEditor.getInstance().getFormatAutoHeight_combo().setEnabled(false);
	}
}
