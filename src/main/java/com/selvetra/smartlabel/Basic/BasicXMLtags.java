package com.selvetra.smartlabel.Basic;

/**
 * Element names of the Basic scale label format XML.
 */
public class BasicXMLtags {

	/**
	 * Made on the first getInstance call and then kept for as long as the class is loaded.
	 */
	private static BasicXMLtags instance;

	/**
	 * Synchronized so that two threads making the first call at once still get one and the same
	 * instance.
	 */
	public static synchronized BasicXMLtags getInstance() {
		if (instance == null)
			instance = new BasicXMLtags();
		return instance;
	}
}
