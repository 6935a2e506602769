/*
 * Carries extended-label settings as plain state: three int choices that start at 0 and five
 * ExtendedLabelData references that start null. Every accessor only reads or writes its own field,
 * with no range check, so any int is stored as given and a value outside a combo's range is not
 * caught here.
 */
package com.selvetra.smartlabel;

import java.io.Serializable;

import com.selvetra.smartlabel.editor.ExtendedLabelData;

/**
 * Extended label settings of an Impact (V103) label format: the enable, extra-text overflow and
 * second-label extra-text choices (combo indexes) and the label formats used for each extended
 * label slot, null where none is set.
 */
public class ExtendedLabelBSI implements Serializable {

	/**
	 * Fixed at 1; Java serialization refuses a stored copy whose class carries a different value,
	 * so change it only when the fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private int enabel = 0;
	private int etOverFlow = 0;
	private int secondLabelET = 0;

	/**
	 * Serializing this object also serializes each non-null reference below, so their class has to
	 * be Serializable or writeObject fails.
	 */
	private ExtendedLabelData firstLabelWithNF;
	private ExtendedLabelData firstLabelWithoutNF;
	private ExtendedLabelData secondLabelWithNF;
	private ExtendedLabelData secondLabelWithoutNF;
	/**
	 * Set independently of the four slot fields above; nothing here links it to them.
	 */
	private ExtendedLabelData extendedLabelFormat;

	public int getEnabel() {
		return enabel;
	}

	public void setEnabel(int enabel) {
		this.enabel = enabel;
	}

	public int getEtOverFlow() {
		return etOverFlow;
	}

	public void setEtOverFlow(int etOverFlow) {
		this.etOverFlow = etOverFlow;
	}

	public int getSecondLabelET() {
		return secondLabelET;
	}

	public void setSecondLabelET(int secondLabelET) {
		this.secondLabelET = secondLabelET;
	}

	public ExtendedLabelData getFirstLabelWithNF() {
		return firstLabelWithNF;
	}

	public void setFirstLabelWithNF(ExtendedLabelData firstLabelWithNF) {
		this.firstLabelWithNF = firstLabelWithNF;
	}

	public ExtendedLabelData getFirstLabelWithoutNF() {
		return firstLabelWithoutNF;
	}

	public void setFirstLabelWithoutNF(ExtendedLabelData firstLabelWithoutNF) {
		this.firstLabelWithoutNF = firstLabelWithoutNF;
	}

	public ExtendedLabelData getSecondLabelWithNF() {
		return secondLabelWithNF;
	}

	public void setSecondLabelWithNF(ExtendedLabelData secondLabelWithNF) {
		this.secondLabelWithNF = secondLabelWithNF;
	}

	public ExtendedLabelData getSecondLabelWithoutNF() {
		return secondLabelWithoutNF;
	}

	public void setSecondLabelWithoutNF(ExtendedLabelData secondLabelWithoutNF) {
		this.secondLabelWithoutNF = secondLabelWithoutNF;
	}

	public ExtendedLabelData getExtendedLabelFormat() {
		return extendedLabelFormat;
	}

	public void setExtendedLabelFormat(ExtendedLabelData extendedLabelFormat) {
		this.extendedLabelFormat = extendedLabelFormat;
	}
}
