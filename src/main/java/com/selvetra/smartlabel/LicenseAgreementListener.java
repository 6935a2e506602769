package com.selvetra.smartlabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//	This class opens the EULA Window, passes the action performed 
//	by the link selected as a parameter to a constructor before opening the 
//  EULA Box.
public class LicenseAgreementListener implements ActionListener {
	/**
	 * The action command of the event is handed to the EULA window, so each link opens its own
	 * text.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Open the EULA Box passing a parameter
		new EULAWindow(e.getActionCommand()); 
	}
}
