/*
 * Holds one pending undo record for the custom formats tree and replays it. The setUndoDetailsFor
 * methods choose the operation and fill the matching fields, and undoPreviousOperation reverses
 * it. A copy is undone by removing the pasted node from its current parent. A cut is undone by
 * removing it and inserting a copy read from fileName under the previous parent. A delete is
 * undone by inserting that copy under the current parent. Add and remove keep a format's field
 * list in step with the tree and redraw the editor when that format is selected.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.editor.FormatEditor;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class provides details of what operation is recently performed(Cut/Delete/Copy)
 * and the information it has will help in undoing the operations
 * Hence the information is stored and can be used when the user presses on 
 * Undo button
 * The following information is provided by this class:
 * 1. Undo operation to be done
 * 2. Node removed from the tree
 * 3. Previous Parent node of the node to be updated
 * 4. Current parent of the node to be updated
 * 5. Index at which the node was removed
 * 6. If paste operation , then the new node pasted 
 */


public class UndoDetails 
{
	/**
	 * Codes stored in operationToUndo; its initial -1 matches none of them, so undo then does
	 * nothing and still returns true.
	 */
	public static final int DELETE_OPERATION = 1;
	public static final int CUT_OPERATION = 2;
	public static final int COPY_OPERATION = 3;
	public  DefaultMutableTreeNode currentParent = null; 
	public  DefaultMutableTreeNode previousParent = null;
	public  DefaultMutableTreeNode nodeRemoved = null;
	public  DefaultMutableTreeNode nodePasted = null;
	public  String fileName = "";
	/**
	 * Position in the parent where a restored node is reinserted; the default -1 makes insert
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public  int removedNodeIndex = -1;
    public  int operationToUndo = -1;

	public DefaultMutableTreeNode getNodePasted() {
		return nodePasted;
	}

	public DefaultMutableTreeNode getPreviousParent() {
		return previousParent;
	}

	public void setPreviousParent(DefaultMutableTreeNode previousParent) {
		this.previousParent = previousParent;
	}

	public void setNodePasted(DefaultMutableTreeNode nodePasted) {
		this.nodePasted = nodePasted;
	}

	public DefaultMutableTreeNode getCurrentParent() {
		return currentParent;
	}

	public void setCurrentParent(DefaultMutableTreeNode currentParent) {
		this.currentParent = currentParent;
	}

	public int getOperationToUndo() {
		return operationToUndo;
	}

	public void setOperationToUndo(int operationToUndo) {
		this.operationToUndo = operationToUndo;
	}

	public DefaultMutableTreeNode getNodeRemoved() {
		return nodeRemoved;
	}

	public void setNodeRemoved(DefaultMutableTreeNode nodeRemoved) {
		this.nodeRemoved = nodeRemoved;
	}
	
	public int getRemovedNodeIndex() {
		return removedNodeIndex;
	}

	public void setRemovedNodeIndex(int removedNodeIndex) {
		this.removedNodeIndex = removedNodeIndex;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Reads one serialized node from fileName into nodePasted. On failure the error is logged and
	 * the previous nodePasted is returned, which may be null.
	 */
	private DefaultMutableTreeNode getNodeFromFile(String fileName) 
	{
		ObjectInputStream ois = null;
		try 
		{
			FileInputStream fin = new FileInputStream(fileName);	
		    ois = new ObjectInputStream(fin);
		    nodePasted = (DefaultMutableTreeNode)ois.readObject();
		    ois.close();
		} catch (Exception exp) 
		{
			SmartLabelLog.getInstance().write(20, 
                    30,exp,"UndoDetails - getNodeFromFile()");
		}
		return nodePasted;
	}
	
	/**
	 * Returns false only when an exception escapes. For example, a null node read from the file
	 * reaches parent.insert, which throws IllegalArgumentException.
	 */
	public boolean undoPreviousOperation()
	{
		try
		{	
			if(getOperationToUndo() == COPY_OPERATION )
			{		
				//Remove the child from current parent
				removeNodeFromCustomTree(getCurrentParent(), getNodeRemoved());		
			} else if(getOperationToUndo() == CUT_OPERATION )
			{
				//Remove the child from current parent
				removeNodeFromCustomTree(getCurrentParent(), getNodeRemoved());	
				//Add the same child to previous parent
				addNodeToCustomTree(getPreviousParent(),getNodeFromFile(getFileName()), getRemovedNodeIndex());								
			} else if(getOperationToUndo() == DELETE_OPERATION )
			{
				//Add the deleted child to current parent
				addNodeToCustomTree(getCurrentParent(), getNodeFromFile(getFileName()),  getRemovedNodeIndex());												
			}
			return true;			
		} catch (Exception exp)
		{	
			exp.printStackTrace();
			return false;
		}			
	}
		
    public void addNodeToCustomTree(DefaultMutableTreeNode parent, 
    		                        DefaultMutableTreeNode child,
    		                        int childIndex) 
    {
    	// For a field node, the parent must be a LabelFormatTreeNode. The field's BSI is added to
    	// the format before the tree changes; if that format is shown, the editor is cleared and
    	// redrawn from it.
    	if (child instanceof LabelFieldTreeNode)
		{
			LabelFormatTreeNode formatNode = (LabelFormatTreeNode)parent;
			formatNode.getLformatBSI().addLabelFieldBSI(((LabelFieldTreeNode)child).getLfieldBSI());
			if (formatNode == SmartLabelTreeSelectionListener.getInstance().getSelectedFormat())
			{
				SmartEditor.getInstance().deleteAllComponents();
				FormatEditor.getInstance().showFormat(formatNode.getLformatBSI());
			}
		} 
    	    		
    	// childIndex must lie between 0 and the parent's child count, or insert throws
    	// ArrayIndexOutOfBoundsException.
    	parent.insert(child, childIndex);		
		((SmartLabelTreeModel) SmartLabelTree.
				getCustomFormatsTree().getModel()).nodeStructureChanged(parent);    	    	
	}

	public void removeNodeFromCustomTree(DefaultMutableTreeNode parent, DefaultMutableTreeNode child)
    {		
		if (child instanceof LabelFieldTreeNode)
		{
			LabelFormatTreeNode formatNode = (LabelFormatTreeNode)parent;
			formatNode.getLformatBSI().removeLabelFieldBSI(((LabelFieldTreeNode)child).getLfieldBSI());
			if (formatNode == SmartLabelTreeSelectionListener.getInstance().getSelectedFormat())
			{
				SmartEditor.getInstance().deleteAllComponents();
				FormatEditor.getInstance().showFormat(formatNode.getLformatBSI());
			}
		} 
		// The index is read before removal, since afterwards getIndex returns -1 and
		// nodesWereRemoved needs the old position.
		int[] childidx = {parent.getIndex(child)}; 
		parent.remove(child);				
		Object[] childs = {child};			
		((SmartLabelTreeModel) SmartLabelTree.
				getCustomFormatsTree().getModel()).nodesWereRemoved(parent, childidx, childs);		
	}
	
	/**
	 * Records a delete from a live node reference and leaves fileName as it was, while
	 * undoPreviousOperation restores deletes from fileName.
	 */
	public void setUndoDetailsTemp(DefaultMutableTreeNode parent, DefaultMutableTreeNode child, int removalIdx) 
	{						
		setOperationToUndo(DELETE_OPERATION);
		setCurrentParent(parent);
		setNodeRemoved(child);
		setRemovedNodeIndex(removalIdx);
	}
	
	/**
	 * The deleted node is restored by reading it from the serialized file, not from a kept
	 * reference.
	 */
	public void setUndoDetailsForDelete(DefaultMutableTreeNode parent, String fileName,int removalIdx) 
	{						
		setOperationToUndo(DELETE_OPERATION);
		setCurrentParent(parent);
		setFileName(fileName);
		setRemovedNodeIndex(removalIdx);
	}
	
	/**
	 * currParent holds removedChild now; prevParent and removalIdx say where the copy read from
	 * fileName goes back.
	 */
	public void setUndoDetailsForCut(DefaultMutableTreeNode currParent, DefaultMutableTreeNode prevParent,
			                         String fileName,DefaultMutableTreeNode removedChild,
			                         int removalIdx) 
	{						
		setOperationToUndo(CUT_OPERATION);
		setCurrentParent(currParent);
		setPreviousParent(prevParent);
		setFileName(fileName);
		setNodeRemoved(removedChild);
		setRemovedNodeIndex(removalIdx);
	}

	/**
	 * removedChild is the pasted node that undo removes; no file or index is needed.
	 */
	public void setUndoDetailsForCopy(DefaultMutableTreeNode parent, DefaultMutableTreeNode removedChild)
	{						
		setOperationToUndo(COPY_OPERATION);
		setCurrentParent(parent);		
		setNodeRemoved(removedChild);
	}
	
}
