/*
 * Starts an import from or export to scales for scale type 5 only; for any other type the
 * constructors do nothing. Each constructor builds the matching UC importer or exporter and passes
 * it to goImport or goExport. Those run it on a worker thread with a new progress screen.
 */
package com.selvetra.smartlabel.ImportExport;

import com.mt.genx.remote.Scale;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.SwingWorker;
import com.selvetra.smartlabel.uccomm.UCScaleExport;
import com.selvetra.smartlabel.uccomm.UCScaleImport;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

import java.util.ArrayList;

public class UCScaleCommOps 
{
    /* 
     * use this constructor while importing formats.
     */
	public UCScaleCommOps(Scale importFromScale, ArrayList formatNamesToImport, Scale [] allScales, int format_Type)
	{
		if(format_Type == 5)
		{
			IScaleImporter importer = null;
			importer = new UCScaleImport(formatNamesToImport, importFromScale, allScales,
							 format_Type);
			goImport(importer);
		}
	}
	
	/* 
     * use this constructor while exporting formats.
     */
	public UCScaleCommOps(ArrayList exportScales, LabelFormatBSI[] formatsToExport,int format_Type)
	{
		if(format_Type == 5)
		{
			IScaleExporter exporter = null; 
			exporter = new UCScaleExport(formatsToExport,
									 exportScales, 
									 format_Type);
			goExport(exporter);
		}
	}
	
	/**
	 * The worker starts before the screen is shown, so the importer reports into it while it is
	 * visible. No result comes back to the caller.
	 */
	private void goImport(IScaleImporter importer)
	{
		final ProgressScreenDgl pScreen = new ProgressScreenDgl();
		final IScaleImporter scaleImporter = importer;
		SwingWorker worker = new SwingWorker()
		{
			public Object construct()
			{
				scaleImporter.doImport(pScreen);
				return null;
			}
		};
		worker.start();

		pScreen.setVisible(true);
	}
	
	/**
	 * Uses the same order as goImport: the exporter is started first, then the screen is shown.
	 */
	private void goExport(IScaleExporter exporter)
	{
		final ProgressScreenDgl pScreen = new ProgressScreenDgl();
		final IScaleExporter scaleExporter = exporter;
		SwingWorker worker = new SwingWorker()
		{
			public Object construct()
			{
				scaleExporter.doExport(pScreen);
				return null;
			}
		};
		worker.start();

		pScreen.setVisible(true);
	}

}
