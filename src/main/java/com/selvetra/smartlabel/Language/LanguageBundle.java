/*
 * Loads the UI text bundle for a language in two steps: the support properties file maps a
 * language name to a file suffix, and that suffix picks the UTF-8 properties file under res/lang
 * res that becomes a PropertyResourceBundle. Each lookup reloads the support file first, so edits
 * to it take effect on the next call. The no-argument lookup takes the name from
 * GlobalLangVariables.current_language, and getInstance lazily creates one shared instance.
 */
package com.selvetra.smartlabel.Language;

import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class LanguageBundle {
	private Properties langproperty ;
	private ResourceBundle rsb; 
	/**
	 * The chosen suffix and ".properties" are appended to this base, so suffix X opens res/lang
	 * res/SL_language_X.properties.
	 */
	private  String localPath ="res"+File.separator+"lang res"+File.separator+"SL_language";
	private String lang_support_file="res"+File.separator+"lang res"+File.separator+"SL_Language_support.properties";
	public static LanguageBundle lang = null;
	
	public  ResourceBundle getLanguageBundle() {
		 LanguageSelector();
		 String action = GlobalLangVariables.current_language;
		 String key_Val = (String) langproperty.get(action);
		 
		try {
			 rsb = new PropertyResourceBundle(new InputStreamReader(new FileInputStream(localPath+"_"+key_Val+".properties"),Charset.forName("UTF-8")));
		} catch (FileNotFoundException e) {
			SmartLabelLog.getInstance().write(20,30,e,"");		
		} catch (IOException e) {
			SmartLabelLog.getInstance().write(20,30,e,"");
		}
		// If opening or reading fails the error is only logged, so rsb still holds the bundle
		// loaded before, or null if none was.
		return rsb;
	}
	
	public void  LanguageSelector() {
		try {
			// A fresh Properties is built on each call, so when the file can't be read the map
			// stays empty and every lookup in it returns null.
			langproperty = new Properties();
			langproperty.load(new InputStreamReader(new FileInputStream(lang_support_file),Charset.forName("UTF-8")));
		}
		catch (FileNotFoundException e) {
			SmartLabelLog.getInstance().write(20,30,e,"");
		}
		catch (IOException e) {
			SmartLabelLog.getInstance().write(20,30,e,"");
		}
	}
	
	public  ResourceBundle getLanguageBundle(String language) {
		 LanguageSelector();
		 String action = language;
		 String key_Val = (String) langproperty.get(action);
		try {
			 rsb = new PropertyResourceBundle(new InputStreamReader(new FileInputStream(localPath+"_"+key_Val+".properties"),Charset.forName("UTF-8")));
		} catch (FileNotFoundException e) {
			SmartLabelLog.getInstance().write(20,30,e,"");
			
		} catch (IOException e) {
			SmartLabelLog.getInstance().write(20,30,e,"");
		
		}
		return rsb;
	}

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static LanguageBundle getInstance(){
	    if(lang == null){
	    	lang = new LanguageBundle();
	    }
		return lang;
	}
	
	public ResourceBundle getbundle(){
		// Delegates to the static shared instance rather than this object, so getInstance must
		// have run at least once.
		return lang.getLanguageBundle();
	}
}
