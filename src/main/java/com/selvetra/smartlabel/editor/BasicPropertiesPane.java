package com.selvetra.smartlabel.editor;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import com.selvetra.smartlabel.FontsDAO;
import com.selvetra.smartlabel.LabelFieldBSI;

/**
 * The properties pane of Basic scale (type 9) label fields.
 */
public class BasicPropertiesPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private static BasicPropertiesPane instance;

	public boolean is_txtField_focused = false;
	public FontsDAO.Scale fontDAOScale;

	public static synchronized BasicPropertiesPane getInstance() {
		if (instance == null)
			instance = new BasicPropertiesPane();
		return instance;
	}

	private BasicPropertiesPane() {
		// SKELETON
	}

	public void setEditor() {
	}

	public void loadComponentProperties(int formatType, LabelFieldBSI fieldBSI) {
	}

	public void toogleSetEnabelPropertyAllComp(boolean enable) {
	}

	public void removePropertyListeners() {
	}

	public void addPropertyListeners() {
	}

	public void setTopSpinnerValue(Double top, LabelFieldBSI fieldBSI) {
	}

	public void setLeftSpinnerValue(Double left, LabelFieldBSI fieldBSI) {
	}

	public void setWidthSpinnerValue(Double width) {
	}

	public void setHeightSpinnerValue(Double height) {
	}

	public void fireFocusLostEvent() {
	}

	public JComboBox getFontNameCmb() {
		return null;
	}

	public JComboBox getFontSizeCbm() {
		return null;
	}

	public FontsDAO.Scale getFontDAOScale() {
		return fontDAOScale;
	}

	public FontsDAO.Scale getScaleInstance() {
		return fontDAOScale;
	}

	public JSpinner getWidth_spinner() {
		return null;
	}

	public JSpinner getHeight_spinner() {
		return null;
	}

	public JTextField getUserTextTxt() {
		return null;
	}
}
