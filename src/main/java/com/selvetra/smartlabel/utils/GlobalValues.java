package com.selvetra.smartlabel.utils;

import com.selvetra.smartlabel.SmartLabelTreeModel;

/**
 * Values shared across the application.
 */
public class GlobalValues {

	// Set whenever a label format is changed; cleared once the formats tree is saved.
	public static boolean isLabelEdited = false;

	// Copy of the custom formats tree model made when a tree is loaded.
	public static SmartLabelTreeModel slCloneModel = null;

	// IP address of the scale being imported from, or null.
	public static String current_importing_scale = null;
}
