package com.selvetra.smartlabel.FormatFieldConstants;

import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelConstants;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.SmartLabelTreeSelectionListener;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class holds all the definitions and variables for the
 * programmable text fields in a label format.
 *
 */
public class LabelFieldPgmText {
	/** Maximum number of charactors allowed for the programmable text 
	 * field in a label format */
	public static final int IMPACT_PROG_TEXT_LENGTH = 127;

	public static final int UCST_PROG_TEXT_LENGTH = 55;
	public static final int UCCW_PROG_TEXT_LENGTH = 55;
	public static final int DEFAULT_PROG_TEXT_LENGTH = 55;

	/** Maximum number of program text allowed in customer format list*/
	public static final int IMPACT_NO_OF_PROG_TEXT = 200;

	public static final int UCST_NO_OF_PROG_TEXT = 40;
	public static final int UCCW_NO_OF_PROG_TEXT = 40;
	public static final int DEFAULT_NO_OF_PROG_TEXT = 40;

	/** Default text of the programmable text fields */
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

	private static final String[] progText_strings = {
		LabelFieldPgmText.TOTAL_PRICE_PT,
		LabelFieldPgmText.SOLD_ON_PT,
		LabelFieldPgmText.CNT_QTY_PT,
		LabelFieldPgmText.SELL_BY_PT,
		LabelFieldPgmText.PRICE_PER_LB_PT,
		LabelFieldPgmText.TIME_PT,
		LabelFieldPgmText.TOTAL_QTY_PT,
		LabelFieldPgmText.DATE_PT,
		LabelFieldPgmText.TOTAL$_PT,
		LabelFieldPgmText.TOTAL_WT_PT,
		LabelFieldPgmText.NO_PT,
		LabelFieldPgmText.SELL_THRU_PT,
		LabelFieldPgmText.DISTRIBUTED_BY_PT,
		LabelFieldPgmText.CONTENTS_PT,
		LabelFieldPgmText.FREEZE_BY_PT,
		LabelFieldPgmText.PACK_ON_PT,
		LabelFieldPgmText.PRODUCTION_PT,
		LabelFieldPgmText.TIME_OF_PT,
		LabelFieldPgmText.MBR_TOTAL_PRICE_PT,
		LabelFieldPgmText.MBR_UNIT_PRICE_PT,
		LabelFieldPgmText.YOU_SAVE_PT,
		LabelFieldPgmText.YOU_PAY_PT,
		LabelFieldPgmText.PULL_BY_TIME,
		LabelFieldPgmText.PULL_BY_DATE
	};


	/**
	 * Returns a list of predefined programmable text strings 
	 * @return Vector contains programmable text strings
	 */
	public static Vector getListOfPgmTextStrings(){
		Vector texts = new Vector();
		for(int i=0; i<progText_strings.length; i++){
			texts.add(progText_strings[i]);
		}
		return texts;
	}

	/**
	 * Returns the predefined programmable texts padded with dummy texts
	 * up to the text count of the current format type
	 * @return Vector contains programmable text strings
	 */
	public static Vector getPaddedListOfProgrammableText(){
		Vector pgmTexts = getListOfPgmTextStrings();
		// The count of user slots is the format's capacity minus the 24 predefined strings, e.g.
		// 40 - 24 = 16 dummy entries for a default format and 200 - 24 = 176 for format types 6,
		// 10 and 11; a non-positive result adds nothing.
		int numUserPgmText = getPGMtxtCount(SmartLabelApp.currentFormatType) - pgmTexts.size();

		for(int i=0; i<numUserPgmText; i++){
			pgmTexts.add(new String(DUMMY_PROGTEXT));
		}
		return pgmTexts;
	}

	private static ArrayList embeddedProgTextList = null;

	public static ArrayList getEmbeddedProgText(){
		// Until setEmbeddedProgText has run, the table starts from the predefined texts.
		if(embeddedProgTextList == null) embeddedProgTextList = new ArrayList(getListOfPgmTextStrings());
		if(embeddedProgTextList.size() < DEFAULT_NO_OF_PROG_TEXT){
			int size = DEFAULT_NO_OF_PROG_TEXT - embeddedProgTextList.size();
			for(int i=0; i<size; i++){
				embeddedProgTextList.add(new String(DUMMY_PROGTEXT));
			}
		}
		return embeddedProgTextList;
	}

	public static void setEmbeddedProgText(ArrayList pgmTxtList){
		if(embeddedProgTextList == null){
			embeddedProgTextList = new ArrayList();
		}
		// Lists shorter than DEFAULT_NO_OF_PROG_TEXT are padded in place, so the caller's list
		// grows and becomes the stored list itself.
		if(pgmTxtList.size() < DEFAULT_NO_OF_PROG_TEXT){
			int size = DEFAULT_NO_OF_PROG_TEXT - pgmTxtList.size();
			for(int i=0; i<size; i++){
				pgmTxtList.add(new String(DUMMY_PROGTEXT));
			}
			embeddedProgTextList = pgmTxtList;
		}else if(pgmTxtList.size() > DEFAULT_NO_OF_PROG_TEXT){
			// not more than DEFAULT_NO_OF_PROG_TEXT will be allowed for embedded fmt; a new list,
			// since the stored one may be another format's own list
			embeddedProgTextList = new ArrayList(pgmTxtList.subList(0, DEFAULT_NO_OF_PROG_TEXT));
		}else{
			// With exactly DEFAULT_NO_OF_PROG_TEXT entries the caller's list is kept as is, so
			// later changes through either reference are shared.
			embeddedProgTextList = pgmTxtList;
		}
	}

	public static void setEmbeddedProgTextEntry(String pt, int index){
		// Writes inside the current size replace in place; an index at or past getPGMtxtCount(8),
		// which is 40, is ignored.
		if(index < embeddedProgTextList.size()){
			embeddedProgTextList.set(index, pt);
		}else if(index < getPGMtxtCount(8)){
			// Pads with dummy text up to the format type 8 count so that the index becomes valid
			// before set is called.
			int size = getPGMtxtCount(8) - embeddedProgTextList.size();
			for(int i=0; i<size; i ++){
				embeddedProgTextList.add(new String(DUMMY_PROGTEXT));
			}
			embeddedProgTextList.set(index, pt);
		}
	}
	/**
	 * Returns programmable text field (BSI type) created based on the index
	 * @param index  value to be used to create the field
	 * @return LabelFieldBSI
	 */
	public static LabelFieldBSI getProgrammableTextBSIFromIndex(int index, int formatType){
		// The index is used unchanged as the field number.
		int field_num = index;
		return getProgrammableTextBSIFromFN(field_num, formatType);
	}
	
	/**
	 * Returns programmable text field (BSI type) created based on the field number
	 * @param field_num value to be used to create the field
	 * @return LabelFieldBSI
	 */
	public static LabelFieldBSI getProgrammableTextBSIFromFN(int field_num, int formatType){
		
		LabelFieldBSI prog_text = new LabelFieldBSI();
		
		// set a proper field number
		LabelFieldBSI.FieldIdentifier fieldIdentifier = prog_text.getFieldIdentifier();
		// Field type 3 marks the field as programmable text in its identifier.
		fieldIdentifier.field_type = 3;
		fieldIdentifier.field_num = field_num;
		prog_text.setFieldIdentifier(fieldIdentifier);
		
		// set default property (font name is set later)
		prog_text.setFont_size((long)10);
		prog_text.setRotation((long)0);
		prog_text.setTop((long)0);
		prog_text.setLeft((long)0);
		// This width is replaced below by the length of the selected format's text.
		prog_text.setWidth((long)12);
		prog_text.setHeight((long)1);
		prog_text.setH_just((long)0);
		prog_text.setV_just((long)0);
		prog_text.setKerning((long)2);
		prog_text.setLeading((long)4);
		
		// set font for Impact models
		if(formatType == 10 ||
			formatType == 11 ||
			formatType == 6) {
			
			prog_text.setFontname(LabelFieldFonts.getDefaultFont(formatType));
		}
		// set proper text
		int length = getProgrammableTextStringFromSelectedFormat(field_num).length();
		prog_text.setWidth(length);
		// When the Chinese language key is active, Courier replaces any font chosen above.
		if(SmartLabelConstants.current_Lang_Key.equals("chi")){ // chinese
			prog_text.setFontname("Courier");
		}
		return prog_text;
	}
	
	/**
	 * Returns string of the programmable text at position 'index'
	 * @param index position of the text to be retrived 
	 * @return String String object at position 'index' 
	 */
	public static String getProgrammableTextStringFromSelectedFormat(int index){
		LabelFormatTreeNode format = SmartLabelTreeSelectionListener.getInstance().getSelectedFormat();
		ArrayList pgmList = null;
		if(format != null){
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) SmartLabelTree.getCustomFormatsTree().getModel().getRoot();
			// Formats outside the custom formats tree leave pgmList null, so an empty string is
			// returned.
			if(root.isNodeRelated(format)){
				pgmList = format.getLformatBSI().getPgmTextList();
			}
		}else{ // for default formats which do not exist physically in the custom format tree!!
			Vector list = getPaddedListOfProgrammableText();
			pgmList = new ArrayList(list);
		}
		String pgmText = null;
		// Negative indexes are clamped to the first entry; indexes past the end give an empty
		// string.
		if(index < 0) index = 0;
		if(pgmList != null && index < pgmList.size()){
			pgmText = (String)pgmList.get(index);
		}
		if(pgmText == null){
			pgmText = "";
		}
		return pgmText;
	}
	
	/**
	 * Sets string to independent programmable text
	 * @param pt the string to be set
	 * @param selectedIndex position of the programmable text */
	public static void setProgrammableTextStringInSelectedFormat(String pt, int selectedIndex){
		Object obj = SmartLabelTreeSelectionListener.getInstance().getSelectedFormat();
		if(obj == null) return;
		if(obj instanceof LabelFormatTreeNode){
			// An embedded format's text is applied to every embedded sibling under the same parent
			// that lies in the custom formats tree, so they stay in step.
			if(LabelFormatConstants.isEmbedded(((LabelFormatTreeNode)obj).getFormatType())){
				TreeNode parentNode = ((LabelFormatTreeNode)obj).getParent();
				int formatCnt = parentNode.getChildCount();
				TreeNode formatNode = ((DefaultMutableTreeNode)parentNode).getFirstChild();
				for(int i=0; i<formatCnt; i++){
					if(formatNode instanceof LabelFormatTreeNode){
						DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)SmartLabelTree.getCustomFormatsTree().getModel().getRoot();
						if(rootNode.isNodeRelated((LabelFormatTreeNode)formatNode)){
							LabelFormatTreeNode lfNode = (LabelFormatTreeNode)formatNode;
							int nodeType  = lfNode.getFormatType();
							if(LabelFormatConstants.isEmbedded(nodeType)){
								lfNode.getLformatBSI().updatePgmTextList(pt, selectedIndex);
							}
						}
						
					}
					// The step to the next sibling happens for every child; the loop also ends on
					// the last child.
					if(( formatNode = ((DefaultMutableTreeNode)parentNode).getChildAfter(formatNode)) == null) {
						break;
					}
				}
			}else{ // Normal
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) SmartLabelTree.getCustomFormatsTree().getModel().getRoot();
				if(root.isNodeRelated((LabelFormatTreeNode) obj)){
					((LabelFormatTreeNode)obj).getLformatBSI().updatePgmTextList(pt,selectedIndex);
				}
			}
		}
	}
	
	/**
	 * Format types 6, 10 and 11 get 127 characters; every other type gets 55, because all
	 * 55-character constants share that value.
	 */
	public static int getPGMtxtLenght(int formatType){
		if((formatType == 10 ||
			formatType == 11 ||
			formatType == 6)) return IMPACT_PROG_TEXT_LENGTH;
		else if (formatType == 5) return UCST_PROG_TEXT_LENGTH;
		else if (formatType == 9) return UCCW_PROG_TEXT_LENGTH;
		else if(formatType == 3 ||
			    formatType == 4 ||
			    formatType == 7 ||
			    formatType == 8) return UCCW_PROG_TEXT_LENGTH;
		else return UCCW_PROG_TEXT_LENGTH;
	}
	
	/**
	 * Format types 6, 10 and 11 allow 200 texts; every other type allows 40.
	 */
	public static int getPGMtxtCount(int formatType){
		if((formatType == 10 ||
			formatType == 11 ||
			formatType == 6)) return IMPACT_NO_OF_PROG_TEXT;
		else if (formatType == 5) return UCST_NO_OF_PROG_TEXT;
		else if (formatType == 9) return UCCW_NO_OF_PROG_TEXT;
		else if(formatType == 3 ||
			    formatType == 4 ||
			    formatType == 7 ||
			    formatType == 8) return UCCW_NO_OF_PROG_TEXT;
		else return UCCW_NO_OF_PROG_TEXT;
	}
}
