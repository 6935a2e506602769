package com.selvetra.smartlabel.communication.serial;

import java.io.Serializable;

/**
 * This class holds the serial port connection data.
 */
public class CommPortSettings implements Serializable {

	/**
	 * Changing this id makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	// Name of the port, e.g. COM1 or a device path such as /dev/ttyS0.
	public String portId;
	/**
	 * The defaults match items of the dialog's lists: 9600 baud, 8 data bits, 1 stop bit, no
	 * parity.
	 */
	public int baudRate = 9600;
	public int dataBits = 8;
	// 1, 1.5 or 2
	public float stopBits = 1;
	// "None", "Even" or "Odd"
	public String parity = "None";

	public CommPortSettings() {
	}

	public CommPortSettings(String portId, int baudRate, int dataBits, float stopBits, String parity) {
		this.portId = portId;
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
	}
}
