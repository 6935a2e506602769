/*
 * Holds how to reach one scale: an address, an Ethernet-or-serial flag with its settings, and a
 * transaction timeout. Each constructor sets isEthernet and fills only the matching settings
 * object, leaving the other null. getInstance caches the first result from ScaleConfigDetails in a
 * shared static field.
 */
package com.selvetra.smartlabel.communication;

import com.selvetra.smartlabel.communication.eth.EthernetSettings;
import com.selvetra.smartlabel.communication.serial.CommPortSettings;

import java.io.Serializable;

public class ConnectionDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	// the value for scaleAddress will be 0 by default
	public int scaleAddress;

	public boolean isEthernet;

	public EthernetSettings ethSettings;

	public CommPortSettings commSettings;

	public int transactionTimeout = 3000;

	private String DEFAULT_IP = "127.0.0.1";
	private int DEFAULT_PORT = 2305;
	
	public static ConnectionDetails cdetails = null;
	/**
	 * Defaults to Ethernet at the loopback address on port 2305, scale address 0.
	 */
	public ConnectionDetails() {
		this.scaleAddress = 0;
		this.isEthernet = true;
		ethSettings = new EthernetSettings();
		this.ethSettings.setPort(DEFAULT_PORT);
		this.ethSettings.setIPAddress(DEFAULT_IP);
	}

	public ConnectionDetails(int scaleAddress, EthernetSettings ethSettings) {
		this.scaleAddress = scaleAddress;
		this.isEthernet = true;
		this.ethSettings = ethSettings;
	}

	public ConnectionDetails(int scaleAddress, CommPortSettings commSettings) {
		this.scaleAddress = scaleAddress;
		this.isEthernet = false;
		this.commSettings = commSettings;
	}
	
	public static ConnectionDetails getInstance() {
		
		// Once cached, later changes in ScaleConfigDetails are not picked up unless cdetails is
		// reset to null.
		if (cdetails == null)
			cdetails = ScaleConfigDetails.getInstance().getConnectionDetails();
				
			return cdetails;
	}

}
