/*
 * Holds application-wide strings, key codes and file paths, together with static state for the
 * label format file being edited. The current file path is read lazily from the LABEL_FORMAT_FILE
 * property, with a sample file under the working directory as the fallback. Setting a new path
 * updates the main frame title and stores the path back as a local property. A dirty flag records
 * unsaved changes, and the scale switches are read from properties or fixed.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.editor.SmartProperties;

import java.awt.event.KeyEvent;
import java.io.File;

/**
 * Application-wide constants and the state of the current label format file.
 */
public class SmartLabel {
	public static final String SL_ShortVersionString = "SL 5.1";
	/**
	 * Read from the SPLASH_NAME property once, when the class is initialized, and used as the
	 * first part of the window title.
	 */
	public static final String SL_VersionString = SmartProperties.getProperty("SPLASH_NAME");
	public static final String SL_CopyrightString = "Copyright(c) 2002-2020";
	public static final String SL_CompanyString = "Example Labels, Inc.";
	public static final String DEFAULT_TREE_LABEL = "DEFAULT_TREE";
	public static final String CUSTOM_TREE_LABEL = "CUSTOM_TREE";
	public static final String DEFAULT_FORMATS_TAB_TITLE = "Default Formats";
	public static final String CUSTOM_FORMATS_TAB_TITLE = "Custom Formats";
	
	/**
	 * Calling this triggers the lazy load of the current file path, giving text such as the
	 * version string, " - ", then the path.
	 */
	public static String getTitleString(){
		return SL_VersionString + " - " + getCurrentDumpFile();
	}
	
	/*
	 * Whether to use a database or not.
	 */
	public static boolean UseDB() {
		 return false;
	}	
	
	/**
	 * Resolved at class load against the working directory. For example, a working directory of
	 * /opt/app gives /opt/app/res/properties/DefaultLabelDB.slxDB.
	 */
	private final static String labelDefaultsFile =
		System.getProperty("user.dir") + File.separatorChar + "res" + File.separatorChar +
		"properties" + File.separatorChar + "DefaultLabelDB.slxDB";
	
	private final static String defaultDumpFile =
		System.getProperty("user.dir") + File.separatorChar + "sample formats" + File.separatorChar + "Formats.slx";

	/**
	 * Null means not yet loaded. getCurrentDumpFile fills it on first use.
	 */
	private static String currentDumpFile = null;
	
	private static boolean dirty = false;
	
	public static String getLabelDefaultsFile() {
		return labelDefaultsFile;
	}
	
	public static String getCurrentDumpFile() {
		if (currentDumpFile == null) {
			// The property wins when present; otherwise the sample Formats.slx path is used.
			currentDumpFile = 
				SmartProperties.getProperty("LABEL_FORMAT_FILE", defaultDumpFile);
		}
		return currentDumpFile;
	}
	
	/**
	 * Sets the current label format file, updates the frame title and remembers the file in the properties
	 */
	public static void setCurrentDumpFile(String newFile) {
		currentDumpFile = newFile;
		// The frame may not exist yet during startup. In that case only the title update is
		// skipped, and the path is still stored.
		if(SmartLabelApp.theSmartLabelFrame != null )
			SmartLabelApp.theSmartLabelFrame.setTitle(getTitleString());
		// Persisting the path lets a later getCurrentDumpFile lookup in a fresh run pick the same
		// file.
		SmartProperties.setLocalProperty("LABEL_FORMAT_FILE", newFile);
		return;
	}
	
	/**
	 * No method in this class clears the flag.
	 */
	public static void setDirty() { dirty = true; }
	
	public static boolean isFileDirty() { return dirty; }
	
	public static boolean allowImpactScales() {
		String allowImpact = SmartProperties.getProperty("NTK_ALLOW_IMPACT");
		// Only a case-insensitive "yes" enables it. For example, "YES" gives true, while "y", any
		// other value, or a missing property gives false.
		return (null != allowImpact && allowImpact.equalsIgnoreCase("yes"));
	}
	public static boolean allowFL5Scales(){
		return false;
	}
	/*
	 * Mnemonics for menubar and popup menu
	 */
	public static final int FILE_MNEMONIC = KeyEvent.VK_F;
	public static final int OPEN_MNEMONIC = KeyEvent.VK_O;
	public static final int NEW_MNEMONIC = KeyEvent.VK_N;
	public static final int MM_TYPE_MNEMONIC = KeyEvent.VK_M;
	public static final int PIXEL_TYPE_MNEMONIC = KeyEvent.VK_P;
	public static final int SAVE_MNEMONIC = KeyEvent.VK_S;
	public static final int SAVE_AS_MNEMONIC = KeyEvent.VK_A;
	public static final int EXIT_MNEMONIC = KeyEvent.VK_X;
	public static final int RENAME_MNEMONIC = KeyEvent.VK_R;
	public static final int CONVERT_MNEMONIC = KeyEvent.VK_T;
	public static final int SEND_BACK_MNEMONIC = KeyEvent.VK_B;
	/**
	 * Shares VK_F with FILE_MNEMONIC. Swing mnemonics only need to be unique within one menu.
	 */
	public static final int BRING_FRONT_MNEMONIC = KeyEvent.VK_F;
	public static final int LOAD_DEFAULTS_MNEMONIC = KeyEvent.VK_G;
	
	public static final int EDIT_MNEMONIC = KeyEvent.VK_E;
	public static final int CUT_MNEMONIC = KeyEvent.VK_X;
	public static final int COPY_MNEMONIC = KeyEvent.VK_C;
	public static final int PASTE_MNEMONIC = KeyEvent.VK_V;
	public static final int DELETE_MNEMONIC = KeyEvent.VK_D;
	public static final int UNDO_MNEMONIC = KeyEvent.VK_Z;
	public static final int REVERT_MNEMONIC = KeyEvent.VK_Y;

	
	/**
	 * These hold bare key codes. Any modifier mask is added where the accelerators are built.
	 */
	public static final int CUT_ACCEL = KeyEvent.VK_X;
	public static final int COPY_ACCEL = KeyEvent.VK_C;
	public static final int PASTE_ACCEL = KeyEvent.VK_V;
	public static final int DELETE_ACCEL = KeyEvent.VK_D;
	public static final int UNDO_ACCEL = KeyEvent.VK_Z;
	
	/**
	 * Unlike the constants above, this and several later key codes are not final, so any code can
	 * reassign them.
	 */
	public static int HELP_MNEMONIC = KeyEvent.VK_H;
	public static int CONTENT_MNEMONIC = KeyEvent.VK_E;
	public static int PRODID_MNEMONIC = KeyEvent.VK_P;
	public static int LICENSE_MNEMONIC = KeyEvent.VK_L;
	public static int PROCESS_MNEMONIC = KeyEvent.VK_S;
	public static int ABOUT_MNEMONIC = KeyEvent.VK_A;
	public static final int IMPORT_MNEMONIC = KeyEvent.VK_I;
	public static final int EXPORT_MNEMONIC = KeyEvent.VK_E;
	public static int PROPORTION1_MNEMONIC = KeyEvent.VK_NUMPAD1;
	public static int PROPORTION2_MNEMONIC = KeyEvent.VK_NUMPAD2;
	
	/**
	 * These strings serve as command or resource keys, matching the key-string lookup style used
	 * for menu items.
	 */
	public static final String UPDATE_TEXT = "Update";
	public static final String SCALE_CONFIG_TEXT = "scaleconfiguration";
	public static final String NEW_CATEGORY_TEXT = "newCustomCategory";
	public static final String NEW_FORMAT_TEXT = "newCustomFormat";
	public static final String SAVE_TEXT = "save";
	public static final String REVERT_TEXT = "Revert";
	
	public static final String CUT_TEXT = "cut";
	public static final String COPY_TEXT = "copy";
	public static final String PASTE_TEXT = "paste";
	public static final String DELETE_TEXT = "delete";
	public static final String UNDO_TEXT = "undo";
	public static final String CONVERT_TO = "convertTo";
	public static final String SEND_BACK = "sendBack";
	public static final String BRING_FRONT = "bringFront";
	
	public static final String IMPORT_TEXT = "importFrom";
	public static final String EXPORT_TEXT = "exportTo";
	public static final String HELP_CONTENTS = "helpContents";
	public static final String LICENSE_KEY = "licenseKey";
	public static final String PROCESS_STEPS = "processSteps";
	public static final String ABOUT = "about";
	public static final String EULA = "EULA";
	public static final String EULA_ENGLISH = "EULA_ENGLISH";
	public static final String EULA_FRENCH = "EULA_FRENCH";
	public static final String EULA_GERMAN = "EULA_GERMAN";
	public static int SAVE_PROMPT_MNEMONIC = KeyEvent.VK_P;
	
	public static final int UndoListSize = 6;
	
	/**
	 * These bare key codes serve the scale accelerators, with any modifiers supplied where they
	 * are registered.
	 */
	public static int SCALE_UC_ACCEL = KeyEvent.VK_W;
	public static int SCALE_8X_ACCEL = KeyEvent.VK_E;
	public static int SCALE_8X_2_ACCEL = KeyEvent.VK_D;
	public static int SCALE_UC_2_ACCEL = KeyEvent.VK_X;
}
