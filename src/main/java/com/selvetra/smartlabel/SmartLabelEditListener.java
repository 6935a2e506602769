/*
 * Handles the cut, copy, paste, delete and undo menu commands for the tree of categories, label
 * formats and label fields. One shared listener keeps a paste buffer of UndoDetails taken from the
 * current tree selection. Paste replays each buffered node against the node selected in the custom
 * formats tree, cloning it under a parent chosen by the kinds of the two nodes. Each completed
 * paste or delete pushes an UndoDetails onto the static undoObjects stack. Cut and delete also
 * serialize the affected node to a numbered "Undo<n>.ser" file under the working directory's
 * "sample formats" folder, which undo deletes once it has restored that entry.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.editor.FormatEditor;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SmartLabelLog;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SmartLabelEditListener implements ActionListener {

	/**
	 * Undo stack with the newest entry at the end; checkUndoSize keeps it to six entries.
	 */
	public static ArrayList undoObjects = new ArrayList();

	/**
	 * Each entry's getNodeRemoved() is a node to paste; filled by cut, copy and setSelectedNode,
	 * and emptied by paste.
	 */
	private ArrayList pasteObjects = new ArrayList();

	private SmartLabelFrameMenu theSLFrameMenu;

	private static SmartLabelEditListener theListener = null;

	private SmartEditor theEditor;
	
	/**
	 * Incremented before each undo file is written, so every file gets a new number;
	 * clearAndDisableUndo treats it as the highest file number to remove.
	 */
	public static int undoFile_Count = 0;
	
	/**
	 * Chooses between move and copy semantics when the buffer is pasted; paste resets it to false.
	 */
	public boolean isPreviousOperationCut;
	

	public boolean pasteBufferEmpty() {
		if (pasteObjects.size() == 0) {
			
			return true;
		}

		return false;

	}
	
	/**
	 * Returns null until the one-argument overload has created the instance.
	 */
	public static SmartLabelEditListener getInstance() {
		return theListener;
	}

	/**
	 * Creates the instance on first call only; later calls ignore the menu argument and return the
	 * existing listener.
	 */
	public static SmartLabelEditListener getInstance(
			SmartLabelFrameMenu theslMenu) {

		if (theListener == null) {
			theListener = new SmartLabelEditListener(theslMenu);

		}
		return theListener;
	}

	private SmartLabelEditListener(SmartLabelFrameMenu theSlMenu) {

		theSLFrameMenu = theSlMenu;
		theEditor = SmartEditor.getInstance();
	}

	public void actionPerformed(ActionEvent e) {

		// Commands are matched case-insensitively, so "Cut" and "cut" both reach cut().
		String cmd = e.getActionCommand().toString();
		Object srcItem = e.getSource();
		int mnemonic = -1;

		// If the original source is a MenuItem
		if (srcItem instanceof JMenuItem) {
			JMenuItem mi = (JMenuItem) srcItem;
			mnemonic = mi.getMnemonic();
		}

		if (cmd.toString().equalsIgnoreCase("cut")) {
			// While the editor's direction degree is not zero, a selected field node cannot be cut
			// and a restriction message is shown instead.
			if(SmartEditor.getInstance().getDirection().degree!=0){
				Object object = SmartLabelApp.currentTree.getCurrentlySelectedTree().getLastSelectedPathComponent();
				if(object instanceof LabelFieldTreeNode){
					HandleUIMessge.showMessageFromKey("editRestriction", 2);
					return;
				}	
			}			
			cut();
			
		} else if (cmd.toString().equalsIgnoreCase("copy")) {
			copy();
			
		} else if (cmd.toString().equalsIgnoreCase("paste")) {
			// Under a non-zero direction degree, pasting onto a format or field node is refused;
			// pasting onto the root or a category is still allowed.
			if(SmartEditor.getInstance().getDirection().degree!=0){
				Object object = SmartLabelApp.currentTree.getCurrentlySelectedTree().getLastSelectedPathComponent();
				if(object instanceof LabelFormatTreeNode || object instanceof LabelFieldTreeNode){
					HandleUIMessge.showMessageFromKey("editRestriction", 2);
					return;
				}	
			}						
			paste();
			
		} else if (cmd.toString().equalsIgnoreCase("delete")) {
			if(SmartEditor.getInstance().getDirection().degree!=0){
				Object object = SmartLabelApp.currentTree.getCurrentlySelectedTree().getLastSelectedPathComponent();
				if(object instanceof LabelFieldTreeNode){
					HandleUIMessge.showMessageFromKey("editRestriction", 2);
					return;
				}	
			}									
			delete();
			
		} else if (cmd.toString().equalsIgnoreCase("undo")) {
			undo();
			
		}
	}

	/**
	 * Cut only records the selection; the node stays in place until paste moves it.
	 */
	private void cut() {

		pasteObjects = this.getSelectedEntries();
		isPreviousOperationCut = true;

		theSLFrameMenu.setPasteMenuItemEnable(true);

	}

	private void copy() {

		pasteObjects = this.getSelectedEntries();
		isPreviousOperationCut = false;
		theSLFrameMenu.setPasteMenuItemEnable(true);
	}

	public void paste() {

		int indexToInsert = 0;
		// The target always comes from the custom formats tree, whichever tree the entries were
		// taken from.
		Object currentNode = SmartLabelTree.getCustomFormatsTree().getLastSelectedPathComponent();

		if (currentNode == null) {

			HandleUIMessge.showMessageFromKey(
					"nodeNotSelected",
					0);

			return;
		}

		for (indexToInsert = 0; indexToInsert < pasteObjects.size(); indexToInsert++) {
			UndoDetails undoObject = (UndoDetails) pasteObjects.get(indexToInsert);
			__pasteOneItem(currentNode, undoObject.getNodeRemoved());
		}
		// Clearing the buffer means one cut or copy can be pasted only once; the paste item is
		// then disabled.
		pasteObjects.clear();

		theSLFrameMenu.setPasteMenuItemEnable(false);
		isPreviousOperationCut = false;

	}
	
	/**
	 * Decides where a single node goes from the kinds of target and pasted node, and keeps a
	 * message key that is shown after the whole decision. Some keys block the paste (for example
	 * "msg.LBLnameExist" when the target already holds a format with the same lower-cased name).
	 * "PTmayChange" is only a warning: the embedded format is still pasted and the message is
	 * shown afterwards.
	 */
	private void __pasteOneItem(Object targetNode, Object pasteNode){
		String error_msg = "";			

		if (targetNode instanceof SmartLabelRootNode) {

			if (pasteNode instanceof SmartLabelCategoryNode) {

				DefaultMutableTreeNode root = (DefaultMutableTreeNode) targetNode;

				performCopyOrCutOperation(root,
						(DefaultMutableTreeNode) pasteNode, isPreviousOperationCut);


			} else if (pasteNode instanceof LabelFormatTreeNode) {

				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) pasteNode)
				.getParent();

				DefaultMutableTreeNode root = (DefaultMutableTreeNode) targetNode;
				// Pasting a format into the root it already sits under does nothing and shows no
				// message.
				if ( !(parent == root)) {

					ArrayList names = SwingComponentsUtill.getInstance()
					.getFromRoot(targetNode);

					if (names.contains(((LabelFormatTreeNode) pasteNode)
							.getDisplayableText().toLowerCase())) {

						error_msg = "msg.LBLnameExist";
					}
					else {

						performCopyOrCutOperation(root,
								(DefaultMutableTreeNode) pasteNode, isPreviousOperationCut);


					}
				}

			} else if (pasteNode instanceof LabelFieldTreeNode) {

				error_msg = "noEntityToDir";
			}

		} else if (targetNode instanceof SmartLabelCategoryNode) {

			if (pasteNode instanceof SmartLabelCategoryNode) {

				// A cut category cannot be moved onto itself or into its own subtree. Copies skip
				// this check because the node is cloned.
				if (isPreviousOperationCut) {
					SmartLabelCategoryNode currNode = (SmartLabelCategoryNode) targetNode;
					SmartLabelCategoryNode selNode = (SmartLabelCategoryNode) pasteNode;

					if (targetNode == pasteNode
							|| selNode
							.isNodeDescendant(currNode)) {
						error_msg = "cannotPaste";
						HandleUIMessge
						.showMessageFromKey(
								error_msg,
								2);
						return;

					}

				}
				performCopyOrCutOperation(
						(DefaultMutableTreeNode) targetNode,
						(DefaultMutableTreeNode) pasteNode, isPreviousOperationCut);

			} else if (pasteNode instanceof LabelFormatTreeNode) {

				if(LabelFormatConstants.isEmbedded(((LabelFormatTreeNode)pasteNode).getFormatType())){
					error_msg = "PTmayChange";
				}

				DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) ((LabelFormatTreeNode) pasteNode).getParent();
				// Pasting a format into the category that already holds it is a silent no-op,
				// although an embedded-format warning set above is still shown.
				if (selNode != (DefaultMutableTreeNode) targetNode) { 

					ArrayList names = SwingComponentsUtill.getInstance().getFromCategory(
							targetNode);

					if (names.contains(((LabelFormatTreeNode) pasteNode)
							.getDisplayableText().toLowerCase())) {

						error_msg = "msg.LBLnameExist";

					} else {

						performCopyOrCutOperation(
								(DefaultMutableTreeNode) targetNode,
								(DefaultMutableTreeNode) pasteNode, isPreviousOperationCut);
					}

				}

			} else if (pasteNode instanceof LabelFieldTreeNode) {

				error_msg = "noEntityToDir";
			}

		} else if (targetNode instanceof LabelFormatTreeNode) {

			if (pasteNode instanceof SmartLabelCategoryNode) {

				error_msg = "FN2EntityFail";

			} else if (pasteNode instanceof LabelFormatTreeNode) {

				// no need to check descendant because folder cant be added to
				// format

				SmartLabelCategoryNode currNode = (SmartLabelCategoryNode) ((LabelFormatTreeNode) targetNode).getParent();
				// A format dropped on another format goes into that format's category; both
				// parents are cast to SmartLabelCategoryNode, and the same category means no
				// change.
				SmartLabelCategoryNode selNode = (SmartLabelCategoryNode) ((LabelFormatTreeNode) pasteNode).getParent();

				if (currNode != selNode) {
					performCopyOrCutOperation(currNode,
							(DefaultMutableTreeNode) pasteNode, isPreviousOperationCut);
				}

			} else if (pasteNode instanceof LabelFieldTreeNode) {

				// A field dropped on a format is added to that format.
				performCopyOrCutOperation(
						(DefaultMutableTreeNode) targetNode,
						(DefaultMutableTreeNode) pasteNode, isPreviousOperationCut);

			}

		} else if (targetNode instanceof LabelFieldTreeNode) {

			if (!(pasteNode instanceof LabelFieldTreeNode))

				error_msg = "onlyAddedToFnode";
			else if (pasteNode instanceof LabelFieldTreeNode) {

				// A field dropped on another field is added to that field's parent format.
				performCopyOrCutOperation(
						(DefaultMutableTreeNode) ((LabelFieldTreeNode) targetNode)
								.getParent(),
								(DefaultMutableTreeNode) pasteNode, isPreviousOperationCut);

			}

		}

		if (error_msg.length() > 0) {
			HandleUIMessge.showMessageFromKey(error_msg,
					2);
			return;
		}		
	}

	/**
	 * Builds one UndoDetails per selected row. Selecting the root shows a message and returns only
	 * the entries collected before the root's row.
	 */
	private ArrayList getSelectedEntries() {

		DefaultMutableTreeNode parent = null;
		ArrayList selectedEntries = new ArrayList();
		int removeIdx = -1;

		SmartLabelTree tree = SmartLabelApp.currentTree.getCurrentlySelectedTree();

		int[] selectedRows = tree.getSelectionRows();

		if (selectedRows == null || selectedRows.length == 0) {
			return selectedEntries;
		}

		Object lpc = tree.getLastSelectedPathComponent();

		if (lpc == null) {
			return selectedEntries;
		}

		for (int rowIdx = 0; rowIdx < selectedRows.length; rowIdx++) {
			TreePath selectedTP = tree.getPathForRow(selectedRows[rowIdx]);
			lpc = selectedTP.getLastPathComponent();
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) lpc;
			parent =  (DefaultMutableTreeNode)((DefaultMutableTreeNode) lpc).getParent();
			removeIdx = -1;

			if (childNode instanceof SmartLabelRootNode) {
				HandleUIMessge.showMessageFromKey("rootCannotCopy",
						2);
				return selectedEntries;
			} else {

				// For a format node the recorded index is forced to 0 instead of its real
				// position.
				removeIdx = parent.getIndex(childNode);

				if (childNode instanceof LabelFormatTreeNode) {
					removeIdx = 0;
				}

				UndoDetails selectedObject = new UndoDetails();
				
				selectedObject.setUndoDetailsTemp(parent, childNode,removeIdx);

				selectedEntries.add(selectedObject);
				// The undo item is only turned on when there is a recorded change to undo.
				theSLFrameMenu.setUndoMenuItemEnable(!undoObjects.isEmpty());

			}
		}

		return selectedEntries;
	}

	private void delete() {

		Object lpc = null;
		UndoDetails undoObject = null;
		SmartLabelTree tree = SmartLabelApp.currentTree.getCurrentlySelectedTree();

		// Only the custom formats tree can be edited; for any other tree the method just marks the
		// label as edited.
		if (!tree.getTreeLabel().equals("CUSTOM_TREE")) {
			GlobalValues.isLabelEdited =true;
			return;
		}

		lpc = tree.getLastSelectedPathComponent();
		

		if (lpc == null) {
						
			return;
		}

		// sureDelete returns 0 only when the user answers Yes; a No answer or a root node stops
		// here.
		if (sureDelete(lpc) != 0) {
			return;
		}
		
		if(lpc != null){
			
			DefaultMutableTreeNode parent =  (DefaultMutableTreeNode)((DefaultMutableTreeNode)lpc).getParent();
			int removeIdx = -1;

			// Captured before removal so undo can put the node back at its old position (0 for
			// formats, see below).
			removeIdx = parent.getIndex((DefaultMutableTreeNode)lpc);
			
			SmartLabelTreeSelectionListener slTreeListener = SmartLabelTreeSelectionListener.getInstance();

			if (lpc instanceof LabelFieldTreeNode) {
				
				// Field nodes are removed through the editor rather than directly through the tree
				// model here.
				theEditor.deleteSelectedField();					
				
			} else if (lpc instanceof LabelFormatTreeNode) {
				((DefaultTreeModel) tree.getModel())
				.removeNodeFromParent((DefaultMutableTreeNode) lpc);
				theEditor.deleteAllComponents();
				// Clears the format selection only when the deleted format is the one currently
				// open.
				if(lpc == slTreeListener.getSelectedFormat()){
					slTreeListener.setSelectedFormat(null);
				}
				FormatEditor.getInstance().getformatname_tf().setText("");
				FormatEditor.getInstance().getformatIDtxt().setText("");
				FormatEditor.getInstance().getFormatAutoHeight_combo().setSelectedIndex(0);
				FormatEditor.getInstance().getformatname_tf().setEnabled(false);
				FormatEditor.getInstance().getformatIDtxt().setEnabled(false);
				FormatEditor.getInstance().getFormatAutoHeight_combo().setEnabled(false);
				removeIdx = 0;
			} else {

				// If the deleted category contains the open format, the editor canvas and the
				// selection are cleared before the node is removed.
				if (((DefaultMutableTreeNode)lpc).isNodeDescendant(slTreeListener.getSelectedFormat())){
					theEditor.deleteAllComponents();
					slTreeListener.setSelectedFormat(null);
				}
				((DefaultTreeModel) tree.getModel())
				.removeNodeFromParent((DefaultMutableTreeNode) lpc);

				FormatEditor.getInstance().getformatname_tf().setText("");
				FormatEditor.getInstance().getformatIDtxt().setText("");
				FormatEditor.getInstance().getFormatAutoHeight_combo().setSelectedIndex(0);
				FormatEditor.getInstance().getformatname_tf().setEnabled(false);
				FormatEditor.getInstance().getformatIDtxt().setEnabled(false);
				FormatEditor.getInstance().getFormatAutoHeight_combo().setEnabled(false);

			} 

			undoObject = new UndoDetails();
			// The removed node is serialized so undo can rebuild it from the file along with the
			// parent and index.
			String fileName = addNodeToFile((DefaultMutableTreeNode) lpc);			
			undoObject.setUndoDetailsForDelete(parent, fileName, removeIdx);
			addUndoObject(undoObject);

			theSLFrameMenu.setUndoMenuItemEnable(true);			
			
		}
		GlobalValues.isLabelEdited =true;
	}

	/**
	 * Reverts the newest entry through its own undoPreviousOperation, then deletes its file if one
	 * exists. The menu item is disabled once the stack is empty.
	 */
	private void undo(){
		
		UndoDetails undoDetail  = (UndoDetails)undoObjects.get(undoObjects.size()-1);
		if(undoDetail != null){
			undoDetail.undoPreviousOperation();
			
		    File undoFile = new File(undoDetail.getFileName());
		    if(undoFile.exists()){
		    	undoFile.delete();
		       }
		}
		
		undoObjects.remove(undoObjects.size()-1);
		
		if(undoObjects.size() == 0){
			theSLFrameMenu.setUndoMenuItemEnable(false);						
		}
		
	}

	/**
	 * Fills the paste buffer like copy but leaves isPreviousOperationCut unchanged, so a pending
	 * cut stays a cut.
	 */
	public void setSelectedNode() {

		pasteObjects = this.getSelectedEntries();
		theSLFrameMenu.setPasteMenuItemEnable(true);
	}
	
	/**
	 * Always inserts a clone with copy semantics, so the source node stays where it is.
	 */
	public void addNodeToTree(DefaultMutableTreeNode parent,
			DefaultMutableTreeNode nodeToAdd) {

		performCopyOrCutOperation(parent, nodeToAdd, false);

	}

	
	
	/**
	 * When six entries are held, drops the oldest and its file so the next push leaves six. For
	 * example, with entries 1 to 6 present, a new delete discards entry 1 and Undo1's file, and
	 * the new entry becomes the sixth.
	 */
	private void checkUndoSize()
	{		
		
		if(undoObjects.size() == 6) {
			UndoDetails to_del = (UndoDetails) undoObjects.get(0);
			 
			 File file_to_remove = new File(to_del.getFileName());
			 
			 if(file_to_remove.exists()) {
			    	file_to_remove.delete();
		     }
			 
			 undoObjects.remove(0);
			 
			 
		}
	}
		
	
	/**
	 * Writes the node to the next numbered file; with undoFile_Count at 2 this writes Undo3.ser.
	 * Write errors are logged and the name is returned anyway, and undo checks that the file
	 * exists before deleting it.
	 */
	private String addNodeToFile(DefaultMutableTreeNode nodeToAdd){
		String fileName = "";
		ObjectOutputStream oos = null;
		try {
			
			// Trimming happens before the counter moves, so a cut or delete never pushes a seventh
			// entry.
			checkUndoSize();
			undoFile_Count++;
			
			fileName =System.getProperty("user.dir") + File.separatorChar + "sample formats" + File.separatorChar + "Undo" + undoFile_Count +".ser";
			FileOutputStream fout = new FileOutputStream(fileName);
			oos = new ObjectOutputStream(fout);
			oos.writeObject(nodeToAdd);		



		} catch (Exception exp) {

			SmartLabelLog.getInstance()
					.write(20,
							30, exp,
							"SmartLabelEditListener - performCopyOrCutOperation()");
		}
		// Flushing and closing run in their own try so a failed write is still followed by a close
		// attempt.
		try {
			if (oos != null) {
				oos.flush();
				oos.close();
			}

		} catch (IOException e) {

			
			SmartLabelLog.getInstance()
					.write(20,
							30, e,
							"SmartLabelEditListener - performCopyOrCutOperation()");
		}
		return fileName;
	}

	public void clearAndDisableUndo(){
		
		undoObjects.removeAll(undoObjects);
		
		if(undoObjects.size() == 0){
			theSLFrameMenu.setUndoMenuItemEnable(false);						
		}
		
		// Deletes files Undo1 through Undo<undoFile_Count>; numbers missing on disk are skipped by
		// the exists check.
		for(int i=1 ; i <= undoFile_Count ;i++){
		
			String fileName =System.getProperty("user.dir") + File.separatorChar + "sample formats" + File.separatorChar+ "Undo"+ i + ".ser";
			File undoFile = new File(fileName);
		    if(undoFile.exists()){
		    	undoFile.delete();
			       }
		    }		
		}

	/**
	 * Inserts a clone of nodeToClone as the last child of parent. For a cut, the original is then
	 * removed and the clone serialized, so undo can reverse the move. A cut node with no parent is
	 * ignored.
	 */
	private void performCopyOrCutOperation(DefaultMutableTreeNode parent,
			DefaultMutableTreeNode nodeToClone, boolean isCutOperation) {

		DefaultMutableTreeNode nodeToAdd = SmartUtils
				.getClonedCopyOf(nodeToClone);
			
		SmartLabelTreeModel model = (SmartLabelTreeModel) SmartLabelTree
				.getCustomFormatsTree().getModel();

		DefaultMutableTreeNode prevParent = null;
		DefaultMutableTreeNode currParent = null;
		DefaultMutableTreeNode removedNode = null;
		DefaultMutableTreeNode parentChild = null;
		int childIndex = -1;
		UndoDetails undoObject = new UndoDetails();
		String fileName = "";

		if (isCutOperation) {
			removedNode = nodeToClone;
			prevParent = (DefaultMutableTreeNode) nodeToClone.getParent();
			if (prevParent == null) {
				return;
			}

			currParent = parent;

			// Recorded before the original is removed so undo can reinsert it at its old index.
			childIndex = prevParent.getIndex(nodeToClone);

		}

		else {
			currParent = parent;
		}

		if (nodeToAdd instanceof LabelFieldTreeNode) {
			// Field paste requires parent to be a LabelFormatTreeNode, since the cast below fails
			// otherwise.
			LabelFieldBSI lfBSI = ((LabelFieldTreeNode) nodeToAdd)
					.getLfieldBSI();
			
			LabelFormatBSI lformatBSI = ((LabelFormatTreeNode) parent).getLformatBSI();
			
			// For format types 10, 11 and 6, a field with field_num 17 is refused once the format
			// already holds the maximum number of impact barcode fields.
			if((lformatBSI.format_type == 10) || 
					(lformatBSI.format_type == 11) ||
					            (lformatBSI.format_type == 6)){
				if ( ((lfBSI.field_num == 17) && (lformatBSI.getImpactBCFields() >=
					   SmartLabelConstants.MAX_IMPACT_BC_FIELDS ) ) ){
						HandleUIMessge.showMessageFromKey("impact.MaxBCField",
						2);
				      return;
				 }
			}

			// The field is registered in the target format's data and drawn in the editor before
			// any cut cleanup.
			lformatBSI.addLabelFieldBSI(lfBSI);
			((LabelFieldTreeNode) nodeToAdd).setLformatBSI(lformatBSI);
			theEditor.addField(lfBSI, SmartLabelApp.currentTree.getCurrentFormatType());			

			if (isCutOperation) {

				LabelFormatTreeNode lformatNode = (LabelFormatTreeNode) nodeToClone
						.getParent();
				LabelFieldBSI lfieldBSI = ((LabelFieldTreeNode) nodeToClone)
						.getLfieldBSI();

				lformatNode.getLformatBSI().removeLabelFieldBSI(lfieldBSI);

				// The original field's drawing is removed from the editor only when the move stays
				// within the same format.
				if (parent == prevParent) {
					theEditor.removeField(lfieldBSI);
				}

			}

		}
		else if(nodeToAdd instanceof LabelFormatTreeNode 
				&& LabelFormatConstants .isEmbedded(((LabelFormatTreeNode)nodeToAdd).getFormatType()) 
				&& parent instanceof SmartLabelCategoryNode && parent.getChildCount()>0){
			// An embedded format pasted into a non-empty category takes its program text list from
			// that category's first child, which is cast to LabelFormatTreeNode.
			parentChild = (DefaultMutableTreeNode) parent.getFirstChild();
			LabelFormatBSI parentChildlformatBSI = ((LabelFormatTreeNode)parentChild).getLformatBSI();
			LabelFormatBSI nodeToAddlformatBSI = ((LabelFormatTreeNode)nodeToAdd).getLformatBSI();
			nodeToAddlformatBSI.setPgmTextList((parentChildlformatBSI.getPgmTextList()));
		}

		int[] idx_arr = new int[1];

		// The child count before adding is the new node's index; with three existing children the
		// model is told about index 3.
		idx_arr[0] = parent.getChildCount();
		parent.add(nodeToAdd);
		model.nodesWereInserted(parent, idx_arr);
		// Order matters for a cut: insert the clone, remove the original through the model, then
		// serialize the clone for undo.
		if (isCutOperation) {

			model.removeNodeFromParent(nodeToClone);
			fileName = addNodeToFile(nodeToAdd);
			undoObject.setUndoDetailsForCut(currParent, prevParent, fileName,nodeToAdd, childIndex);
			addUndoObject(undoObject);			
					}
		else {
			// A copy writes no file, so the stack is trimmed here instead of inside addNodeToFile.
			checkUndoSize();
			undoObject.setUndoDetailsForCopy(parent,nodeToAdd);
			addUndoObject(undoObject);			
		}
		theSLFrameMenu.setUndoMenuItemEnable(true);
	}

			
	/**
	 * Builds a confirmation prompt suited to the node kind and returns the JOptionPane answer,
	 * where 0 means Yes. It returns -1 for the root after showing a message.
	 */
	private int sureDelete(Object lpc) {
		String message = LangResource.getString("sureToDelete");
		if (lpc instanceof SmartLabelCategoryNode) {
			message += LangResource.getString("categoryNodeQ");
		} else if (lpc instanceof LabelFormatTreeNode) {
			message += LangResource.getString("labelFormatQ");
		} else if (lpc instanceof LabelFieldTreeNode) {
			message +=  LangResource.getString("labelFieldQ");
		} else if (lpc instanceof SmartLabelRootNode) {
			HandleUIMessge.showMessageFromKey("rootCannotRemove",
					2);
			return -1;
		}
		return HandleUIMessge.getConfirmationDialog(message,
				LangResource.getString("smartLabel"), JOptionPane.YES_NO_OPTION);
	}
	
	
	private void addUndoObject(UndoDetails details)
	{
		undoObjects.add(details);
	}
	
	

}
