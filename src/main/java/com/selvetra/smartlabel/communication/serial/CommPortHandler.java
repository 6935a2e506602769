package com.selvetra.smartlabel.communication.serial;

import java.io.IOException;

import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.DataReceiveListener;
import com.selvetra.smartlabel.communication.IConnectionHandler;
import com.selvetra.smartlabel.communication.ScaleIOException;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

/**
 * The connection to an embedded scale over a serial port.
 */
public class CommPortHandler extends Thread implements IConnectionHandler {

	public CommPortHandler(ConnectionDetails connDetails, ProgressScreenDgl pScreen) {
		// SKELETON
	}

	public boolean closeConnection() {
		return false;
	}

	public boolean sendData(byte[] data) throws IOException, ScaleIOException {
		return false;
	}

	public boolean sendAck() throws IOException, ScaleIOException {
		return false;
	}

	public byte[] getData(int numBytes) throws Exception, IOException, ScaleIOException {
		return new byte[0];
	}

	public boolean getACK() throws Exception, IOException, ScaleIOException {
		return false;
	}

	public void addDataReceiveListener(DataReceiveListener drl) {
	}

	public void wakeUp() throws IOException, Exception {
	}

	public void sendEOT() throws IOException, Exception, ScaleIOException {
	}

	public void startThread() {
	}

	public void setStopThread(boolean value) {
	}
}
