package com.selvetra.smartlabel.communication;

/**
 * Command bodies of the embedded scales; Framing wraps them in STX ... ETX and the checksum.
 */
public class CommandSet {

	// Tells the scale that label format records follow.
	private static final String EXPORT_COMMAND = "LFW";

	// Asks the scale to send its label format records.
	private static final String IMPORT_COMMAND = "LFR";

	/**
	 * Both commands are fixed three-letter bodies and are returned unchanged on every call.
	 */
	public static String getExportCommand() {
		return EXPORT_COMMAND;
	}

	public static String getImportCommand() {
		return IMPORT_COMMAND;
	}
}
