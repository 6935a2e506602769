/*
 * Draws each SelectNode row as a check box whose selected icon shows a full or a half check,
 * reusing this one component for every row.
 */
package com.selvetra.smartlabel.uccomm;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/* CheckRenderer.java is used by:
   SelectTree.java
*/
public class CheckRenderer extends JCheckBox
    implements TreeCellRenderer
{
    /**
     * The icons are loaded from the classpath images folder once for each renderer.
     */
    Icon unchecked = new ImageIcon(CheckRenderer.class.getResource("/images/unchecked.gif"));
    Icon checkedFull = new ImageIcon(CheckRenderer.class.getResource("/images/checkedFull.gif"));
    Icon checkedHalf = new ImageIcon(CheckRenderer.class.getResource("/images/checkedHalf.gif"));

    public CheckRenderer()
    {
        super();
        setIcon(unchecked);
        setSelectedIcon(checkedFull);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        SelectNode node = (SelectNode)value;
        setText(node.getText());
        setSelected(node.getChecked());
        setBackground(Color.white);
        // A node that is checked but not full is drawn with the half icon.
        if(node.getCheckedFull())
            setSelectedIcon(checkedFull);
        else
            setSelectedIcon(checkedHalf);
        // Leaves hung directly under the root are hidden and disabled, and drawing them also
        // clears their checked flag in the model.
        if(node.isLeaf() && node.getParent() == tree.getModel().getRoot()){
        	this.setVisible(false);
        	this.setEnabled(false);
            this.setSelected(false);
            node.setChecked(false);
        }else{
        	this.setVisible(true);
            this.setEnabled(true);
        }
        return this;
    }
}
