/*
 * Supplies the programmable text field of the label formats. It reads display strings from the
 * scale configuration model, builds a default LabelFieldBSI sized to one of those strings, and
 * pushes an edited string into the formats selected in the tree. The tab list and the
 * single-string lookup both read presented name index 1 of each component, so a position in the
 * list returned for a tab is the same fld_idx that getProgrammableTextStringFromSelectedFormat and
 * getProgrammableTextBSI take. The setter depends on the current selection held by
 * SmartLabelTreeSelectionListener and does nothing when nothing is selected.
 */
package com.selvetra.smartlabel.BasicFormatFieldConstants;

import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.Basic.HandleBasicScaleComponents;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldFonts;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.SmartLabelTreeSelectionListener;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/*
 * Handle various display strings for the Programmable Text field
 * 
 */
public class BasicLabelFieldPgmText {
	public static final int PROG_TEXT_LENGTH = 55;	
	public static final int NO_OF_PROG_TEXT = 40;		
	public static final String DUMMY_PROGTEXT = "__________________________________";	

	private static String TOTAL_PRICE_PLAIN_PT = "TOTAL_PRICE_PLAIN_PT";
	private static String TOTAL_PRICE_PT = "TOTAL_PRICE_PT";
	private static String SOLD_ON_PT = "SOLD_ON_PT";
	private static String CNT_QTY_PT = "CNT_QTY_PT";
	private static String SELL_BY_PT = "SELL_BY_PT";
	private static String PRICE_PER_LB_PT = "PRICE_PER_LB_PT";
	private static String TIME_PT = "TIME_PT";
	private static String TOTAL_QTY_PT = "TOTAL_QTY_PT";
	private static String DATE_PT = "DATE_PT";
	private static String TOTAL$_PT = "TOTAL$_PT";
	private static String TOTAL_WT_PT = "TOTAL_WT_PT";
	private static String NO_PT = "NO_PT";
	private static String SELL_THRU_PT = "SELL_THRU_PT";
	private static String DISTRIBUTED_BY_PT = "DISTRIBUTED_BY_PT";
	private static String CONTENTS_PT = "CONTENTS_PT";
	private static String FREEZE_BY_PT = "FREEZE_BY_PT";
	private static String PACK_ON_PT = "PACK_ON_PT";
	private static String PRODUCTION_PT = "PRODUCTION_PT";
	private static String TIME_OF_PT = "TIME_OF_PT";
	private static String MBR_TOTAL_PRICE_PT = "MBR_TOTAL_PRICE_PT";
	private static String MBR_UNIT_PRICE_PT = "MBR_UNIT_PRICE_PT";
	private static String YOU_SAVE_PT = "YOU_SAVE_PT";
	private static String YOU_PAY_PT = "YOU_PAY_PT";
	public static String PULL_BY_TIME = "PULL_BY_TIME";
	public static String PULL_BY_DATE = "PULL_BY_DATE";


	// Array for programmable text constants

	private final static String []  progText_strings = {
		TOTAL_PRICE_PT,
		SOLD_ON_PT,					CNT_QTY_PT,
		SELL_BY_PT,					PRICE_PER_LB_PT,
		TIME_PT,					TOTAL_QTY_PT,
		DATE_PT,					TOTAL$_PT,
		TOTAL_WT_PT,				NO_PT,
		SELL_THRU_PT,				DISTRIBUTED_BY_PT,
		CONTENTS_PT,				FREEZE_BY_PT,	
		PACK_ON_PT,					PRODUCTION_PT,
		TIME_OF_PT,					MBR_TOTAL_PRICE_PT,
		MBR_UNIT_PRICE_PT,			YOU_SAVE_PT,
		YOU_PAY_PT,					PULL_BY_TIME,
		PULL_BY_DATE
	};

	/**
	 * Get a list of all the programmable text strings of the given tab
	 * @return list
	 */
	// Gets all components of the given tab and generates a programmable text list
	// from presentedNames(by index[1]) in each component
	private static String []  basicText_strings = null;
	/**
	 * Rebuilds the static basicText_strings array on each call and returns a Vector holding the
	 * same values in component order, so a tab of three components leaves three strings in both.
	 * An empty tab gives an empty Vector and a zero-length array. Each component needs at least
	 * two presented names, since index 1 is read.
	 */
	public static Vector getListOfPgmTextStrings(BasicScaleConfigComponentDAO.Model.Tab tab) {

		basicText_strings = new String[tab.getComponent().size()];
		Vector pgmTextList = new Vector();
		 for (int i = 0; i < tab.getComponent().size(); i++) {
			 basicText_strings[i] =  ((BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName)(((BasicScaleConfigComponentDAO.Model.Tab.Component)
					 		tab.getComponent().get(i)).getPresentedName().get(1))).getValue();
			 pgmTextList.add( ((BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName)  (((BasicScaleConfigComponentDAO.Model.Tab.Component) 
					 	tab.getComponent().get(i)).getPresentedName().get(1))).getValue());            
		 }

		return pgmTextList;
	}

	/**
	 * Builds a programmable text field (field_type 3, numbered by fld_idx) at the top-left corner,
	 * with fixed defaults for font size, rotation, justification, kerning and leading, and the
	 * default font of the format type.
	 */
	public static LabelFieldBSI getProgrammableTextBSI(int tab_idx, int fld_idx, int format_type) {
		LabelFieldBSI prog_text = new LabelFieldBSI();
		LabelFieldBSI.FieldIdentifier fieldIdentifier = prog_text.getFieldIdentifier();
		fieldIdentifier.field_type = 3;
		fieldIdentifier.field_num = fld_idx;
		prog_text.setFieldIdentifier(fieldIdentifier);

		
		prog_text.setFont_size(20);
		prog_text.setRotation(0);
		prog_text.setTop(0);
		prog_text.setLeft(0);
		// This width of 15 is a placeholder that the length of the field's presented text replaces
		// below, so a 12-character text yields width 12.
		prog_text.setWidth(15);
		prog_text.setHeight(1);
		prog_text.setH_just(0);
		prog_text.setV_just(0);
		prog_text.setKerning(2);
		prog_text.setLeading(4);

		prog_text.setFontname(LabelFieldFonts.getDefaultFont(format_type));
		
		int length = getProgrammableTextStringFromSelectedFormat(tab_idx, fld_idx, format_type).length();
		prog_text.setWidth(length);
		
		return prog_text;
	}
	
	public static String getProgrammableTextStringFromSelectedFormat(int tab_idx, int fld_idx, int format_type) {
		// Resolves tab tab_idx of the scale model for the format type, then its component fld_idx,
		// and returns that component's presented name at index 1. Both indexes must be in range
		// for the model's lists.
		BasicScaleConfigComponentDAO.Model model = HandleBasicScaleComponents.getScaleModel(format_type);
		
		 return ((BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName) ((BasicScaleConfigComponentDAO.Model.Tab.Component) 
	        		((BasicScaleConfigComponentDAO.Model.Tab) model.getTab().get(tab_idx)).getComponent().get(fld_idx)).getPresentedName().get(1)).getValue();
	}


	
	
	/**
	 * Applies the edited string pt at selectedIndex through updatePgmTextList on the selected
	 * format. A selection that is not a LabelFormatTreeNode is ignored.
	 */
	public static void setProgrammableTextStringInSelectedFormat(String pt, int selectedIndex) {
					
		// Source code to set text in hierarchy		
        Object obj = SmartLabelTreeSelectionListener.getInstance().getSelectedFormat() ;
        if (obj == null) return ; 
        
        if (obj instanceof LabelFormatTreeNode) {
        	// Set value in the given value-added format		     
			if (LabelFormatConstants.isEmbedded(((LabelFormatTreeNode) obj).getFormatType())) {
									
				// An embedded format shares the change with its siblings. Every child of the
				// selected node's parent is visited, and each one that is embedded and lies in the
				// custom formats tree gets the update. Siblings are cast to LabelFormatTreeNode,
				// so the parent must hold only such nodes.
				TreeNode parentNode = ((LabelFormatTreeNode) obj).getParent();
				int formatCnt = parentNode.getChildCount();
				TreeNode formatNode = ((DefaultMutableTreeNode)parentNode).getFirstChild();			
							
				for (int i=0; i < formatCnt; i++) {

					DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) SmartLabelTree.getCustomFormatsTree().getModel().getRoot();
					// isNodeRelated holds when the node shares the root of the custom formats
					// tree, which limits updates to formats of that tree.
					if (rootNode.isNodeRelated((LabelFormatTreeNode) formatNode)) {
						// Apply to this value-added format
						LabelFormatTreeNode lfNode = (LabelFormatTreeNode) formatNode;
						int nodeType = lfNode.getFormatType();
						
						if (LabelFormatConstants.isEmbedded(nodeType)) {
							lfNode.getLformatBSI().updatePgmTextList(pt, selectedIndex);
						}					
					} // end if ... related
					
					// getChildAfter returns null after the last child, which ends the walk even if
					// formatCnt has not been reached.
					formatNode = ((DefaultMutableTreeNode)parentNode).getChildAfter(formatNode);
					if (formatNode == null) break;
									
				} // end for loop
				
			} // end if...embedded
			else {
				// A non-embedded format is updated alone, and only when it belongs to the custom
				// formats tree.
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) SmartLabelTree.getCustomFormatsTree().getModel().getRoot();
				if (rootNode.isNodeRelated((LabelFormatTreeNode) obj)) {
					// Apply to this standard-alone format;
					LabelFormatTreeNode lfNode = (LabelFormatTreeNode) obj;
					lfNode.getLformatBSI().updatePgmTextList(pt, selectedIndex);
				}
			}
        	
        }		
		
	} // end setProgrammableTextStringInSelectedFormat
		
	
	
}
