/*
 * Opens the scale configuration dialog for the current format type, passing on whether serial
 * connections are allowed.
 */
package com.selvetra.smartlabel.communication;

import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.communication.scaleConfiguration.MultipleScaleConfigDlg;
import com.selvetra.smartlabel.communication.scaleConfiguration.ScaleConfigDlg;

public class NetConfigRequestHandler {
	public static void handeNetConfigRequest(boolean isAllowSerial) {
		// Format type 9 uses the shared multiple-scale dialog; every other type uses the
		// single-scale one.
		if (SmartLabelApp.currentFormatType == 9){
			MultipleScaleConfigDlg.getInstance().showConfigurationDialog(
					isAllowSerial, false, null, SmartLabelApp.currentFormatType);
		}else{
			ScaleConfigDlg.showConfigurationDialog(isAllowSerial);
			
		}
	}
}
