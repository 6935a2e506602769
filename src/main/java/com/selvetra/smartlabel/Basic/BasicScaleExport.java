/*
 * Sends one label payload to a scale over TCP and records whether the scale replied with the
 * expected acknowledgement. run() calls exportBasicLabelFormats, which connects using the Ethernet
 * settings in conDetails, writes labelData as UTF-8, reads one reply line and compares it with
 * exportSuccessResponse. Any exception clears is_exportSuccess. run() then stores the flag in the
 * shared ScaleConfigDetails selection map under scale_id.
 */
package com.selvetra.smartlabel.Basic;

import com.selvetra.smartlabel.ImportExport.IScaleExporter;
import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.DataReceiveEvent;
import com.selvetra.smartlabel.communication.DataReceiveListener;
import com.selvetra.smartlabel.communication.ScaleConfigDetails;
import com.selvetra.smartlabel.communication.eth.EthernetHandler;
import com.selvetra.smartlabel.communication.eth.EthernetSettings;
import com.selvetra.smartlabel.communication.serial.CommPortHandler;
import com.selvetra.smartlabel.communication.serial.CommPortSettings;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class BasicScaleExport implements Runnable, DataReceiveListener, IScaleExporter {
	private Thread exportThread = null;
	public ConnectionDetails conDetails = null;
	public EthernetSettings ethSettings = null;
	public EthernetHandler ethHandler = null;
	public CommPortSettings cSettings = null;
	public CommPortHandler commHandler = null;
	public ProgressScreenDgl pScreen = null;
	public int scale_id = 0;
	public boolean is_exportSuccess = false;

	private String labelData = null;
	/**
	 * A reply counts as success only when its trimmed first line equals this string exactly; any
	 * other reply is logged.
	 */
	private String exportSuccessResponse = "<Message><ARTSCommonHeader MessageType=\"Response\"/></Message>";

	/**
	 * keyVal is unboxed into scale_id, so a null keyVal throws NullPointerException here.
	 */
	public BasicScaleExport(ConnectionDetails conDetails, String data, Integer keyVal) {
		this.conDetails = conDetails;
		labelData = data;
		scale_id = keyVal;
	}

	public void doExport(ProgressScreenDgl pScreen) {

	}

	public void updateData(DataReceiveEvent dre) throws Exception {

	}

	public void run() {
		try {
			exportBasicLabelFormats();
		} catch (UnknownHostException e) {
			is_exportSuccess = false;
			SmartLabelLog.getInstance().write(30,
					30, e, "");
		} catch (IOException e) {
			is_exportSuccess = false;
			SmartLabelLog.getInstance().write(30,
					30, e, "");
		} catch (Exception e) {
			is_exportSuccess = false;
			SmartLabelLog.getInstance().write(30,
					30, e, "");
		}
		// This put comes after all the catches, so scale_id's entry is written on success and on
		// failure alike, with false after any exception.
		ScaleConfigDetails.getInstance().getScaelSelectionMap()
				.put(scale_id, is_exportSuccess);
	}

	private void exportBasicLabelFormats() throws UnknownHostException, IOException, SocketTimeoutException {
		// The flag is reset first so that a reused instance cannot report an earlier success.
		is_exportSuccess = false;
		Socket socket = new Socket(conDetails.ethSettings.getIPAddress(), conDetails.ethSettings.getPort());
		try {
			// With this 5000 ms read timeout, readLine throws SocketTimeoutException if no reply
			// arrives within 5 seconds, and run() records a failure.
			socket.setSoTimeout(5000);
			byte[] data = labelData.getBytes("UTF-8");
			socket.getOutputStream().write(data, 0, data.length);
			socket.getOutputStream().flush();
			InputStream is = socket.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			// If the peer closes the connection before sending a line, readLine returns null and
			// the trim below throws; run() catches this as a failure.
			String response = br.readLine();

			if (response.trim().equals(exportSuccessResponse)) {
				is_exportSuccess = true;
			} else {
				SmartLabelLog.getInstance().writeLogMessage(
						20,
						30, response.trim());
			}
		} finally {
			// Closing in finally releases the socket and its streams on both the success path and
			// the exception path.
			socket.close();
		}
	}
}
