package com.selvetra.smartlabel;

import java.util.ArrayList;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Shows the label format selected in the custom formats tree in the editor.
 */
public class SmartLabelTreeSelectionListener implements TreeSelectionListener {

	private static SmartLabelTreeSelectionListener instance;

	private LabelFormatTreeNode selectedFormat;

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

	public void updateTreeSelection(SmartLabelTree tree, String unused) {
		// SKELETON
	}

	public void setPrgTextEntitiesList(ArrayList<String> pgmTexts) {
		// SKELETON
	}

	public void valueChanged(TreeSelectionEvent e) {
		// SKELETON
	}
}
