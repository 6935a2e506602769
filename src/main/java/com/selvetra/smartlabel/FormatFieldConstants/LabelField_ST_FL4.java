package com.selvetra.smartlabel.FormatFieldConstants;

/**
 * The fields of the embedded FL4 (format type 7) label formats: the same as those of FL3.
 */
public class LabelField_ST_FL4 extends LabelField_Generic {

	/**
	 * This is the same array object as LabelField_ST_FL3.fieldEntries, not a copy, so replacing an
	 * element through either class changes both. Assigning a new array here would separate the
	 * two.
	 */
	static FieldEntry[] fieldEntries = LabelField_ST_FL3.fieldEntries;
}
