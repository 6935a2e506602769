/*
 * Stand-in for an embedded (FL2-FL5) weighing scale, which cannot be had. It speaks the scale's
 * side of the program's framing (communication/Export, Import, Framing): it answers the wake-up
 * (EOT, two-digit address, ENQ) and every framed packet (STX or SOH, body, ETX, checksum) with ACK,
 * keeps the label format packets exported after the export command, and on the import command
 * sends them back one at a time, each after the program's ACK, ending with a lone EOT.
 * It listens on TCP 127.0.0.1 only, or talks over one end of a pseudo-terminal pair (socat).
 *
 *   java -cp target/classes standin.embedded.EmbeddedScale tcp <port> [address]
 *   java -cp target/classes standin.embedded.EmbeddedScale serial <device> [address]
 */
package standin.embedded;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class EmbeddedScale {

	static final int SOH = 0x01, STX = 0x02, ETX = 0x03, EOT = 0x04, ENQ = 0x05, ACK = 0x06, NAK = 0x15;

	/** Command bodies, as the program's CommandSet sends them. */
	static final String EXPORT_COMMAND = "LFW", IMPORT_COMMAND = "LFR";

	private final int address;
	private volatile boolean answering = true;
	private volatile boolean running = true;
	private ServerSocket server;
	private InputStream serialIn;
	// the packets of the last completed export, as received (frame char, body, ETX, checksum)
	private final List<byte[]> formats = new ArrayList<byte[]>();

	/** @param address the scale address it answers to; -1 answers any. */
	public EmbeddedScale(int address) {
		this.address = address;
	}

	/** Listens on 127.0.0.1:port (0 picks a free port) and serves one connection at a time. */
	public int listenTcp(int port) throws IOException {
		server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (running) {
					try (Socket s = server.accept()) {
						serve(s.getInputStream(), s.getOutputStream());
					} catch (IOException e) {
						// connection ended or server closed
					}
				}
			}
		}, "EmbeddedScale tcp");
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	/** Talks over a serial device, e.g. one end of a socat pty pair. */
	public void openSerial(String device) throws IOException {
		serialIn = new FileInputStream(device);
		final OutputStream out = new FileOutputStream(device);
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					serve(serialIn, out);
				} catch (IOException e) {
					// device closed
				}
			}
		}, "EmbeddedScale serial");
		t.setDaemon(true);
		t.start();
	}

	/** From now on reads everything and answers nothing, as a scale that hangs. */
	public void stopAnswering() {
		answering = false;
	}

	public synchronized int storedPackets() {
		return formats.size();
	}

	public void stop() throws IOException {
		running = false;
		if (server != null)
			server.close();
		if (serialIn != null)
			serialIn.close();
	}

	/**
	 * Reads the program's bytes until the stream ends: the wake-up, the export command and its
	 * packets up to the closing EOT, and the import command.
	 */
	void serve(InputStream in, OutputStream out) throws IOException {
		List<byte[]> receiving = null;
		String digits = "";
		while (running) {
			int b = in.read();
			if (b < 0)
				return;
			if (b == EOT) {
				// start of a wake-up, or the end of an export
				if (receiving != null) {
					synchronized (this) {
						formats.clear();
						formats.addAll(receiving);
					}
					receiving = null;
				}
				digits = "";
			} else if (b >= '0' && b <= '9') {
				digits += (char) b;
			} else if (b == ENQ) {
				if (address < 0 || (digits.length() > 0 && Integer.parseInt(digits) == address))
					answer(out, ACK);
				digits = "";
			} else if (b == STX || b == SOH) {
				byte[] packet = readPacket(in, b);
				String body = new String(packet, 1, packet.length - 3, "ISO-8859-1");
				if (!checksumOk(packet)) {
					answer(out, NAK, 'C');
				} else if (receiving != null) {
					receiving.add(packet);
					answer(out, ACK);
				} else if (body.equals(EXPORT_COMMAND)) {
					receiving = new ArrayList<byte[]>();
					answer(out, ACK);
				} else if (body.equals(IMPORT_COMMAND)) {
					answer(out, ACK);
					if (answering)
						sendFormats(in, out);
				} else {
					answer(out, NAK, 'A');
				}
			}
			// a stray ACK or anything else is skipped
		}
	}

	/**
	 * Sends the kept packets one by one, each after the program's ACK to the one before, then a
	 * lone EOT once the program has read everything. The first packet waits until the program
	 * has taken the ACK of the command by itself.
	 */
	private void sendFormats(InputStream in, OutputStream out) throws IOException {
		List<byte[]> packets;
		synchronized (this) {
			packets = new ArrayList<byte[]>(formats);
		}
		pause();
		for (byte[] packet : packets) {
			out.write(packet);
			out.flush();
			int b;
			while ((b = in.read()) != ACK)
				if (b < 0)
					throw new EOFException();
		}
		// the program takes EOT as the end only when it comes alone in one read; let it read
		// the last packet and drop the ACKs it sends for packets that came in pieces
		pause();
		while (in.available() > 0)
			in.read();
		out.write(EOT);
		out.flush();
	}

	private static void pause() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static byte[] readPacket(InputStream in, int first) throws IOException {
		StringBuilder sb = new StringBuilder().append((char) first);
		int b;
		do {
			b = in.read();
			if (b < 0)
				throw new EOFException();
			sb.append((char) b);
		} while (b != ETX);
		b = in.read();
		if (b < 0)
			throw new EOFException();
		sb.append((char) b);
		return sb.toString().getBytes("ISO-8859-1");
	}

	/** The checksum is the XOR of body and ETX: every byte but the frame char and the checksum. */
	private static boolean checksumOk(byte[] packet) {
		byte sum = 0;
		for (int i = 1; i < packet.length - 1; i++)
			if (packet[i] != STX)
				sum ^= packet[i];
		return sum == packet[packet.length - 1];
	}

	private void answer(OutputStream out, int... bytes) throws IOException {
		if (!answering)
			return;
		for (int b : bytes)
			out.write(b);
		out.flush();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: EmbeddedScale tcp <port> [address] | serial <device> [address]");
			System.exit(2);
		}
		EmbeddedScale scale = new EmbeddedScale(args.length > 2 ? Integer.parseInt(args[2]) : -1);
		if (args[0].equals("tcp"))
			System.out.println("Embedded scale stand-in listening on 127.0.0.1:" + scale.listenTcp(Integer.parseInt(args[1])));
		else {
			scale.openSerial(args[1]);
			System.out.println("Embedded scale stand-in on " + args[1]);
		}
		Thread.currentThread().join();
	}
}
