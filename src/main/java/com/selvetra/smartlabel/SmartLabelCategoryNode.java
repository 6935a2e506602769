/*
 * Represents a category node in a Swing tree that carries a display label, a numeric code and an
 * updated flag, and writes itself to XML. toXML opens a CATEGORY_NODE element, recurses into child
 * categories, hands format children to their own toXML, writes field children as an INVALID_NODE
 * marker, skips any other child type, then closes the element.
 */
package com.selvetra.smartlabel;

import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class represents a 'Label Category Node' in the Format Tree.
 */
public final class SmartLabelCategoryNode extends DefaultMutableTreeNode {

	public String nodeLabel;
	int dbCode;
	boolean updated;

	static final long serialVersionUID = -2214298081866917253L;

	SmartLabelCategoryNode() {
		// Without a label, the node is named "Default Label" and may hold children.
		this("Default Label");
	}

	public SmartLabelCategoryNode(String nodeLabel) {
		this(nodeLabel, true);
	}

	SmartLabelCategoryNode(String nodeLabel, boolean allowChildren) {
		super(nodeLabel, allowChildren);

		this.nodeLabel = nodeLabel;
	}



	public void setNodeLabel(String nodeLabel) {
		this.nodeLabel = nodeLabel;
	}

	public String getNodeLabel() {
		return nodeLabel;
	}

	/**
	 * The tree renders a node by this text, so a changed label shows up on the next repaint.
	 */
	public String toString() {
		return nodeLabel;
	}

	public void setDBCode(int dbCode) {
		this.dbCode = dbCode;
	}

	public int getDBCode() {
		return dbCode;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void toXML(BufferedWriter out) throws IOException {
		Object child;

		// A raw double quote would end the LABEL attribute early, so it is replaced before
		// writing.
		String label = nodeLabel.replace("\"", "&#34");

		out
				.append("   <CATEGORY_NODE LABEL=\"" + label + "\" >");
		out.newLine();

		// Children are written in index order, so the nested XML follows the tree's own order.
		for (int childIdx = 0; childIdx < this.getChildCount(); childIdx++) {
			child = this.getChildAt(childIdx);

			if (child instanceof SmartLabelCategoryNode) // Category Node
			{
				((SmartLabelCategoryNode) child).toXML(out);
			} else if (child instanceof LabelFormatTreeNode) // Format Node
			{
				((LabelFormatTreeNode) child).toXML(out);
			}
			else if (child instanceof LabelFieldTreeNode) { // Field nodes are written as invalid nodes
				out.append("   <INVALID_NODE type=\"FieldTreeNode\" />");
				out.newLine();
			}
		}

		out.append("   </CATEGORY_NODE>");
		out.newLine();
	}

	public void SmartLabelCategoryNodeName(String aNodeLabel)
	{
		
	}
}
