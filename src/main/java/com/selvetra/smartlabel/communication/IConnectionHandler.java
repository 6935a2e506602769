package com.selvetra.smartlabel.communication;

import java.io.IOException;

/**
 * A connection to one scale, over Ethernet or a serial port.
 */
public interface IConnectionHandler {

	/** Closes the connection; false if nothing was open. */
	boolean closeConnection();

	/**
	 * Writes the bytes as given and opens a fresh wait for the reply that getACK reads.
	 */
	boolean sendData(byte[] data) throws IOException, ScaleIOException;

	/** Sends one ACK byte. */
	boolean sendAck() throws IOException, ScaleIOException;

	/** Reads up to numBytes bytes; 0 returns the first chunk read. */
	byte[] getData(int numBytes) throws Exception, IOException, ScaleIOException;

	/** Waits for the scale's answer: true on ACK, a ScaleIOException on NAK, false otherwise. */
	boolean getACK() throws Exception, IOException, ScaleIOException;

	/**
	 * CommPortHandler hands its events only to the first listener added.
	 */
	void addDataReceiveListener(DataReceiveListener drl);

	/** Opens the connection and sends the wake-up: EOT, the scale address, ENQ. */
	void wakeUp() throws IOException, Exception;

	/**
	 * Sends one EOT byte and ends the wait for a reply.
	 */
	void sendEOT() throws IOException, Exception, ScaleIOException;

	/** Starts the loop that reads the scale's data and hands it to the listener. */
	void startThread();

	/**
	 * True ends the read loop at its next check.
	 */
	void setStopThread(boolean value);
}
