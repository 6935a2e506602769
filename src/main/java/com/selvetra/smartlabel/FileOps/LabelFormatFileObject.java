/*
 * Holds one label format file in memory: a version string, prog-text objects and label formats,
 * each format owning its fields. The add methods ignore null arguments; removal and replacement go
 * through CommonOps list helpers.
 */
package com.selvetra.smartlabel.FileOps;

import com.selvetra.smartlabel.CommonOps;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.ProgTextBSI;

import java.util.ArrayList;

public class LabelFormatFileObject {

	private String versionString;

	private ArrayList progTextList = new ArrayList();

	private ArrayList labelFormatList = new ArrayList();

	/**
	 * Returns the list held here, not a copy, so callers' changes appear here.
	 */
	public ArrayList getLabelFormatList() {
		return labelFormatList;
	}

	public ArrayList getProgTextList() {
		return progTextList;
	}

	public String getVersionString() {
		return versionString;
	}

	public void setLabelFormatList(ArrayList labelFormatList) {
		this.labelFormatList = labelFormatList;
	}

	public void setProgTextList(ArrayList progTextList) {
		this.progTextList = progTextList;
	}

	public void setVersionString(String versionString) {
		this.versionString = versionString;
	}

	public void addProgTextBSI(ProgTextBSI arg) {
		if (arg == null) {
			return;
		}
		progTextList.add(arg);
	}

	public void addLabelFormatBSI(LabelFormatBSI arg) {
		if (arg == null) {
			return;
		}
		labelFormatList.add(arg);
	}

	
	public void addLabelFieldBSI(LabelFormatBSI lformat, LabelFieldBSI arg ) {
		if (arg == null || lformat == null) {
			return;
		}
		lformat.addLabelFieldBSI(arg);
	}

	/**
	 * Remove argument ProgText object from array
	 * 
	 * @param ptBSI
	 */
	public void removeProgText(ProgTextBSI ptBSI) {
		CommonOps.removeFromList(progTextList, ptBSI);
	}

	/**
	 * Remove argument LabelFormat object from array
	 * 
	 * @param lfBSI
	 */
	public void removeLabelFormat(LabelFormatBSI lfBSI) {
		CommonOps.removeFromList(labelFormatList, lfBSI);
	}

	/**
	 * Replaces only when the index found for first lies inside the list, so second takes first's
	 * position.
	 */
	public void replaceLabelFormatWith(LabelFormatBSI first,
			LabelFormatBSI second) {
		int idx = CommonOps.getIndexInList(labelFormatList, first);
		if (idx >= 0 && idx <= labelFormatList.size() - 1) {
			CommonOps.setToList(labelFormatList, second, idx);
		}
	}

	/**
	 * Unlike the add methods, this does not check for null.
	 */
	public void removeLabelField(LabelFormatBSI lformatBSI, LabelFieldBSI lfBSI) {
		lformatBSI.removeLabelFieldBSI(lfBSI);
	}

}
