package com.selvetra.smartlabel.editor;

import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.FileOps.SLFileFilter;

/**
 * File filter for the comma separated scale lists (*.csv).
 */
public class CSVFileFilter extends SLFileFilter {

	public CSVFileFilter() {
		// The extension is kept without a leading dot.
		ext = "csv";
	}

	public String getDescription() {
		return LangResource.getString("FileChooser.filefiltertextCSV");
	}
}
