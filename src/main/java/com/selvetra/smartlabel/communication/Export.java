/*
 * Sends an array of label format strings to one scale over Ethernet or a serial port on a
 * background thread, reporting progress in a dialog. doExport must run first: it picks the handler
 * from conDetails.isEthernet, then starts the thread whose run calls exportLabelFormats. That
 * method wakes the scale, sends the framed export command, sends each packet awaiting an ACK and
 * ends with EOT; a missing ACK throws ScaleIOException. run then closes the handler and records
 * the outcome under scale_id.
 */
package com.selvetra.smartlabel.communication;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.ImportExport.IScaleExporter;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.communication.eth.EthernetHandler;
import com.selvetra.smartlabel.communication.eth.EthernetSettings;
import com.selvetra.smartlabel.communication.serial.CommPortHandler;
import com.selvetra.smartlabel.communication.serial.CommPortSettings;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

import java.io.IOException;

public class Export implements Runnable, DataReceiveListener, IScaleExporter {

	private Thread exportThread = null;

	public ConnectionDetails conDetails = null;

	public EthernetSettings ethSettings = null;

	public EthernetHandler ethHandler = null;

	public CommPortSettings cSettings = null;

	public CommPortHandler commHandler = null;

	public ProgressScreenDgl pScreen = null;
	
	/**
	 * Key for the result in the ScaleConfigDetails selection map; stays 0 with the two-argument
	 * constructor.
	 */
	public int scale_id = 0;
	
	/**
	 * Set true only when exportLabelFormats returns without throwing; run stores it in the
	 * selection map.
	 */
	public boolean is_exportSuccess = false;
	
	private String[] labelData = null;

	public Export(ConnectionDetails conDetails, String[] labeldata) {
		this.conDetails = conDetails;
		labelData=labeldata;

	}
	public Export(ConnectionDetails conDetails, String[] labeldata, boolean bool, Integer key) {
		this.conDetails = conDetails;
		labelData=labeldata;
		// The Integer key is unboxed here, so a null key throws NullPointerException.
		this.scale_id = key;

	}
	public void doExport(ProgressScreenDgl pScreen) {
		this.pScreen = pScreen;
		if (conDetails.isEthernet) {
			ethSettings = conDetails.ethSettings;

			// Only the Ethernet handler gets this object as listener; the serial branch below
			// registers none.
			ethHandler = new EthernetHandler(conDetails, pScreen);

			// adds itself as the data receiver for the connection
			ethHandler.addDataReceiveListener(this);

		} else {
			cSettings = conDetails.commSettings;

			commHandler = new CommPortHandler(conDetails, pScreen);

		}
		// The thread starts only after the handler exists, since run and exportLabelFormats rely
		// on ethHandler or commHandler.
		exportThread = new Thread(this, "exportThread");
		exportThread.start();

	}

	public void run() {

		try {
			exportLabelFormats(labelData, pScreen);
			is_exportSuccess=true;
		} catch (IOException ioe) {
			// Every failure type shows the same message and hides and disposes the progress
			// dialog; only the log text differs.
			HandleUIMessge.showMessageFromKey("communicationFailed", 0);
			Logger.getInstance().log(5, 30, "IOExcep. in run() of export : "+ioe);
			pScreen.setVisible(false);
			pScreen.dispose();
		} catch (ScaleIOException sioe) {
			HandleUIMessge.showMessageFromKey("communicationFailed", 0);
			Logger.getInstance().log(5, 30, "ScaleIOExcep. in run() of export : "+sioe);
			pScreen.setVisible(false);
			pScreen.dispose();
		} catch (Exception e) { 
			HandleUIMessge.showMessageFromKey("communicationFailed", 0);
			Logger.getInstance().log(5, 30, "Excep. in run() of export : "+e);
			pScreen.setVisible(false);
			pScreen.dispose();
		} finally {
			// Closes whichever handler doExport created, whether the export succeeded or threw.
			if (conDetails.isEthernet) {
				ethHandler.closeConnection();
			} else {
				commHandler.closeConnection();
			}
		}
		// Runs after the finally block, so the map gets true on success and false after any caught
		// failure.
		ScaleConfigDetails.getInstance().getScaelSelectionMap().put(scale_id, is_exportSuccess);
	}

	/**
	 * Only logs; no reply is sent to the handler.
	 */
	public void updateData(DataReceiveEvent dre) throws Exception {

		Logger.getInstance().log (5, 30, "from updateData() of Export: ");

	}
	private void exportLabelFormats(String[] lformat, ProgressScreenDgl pScreen) throws Exception,
			IOException, ScaleIOException {

		String tempString = null;

		// Both branches follow the same steps; the serial one differs only in messages and an
		// extra log line before EOT.
		if (conDetails.isEthernet) {
			pScreen.setStatusAreaText(LangResource.getString("sendWakeup"));
			pScreen.setStatusLabel(LangResource.getString("prepare2Exp"));
			ethHandler.wakeUp();

			if (!ethHandler.getACK()) {
				pScreen.setStatusAreaText(LangResource
						.getString("wakeUpFailed"));
				throw new ScaleIOException(
						"Wake Up failed. Could not Connect to Scale.");
			}

			pScreen.setStatusAreaText(LangResource.getString("sendingExpCmd"));
			ethHandler.sendData(Framing.getCommandWithFrame(
					CommandSet.getExportCommand()).getBytes());

			if (!ethHandler.getACK()) {
				pScreen.setStatusAreaText(LangResource
						.getString("sendingCmdFail"));
				throw new ScaleIOException(
						"Command Send failed. Could not Connect to Scale.");
			}
			pScreen.setStatusAreaText(LangResource.getString("expStarted"));
			pScreen.setStatusLabel(LangResource.getString("expStarted"));
			// The maximum counts null entries too, yet only non-null entries increment progress;
			// setProgressToMaximum at the end fills the bar regardless. For {"A", null, "C"} the
			// maximum is 3, two packets go out and progress reaches 2 before being forced to 3.
			pScreen.setProgressMaximum(lformat.length);

			for (int i = 0; i < lformat.length; i++) {
				tempString = lformat[i];

				if (tempString != null) {
					String data = "";
					// Index 0 is framed with SOH and every later entry with STX; if element 0 is
					// null, no packet gets SOH.
					if (i == 0)
						data = Framing.getCommandWithSOH(tempString);
					else
						data = Framing.getCommandWithFrame(tempString);
					ethHandler.sendData(data.getBytes());

					if (!ethHandler.getACK()) {
						pScreen.setStatusAreaText(LangResource
								.getString("sendDataFail"));
						Logger.getInstance().log(5, 30, "Send Data Failed");
						throw new ScaleIOException("Send Data failed.");
					}
					pScreen.incrementProgressStatus();
					pScreen.setStatusAreaText(LangResource
							.getString("sendPacket")
							+ i);
					Logger.getInstance().log(5, 30, "Send SUCCESSFUL !!!");
				}
			}
			// The transfer ends with EOT; no ACK is checked for it here.
			ethHandler.sendEOT();
			pScreen.setStatusAreaText(LangResource
					.getString("lblformatExpSuccess"));
			pScreen.setStatusLabel(LangResource
					.getString("lblformatExpSuccess"));
		} else {
			pScreen.setStatusAreaText(LangResource.getString("sendWakeup"));
			pScreen.setStatusLabel(LangResource.getString("prepare2Exp"));
			commHandler.wakeUp();

			if (!commHandler.getACK()) {
				pScreen.setStatusAreaText(LangResource
						.getString("wakeUpFailed"));
				throw new ScaleIOException(
						"Wake Up failed. Could not Connect to Scale.");
			}
			pScreen.setStatusAreaText(LangResource.getString("sendingExpCmd"));
			commHandler.sendData(Framing.getCommandWithFrame(
					CommandSet.getExportCommand()).getBytes());

			if (!commHandler.getACK()) {
				pScreen.setStatusAreaText(LangResource
						.getString("sendingCmdFail"));
				throw new ScaleIOException(
						"Send command failed. Could not Connect to Scale.");
			}
			pScreen.setStatusAreaText(LangResource.getString("expStarted"));
			pScreen.setStatusLabel(LangResource.getString("expStarted"));
			pScreen.setProgressMaximum(lformat.length);

			for (int i = 0; i < lformat.length; i++) {
				tempString = lformat[i];

				if (tempString != null) {
					String data = "";
					if (i == 0)
						data = Framing.getCommandWithSOH(tempString);
					else
						data = Framing.getCommandWithFrame(tempString);
					commHandler.sendData(data.getBytes());

					if (!commHandler.getACK()) {
						pScreen.setStatusAreaText(LangResource
								.getString("sendDataFail"));
						Logger.getInstance().log(5, 30, "Send Data Failed");
						throw new ScaleIOException("Send Data failed.");
					}
					pScreen.incrementProgressStatus();
					pScreen.setStatusAreaText(LangResource
							.getString("sendPacket")
							+ i);
					Logger.getInstance().log(5, 30, "Send SUCCESSFUL !!!");
				}
			}
			Logger.getInstance().log(5, 30, "sending EOT after export");
			commHandler.sendEOT();
			pScreen.setStatusAreaText(LangResource
					.getString("lblformatExpSuccess"));
			pScreen.setStatusLabel(LangResource
					.getString("lblformatExpSuccess"));
		}
		// Reached only when no step threw, so the close operation changes only on success;
		// failures dispose the dialog in run instead.
		pScreen.setProgressToMaximum();
		pScreen.setDefaultCloseOperation(2);
    
	}

}
