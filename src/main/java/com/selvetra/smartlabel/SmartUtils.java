/*
 * Copies, builds and collects label-format tree nodes for the application's Swing trees, and also
 * reads raw file bytes. Cloning walks a source node and recreates its category, format and field
 * nodes. Each copied format gets a fresh copy of its BSI, and its field child nodes are rebuilt
 * from that format's field list. Importing turns a LabelFormatFileObject's non-empty formats into
 * format nodes, either under a new category or appended to the previously selected node, depending
 * on what was selected. In the other direction, the current tree selection is reduced to an array
 * of format BSIs of one type, which getLabelFormatFileObject can pad to the scale's maximum count
 * alongside the program-text list. Several methods read the selected tree through static state on
 * SmartLabelApp and SmartLabelTree, so they assume the UI has been set up.
 */
package com.selvetra.smartlabel;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FileOps.LabelFormatFileObject;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.utils.MessageScreen;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * All members are static; the class keeps no state of its own and only reads the application's
 * shared tree state.
 */
public class SmartUtils {

	/**
	 * Returns a detached copy chosen by the node's runtime type; any other node type gives null.
	 * Category nodes are copied recursively with their label text. Format nodes get a clone of
	 * their BSI (second argument true) plus freshly built field children. A field node gets a
	 * cloned field BSI. A frame node is new but wraps the same frame BSI, so edits to that frame
	 * show in both trees.
	 */
	public static DefaultMutableTreeNode getClonedCopyOf(DefaultMutableTreeNode cNode) {
		
		if (cNode instanceof SmartLabelCategoryNode)	{
			return cloneCategoryNode((SmartLabelCategoryNode)cNode , new SmartLabelCategoryNode(cNode.getUserObject().toString()));
		}
		else if (cNode instanceof LabelFormatTreeNode)	{
			LabelFormatBSI srcBSI = ((LabelFormatTreeNode)cNode).getLformatBSI();
			LabelFormatBSI lfBSI = LabelFormatBSI.getCloneOfLabelFormatBSI(srcBSI,true);
			LabelFormatTreeNode lfNode = new LabelFormatTreeNode(lfBSI);
			// Field children come from the cloned BSI's field list, not from the source node's
			// children, so the copy's fields match the cloned data.
			cloneFieldNodesFor(lfNode);
			return lfNode;
		}
		else if (cNode instanceof LabelFieldTreeNode)	{
			LabelFieldBSI srcBSI = ((LabelFieldTreeNode)cNode).getLfieldBSI();
			LabelFieldBSI lfBSI = LabelFieldBSI.getCloneOfLabelFieldBSI(srcBSI);
			// The new field node gets null as its owning format BSI, unlike the nodes built by
			// cloneFieldNodesFor.
			LabelFieldTreeNode lfNode = new LabelFieldTreeNode(null,lfBSI);
			return lfNode;
		}
		else if (cNode instanceof LabelFormatFrameTreeNode)	{
			// the frame BSI is shared, not cloned
			LabelFormatFrameBSI srcFrameBSI = ((LabelFormatFrameTreeNode)cNode).getFrameBSI();
			LabelFormatFrameBSI frameBSI = srcFrameBSI;
			LabelFormatFrameTreeNode frameNode = new LabelFormatFrameTreeNode(frameBSI);
			return frameNode;
		}
		
		
		return null;
		
		
	}

	/**
	 * Fills cNodeDest with copies of cNodeSrc's children, recursing into sub-categories, and
	 * returns cNodeDest. Field nodes sitting directly under a category are skipped, as is any
	 * other child type. The source tree is not changed.
	 */
	private static DefaultMutableTreeNode cloneCategoryNode(SmartLabelCategoryNode cNodeSrc, SmartLabelCategoryNode cNodeDest) {
		
		Enumeration eChildren = cNodeSrc.children();
		while (eChildren.hasMoreElements()) {
			Object obj = eChildren.nextElement();
			if (obj instanceof SmartLabelCategoryNode) {
				cNodeDest.add(cloneCategoryNode(((SmartLabelCategoryNode)obj),new SmartLabelCategoryNode(((SmartLabelCategoryNode)obj).getUserObject().toString())));
			}
			else if (obj instanceof LabelFormatTreeNode) {
				LabelFormatTreeNode lfNode = new LabelFormatTreeNode(LabelFormatBSI.getCloneOfLabelFormatBSI(((LabelFormatTreeNode)obj).getLformatBSI(),true));
				cloneFieldNodesFor(lfNode);
				cNodeDest.add(lfNode);
			}
			else if (obj instanceof LabelFieldTreeNode) {
			}
		}
		
		return cNodeDest;
	}


	/**
	 * Adds one field node for each of the first getNo_of_fields() entries of the format's field
	 * list, in list order, each linked back to the format BSI. The list must hold at least that
	 * many entries or get(i) throws; a count of zero adds nothing. Existing children are kept, so
	 * a second call duplicates the fields.
	 */
	private static void cloneFieldNodesFor(
			LabelFormatTreeNode lfNode) {
		LabelFormatBSI lfBSI = lfNode.getLformatBSI();
		for (int i= 0; i < lfBSI.getNo_of_fields() ; i++) {
			LabelFieldBSI lBSI = (LabelFieldBSI) lfBSI.getLabelFieldList().get(i);
			LabelFieldTreeNode lNode = new LabelFieldTreeNode(lfBSI,lBSI);
			lfNode.add(lNode);
		}
		
	}

	/**
	 * A format is kept if it has at least one field or a non-empty name; slots with neither are
	 * skipped. Each kept format has its name trimmed and cut to 25 characters. It also receives
	 * the file's program texts with dummy entries removed. The scale type comes from the file's
	 * version string. If the root was previously selected, a new category named newCategoryName is
	 * returned. Otherwise the formats go under the previously selected node and the null from
	 * appendFormatsToNode is returned.
	 */
	public static SmartLabelCategoryNode getEmbeddedFormatsAsDirectory(LabelFormatFileObject lffObject, String newCategoryName) {
		ArrayList lformatList = new ArrayList();
		for (int i = 0; i < lffObject.getLabelFormatList().size(); i++) {
			LabelFormatBSI lfBSI = (LabelFormatBSI)lffObject.getLabelFormatList().get(i) ;
			if (lfBSI.getNo_of_fields() > 0 || lfBSI.getFormatname().length() > 0) {
			ArrayList aList = new ArrayList();
			// Each format gets its own filtered list, built from the file's single shared
			// program-text list.
			ArrayList pList = lffObject.getProgTextList();
			// format names are cut to 25 chars
			String text = lfBSI.getFormatname().trim();
			// Example: a 30-character trimmed name keeps characters 0 to 24. The shortened name is
			// written back into the BSI, so the file object's format changes too.
			if (text != null && text.length() > 25) {
				text = text.substring(0, 25);
				lfBSI.setFormatname(text);
			}

			for (int j = 0; j < pList.size(); j++) {
				ProgTextBSI pBSI = (ProgTextBSI)pList.get(j);
				aList.add(pBSI.getProg_text());
			}
			ArrayList guiPList = filterDummyProgTexts(aList);
			lfBSI.setPgmTextList(guiPList);
			lformatList.add(lfBSI);
			}
		}
	
		// The return value is unused; the branch below depends only on the component
		// SmartLabelTree recorded as previously selected.
		SmartLabelApp.currentTree.getCurrentlySelectedTree();
		DefaultMutableTreeNode lpc = SmartLabelTree.getPreviousSelectedComponent();
		if (lpc instanceof SmartLabelRootNode) {
			int scaleType = LabelFormatConstants.getScaleTypeFromScaleVersion(lffObject.getVersionString());
			return getCategoryNodeFromFormats(lformatList, newCategoryName, scaleType);
		}
		else {
			int scaleType = LabelFormatConstants.getScaleTypeFromScaleVersion(lffObject.getVersionString());
			return appendFormatsToNode(lformatList, lpc, scaleType);
		}
	}

	/**
	 * Returns a new list without the entries whose toString matches the dummy program text,
	 * ignoring case. Order is kept and the input list is untouched. Entries must be non-null,
	 * since toString is called on each.
	 */
	public static ArrayList filterDummyProgTexts(ArrayList aList) {
		ArrayList pList = new ArrayList();
		for (int i = 0; i< aList.size(); i++) {
			if (!aList.get(i).toString().equalsIgnoreCase("__________________________________")){
				pList.add(aList.get(i));
			}
		}
		return pList;
	}

	/**
	 * Wraps each format in a new format node with rebuilt field children, all under a new
	 * category. The BSIs themselves are stamped with formatType, not copied. An empty list gives
	 * an empty category.
	 */
	public static SmartLabelCategoryNode getCategoryNodeFromFormats(ArrayList lformatList, String newCategoryName, int formatType) {
		SmartLabelCategoryNode folder_node = new SmartLabelCategoryNode(newCategoryName);
		for (int i=0; i < lformatList.size();i++){
			LabelFormatBSI lfBSI = (LabelFormatBSI)lformatList.get(i);
			lfBSI.setFormatType(formatType);
			LabelFormatTreeNode lfNode = new LabelFormatTreeNode(lfBSI);
			cloneFieldNodesFor(lfNode);
			folder_node.add(lfNode);
		}
		return folder_node;
	}
	
	/**
	 * Shows a MessageScreen first when the type is embedded. Then it stamps each BSI with
	 * formatType and hands a new format node to the edit listener for insertion under parentNode.
	 * Unlike getCategoryNodeFromFormats, no field children are built here. The returned node is
	 * always null.
	 */
	public static SmartLabelCategoryNode appendFormatsToNode(ArrayList lformatList, DefaultMutableTreeNode parentNode, int formatType) {
		if (LabelFormatConstants.isEmbedded(formatType)){
			MessageScreen msgScreen = new MessageScreen();
			msgScreen.createUI();
		}
		SmartLabelCategoryNode folderNode = null;
		for (int i=0; i < lformatList.size();i++){
			LabelFormatBSI lfBSI = (LabelFormatBSI)lformatList.get(i);
			lfBSI.setFormatType(formatType);
			LabelFormatTreeNode lfNode = new LabelFormatTreeNode(lfBSI);
			SmartLabelEditListener.getInstance().addNodeToTree(parentNode, lfNode);
		}
		return folderNode;
	}
	
	/**
	 * Builds a file object holding the program-text list and the given formats, followed by blank
	 * formats up to maxLabelFormats(scaleType). Example: 3 formats with a maximum of 8 add 5 blank
	 * BSIs; with more formats than the maximum, none are added. A null or empty array, or any
	 * exception, returns null.
	 */
	public static LabelFormatFileObject getLabelFormatFileObject(LabelFormatBSI[] embeddedBSIList, int scaleType) {
		
		LabelFormatFileObject lffObject = new LabelFormatFileObject();
		
		try {
			
			if (embeddedBSIList != null && embeddedBSIList.length > 0) {
				// Uses the embedded program texts when present; otherwise it copies the general
				// program-text string list.
				ArrayList aList = LabelFieldPgmText.getEmbeddedProgText();
				if (aList == null ) {
					aList = new ArrayList(LabelFieldPgmText.getListOfPgmTextStrings()) ;
				}

				// dummy prog texts become blank entries
				ArrayList rList = new ArrayList();
				for (int i = 0; i < aList.size(); i++) {
					ProgTextBSI pBSI = new ProgTextBSI();
					String ptext = aList.get(i).toString();
					// Every text keeps its position. A dummy entry becomes a ProgTextBSI whose
					// text is left at its default, so indexes stay aligned with the source list.
					if (ptext != null && !ptext.equals("__________________________________")) {
						pBSI.prog_text = ptext;
					}
					rList.add(pBSI);
				}
				ArrayList progTextList = rList;
				lffObject.setProgTextList(progTextList);
				for (int i = 0; i < embeddedBSIList.length; i++) {
					lffObject.addLabelFormatBSI(embeddedBSIList[i]);
				}

				int numEmptySlots = LabelFormatConstants
						.maxLabelFormats(scaleType)
						- embeddedBSIList.length;
				if (numEmptySlots > 0) {
					for (int i = 0; i < numEmptySlots; i++) {
						LabelFormatBSI lfBSI = new LabelFormatBSI();
						lffObject.addLabelFormatBSI(lfBSI);
					}
				}

				return lffObject;
			}
		}
		catch (Exception exp) {
			exp.printStackTrace();
			return null;
		}
		return null;
	}

	
	/**
	 * Appends folderNode as the last child of the custom formats tree's root and notifies the
	 * model with that index. The index is read before the add, so it equals the new child's
	 * position. A null node changes nothing.
	 */
	public static void insertNodeIntoTree(SmartLabelCategoryNode folderNode) {
		SmartLabelTreeModel model = (SmartLabelTreeModel)SmartLabelTree.getCustomFormatsTree().getModel();
		SmartLabelRootNode root = (SmartLabelRootNode)model.getRoot();
		int[] idx_arr = {root.getChildCount()};
		if (folderNode != null) {
			root.add(folderNode);
			model.nodesWereInserted(root, idx_arr);
		}
	}

	/**
	 * Collects the format BSIs of the given type from the current selection. A selected category
	 * contributes formats found by getFormatsFromCategoryNode. A selected format contributes its
	 * own BSI when its type matches. A selected field contributes its parent format's BSI. Without
	 * a current tree or a selection, an empty array is returned. Selecting a format together with
	 * one of its fields adds the same BSI twice, since duplicates are not removed.
	 */
	public static LabelFormatBSI[] getLabelFormatsFromTree(int formatType) {
		
		ArrayList return_aList = new ArrayList();
		TreePath[] selectionPaths = null;
		Object[] sourceSels = null;
	
		SmartLabelTree currentTree = SmartLabelApp.currentTree.getCurrentlySelectedTree();
		
		if (currentTree == null){
			return getListAsArray(return_aList);
		}
	
		currentTree
				.getSelectionCount();
		
		selectionPaths = SmartLabelApp.currentTree.getCurrentlySelectedTree().getSelectionPaths();
		 
		if (selectionPaths != null) {
			 sourceSels = new Object[selectionPaths.length];
			for (int pel = 0; pel < sourceSels.length; pel++) {
				Object lpc = (DefaultMutableTreeNode)selectionPaths[pel].getLastPathComponent();

				if (lpc instanceof SmartLabelCategoryNode) {
					
					SmartLabelCategoryNode scn = (SmartLabelCategoryNode)lpc;
					ArrayList tmp_arrayList = getFormatsFromCategoryNode((SmartLabelCategoryNode)lpc, formatType);
											
					for (int i = 0; i < tmp_arrayList.size() ; i++) {
						return_aList.add(tmp_arrayList.get(i));
					}					
				}
				else if (lpc instanceof LabelFormatTreeNode && ((LabelFormatTreeNode)lpc).getFormatType() == formatType )	{
						return_aList.add(((LabelFormatTreeNode)lpc).getLformatBSI());			
				}
				else if (lpc instanceof LabelFieldTreeNode)	{
					LabelFieldTreeNode lfNode = (LabelFieldTreeNode)lpc;
					Object lfParent = lfNode.getParent();
					if (lfParent instanceof LabelFormatTreeNode && ((LabelFormatTreeNode)lfParent).getFormatType() == formatType ) {
						return_aList.add(((LabelFormatTreeNode)lfParent).getLformatBSI());
					}
					
				}
			}
		}
		else	{
			sourceSels = null;
		}
		
		return getListAsArray(return_aList);
	}

	
	
	/**
	 * Returns the BSIs of srcNode's direct format children whose type equals formatType. When
	 * formatType is 1, format children of any type other than 3, 0, 5 and 4 are also accepted; for
	 * example, a type 2 format is included. Deeper descendants are not visited.
	 */
	private static ArrayList getFormatsFromNode(DefaultMutableTreeNode srcNode,
			int formatType) {
		Enumeration childs = srcNode.children();
		ArrayList aList = new ArrayList();
		while (childs.hasMoreElements()) {
			Object elem = childs.nextElement();
			if (elem instanceof LabelFormatTreeNode) {
				if (((LabelFormatTreeNode)elem).getFormatType() == formatType) {
					aList.add(((LabelFormatTreeNode)elem).getLformatBSI());
				}
				else if (((LabelFormatTreeNode)elem).getFormatType() != 3 && 
						((LabelFormatTreeNode)elem).getFormatType() != 0 && 
						((LabelFormatTreeNode)elem).getFormatType() != 5 && 
						((LabelFormatTreeNode)elem).getFormatType() != 4 && 
						formatType == 1){
					aList.add(((LabelFormatTreeNode)elem).getLformatBSI());
				}
			}
			
		}
		
		return aList;
	}

	
	/**
	 * Visits srcNode and its descendants breadth-first. For each category node reached, it adds
	 * the matching direct format children found by getFormatsFromNode. In breadth-first order
	 * srcNode itself comes first, so for types 10, 11 and 6 only srcNode contributes. Other types
	 * gather formats from every nested category, in level order.
	 */
	private static ArrayList getFormatsFromCategoryNode(DefaultMutableTreeNode srcNode,
			int formatType) {
		
		ArrayList tmp_retrun_list = null;
		srcNode.children();
		ArrayList aList = new ArrayList();
		Object elem ;
		Enumeration all = srcNode.breadthFirstEnumeration();
		int categoryNodeCount = 0;
		while (all.hasMoreElements()) {
			elem = all.nextElement();
			if (elem instanceof SmartLabelCategoryNode) {
				// for format types 10, 11 and 6 only the first category node is used
				if ( (formatType == 10 || formatType == 11 || formatType == 6 ) && categoryNodeCount >= 1){
					break;
				}
				tmp_retrun_list = getFormatsFromNode((DefaultMutableTreeNode)elem, formatType);
				for (int i=0; i< tmp_retrun_list.size(); i++){
					aList.add(tmp_retrun_list.get(i));
				}
				categoryNodeCount++;
			}
			else if (elem instanceof LabelFormatTreeNode) {
				((LabelFormatTreeNode)elem).getFormatType();
			}
			
		}
		return aList;
	}
	
	
	private static LabelFormatBSI[] getSingleFormatFromNode(DefaultMutableTreeNode srcNode,
			int formatType) {
		Enumeration childs = srcNode.children();
		ArrayList aList = new ArrayList();
			Object elem = childs.nextElement();
			if (srcNode instanceof LabelFormatTreeNode) {
				if (((LabelFormatTreeNode)elem).getFormatType() == formatType) {
					aList.add(((LabelFormatTreeNode)elem).getLformatBSI());
				}
				
			}
		return getListAsArray(aList);
	
	}

	/**
	 * Copies the list into a new array of the same size, casting each element; any element that is
	 * not a LabelFormatBSI throws ClassCastException.
	 */
	private static LabelFormatBSI[] getListAsArray(ArrayList aList) {
		LabelFormatBSI[] lfBSI = new LabelFormatBSI[aList.size()];
		for (int i = 0; i < aList.size(); i++ ){
			lfBSI[i] = (LabelFormatBSI)aList.get(i);
		}
		return lfBSI;
	}
	
	/**
	 * Reads the whole file into a byte array sized by File.length(). A missing file is logged and
	 * returns null. Read errors are printed, and the partly filled array is returned. i holds the
	 * index of the last filled byte, starting at -1, so each read continues at i + 1 until index
	 * total - 1 is filled. Example: a 10-byte file read in chunks of 6 and 4 moves i to 5, then to
	 * 9.
	 */
	public static byte[] getFileContent(String importFilename) throws Exception {
		File tempFile = new File(importFilename);
		if(!tempFile.exists()){
			Logger.getInstance().log(20,
					30,
					"Format Graphic Image file not found: "+ importFilename);
			return null;
		}
		int length = (int) tempFile.length();
		byte[] content = new byte[(int) length];
		int i = -1, l = 0, total = length;
		try {
			FileInputStream fis = new FileInputStream(tempFile);
			while (i < total - 1) {
				l = fis.read(content, i + 1, length - (i + 1));
				i += l;
			}
			fis.close();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return content;
	}
	/**
	 * DateFormat.getInstance() uses the default locale with the short style for both date and
	 * time.
	 */
	public static String getTimeStamp() {
		
		return DateFormat.getInstance().format(new Date());
	}
}
