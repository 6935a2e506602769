package com.selvetra.smartlabel.editor;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;

/**
 * The format editor panel: the shown format's properties above the SmartEditor canvas.
 */
public class FormatEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private static FormatEditor instance;

	public JPanel ivjtop_panel;
	public String[] basic_stocksize;
	public String[] common_stocksize;

	public static synchronized FormatEditor getInstance() {
		if (instance == null)
			instance = new FormatEditor();
		return instance;
	}

	private FormatEditor() {
		// SKELETON
	}

	public int getSelectedWidthIndex() {
		return 0;
	}

	public int getCurrentLabelWidth10MM() {
		return 0;
	}

	public int getCurrentLabelLength10MM() {
		return 0;
	}

	public void setDirection(int direction) {
	}

	public void updateFormatName(String name) {
	}

	public void bringToFront(LabelFormatBSI format, LabelFieldBSI field) {
	}

	public void sendToBack(LabelFormatBSI format, LabelFieldBSI field) {
	}

	public JTextField getformatname_tf() {
		return null;
	}

	public JTextField getformatIDtxt() {
		return null;
	}

	public JComboBox getFormatAutoHeight_combo() {
		return null;
	}

	public void showFormat(LabelFormatBSI format) {
	}

	public void refreshDisplay() {
	}
}
