package com.selvetra.smartlabel.FormatFieldConstants;

/**
 * The fields of the ST_FL2 label formats.
 */
public class LabelField_ST_FL2 extends LabelField_Generic {

	static FieldEntry[] fieldEntries = {
		// SKELETON
	};
}
