/*
 * Runs one scale import or export job off the calling thread. invokeProcess starts a worker whose
 * construct step builds an ActualTask, and the constructor does all the work. It maps the task
 * constant to a scale type, then passes the progress screen to exportFormatsToScale or
 * importFormatsFromScale. Types 10, 11 and 6 go through the Impact exporter or importer, and the
 * screen title shows the scale address. Other types go through the generic Export or Import
 * classes. The progress screen is shared with the caller, which shows it after invokeProcess
 * returns; it is disposed here on the early-exit paths and when an import fails.
 */
package com.selvetra.smartlabel.ImportExport;

import com.selvetra.smartlabel.FileOps.LabelFormatFileObject;
import com.selvetra.smartlabel.FileOps.LabelFormatFileWriter;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.Impact.ImpactScaleExport;
import com.selvetra.smartlabel.Impact.ImpactScaleImport;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartUtils;
import com.selvetra.smartlabel.SwingWorker;
import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.Export;
import com.selvetra.smartlabel.communication.Import;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

public class ActualTask
{
	/*
	 * Begin ActualTaskConstants
	 */
	public static final int UCST_EXPORT_EMBEDDEDFL2TOSCALE = 0;
	public static final int UCST_EXPORT_EMBEDDEDFL3TOSCALE = 1;
	public static final int UCST_EXPORT_EMBEDDEDFL4TOSCALE = 2;
	public static final int UCST_EXPORT_EMBEDDEDFL5TOSCALE = 3;
	public static final int UCST_EXPORT_IMPACTTOSCALE = 4;
	public static final int UCST_EXPORT_IMPACTV101TOSCALE = 5;
	/**
	 * The numbering skips 6 for exports and 16 for imports. Those values, like any other unlisted
	 * value, reach the constructor's default branch and show the unsupported-task message.
	 */
	public static final int UCST_EXPORT_IMPACTV103TOSCALE = 7;
	/**
	 * Each import constant is its export counterpart plus 10, for example export 7 and import 17.
	 */
	public static final int UCST_IMPORT_EMBEDDEDFL2FROMSCALE = 10;
	public static final int UCST_IMPORT_EMBEDDEDFL3FROMSCALE = 11;
	public static final int UCST_IMPORT_EMBEDDEDFL4FROMSCALE = 12;
	public static final int UCST_IMPORT_EMBEDDEDFL5FROMSCALE = 13;
	public static final int UCST_IMPORT_IMPACTFROMSCALE = 14;
	public static final int UCST_IMPORT_IMPACTV101FROMSCALE = 15;
	public static final int UCST_IMPORT_IMPACTV103FROMSCALE = 17;
	/*
	 * End ActualTaskConstants
	 */
	
	public static void invokeProcess(final int sel_option, final ProgressScreenDgl sel_pScreen)
    {
		final int option = sel_option;
		final ProgressScreenDgl pScreen = sel_pScreen;

		// The task object is built inside construct, so the whole import or export, which runs in
		// the constructor, happens on the worker's thread rather than the caller's. The caller
		// gets no handle to the result.
		SwingWorker worker = new SwingWorker()
		{
		public Object construct()
		        {
		            return new ActualTask(option, pScreen);
		        }
		    };
		    // start returns at once, so callers show the progress screen afterwards and the job
		    // reports into it.
		    worker.start();
    }
	
	/*
	 * Constructor
	 * Maps the task option to a scale type and runs the export or import
	 */
	private  ActualTask(int option, ProgressScreenDgl pScreen)
	{
            // A value of -1 with both flags false marks an unknown option. Example: option 5 sets
            // scaleType 11 and doExport, so exportFormatsToScale(pScreen, 11) takes the Impact
            // branch.
            int scaleType = -1;
            boolean doExport = false;
            boolean doImport = false;
            switch(option)
            {
                case UCST_EXPORT_EMBEDDEDFL2TOSCALE:
                    scaleType = 3;
                    doExport = true;
                    break;
                case UCST_EXPORT_EMBEDDEDFL3TOSCALE:
                    scaleType = 4;
                    doExport = true;
                    break;
                case UCST_EXPORT_EMBEDDEDFL4TOSCALE:
                    scaleType = 7;
                    doExport = true;
                    break;
                case UCST_EXPORT_EMBEDDEDFL5TOSCALE:
                    scaleType = 8;
                    doExport = true;
                    break;
                case UCST_EXPORT_IMPACTTOSCALE:
                    scaleType = 10;
                    doExport = true;
                    break;
                case UCST_EXPORT_IMPACTV101TOSCALE:
                    scaleType = 11;
                    doExport = true;
                    break;
                case UCST_EXPORT_IMPACTV103TOSCALE:
                    scaleType = 6;
                    doExport = true;
                    break;
                // The four embedded import options all share scale type 8, so the constant passed
                // in makes no difference after this switch.
                case UCST_IMPORT_EMBEDDEDFL2FROMSCALE:
                case UCST_IMPORT_EMBEDDEDFL3FROMSCALE:
                case UCST_IMPORT_EMBEDDEDFL4FROMSCALE:
                case UCST_IMPORT_EMBEDDEDFL5FROMSCALE:
                    scaleType = 8;
                    doImport = true;
                    break;
                case UCST_IMPORT_IMPACTFROMSCALE:
                    scaleType = 10;
                    doImport = true;
                    break;
                case UCST_IMPORT_IMPACTV101FROMSCALE:
                    scaleType = 11;
                    doImport = true;
                    break;
                case UCST_IMPORT_IMPACTV103FROMSCALE:
                    scaleType = 6;
                    doImport = true;
                    break;
                default:
                    break;
            }
            // The switch sets at most one flag, so the export and import paths never both run.
            if(doExport)
            {
                exportFormatsToScale(pScreen,scaleType);
            }
            else
            {
                if(doImport)
                {
                    importFormatsFromScale(pScreen,scaleType);
                }
                else
                {
                    HandleUIMessge.showMessageFromKey("Unsupported Task",2);
                }
            }
    }
    /**
     * Connection settings from ConnectionDetails are required. When they are absent, the user is
     * told and the screen is disposed without importing anything.
     */
    private void importFormatsFromScale(ProgressScreenDgl pScreen,int scaleType)
    {
        try
        {
            ConnectionDetails cdetails = ConnectionDetails.getInstance();
            if(cdetails == null)
            {
                HandleUIMessge.showMessageFromKey("conPropNotFound",0);
                pScreen.dispose();
            }
            else
            {
                // Only the Impact importer takes the scale type; the generic Import gets just the
                // connection details.
                if((scaleType == 10) || (scaleType == 11) ||
                ( scaleType == 6 ))
                {
                    ImpactScaleImport imp = new ImpactScaleImport(cdetails,scaleType);
                    String Status_title = LangResource.getString("statusScreen");
                    // Without Ethernet settings the title stays the plain status text. With them,
                    // the title is that text followed by " - ", the IP address, ":" and the port.
                    if(cdetails.ethSettings != null)
                    {
                            Status_title += (" - " + cdetails.ethSettings.getIPAddress() + ":" +
                            cdetails.ethSettings.getPort());
                    }
                    pScreen.setTitle(Status_title);
                    imp.doImport(pScreen);
                }
                else
                {
	          Import imp = new Import(cdetails);
	          imp.doImport(pScreen);
                }

            }
        }
        catch(Exception exp)
        {
            // Any failure from either importer is only printed, and the screen is hidden and
            // disposed so it does not stay open.
            exp.printStackTrace();
            pScreen.setVisible(false);
            pScreen.dispose();
        }
    }
    
    /**
     * Formats of the given scale type are read from the tree. A null or empty list stops before
     * any connection lookup and shows a message that names the scale type.
     */
    private static void exportFormatsToScale(ProgressScreenDgl pScreen,int scaleType)
    {
    	LabelFormatBSI[] lformatBSIList = SmartUtils.getLabelFormatsFromTree(scaleType);
    	if(lformatBSIList == null || lformatBSIList.length <= 0)
    	{
    		String displayStr = LabelFormatConstants.getScaleDisplayString(scaleType);
            HandleUIMessge.showMessage(LangResource.getString("noEmbFormat_1") + " " +
            		displayStr + " " + LangResource.getString("noEmbFormat_2"),2);
            pScreen.dispose();
    	}
    	else
    	{
	    	// This check runs only after formats exist, so a missing connection setup is reported
	    	// only when there is something to send.
	    	ConnectionDetails cdetails = ConnectionDetails.getInstance();
	        if(cdetails == null)
	        {
	            HandleUIMessge.showMessageFromKey("conPropNotFound",1);
	            pScreen.dispose();
	        }
	        else
	        {
	            if((scaleType == 10) || (scaleType == 11) ||
	        			( scaleType == 6 ))
	            {
	                // The Impact exporter receives the whole format list plus the scale type and
	                // sends it itself.
	                ImpactScaleExport exp = new ImpactScaleExport(cdetails,lformatBSIList,scaleType);
	                String status_title = LangResource.getString("statusScreen");
                    if(cdetails.ethSettings != null)
                    {
                        status_title += (" - " + cdetails.ethSettings.getIPAddress() + ":" +
                            cdetails.ethSettings.getPort());
                    }
                    pScreen.setTitle(status_title);
	                exp.doExport(pScreen);
	            }
	            else
	            {
	                // Non-Impact types are written to label data through a format file object.
	                // When that object is null nothing is exported.
	                // The programmable texts written are those of the formats exported.
	                LabelFieldPgmText.setEmbeddedProgText(lformatBSIList[0].getPgmTextList());
	                LabelFormatFileObject lffObject = SmartUtils.getLabelFormatFileObject(lformatBSIList,scaleType);
	                if(lffObject != null)
	                {
                        // The version string for this scale type is set on the object before the
                        // writer is created from it.
                        lffObject.setVersionString(LabelFormatConstants.getScaleVersionString(scaleType));
	                    LabelFormatFileWriter lffWriter = new LabelFormatFileWriter(lffObject,"");
	                    // The label data is built for this scale type and handed to Export as one
	                    // array.
	                    String [] labelData = lffWriter.getLabelDataFromObject(scaleType);
	                    Export exp = new Export(cdetails,labelData);
	                    exp.doExport(pScreen);
	                }
	                else
	                {
	                    // The screen is closed here because no exporter will report into it.
	                    pScreen.setVisible(false);
	                    pScreen.dispose();
	                }
	            }	            
	        }
    	}
    }
}
