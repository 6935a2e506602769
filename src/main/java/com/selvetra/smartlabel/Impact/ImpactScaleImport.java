package com.selvetra.smartlabel.Impact;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FileOps.GenericXMLParser;
import com.selvetra.smartlabel.Impact.Comm.Authentication;
import com.selvetra.smartlabel.Impact.Comm.Packet;
import com.selvetra.smartlabel.ImportExport.IScaleImporter;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.DataReceiveEvent;
import com.selvetra.smartlabel.communication.DataReceiveListener;
import com.selvetra.smartlabel.communication.Framing;
import com.selvetra.smartlabel.communication.IConnectionHandler;
import com.selvetra.smartlabel.communication.NACK_Reason;
import com.selvetra.smartlabel.communication.ScaleIOException;
import com.selvetra.smartlabel.communication.eth.EthernetHandler;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.utils.FormatGraphicsFileHandler;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ImpactScaleImport implements Runnable, DataReceiveListener, IScaleImporter {

	private Thread importThread = null;
	private ConnectionDetails conDetails = null;
	private IConnectionHandler connectionHandler = null;
	private ProgressScreenDgl pScreen = null;
	private static int FORMAT_TYPE;

	boolean isImport_success = true;

	public static final String fg_IMPORT_file_path = "res" + File.separator + "temp" + File.separator + "SL_Import.img";

	/**
	 * MAX_ETH_DATA_RECEIVED : These are the max bytes received by scale in one segment. 
	 * Actual segment sent from scale includes 6 additional bytes at the end of each packet.
	 */
	private final int MAX_ETH_DATA_RECEIVED = 5840;;
	private final int STX_ETX_LENGTH = 2;

	public ImpactScaleImport(ConnectionDetails connection,int formatType){
		this.conDetails = connection;

		GlobalValues.current_importing_scale = connection.ethSettings.getIPAddress();	

		// FORMAT_TYPE is static, so a later constructor call changes the format type for every
		// instance.
		FORMAT_TYPE = formatType;
	}


	public static void main(String[] args) {
		java.util.Properties props = SmartProperties.getAllProperties();

		try {
			Logger.createLogger( props );
		} catch (Exception exp) {
			System.err.println("Caught InstantiationException: " + exp.getMessage());
		}

		/** Call auth self tests */
		Authentication authentication = new Authentication(null);

		if (!authentication.test()) {
			com.mt.genx.util.Logger.getInstance().log(
					20, 40, "Auth Self tests failed.");
		}

		ConnectionDetails conn = ConnectionDetails.getInstance();
		conn.isEthernet = true;
		conn.ethSettings.setIPAddress("192.168.1.72");
		conn.ethSettings.setPort(2305);

		ImpactScaleImport importer = new ImpactScaleImport(conn,FORMAT_TYPE);
		importer.doImport(new ProgressScreenDgl());
	}

	public void doImport(ProgressScreenDgl pScreen){
		this.pScreen = pScreen;
		this.connectionHandler = new EthernetHandler(conDetails, this.pScreen);
		this.connectionHandler.addDataReceiveListener(this);

		importThread = new Thread(this, "importThread");
		importThread.start();
	}

	public Authentication auth = null;
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		importLabelsAndFG();
		// Runs even after a failed import, so the progress bar always ends full and the connection
		// always closes.
		pScreen.setProgressToMaximum();
		this.connectionHandler.closeConnection();

		pScreen.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	private void importLabelsAndFG() {
		try {
			isImport_success = true;
			importLabelFormats(pScreen);

		} catch(IOException ioe) {
			com.mt.genx.util.Logger.getInstance().log(5, 30,
					"IOExcep. in run() of Import : " + ioe);
		} catch(ScaleIOException sioe) {
			pScreen.setStatusAreaText(LangResource.getString("communicationFailed"));
			com.mt.genx.util.Logger.getInstance().log(5, 30,
					"ScaleIOExcep. in run() of Import : " + sioe);
		} catch (Exception e)  {
			com.mt.genx.util.Logger.getInstance().log(5, 30,
					"Excep. in run() of Import : " + e);
		}
	}

	/* (non-Javadoc)
	 * @see com.selvetra.smartlabel.communication.DataReceiveListener#updateData(com.selvetra.smartlabel.communication.DataReceiveEvent)
	 */
	public void updateData(DataReceiveEvent dre) throws Exception {
	}

	/**
	 * send a wakeup request, check for ack. then do an  authentication request and call importLabelFormats. handle ack responses
	 * and then send this data to dgl list importer
	 */
	public void importLabelFormats(ProgressScreenDgl pScreen) throws Exception, IOException, ScaleIOException { 

		// The scale must ACK the wakeup before authentication; a missing ACK throws and ends the
		// import.
		sendWakeup();

		requestAuth();
		StringBuffer lfdata = importLabelFormats();

		// Import the format graphics image file for format types 11 and 6
		if (FORMAT_TYPE == 11
				|| FORMAT_TYPE == 6) {
			requestAuth();
			byte[] fgData = importFormatGraphics();
			// A null or empty image result skips bitmap conversion without failing the label
			// format import.
			if (fgData != null && fgData.length > 0)
				importFGdata(fgData, pScreen);
		}

		// A null lfdata, meaning the scale had no labels, ends up in the "no label formats" branch
		// of importLabelFormatsData.
		importLabelFormatsData(lfdata, pScreen);

		// If import successful and if everything is fine, set the import completed message
		// Else nothing should be done here as import failure case is handled in importLabelFormatsData method
		if (isImport_success) {

			pScreen.setProgressToMaximum();
			HandleUIMessge.showMessageFromKey("lblformatImpSuccess", JOptionPane.INFORMATION_MESSAGE);

		}

		// Only cleared on normal completion; if an exception reaches importLabelsAndFG, the scale
		// address stays set.
		GlobalValues.current_importing_scale = null;
	}

	/*
	 * Import format graphics image file from ethernet scale and save it locally.
	 * Returns byte array of image file data if import success.
	 * Writes and reads the image file to a temp file location and then returns byte array data.
	 * Returns null if import failed.
	 */
	private byte[] importFormatGraphics() throws Exception, IOException, ScaleIOException{

		boolean isFile_created=false;
		byte[] fgData = null;
		//getting the formatted system time. This is used as id in requests.
		SimpleDateFormat sf = new SimpleDateFormat("ddMMyyyyHHmmss");
		String id = sf.format(new Date());

		//Sending request to create image file in the scale.
		pScreen.setStatusAreaText(LangResource.getString("fg.imgCreateRequest"));

		byte[] data = buildGraphicsFormatStartRequest(auth, id);

		this.connectionHandler.sendData(data);

		byte[] fileDataPacket = this.connectionHandler.getData(0);
		byte nackResponse = Packet.GetResponseFromPacket(pScreen, fileDataPacket);

		if (nackResponse != 0) {
			//We have a NACK packet, 0x45 and 0x46 are reported without returning early.
			if( nackResponse == (byte)0x45 || nackResponse == (byte)0x46 )	{
				pScreen.setStatusAreaText(LangResource.getString("fg.imgCreateFailed"));
			} else {
				pScreen.setStatusAreaText(LangResource.getString("fg.imgCreateFailed"));
				return fgData;
			}
		} else {
			// After a positive response, type 3 is the only packet type accepted at this point.
			if ( Packet.GetPacketType(fileDataPacket) != 3  ) {
				throw new ScaleIOException("Unknown packet type received: " + Packet.GetPacketType(fileDataPacket) + "Expecting: "+ 3);
			}

			//Now image file is created. Checking the status using status request
			isFile_created = checkIMGfileStatus(id);
			if (!isFile_created){

				pScreen.setStatusAreaText(LangResource.getString("fg.imgCreateFailed"));

				throw new ScaleIOException("Format graphics file is not created in the scale.");
			}
			fgData = 	getIMGfile(id);
		}
		return fgData;
	}


	/*
	 * Once file is created, call this method to fetch it from scale.
	 */
	private byte[] getIMGfile(String id)throws IOException, ScaleIOException, Exception {

		ArrayList<byte[]> fgDataList = new ArrayList<>();

		requestAuth();
		pScreen.setStatusAreaText(LangResource.getString("fg.importRequest"));

		byte[] data = buildGraphicsFormatSendRequest(auth, id);
		this.connectionHandler.sendData(data);

		byte[] fileDataPacket = this.connectionHandler.getData(0);
		byte nackResponse = Packet.GetResponseFromPacket(pScreen, fileDataPacket);

		if (nackResponse != 0) {
			//We have a NACK packet, 0x45 means that there are no format graphics
			//files. So we want to handle this condition specially.
			if( nackResponse == (byte)0x45 ) {
				pScreen.setStatusAreaText(LangResource.getString("fg.noFGfiles"));
			} else {
				pScreen.setStatusAreaText("ERROR:" + NACK_Reason.getReasonText(nackResponse));
				throw new ScaleIOException("Unknown packet type received on Import, expected .img File." + NACK_Reason.getReasonText(nackResponse));
			}
		}else	{
			Packet.PacketInfo pInfo = Packet.VerifyCommandPacket(pScreen, fileDataPacket);

			this.connectionHandler.sendData( Packet.buildAckResponse() );
			int dataLength = GetDataLengthFromLabelFormatPacket(pInfo.dataLength, fileDataPacket);
			String fileName = GetFormatNameFromLabelFormatPacket(pInfo.dataLength, fileDataPacket);
			pScreen.setStatusAreaText(LangResource.getString("fg.importing") + fileName);

			boolean finalPacket = false;
			while(!finalPacket){
				// Each read asks for the file length plus 4 header bytes and 2 framing bytes,
				// unlike the segment-based count used for label formats.
				fileDataPacket = this.connectionHandler.getData(dataLength+4+2);
				// A zero-length read ends the loop, but the packet type is still checked and an
				// ACK still sent for that empty read.
				if( fileDataPacket.length <= 0 ) finalPacket = true;
				byte packetType = Packet.GetPacketType(fileDataPacket);
				if(  (packetType != 2) &&
						(packetType != 1) 	) {
					pScreen.setStatusAreaText(LangResource.getString("unknownPacketOnImp"));
					throw new ScaleIOException("Unknown packet type received on Import.");
				}
				// Type 2 is the final data packet and type 1 an intermediate one; any other type
				// aborts the transfer with a ScaleIOException.
				if( packetType == 2 ){
					finalPacket = true;
				}
				//Sending ackn to the received packet.
				this.connectionHandler.sendData( Packet.buildAckResponse() );
				fgDataList.add(auth.decryptFGData(pScreen, fileDataPacket));
			}
		}
		byte[] fgdata = null;
		if ( fgDataList.size() > 0  ){
			File file = new File(fg_IMPORT_file_path);
			RandomAccessFile rw = 	new RandomAccessFile(fg_IMPORT_file_path,"rw");
			// drop data left over from an earlier, larger import
			rw.setLength(0);

			for (int i = 0; i < fgDataList.size(); i++) {
				rw.write(fgDataList.get(i));
			}

			rw.close();
			rw = 	new RandomAccessFile(fg_IMPORT_file_path,"r");
			// The file length is cast to int, so the whole image must fit in one byte array.
			fgdata =  new byte[ (int) rw.length()];
			rw.read(fgdata, 0, (int) rw.length());
			rw.close();
			return fgdata;
		}
		return fgdata;
	}

	/*
	 * check the status of the image file to create a warning message if any fail
	 * Return boolean value to call the sendRequest method to fetch the image file 
	 * from the scale.
	 */
	private boolean checkIMGfileStatus(String id) throws Exception, IOException, ScaleIOException {

		boolean isFile_created=false;
		int percentage = 0;
		while (!isFile_created){
			//Authenticate again before each status request
			auth = new Authentication(this.connectionHandler);
			auth.Authenticate(pScreen);

			//Checking the status using status request			
			byte[] data = buildGraphicsFormatStatusRequest(auth, id);

			this.connectionHandler.sendData(data);
			byte[] fileDataPacket = this.connectionHandler.getData(0);
			// The status reply is acknowledged before it is checked for a NACK.
			this.connectionHandler.sendData( Packet.buildAckResponse() );
			byte nackResponse = Packet.GetFGResponseFromPacket(pScreen, fileDataPacket);

			if( nackResponse != 0x00 ){

				pScreen.setStatusAreaText(LangResource.getString("fg.imgCreateFailed"));

				throw new ScaleIOException("ERROR: " + NACK_Reason.getReasonText(nackResponse));
			}

			// Only a type 3 packet carries a percentage; any other type leaves the last value, so
			// polling goes on.
			if ( Packet.GetPacketType(fileDataPacket) == 3  ) {
				
				percentage = Packet.getPCT(fileDataPacket, (byte) 3, pScreen);
				//update status in screen				
				if (percentage == 100){
					isFile_created = true;
				}
				pScreen.setStatusAreaText(LangResource.getString("fg.imgStatus") + " " + percentage + "%");

			}

			// Polling repeats every 500 ms until the scale reports 100%. There is no retry limit;
			// only a NACK or an exception ends the loop.
			if (percentage != 100){
				//Timeout for 1/2 second before checking the status again
				Thread.sleep(500);
			}

		}
		return isFile_created;
	}

	/**
	 * Sends a label format import request to the scale and reads the label format data packets.
	 * Returns the decrypted label format data, or null if the scale has no labels to import.

	 * @throws IOException
	 * @throws ScaleIOException
	 */
	private StringBuffer importLabelFormats() throws Exception, IOException, ScaleIOException {

		StringBuffer labelDataToImport = new StringBuffer();
		Writer writer = new OutputStreamWriter(new FileOutputStream( "res" + File.separator +"temp"+ File.separator +"temp_LF.xml"), "UTF-8");
		pScreen.setStatusAreaText(LangResource.getString("sendingImpCmd"));

		byte[] data = buildLabelImportRequest(auth);
		this.connectionHandler.sendData(data);

		byte[] fileDataPacket = this.connectionHandler.getData(0);
		byte nackResponse = Packet.GetResponseFromPacket(pScreen, fileDataPacket);

		if (nackResponse != 0) {
			//We have a NACK packet, 0x45 means that there are no labels
			//to import. So we want to handle this condition specially.
			if( nackResponse == (byte)0x45 )	{
				pScreen.setStatusAreaText(LangResource.getString("noLbl2Imp"));
				return null;
			} else	{
				pScreen.setStatusAreaText("ERROR:" + NACK_Reason.getReasonText(nackResponse));
				throw new ScaleIOException("ERROR:" + NACK_Reason.getReasonText(nackResponse));
			}
		} else

			if ( Packet.GetPacketType(fileDataPacket) != 0  ) {
				pScreen.setStatusAreaText(LangResource.getString("unknownPacketOnImpExpLI"));
				throw new ScaleIOException("Unknown packet type received on Import, expected label info.");
			}

		//Get the Label format Info packet.
		Packet.PacketInfo pInfo = Packet.VerifyCommandPacket(pScreen, fileDataPacket);

		this.connectionHandler.sendData( Packet.buildAckResponse() );

		int NO_OF_FULL_THRSHLD_PACKETS=0;
		int NO_OF_LESS_THRSHLD_PACKETS=0,tot_pckt_length=0;

		int dataLength = GetDataLengthFromLabelFormatPacket(pInfo.dataLength, fileDataPacket);
		String fileName = GetFormatNameFromLabelFormatPacket(pInfo.dataLength, fileDataPacket);
		pScreen.setStatusAreaText(LangResource.getString("impFrmScaleFormatFile") + fileName);

		boolean finalPacket = false;

		// Worked example: dataLength 12000 gives 2 full 5840-byte segments plus a 320-byte
		// remainder, so 12000 + 2*6 + 6 = 12018 bytes are expected in total.
		NO_OF_FULL_THRSHLD_PACKETS = dataLength/MAX_ETH_DATA_RECEIVED;
		NO_OF_LESS_THRSHLD_PACKETS = dataLength % MAX_ETH_DATA_RECEIVED;

		// A partial last segment carries its own 6 trailing bytes, like each full one.
		if(NO_OF_LESS_THRSHLD_PACKETS > 0 )	{

			/** <dataLength>+<no of thrshld packets>*6 + 6 = tot_packet_length(bytes to be read)*/
			tot_pckt_length = dataLength + (NO_OF_FULL_THRSHLD_PACKETS * 6)+(6);
		}else{

			/** <dataLength>+<no of thrshld packets>*6 = tot_packet_length(bytes to be read)*/
			tot_pckt_length = dataLength + (NO_OF_FULL_THRSHLD_PACKETS * 6);
		}
		while(!finalPacket){
			fileDataPacket = this.connectionHandler.getData(tot_pckt_length);
			// The expected byte count shrinks by each packet's length, so the next read asks only
			// for what is still outstanding.
			tot_pckt_length = tot_pckt_length-fileDataPacket.length;
			if( fileDataPacket.length <= 0 ) finalPacket = true;
			byte packetType = Packet.GetPacketType(fileDataPacket);
			if(  (packetType != 2) &&
					(packetType != 1) 	) {
				pScreen.setStatusAreaText(LangResource.getString("unknownPacketOnImp"));
				throw new ScaleIOException("Unknown packet type received on Import.");
			}
			if( packetType == 2 ){
				finalPacket = true;
			}
			//Sending ackn to the received packet.
			this.connectionHandler.sendData( Packet.buildAckResponse() );
			// Each packet is decrypted twice, once for the returned buffer and once for
			// temp_LF.xml, so both hold the same text.
			labelDataToImport.append(auth.decryptData(pScreen, fileDataPacket));
			writer.append(auth.decryptData(pScreen, fileDataPacket));
		}
		// One more read follows the final data packet; its content is discarded.
		fileDataPacket = this.connectionHandler.getData(0);
		writer.close();
		return labelDataToImport;
	}

	private void requestAuth() throws Exception, IOException, ScaleIOException {
		//Authentication
		pScreen.setStatusAreaText(LangResource.getString("startedAuth"));
		auth = new Authentication(this.connectionHandler);
		auth.Authenticate(pScreen);
		pScreen.setStatusAreaText(LangResource.getString("autSuccess"));
	}

	/**
	 * Sends the ethernet wake up to check when the first response is received from the scale. Make sure
	 * it is a valid ACK before continuing. 
	 * @throws IOException
	 * @throws ScaleIOException
	 */
	private void sendWakeup() throws IOException, Exception, ScaleIOException {
		pScreen.setStatusAreaText(LangResource.getString("sendWakeup"));
		pScreen.setStatusLabel(LangResource.getString("prepare2Imp"));
		this.connectionHandler.wakeUp();

		if (! this.connectionHandler.getACK()) {
			pScreen.setStatusAreaText(LangResource.getString("wakeUpFailed"));
			throw new ScaleIOException("Wake Up failed. Could not Connect to Scale.");
		}
	}

	private byte[] buildGraphicsFormatStatusRequest(Authentication auth, String id) {

		String cmd = String.valueOf(Framing.STX) + "SV<GetStatus><" + id + ">" + Framing.ETX;

		int length = cmd.length();

		byte[] command = new byte[length + 4];

		// Every request is the 4-byte header from FillHeaderInfo, followed by the STX-framed
		// command text, with flag 0x00.
		Packet.FillHeaderInfo(auth.GetVersion(), (byte)0x00, length, command);

		for (int index = 0; index < length; index++) {
			// Each char is cast straight to a byte, so command text and id must be single-byte
			// characters.
			command[index + 4] = (byte) cmd.charAt(index);
		}
		return command;
	}

	private byte[] buildLabelImportRequest(Authentication auth) {

		String cmd = String.valueOf(Framing.STX) + "SV<GetLabelFormat>" + Framing.ETX;

		int length = cmd.length();

		byte[] command = new byte[length + 4];

		Packet.FillHeaderInfo(auth.GetVersion(), (byte)0x00, length, command);

		for (int index = 0; index < length; index++) {
			command[index + 4] = (byte) cmd.charAt(index);
		}
		return command;
	}

	private byte[] buildGraphicsFormatStartRequest(Authentication auth, String id) {

		String cmd = String.valueOf(Framing.STX) + "SV<GetGraphicsFile><FormatGraphics.img><Labels><" + id + "><Start>" + Framing.ETX;

		int length = cmd.length();

		byte[] command = new byte[length + 4];

		Packet.FillHeaderInfo(auth.GetVersion(), (byte)0x00, length, command);

		for (int index = 0; index < length; index++) {
			command[index + 4] = (byte) cmd.charAt(index);
		}
		return command;
	}

	private byte[] buildGraphicsFormatSendRequest(Authentication auth, String id) {

		String cmd = String.valueOf(Framing.STX) + "SV<GetGraphicsFile><FormatGraphics.img><Labels><" + id + "><Send>" + Framing.ETX;

		int length = cmd.length();

		byte[] command = new byte[length + 4];

		Packet.FillHeaderInfo(auth.GetVersion(), (byte)0x00, length, command);

		for (int index = 0; index < length; index++) {
			command[index + 4] = (byte) cmd.charAt(index);
		}
		return command;
	}

	//command header \<STX>[SV] { Version(1byte)Flag(1byte)Reserved(2byte)} \<Data[Data-length-No.of-bytes(Follows)+LRC]>\<ETX> 
	private int GetDataLengthFromLabelFormatPacket( int length, byte packet[] ) {
		int lsbOffset1 = 4 + length - 5;
		int msbOffset1 = 4 + length - 4;
		int lsbOffset2 = 4 + length - 3;
		int msbOffset2 = 4 + length - 2;

		return Packet.GetLengthFromBytes(packet[lsbOffset1],packet[msbOffset1],
				packet[lsbOffset2],packet[msbOffset2]);
	}

	private String GetFormatNameFromLabelFormatPacket( int length, byte packet[] ) {
		//data starts after the 1 byte STX.
		int firstCharOffset = 5;
		// The name runs from just after STX (offset 5) up to the first length byte, so name and
		// length share the same data block.
		int lastCharOffset = 4 + length - 5;

		StringBuffer buff = new StringBuffer();
		for(int index = firstCharOffset; index < lastCharOffset; index++) {
			buff.append((char)(packet[index] & 0xFF));
		}

		return buff.toString();
	}

	/**
	 * Writes the label formats to temp_LF.xml file and then parses it
	 * to extract the formats. Once parsed, adds the formats to the selected
	 * node of the current tree.
	 * @param label_formats
	 * @param pScreen 
	 */
	private void importLabelFormatsData(StringBuffer label_formats,ProgressScreenDgl pScreen) throws Exception {
		// Both null and an empty buffer show the no-formats message and mark the import as failed.
		if( label_formats!=null && label_formats.length()>0 ){
			File file = new File( "res"+File.separator+"temp"+File.separator+"temp_LF.xml");

			try {

				if(!file.exists()){
					file.createNewFile();
				}

				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file.getAbsoluteFile()), "UTF-8"));
				bw.write(label_formats.toString());
				bw.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

			//read the file from here and get the label format data.
			GenericXMLParser parser = new GenericXMLParser(file.getAbsolutePath());
			LabelFormatTreeNode[] tree = ImpactXMLParser.getFormatsFromFileNoErrorPopup(parser,FORMAT_TYPE);

			if(tree!=null) {
				// An empty parse result counts as failure and returns before the delete below, so
				// temp_LF.xml stays on disk.
				if( tree.length <= 0 )	{
					pScreen.setStatusAreaText(LangResource.getString("noLbl2Imp"));
					isImport_success = false;
					return;
				}else {

					// Adding a format selects it and fills the tree, the editor and the panes, which
					// only the event thread may touch, so this thread waits while it runs there.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							SmartLabelTree currentTree = SmartLabelApp.currentTree.getCurrentlySelectedTree();
							SmartLabelCategoryNode parent = currentTree.getSelectedRootNodeOrDefault(
									LangResource.getString("import"), 
									LangResource.getString("pleaseSelectNode2Imp"));

							for (int i = 0; i < tree.length; i++) {
								LabelFormatTreeNode.createAndAddFormatNodeToCustomTree(tree[i].getLformatBSI(),parent,false);
							}
						}
					});

					pScreen.setStatusAreaText(LangResource.getString("impCompleted"));
					pScreen.setStatusLabel(LangResource.getString("impCompleted"));

					// The duplicate flag and list are static and are reset after the warning, so
					// the next import starts clean.
					if(LabelFormatTreeNode.duplicate_found){

						HandleUIMessge.showMessageFromKey("impctRedundtNmWarning",LabelFormatTreeNode.duplicate_fomats,JOptionPane.WARNING_MESSAGE);

						LabelFormatTreeNode.duplicate_found = false;
						LabelFormatTreeNode.duplicate_fomats = "";
					}
				}
			} else {
				// A null tree means parsing failed; the temp file is still deleted.
				pScreen.setStatusAreaText(LangResource.getString("impFailed") );
				isImport_success = false;
			}

			//deleting the file here. 
			file.delete();
		}else {
			HandleUIMessge.showMessageFromKey("noLFAvailable2Imp",JOptionPane.INFORMATION_MESSAGE);
			isImport_success = false;
		}
	}

	/*
	 * Converts the format graphics bytes fetched from the scale to bitmap files.
	 */
	private void importFGdata(byte[] fgData, ProgressScreenDgl pScreen) {

		FormatGraphicsFileHandler fileHandler = new FormatGraphicsFileHandler();
		try {
			fileHandler.imgBytesToBmp(fgData);
		} catch (Exception e1) {


			pScreen.setStatusAreaText("Importing format graphics failed");
			SmartLabelLog.getInstance().write(20, 30,	e1, "");
			return;

		}
		pScreen.setStatusAreaText("Format graphics imported succesfully");

	}
}
