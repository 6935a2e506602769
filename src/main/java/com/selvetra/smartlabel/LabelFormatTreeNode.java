/*
 * Wraps one label format in a Swing tree node whose display text is the format name, and keeps the
 * format's data object and the tree in step. Fields and frames are added to the data object first,
 * then a child node is inserted at a matching index through the tree model and the editors are
 * told. The static entry points act on whichever node is selected in the custom formats tree, so
 * bringing in a format selects its new node before re-adding its fields. toXML writes the format
 * and its field children as one FORMAT_NODE element.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.Basic.BasicLabelFormat2XML;
import com.selvetra.smartlabel.FileOps.LabelFormatFileObject;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.editor.ExtendedLabelData;
import com.selvetra.smartlabel.editor.FormatEditor;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Derived from DefaultMutableTreeNode- bundles together a label format
 * information object(LabelFormatBSI)
 * with children that are label content node (LabelFieldTreeNode) objects.
 * LabelFormatTreeNode objects do not contain other LabelFormatTreeNode objects as children.
 * @see LabelFieldTreeNode
 */

public class LabelFormatTreeNode extends DefaultMutableTreeNode {
	 LabelFormatFileObject lffObject;
	 public LabelFormatBSI lformatBSI;
	 static final long serialVersionUID = -6474454248907868048L;
	 int dbCode;
	 
	 // Set when a format is skipped because its name already exists; the skipped names are collected below.
	 public static boolean duplicate_found = false;
	 /**
	  * Each skipped name is appended followed by a newline; both statics are shared by every call
	  * and nothing here clears them.
	  */
	 public static String duplicate_fomats = "";

	 public LabelFormatTreeNode(LabelFormatBSI labelformatBSI) {
		 this(labelformatBSI, true);
	 }

	private LabelFormatTreeNode(LabelFormatBSI labelformatBSI, boolean hasChildren) {
		 this(null, labelformatBSI, hasChildren);
	 }

	 /**
	  * Display text comes from the format data, so lformatBSI must be non-null; the
	  * single-argument form leaves lffObject null.
	  */
	 public LabelFormatTreeNode(LabelFormatFileObject lffObject_arg, LabelFormatBSI lformatBSI_arg, boolean hasChildren) {
		 lffObject = lffObject_arg;
		 lformatBSI = lformatBSI_arg;
		 setUserObject(getDisplayableText());
	 }

	 public String getDisplayableText() {			
		 return lformatBSI.getFormatname();
	 }

	 @Override
	 public String toString() {
		 return getDisplayableText();
	 }

	 public void changeLabelFormatName(String name){
		 String label=toString();
		 // Compares case-insensitively, so renaming Box to BOX keeps the old name; a null name is
		 // ignored. Both the data object and the node's user object are updated.
		 if ( (name != null) && (!label.equalsIgnoreCase(name))) {
			 lformatBSI.setFormatname(name);
			 setUserObject(name);
		 }
	 }
	 
	 /**
	  * Scans children in order, skipping any that are not field nodes, and returns the first whose
	  * user object matches, or null when none does.
	  */
	 public LabelFieldTreeNode getNodeWhoseUserObjectIs(LabelFieldBSI lfieldBSI) {
		 Enumeration eChildren = this.children();
		 int count = 0;
		 while (eChildren.hasMoreElements()) {
			 Object obj = eChildren.nextElement();
			 if (obj instanceof LabelFieldTreeNode) {
				 LabelFieldTreeNode tNode = (LabelFieldTreeNode)obj;					
				 if (tNode.isSameUserObject(lfieldBSI))
					 return (tNode);
			 } 
		 }
		 return null;
	 }

	 public LabelFormatBSI getLformatBSI() {
		 return lformatBSI;
	 }

	 public int getFormatType() {
		 return lformatBSI.getFormatType();
	 }
	
	 private void addFieldToFormat_UpdateGUI(LabelFieldBSI lfBSI, int format_type) {
		 // For format types 10, 11 and 6, a field with field_num 17 is refused with a warning once
		 // the format's impact barcode count reaches the maximum; nothing is added then.
		 if ((((format_type == 10) ||
				  (format_type == 11) ||
				  (format_type == 6)) &&
				  (lfBSI.field_num == 17L) &&
				  (lformatBSI.getImpactBCFields() >= SmartLabelConstants.MAX_IMPACT_BC_FIELDS))) {
			  	 HandleUIMessge.showMessageFromKey("impact.MaxBCField", JOptionPane.WARNING_MESSAGE);
		 } else {
			 LabelFieldTreeNode newNode = addFieldToFormat(lfBSI);
			 if (null == newNode)
				 return;
			 
			 SmartLabelTreeModel tModel = (SmartLabelTreeModel)SmartLabelTree.getCustomFormatsTree().getModel();
		 	// The data object already holds the new field, so its count minus one is that field's
		 	// position; for example a third field gives index 2.
		 	int index = lformatBSI.getNo_of_fields() - 1;
		 	if (index < 0)
			 	return;	
			 
			 // This could happen if the format assigned in the fields is not proper.. for whatever reason
			 if (index > this.getChildCount())
				 index = this.getChildCount();
			 
		 	// Inserting through the model makes the tree display the new child; the editor then
		 	// draws and highlights the field, and the tree and format editor bring it forward.
		 	tModel.insertNodeInto(newNode, this, index);
		 	SmartEditor.getInstance().addField(lfBSI, format_type);
		 	SmartEditor.getInstance().highlightSelectedComponent(lfBSI, format_type);
		 	SmartLabelApp.slFrontPanel.setAsSelectedNode(newNode);
		 	FormatEditor.getInstance().bringToFront(getLformatBSI(), lfBSI);
		 }
	 }

	 public LabelFieldTreeNode addFieldToFormat(LabelFieldBSI lfBSI) {
		 int no_fields = lformatBSI.getNo_of_fields();
		 int maxFields = LabelFormatConstants.maxFieldsOnLabel(this.getFormatType());
	     // The limit depends on the format type; when it is reached an error is shown and null
	     // returned, which the caller treats as nothing to insert.
	     if (no_fields >= maxFields) {
	    	 HandleUIMessge.showMessage(LangResource.getString("maxAllowedFields") + LabelFormatConstants.maxFieldsOnLabel(this.getFormatType()), JOptionPane.ERROR_MESSAGE);
	    	 return null;	
	     }

	     // The field joins the format data before its node is built, so getNo_of_fields already
	     // counts it when the caller works out the insert index.
	     lformatBSI.addLabelFieldBSI(lfBSI);
	     
		 LabelFieldTreeNode newNode = new LabelFieldTreeNode(lformatBSI, lfBSI);
		 return newNode;
	 }
	 
	 public static void createAndAddFormatNodeToCustomTree(LabelFormatBSI lfBSI, SmartLabelCategoryNode parent, boolean isAllowDuplication) {
		 //make sure the format name is not too long
		 String text = lfBSI.getFormatname().trim();
		 if (text != null) {
			 // Names are trimmed, then cut to 60 characters for type 5, 30 for types 10, 11 and 6,
			 // and 100 for type 9; a 45-character type 10 name keeps its first 30 characters. The
			 // name in the format data changes only when it is cut.
			 if (5 == lfBSI.format_type) {
				 if (text.length() > 60) {
					 text = text.substring(0, 60);
					 lfBSI.setFormatname(text);
				 }
			 }
			 // These format types - restrict to 30 chars only.
			 else if (10 == lfBSI.format_type ||
					  11 == lfBSI.format_type ||
					  6 == lfBSI.format_type) {
				 if (text.length() > 30) {
					 text = text.substring(0, 30);
					 lfBSI.setFormatname(text);
				 }
			 }
			 else if (9 == lfBSI.format_type) {
				 if (text.length() > 100) {
					 text = text.substring(0, 100);
					 lfBSI.setFormatname(text);
				 }
			 }
		 }
		 
		 // Format names already present in the category node
		 ArrayList names = SwingComponentsUtill.getInstance().getFromCategory(parent);
		 
		 // A format with the same name already exists: skip it and remember its name.
		 if ( (false == isAllowDuplication) && names.contains(lfBSI.getFormatname().toLowerCase())) {
			 duplicate_found=true;
			 duplicate_fomats += lfBSI.getFormatname()+"\n";
			 return;
		 }
		 
		 SmartLabelFrontPanel theFrontPanel = SmartLabelApp.slFrontPanel;		 
		 SmartLabelTree currentTree = 
			 SmartLabelApp.currentTree.getCurrentlySelectedTree();

		 int format_type = lfBSI.getFormatType();
		 // The field list is taken aside and replaced with an empty one, and the barcode count set
		 // to 0, because the fields are re-added one by one below through the same path a user
		 // addition takes, with its limits.
		 ArrayList aList = lfBSI.getLabelFieldList();
		 lfBSI.setLabelFieldList(new ArrayList());
		 LabelFormatTreeNode fNode = new LabelFormatTreeNode(lfBSI);
		 lfBSI.setImpactBCFields(0);
		 
		 // Add the node at the end of the category/manufacturer
		 int[] idx_arr = new int[1];
		 // The new child's index is the parent's child count before add, which nodesWereInserted
		 // needs to report the end position.
		 idx_arr[0] = parent.getChildCount();
		 parent.add(fNode);
		 ((SmartLabelTreeModel)currentTree.getModel()).nodesWereInserted(parent, idx_arr);
		 // The new node is selected while the custom tree listener is attached, then the listener
		 // is removed; populateFieldNodes depends on this selection, since
		 // addFieldToCurrentSelection adds to whatever node is selected.
		 theFrontPanel.addCustomTreeSelectionListener();
		 theFrontPanel.setAsSelectedNode(fNode);
		 theFrontPanel.removeCustomTreeSelectionListener();
		 populateFieldNodes(aList, format_type);
		 TreePath path = new TreePath(fNode.getPath());
		 JTree customTree = SmartLabelTree.getCustomFormatsTree();
		 // The filled format is left collapsed in the custom formats tree.
		 customTree.collapsePath(path);
	 }

	private static void populateFieldNodes(ArrayList aList, int format_type) {
		 for (int i=0; i<aList.size(); i++) {
			 LabelFieldBSI fieldBSI = (LabelFieldBSI) aList.get(i);
			 addFieldToCurrentSelection(fieldBSI, format_type);
		 }	
	 }

	 /**
	  * Routes by the selected node in the custom formats tree: nothing, the root or a category
	  * gives a warning; a format node takes the field itself; a field node passes it to its parent
	  * format; a frame node adds it to the frame. Any other selection is ignored.
	  */
	 public static void addFieldToCurrentSelection(LabelFieldBSI objBSI, int format_type) {
	 	Object lpc = SmartLabelTree.getCustomFormatsTree().getLastSelectedPathComponent();
	 	if (((lpc == null) || (lpc instanceof SmartLabelRootNode)) ||
	 			(lpc instanceof SmartLabelCategoryNode)){
	 		HandleUIMessge.showMessageFromKey("noEntityToNode_1", JOptionPane.WARNING_MESSAGE);
	 	} else
	 		if (lpc instanceof SmartLabelCategoryNode) {
	 			HandleUIMessge.showMessageFromKey("noEntityToNode_2",JOptionPane.WARNING_MESSAGE);
	 		} else	
	 			if (lpc instanceof LabelFormatTreeNode) {
	 				LabelFormatTreeNode tNode = (LabelFormatTreeNode)lpc;
	 				tNode.addFieldToFormat_UpdateGUI(objBSI, format_type);
	 			} else
	 				if (lpc instanceof LabelFieldTreeNode) {
	 					LabelFieldTreeNode fNode = (LabelFieldTreeNode)lpc;
	 					LabelFormatTreeNode tNode = (LabelFormatTreeNode)fNode.getParent();
	 					tNode.addFieldToFormat_UpdateGUI(objBSI, format_type);	
	 				} else
	 					if (lpc instanceof LabelFormatFrameTreeNode) {
	 						LabelFormatFrameTreeNode frameTreeNode = (LabelFormatFrameTreeNode)lpc;
	 						frameTreeNode.addFieldToFrame_UpdateGUI(objBSI, format_type);
	 					}
	 }
	 
	 public static void addFrameToCurrentSelection(LabelFormatTreeNode formatTreeNode) {
		 formatTreeNode.addFrameToFormat_UpdateGUI();
	 }
	 
	 private void addFrameToFormat_UpdateGUI() {
	 	LabelFormatFrameBSI frameBSI = null;
	 	try {
	 		// The new frame is named from the current frame count, so a format with 2 frames gets
	 		// frame 3.
	 		frameBSI = new LabelFormatFrameBSI("", 0L, 0L, 20L, 20L, 0, "frame "+(lformatBSI.getNo_of_frames()+1));
	 	} catch (Exception e) {
	 		e.printStackTrace();
	 	}
	 	
		 LabelFormatFrameTreeNode newFrameNode = addFrameToFormat(frameBSI);
		 if (null == newFrameNode)
			 return;
			 
			 SmartLabelTreeModel tModel = (SmartLabelTreeModel)SmartLabelTree.getCustomFormatsTree().getModel();
		 	// As for fields, the count after adding minus one gives the insert position, clamped
		 	// to the child count.
		 	int index = lformatBSI.getNo_of_frames() - 1;
		 	if (index < 0)
			 	return;	
			 
			 // Keep the insertion index within the current children
			 if (index > this.getChildCount())
				 index = this.getChildCount();
			 
		 	tModel.insertNodeInto(newFrameNode, this, index);
		 	SmartLabelApp.slFrontPanel.setAsSelectedNode(newFrameNode);
	 }
	 
	 private LabelFormatFrameTreeNode addFrameToFormat(LabelFormatFrameBSI frameBSI) {
		     lformatBSI.addLabelFrameBSI(frameBSI);
		     
			 LabelFormatFrameTreeNode newNode = new LabelFormatFrameTreeNode(frameBSI);
			 return newNode;
	 }

	 /**
	  * Only a selected field node is refreshed; nodeChanged makes the tree repaint its text. Other
	  * selections are left alone.
	  */
	 public static void refreshSelectedNode() {
		 	SmartLabelTree currentTree = 
		 		SmartLabelApp.currentTree.getCurrentlySelectedTree();
		 	Object lpc = currentTree.getLastSelectedPathComponent();
		 	if (lpc == null)
		 		return;
		 	if (lpc instanceof LabelFieldTreeNode) {
		 		LabelFieldTreeNode tNode = (LabelFieldTreeNode) lpc;
		 		SmartLabelTreeModel tModel = 
		 			(SmartLabelTreeModel)currentTree.getModel();
		 		tModel.nodeChanged(tNode);
		 	}
	}
	 
	 public void toXML(BufferedWriter out) throws IOException {
		 out.append("   "); out.append("<FORMAT_NODE"); 
		 	
		 // A double quote in the format name would break the NAME attribute,
		 // so it is written as a character reference.
		 String labelName=lformatBSI.getFormatname();
		 labelName=labelName.replace("\"","&#34");
		 // NAME joins the escaped name and the id, so name Box with id 7 becomes Box-ID7; rotation
		 // is written as degrees converted from the stored index.
		 out.append("    NAME="+"\""+labelName+'-'+"ID"+lformatBSI.getId()+"\""+" ROTATION=\""+BasicLabelFormat2XML.getDegreeFromIndex(lformatBSI.getRotation())+"\""); 
		
		 out.append(">");
		 out.newLine();
		 out.append("     <FORMAT_TYPE>"+lformatBSI.getFormatType()+"</FORMAT_TYPE>");
		 out.newLine();
		 // Label size is written as length index, W, width index, for example 3W5;
		 // CUSTOM_LABELSIZE below uses the same layout with the custom values.
		 out.append("     <LABELSIZE>"+lformatBSI.getLabelLength_idx()+"W"+lformatBSI.getLabelWidth_idx()+"</LABELSIZE>");
		 out.newLine();
		 // Newline formats also store the auto height.
		if (lformatBSI.getFormatType() == 9){
			out.append("     <AUTO_HEIGHT>"+lformatBSI.getLabelAutoHeight_idx()+"</AUTO_HEIGHT>");
			out.newLine();
		}
		 out.append("     <CUSTOM_LABELSIZE>"+lformatBSI.getCustomLabelLength()+"W"+lformatBSI.getCustomLabelWidth()+"</CUSTOM_LABELSIZE>");
		 out.newLine();

		 out.append("     <PROGRAMMABLE_TEXT >");
		 out.newLine();
		
		 ArrayList pgmText = lformatBSI.getPgmTextList();
		
	    	for(int pgmIdx = 0;pgmIdx < pgmText.size(); pgmIdx++) {
	    		// Each PGM_TEXT ID is the entry's list position, starting at 0.
	    		out.append("       <PGM_TEXT ID=\""+ pgmIdx +"\" >");
	    		out.append(pgmText.get(pgmIdx)+"");
	    		out.append("</PGM_TEXT>");
	    		out.newLine();
	    	}
		
	    	out.append("     </PROGRAMMABLE_TEXT>");
	    	out.newLine();
			
		 lformatBSI.getLabelFieldList();
		 // Children are written in tree order: a category or format child writes an INVALID_NODE
		 // marker, a field child writes its own element, and any other child type writes nothing.
		 for (int childIdx = 0; childIdx < getChildCount(); childIdx++)
		 {
		    Object child = getChildAt(childIdx);
		    if (child instanceof SmartLabelCategoryNode)
		    {
		    	out.append("<INVALID_NODE type=\"SmartLabelCategoryNode\" />");
		    	out.newLine();
		    } else {
		    	if (child instanceof LabelFormatTreeNode)
		    	{
		    		out.append("<INVALID_NODE type=\"LabelFormatTreeNode\" />");
		    		out.newLine();
		    	} else {
		    		if (child instanceof LabelFieldTreeNode)
		    		{
		    			LabelFieldTreeNode fNode = (LabelFieldTreeNode)child;
		    			fNode.toXML("     ", lformatBSI.getFormatType(), out);
		    		}
		    	}
		    }
		}
		// Only type 6 formats append the extended label block, placed inside FORMAT_NODE before
		// its closing tag.
		if(lformatBSI.getFormatType() == 6){
			extendedLabeltoXML("     ", lformatBSI,out);
		}
		out.append("   </FORMAT_NODE>");
		out.newLine();
	 }
	 
	 private void extendedLabeltoXML(String pad, LabelFormatBSI lfBSI, BufferedWriter out) throws IOException{
	  	if(lfBSI.getFormat_type() != 6){
			out.append(pad);
		}
		
		// Writes the enable, overflow and second-label flags, then five label-data sub-blocks,
		// using newline characters rather than newLine.
		ExtendedLabelBSI etBSI = lfBSI.getExtendedLabelBSI();
		out.append(pad+"<EXTENDEDLABEL>\n");
		//enabled
		out.append(pad+"\t<ENABLE>"+etBSI.getEnabel()+"</ENABLE>\n");
		out.append(pad+"\t<ETOVERFLOW>"+etBSI.getEtOverFlow()+"</ETOVERFLOW>\n");
		out.append(pad+"\t<SECONDLABELET>"+etBSI.getSecondLabelET()+"</SECONDLABELET>\n");
		out.append(pad+"\t<FIRSTLABELWITHNF>\n");
		out.append(pad+extendedLabeldatatoXML(pad,lfBSI.getExtendedLabelBSI().getFirstLabelWithNF()));
		out.append(pad+"\t</FIRSTLABELWITHNF>\n");
		out.append(pad+"\t<FIRSTLABELWITHOUTNF>\n");
		out.append(pad+extendedLabeldatatoXML(pad,lfBSI.getExtendedLabelBSI().getFirstLabelWithoutNF()));
		out.append(pad+"\t</FIRSTLABELWITHOUTNF>\n");
		out.append(pad+"\t<SECONDLABELWITHNF>\n");
		out.append(pad+extendedLabeldatatoXML(pad,lfBSI.getExtendedLabelBSI().getSecondLabelWithNF()));
		out.append(pad+"\t</SECONDLABELWITHNF>\n");
		out.append(pad+"\t<SECONDLABELWITHOUTNF>\n");
		out.append(pad+extendedLabeldatatoXML(pad,lfBSI.getExtendedLabelBSI().getSecondLabelWithoutNF()));
		out.append(pad+"\t</SECONDLABELWITHOUTNF>\n");
		out.append(pad+"\t<EXTENDEDLABELFORMAT>\n");
		out.append(pad+extendedLabeldatatoXML(pad,lfBSI.getExtendedLabelBSI().getExtendedLabelFormat()));
		out.append(pad+"\t</EXTENDEDLABELFORMAT>\n");
		out.append(pad+"</EXTENDEDLABEL>\n");
	}
	private String extendedLabeldatatoXML(String pad, ExtendedLabelData etData){
		
		String stockSize = "";
		String stockType = "";
		String formatName = "";
		String fileName = "";
		// A null data object yields empty elements. A stock size is cut before its first double
		// quote, so 4" x 6" is written as 4; the file name is always written empty.
		if(etData != null){
			stockSize = etData.getLabelstocksize();
			if(stockSize.length()>0 && stockSize.contains("\"")){
				stockSize = stockSize.substring(0, stockSize.indexOf("\""));
		}
		stockType = etData.getLabelStockType();
		formatName = etData.getLabelformatname();
		fileName = "";
		}
		// All four elements go on one line, separated by pad, with a single newline at the end.
		StringBuffer xmlOut = new StringBuffer();
		xmlOut.append(pad + "\t\t<LABELSTOCKSIZE>"+stockSize+"</LABELSTOCKSIZE>");
		xmlOut.append(pad + "<LABELTYPE>"+stockType+"</LABELTYPE>");
		xmlOut.append(pad +"<LABELFORMATNAME>"+formatName+"</LABELFORMATNAME>");
		xmlOut.append(pad + "<LABELFILENAME>"+fileName+"</LABELFILENAME>\n");
		return xmlOut.toString();
	}
}
