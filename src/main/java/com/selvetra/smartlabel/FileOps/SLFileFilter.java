package com.selvetra.smartlabel.FileOps;

import com.selvetra.smartlabel.LangResource;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 
 * File filter used by JFile choosers that has attached usage of a specific
 * extension that can be checked for, and returns a description of this file
 * type.
 * 
 */
public class SLFileFilter extends FileFilter {

	/**
	 * Extension matched case-insensitively against the lowercased file name, so this value must be
	 * given in lower case or nothing but directories will match.
	 */
	public String ext = "slx";
	
	/** Accepts files that have the specific extension, as well as directories. */
	public boolean accept(File f) {
		if (f != null) {
			// Directories are always accepted so the chooser can still navigate into folders.
			if (f.isDirectory()) {
				return true;
			}
			String file_name = f.getName().toLowerCase();
			// Plain suffix test with no dot, so any name ending in these letters matches.
			if (file_name.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}

	/** Returns the file description to be used in dialogs. */
	public String getDescription() {
		return LangResource.getString("FileChooser.filefiltertextSLX");
	}
	
	public String getExt(){
		return ext;
	}
	public void setExt(String ext){
		this.ext=ext;
	}

}
