/*
 * Toggles check marks in a tree of SelectNode items when the mouse is pressed. The node last
 * selected in the JTree gets its whole subtree set to the opposite of its own checked flag. Then
 * every parent's state is recomputed from the root down and the tree is repainted. A parent is
 * fully checked when every child is fully checked, half checked (checked but not full) when some
 * child is checked, and unchecked otherwise.
 */
package com.selvetra.smartlabel.uccomm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTree;

/* CheckListener.java is used by:
   SelectTree.java
*/
public class CheckListener extends MouseAdapter {
	public void mousePressed(MouseEvent e) {
       SelectNode node;
       JTree tree = (JTree)e.getSource();

       node = (SelectNode)tree.getLastSelectedPathComponent();
       tree.clearSelection();
       if(node != null)
       {
          if(node.getChecked())
          {
             subChecks(node, false);
          }
          else
          {
             subChecks(node, true);
          }

          setCorrectState((SelectNode)tree.getModel().getRoot());
          tree.repaint();
       }
    }

    private void subChecks(SelectNode node, boolean bCheck)
    {
       Enumeration e;
       SelectNode nd;

       node.setChecked(bCheck);
       node.setCheckedFull(bCheck);
       e = node.children();
       if(e.hasMoreElements()) {
          while(e.hasMoreElements())
          {
             nd = (SelectNode)e.nextElement();
             subChecks(nd, bCheck);
          }
       }
       else {
          node.setChecked(bCheck);
          node.setCheckedFull(bCheck);
       }
    }

    /**
     * Recurses into each child before judging the node, so every child's state is final first.
     * Example: three leaf children with only one checked leave bAllChecked false and
     * bOneChildChecked true, so the parent becomes checked but not full. Leaves are left as they
     * are, and an unchecked parent keeps its old checkedFull value.
     */
    private void setCorrectState(SelectNode node)
    {
       boolean bAllChecked = true;
       boolean bOneChildChecked = false;
       Enumeration e;
       SelectNode nd;

       e = node.children();
       if(e.hasMoreElements()) {
          while(e.hasMoreElements())
          {
             nd = (SelectNode)e.nextElement();
             setCorrectState(nd);
             if(nd.getChecked())
             {
                 if(!nd.getCheckedFull())
                     bAllChecked = false;
                 bOneChildChecked = true;
             }
             else
                 bAllChecked = false;
          }
          if(bAllChecked)
          {
              node.setChecked(true);
              node.setCheckedFull(true);
          }
          else if(bOneChildChecked)
          {
              node.setChecked(true);
              node.setCheckedFull(false);
          }
          else
              node.setChecked(false);
       }
   }
}
