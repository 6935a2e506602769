/*
 * Tree node carrying a label, a file path, a file size and two check flags that the check renderer
 * and the listener read.
 */
package com.selvetra.smartlabel.uccomm;

import javax.swing.tree.DefaultMutableTreeNode;

/* SelectNode.java is used by SelectTree.java */
public class SelectNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;
	
	private boolean   checked;
    /**
     * This only matters when checked is true: true draws a full check and false a half check.
     */
    private boolean   checkedFull;
    private String    text;
    /**
     * SelectTree joins this path with the text when it lists the paths of checked leaves.
     */
    private String    absolutePath;
    private int       fileSize = 0;

    public SelectNode(String text)
    {
        super(text);
        this.text = text;
        checked = false;
        checkedFull = false;
    }

    public void setCheckedFull(boolean b)
    {
        checkedFull = b;
    }

    public void setChecked(boolean b)
    {
        checked = b;
    }

    public boolean getCheckedFull()
    {
        return checkedFull;
    }

    public boolean getChecked()
    {
        return checked;
    }

    public String getText() { return text; }



    public String getAbsolutePath() { return absolutePath; }
    public void setAbsolutePath(String absolutePath) { this.absolutePath = absolutePath; }

    public int getFileSize() { return fileSize; }
    public void setFileSize(int fileSize) { this.fileSize = fileSize; }
}
