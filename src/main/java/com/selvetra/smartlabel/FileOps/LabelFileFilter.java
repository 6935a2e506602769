package com.selvetra.smartlabel.FileOps;

import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.editor.SmartProperties;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter class for file->open dialog box
 */

public class LabelFileFilter extends FileFilter {

	String extension = "";

	String extension2 = null;

	String description = "";

	/**
	 * Types not listed leave the extension empty, and since every name ends with "", such a filter
	 * accepts every file.
	 */
	public LabelFileFilter(int formatType) {
		FileFilter fileFilter = null;
		switch (formatType) {
		case 3:
		case 4:
		case 7:
		case 8:
			this.extension = "000";
			this.extension2 = "lab";
			this.description = LangResource
					.getString("FileChooser.filefiltertextLABor000");
			break;
		case 5:
			this.extension = "uc";
			this.description = LangResource
					.getString("FileChooser.filefiltertextUC");
			break;
		case 6:
		case 10:
		case 11:
			this.extension = "xml";
			this.description = LangResource
					.getString("FileChooser.filefiltertextImpactXML");
			break;
		case 9:
			this.extension = "xml";
			this.description = LangResource
			.getString("FileChooser.filefiltertextComOneXML");
		break;	
	
		case 99:
			// Unlike the other cases this keeps its leading dot; matching is by suffix, so it
			// still works.
			this.extension = ".slx";
			this.description = LangResource
					.getString("FileChooser.filefiltertextSLX");
		}
	}

	/**
	 * Determines if the File object passed in is accepted, based on whether its
	 * name ends with one of this filter's extensions
	 * 
	 * @param f
	 *            a File object
	 * @return true if the File filename was accepted
	 */
	public boolean accept(File f) {
		if (f != null) {
			// Added this code to filter out Shell Folder, which usually have
			// labels which are interpreted as .txt files
			String useShellFolder = SmartProperties
					.getProperty("FILECHOOSER_USESHELL");
			if (useShellFolder != null) {
				if (useShellFolder.equalsIgnoreCase("yes")) {
					// Compared case-sensitively, unlike the extension checks below, which use the
					// lower-cased name.
					if (f.getName().endsWith("lnk")) {
						return false;
					}
				}
			}

			if (f.isDirectory()) {
				return true;
			}
			String file_name = f.getName().toLowerCase();
			if (file_name.endsWith(this.extension)) {
				return true;
			}
			if (this.extension2 != null) {
				if (file_name.endsWith(this.extension2)) {
					return true;
				}
			}
		}
		return false;
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * Type 99 is not listed here and returns "".
	 */
	public static String getFileExtension(int formatType) {
		String extension = "";
		switch (formatType) {
		case 3:
		case 4:
		case 7:
		case 8:
			extension = "000";
			break;
		case 5:
			extension = "uc";
			break;
		case 6:
		case 10:
		case 11:
		case 9:
			extension = "xml";
			break;
		}
		return extension;
	}
	
	public String getExtension() {
		return this.extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getExtension2() {
		return this.extension2;
	}

	public void setExtension2(String extension2) {
		this.extension2 = extension2;

	}
}
