/*
 * Root node of a label-file tree that allows children, with label text held apart from the
 * displayed user object.
 */
package com.selvetra.smartlabel;

import javax.swing.tree.DefaultMutableTreeNode;

public class LabelFileRootNode extends DefaultMutableTreeNode {
	String labeltext;
	LabelFileRootNode(String labeltext_arg){
		super(labeltext_arg,true);
		labeltext = labeltext_arg;
	}
	public String getLabeltext() {
		return labeltext;
	}
	/**
	 * Changes only the stored text; toString still shows the constructor's user object.
	 */
	public void setLabeltext(String labeltext) {
		this.labeltext = labeltext;
	}


}
