/*
 * Tree model that pairs a root node with a label-format file object and its absolute path. Setting
 * a new path also copies the file name into the root's label text, so the root must be a
 * LabelFileRootNode.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FileOps.LabelFormatFileObject;

import java.io.File;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class LabelFileTreeModel extends DefaultTreeModel {

	LabelFormatFileObject lffObject;
	String absFilename;

	LabelFileTreeModel(TreeNode tNode, LabelFormatFileObject lffObject_arg, String absFilename_arg) {
		super(tNode);
		lffObject = lffObject_arg;
		absFilename = absFilename_arg;
	}

	public LabelFormatFileObject getLffObject() {
		return lffObject;
	}
	public String getAbsFilename() {
		return absFilename;
	}
	public void setAbsFilename(String absFilename) {
		this.absFilename = absFilename;
		// Only the last path part is kept, e.g. "/tmp/a.fmt" gives "a.fmt"; the cast below throws
		// ClassCastException for any other root type.
		File flObj = new File(absFilename);
		String nm = flObj.getName();
		LabelFileRootNode rNode = (LabelFileRootNode) getRoot();
		rNode.setLabeltext(nm);
	}
}
