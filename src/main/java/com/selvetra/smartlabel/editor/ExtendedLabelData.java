/*
 * Holds the four strings of one extended label slot, set by the constructor or the setters. Each
 * setter stores an empty string in place of null, so a field set through them never holds null.
 */
package com.selvetra.smartlabel.editor;

import java.io.Serializable;

/**
 * One extended label slot of an Impact label format: the stock size, stock type, name and file
 * name of the label format it refers to.
 */
public class ExtendedLabelData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String labelstocksize;
	private String labelStockType;
	private String labelformatname;
	private String labelfilename;

	/**
	 * Goes through the setters so constructor arguments follow the same null rule; for example, a
	 * null file name is stored as "".
	 */
	public ExtendedLabelData(String labelstocksize, String labelStockType, String labelformatname, String labelfilename) {
		setLabelstocksize(labelstocksize);
		setLabelStockType(labelStockType);
		setLabelformatname(labelformatname);
		setLabelfilename(labelfilename);
	}

	public String getLabelstocksize() {
		return labelstocksize;
	}

	public void setLabelstocksize(String labelstocksize) {
		// The label stock size is read back through getLabelstocksize, which therefore returns ""
		// rather than null.
		this.labelstocksize = labelstocksize == null ? "" : labelstocksize;
	}

	public String getLabelStockType() {
		return labelStockType;
	}

	public void setLabelStockType(String labelStockType) {
		this.labelStockType = labelStockType == null ? "" : labelStockType;
	}

	public String getLabelformatname() {
		return labelformatname;
	}

	public void setLabelformatname(String labelformatname) {
		this.labelformatname = labelformatname == null ? "" : labelformatname;
	}

	public void setLabelfilename(String labelfilename) {
		this.labelfilename = labelfilename == null ? "" : labelfilename;
	}
}
