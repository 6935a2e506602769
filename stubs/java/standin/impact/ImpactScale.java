/*
 * Stand-in for an Impact weighing scale (format types 10, 11 and 6), which cannot be had. It speaks
 * the scale's side of the program's Impact protocol (Impact/ImpactScaleExport, ImpactScaleImport,
 * Impact/Comm/Authentication and Packet over communication/eth/EthernetHandler):
 * - answers the wake-up (EOT, two-digit address, ENQ) with ACK;
 * - runs its side of the login before each command: to STX "AUTH" ETX BCC it sends the challenge
 *   STX "SEC01" and six random digits ETX BCC, checks the answer STX "SEC02" S1 NNNNNN ETX BCC
 *   (NNNNNN = the sum of each digit times the prime at S1 + its place), refuses a wrong one with
 *   NAK and hangs up, else sends ACK and the key packet [version, 0, length] STX key ETX, whose key
 *   XORs every data packet that follows;
 * - keeps the label format XML (PutLabelFormat) and the graphics file (PutGraphicsFile) it is sent,
 *   "AC" activates a label file it holds, and GetLabelFormat, GetGraphicsFile (Start, then
 *   GetStatus, then Send) return them;
 * - answers the reboot command STX "RS" ETX with ACK.
 * It listens on TCP 127.0.0.1 only and serves one connection at a time.
 *
 *   java -cp target/classes standin.impact.ImpactScale <port> [refuse-login]
 */
package standin.impact;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ImpactScale {

	static final int STX = 0x02, ETX = 0x03, EOT = 0x04, ENQ = 0x05, ACK = 0x06, NAK = 0x15;
	static final int COMMAND = 0, DATA = 1, FINAL_DATA = 2, RESPONSE = 3;
	/** The scale's packet version; kept apart from the control bytes that open other frames. */
	static final byte VERSION = 1;
	/** A key packet of 5840 bytes: the program reads the key until it has that many. */
	static final int KEY_LENGTH = 5840 - 6;
	static final int[] PRIMES = { 2003, 2011, 2017, 2027, 2029, 2039, 2053, 2063, 2069, 2081, 2083, 2087,
			2089, 2099, 2111, 2113 };
	static final String GRAPHICS_FILE = "FormatGraphics.img";

	private final SecureRandom random = new SecureRandom();
	private volatile boolean refuseLogin;
	private volatile boolean running = true;
	private ServerSocket server;

	// files received, by name; the active label file; the graphics file; reboots asked for
	private final Map<String, byte[]> labelFiles = new HashMap<String, byte[]>();
	private String activeLabelFile;
	private byte[] graphics;
	private int reboots;

	/** A scale that refuses every login (as one with other keys would). */
	public void setRefuseLogin(boolean refuse) {
		refuseLogin = refuse;
	}

	/** Listens on 127.0.0.1:port (0 picks a free port); returns the port. */
	public int listen(int port) throws IOException {
		server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (running) {
					try (Socket s = server.accept()) {
						serve(new PushbackInputStream(s.getInputStream(), 2), s.getOutputStream());
					} catch (IOException e) {
						// connection ended or server closed
					}
				}
			}
		}, "ImpactScale");
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	public void close() throws IOException {
		running = false;
		server.close();
	}

	/** The XML of the active label file, or null. */
	public synchronized String getActiveLabelFormat() {
		byte[] xml = activeLabelFile == null ? null : labelFiles.get(activeLabelFile);
		return xml == null ? null : new String(xml, StandardCharsets.ISO_8859_1);
	}

	public synchronized byte[] getGraphics() {
		return graphics;
	}

	public synchronized int getReboots() {
		return reboots;
	}

	/** One connection: frames until the program hangs up or sends its EOT packet. */
	private void serve(PushbackInputStream in, OutputStream out) throws IOException {
		DataInputStream din = new DataInputStream(in);
		byte[] key = null;
		while (true) {
			int first = in.read();
			if (first < 0)
				return;
			if (first == EOT) {
				int a = in.read();
				if (a >= '0' && a <= '9') { // wake-up: EOT, address, ENQ
					din.readUnsignedByte();
					din.readUnsignedByte();
					out.write(ACK);
					out.flush();
				} else if (a >= 0)
					in.unread(a); // a lone EOT after a refused command
			} else if (first == STX) {
				String body = readFrame(din);
				if (body.equals("AUTH")) {
					din.readUnsignedByte(); // BCC
					key = login(din, out);
					if (key == null)
						return;
				} else if (body.equals("RS")) {
					din.readUnsignedByte(); // the command's trailing byte
					synchronized (this) {
						reboots++;
					}
					out.write(ACK);
					out.flush();
				}
			} else if (first == VERSION) {
				int type = din.readUnsignedByte();
				int length = din.readUnsignedByte() | din.readUnsignedByte() << 8;
				byte[] data = new byte[length];
				din.readFully(data);
				if (type == RESPONSE && data[0] == EOT)
					return; // the program's EOT: it closes
				if (type == COMMAND) {
					if (key == null) // no login before the command
						sendResponse(out, NAK, 'P');
					else
						command(data, key, din, out);
					key = null; // a login holds for one command

				}
			}
			// anything else (the program's ACK packets) needs no answer
		}
	}

	/** Reads up to ETX after an STX; returns the body. */
	private static String readFrame(DataInputStream din) throws IOException {
		StringBuilder body = new StringBuilder();
		int b;
		while ((b = din.readUnsignedByte()) != ETX)
			body.append((char) b);
		return body.toString();
	}

	/** The scale's side of the login; returns the key, or null when the answer is refused. */
	private byte[] login(DataInputStream din, OutputStream out) throws IOException {
		int[] digits = new int[6];
		StringBuilder challenge = new StringBuilder("SEC01");
		for (int i = 0; i < 6; i++) {
			digits[i] = random.nextInt(10);
			challenge.append(digits[i]);
		}
		challenge.append((char) ETX);
		byte[] frame = new byte[14];
		frame[0] = STX;
		byte[] text = challenge.toString().getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(text, 0, frame, 1, text.length);
		frame[13] = bcc(text);
		out.write(frame);
		out.flush();

		if (din.readUnsignedByte() != ACK || din.readUnsignedByte() != STX) {
			refuse(out);
			return null;
		}
		String answer = readFrame(din);
		int answerBcc = din.readUnsignedByte();
		boolean right = !refuseLogin && answer.length() == 12 && answer.startsWith("SEC02")
				&& (byte) answerBcc == bcc((answer + (char) ETX).getBytes(StandardCharsets.ISO_8859_1));
		if (right) {
			int s1 = answer.charAt(5) - '0';
			int sum = 0;
			for (int i = 0; i < 6 && s1 >= 0 && s1 <= 9; i++)
				sum += digits[i] * PRIMES[s1 + i];
			right = s1 >= 0 && s1 <= 9 && answer.substring(6).equals(String.format("%06d", sum));
		}
		if (!right) {
			refuse(out);
			return null;
		}
		out.write(ACK);
		byte[] key = new byte[KEY_LENGTH];
		random.nextBytes(key);
		out.write(packet(COMMAND, key));
		out.flush();
		return key;
	}

	private static void refuse(OutputStream out) throws IOException {
		out.write(NAK);
		out.flush();
	}

	/** Runs one command packet (data = STX text ETX). */
	private void command(byte[] data, byte[] key, DataInputStream din, OutputStream out) throws IOException {
		String text = new String(data, 1, data.length - 2, StandardCharsets.ISO_8859_1);
		if (text.startsWith("SV<PutLabelFormat>") || text.startsWith("SV<PutGraphicsFile><Labels>")) {
			boolean label = text.startsWith("SV<PutLabelFormat>");
			int at = label ? "SV<PutLabelFormat>".length() : "SV<PutGraphicsFile><Labels>".length();
			String name = text.substring(at + 4);
			boolean overwrite;
			synchronized (this) {
				overwrite = label ? labelFiles.containsKey(name) : graphics != null;
			}
			sendResponse(out, ACK, overwrite ? 'I' : 0);
			byte[] file = receiveFile(key, din, out);
			synchronized (this) {
				if (label)
					labelFiles.put(name, file);
				else
					graphics = file;
			}
		} else if (text.startsWith("AC<Add><")) {
			String name = text.substring("AC<Add><".length(), text.indexOf('>', "AC<Add><".length()));
			boolean known;
			synchronized (this) {
				known = labelFiles.containsKey(name);
				if (known)
					activeLabelFile = name;
			}
			sendResponse(out, known ? ACK : NAK, known ? 0 : 'E');
		} else if (text.equals("SV<GetLabelFormat>")) {
			byte[] file;
			String name;
			synchronized (this) {
				name = activeLabelFile;
				file = name == null ? null : labelFiles.get(name);
			}
			if (file == null) {
				sendResponse(out, NAK, 'E');
				return;
			}
			sendFile(name, file, key, din, out);
			sendResponse(out, EOT, 0);
		} else if (text.startsWith("SV<GetGraphicsFile><" + GRAPHICS_FILE + "><Labels><")) {
			byte[] file = getGraphics();
			if (file == null)
				sendResponse(out, NAK, 'E');
			else if (text.endsWith("<Start>"))
				sendResponse(out, ACK, 0);
			else
				sendFile(GRAPHICS_FILE, file, key, din, out);
		} else if (text.startsWith("SV<GetStatus><")) {
			// the graphics file is ready at once: 100 percent
			out.write(new byte[] { VERSION, RESPONSE, 5, 0, ACK, '1', '0', '0', 0 });
			out.flush();
			readPacket(din); // the program's ACK
		} else
			sendResponse(out, NAK, 'A');
	}

	/** Reads data packets up to the final one, each XORed with the key, answering each. */
	private static byte[] receiveFile(byte[] key, DataInputStream din, OutputStream out) throws IOException {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		int type;
		do {
			din.readUnsignedByte(); // version
			type = din.readUnsignedByte();
			int length = din.readUnsignedByte() | din.readUnsignedByte() << 8;
			byte[] data = new byte[length];
			din.readFully(data);
			if (type != DATA && type != FINAL_DATA) {
				sendResponse(out, NAK, 'D');
				throw new EOFException("not a data packet");
			}
			for (int i = 1; i < length - 1; i++)
				file.write(data[i] ^ key[i - 1]);
			sendResponse(out, ACK, 0);
		} while (type != FINAL_DATA);
		return file.toByteArray();
	}

	/**
	 * Sends the info packet (STX name, four length bytes, ETX), then the file in data packets of at
	 * most the key's length, each after the program's ACK.
	 */
	private static void sendFile(String name, byte[] file, byte[] key, DataInputStream din, OutputStream out)
			throws IOException {
		ByteArrayOutputStream info = new ByteArrayOutputStream();
		info.write(name.getBytes(StandardCharsets.ISO_8859_1));
		for (int i = 0; i < 4; i++)
			info.write(file.length >> (8 * i));
		out.write(packet(COMMAND, info.toByteArray()));
		out.flush();
		readPacket(din);
		for (int at = 0; at < file.length || at == 0; at += key.length) {
			byte[] chunk = Arrays.copyOfRange(file, at, Math.min(file.length, at + key.length));
			for (int i = 0; i < chunk.length; i++)
				chunk[i] ^= key[i];
			out.write(packet(at + key.length >= file.length ? FINAL_DATA : DATA, chunk));
			out.flush();
			readPacket(din);
			if (file.length == 0)
				break;
		}
	}

	/** Reads one packet of the program (its ACK). */
	private static void readPacket(DataInputStream din) throws IOException {
		din.readUnsignedByte();
		din.readUnsignedByte();
		int length = din.readUnsignedByte() | din.readUnsignedByte() << 8;
		din.readFully(new byte[length]);
	}

	/** [version, type, length] STX data ETX */
	private static byte[] packet(int type, byte[] data) {
		int length = data.length + 2;
		byte[] p = new byte[length + 4];
		p[0] = VERSION;
		p[1] = (byte) type;
		p[2] = (byte) length;
		p[3] = (byte) (length >> 8);
		p[4] = STX;
		System.arraycopy(data, 0, p, 5, data.length);
		p[p.length - 1] = ETX;
		return p;
	}

	private static void sendResponse(OutputStream out, int ackOrNak, int code) throws IOException {
		out.write(new byte[] { VERSION, RESPONSE, 2, 0, (byte) ackOrNak, (byte) code });
		out.flush();
	}

	/** XOR of the bytes that are not STX, as the program's Framing.getCheckSum. */
	private static byte bcc(byte[] bytes) {
		byte sum = 0;
		for (byte b : bytes)
			if (b != STX)
				sum ^= b;
		return sum;
	}

	public static void main(String[] args) throws Exception {
		ImpactScale scale = new ImpactScale();
		scale.setRefuseLogin(args.length > 1 && args[1].equals("refuse-login"));
		int port = scale.listen(args.length > 0 ? Integer.parseInt(args[0]) : 2305);
		System.out.println("Impact scale stand-in listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}
}
