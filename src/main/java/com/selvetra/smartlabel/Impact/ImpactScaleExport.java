package com.selvetra.smartlabel.Impact;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FileOps.ImpactFormatFileOps;
import com.selvetra.smartlabel.Impact.Comm.Authentication;
import com.selvetra.smartlabel.Impact.Comm.Packet;
import com.selvetra.smartlabel.ImportExport.IScaleExporter;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LangResource;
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
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class ImpactScaleExport implements Runnable, DataReceiveListener, IScaleExporter
{
   /**
    * worker thread performing the export
    */
   public Thread importThread = null;

   /**
    * private copy of the communications details object.
    */
   public ConnectionDetails conDetails = null;

   public IConnectionHandler connectionHandler = null;

   public ProgressScreenDgl pScreen = null;

   private LabelFormatBSI[] formatsToExport;

   public boolean rebootAfterDownload;

   /**
    * key value for uniquely identifying this exporter.
    */
   public int scale_id = 0;

   /**
    * set when the export finished successfully
    */
   public boolean is_exportSuccess = false;

   /**
    * title of the importing window
    */
   public String title = "";

   /**
    * Export file name
    */
   public final String fileName = "SL_Export";

   /**
    * authentication protocol support.
    */
   public Authentication auth = null;

   public final String IP_REGEX = "^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}$";

   private int FORMAT_TYPE;

   /**
    * Constructor
    */
   public ImpactScaleExport(final ConnectionDetails connDetails, final LabelFormatBSI[] lformatBSIList, final int scaleType)
   {
      this.formatsToExport = lformatBSIList;
      this.conDetails = connDetails;
      this.rebootAfterDownload = false;
      FORMAT_TYPE = scaleType;

   }

   public ImpactScaleExport(final ConnectionDetails connDetails, final LabelFormatBSI[] lformatBSIList,
         final boolean isReboot, final int key)
   {
      this.formatsToExport = lformatBSIList;
      this.conDetails = connDetails;
      this.rebootAfterDownload = isReboot;
      this.scale_id = key;
      // the formats come from the tree filtered by the scale type, so the first one gives it
      if(lformatBSIList != null && lformatBSIList.length > 0)
         FORMAT_TYPE = lformatBSIList[0].getFormatType();
   }

   public static void main(final String[] args)
   {
      final Properties pro = SmartProperties.getAllProperties();
      try
      {
         Logger.createLogger(pro);
      }
      catch(final Exception ex)
      {
         System.err.println("Caught InstantiationException: " +
               ex.getMessage());
      }
      final ConnectionDetails conn = ConnectionDetails.getInstance();
      conn.isEthernet = true;
      conn.ethSettings.setIPAddress("192.168.1.72");
      conn.ethSettings.setPort(2305);

      final LabelFormatBSI[] labels = new LabelFormatBSI[1];
      final ImpactScaleExport exporter = new ImpactScaleExport(conn,
            labels, 0);
      exporter.doExport(new ProgressScreenDgl());
   }

   /**
    * Performs an export.  Exports the label formats that were set in the
    * constructor.
    */
   @Override
   public void doExport(final ProgressScreenDgl pScreen)
   {
      final String ip = conDetails.ethSettings.getIPAddress();

      if(!ip.matches(IP_REGEX) || ip.equals("0.0.0.0") ||
            ip.equals("000.000.000.000") || !validIPaddress(ip))
      {
         pScreen.dispose();
         HandleUIMessge.showMessage(LangResource.getString("invalidIPvalue"),
               0);
         is_exportSuccess = false;
         return;
      }

      String rbTitle = LangResource.getString("rebootQ");
      if(conDetails.ethSettings != null)
      {
         rbTitle += " - " + conDetails.ethSettings.getIPAddress() + ":" +
               conDetails.ethSettings.getPort();
      }
      final int res = HandleUIMessge.getConfirmationDialog
      (LangResource.getString("rebootScaleSending"),
            rbTitle, JOptionPane.YES_NO_OPTION);
      if(res == JOptionPane.YES_OPTION)
      {
         rebootAfterDownload = true;
      }
      else if(res == -1)
      {
         pScreen.dispose();
         return;
      }

      this.pScreen = pScreen;
      connectionHandler = new EthernetHandler(conDetails, pScreen);
      connectionHandler.addDataReceiveListener(this);

      importThread = new Thread(this, "importThread");
      importThread.start();
   }

   @Override
   public void run()
   {
      try
      {
         ExportLabelFormat(formatsToExport, pScreen);
         if( (FORMAT_TYPE == 11) || (FORMAT_TYPE == 6))
         {
            if(ImpactFormatFileOps.bmpfilesSet.size()>0)
            {
               final byte[] fgdata = getFGdata();
               ExportFormatGraphics(pScreen, fgdata);   
            }
            
         }
         ActivateExpfile(); //activates the loaded label file
         is_exportSuccess = true;
      }
      catch(final IOException ioe)
      {
         Logger.getInstance().log(5, 30, "IOExcep. in run() of Import : "
               + ioe + conDetails.ethSettings.getIPAddress());
         pScreen.setStatusAreaText(ioe.getMessage());
      }
      catch(final ScaleIOException sioe)
      {
         Logger.getInstance().log(5, 30, "ScaleIOExcep. in run() of Import : "
               + sioe + conDetails.ethSettings.getIPAddress());
         pScreen.setStatusAreaText(sioe.getMessage());
      }
      catch(final Exception e)
      {
         Logger.getInstance().log(5, 30, "Excep. in run() of Import : "
               + e + conDetails.ethSettings.getIPAddress());
         pScreen.setStatusAreaText(e.getMessage());
      }

      try
      {
         connectionHandler.sendData(Packet.buildEotResponse());
      }
      catch(final Exception e)
      {
      }
      connectionHandler.closeConnection();

      pScreen.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
   }

   /*
    * Activates the Exported Label File
    */
   private void ActivateExpfile() throws IOException, ScaleIOException,
   Exception
   {
      requestAuth();

      byte[] addFileRequest;
      byte[] responsePacket;

      addFileRequest = buildLabelFileAddRequest(auth, "SL_Export.xml");

      //send Add Label Format File Request
      connectionHandler.sendData(addFileRequest);

      //wait for response
      responsePacket = connectionHandler.getData(6);

      //get response byte
      final byte packetResponse = Packet.GetResponseFromPacket(pScreen, responsePacket);

      //did the scale accept the activation?
      if(packetResponse == 0)
      {
         pScreen.setStatusAreaText(LangResource.getString("scaleAcceptLblactivation"));
      }
      else if(packetResponse != 73)
      {
         pScreen.setStatusAreaText(LangResource.getString("scaleRejectLblactivation"));
         throw new ScaleIOException("ERROR: " +
               NACK_Reason.getReasonText(packetResponse) +
               "- label file activation failed");
      }

      pScreen.setProgressToMaximum();
      pScreen.setStatusAreaText(LangResource.getString("lblExpComplete"));
      pScreen.setStatusLabel(LangResource.getString("lblExpComplete"));

      if(rebootAfterDownload)
      {
         //send reboot request
         pScreen.setStatusAreaText(LangResource
               .getString("rebootScale"));
         pScreen.setStatusLabel(LangResource.getString("rebootScale"));

         addFileRequest = buildScaleRebootRequest();
         connectionHandler.sendData(addFileRequest);

         //wait for response
         if(!connectionHandler.getACK())
         {
            pScreen.setStatusAreaText(LangResource
                  .getString("rebootRefuse"));
            throw new ScaleIOException("Scale refused reboot command.");
         }
      }
      pScreen.setStatusAreaText(LangResource.getString("expComplete"));
      pScreen.setStatusLabel(LangResource.getString("expComplete"));
   }

   /*
    * Get the format graphics data from current editor screen
    * in the byte array form
    */
   private byte[] getFGdata() throws IOException
   {
      byte[] fgdata = null;
      try
      {
         final File file = new FormatGraphicsFileHandler().writeImgFile (null,ImpactFormatFileOps.bmpfilesSet);

         final RandomAccessFile in = new RandomAccessFile(file, "r");

         fgdata = new byte[(int)in.length()];
         in.read(fgdata, 0, (int)in.length());
         in.close();
         return fgdata;
      }
      catch(final IOException e)
      {
         throw new IOException ("Error in Format graphics file creation or file to byte conversion");
      }
   }

   /*
    * Export Label Format to Scale
    */
   private void ExportLabelFormat(final LabelFormatBSI[] lformat, final ProgressScreenDgl pScreen)throws Exception,IOException, ScaleIOException
   {
      String formatData;
      byte[] data;
      byte[] putResponsePacket;
      byte nackResponse;

      if(lformat == null || lformat.length == 0) //check if any selected label format is empty
      {
         pScreen.setStatusAreaText(LangResource.getString("nolblSelected"));
         pScreen.setStatusLabel(LangResource.getString("nolblSelected"));
         throw new ScaleIOException(LangResource.getString("nolblSelected"));
      }
      //convert label format to XML
      formatData = convertLabelFormatsToXML(lformat);

      //send wakeup request to scale
      sendWakeup();

      //get authentication
      requestAuth();

      pScreen.setStatusAreaText(LangResource.getString("expLbl2Scale"));
      //build PutLabelFormat command request
      data = buildLabelExportRequest(auth, "SL_Export.xml", formatData.length());
      //send PutLabelFormat command request
      connectionHandler.sendData(data);

      //wait for response
      putResponsePacket = connectionHandler.getData(0);
      //verify response packet
      Packet.VerifyResponsePacket(pScreen, putResponsePacket);
      nackResponse = Packet.GetResponseFromPacket(pScreen,
            putResponsePacket);

      //if scale NAK'd request we exit
      if(nackResponse != 0 && nackResponse !=
         73)
      {
         final byte eotReq[] = new byte[]{(byte) Framing.EOT};
         connectionHandler.sendData(eotReq);
         pScreen.setStatusAreaText("ERROR: " +
               NACK_Reason.getReasonText(nackResponse));
         throw new ScaleIOException("ERROR: " +
               NACK_Reason.getReasonText(nackResponse));
      }
      else
      {
         //create the xml data packets
         final Vector<byte[]> labelData = buildLabelFormatPacketData(formatData,
               auth);

         //send the label format data up
         for(int pktIdx = 0; pktIdx < labelData.size(); pktIdx++)
         {
            //send current packet to the scale
            connectionHandler.sendData(labelData.get(pktIdx));
            //wait for response
            final byte[] dataResponsePacket =
               connectionHandler.getData(6);
            //get the response byte
            final byte dataPacketResponse =
               Packet.GetResponseFromPacket(pScreen,
                     dataResponsePacket);
            //if scale refused to accept our data we exit
            if(dataPacketResponse != 0)
            {
               if(dataPacketResponse != 73)
               {
                  pScreen.setStatusAreaText(LangResource.getString("scaleRefuseLF"));
                  throw new ScaleIOException("Scale refused label format data.");
               }
               else
               {
                  pScreen.setStatusAreaText(LangResource.getString("formatFileOverwriten"));
               }
            }

         }
         pScreen.setStatusAreaText(LangResource.getString("lblExpComplete"));
         pScreen.setStatusLabel(LangResource.getString("lblExpComplete"));
      }
   }

   /*
    * Export Format Graphics to Scale
    */
   private void ExportFormatGraphics(final ProgressScreenDgl pScreen, final byte[] fgdata)throws Exception, IOException, ScaleIOException
   {
      //get authentication
      requestAuth();

      byte[] putGraphicsRequest;
      byte[] putResponsePacket;
      byte nackResponse;

      pScreen.setStatusAreaText(LangResource.getString("fg.fgExport"));

      //build PutGraphicsFile command request
      putGraphicsRequest = buildgraphicsExportRequest(auth, "SL_Export.img",
            fgdata.length);
      //send PutGraphicsFile command request
      connectionHandler.sendData(putGraphicsRequest);

      //wait for response
      putResponsePacket = connectionHandler.getData(0);
      //verify response packet
      Packet.VerifyResponsePacket(pScreen, putResponsePacket);
      //get nak code from the putgraphics file response 
      nackResponse = Packet.GetResponseFromPacket(pScreen,
            putResponsePacket);

      //if scale NAK'd request we exit
      if(nackResponse != 0 && nackResponse !=
         73)
      {
         final byte eotReq[] = new byte[]{(byte) Framing.EOT};
         connectionHandler.sendData(eotReq);
         if(nackResponse != 70)
         {
            //  error other than file not found
            pScreen.setStatusAreaText("ERROR: " +
                  NACK_Reason.getReasonText(nackResponse));
            throw new ScaleIOException("ERROR Exporting format graphics: "
                  + NACK_Reason.getReasonText(nackResponse));
         }
         else
         {
            //  file not found error
            pScreen.setStatusAreaText(LangResource.getString("fg.fgExportFail") +
                  "ERROR: " + NACK_Reason.getReasonText(nackResponse));
         }
      }
      else
      {
         //create the packets to send
         final Vector<byte[]> graphicsData = buildFormatGraphicsPacketData(fgdata, auth);

         //send the format graphics data up
         for(int pktIdx = 0; pktIdx < graphicsData.size(); pktIdx++)
         {
            //send current packet to the scale
            connectionHandler.sendData(graphicsData.get(pktIdx));
            //wait for response
            final byte[] dataResponsePacket =
               connectionHandler.getData(6);
            //get the response byte
            final byte dataPacketResponse =
               Packet.GetResponseFromPacket(pScreen,
                     dataResponsePacket);
            //if scale refused to accept our data we exit
            if(dataPacketResponse != 0)
            {
               if(dataPacketResponse != 73)
               {
                  pScreen.setStatusAreaText(LangResource.getString("scaleRefuseLF"));
                  throw new ScaleIOException("Scale refused format graphics data.");
               }
               else
               {
                  pScreen.setStatusAreaText(LangResource.getString("formatFileOverwriten"));
               }

            }
         }
      }
   }

   /**
    * updateData
    * Process the Data received
    *
    * @param dre DataReceiveEvent
    */
   @Override
   public void updateData(final DataReceiveEvent dre) throws Exception
   {
   }

   /**
    * ------------------------------------------------------------------------
    * -- Command Packet Builders --
    * ------------------------------------------------------------------------
    */

   /*
    * buildLabelExportRequest
    */
   private byte[] buildLabelExportRequest(final Authentication auth, final String fileName, final int size)
   {
      final StringBuffer cmd = new StringBuffer();
      final byte[] lengthBytes = Packet.GetBytesFromLength(size);

      //write the command header and file type for passing to the scale
      cmd.append(Framing.STX + "SV<PutLabelFormat>");

      //Write the length bytes
      cmd.append((char) lengthBytes[0]);
      cmd.append((char) lengthBytes[1]);
      cmd.append((char) lengthBytes[2]);
      cmd.append((char) lengthBytes[3]);

      //write filename and footer
      cmd.append(fileName);
      cmd.append(Framing.ETX);

      final int length = cmd.length();

      final byte[] command = new byte[length + 4];
      //write header information
      Packet.FillHeaderInfo(auth.GetVersion(), (byte) 0, length, command);

      //build the command portion of the packet.
      for(int index = 0; index < length; index++)
      {
         command[index + 4] = (byte) cmd
               .charAt(index);
      }
      return command;
   }

   /*
    * buildgraphicsExportRequest
    */
   private byte[] buildgraphicsExportRequest(final Authentication auth, final String fileName, final int size)
   {
      final StringBuffer cmd = new StringBuffer();
      final byte[] lengthBytes = Packet.GetBytesFromLength(size);

      //write the command header and file type for passing to the scale
      cmd.append(Framing.STX + "SV<PutGraphicsFile><Labels>");

      //Write the length bytes
      cmd.append((char) lengthBytes[0]);
      cmd.append((char) lengthBytes[1]);
      cmd.append((char) lengthBytes[2]);
      cmd.append((char) lengthBytes[3]);

      //write filename and footer
      cmd.append(fileName);
      cmd.append(Framing.ETX);

      final int length = cmd.length();

      final byte[] command = new byte[length + 4];
      //write header information
      Packet.FillHeaderInfo(auth.GetVersion(), (byte) 0, length, command);

      //build the command portion of the packet.
      for(int index = 0; index < length; index++)
      {
         command[index + 4] = (byte) cmd
               .charAt(index);
      }
      return command;
   }

   /*
    * buildScaleRebootRequest
    */
   private byte[] buildScaleRebootRequest()
   {
      final StringBuffer cmd = new StringBuffer();
      cmd.append(Framing.STX + "RS");
      cmd.append(Framing.ETX);
      cmd.append('\u0002');

      return cmd.toString().getBytes();
   }

   /*
    * buildLabelFormatPacketData
    */
   private Vector<byte[]> buildLabelFormatPacketData(final String formatXmlData, final Authentication auth)
   {
      //encrypt the data
      final Vector<byte[]> encryptedDataFrames = auth.encryptData(formatXmlData);

      //build the vector of packets from the encrypted frames
      final Vector<byte[]> dataPackets = new Vector<byte[]>();

      for(int frameIdx = 0; frameIdx < encryptedDataFrames.size(); frameIdx++)
      {
         final byte[] data = encryptedDataFrames.get(frameIdx);

         //create packet 6 bytes longer than frame to add
         //header, STX and ETX
         final byte[] dataPacket = new byte[data.length + 6];
         int dataIndex = 0;

         //fill in the data
         for(int packetIndex = 5; packetIndex < dataPacket.length - 1; packetIndex++)
         {
            dataPacket[packetIndex] = data[dataIndex];
            dataIndex++;
         }

         //fill in the STX and ETX
         dataPacket[4] = (byte) Framing.STX;
         dataPacket[dataPacket.length - 1] = (byte) Framing.ETX;

         //write the header
         byte packetType = 1;
         //change type if this is the last packet
         if(frameIdx == encryptedDataFrames.size() - 1)
         {
            packetType = 2;
         }

         Packet.FillHeaderInfo(auth.GetVersion(), packetType, data.length + 2, dataPacket);

         //add to the vector
         dataPackets.add(dataPacket);
      }

      return dataPackets;
   }

   /*
    * buildFormatGraphicsPacketData
    */
   private Vector<byte[]> buildFormatGraphicsPacketData(final byte[] fgdata, final Authentication auth)
   {
      //encrypt the data
      final Vector<byte[]> encryptedDataFrames = auth.encryptFGData(fgdata);

      //build the vector of packets from the encrypted frames
      final Vector<byte[]> dataPackets = new Vector<byte[]>();

      for(int frameIdx = 0; frameIdx < encryptedDataFrames.size(); frameIdx++)
      {
         final byte[] data = encryptedDataFrames.get(frameIdx);

         //create packet 6 bytes longer than frame to add
         //header, STX and ETX
         final byte[] dataPacket = new byte[data.length + 6];
         int dataIndex = 0;

         //fill in the data
         for(int packetIndex = 5; packetIndex < dataPacket.length - 1; packetIndex++)
         {
            dataPacket[packetIndex] = data[dataIndex];
            dataIndex++;
         }

         //fill in the STX and ETX
         dataPacket[4] = (byte) Framing.STX;
         dataPacket[dataPacket.length - 1] = (byte) Framing.ETX;

         //write the header
         byte packetType = 1;
         //change type if this is the last packet
         if(frameIdx == encryptedDataFrames.size() - 1)
         {
            packetType = 2;
         }

         Packet.FillHeaderInfo(auth.GetVersion(), packetType, data.length + 2, dataPacket);
         //add to the vector
         dataPackets.add(dataPacket);
      }
      return dataPackets;
   }

   /*
    * buildLabelFileAddRequest
    */
   private byte[] buildLabelFileAddRequest(final Authentication auth, final String fileName)
   {
      final StringBuffer cmd = new StringBuffer();

      //write the command header and file type for passing to the scale
      cmd.append(Framing.STX + "AC<Add>");

      //write filename and footer
      cmd.append("<" + fileName + "><Label>");
      cmd.append(Framing.ETX);

      final int length = cmd.length();

      final byte[] command = new byte[length + 4];
      //write header information
      Packet.FillHeaderInfo(auth.GetVersion(), (byte) 0, length, command);

      //build the command portion of the packet.
      for(int index = 0; index < length; index++)
      {
         command[index + 4] = (byte) cmd
               .charAt(index);
      }
      return command;
   }

   /*
    * convertLabelFormatsToXML
    */
   private String convertLabelFormatsToXML(final LabelFormatBSI[] lformat)
   {
      // the graphics sent are those the emit collects for these formats only
      ImpactFormatFileOps.bmpfilesSet.clear();
      return Impact2XML.emitXMLOutput(lformat, false, FORMAT_TYPE);
   }

   /*
    * Authenticates with the scale
    */
   private void requestAuth() throws Exception, IOException,
   ScaleIOException
   {
      pScreen.setStatusAreaText(LangResource.getString("startedAuth"));
      auth = new Authentication(connectionHandler);
      auth.Authenticate(pScreen);
      pScreen.setStatusAreaText(LangResource.getString("autSuccess"));
   }

   private void sendWakeup() throws IOException, Exception, ScaleIOException
   {
      pScreen.setStatusAreaText(LangResource.getString("sendWakeup"));
      pScreen.setStatusLabel(LangResource.getString("prepare2Imp"));

      connectionHandler.wakeUp();

      //wait for response
      if(!connectionHandler.getACK())
      {
         pScreen.setStatusAreaText(LangResource.getString("wakeUpFailed"));
         throw new ScaleIOException("Wake Up failed. Could not Connect to Scale.");
      }
   }

   private boolean validIPaddress(final String ip)
   {
      final String []ipAdd = ip.split("\\.");

      for(int i = 0; i < ipAdd.length; i++)
      {
         try
         {
            if(Integer.parseInt(ipAdd[i]) > 255)
            {
               return false;
            }
         }
         catch(final NumberFormatException e)
         {
            return false;
         }
      }
      return true;
   }

}
