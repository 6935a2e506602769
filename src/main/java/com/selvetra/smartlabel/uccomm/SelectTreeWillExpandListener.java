/*
 * Accepts every expansion and collapse of a SelectTree: both callbacks are empty, so no
 * ExpandVetoException is ever thrown.
 */
package com.selvetra.smartlabel.uccomm;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/*  SelectTreeWillExpandListener.java is used by SelectTree.java

 */

class SelectTreeWillExpandListener implements TreeWillExpandListener {

    public void treeWillExpand(TreeExpansionEvent e)
      throws ExpandVetoException
    {

    }
    public void treeWillCollapse(TreeExpansionEvent e)
    {

    }
}
