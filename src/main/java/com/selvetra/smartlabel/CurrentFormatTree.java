/*
 * Tracks which SmartLabelTree holds the user's selection and adds new formats and folders to the
 * custom formats tree. Both create methods first ask SmartLabelApp.currentTree whether that
 * selection is in the custom tree; if not, they show a read-only message and stop. Otherwise a
 * selected category becomes the parent, while a selected format, field, root or no selection puts
 * the new node under the root. insertNewCustomNode adds the node, notifies the tree model and
 * restores the prior selection. The counters id and newNodeCounter persist between calls on the
 * same instance.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.LFselectionDialog;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class CurrentFormatTree {
	
	private SmartLabelTree currentlySelectedTree;

	public void switchFocusToCustomFormatsTreeFromEditor(){
		SmartLabelTree customFormatsTree = SmartLabelTree.getCustomFormatsTree();
		setCurrentlySelectedTree( customFormatsTree );
		customFormatsTree.requestFocus();
	}
	
	public void setCurrentlySelectedTree( SmartLabelTree smartLabelTree ){
		currentlySelectedTree = smartLabelTree;
	}
	
	public SmartLabelTree getCurrentlySelectedTree(){
		return currentlySelectedTree;
	}
	
	public boolean isSelectionCustomFormat(){
		
        SmartLabelTree curTree = getCurrentlySelectedTree();
        
        if( curTree == null )
           return false;
		
        // Only a tree labelled CUSTOM_TREE counts as custom; with no tree set the answer is false.
        if( curTree.getTreeLabel().equals("CUSTOM_TREE") )
			return true;
		
		return false;
		
	}
	
	public boolean isFormateNodeSelected(){
		
        // Expects a tree to have been set; with none, this call throws.
        Object selectedEntry = getCurrentlySelectedTree().getLastSelectedPathComponent();
   
        if( selectedEntry instanceof LabelFormatTreeNode ){
        	return true;
        }
        
        return false;
        
	}
	
	public int getCurrentFormatType(){
		return SmartLabelApp.currentFormatType;
	}
	
	
	private int id=0;
	public void createNewCustomFormat(){
		
		if (!SmartLabelApp.currentTree.isSelectionCustomFormat()) {
			HandleUIMessge.showMessageFromKey("defaultFormatReadOnly_1", 2);
			return;
		}  
		Object resp=new LFselectionDialog().getLFtype();
		// A null answer from the dialog ends the call without creating anything.
		if(resp==null)
			return;
		
		int formatType = LabelFormatConstants.getFormatTypeFromDisplayString(resp.toString());
		// Stored globally before the node is built, so SmartLabelApp.currentFormatType holds the
		// new type even if no node ends up inserted.
		SmartLabelApp.currentFormatType=formatType;
		
		Object spc = SmartLabelTree.getCustomFormatsTree().getLastSelectedPathComponent();
		SmartLabelRootNode root = (SmartLabelRootNode)SmartLabelTree.getCustomFormatsTree().getModel().getRoot(); 
  
		String nodeTitle = getNewCategoryTitle(2) ;
		
		LabelFormatBSI lformatBSI = new LabelFormatBSI(formatType);
		// Only type 9 formats advance the id, which runs from 1 to 201 and wraps: 200 becomes 201,
		// and 201 becomes 1. Other types receive the current id unchanged, which is 0 before any
		// type 9 format.
		if(formatType==9){
			
			if(id>200)
			     id=1;
			else
				id++;
		}
		lformatBSI.setId(id);
		
		lformatBSI.setFormatname(nodeTitle);
		
		LabelFormatTreeNode childNode= new LabelFormatTreeNode(lformatBSI);
		 
		// A selected node of any other class inserts nothing.
		if (spc instanceof SmartLabelCategoryNode) { 
			childNode = validateLFname(spc, childNode);	
			insertNewCustomNode((SmartLabelCategoryNode) spc, childNode);
		} else if (spc instanceof LabelFormatTreeNode) {
			childNode = validateLFname(root, childNode);	
			insertNewCustomNode(root, childNode);
	   }else if (spc instanceof LabelFieldTreeNode) {
			childNode = validateLFname(root, childNode);
			insertNewCustomNode(root, childNode);
		} else if (spc instanceof SmartLabelRootNode) {
			childNode = validateLFname(root, childNode);
			insertNewCustomNode(root, childNode);
		}
		else if (spc == null) { 
			childNode = validateLFname(root, childNode);
			insertNewCustomNode(root, childNode);
		}	  
	}
	
		
		public void createNewCustomCategory(){
			createNewCustomCategory(null);
		}  
		
		/**
		 * A null defName gives a generated folder title; a given name is used as is, with no
		 * duplicate check, unlike formats.
		 */
		public void createNewCustomCategory(String defName){ 
			
			JFrame topFrame = SmartLabelApp.theSmartLabelFrame;	
		  if (!SmartLabelApp.currentTree.isSelectionCustomFormat()) {
				HandleUIMessge.showMessageFromKey("defaultFormatReadOnly_2", 2); 
				return;
			}  

			Object spc = SmartLabelTree.getCustomFormatsTree().getLastSelectedPathComponent();
			SmartLabelRootNode root = (SmartLabelRootNode)SmartLabelTree.getCustomFormatsTree().getModel().getRoot(); 
	   
			String nodeTitle="";
	         if(defName!=null){
	              nodeTitle=defName ;	 		
	         } 
	         else			
		      nodeTitle = getNewCategoryTitle(1) ;

			 SmartLabelCategoryNode childNode = new SmartLabelCategoryNode(nodeTitle);

			if (spc instanceof SmartLabelCategoryNode) {
				insertNewCustomNode((SmartLabelCategoryNode) spc, childNode);
			} else if (spc instanceof LabelFormatTreeNode) {
				insertNewCustomNode(root, childNode);
			} else if (spc instanceof LabelFieldTreeNode) {
				insertNewCustomNode(root, childNode);
			} else if (spc instanceof SmartLabelRootNode) {

				insertNewCustomNode(root, childNode);
			} else if (spc == null) {
				insertNewCustomNode(root, childNode);
			}	
		}

		public void insertNewCustomNode(  MutableTreeNode parentNode ,  DefaultMutableTreeNode childNode) {
			// Read before add, so it equals the index of the appended child that nodesWereInserted
			// reports. The parent must be a DefaultMutableTreeNode and the model a
			// SmartLabelTreeModel, or the casts throw.
			int child_count = parentNode.getChildCount();
		
			// Saved before the insert and restored after scrolling, so the view shows the new node
			// while the selection stays where it was.
			TreePath path[] = SmartLabelApp.currentTree.getCurrentlySelectedTree().getSelectionPaths();

		    ((DefaultMutableTreeNode)parentNode).add( childNode );

		    int[] idx_arr = { child_count };
		    ((SmartLabelTreeModel)getCurrentlySelectedTree().getModel()).nodesWereInserted( parentNode , idx_arr );
		    getCurrentlySelectedTree().scrollPathToVisible( new TreePath(childNode.getPath()) );
	 	    getCurrentlySelectedTree().setSelectionPaths(path);
	 	    
	 	    GlobalValues.isLabelEdited=true;
		}

		  private  int newNodeCounter = 0;
		  /**
		   * One counter serves both folder and format titles and runs from 1 to 30: at 30 it
		   * resets to 0 and then becomes 1. Type 1 takes the newFolder text, and any other type
		   * takes newFormat.
		   */
		  private  String getNewCategoryTitle(int type ) {
			  
			  if( newNodeCounter >= 30 )
				  newNodeCounter = 0; 
				  
			  newNodeCounter ++;
			 
			 
			  if(type==1)
			    return LangResource.getString("newFolder") + newNodeCounter;
			  else
				  return LangResource.getString("newFormat") + newNodeCounter;
		  } 
		 
		  
		  // renames the new format until its name is not yet used in the target node
		  private LabelFormatTreeNode  validateLFname(Object obj, LabelFormatTreeNode childNode){
			  int type=childNode.getFormatType();
			  // Only format types 10, 11 and 6 are checked for duplicates; others keep their
			  // generated name.
			  if(  type==10||type==11 ||  type==6 ){
			
				  ArrayList namesList = null;
				  String name=childNode.getLformatBSI().getFormatname();
				  
				  // Callers here pass only a category or the root, so namesList gets set; any
				  // other object would leave it null and the loop would throw.
				  if(obj instanceof SmartLabelCategoryNode)
					  namesList= SwingComponentsUtill.getInstance().getFromCategory(obj);
				  else 
					  if(obj instanceof SmartLabelRootNode)
						  namesList= SwingComponentsUtill.getInstance().getFromRoot(obj); 
				  int count=0;
				  // Compares the lower-cased name, so the list must hold lower-case names to
				  // match. On a clash the whole name becomes the newFormat text plus 1, 2 and so
				  // on until unused, which drops the counter suffix from getNewCategoryTitle.
				  while (namesList.contains(name.toLowerCase())) { 
					  
						name=LangResource.getString("newFormat") + (++count);	
				  }	
				  childNode.getLformatBSI().setFormatname(name);
				  childNode.setUserObject(name);
				  return childNode;
			  }  
			  
			  return childNode;  
			  
		  }

	
}
