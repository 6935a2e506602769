/*
 * Builds the tree model for one label file: a root node, one child per label format in the file
 * object, and one grandchild per field of that format. The result is a LabelFileTreeModel that
 * also keeps the file object and absolute file name. getDummyModel returns a single-node
 * placeholder model. As a listener, an instance only logs the path components of removals.
 */
package com.selvetra.smartlabel;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FileOps.LabelFormatFileObject;

import java.util.ArrayList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * This class does the actual tree creation. The model for the
 * tree is created here.
 */
public class TreeModelCreator implements TreeModelListener
{
	public static TreeModel getModel(LabelFormatFileObject lffObject, String rootLabel, String absFilename) 
	{
		LabelFileRootNode   allFormatsNode = new LabelFileRootNode(rootLabel);
		ArrayList    	    fmtList = lffObject.getLabelFormatList();
		DefaultMutableTreeNode lformatNode;

		// Formats are added in list order, so a format's child index matches its list index.
		for (int i=0; i < fmtList.size(); i++)
		{
			LabelFormatBSI lformatBSI = (LabelFormatBSI)fmtList.get(i);
			lformatNode = new LabelFormatTreeNode(lffObject,lformatBSI,true);
			allFormatsNode.add(lformatNode);			
			ArrayList 		      fldList = lformatBSI.getLabelFieldList();
			LabelFieldTreeNode lfieldNode;
			LabelFieldBSI    lfieldBSI;  

			// A format with a null or empty field list stays a childless node.
			if (fldList == null || fldList.size() == 0)
			{
				continue;
			}
			
			for (int j=0; j < fldList.size(); j++)
			{
				lfieldBSI = (LabelFieldBSI)fldList.get(j);
				lfieldNode = new LabelFieldTreeNode(lffObject, lformatBSI, lfieldBSI);
				lformatNode.add(lfieldNode);
			}
		}
	    		
		LabelFileTreeModel model = new LabelFileTreeModel(allFormatsNode, 
				                                          lffObject, 
				                                          absFilename);
	    return model; 
	}

	
	  
	public static TreeModel getDummyModel(String label) {
		// allowsChildren is false, so inserting a child into this placeholder root throws
		// IllegalStateException.
		DefaultMutableTreeNode allFormatsNode = new DefaultMutableTreeNode(label,false);
		
		return  new DefaultTreeModel(allFormatsNode);
   }	
	
	
	public TreeModelCreator() {
	}

	public void treeNodesChanged(TreeModelEvent tme) {
	}

	public void treeNodesInserted(TreeModelEvent tme) {
	}

	public void treeNodesRemoved(TreeModelEvent tme) {
		tme.getSource();
		// getPath runs from the root to the parent of the removed nodes; each component is logged
		// separately.
		Object[] pth_arr = tme.getPath();
		for (int i =0 ; i < pth_arr.length ; i++)
			Logger.getInstance().log(5, 30, "Pth Comps :" + pth_arr[i]);
	}

	public void treeStructureChanged(TreeModelEvent tme) {
	}
}
