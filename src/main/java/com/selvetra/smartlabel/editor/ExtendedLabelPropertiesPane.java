/*
 * A Swing panel that shows and edits the extended-label settings of the label format selected in
 * the current tree. loadFrameProperties reads that selection and rebuilds impactLFlist from the
 * sibling formats. It then refills all eight combo boxes, sets each selection from the
 * ExtendedLabelBSI, and re-attaches one shared ItemListener. That listener writes each later user
 * choice back into etLabelBSI. The first three combos store the chosen index directly. The five
 * format combos store null for the leading "none" entry, or a new ExtendedLabelData built from
 * impactLFlist at index minus one. Labels sit in grid column 0 and combos in column 1, one row per
 * setting.
 */
package com.selvetra.smartlabel.editor;

import com.selvetra.smartlabel.ExtendedLabelBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelRootNode;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class ExtendedLabelPropertiesPane extends JPanel{

    private static final long serialVersionUID = 1L;

    /**
     * Shared instance created on the first getInstance call; the constructor is public, so other
     * instances can still be made directly.
     */
    public static ExtendedLabelPropertiesPane pane = null;
    
    /**
     * Format of the most recently loaded label-format node; when the current selection is not a
     * format node, loadFrameProperties leaves this and etLabelBSI at their previous values.
     */
    public LabelFormatBSI formatBSI = null;
    
    /**
     * Settings object that ComboBoxListener writes into; it must be non-null before any listener
     * event reaches a combo.
     */
    public ExtendedLabelBSI etLabelBSI = null;
    
    private JLabel etEnabelLbl = null;
    private JComboBox etEnabelCbm = null;
    
    private JLabel etOverflowLbl = null;
    private JComboBox etOverflowCbm = null;
    
    private JLabel secondLblETLbl = null;
    private JComboBox secondLblETCbm = null;
    
    private JLabel FirstLFwithNFlbl = null;
    private JLabel FirstLFwithoutNFlbl = null;
    private JLabel secondLFwithNFlbl = null;
    private JLabel secondLFwithoutNFlbl = null;
    
    private JLabel extendedLblFormatlbl = null;
    
    private JComboBox firstLFwithNFcmb = null;
    private JComboBox firstLFwithoutNFcmb = null;
    private JComboBox secondLFwithNFcmb = null;
    private JComboBox secondLFwithoutNFcmb = null;
    private JComboBox extendedLabelFormatcmb = null;
        
    /**
     * Candidate formats for the five format combos, in the same order as their entries after the
     * leading "none" entry, so combo index i maps to element i-1.
     */
    public ArrayList<LabelFormatBSI> impactLFlist = new ArrayList<LabelFormatBSI>();
    
    /**
     * One listener instance is shared by all eight combos and tells them apart by the event
     * source.
     */
    private ComboBoxListener comboBoxListener = new ComboBoxListener();
    
    /**
     * Lazily creates the shared panel on first use; there is no synchronization, so concurrent
     * first calls could each build a panel.
     */
    public static ExtendedLabelPropertiesPane getInstance() {
	if(pane == null) {
	    pane = new ExtendedLabelPropertiesPane();
	}
	return pane;
    }
    
    /**
     * Rows 0 to 7 each pair a label with its combo; the same row number passed to addLabels and
     * addCombobox keeps them aligned.
     */
    public ExtendedLabelPropertiesPane() {
	setName("ExtendedEtPanel");
	setBorder(new EtchedBorder());
	setLayout(new GridBagLayout());
	
	addLabels(getEtEnabelLbl(), 0);
	addLabels(getEtOverflowLbl(), 1);
	addLabels(getSecondLblETLbl(), 2);
        addLabels(getFirstLFwithNFlbl(), 3);
        addLabels(getFirstLFwithoutNFlbl(), 4);
        addLabels(getSecondLFwithNFlbl(), 5);
        addLabels(getSecondLFwithoutNFlbl(), 6);
        addLabels(getExtendedLabelFormatlbl(), 7);
        
	addCombobox(getEtEnabelCbm(), 0);
	addCombobox(getEtOverflowCbm(), 1);
	addCombobox(getSecondLblETCbm(), 2);
        addCombobox(getFirstLFwithNFcmb(), 3);
        addCombobox(getFirstLFwithoutNFcmb(), 4);
        addCombobox(getSecondLFwithNFcmb(), 5);
        addCombobox(getSecondLFwithoutNFcmb(), 6);
        addCombobox(getExtendedLabelFormatcmb(), 7);
    }
    
    /**
     * Places the combo in column 1, left-anchored with 4-pixel insets; labels use the same 0.5
     * weightx, so extra width is split evenly between the two columns.
     */
    private void addCombobox(JComboBox component, int y) {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = y;
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = .5;
        gc.weighty = .08;
        gc.insets = new Insets(4, 4, 4, 4);
        add(component, gc);
    }
    
    private void addTextFields(JTextField component, int y) {
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx = 1;
	gc.gridy = y;
	gc.anchor = GridBagConstraints.WEST;
	gc.weightx = .5;
	gc.weighty = .08;
	gc.insets = new Insets(4, 4, 4, 4);
	add(component, gc);
    }
    
    private void addSpinners(JSpinner component, int y) {
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx = 1;
	gc.gridy = y;
	gc.anchor = GridBagConstraints.WEST;
	gc.weightx = .5;
	gc.weighty = .08;
	gc.insets = new Insets(4, 4, 4, 4);
	add(component, gc);
    }
    
    /**
     * Same constraints as addCombobox but in column 0, so each label sits left of the combo in its
     * row.
     */
    private void addLabels(JLabel component, int y) {
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = y;
	gc.anchor = GridBagConstraints.WEST;
	gc.weightx = .5;
	gc.weighty = .08;
	gc.insets = new Insets(4, 4, 4, 4);
	add(component, gc);
    }
    
    /**
     * Order matters: read the selection, detach listeners, rebuild the candidate list, refill the
     * combos, set the selections, then reattach listeners, so only the user's later changes reach
     * etLabelBSI.
     */
    void loadFrameProperties() {
	LabelFormatTreeNode lfNode = null;
	Object pathComp = SmartLabelApp.currentTree.getCurrentlySelectedTree()
		.getLastSelectedPathComponent();
	if (pathComp instanceof LabelFormatTreeNode) {
	    lfNode = (LabelFormatTreeNode) pathComp;
	    formatBSI = lfNode.getLformatBSI();
	    etLabelBSI = formatBSI.getExtendedLabelBSI();
	}
        // Nothing is shown until some format node has been selected at least once.
        if (formatBSI == null) {
            return;
        }
        if(formatBSI.getFormatname().equalsIgnoreCase("link")) {
            System.out.println();
        }
        // Adding the first item to an emptied combo selects it and fires a SELECTED event; with
        // the listener attached, that event would overwrite the stored settings with index 0.
        removeListeners();
        // lfNode is null when the selection is not a format node, so the combos are refilled from
        // the previous impactLFlist.
        if (lfNode != null) {
            updateLabelFormatList(lfNode);
        }
        populateComboBox();
        
        // The stored values are used directly as indices into the two-entry lists; JComboBox
        // throws IllegalArgumentException for any index below -1 or at least 2.
        getEtEnabelCbm().setSelectedIndex(etLabelBSI.getEnabel());
        getEtOverflowCbm().setSelectedIndex(etLabelBSI.getEtOverFlow());
        getSecondLblETCbm().setSelectedIndex(etLabelBSI.getSecondLabelET());
        
        // Format combos are selected by format name rather than by index, because the candidate
        // list can change between loads.
        setLFCbmValue(getFirstLFwithNFcmb(), etLabelBSI.getFirstLabelWithNF());
        setLFCbmValue(getFirstLFwithoutNFcmb(), etLabelBSI.getFirstLabelWithoutNF());
        setLFCbmValue(getSecondLFwithNFcmb(), etLabelBSI.getSecondLabelWithNF());
        setLFCbmValue(getSecondLFwithoutNFcmb(), etLabelBSI.getSecondLabelWithoutNF());
        setLFCbmValue(getExtendedLabelFormatcmb(), etLabelBSI.getExtendedLabelFormat());

        addListeners();
    }
    
    /**
     * Entry order defines the stored values: disable is 0 and enable is 1, and for the
     * second-label combo repeating is 0 and continue is 1.
     */
    private void populateComboBox() {
        String[] etAndofCombo = {LangResource.getString("combo.disable"), LangResource.getString("combo.enabel")}; 
        String[] iiEt = {LangResource.getString("combo.repeatingET"), LangResource.getString("combo.continueET")};
        
        getEtEnabelCbm().removeAllItems();
        getEtOverflowCbm().removeAllItems();
        getSecondLblETCbm().removeAllItems();
        
        for(int i =0; i < etAndofCombo.length; i++) {
            getEtEnabelCbm().addItem(etAndofCombo[i]);
        }
        
        for(int i =0; i < etAndofCombo.length; i++) {
            getEtOverflowCbm().addItem(etAndofCombo[i]);
        }
        
        for(int i =0; i < iiEt.length; i++) {
            getSecondLblETCbm().addItem(iiEt[i]);
        }
        populateCbmETlabels();
    }
    
    /**
     * Each format combo gets "none" at index 0, followed by the names in impactLFlist order; for
     * example, a list [A, B] gives entries none, A, B, and choosing B (index 2) maps to
     * impactLFlist.get(1) in the listener.
     */
    private void populateCbmETlabels() {
        getFirstLFwithNFcmb().removeAllItems();
        getFirstLFwithoutNFcmb().removeAllItems();
        getSecondLFwithNFcmb().removeAllItems();
        getSecondLFwithoutNFcmb().removeAllItems();
        getExtendedLabelFormatcmb().removeAllItems();
        
        getFirstLFwithNFcmb().addItem(LangResource.getString("combo.none"));
        getFirstLFwithoutNFcmb().addItem(LangResource.getString("combo.none"));
        getSecondLFwithNFcmb().addItem(LangResource.getString("combo.none"));
        getSecondLFwithoutNFcmb().addItem(LangResource.getString("combo.none"));
        getExtendedLabelFormatcmb().addItem(LangResource.getString("combo.none"));
        
        for(int i = 0; i < impactLFlist.size(); i++) {
            getFirstLFwithNFcmb().addItem(impactLFlist.get(i).getFormatname());
        }
        for(int i = 0; i < impactLFlist.size(); i++) {
            getFirstLFwithoutNFcmb().addItem(impactLFlist.get(i).getFormatname());
        }
        for(int i = 0; i < impactLFlist.size(); i++) {
            getSecondLFwithNFcmb().addItem(impactLFlist.get(i).getFormatname());
        }
        for(int i = 0; i < impactLFlist.size(); i++) {
            getSecondLFwithoutNFcmb().addItem(impactLFlist.get(i).getFormatname());
        }
        for(int i = 0; i < impactLFlist.size(); i++) {
            getExtendedLabelFormatcmb().addItem(impactLFlist.get(i).getFormatname());
        }
    }
    
    /**
     * Selects "none" (index 0) when the data is null, its format name is null or empty, or the
     * name is not among the current candidates; otherwise it selects the entry equal to that name.
     */
    private void setLFCbmValue(JComboBox component, ExtendedLabelData extendedLabeldata) {
        // The names are rebuilt from impactLFlist on every call, so the lookup always matches the
        // entries that populateCbmETlabels just added.
        ArrayList<String> list = new ArrayList<String>();
        for(int i = 0; i < impactLFlist.size(); i++) {
            list.add(impactLFlist.get(i).getFormatname());
        }
        if(extendedLabeldata == null) {
            component.setSelectedIndex(0);
        } else {
            String value = extendedLabeldata.getLabelformatname();
            if(value == null || value.length() == 0) {
                component.setSelectedIndex(0);
            } else if(!list.contains(value)) {
                component.setSelectedIndex(0);
            } else{
                component.setSelectedItem(value);
            }
        }
    }
    
    /**
     * Clears the list and refills it from every child of the node's parent (a category or the
     * root) whose format type is 6, in child order; the selected node itself is included when its
     * type matches. With any other kind of parent, the list stays empty and only "none" is
     * offered.
     */
    public void updateLabelFormatList(LabelFormatTreeNode lfNode) {
        impactLFlist.clear();
        Object parentNodes = lfNode.getParent();
        
        if(parentNodes instanceof SmartLabelCategoryNode) {
            SmartLabelCategoryNode category = (SmartLabelCategoryNode)parentNodes;
            int count = category.getChildCount();
            for(int i = 0; i < count; i++){
                Object childNode = category.getChildAt(i);
                if(childNode instanceof LabelFormatTreeNode) {
                    LabelFormatTreeNode node = (LabelFormatTreeNode)childNode;
                    LabelFormatBSI lformatBSI = node.getLformatBSI();
                    if(lformatBSI.getFormatType() == 6) {
                        impactLFlist.add(lformatBSI);
                    }
                }
            }
        } else if( parentNodes instanceof SmartLabelRootNode) {
            SmartLabelRootNode categoryRoot = (SmartLabelRootNode)parentNodes;
            int count = categoryRoot.getChildCount();
            for(int i = 0; i < count; i++){
                Object childNode = categoryRoot.getChildAt(i);
                if(childNode instanceof LabelFormatTreeNode) {
                    LabelFormatTreeNode node = (LabelFormatTreeNode)childNode;
                    LabelFormatBSI lformatBSI = node.getLformatBSI();
                    if(lformatBSI.getFormatType() == 6) {
                        impactLFlist.add(lformatBSI);
                    }
                }
            }
        }
    }
    
    private void addListeners() {
        getEtEnabelCbm().addItemListener(comboBoxListener);
        getEtOverflowCbm().addItemListener(comboBoxListener);
        getSecondLblETCbm().addItemListener(comboBoxListener);
        getFirstLFwithNFcmb().addItemListener(comboBoxListener);
        getFirstLFwithoutNFcmb().addItemListener(comboBoxListener);
        getSecondLFwithNFcmb().addItemListener(comboBoxListener);
        getSecondLFwithoutNFcmb().addItemListener(comboBoxListener);
        getExtendedLabelFormatcmb().addItemListener(comboBoxListener);
    }
    
    private void removeListeners() {
        getEtEnabelCbm().removeItemListener(comboBoxListener);
        getEtOverflowCbm().removeItemListener(comboBoxListener);
        getSecondLblETCbm().removeItemListener(comboBoxListener);
        getFirstLFwithNFcmb().removeItemListener(comboBoxListener);
        getFirstLFwithoutNFcmb().removeItemListener(comboBoxListener);
        getSecondLFwithNFcmb().removeItemListener(comboBoxListener);
        getSecondLFwithoutNFcmb().removeItemListener(comboBoxListener);
        getExtendedLabelFormatcmb().removeItemListener(comboBoxListener);
    }
    
    /**
     * Maps a user's combo choice to the matching setter on etLabelBSI.
     */
    class ComboBoxListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {
            // A selection change fires DESELECTED for the old item and SELECTED for the new one;
            // ignoring DESELECTED writes each change only once.
            if (event.getStateChange() == ItemEvent.DESELECTED) return;
            JComboBox combo = (JComboBox)event.getSource();
            // For the first three combos this index (0 or 1) is stored as-is.
            int selected_index = combo.getSelectedIndex();
            if (combo == getEtEnabelCbm()) {
                etLabelBSI.setEnabel(selected_index);
            } else if (combo == getEtOverflowCbm()) {
                etLabelBSI.setEtOverFlow(selected_index);
            } else if (combo == getSecondLblETCbm()) {
                etLabelBSI.setSecondLabelET(selected_index);
            } else if (combo == getFirstLFwithNFcmb()) {
                // Index 0 is the "none" entry and clears the setting; any other index n reads
                // impactLFlist.get(n-1), for example index 3 reads element 2. This relies on
                // impactLFlist not changing since the combo was filled.
                if(selected_index == 0) {
                    etLabelBSI.setFirstLabelWithNF(null);
                } else {
                    etLabelBSI.setFirstLabelWithNF(getLabelData((LabelFormatBSI)impactLFlist.get(selected_index-1)));
                } 
            } else if (combo == getFirstLFwithoutNFcmb()) {
                if(selected_index == 0) {
                    etLabelBSI.setFirstLabelWithoutNF(null);
                } else {
                    etLabelBSI.setFirstLabelWithoutNF(getLabelData((LabelFormatBSI)impactLFlist.get(selected_index-1)));
                } 
            } else if (combo == getSecondLFwithNFcmb()) {
                if(selected_index == 0) {
                    etLabelBSI.setSecondLabelWithNF(null);
                } else {
                    etLabelBSI.setSecondLabelWithNF(getLabelData((LabelFormatBSI)impactLFlist.get(selected_index-1)));
                } 
            } else if (combo == getSecondLFwithoutNFcmb()) {
                if(selected_index == 0) {
                    etLabelBSI.setSecondLabelWithoutNF(null);
                } else {
                    etLabelBSI.setSecondLabelWithoutNF(getLabelData((LabelFormatBSI)impactLFlist.get(selected_index-1)));
                } 
            } else if (combo == getExtendedLabelFormatcmb()) {
                if(selected_index == 0) {
                    etLabelBSI.setExtendedLabelFormat(null);
                } else {
                    etLabelBSI.setExtendedLabelFormat(getLabelData((LabelFormatBSI)impactLFlist.get(selected_index-1)));
                } 
            } 
        }
        
        /**
         * Copies stock type, label type and format name from the chosen format into a new
         * ExtendedLabelData on each selection.
         */
        private ExtendedLabelData getLabelData(LabelFormatBSI lfBSI) {
            return new ExtendedLabelData(lfBSI.getStocktype(), lfBSI.getLabeltype(), lfBSI.getFormatname(),"");
        }
    }
    
    /**
     * Each component getter creates its widget on first call through SwingComponentsUtill, using
     * the given resource key; the constructor calls all of them, so every field is set once
     * construction ends.
     */
    public JLabel getEtEnabelLbl() {
	if (etEnabelLbl == null) {
	    etEnabelLbl = createLabel("lbl.extendedLabel");
	}
	return etEnabelLbl;
    }

    public JComboBox getEtEnabelCbm() {
	if (etEnabelCbm == null) {
	    etEnabelCbm = createComboBox("combo.etcmb");
	}
	return etEnabelCbm;
    }
    
    public JLabel getEtOverflowLbl() {
	if (etOverflowLbl == null) {
	    etOverflowLbl = createLabel("lbl.EToverflow");
	}
	return etOverflowLbl;
    }

    public JComboBox getEtOverflowCbm() {
	if (etOverflowCbm == null) {
	    etOverflowCbm = createComboBox("combo.etOverflow");
	}
	return etOverflowCbm;
    }
    
    public JLabel getSecondLblETLbl() {
	if (secondLblETLbl == null) {
	    secondLblETLbl = createLabel("lbl.secondlblET");
	}
	return secondLblETLbl;
    }

    public JComboBox getSecondLblETCbm() {
	if (secondLblETCbm == null) {
	    secondLblETCbm = createComboBox("combo.secondlblET");
	}
	return secondLblETCbm;
    }
    
    public JComboBox getFirstLFwithNFcmb() {
        if (firstLFwithNFcmb == null) {
            firstLFwithNFcmb = createComboBox("iLFwithNFcmb");
        }
        return firstLFwithNFcmb;
    }
    
    public JComboBox getFirstLFwithoutNFcmb() {
        if (firstLFwithoutNFcmb == null) {
            firstLFwithoutNFcmb = createComboBox("iLFwithoutNFcmb");
        }
        return firstLFwithoutNFcmb;
    }
    
    public JComboBox getSecondLFwithNFcmb() {
        if (secondLFwithNFcmb == null) {
            secondLFwithNFcmb = createComboBox("iiLFwithNFcmb");
        }
        return secondLFwithNFcmb;
    }

    public JComboBox getSecondLFwithoutNFcmb() {
        if (secondLFwithoutNFcmb == null) {
            secondLFwithoutNFcmb = createComboBox("iiLFwithoutNFcmb");
        }
        return secondLFwithoutNFcmb;
    }

    public JComboBox getExtendedLabelFormatcmb() {
        if (extendedLabelFormatcmb == null) {
            extendedLabelFormatcmb = createComboBox("extendedLabelFormatcmb");
        }
        return extendedLabelFormatcmb;
    }
    
    public JLabel getFirstLFwithNFlbl() {
	if (FirstLFwithNFlbl == null) {
	    FirstLFwithNFlbl = createLabel("lbl.ILFwithNF");
	}
	return FirstLFwithNFlbl;
    }
    
    public JLabel getFirstLFwithoutNFlbl() {
        if (FirstLFwithoutNFlbl == null) {
            FirstLFwithoutNFlbl = createLabel("lbl.ILFwithoutNF");
        }
        return FirstLFwithoutNFlbl;
    }
    
    public JLabel getSecondLFwithNFlbl() {
        if (secondLFwithNFlbl == null) {
            secondLFwithNFlbl = createLabel("lbl.IILFwithNF");
        }
        return secondLFwithNFlbl;
    }
    
    public JLabel getSecondLFwithoutNFlbl() {
        if (secondLFwithoutNFlbl == null) {
            secondLFwithoutNFlbl = createLabel("lbl.IILFwithoutNF");
        }
        return secondLFwithoutNFlbl;
    }
    
    public JLabel getExtendedLabelFormatlbl() {
        if (extendedLblFormatlbl == null) {
            extendedLblFormatlbl = createLabel("lbl.extendedLblFormat");
        }
        return extendedLblFormatlbl;
    }
    
    public ArrayList<LabelFormatBSI> getImpactLFlist() {
        return impactLFlist;
    }

    /**
     * Replaces the list object itself; the next updateLabelFormatList clears and refills whichever
     * list is then assigned.
     */
    public void setImpactLFlist(ArrayList<LabelFormatBSI> impactLFlist) {
        this.impactLFlist = impactLFlist;
    }
    
    /**
     * These helpers delegate to the shared SwingComponentsUtill instance with a resource key.
     */
    private JLabel createLabel(String key) {
	return SwingComponentsUtill.getInstance().createLabel(key);
    }

    private JTextField createTextField(String key) {
	return SwingComponentsUtill.getInstance().createTextField(key);
    }

    private JComboBox createComboBox(String key) {
	return SwingComponentsUtill.getInstance().createComboBox(key);
    }

    private JButton createBotton(String key) {
	return SwingComponentsUtill.getInstance().createButton(key);
    }
    
    /**
     * Shows the shared panel in a 500 by 500 frame centred on screen; no tree selection is loaded,
     * so the combos start empty.
     */
    public static void main(String args[]) {
	JFrame f = new JFrame();
	f.setSize(500, 500);
	f.add(ExtendedLabelPropertiesPane.getInstance());
	f.setLocationRelativeTo(null);
	f.setVisible(true);
    }
}
