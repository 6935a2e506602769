package com.selvetra.smartlabel.ImportExport;

import com.selvetra.smartlabel.utils.ProgressScreenDgl;

/**
 * Exports label formats to a scale.
 */
public interface IScaleExporter {

	/**
	 * The export runs with the progress screen it is given.
	 */
	void doExport(ProgressScreenDgl pScreen);
}
