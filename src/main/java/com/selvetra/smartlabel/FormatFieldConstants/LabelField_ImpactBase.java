package com.selvetra.smartlabel.FormatFieldConstants;

/**
 * The fields of the ImpactBase label formats.
 */
public class LabelField_ImpactBase extends LabelField_Generic {

	static FieldEntry[] fieldEntries = {
		// SKELETON
	};
}
