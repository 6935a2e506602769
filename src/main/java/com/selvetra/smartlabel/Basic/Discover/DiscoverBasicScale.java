package com.selvetra.smartlabel.Basic.Discover;

import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;

/**
 * <p>
 * This class add all the methods and field related to the scale discover task
 */
public class DiscoverBasicScale implements Serializable {

	public static final int DISCOVERY_MULTICAST_SOCKET_NUMBER = 4446;
	public static final String DISCOVERY_MULTICAST_GROUP_NUMBER = "239.0.0.1";
	public static final String DISCOVERY_STRING = "ID Please!";
	public static final int DISCOVERY_MAX_REQUEST_SIZE = 256;
	public static final int DISCOVERY_MAX_RESPONSE_SIZE = 1024;

	/**
	 * Scale discover timeout
	 */
	private static final int DISCOVERY_TIMEOUT = 1000;

	/**
	 * timeout for scale inactive
	 */
	private static final int DISCOVERY_INACTIVE = 1000;

	public static String path = System.getProperty("user.dir")
			+ File.separatorChar + "res" + File.separatorChar + "basicScale"
			+ File.separatorChar + "discoverBasicScales.xml";

	/**
	 * The port to listen on.
	 */

	private final int PORT = 2305;

	/**
	 * IP address of this PC; responses from it are ignored
	 */
	public static InetAddress pcIP;

	private final String BROADCAST_IP = "255.255.255.255";

	private static DiscoverBasicScale discoverBasicScale;

	/**
	 * Shared instance with no locking; the discovery port is bound per call, so parallel
	 * discoveries would collide on PORT.
	 */
	public static DiscoverBasicScale getInstance() {
		if (discoverBasicScale == null) {
			discoverBasicScale = new DiscoverBasicScale();
		}
		return discoverBasicScale;
	}

	/**
	 * Returns an empty list, never null, when the port is busy, the request file cannot be read,
	 * or no scale answers within the timeout.
	 */
	public ArrayList<BasicScalesDiscoveredDAO> discoverbasicScale() {

		DatagramSocket broadcastSocket = null;
		ArrayList<BasicScalesDiscoveredDAO> bsScaleList = new ArrayList<BasicScalesDiscoveredDAO>();

		// Probing first lets a busy port be reported and the call return early, before any request
		// is sent.
		if (!isAvailable(PORT)) {
			SmartLabelLog.getInstance().writeLogMessage(30, 30,
					"Socket connection failed - Socket is used by another application: "
							+ PORT);
			return bsScaleList;
		}

		if (pcIP == null) {
			try {
				pcIP = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				SmartLabelLog.getInstance()
						.writeLogMessage(30, 30,
								"PC ip address find --- failed " + PORT);
			}
		}

		try {

			// The request body is the trimmed contents of the file at path, encoded with the
			// platform default charset.
			byte[] sendBuffer=readFile().getBytes();

			// The settings basic.scale.discover.address and basic.scale.discover.port can point the
			// request elsewhere (a stand-in scale on 127.0.0.x); by default it is broadcast to PORT.
			InetAddress iAddress = InetAddress.getByName(SmartProperties.getProperty("basic.scale.discover.address", BROADCAST_IP));
			int requestPort = Integer.parseInt(SmartProperties.getProperty("basic.scale.discover.port", "" + PORT));

			// Binding to PORT both sends the broadcast from it and receives the replies on it; the
			// request is addressed to requestPort, the same port by default.
			broadcastSocket = new DatagramSocket(PORT);

			// Creating Request Packet
			DatagramPacket sendPacket = new DatagramPacket(sendBuffer,
					sendBuffer.length, iAddress, requestPort);
			broadcastSocket.setSoTimeout(DISCOVERY_TIMEOUT);

			Date dateNow = new Date();

			// Sending REQUEST packet to broadcast address
			broadcastSocket.send(sendPacket);
			DatagramPacket receivePacket = null;

			// Keeps waiting for RESPONSE packet till timeout
			while (new Date().getTime() <= dateNow.getTime() + DISCOVERY_TIMEOUT) {
				try {
					byte[] recieveBuffer = new byte[DISCOVERY_MAX_RESPONSE_SIZE];
					receivePacket = new DatagramPacket(recieveBuffer,
							recieveBuffer.length);
					// Keeps blocked until receives any packet.
					broadcastSocket.receive(receivePacket);

					// parsing the response packet
					BasicScalesDiscoveredDAO discoveredDAO = BSdiscoverParser
							.getInstance().parseScaleData(
									new String(receivePacket.getData()));
					if (discoveredDAO != null
							&& discoveredDAO.getNetworkExploration() != null) {
						// A Message without ActionCode, DeviceMap or IPAddress throws a
						// NullPointerException here; the catch below logs it and keeps listening.
						if (discoveredDAO.getNetworkExploration()
								.getActionCode().equalsIgnoreCase("Publish")) {
							String scaleIP = discoveredDAO
									.getNetworkExploration().getDeviceMap()
									.getIPAddress().trim();
							if (scaleIP.length() != 0) {
								// Drops this PC's own broadcast, which comes back on the same
								// port. If the local host lookup failed, pcIP is null and no
								// reply is dropped.
								if (pcIP == null || !pcIP.getHostAddress().equals(scaleIP)) {
									bsScaleList.add(discoveredDAO);
									SmartLabelLog.getInstance()
											.writeLogMessage(
													50,
													30,
													"Discovered Scale: "
															+ receivePacket
																	.getSocketAddress());
								}
							}
						} else {
							SmartLabelLog
									.getInstance()
									.writeLogMessage(
											30,
											30,
											receivePacket.getSocketAddress()
													+ " :Invalid Action code received: "
													+ discoveredDAO
															.getNetworkExploration()
															.getActionCode());

						}

					} else {
						SmartLabelLog.getInstance().writeLogMessage(
								30,
								30,
								"Response does not match discover message structure"
										+ receivePacket.getSocketAddress());
					}

				} catch (SocketTimeoutException ste) {
					SmartLabelLog.getInstance().writeLogMessage(
							30, 30,
							ste.getMessage());
				} catch (Exception e) {
					SmartLabelLog.getInstance().writeLogMessage(
							30, 30,
							e.getMessage());
				}
			}

			broadcastSocket.close();

		} catch (BindException be) {
			SmartLabelLog.getInstance().writeLogMessage(
					30,
					30,
					"Socket is used by another application: " + be.getMessage());
		} catch (Exception e) {
			SmartLabelLog.getInstance().writeLogMessage(30,
					30, e.getMessage());
		} finally {
			// Also closes the socket when an exception skipped the close above.
			if (broadcastSocket != null && !broadcastSocket.isClosed()) {
				broadcastSocket.close();
			}
			SmartLabelLog.getInstance().writeLogMessage(30,
					30, "Socket Closed");
		}
		return bsScaleList;
	}

	
	/**
	 * Line breaks are normalised to \n and the result is trimmed. The reader stays open if
	 * readLine throws.
	 */
	public static String readFile() throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				new FileInputStream(path), "UTF-8"));
		StringBuffer fileData = new StringBuffer();
		String tempLine = null;

		while ((tempLine = br.readLine()) != null) {
			tempLine = tempLine + "\n";
			fileData.append(tempLine);
		}
		br.close();

		return fileData.toString().trim();

	}

	/**
	 * Checks to see if a specific port is available.
	 * 
	 * @param port
	 *            the port to check for availability
	 */
	public static boolean isAvailable(int port) {

		ServerSocket ss = null;
		DatagramSocket ds = null;
		try {
			ss = new ServerSocket(port);
			ss.setReuseAddress(true);
			ds = new DatagramSocket(port);
			ds.setReuseAddress(true);
			return true;
		} catch (IOException e) {
		} finally {
			if (ds != null) {
				ds.close();
			}

			if (ss != null) {
				try {
					ss.close();
				} catch (IOException e) {
				}
			}
		}

		return false;
	}
}
