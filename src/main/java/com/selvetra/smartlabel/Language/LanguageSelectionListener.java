package com.selvetra.smartlabel.Language;

import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelConstants;
import com.selvetra.smartlabel.editor.SmartProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LanguageSelectionListener implements ActionListener {
	// Creating object for AppLanguageUpdator
	public AppLanguageUpdator appLanguage = new AppLanguageUpdator();

	@Override
	public void actionPerformed(ActionEvent e) {
		// Set the current and previous language status accordingly to the new
		// language selection value
		GlobalLangVariables.previous_language = GlobalLangVariables.current_language;
		// The action command is the language name itself, so menu item commands must match the
		// support file keys.
		GlobalLangVariables.current_language = e.getActionCommand();
		// Update the Resource Bundle for current language
		LangResource.setBundle(LanguageBundle.getInstance().getbundle());
		// Updating the application language setting.
		updateApplanguage();
		// updating the whole application to the selected language.
		appLanguage.updateLanguage();
	}

	/*
	 * Method to update the application language property and the current
	 * language key with the current selected language status.
	 */

	private void updateApplanguage() {
		// if the current selected language is chinese, update the property key
		// with zn(chinese).
		if (GlobalLangVariables.current_language.equalsIgnoreCase("Chinese")) {
			SmartProperties.setAppProperty("appLanguage", "zn");
			SmartLabelConstants.current_Lang_Key = "chi";
		}

		// if the current selected language is English, update the property key
		// with en(English).
		else if (GlobalLangVariables.current_language.equalsIgnoreCase("English(U.S)")) {
			SmartProperties.setAppProperty("appLanguage", "en");
			SmartLabelConstants.current_Lang_Key = "eng";

		}
		// if the current selected language is German, update the property key
		// with de(German).
		else if (GlobalLangVariables.current_language.equalsIgnoreCase("German")) {
			SmartProperties.setAppProperty("appLanguage", "de");
			SmartLabelConstants.current_Lang_Key = "ger";
		}
	}
}
