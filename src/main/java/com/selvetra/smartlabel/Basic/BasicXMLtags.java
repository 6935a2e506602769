package com.selvetra.smartlabel.Basic;

/**
 * Element names of the Basic scale label format XML.
 */
public class BasicXMLtags {

	public static final String MESSAGE = "Message";
	public static final String HEADER = "ARTSCommonHeader";
	public static final String TRANSACTION = "LabelFormatTransaction";
	public static final String LABEL = "Label";

	private static BasicXMLtags instance;

	public static synchronized BasicXMLtags getInstance() {
		if (instance == null)
			instance = new BasicXMLtags();
		return instance;
	}
}
