/*
 * Shows a frame as a node in the custom formats tree, labelled with the frame's name, and adds new
 * frames or fields to that frame in both the data model and the GUI. Each _UpdateGUI method first
 * appends to the LabelFormatFrameBSI, then inserts the new node into the shared tree model, tells
 * SmartEditor and selects the node.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.editor.SmartEditor;

import javax.swing.tree.DefaultMutableTreeNode;

public class LabelFormatFrameTreeNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = -954617785598538111L;
	
	public String frameName;
	public LabelFormatFrameBSI frameBSI;
	public LabelFormatFrameTreeNode(LabelFormatFrameBSI bsi) 
	{
		this.frameBSI = bsi;
		// The display string is read once here, so renaming the frame later does not change the
		// node's label unless the user object is set again.
		setUserObject(getDisplayString());
	}
	
	public String getDisplayString() 
	{
        return (frameBSI.getFrameName());
    }

	public String getFrameName() {
		return frameName;
	}

	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}
	public void addFrameToFrame_UpdateGUI(int curFormat){
		// The new frame is a 10 by 10 box at 0,0 with rotation 1, numbered after the existing
		// child frames; a frame that already holds 2 frames gets "Frame 3".
		LabelFormatFrameBSI frameBSI = new LabelFormatFrameBSI("",0,0,10,10,1,new StringBuilder("Frame ").append(this.frameBSI.getNo_of_frames()+1).toString());
		LabelFormatFrameTreeNode newNode = addFrameToframe(frameBSI);
		if(newNode == null){
			return;
		}
		SmartLabelTreeModel tModel = (SmartLabelTreeModel)SmartLabelTree.getCustomFormatsTree().getModel();
		// The position is the frame count after the add minus one, capped at the child count: with
		// 3 frames but 1 child node, index 2 becomes 1.
		int index = this.frameBSI.getNo_of_frames() - 1;
		if(index < 0)
			return;
		
		if(index > getChildCount())
			index = getChildCount();
		
		tModel.insertNodeInto(newNode, this, index);
		SmartEditor.getInstance().addFrame(frameBSI);
		SmartLabelApp.slFrontPanel.setAsSelectedNode(newNode);
	}
	private LabelFormatFrameTreeNode addFrameToframe(LabelFormatFrameBSI frameBSI) {
		this.frameBSI.addLabelFrameBSI(frameBSI);
		
		LabelFormatFrameTreeNode newNode = new LabelFormatFrameTreeNode(frameBSI);
		return newNode;
	}
	public LabelFormatFrameBSI getFrameBSI() {
		return frameBSI;
	}

	public void setFrameBSI(LabelFormatFrameBSI frameBSI) {
		this.frameBSI = frameBSI;
	}

	public LabelFieldTreeNode addFieldToFrame(LabelFieldBSI lfBSI){
		frameBSI.addLabelFieldBSI(lfBSI);

		LabelFieldTreeNode newNode = new LabelFieldTreeNode(null, lfBSI);
		return newNode;

	}
	public void addFieldToFrame_UpdateGUI(LabelFieldBSI objBSI, int curFormat){
		LabelFieldTreeNode newNode = addFieldToFrame(objBSI);
		if(newNode == null){
			return;
		}
		SmartLabelTreeModel tModel = (SmartLabelTreeModel)SmartLabelTree.getCustomFormatsTree().getModel();
		// Uses the same placement rule with the field count; after the tree insert, the editor
		// adds and highlights the field before the node is selected.
		int index = frameBSI.getNo_of_fields() - 1;
		if(index < 0)
			return;
		
		if(index > getChildCount())
			index = getChildCount();
		
		tModel.insertNodeInto(newNode, this, index);
		SmartEditor.getInstance().addField(objBSI, curFormat);
		SmartEditor.getInstance().highlightSelectedComponent(objBSI, curFormat);
		SmartLabelApp.slFrontPanel.setAsSelectedNode(newNode);
	}
	
	public static void addFrameToCurrentSelection(int curFormat){
		
	}
	
	

}
