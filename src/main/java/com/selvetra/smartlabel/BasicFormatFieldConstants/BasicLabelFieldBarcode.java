/*
 * Turns a barcode component into a label field: a new component receives the trimmed barcode ID,
 * the definition and the source's presented-name entries, and that copy is wrapped in a
 * LabelFieldBSI with the fixed numbers 300 and 70.
 */
package com.selvetra.smartlabel.BasicFormatFieldConstants;

import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.BarcodeField;
import com.selvetra.smartlabel.LabelFieldBSI;

public class BasicLabelFieldBarcode 
{
	public static LabelFieldBSI getBarcodeBSIFrom(Component component) {
		Component newComp = new Component();
		BarcodeField barcode = new BarcodeField();
		barcode.setBarcodeID(component.getBarcodeField().getBarcodeID().trim());
		barcode.setDefinition(component.getBarcodeField().getDefinition());
		newComp.setBarcodeField(barcode);
		for (int i = 0; i < component.getPresentedName().size(); i++) {
			newComp.getPresentedName().add(component.getPresentedName().get(i));
		}		
		// The ID passed here is read from the source untrimmed, so it can differ from the trimmed
		// ID held in the copy.
		LabelFieldBSI barcodeField = new LabelFieldBSI(newComp, 300L, 70L, component.getBarcodeField().getBarcodeID(),
				component.getBarcodeField().getDefinition(), 0, 0);
		return barcodeField;		
	}		
}
