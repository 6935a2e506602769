/*
 * Chooses a preview by numeric format type: 5 opens UCPrintPreview, 6, 10 and 11 open
 * ImpactPrintPreview, and 9 opens the shared ItemInfoDialog. Any other type does nothing.
 * printPreviewAllowedForFormatType accepts exactly these five types.
 */
package com.selvetra.smartlabel.PrintPreview;

import com.selvetra.smartlabel.LabelFormatBSI;

public class PrintPreview 
{

	/********************************************************************************
	*		DATA MEMBERS:
	********************************************************************************
	*/
    private int width_idx;
    private int format_Type;
   	/**
   	 * True only while an ImpactPrintPreview is being shown. It is reset only on a normal return,
   	 * so an exception from the preview leaves it true.
   	 */
   	public static boolean isImpactPrintPreviewCall = false;
    
    /********************************************************************************
     * name: PrintPreview
     ********************************************************************************
     */    
    public PrintPreview(int widthIndex, int formatType) 
    {
        width_idx = widthIndex;
        format_Type = formatType;
    }

    /********************************************************************************
     * name: showPrintPreview
     * processing: opens the preview matching the label format type
     ********************************************************************************
     */    
    public void showPrintPreview(LabelFormatBSI printPreviewLblFmtBSI)
    {
    
    	if (format_Type == 5) 
    	{
            UCPrintPreview printPreview = new UCPrintPreview(width_idx);
            printPreview.showPrintPreview(printPreviewLblFmtBSI);
        } 
    	else if ((format_Type == 10) 
    					|| (format_Type == 11) 
    					|| (format_Type == 6))
    	{	
    		isImpactPrintPreviewCall = true;
    		ImpactPrintPreview printPreview = new ImpactPrintPreview(width_idx, format_Type);
    		printPreview.showPrintPreview(printPreviewLblFmtBSI);
    		isImpactPrintPreviewCall = false;
        }
    	else if (format_Type == 9)
    	{
    		// Type 9 ignores the width index and label here; the dialog gathers its own PLU and
    		// department input.
    		ItemInfoDialog.getInstance().setVisible(true);
    	}
    }    
    
    public static boolean printPreviewAllowedForFormatType(int formatType)
    {
    	// By De Morgan's law, this is true exactly when formatType is 5, 6, 9, 10 or 11; for
    	// example, 7 gives false.
    	return !((formatType != 5)
    					&& (formatType != 9)
    					&& (formatType != 10)
    					&& (formatType != 11)
    					&& (formatType != 6));
    }
}
