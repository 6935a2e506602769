package com.selvetra.smartlabel.FormatFieldConstants;

/**
 * The fields of the ST_FL5 label formats.
 */
public class LabelField_ST_FL5 extends LabelField_Generic {

	static FieldEntry[] fieldEntries = {
		// SKELETON
	};
}
