package com.selvetra.smartlabel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

import com.selvetra.smartlabel.editor.BasicPropertiesPane;
import com.selvetra.smartlabel.editor.CommonPropertiesPane;

/**
 * The main window's content: the format explorer, the format editor, the properties panes and the
 * components tabs.
 */
public class SmartLabelFrontPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public JSplitPane formatExplorerSplitPane;
	public JPanel propertiesPane;
	public JPanel basicPropertiesPane;
	public JPanel formatEditorPanel;
	public JPanel componentsPanel;
	public JTabbedPane componentsTabbedPane;
	public List<JList<String>> listOfBasicScaleTabComponentList = new ArrayList<JList<String>>();
	public JList<String> listOfBasicEntities;
	public JList listOfFieldEntities;
	public JList listOfLegendEntities;
	public JList listOfGraphicEntities;
	public JList listOfGraphicImageEntities;
	public JList listOfNutritionPanelEntities;
	public JList listOfProgrammableTextEntities;
	public SmartLabelTreeSelectionListener smartLabelTreeSelectionListener;

	public SmartLabelFrontPanel(CommonPropertiesPane commonPane, BasicPropertiesPane basicPane) {
		// SKELETON
	}

	public void setSplitPositions() {
	}

	public void refreshUIForNewScaleSelection(int formatType) {
	}

	public void setAsSelectedNode(DefaultMutableTreeNode node) {
	}

	public void addCustomTreeSelectionListener() {
	}

	public void removeCustomTreeSelectionListener() {
	}

	public void doUpdate() {
	}

	public void removeSelectedComponentFromEditor() {
	}

	public void selectLabelFieldTreeNode(LabelFieldBSI fieldBSI) {
	}

	public LabelFieldBSI getSelectedComponentForEditor(int formatType) {
		return null;
	}

	public void LoadDefaultLabelsIntoPanel() {
	}

	public boolean isProgrammableTextTabSelected() {
		return false;
	}

	public int getProgrammableTextIndex() {
		return -1;
	}

	public void setProgrammableTextIndex(int index) {
	}

	public DefaultListModel getProgrammableTextModel() {
		return null;
	}

	public String getProgrammableTextEntry() {
		return null;
	}

	public void setProgrammableTextEntry(String text) {
	}

	public int getBasicScaleindexFrmType(int formatType) {
		return 0;
	}

	public Component getBasicFieldsPanel() {
		return null;
	}

	public JTabbedPane getComponentsTabbedPane() {
		return componentsTabbedPane;
	}
}
