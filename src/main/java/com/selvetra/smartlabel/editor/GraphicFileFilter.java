/*
 * Filters a file chooser to directories and files whose lowercased name ends in a dot plus one of
 * the extensions; the description appends those extensions to a localized label.
 */
package com.selvetra.smartlabel.editor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import com.selvetra.smartlabel.LangResource;

/**
 * File filter for graphic images: the image types the editor can show, or a single extension.
 */
public class GraphicFileFilter extends FileFilter {

	private final String[] extensions;

	public GraphicFileFilter() {
		extensions = new String[] { "gif", "jpg", "jpeg", "png", "bmp" };
	}

	public GraphicFileFilter(String ext) {
		extensions = new String[] { ext.toLowerCase() };
	}

	public boolean accept(File f) {
		if (f == null)
			return false;
		// Directories always pass so the user can still browse into them.
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (String ext : extensions) {
			// The dot is matched too, so "photo.PNG" passes for "png" but "xpng" does not.
			if (name.endsWith("." + ext))
				return true;
		}
		return false;
	}

	public String getDescription() {
		StringBuilder exts = new StringBuilder();
		for (String ext : extensions) {
			if (exts.length() > 0)
				exts.append(", ");
			exts.append("*.").append(ext);
		}
		return LangResource.getString("FileChooser.filefiltertextGraphic") + " (" + exts + ")";
	}
}
