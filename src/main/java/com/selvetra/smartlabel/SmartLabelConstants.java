package com.selvetra.smartlabel;

/**
 * Constants shared across the application.
 */
public class SmartLabelConstants {

	// Language key of the presented names in Basic scale components: "eng", "chi" or "ger".
	public static String current_Lang_Key = "eng";

	// Maximum number of barcode fields (field 17) in an Impact label format.
	public static final int MAX_IMPACT_BC_FIELDS = 2;

	// Number of digits of the label ID in a Basic scale file name, e.g. LBL00001.
	public static final int BASIC_FILE_NAME_LENGTH = 5;
}
