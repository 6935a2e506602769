/*
 * Serves localized strings from a resource bundle taken from LanguageBundle when the class is
 * first used; setBundle swaps it for all later lookups.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.Language.LanguageBundle;

import java.util.ResourceBundle;

public class LangResource {
	private static LanguageBundle lang = LanguageBundle.getInstance();
	private static ResourceBundle bundle = lang.getLanguageBundle();
	
	public static String getString(String key){
		// ResourceBundle.getString throws MissingResourceException for an unknown key.
		String value = bundle.getString(key);
		return value;
	}
	public static void setBundle(ResourceBundle bundle){
		LangResource.bundle = bundle;
	}
}
