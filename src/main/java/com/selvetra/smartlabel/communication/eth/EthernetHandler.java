/*
 * Talks to a scale over a TCP socket and feeds received bytes to a progress dialog, a data
 * listener and the label import. wakeUp opens the socket and sends the wake-up frame; after that
 * sendData writes commands, sendAck and sendEOT write single framing bytes, getACK waits for the
 * scale's ACK or NAK, and getData collects a reply of a given length. Run as a thread, the same
 * object instead gathers data until a lone EOT arrives and then imports it. The polling loops
 * share the stopThread flag, and a Swing timer started on each send sets transactionTimeout if no
 * data arrives in time.
 */
package com.selvetra.smartlabel.communication.eth;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.DataReceiveEvent;
import com.selvetra.smartlabel.communication.DataReceiveListener;
import com.selvetra.smartlabel.communication.Framing;
import com.selvetra.smartlabel.communication.IConnectionHandler;
import com.selvetra.smartlabel.communication.Import;
import com.selvetra.smartlabel.communication.NACK_Reason;
import com.selvetra.smartlabel.communication.ReceiveBuffer;
import com.selvetra.smartlabel.communication.ScaleIOException;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventListener;

import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**
 * This class handles the ethernet communication on PC
 */
public class EthernetHandler extends Thread implements ActionListener,
		IConnectionHandler
{
	private ReceiveBuffer recvBuffer = new ReceiveBuffer();
	/**
	 * Polling loops sleep this many milliseconds between checks of available().
	 */
	private int THREAD_SLEEP_TIME = 20;
	/**
	 * getData stops after more than 250 idle 20 ms sleeps in a row, roughly five seconds without
	 * data.
	 */
	private static final int LOOP_COUNT = 250;
	// Ethernet connection specific members.
	private InputStream inputStream;
	private OutputStream outputStream;
	private ConnectionDetails connDetails = null;
	public EthernetSettings ethSet = null;
	private String wakeUpCommand;
	private byte[] CRLF =
	{ '\r', '\n' };
	private Socket sock = null;
	/**
	 * Shared exit flag for run, getData and getACK; openConnection clears it, while
	 * closeConnection and setStopThread can set it.
	 */
	private boolean stopThread = true;
	private boolean connectionOpen = false;
	// For data received from the ethernet
	private EventListenerList listenerList = null;
	private EventListener list[] = null;
	private DataReceiveEvent dre = null;
	private DataReceiveListener drl = null;
	private ProgressScreenDgl pScreen = null;
	//transaction timer
	private Timer transactionTimer = null;
	private boolean transactionTimeout = false;
	/**
	 * A getData chunk of exactly this many bytes ends the read even if fewer than requested have
	 * arrived.
	 */
	private final int MAX_ETH_DATA_RECEIVED = 5840;
	/**
	 * Constructor
	 */
	public EthernetHandler(ConnectionDetails connDetails, ProgressScreenDgl pScreen)
	{
		this.connDetails = connDetails;
		this.pScreen = pScreen;
		this.ethSet = connDetails.ethSettings;
		dre = new DataReceiveEvent(this);
		// The delay is connDetails.transactionTimeout in milliseconds; on expiry actionPerformed
		// runs on the Swing event thread and sets transactionTimeout.
		transactionTimer = new Timer(connDetails.transactionTimeout, this);
	}
	/**
	 * Close the existing connection
	 */
	@Override
	public boolean closeConnection()
	{
		if(connectionOpen == false)
			return false;
		try
		{
			// Ends any polling loop, including run when it closes the connection itself on EOT.
			stopThread = true;
			// the transaction timer repeats: stop it with the connection
			transactionTimer.stop();
			inputStream.close();
			outputStream.flush();
			outputStream.close();
			sock.close();
			connectionOpen = false;
			outputStream = null;
			inputStream = null;
			sock = null;
			// The settings are dropped too, so this handler cannot reconnect afterwards and a new
			// one is needed.
			connDetails = null;
			ethSet = null;
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
		return true;
	}
	@Override
	public boolean sendData(byte[] data) throws IOException, ScaleIOException
	{
		if(connectionOpen == false)
			throw new ScaleIOException(LangResource.getString("communicationFailed"));
		this.outputStream.write(data);
		this.outputStream.flush();
		// Stopping and then starting restarts the countdown, so the timeout is measured from this
		// send.
		transactionTimer.stop();
		transactionTimer.start();
		transactionTimeout = false;
		return true;
	}
	@Override
	public boolean sendAck() throws IOException, ScaleIOException
	{
		if (connectionOpen == false)
			throw new ScaleIOException(LangResource.getString("communicationFailed"));
			
		this.outputStream.write(Framing.ACK);
		this.outputStream.flush();
		// No reply is expected after an ACK, so the timer is stopped rather than restarted.
		transactionTimer.stop();
		transactionTimeout = false;
		return true;
	}
	
	public OutputStream getOutputStream()
	{
		return this.outputStream;
	}
	@Override
	public void run() 
	{
		pScreen.setProgressMaximum(320);
		long stime = System.currentTimeMillis();
		try
		{
			byte[] readBuffer = null;
			int avail = 0;
			int numBytes = 0;
			String eot = String.valueOf(Framing.EOT);
			while(!stopThread)
			{
				// Drains everything available before sleeping; the inner read loop repeats because
				// read may return fewer bytes than asked.
				while(!stopThread && (avail = inputStream.available()) > 0)
				{
					transactionTimer.stop();
					readBuffer = new byte[avail];
					int read = 0;
					while(read < avail)
					{	
						numBytes = inputStream.read(readBuffer, read, avail-read);
						read += numBytes;
					}
					boolean complete = false;
					// Completion requires the EOT to arrive alone in its own chunk; an EOT mixed
					// with other bytes is stored as data.
					if (readBuffer.length == 1 && new String(readBuffer).indexOf(eot) != -1)
						complete = true;
					if (complete)
					{
						byte EOF[] = {26};
						// The trimmed text gathered so far, with byte 26 appended, is what
						// importLabelFormatsData receives, and the connection is closed before the
						// import.
						String ldata = new String(recvBuffer.buffer).trim()
								+ (new String(EOF));
						closeConnection();
						stopThread = true;
						Long startT = new Long(System.currentTimeMillis()
								- stime);
						Logger.getInstance().log(5,
								30, startT.toString());
						Import.importLabelFormatsData(ldata, pScreen);
					}
					else
					{
						recvBuffer.updateBuffer(readBuffer,
								0, readBuffer.length);
						pScreen.incrementProgressStatus();
						fireDataReceiveEvent();
					}
				}
				sleep(THREAD_SLEEP_TIME);
			}
			Logger.getInstance().log(5, 30,
					"eth delay: " + (System.currentTimeMillis() - stime));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public byte[] getData(int numBytes) throws Exception, IOException, ScaleIOException
	{
		// numBytes 0 means read whatever the first burst holds: bytesToRead then follows avail,
		// and one byte or more completes the read.
		boolean singleRead = false;
		if (numBytes == 0)
			singleRead = true;
		pScreen.setProgressMaximum(320);
		int bytesToRead = numBytes;
		int bytesReadSoFar = 0;
		ReceiveBuffer dataBuffer = new ReceiveBuffer();
		stopThread = false;
		try
		{
			int loopCount = 0;
			while(!stopThread)
			{
				int avail = 0;
				while((!stopThread) && (avail = inputStream.available()) > 0)
				{
					transactionTimer.stop();
					loopCount = 0;
					if (singleRead)
						bytesToRead = avail;
					// Caps the read at what is still wanted. For numBytes 100, a burst of 60
					// leaves bytesToRead 40; a later burst of 80 is cut to 40, bytesReadSoFar
					// reaches 100 and the read completes.
					if (avail > bytesToRead)
						avail = bytesToRead;
					byte[] readBuffer = new byte[avail];
					int numBytesRead = 0;
					int toRead = 0;
					while(toRead < avail)
					{	
						numBytesRead = inputStream.read(readBuffer, toRead, avail-toRead);
						toRead += numBytesRead;
					}
					bytesReadSoFar += toRead;
					bytesToRead = bytesToRead - toRead;
					boolean complete = false;
					if(readBuffer.length == 0 || avail == MAX_ETH_DATA_RECEIVED || bytesReadSoFar >= numBytes ||
							(singleRead && bytesReadSoFar >=1))
						complete = true;
					dataBuffer.updateBuffer(readBuffer, 0, toRead);
					pScreen.incrementProgressStatus();
					fireDataReceiveEvent();
					if(complete)
						stopThread = true;
				}
//if data incompletely receive simply wait till IO received.
				if(avail == 0)
				{
					// Reached only when the last available() check found nothing; any data resets
					// loopCount to 0, so only consecutive idle sleeps count.
					sleep(THREAD_SLEEP_TIME);
					if(++loopCount > LOOP_COUNT)
					{
						//this will take care of Connection Issue.
						stopThread = true;
					}
				}
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Errors are only printed, so whatever arrived before a failure or the idle limit is
		// returned, trimmed to the bytes written.
		int retSize = dataBuffer.getWriteIndex();
		byte[] retBuffer = new byte[retSize];
		byte[] resultBuffer = dataBuffer.getBuffer();
		for(int idx = 0; idx < retSize; ++idx)
			retBuffer[idx] = resultBuffer[idx];
		return retBuffer;
	}
	@Override
	public boolean getACK() throws Exception, IOException, ScaleIOException
	{
		if (connectionOpen == false)
			throw new ScaleIOException(LangResource.getString("communicationFailed"));
		// A timeout left over from an earlier send fails at once.
		if (transactionTimeout)
			throw new ScaleIOException("WakeUp or Command Timed out.");
		byte[] readBuffer = null;
		int avail = 0;
		int numBytes = 0;
		stopThread = false;
		while (!stopThread && !transactionTimeout)
		{
			// Keeps reading while data is available; each burst replaces readBuffer, so only the
			// last burst is scanned below.
			while ((avail = inputStream.available()) > 0)
			{
				transactionTimer.stop();
				stopThread = true;
				readBuffer = new byte[avail];
				int read = 0;
				while (read < avail)
				{
					numBytes = inputStream.read(readBuffer, read, avail - read);
					read += numBytes;
				}
			}
			sleep(THREAD_SLEEP_TIME);
		}
		if(readBuffer == null)
			throw new ScaleIOException("Response Timeout. Did not receive ACK from Scale.");
		Logger.getInstance().log(5, 30,
				new String(readBuffer));
		byte reason = 82;
		// The first ACK or NAK byte decides: a NAK followed by a byte passes that byte to
		// NACK_Reason as the reason, a NAK at the end passes the NAK itself, and data with neither
		// gives false.
		for (int i = 0; i < readBuffer.length; ++i)
		{
			if (readBuffer[i] == Framing.NAK)
			{
				if (readBuffer.length > i + 1)
					reason = readBuffer[i + 1];
				else
					reason = readBuffer[i];
				String reasonText = NACK_Reason.getReasonText(reason);
				throw new ScaleIOException(reasonText);
			}
			else if (readBuffer[i] == Framing.ACK)
				return true;
		}
		return false;
	}
	@Override
	public synchronized void addDataReceiveListener(DataReceiveListener drl) 
	{	
		if(listenerList == null)
			listenerList = new EventListenerList();
		listenerList.add(DataReceiveListener.class, drl);
	}
	public synchronized void removeDataReceiveListener(DataReceiveListener drl) 
	{		
		listenerList.remove(DataReceiveListener.class, drl);
	}
	protected synchronized void fireDataReceiveEvent() throws Exception
	{
		if(listenerList != null)
		{
			list = listenerList.getListeners(DataReceiveListener.class);
			// Only the first registered listener is notified.
			drl = (DataReceiveListener)list[0];
			drl.updateData(dre);
		}
	}
	/**
	 * method to wake-up the scale
	 */
	@Override
	public void wakeUp() throws IOException,Exception
	{
		try
		{			
			// The address is padded to two digits, so address 5 gives EOT, "05", ENQ.
			DecimalFormat df = new DecimalFormat("00");
			wakeUpCommand = String.valueOf(Framing.EOT)+
						df.format(connDetails.scaleAddress)+
						Framing.ENQ;
			DateFormat formatter = new SimpleDateFormat("HH:mm:ss:SSS");
			Logger.getInstance().log(5, 30,
					"before open " + 
					formatter.format(new Date(System.currentTimeMillis())));
			// openConnection throws if a connection is already open, which lands in the catch
			// below.
			this.openConnection();
			Logger.getInstance().log(5, 30,
					"after open " + 
					formatter.format(new Date(System.currentTimeMillis())));
			this.sendData(wakeUpCommand.getBytes());
			transactionTimer.stop();
			transactionTimer.start();
			transactionTimeout = false;
		}
		catch(Exception exp)
		{
			// Failures to connect or send are printed and the connection closed, not rethrown,
			// so the following getACK reports them.
			exp.printStackTrace();
			closeConnection();
		}
	}
	/**
	 * method to open the ethernet connection
	 */
	private void openConnection() throws Exception
	{
		// Refuses a second open while connected; closeConnection resets connectionOpen.
		if(connectionOpen)
			throw new ScaleIOException("Connection already open.");
		sock = new Socket(this.ethSet.getIPAddress(), this.ethSet.getPort());
		inputStream = sock.getInputStream();
		outputStream = sock.getOutputStream();
		// Clearing stopThread lets run or getData poll the new stream.
		stopThread = false;
		connectionOpen = true;
	}
	@Override
	public void sendEOT() throws IOException,
			Exception, ScaleIOException
	{
		if (connectionOpen == false)
	    	throw new ScaleIOException(LangResource.getString("communicationFailed"));
		this.outputStream.write(Framing.EOT);
		this.outputStream.flush();
		transactionTimer.stop();
		transactionTimeout = false;
	}
	@Override
	public void actionPerformed(ActionEvent ae) 
	{
		// Only raises the flag; getACK checks it in its loop, and the next send clears it.
		transactionTimeout = true;
		SmartLabelLog.getInstance().writeLogMessage(30,
				40, "Transaction time out!!!");
	}
	@Override
	public void startThread() 
	{
		// A Thread can be started only once, so a second call throws IllegalThreadStateException.
		start();
	}
	@Override
	public void setStopThread(boolean value) 
	{
		stopThread = value;
	}
}
