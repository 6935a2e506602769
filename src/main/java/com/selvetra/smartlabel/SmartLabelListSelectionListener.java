/*
 * Fills the front panel's programmable text entry when a list selection changes, but only while
 * the programmable text tab is selected. The text for the selected index is read from the current
 * format and, when not blank, is translated through the "pt." language keys.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;

import java.util.MissingResourceException;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SmartLabelListSelectionListener 
        implements ListSelectionListener {

    /**
     * @param lse ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent lse) {
        // processing the programmableTextTable
        SmartLabelFrontPanel theFrontPanel = SmartLabelApp.slFrontPanel;
        if (theFrontPanel.isProgrammableTextTabSelected()) {
            int selectedIdx = theFrontPanel.getProgrammableTextIndex();
            // With no selection the index is negative, for example -1. It is then treated as the
            // first row, and the 0 is written back so the panel agrees.
            if (selectedIdx < 0) {
                selectedIdx = 0;
                theFrontPanel.setProgrammableTextIndex(selectedIdx);
            }
            //use the selectedIndex to get the S.T. String for this
            String pText = LabelFieldPgmText
                    .getProgrammableTextStringFromSelectedFormat(selectedIdx);         
            // Null and the underscore placeholder are both shown as empty.
            if(pText == null || pText.equals("__________________________________"))
            	pText = "";
            try{   
            	
            	// A non-blank value such as ABC is shown as the resource for the key pt.ABC, and
            	// if that key is missing the catch shows ABC itself. Blank values skip the lookup
            	// and are shown as they are.
            	if(! pText.trim().equals("")){
            		theFrontPanel.setProgrammableTextEntry(LangResource.getString("pt."+pText));
            	}else
            		theFrontPanel.setProgrammableTextEntry(pText);
            	
            }catch(MissingResourceException me){
                theFrontPanel.setProgrammableTextEntry(pText);
            }
        }
    }

}
