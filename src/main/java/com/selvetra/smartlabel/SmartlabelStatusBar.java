package com.selvetra.smartlabel;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.security.SWKey;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 
 * This Class will be responsible for status bar operation, showing the license information.
 */

public class SmartlabelStatusBar extends JPanel {
	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Built during field initialisation, so the license key is queried whenever a status bar is
	 * constructed.
	 */
	public JLabel licenseInfoLbl = new JLabel(getLicenseDetails());
	public static SmartlabelStatusBar statusBar = null;
	
	/**
	 * Constructor. Sets the various properties of its child components.
	 */
	public SmartlabelStatusBar(){
	licenseInfoLbl.setName("remainingDayslbl");
	licenseInfoLbl.setForeground(Color.BLUE);
	
	FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
	setLayout(flowLayout);
	
	// A little white space.
	add(new JLabel("  "));
	add(licenseInfoLbl);

	}
	
	/**
	 * Gets the instance of the StatusBar
	 * @return the instance of StatusBar.
	 */
	public static SmartlabelStatusBar getInstance() {
		if (statusBar == null)
			statusBar = new SmartlabelStatusBar();
		return statusBar;
	}

	/**
	 * Gets the license info label.
	 * @return
	 * 	License info label.
	 */
	public JLabel getLicenseInfoLbl() {
		return licenseInfoLbl;
	}

	/**
	 * Sets the license info label.
	 * @param remainingDayslbl
	 * 	the new license info label.
	 */
	public void setLicenseInfoLbl(JLabel remainingDayslbl) {
		this.licenseInfoLbl = remainingDayslbl;
	}
	
	/**
	 * Returns license information to be displayed at status bar.
	 * @return
	 * 	String containing license details.
	 */
	public String getLicenseDetails(){
		String licenseDetails = "";
		try {
		SWKey key = SWKey.getInstance();
		
		long daysLeft = key.daysLeft();
		
		if (SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF")) {
			licenseDetails = "Free License";
		}
		else if (key.isDemo()) {
			licenseDetails = SmartLabel.SL_VersionString + " " + LangResource.getString("askToRegister_1") + " '" + LangResource.getString("demo") + "' "
					+ LangResource.getString("askToRegister_2");
		} else if (key.isLicensed()) {
			if(key.isClockReset()){
				licenseDetails = SmartLabel.SL_VersionString + " " + LangResource.getString("askToRegister_1") + " '" + LangResource.getString("restricted") + "' "
						+ LangResource.getString("askToRegister_2") +" ";
				
				daysLeft=-1L;// no days-left text
			}
			else{
				licenseDetails = SmartLabel.SL_VersionString + " " + LangResource.getString("askToRegister_1") + " '" + LangResource.getString("fullLicense") + "' "
						+ LangResource.getString("askToRegister_2") +" ";
			}
		} else {
			licenseDetails = SmartLabel.SL_VersionString + " " + LangResource.getString("askToRegister_1") + " '" + LangResource.getString("restricted") + "' "
					+ LangResource.getString("askToRegister_2") +".";
			daysLeft=-1L;// no days-left text
		}
		
		if (daysLeft >= 0 && !SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF")) {
			licenseDetails = licenseDetails + " " + LangResource.getString("askToRegister_3") + " " + daysLeft + " " + LangResource.getString("askToRegister_4");
		}
		} catch (Exception e) {
			handleException(20, e, "SmartlabelStatusBar:getLicenseDetails" + e.getMessage());
		}
		return licenseDetails;
	}
	
	/**
	 * Handling the Exception.
	 * @param levelError
	 * 	log level.
	 * @param exception
	 * 	the exception to log.
	 * @param className
	 * 	prefix for the log message.
	 */
	public static void handleException(int levelError, Throwable exception, String className) {
		Logger.getInstance().log(levelError, 40, className + ": " + exception.getMessage());
	}
	
	/**
	 * This method updates the text on status bar.
	 */
	public void updateLicenseStatus(){
		
		String licenseStatus = SmartlabelStatusBar.getInstance().getLicenseDetails();
		SmartlabelStatusBar.getInstance().getLicenseInfoLbl().setText(licenseStatus);
		SmartlabelStatusBar.getInstance().revalidate();
	
	}
}
