/*
 * Serves as the root of the format tree and writes the tree out as XML. toXML wraps the children
 * in a ROOT_NODE element and lets category and format nodes write their own elements. A field node
 * placed directly under the root is written as an INVALID_NODE marker, and any other child type is
 * skipped.
 */
package com.selvetra.smartlabel;

import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

/***********************************************************************
 * @class  SmartLabelRootNode
 *
 * Root node of the SmartLabel format tree, able to write itself and
 * its children as XML.
 */

public class SmartLabelRootNode  extends DefaultMutableTreeNode {

    static final long serialVersionUID = -2566671892179148234L;

    String	labelText;

    /**
     * Package-private constructor
     */
    SmartLabelRootNode(String labelText) {
        // allowsChildren is true. The label also becomes the node's user object, which
        // DefaultMutableTreeNode's toString returns.
        super(labelText, true);
        this.labelText = labelText;

    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        // Changes only this field; the user object set in the constructor, and so toString, keep
        // the old label.
        this.labelText = labelText;
    }

    public void toXML(BufferedWriter out)
            throws IOException {
        // The writer is neither flushed nor closed here; the caller owns it.
        out.append("<ROOT_NODE>");  out.newLine();
        for(int childIdx = 0; childIdx < getChildCount(); childIdx++){
            Object child = getChildAt(childIdx);
            if(child instanceof SmartLabelCategoryNode){
                ((SmartLabelCategoryNode)child).toXML(out);
            } else if(child instanceof LabelFormatTreeNode){
                ((LabelFormatTreeNode)child).toXML(out);
            }else if(child instanceof LabelFieldTreeNode){
                out.append("<INVALID_NODE type=\"FieldTreeNode\" />");	out.newLine();
            }
        }
        out.append("</ROOT_NODE>");		out.newLine();
    }

}
