package com.selvetra.smartlabel.Language;

/**
 * The current application language. The value is a key of SL_Language_support.properties and the
 * action command of the language menu items.
 */
public class GlobalLangVariables {

	public static String current_language = "English(U.S)";

	/**
	 * Starts equal to current_language, before any switch.
	 */
	public static String previous_language = "English(U.S)";
}
