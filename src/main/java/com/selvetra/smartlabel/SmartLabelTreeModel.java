package com.selvetra.smartlabel;

import com.selvetra.smartlabel.editor.SmartProperties;

import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.tree.DefaultTreeModel;

/**
 * Model of a label formats tree, rooted at a SmartLabelRootNode.
 */
public class SmartLabelTreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = -6359486030956599847L;

	/**
	 * Set only by the constructor; a later setRoot leaves it pointing at the first root.
	 */
	public SmartLabelRootNode rootNode;

	private SmartLabelTreeModel(SmartLabelRootNode root) {
		super(root);
		rootNode = root;
	}

	public static SmartLabelTreeModel getNewSmartLabelTreeModel(String label) {
		return new SmartLabelTreeModel(new SmartLabelRootNode(label));
	}

	/**
	 * Writes the whole tree in the .slx form that SmartLabelTreeParser reads back: the tree tag with
	 * the version of the properties (SLX_VERSION), the root node with all its children, the close
	 * tag.
	 */
	public void toXML(BufferedWriter out) throws IOException {
		// The Version attribute is the SLX_VERSION property at the time of writing, whatever
		// version the tree was read from.
		out.append("<SMARTLABEL_FORMAT_TREE Version=\"" + SmartProperties.getProperty("SLX_VERSION") + "\">");
		out.newLine();
		rootNode.toXML(out);
		out.append("</SMARTLABEL_FORMAT_TREE>");
		out.newLine();
	}
}
