/*
 * Starts drags from the application's currently selected tree and ignores all later drag-source
 * events. When a drag gesture is recognized, it picks the move or copy cursor. It refuses to drag
 * a field node while the editor's direction is rotated, and otherwise has SmartLabelEditListener
 * record the selected node. It then starts the drag with a fixed string as the transferred data.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.utils.HandleUIMessge;

import java.awt.Cursor;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JOptionPane;

public class TreeDragHandler implements DragSourceListener,
		DragGestureListener {

	/**
	 * These DragSourceListener callbacks do nothing, so no extra feedback or cleanup happens
	 * during or after the drag.
	 */
	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
	}

	public void dragGestureRecognized(DragGestureEvent e) {

		Cursor cursor = DragSource.DefaultCopyDrop;
		int action = e.getDragAction();
		if (action == DnDConstants.ACTION_MOVE)
			cursor = DragSource.DefaultMoveDrop;
				
		// The rotation check comes before setSelectedNode, so a refused drag returns without
		// recording a selection.
		Object lpc = SmartLabelApp.currentTree.getCurrentlySelectedTree().getLastSelectedPathComponent();
		
		// fields cannot be dragged while the editor is rotated
		if(lpc instanceof LabelFieldTreeNode && (SmartEditor.getInstance().getDirection().degree!=0)){
			Object object = SmartLabelApp.currentTree.getCurrentlySelectedTree()
					.getLastSelectedPathComponent();
			if (object instanceof LabelFieldTreeNode) {
				HandleUIMessge.showMessageFromKey("editRestriction", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		// Records the selection before startDrag, so it is already set when the drag begins.
		SmartLabelEditListener.getInstance().setSelectedNode();
		e.getDragSource().startDrag(e, cursor, 
				new StringSelection("Selection")
				, this);
	}

}
