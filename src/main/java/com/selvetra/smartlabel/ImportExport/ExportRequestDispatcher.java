/*
 * Turns the export dialog's choice into either a file export or a send to scales. Options 1 to 10
 * write formats of one scale type to a file on a background SwingWorker while a HandleProgressBar
 * is shown. Options 11 to 20 go to ActualTask through exportScaleFromUIWithInvoke, except 15,
 * which opens the WizardOptionScreen. Each export path first reads that type's formats from the
 * tree and shows a no-formats message when there are none. The handelPB field is shared by
 * processExportCommand, exportFileFromUI and the worker's done step, so it must be set before
 * exportFileFromUI runs.
 */
package com.selvetra.smartlabel.ImportExport;

import com.selvetra.smartlabel.FileOps.ScaleFileWriteOps;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartUtils;
import com.selvetra.smartlabel.communication.scaleConfiguration.MultipleScaleConfigDlg;
import com.selvetra.smartlabel.utils.HandleProgressBar;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.SwingWorker;

public class ExportRequestDispatcher 
{
    public List<Future<?>> sendList = new ArrayList<Future<?>>();
    public  static ExecutorService executor = Executors.newFixedThreadPool(5);
	private HandleProgressBar handelPB = null;
	boolean is_ok = false;
			
	public ExportRequestDispatcher()
	{
	
	}
	/**
	 * Options 8, 18 and any value outside the cases do nothing. Option 8 still creates a bar,
	 * which the finally block hides. Zero or negative values create no bar.
	 */
	public void processExportCommand()
	{
		handelPB = null;
		int option = ImportExportDlg.showExportDialog();
		// file exports (options 1 to 10) report through the progress bar
		if((option > 0) && (option <= 10))
		{	
		     handelPB = new HandleProgressBar (true,LangResource.getString("expFileData"));
		}
		try
		{
		// Example: option 2 maps to exportFileFromUI(4), while option 12 maps to
		// exportScaleFromUIWithInvoke(4). That call passes task 1 to ActualTask, which maps it
		// back to scale type 4.
		switch (option) 
		{
		    case 1:
		        exportFileFromUI(3);
		        break; 
		    case 2:
        		exportFileFromUI(4);
        		break;
		    case 3:
		    	exportFileFromUI(7);
        		break;
		    case 4:
		    	exportFileFromUI(8);
		        break;
		    case 5:
		    	exportFileFromUI(5);
		        break;
		    case 6:
		    	exportFileFromUI(10);
		        break;
		    case 7:
		    	exportFileFromUI(11);
		        break;
		    case 9:
		    	exportFileFromUI(9);
		        break;
		    case 10:
		    	exportFileFromUI(6);
		        break;	
		    case 11:
		    	exportScaleFromUIWithInvoke(3);
		    	break;
		    case 12:
		    	exportScaleFromUIWithInvoke(4);
		        break;
		    case 13:
		    	exportScaleFromUIWithInvoke(7);
		        break;
		    case 14:
		    	exportScaleFromUIWithInvoke (8);
		        break;	
		    case 15:
		    	exportToAdvancedScaleFromUI(5);
		        break;
		    case 16:
		    	exportScaleFromUIWithInvoke(10);
		        break;	
		    case 17:
		    	exportScaleFromUIWithInvoke(11);
		        break;
		    case 19:
		    	exportScaleFromUIWithInvoke(9);
		        break;		    	
		    case 20:
		    	exportScaleFromUIWithInvoke(6);
		        break;
		}
		}
		catch (Exception e) 
		{
			// Failures are logged, not shown to the user, and the finally block still hides the
			// bar.
			SmartLabelLog.getInstance().write(20, 30, e, "");
		}
		finally
		{
			// Only the bar's screen is hidden here. For file exports, the worker's done step
			// disposes handelPB.
			if (handelPB != null)
			{
				handelPB.pScreen.setVisible(false);
			}
			
		}
	}
	
	/**
	 * Handles embedded types 3, 4, 7 and 8, which exportSTFormatsToFile writes. An empty tree
	 * gives the noformateFound message.
	 */
	private void exportEmbeddedFileFromUI(int formatType)
	{
	    String displayStr = LabelFormatConstants.getScaleDisplayString(formatType);
	    LabelFormatBSI[] lformatBSIList = SmartUtils.getLabelFormatsFromTree(formatType);
	    if(lformatBSIList != null && lformatBSIList.length > 0)
	    {
	    	ScaleFileWriteOps.exportSTFormatsToFile(lformatBSIList,formatType);
	    }
	    else
	    {
	       	HandleUIMessge.showMessage(LangResource.getString("no") + " " +
	            		displayStr + " " +
	            	    LangResource.getString("noformateFound"),2);
	    }
	}
	
	/**
	 * Handles types 5, 10, 11 and 6. It differs from the embedded path only in the writer it calls
	 * and the message key.
	 */
	private void exportAdvancedScaleFileFromUI(int formatType)
	{
		String displayStr = LabelFormatConstants.getScaleDisplayString(formatType);
		LabelFormatBSI[] lformatBSIList = SmartUtils.getLabelFormatsFromTree(formatType);
	    if(lformatBSIList != null && lformatBSIList.length > 0)
	    {
	    	ScaleFileWriteOps.exportUCFormatsToFile(lformatBSIList,formatType);
	    }
	    else
	    {
	        HandleUIMessge.showMessage(LangResource.getString("no")
	            		+ " " + displayStr + " " + LangResource.getString("noLabelformateFound"),2);
	    }
	}
	
	/**
	 * Reached only for type 9, which is written through exportBasicFormatsToFile.
	 */
	private void exportBasicScaleFileFromUI(int formatType)
	{
		String displayStr = LabelFormatConstants.getScaleDisplayString(formatType);
		LabelFormatBSI[] lformatBSIList = SmartUtils.getLabelFormatsFromTree(formatType);
	    if(lformatBSIList != null && lformatBSIList.length > 0)
	    {
	    	ScaleFileWriteOps.exportBasicFormatsToFile(lformatBSIList, formatType);
	    }
	    else
	    {
	    	HandleUIMessge.showMessage(LangResource.getString("no")
	            		+ " " + displayStr + " " + LangResource.getString("noLabelformateFound"),2);
	    }	
	}
	
	/**
	 * The progress screen is created even when no formats exist, but in that case it is never
	 * shown. Example: type 10 calls ActualTask with task 4, which maps back to scale type 10 and
	 * the Impact exporter.
	 */
	private void exportScaleFromUIWithInvoke(int formatType)
	{
		
		ProgressScreenDgl pScreen = new ProgressScreenDgl();
		LabelFormatBSI[] lformatBSIList = SmartUtils.getLabelFormatsFromTree(formatType);
		if(lformatBSIList == null || lformatBSIList.length <= 0)
    	{
            HandleUIMessge.showMessage(LangResource.getString("no")
            		+ " " + LabelFormatConstants.getScaleDisplayString(formatType)
            		+ " " + LangResource.getString("noformateFound"),2);
    	}
	    	else
	    	{
		    	// Type 5 has no case here, because the dispatcher sends it to
		    	// exportToAdvancedScaleFromUI instead.
		    	switch(formatType)
		    	{
				    case 3:
			 	        ActualTask.invokeProcess(0, pScreen);
						break;
		    	    case 4:
						 ActualTask.invokeProcess(1, pScreen);
						break;
		    	    case 7:
		    	    	ActualTask.invokeProcess(2, pScreen);
						break;
		    	    case 8:
		    	    	ActualTask.invokeProcess(3, pScreen);
						break;
		    	    case 10:
		    	        ActualTask.invokeProcess(4, pScreen);
						break;
		    	    case 11:
		    	        ActualTask.invokeProcess(5, pScreen);
						break;
		    	    case 6:
		    	    	ActualTask.invokeProcess(7, pScreen);
						break;
		    	    case 9:
	    	    	    // Type 9 passes the progress screen to the multi-scale configuration
	    	    	    // dialog instead of ActualTask.
	    	    	    MultipleScaleConfigDlg.getInstance().showConfigurationDialog(false,
                            true, pScreen, 9);
						break;
		    	  }
		    	
		    	  // The screen is shown only after the task has started, so the task can already
		    	  // be reporting into it. For type 9 the screen is not shown here.
		    	  if (formatType != 9)
		    	  {
		    	      pScreen.setVisible(true);
		    	  }
	    	} 
	}
	
	
	/**
	 * Type 5 opens the export wizard with the formats already read, and the wizard does the
	 * sending.
	 */
	private void exportToAdvancedScaleFromUI(int formatType)
	{
	 	LabelFormatBSI[] lformatBSIList = SmartUtils.getLabelFormatsFromTree(formatType);
		if(lformatBSIList != null && lformatBSIList.length > 0)
	    {
	        WizardOptionScreen wizardScreen = new WizardOptionScreen(true,lformatBSIList,formatType);
	        wizardScreen.setVisible(true);
	    }
	    else
	    {
	    	HandleUIMessge.showMessage(LangResource.getString("no")
	    			+ " " + LabelFormatConstants.getScaleDisplayString(formatType) + " " + LangResource.getString("noLblTypeformateFound"),2);
	    }	
	}
	
    /**
     * handelPB is non-null here because every option that reaches this method lies between 1 and
     * 10. The worker is started before the bar is made visible, so the export runs while the bar
     * is up.
     */
    private void exportFileFromUI(int formatType) 
    {
		ExportFromUI exportTask = new ExportFromUI(formatType);
		exportTask.execute();
		handelPB.setVisible();
	}
    
    class ExportFromUI extends SwingWorker
	{
		int formatType;
		public ExportFromUI (int formatType)
		{
			 this.formatType = formatType;
		}
		
		/**
		 * Runs on a worker thread. A formatType outside the listed values does nothing and returns
		 * null.
		 */
		protected Object doInBackground() throws Exception 
		{
			if(formatType == 3)
			{
	           exportEmbeddedFileFromUI(3);
			}
			else if(formatType == 4)
			{
	           exportEmbeddedFileFromUI(4);
			}
			else if(formatType == 7)
			{
		    	exportEmbeddedFileFromUI(7);
			}
			else if(formatType == 8)
			{
		    	exportEmbeddedFileFromUI(8);
			}
			else if(formatType == 5)
			{
		        exportAdvancedScaleFileFromUI(5);
			}
			else if(formatType == 10)
			{
		        exportAdvancedScaleFileFromUI(10);
			}
			else if(formatType == 11)
			{
		    	exportAdvancedScaleFileFromUI(11);
			}
			else if(formatType == 6)
			{
		    	exportAdvancedScaleFileFromUI(6);
			}
			else if(formatType == 9)
			{
		    	exportBasicScaleFileFromUI(9);
			}		
		
			return null;
		}
		
		/**
		 * Called once the background work ends, whether it finished normally or threw, and
		 * releases the bar.
		 */
		public void done()
		{
			handelPB.dispose();
		}
	}
}
