package com.selvetra.smartlabel.ImportExport;

import com.selvetra.smartlabel.utils.ProgressScreenDgl;

/**
 * Imports label formats from a scale.
 */
public interface IScaleImporter {

	/**
	 * The import runs with the progress screen it is given.
	 */
	void doImport(ProgressScreenDgl pScreen);
}
