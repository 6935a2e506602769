/*
 * Turns the import dialog's choice into either a file import into the UI or a fetch from scales.
 * Imports need a selected custom tree, so nothing happens when no tree is selected or the default
 * tree is selected. File options pass handelPB to ScaleFileReadOps. Scale options go through
 * invokeImportTask and ActualTask, while options 15 and 19 open their own dialogs.
 */
package com.selvetra.smartlabel.ImportExport;

import com.selvetra.smartlabel.Basic.Import.BasicImportScalesDialog;
import com.selvetra.smartlabel.FileOps.ScaleFileReadOps;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.utils.HandleProgressBar;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;
import com.selvetra.smartlabel.utils.SmartLabelLog;

public class ImportRequestDispatcher 
{
	private HandleProgressBar handelPB = null;

	public ImportRequestDispatcher()
	{
		
	}
	public void processImportCommand()
	{
		handelPB = null;
		try
		{
			
			// A custom tree must be selected to import into
			
			SmartLabelTree tree = SmartLabelApp.currentTree.getCurrentlySelectedTree();
			// Either failed check returns before the dialog opens, and the finally block then
			// finds handelPB still null.
			if(tree == null)
			{
				HandleUIMessge.showMessageFromKey("selectCustomNode", 2);
				return;	
			}
			else if(tree.getTreeLabel().equals("DEFAULT_TREE"))
			{
				HandleUIMessge.showMessageFromKey("selectCustomNode", 2);
				return;
			}
			
		
			int option = ImportExportDlg.showImportDialog();
			// The bar is created for every choice, including scale imports that use their own
			// progress screen. The finally block disposes it once the chosen call returns.
			handelPB = new HandleProgressBar (true,LangResource.getString("ImpfileData"));
			switch(option) 
			{
				// Options 1 to 4 all import with type 3, and option 99 imports with type 99.
				case 1:
					ScaleFileReadOps.importSTFileToUI(3, handelPB);
					break;
				case 2:
					ScaleFileReadOps.importSTFileToUI(3, handelPB);
					break;
				case 3:
					ScaleFileReadOps.importSTFileToUI(3, handelPB);
					break;
				case 4:
					ScaleFileReadOps.importSTFileToUI(3, handelPB);
					break;
				case 5:
					ScaleFileReadOps.importUCFileInToUI(5, handelPB);
					break;
				case 6:
					ScaleFileReadOps.importImpactFileInToUI(10,handelPB);
					break;
				case 7:
					ScaleFileReadOps.importImpactFileInToUI(11,handelPB);
					break;
				case 9:
					ScaleFileReadOps.importBasicFileInToUI(9, handelPB);
					break;	
				case 10:
						ScaleFileReadOps.importImpactFileInToUI (6, handelPB);
					break;
				case 11:
					invokeImportTask(ActualTask.UCST_IMPORT_EMBEDDEDFL2FROMSCALE);
					break;
				case 12:
					invokeImportTask(ActualTask.UCST_IMPORT_EMBEDDEDFL3FROMSCALE);
					break;
				case 13:
					invokeImportTask(ActualTask.UCST_IMPORT_EMBEDDEDFL4FROMSCALE);
					break;
				case 14:
					invokeImportTask(ActualTask.UCST_IMPORT_EMBEDDEDFL5FROMSCALE);
					break;
				case 15:
					WizardOptionScreen wizardScreen = new WizardOptionScreen(false,null, 5);
					wizardScreen.setVisible(true);
					break;
				case 16:
					invokeImportTask(ActualTask.UCST_IMPORT_IMPACTFROMSCALE);
					break;
				case 17:
					invokeImportTask(ActualTask.UCST_IMPORT_IMPACTV101FROMSCALE);
					break;
				case 19:
					BasicImportScalesDialog dialog = new BasicImportScalesDialog();
					dialog.setVisible(true);
					break;
				case 20:
					invokeImportTask(ActualTask.UCST_IMPORT_IMPACTV103FROMSCALE);
					break;
				case 99:
					ScaleFileReadOps.importSLXFileInToUI (99, handelPB);
					break;
			}
				
		}
		catch (Exception e) 
		{
			SmartLabelLog.getInstance().write(5, 30, e, "");
		}
		finally
		{
			if (handelPB != null)
			{
				handelPB.dispose();
			}

		}
	}
	
	/**
	 * The task starts before the screen is shown, as on the export side. The ActualTask constant
	 * fixes the scale type.
	 */
	private void invokeImportTask(int taskType)
	{
		ProgressScreenDgl pScreen = new ProgressScreenDgl();
		ActualTask.invokeProcess(taskType, pScreen);
    	  pScreen.setVisible(true);
	}
}
