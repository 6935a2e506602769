/*
 * Handles drops onto the custom formats tree. For a copy or move drop, it selects the tree node
 * nearest the drop point and runs the frame menu's paste; a shared flag on SmartLabelEditListener
 * records whether that paste came from a move. For a link or reference drop, it places the
 * editor's selected component at the scaled drop point. It then adds the component to the selected
 * format only when the drop lands in that same format. Any exception is logged and the drop is
 * rejected.
 */
package com.selvetra.smartlabel;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleUIMessge;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class TreeDropHandler 
implements DropTargetListener
{
	/**
	 * Fallback format returned by getTreeBsi for positions with no format of their own; drop
	 * compares results by identity, so two such positions count as the same format.
	 */
	public LabelFormatBSI bsi =  new LabelFormatBSI();	
	
	public void dragEnter(DropTargetDragEvent dtde) 
	{		 
		// Accepts whatever action the source proposes, so the real decision is left to drop.
		dtde.acceptDrag(dtde.getDropAction());		 
	}
	
	public void dragOver(DropTargetDragEvent dtde) {}
	
	public void dropActionChanged(DropTargetDragEvent dtde) {}
	
	public void dragExit(DropTargetEvent dte) {}

	public void drop(DropTargetDropEvent event) 
	{		
		try
		{			
			if(event.getDropAction()== DnDConstants.ACTION_COPY)
			{
				event.acceptDrop(DnDConstants.ACTION_COPY);
				// Tells the paste run below that its source is a copy, so the original stays in
				// place.
				SmartLabelEditListener.getInstance().isPreviousOperationCut=false;
			} 
			else if(event.getDropAction() == DnDConstants.ACTION_MOVE)
			{								
				event.acceptDrop(DnDConstants.ACTION_MOVE);
				SmartLabelEditListener.getInstance().isPreviousOperationCut=true;
			} 
			else if(event.getDropAction() == DnDConstants.ACTION_LINK ||
					event.getDropAction() == DnDConstants.ACTION_REFERENCE) 
			{			
				// Placement by coordinates is only done when the editor direction is zero degrees;
				// otherwise a warning is shown and the method returns.
				if (SmartEditor.getInstance().getDirection().degree != 0) 
				{
					HandleUIMessge.showMessageFromKey("editRestriction", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
			    try 
			    {
			    	event.acceptDrop(DnDConstants.ACTION_LINK);			      
					Point          xy_loc=event.getLocation();
					event.getDropTargetContext().dropComplete(true);					
					int curFormat=SmartLabelApp.currentTree.getCurrentFormatType();					
					LabelFieldBSI lfBSI=SmartLabelApp.slFrontPanel.getSelectedComponentForEditor(curFormat);						           						
			        if(lfBSI !=null) 		
			            { 	
			            	// Pixel position times LABEL_PROPORTION gives label units, truncated
			            	// by the long cast; for example, y = 40.7 with a proportion of 10
			            	// gives top 407.
			            	lfBSI.setTop((long)(xy_loc.getY()*SmartEditor.LABEL_PROPORTION));
							lfBSI.setLeft((long)(xy_loc.getX()*SmartEditor.LABEL_PROPORTION));
			            			                  										   					
					// Returns without adding when the format of the current selection differs from
					// the format nearest the drop point; top and left have already been changed by
					// then.
					if(getTreeBsi(SmartLabelTree.
							getCustomFormatsTree().getSelectionPath().getLastPathComponent())
					!= getTreeBsi(SmartLabelTree.
							getCustomFormatsTree().getClosestPathForLocation(xy_loc.x,xy_loc.y)))
					   {			   
						  return ;
					   }   													
					// Selects the node under the drop point first, because
					// addFieldToCurrentSelection works on the current selection.
					SmartLabelTree.getCustomFormatsTree().setSelectionPath( 
					SmartLabelTree.getCustomFormatsTree().getClosestPathForLocation(xy_loc.x, xy_loc.y));  											  															
					LabelFormatTreeNode.addFieldToCurrentSelection(lfBSI,curFormat);  																																																				
			         }
					// Set even when no component was selected in the editor.
					GlobalValues.isLabelEdited=true;
					return;
			    }
				catch(Exception exception)
				{
					exception.printStackTrace();
					Logger.getInstance().log(5,
							30,
								"Exception "+exception.getMessage());		  

					event.rejectDrop();					
					return;
				}								
		     }			
			
			// Copy and move drops end here: the nearest node becomes the selection so that the
			// paste targets it.
			Point 		xy_loc=event.getLocation();
			SmartLabelTree.getCustomFormatsTree().setSelectionPath(
			SmartLabelTree.getCustomFormatsTree().getClosestPathForLocation(xy_loc.x, xy_loc.y));     			
			event.getDropTargetContext().dropComplete(true);
			// The paste item is enabled before doPaste is called.
			SmartLabelApp.slFrameMenu.setPasteMenuItemEnable(true);	
			SmartLabelApp.slFrameMenu.doPaste();
			
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			Logger.getInstance().log(5,
					30,
						"Exception "+exception.getMessage());		  

			event.rejectDrop();			
		}
	}
	
	/**
	 * Accepts either a tree node or a TreePath. Null, root and category nodes yield the fallback
	 * bsi. A path is reduced to its last node. A format node yields its own lformatBSI, and a
	 * field node yields its parent format's.
	 */
	public LabelFormatBSI getTreeBsi(Object lpc)
	{
		if((lpc == null)||
		(lpc instanceof SmartLabelRootNode) ||
		(lpc instanceof SmartLabelCategoryNode))
		{			
			return bsi;
		}
					
		
		if (lpc instanceof TreePath)
		{
			lpc = ((TreePath)lpc).getLastPathComponent();
		}		
		if (lpc instanceof SmartLabelCategoryNode)
		{			
			return  bsi;
		}	

		//Label format node: return its own format
		if (lpc instanceof LabelFormatTreeNode)
		{
			LabelFormatTreeNode tNode =(LabelFormatTreeNode)lpc; 		
			return tNode.lformatBSI;
		} 
		
		if (lpc instanceof LabelFieldTreeNode)
		{						
			LabelFieldTreeNode fNode =(LabelFieldTreeNode)lpc; 		
			// Assumes every field node sits directly under a format node; any other parent raises
			// ClassCastException.
			LabelFormatTreeNode tNode =(LabelFormatTreeNode)fNode.getParent(); 		
			return tNode.lformatBSI; 
		} 
		return bsi;		
	}		
}
