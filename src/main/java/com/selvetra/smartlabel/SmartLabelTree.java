package com.selvetra.smartlabel;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The format explorer's trees: the custom formats tree and the read-only default formats tree.
 */
public class SmartLabelTree extends JTree {

	private static final long serialVersionUID = 1L;

	private final String treeLabel;

	private SmartLabelTree(String treeLabel) {
		this.treeLabel = treeLabel;
	}

	public static synchronized SmartLabelTree getCustomFormatsTree() {
		return null; // SKELETON
	}

	public static synchronized SmartLabelTree getDefaultFormatsTree() {
		return null; // SKELETON
	}

	public static DefaultMutableTreeNode getPreviousSelectedComponent() {
		return null; // SKELETON
	}

	public String getTreeLabel() {
		return treeLabel;
	}

	public SmartLabelCategoryNode getSelectedRootNodeOrDefault(String defaultName, String msg) {
		return null; // SKELETON
	}
}
