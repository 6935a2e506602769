package com.selvetra.smartlabel.utils;

/**
 * Asks which scale type a new label format is for.
 */
public class LFselectionDialog {

	public LFselectionDialog() {
	}

	/** The display string of the chosen scale type, or null on cancel. */
	public Object getLFtype() {
		return null; // SKELETON
	}
}
