package com.selvetra.smartlabel.communication.serial;

import com.fazecast.jSerialComm.SerialPort;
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
import java.text.DecimalFormat;

import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**
 * The connection to an embedded scale over a serial port: the twin of EthernetHandler, with the
 * same framing, ACK/NAK rules and receive loop, on the port named in the CommPortSettings.
 */
public class CommPortHandler extends Thread implements ActionListener, IConnectionHandler {

	private ReceiveBuffer recvBuffer = new ReceiveBuffer();
	/**
	 * Poll interval in milliseconds between checks for data.
	 */
	private int THREAD_SLEEP_TIME = 20;
	/**
	 * 250 polls of 20 ms give about 5 seconds of silence before getData stops.
	 */
	private static final int LOOP_COUNT = 250;
	private static final int CLOSE_GRACE_TIME = 200;
	private SerialPort port = null;
	private ConnectionDetails connDetails = null;
	public CommPortSettings commSet = null;
	private boolean stopThread = true;
	private boolean connectionOpen = false;
	private EventListenerList listenerList = null;
	private DataReceiveEvent dre = null;
	private ProgressScreenDgl pScreen = null;
	// transaction timer: each firing only sets transactionTimeout, which getACK checks
	private Timer transactionTimer = null;
	private boolean transactionTimeout = false;

	public CommPortHandler(ConnectionDetails connDetails, ProgressScreenDgl pScreen) {
		this.connDetails = connDetails;
		this.pScreen = pScreen;
		this.commSet = connDetails.commSettings;
		dre = new DataReceiveEvent(this);
		// Delay in milliseconds from the settings. The timer is started only by sendData and
		// repeats until stopped, so every firing sets the flag again.
		transactionTimer = new Timer(connDetails.transactionTimeout, this);
	}

	/**
	 * Closes the port; false when nothing is open.
	 */
	public boolean closeConnection() {
		if (connectionOpen == false)
			return false;
		// stopThread is set before the port closes, so the read loops end instead of polling a
		// closed port.
		stopThread = true;
		connectionOpen = false;
		transactionTimer.stop();
		// closePort discards what the other end has not taken yet; on a virtual port (a pty pair)
		// that can be the EOT that ends an export, so the other end gets a moment to take it
		try {
			sleep(CLOSE_GRACE_TIME);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		port.closePort();
		return true;
	}

	public boolean sendData(byte[] data) throws IOException, ScaleIOException {
		if (connectionOpen == false)
			throw new ScaleIOException(LangResource.getString("communicationFailed"));
		write(data);
		// a fresh timeout window for the scale's reply to this send
		transactionTimer.stop();
		transactionTimer.start();
		transactionTimeout = false;
		return true;
	}

	public boolean sendAck() throws IOException, ScaleIOException {
		if (connectionOpen == false)
			throw new ScaleIOException(LangResource.getString("communicationFailed"));
		write(new byte[] { (byte) Framing.ACK });
		// An ACK ends the exchange: no reply is awaited, so the timer stops.
		transactionTimer.stop();
		transactionTimeout = false;
		return true;
	}

	/**
	 * Receive loop of the import: every chunk is kept and acknowledged through the listener; a
	 * lone EOT ends the transfer and hands the data to Import.
	 */
	public void run() {
		pScreen.setProgressMaximum(320);
		try {
			int avail = 0;
			while (!stopThread) {
				while (!stopThread && (avail = port.bytesAvailable()) > 0) {
					// Any incoming data ends the timeout wait.
					transactionTimer.stop();
					byte[] readBuffer = read(avail);
					// EOT ends the transfer only when it arrives alone in a read; an EOT inside a
					// larger chunk is stored as data.
					if (readBuffer.length == 1 && readBuffer[0] == Framing.EOT) {
						byte EOF[] = { 26 };
						// The import gets the trimmed text with byte 26 appended.
						String ldata = new String(recvBuffer.buffer).trim() + (new String(EOF));
						// Closing first sets stopThread, so the loop ends once the import returns.
						closeConnection();
						Import.importLabelFormatsData(ldata, pScreen);
					} else {
						recvBuffer.updateBuffer(readBuffer, 0, readBuffer.length);
						pScreen.incrementProgressStatus();
						fireDataReceiveEvent();
					}
				}
				// jSerialComm reports -1 available bytes when the port is no longer usable.
				if (avail < 0)
					throw new IOException("Serial port " + commSet.portId + " lost.");
				sleep(THREAD_SLEEP_TIME);
			}
		} catch (Exception e) {
			SmartLabelLog.getInstance().write(20, 30, e, "CommPortHandler receive loop");
		}
	}

	/**
	 * Reads until numBytes bytes have arrived, or about 5 seconds of silence; 0 returns the first
	 * chunk.
	 */
	public byte[] getData(int numBytes) throws Exception, IOException, ScaleIOException {
		boolean singleRead = (numBytes == 0);
		pScreen.setProgressMaximum(320);
		int bytesToRead = numBytes;
		ReceiveBuffer dataBuffer = new ReceiveBuffer();
		// Runs on the caller's thread and uses stopThread as its own exit flag, so it always
		// finishes with stopThread set.
		stopThread = false;
		int loopCount = 0;
		while (!stopThread) {
			int avail = port.bytesAvailable();
			if (avail > 0) {
				transactionTimer.stop();
				// The silence count restarts with every chunk.
				loopCount = 0;
				// Never reads past what is still wanted; the rest stays in the port. Example: 10
				// wanted, 4 read, 8 available: 6 are read.
				if (!singleRead && avail > bytesToRead)
					avail = bytesToRead;
				byte[] readBuffer = read(avail);
				bytesToRead -= readBuffer.length;
				dataBuffer.updateBuffer(readBuffer, 0, readBuffer.length);
				pScreen.incrementProgressStatus();
				fireDataReceiveEvent();
				if (singleRead || bytesToRead <= 0)
					stopThread = true;
			} else {
				sleep(THREAD_SLEEP_TIME);
				// A lost port (-1) ends the wait as well as silence does.
				if (avail < 0 || ++loopCount > LOOP_COUNT)
					stopThread = true;
			}
		}
		// On silence this returns what arrived, possibly fewer than numBytes or none, without an
		// exception.
		byte[] retBuffer = new byte[dataBuffer.getWriteIndex()];
		System.arraycopy(dataBuffer.getBuffer(), 0, retBuffer, 0, retBuffer.length);
		return retBuffer;
	}

	/**
	 * Waits for data or the transaction timer. The first ACK gives true, the first NAK throws with
	 * the reason in the byte after it, and a reply with neither gives false.
	 */
	public boolean getACK() throws Exception, IOException, ScaleIOException {
		if (connectionOpen == false)
			throw new ScaleIOException(LangResource.getString("communicationFailed"));
		// A timeout that fired since the last send is reported before anything is read.
		if (transactionTimeout)
			throw new ScaleIOException("WakeUp or Command Timed out.");
		byte[] readBuffer = null;
		int avail = 0;
		while (readBuffer == null && !transactionTimeout) {
			if ((avail = port.bytesAvailable()) > 0) {
				transactionTimer.stop();
				readBuffer = read(avail);
			} else if (avail < 0)
				throw new ScaleIOException(LangResource.getString("communicationFailed"));
			else
				sleep(THREAD_SLEEP_TIME);
		}
		if (readBuffer == null)
			throw new ScaleIOException("Response Timeout. Did not receive ACK from Scale.");
		Logger.getInstance().log(5, 30, new String(readBuffer));
		// Whichever of ACK or NAK comes first in the reply decides.
		for (int i = 0; i < readBuffer.length; ++i) {
			if (readBuffer[i] == Framing.NAK) {
				// The byte after the NAK is the reason; a NAK at the end of the reply passes the
				// NAK byte itself.
				byte reason = (readBuffer.length > i + 1) ? readBuffer[i + 1] : readBuffer[i];
				throw new ScaleIOException(NACK_Reason.getReasonText(reason));
			} else if (readBuffer[i] == Framing.ACK)
				return true;
		}
		return false;
	}

	/**
	 * Only the first listener gets the events.
	 */
	public synchronized void addDataReceiveListener(DataReceiveListener drl) {
		if (listenerList == null)
			listenerList = new EventListenerList();
		listenerList.add(DataReceiveListener.class, drl);
	}

	protected synchronized void fireDataReceiveEvent() throws Exception {
		if (listenerList != null)
			listenerList.getListeners(DataReceiveListener.class)[0].updateData(dre);
	}

	/**
	 * Opens the port and sends EOT, the two-digit scale address and ENQ. A failure is logged and
	 * the port closed, so the following getACK reports it.
	 */
	public void wakeUp() throws IOException, Exception {
		try {
			// The address is padded to two digits: 5 becomes "05".
			String wakeUpCommand = String.valueOf(Framing.EOT)
					+ new DecimalFormat("00").format(connDetails.scaleAddress) + Framing.ENQ;
			openConnection();
			sendData(wakeUpCommand.getBytes());
		} catch (Exception exp) {
			SmartLabelLog.getInstance().write(20, 30, exp, "Serial wake-up");
			closeConnection();
		}
	}

	/**
	 * Opens the port of the settings: baud rate, data bits, stop bits (1, 1.5 or 2) and parity
	 * ("None", "Even" or "Odd").
	 */
	private void openConnection() throws Exception {
		if (connectionOpen)
			throw new ScaleIOException("Connection already open.");
		port = SerialPort.getCommPort(commSet.portId.trim());
		int stopBits = SerialPort.ONE_STOP_BIT;
		// Exact float compare: only 1.5f and 2f are recognised, and any other value gives one stop
		// bit. A parity other than Even or Odd gives none.
		if (commSet.stopBits == 1.5f)
			stopBits = SerialPort.ONE_POINT_FIVE_STOP_BITS;
		else if (commSet.stopBits == 2f)
			stopBits = SerialPort.TWO_STOP_BITS;
		int parity = SerialPort.NO_PARITY;
		if ("Even".equalsIgnoreCase(commSet.parity.trim()))
			parity = SerialPort.EVEN_PARITY;
		else if ("Odd".equalsIgnoreCase(commSet.parity.trim()))
			parity = SerialPort.ODD_PARITY;
		port.setComPortParameters(commSet.baudRate, commSet.dataBits, stopBits, parity);
		// Non-blocking: reads return at once, so every loop polls bytesAvailable and sleeps
		// between polls.
		port.setComPortTimeouts(SerialPort.TIMEOUT_NONBLOCKING, 0, 0);
		if (!port.openPort())
			throw new ScaleIOException("Cannot open serial port " + commSet.portId);
		// Lets run and getData loop until stopped.
		stopThread = false;
		connectionOpen = true;
	}

	public void sendEOT() throws IOException, Exception, ScaleIOException {
		if (connectionOpen == false)
			throw new ScaleIOException(LangResource.getString("communicationFailed"));
		write(new byte[] { (byte) Framing.EOT });
		transactionTimer.stop();
		transactionTimeout = false;
	}

	public void actionPerformed(ActionEvent ae) {
		// Runs on the Swing event thread. getACK only sees this flag on its next poll.
		transactionTimeout = true;
		SmartLabelLog.getInstance().writeLogMessage(30, 40, "Transaction time out!!!");
	}

	public void startThread() {
		// A Thread starts only once; a second call throws IllegalThreadStateException.
		start();
	}

	public void setStopThread(boolean value) {
		stopThread = value;
	}

	private void write(byte[] data) throws IOException {
		// A partial write counts as a failure.
		if (port.writeBytes(data, data.length) != data.length)
			throw new IOException("Write to serial port " + commSet.portId + " failed.");
	}

	private byte[] read(int count) throws IOException {
		byte[] buffer = new byte[count];
		int read = 0;
		// Called with a count from bytesAvailable, so those bytes are already waiting.
		while (read < count) {
			int n = port.readBytes(buffer, count - read, read);
			if (n < 0)
				throw new IOException("Read from serial port " + commSet.portId + " failed.");
			read += n;
		}
		return buffer;
	}
}
