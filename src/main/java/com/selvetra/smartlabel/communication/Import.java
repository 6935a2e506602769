package com.selvetra.smartlabel.communication;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FileOps.LabelFormatFileReader;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.ImportExport.IScaleImporter;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartUtils;
import com.selvetra.smartlabel.communication.eth.EthernetHandler;
import com.selvetra.smartlabel.communication.serial.CommPortHandler;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

import java.io.IOException;

/**
 * Reads label formats from a scale; after the import command is acknowledged, incoming packets
 * arrive through updateData.
 */
public class Import implements Runnable, DataReceiveListener, IScaleImporter {

	private Thread importThread = null;

	private ConnectionDetails conDetails = null;

	private IConnectionHandler connectionHandler = null;

	private ProgressScreenDgl pScreen = null;

	public Import(ConnectionDetails conDetails) {
		this.conDetails = conDetails;

	}

	public void doImport(ProgressScreenDgl pScreen) {
		this.pScreen = pScreen;
		if (conDetails.isEthernet) {
			connectionHandler = new EthernetHandler(conDetails, pScreen);
			connectionHandler.addDataReceiveListener(this);
		} else {
			connectionHandler = new CommPortHandler(conDetails, pScreen);
			connectionHandler.addDataReceiveListener(this);
		}
		importThread = new Thread(this, "importThread");
		importThread.start();

	}

	public void run() {

		// On success the handler stays open because its receive thread is still collecting data;
		// it is closed here only on failure.
		boolean letHandlerClose = false;
		try {
			uploadLabelData(pScreen);
			letHandlerClose = true;
		} catch (IOException ioe) {
			HandleUIMessge.showMessageFromKey("communicationFailed", 0);
			Logger.getInstance().log(5, 30, "IOExcep. in run() of Import : " + ioe);
			pScreen.setVisible(false);
			pScreen.dispose();
		} catch (ScaleIOException sioe) {
			HandleUIMessge.showMessageFromKey("communicationFailed", 0);
			Logger.getInstance().log(5, 30, "ScaleIOExcep. in run() of Import : " + sioe);
			pScreen.setVisible(false);
			pScreen.dispose();
		} catch (Exception e) {
			HandleUIMessge.showMessageFromKey("communicationFailed", 0);
			Logger.getInstance().log(5, 30, "Excep. in run() of Import : " + e);
			pScreen.setVisible(false);
			pScreen.dispose();
		}
		if (!letHandlerClose) {
			connectionHandler.closeConnection();
		}
	}

	public void updateData(DataReceiveEvent dre) throws Exception {

		// Acknowledges each received packet so the scale sends the next one.
		connectionHandler.sendAck();
	}

	/**
	 * Reads label format information from the selected scale. This method
	 * sends the command to the scale for reading the information and throws
	 * an exception if the scale does not acknowledge it.
	 * @param pScreen 
	 */
	public void uploadLabelData(ProgressScreenDgl pScreen) throws Exception, IOException,
			ScaleIOException {

		pScreen.setStatusAreaText(LangResource.getString("sendWakeup"));
		pScreen.setStatusLabel(LangResource.getString("prepare2Imp"));
		connectionHandler.wakeUp();

		if (!connectionHandler.getACK()) {
			pScreen.setStatusAreaText(LangResource.getString("wakeUpFailed"));
			throw new ScaleIOException(
					"Wake Up failed. Could not Connect to Scale.");
		}

		pScreen.setStatusAreaText(LangResource.getString("sendingImpCmd"));
		String data = Framing.getCommandWithFrame(CommandSet.getImportCommand());
		connectionHandler.sendData(data.getBytes());

		if (!connectionHandler.getACK()) {
			Logger.getInstance().log(5, 30, "Read label data failed");
			pScreen.setStatusAreaText(LangResource.getString("readLblfail"));
			throw new ScaleIOException("Read label data failed.");
		}
		pScreen.setStatusAreaText(LangResource.getString("impStarted"));
		pScreen.setStatusLabel(LangResource.getString("impStarted"));
		Logger.getInstance().log(5, 30, "Label read Command - Send SUCCESSFUL !!!");
		// wait for Data packet
		connectionHandler.setStopThread(false);
		connectionHandler.startThread();

	}

	/**
	 * Parses the label format data read from the scale and inserts it into
	 * the tree as embedded formats.
	 */
	public static void importLabelFormatsData(String label_formats, ProgressScreenDgl pScreen) {
		
		// The connection handlers end the data with the byte 26, which trim drops, so a scale with
		// no formats shows the message. Empty input does not return here; formatLabelFormatData
		// then returns null for it (null input makes length() throw, which is caught there), and
		// the progress window is closed.
		if (label_formats == null || label_formats.trim().length() <= 0) {
			HandleUIMessge.showMessageFromKey("noEmbbLF2Imp", 2);
		}
		label_formats = formatLabelFormatData(label_formats);
		if (label_formats == null) {
			pScreen.dispose();
			return;
		}
		LabelFormatFileReader lffReader = new LabelFormatFileReader();
		lffReader.setHuffDecodedBytes(label_formats.getBytes());
		lffReader.parse();
		SmartLabelCategoryNode node = SmartUtils
				.getEmbeddedFormatsAsDirectory(
						lffReader.getLabelFormatFileObject(), SmartUtils.getTimeStamp());
		SmartUtils.insertNodeIntoTree(node); 
		pScreen.setProgressToMaximum();
		pScreen.setStatusAreaText(LangResource.getString("impCompleted"));
		pScreen.setStatusLabel(LangResource.getString("impCompleted"));
		HandleUIMessge.showMessageFromKey("lblformatImpSuccess", 1);
		pScreen.setDefaultCloseOperation(2);
	}

	/**
	 * The first three chars name the scale family; e.g. "FL3..." maps to type 4, and unknown
	 * prefixes use type 0. The rest is stripped of SOH/STX, and each ETX plus its following
	 * checksum char becomes CRLF.
	 */
	private static String formatLabelFormatData(String labelData) {
		String labelFormatString = null;
		try {
			if (labelData.length() < 3)
				return labelFormatString;
			labelFormatString = "";
			for (int i = 0; i < 3; i++) {
				char ch = labelData.charAt(i);
				labelFormatString += ch;
			}
			int scaleType = 0;
			if (labelFormatString.equalsIgnoreCase("FL2"))
				scaleType = 3;
			if (labelFormatString.equalsIgnoreCase("FL3"))
				scaleType = 4;
			if (labelFormatString.equalsIgnoreCase("FL4"))
				scaleType = 7;
			if (labelFormatString.equalsIgnoreCase("FL5"))
				scaleType = 8;
			labelFormatString = LabelFormatConstants
					.getScaleVersionString(scaleType);
			char stx = Framing.STX;
			char etx = Framing.ETX;
			char soh = Framing.SOH;
			String CrLf = "\r\n";
			for (int i = 3; i < labelData.length(); i++) {
				char ch = labelData.charAt(i);
				if (ch == soh || ch == stx)
					continue;
				else if (ch == etx) {
					// skip the check sum following ETX
					i++;
					labelFormatString += CrLf;
				} else {
					labelFormatString += ch;
				}
			}
		} catch (Exception exp) {
			// On an exception the partial string built so far is returned, not null.
			exp.printStackTrace();
		}
		return labelFormatString;
	}

	/**
	 * Removes the information of start and stop delimiters and check sums from
	 * the packets received from the scale. If the received packet starts with
	 * SOH, then the method returns "FL1LB".
	 * 
	 * @param tempString
	 *            Packet received from the scale.
	 * @return Returns a subset of the packet.
	 */

	private static String getDeFramedPacketString(String tempString) {

		byte etx[] = { 3 };
		byte soh[] = { 1 };
		int etx_idx;

		String etx_str = new String(etx);
		String soh_str = new String(soh);

		if (tempString.startsWith(soh_str)) {
			return "FL1LB";
		} else {
			etx_idx = tempString.indexOf(etx_str);

			// Removes the leading frame char and the trailing ETX and checksum, e.g.
			// STX+"AB"+ETX+cs gives "AB".
			if (etx_idx != -1 && tempString.length() >= 2) {
				tempString = tempString.substring(1);
				tempString = tempString.substring(0, (tempString.length() - 2));
			}
			return tempString;
		}
	}
}
