package com.selvetra.smartlabel.FormatFieldConstants;

/**
 * The fields of the UC label formats.
 */
public class LabelField_UC extends LabelField_Generic {

	public static String[] barcodeType = { "" };

	static FieldEntry[] fieldEntries = {
		// SKELETON
	};
}
