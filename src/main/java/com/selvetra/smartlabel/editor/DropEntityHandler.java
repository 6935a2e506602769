package com.selvetra.smartlabel.editor;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleUIMessge;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JOptionPane;

/**
 * The editor's drop target: drops a component from the components lists (a LINK drag) onto the
 * shown format, at the drop point. It works like the LINK branch of TreeDropHandler.
 */
public class DropEntityHandler extends DropTargetAdapter {

	public DropEntityHandler() {
	}

	public void dragEnter(DropTargetDragEvent dtde) {
		// Any drop action is accepted on entry; the action is checked only at drop time.
		dtde.acceptDrag(dtde.getDropAction());
	}

	/**
	 * Refused with "editRestriction" while the editor is turned, and ignored while editing is
	 * disabled or when the drag is not a LINK from the components lists. Otherwise the field
	 * selected in the front panel is placed at the drop point (screen pixels times
	 * LABEL_PROPORTION) and added to the selected format.
	 */
	public void drop(DropTargetDropEvent dtde) {
		SmartEditor editor = SmartEditor.getInstance();
		// The drop point is scaled without being turned, so it maps onto the label only while the
		// view is unturned.
		if (editor.getDirection().degree != 0) {
			HandleUIMessge.showMessageFromKey("editRestriction", JOptionPane.WARNING_MESSAGE);
			dtde.rejectDrop();
			return;
		}
		if (editor.editor_disabled || (dtde.getDropAction() & DnDConstants.ACTION_LINK) == 0) {
			dtde.rejectDrop();
			return;
		}
		try {
			// Accepted before the field is looked up; dropComplete reports whether a field was
			// actually placed.
			dtde.acceptDrop(DnDConstants.ACTION_LINK);
			Point xy_loc = dtde.getLocation();
			int curFormat = SmartLabelApp.currentTree.getCurrentFormatType();
			LabelFieldBSI lfBSI = SmartLabelApp.slFrontPanel.getSelectedComponentForEditor(curFormat);
			if (lfBSI != null) {
				// Screen pixels times LABEL_PROPORTION, truncated by the cast: if it were 4, a
				// drop at y 25 would give top 100.
				lfBSI.setTop((long) (xy_loc.getY() * SmartEditor.LABEL_PROPORTION));
				lfBSI.setLeft((long) (xy_loc.getX() * SmartEditor.LABEL_PROPORTION));
				LabelFormatTreeNode.addFieldToCurrentSelection(lfBSI, curFormat);
				GlobalValues.isLabelEdited = true;
			}
			dtde.dropComplete(lfBSI != null);
		} catch (Exception exception) {
			Logger.getInstance().log(5, 30, "Exception " + exception.getMessage());
			// The drop is ended as failed, so the drag does not stay open after an error.
			dtde.dropComplete(false);
		}
	}
}
