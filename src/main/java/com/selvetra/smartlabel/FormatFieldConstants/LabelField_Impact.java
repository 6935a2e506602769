package com.selvetra.smartlabel.FormatFieldConstants;

/**
 * The fields of the Impact label formats.
 */
public class LabelField_Impact extends LabelField_Generic {

	public static String[] barcodeType = { "" };

	static FieldEntry[] fieldEntries = {
		// SKELETON
	};
}
