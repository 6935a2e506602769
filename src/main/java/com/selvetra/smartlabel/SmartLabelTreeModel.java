package com.selvetra.smartlabel;

import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.tree.DefaultTreeModel;

/**
 * Model of a label formats tree, rooted at a SmartLabelRootNode.
 */
public class SmartLabelTreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = -6359486030956599847L;

	public SmartLabelRootNode rootNode;

	private SmartLabelTreeModel(SmartLabelRootNode root) {
		super(root);
		rootNode = root;
	}

	public static SmartLabelTreeModel getNewSmartLabelTreeModel(String label) {
		return new SmartLabelTreeModel(new SmartLabelRootNode(label));
	}

	public void toXML(BufferedWriter out) throws IOException {
		// SKELETON
	}
}
