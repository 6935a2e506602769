package com.selvetra.smartlabel.FileOps;

import com.selvetra.smartlabel.editor.SmartProperties;

/**
 * Class for caching the directory location of the scale format files the user chooses to
 * edit in the Smart Label application.
 *
 */
public class ScaleFormatDirectoryCache {
  
	private static String scaleFormatDirCache = null;
	
	public static String getScaleFormatDirCache() {
	  // Loaded once from the stored property, with the user's home folder as the fallback, and
	  // then kept in memory.
	  if(scaleFormatDirCache == null) {
	    scaleFormatDirCache = SmartProperties.getProperty("SCALE_FORMAT_DIRECTORY", System.getProperty("user.home"));
	  } 
	  return scaleFormatDirCache;
	}
	
	protected static void setScaleFormatDirCache(String newDir) {
	  // Also saved as a property so the folder is offered again in later sessions.
	  scaleFormatDirCache = newDir;
	  SmartProperties.setLocalProperty("SCALE_FORMAT_DIRECTORY", scaleFormatDirCache);
	}
}
