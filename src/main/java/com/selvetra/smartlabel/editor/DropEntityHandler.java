package com.selvetra.smartlabel.editor;

import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

/**
 * The editor's drop target: drops a component from the components lists onto the shown format.
 */
public class DropEntityHandler extends DropTargetAdapter {

	public DropEntityHandler() {
	}

	public void drop(DropTargetDropEvent dtde) {
		// SKELETON
	}
}
