/*
 * Stand-in for a Basic scale (format type 9), which cannot be had here. It speaks the scale's side
 * of what the program sends (Basic/BasicScaleExport, Basic/Import/BasicScaleImport,
 * PrintPreview/BasicPrintPreview, Basic/Discover/DiscoverBasicScale), on this machine only
 * (127.0.0.x):
 * - TCP, one request per connection, the request ending at </Message>:
 *   LabelFormatTransaction Write keeps the labels (by ID) and answers the one-line Response;
 *   Read (by ID) and ReadAll answer the kept labels as a LabelFormatTransaction and close;
 *   Preview draws the label it is sent (its size and its text fields, the scale being the
 *   renderer) and answers it as a PNG in LabelImage.
 *   Anything else gets a BusinessError with a Code: 500 request not understood, 501 no such
 *   label, 502 a label it cannot render (no usable size).
 * - UDP: a NetworkExploration Request is answered, to its sender, with a NetworkExploration
 *   Publish carrying the address given to the stand-in.
 * Start: java -cp target/classes standin.basicscale.BasicScaleStandIn [address [tcpPort [udpPort]]]
 * (defaults 127.0.0.2, 23050, 23051).
 */
package standin.basicscale;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BasicScaleStandIn {

	static final String RESPONSE_HEADER = "<ARTSCommonHeader MessageType=\"Response\"/>";

	private final InetAddress address;
	private final ServerSocket server;
	private final DatagramSocket discovery;
	/** Label elements kept by Write, as XML text, by their ID. */
	private final Map<String, String> labels = new LinkedHashMap<String, String>();
	private volatile boolean running = true;

	/**
	 * Opens the sockets on the given 127.0.0.x address; a port of 0 takes a free one.
	 */
	public BasicScaleStandIn(String address, int tcpPort, int udpPort) throws IOException {
		this.address = InetAddress.getByName(address);
		if (!this.address.isLoopbackAddress())
			throw new IOException("the stand-in listens on 127.0.0.x only: " + address);
		server = new ServerSocket(tcpPort, 50, this.address);
		discovery = new DatagramSocket(new InetSocketAddress(this.address, udpPort));
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public int getDiscoveryPort() {
		return discovery.getLocalPort();
	}

	public BasicScaleStandIn start() {
		Thread tcp = new Thread(new Runnable() {
			public void run() {
				serveTcp();
			}
		}, "Basic stand-in " + getPort());
		Thread udp = new Thread(new Runnable() {
			public void run() {
				serveDiscovery();
			}
		}, "Basic stand-in discovery " + getDiscoveryPort());
		tcp.setDaemon(true);
		udp.setDaemon(true);
		tcp.start();
		udp.start();
		return this;
	}

	/** Closes both sockets; the scale is then "switched off". */
	public void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException e) {
			// closing anyway
		}
		discovery.close();
	}

	private void serveTcp() {
		while (running) {
			try {
				Socket socket = server.accept();
				try {
					socket.setSoTimeout(10000);
					String request = readRequest(socket.getInputStream());
					OutputStream out = socket.getOutputStream();
					out.write(answer(request).getBytes(StandardCharsets.UTF_8));
					out.flush();
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				if (running)
					System.err.println("Basic stand-in: " + e);
			}
		}
	}

	/** The program does not half-close, so a request ends at </Message> (or at end of stream). */
	static String readRequest(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
			if (new String(bytes.toByteArray(), StandardCharsets.UTF_8).contains("</Message>"))
				break;
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The whole reply to one TCP request. */
	String answer(String request) {
		Element transaction;
		try {
			transaction = firstElement(parse(request).getDocumentElement(), "LabelFormatTransaction");
		} catch (Exception e) {
			return businessError(500, "Request not understood");
		}
		if (transaction == null)
			return businessError(500, "Request not understood");
		String action = transaction.getAttribute("ActionCode");
		List<Element> sent = children(transaction, "Label");
		if ("Write".equals(action)) {
			synchronized (labels) {
				for (Element label : sent)
					labels.put(text(label, "ID"), toXml(label));
			}
			return "<Message>" + RESPONSE_HEADER + "</Message>\n";
		}
		if ("ReadAll".equals(action) || "Read".equals(action)) {
			String id = sent.isEmpty() ? null : text(sent.get(0), "ID");
			StringBuilder found = new StringBuilder();
			synchronized (labels) {
				for (Map.Entry<String, String> e : labels.entrySet())
					if ("ReadAll".equals(action) || e.getKey().equals(id))
						found.append(e.getValue()).append('\n');
			}
			if (found.length() == 0)
				return businessError(501, "No such label");
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Message>" + RESPONSE_HEADER + "\n"
					+ "<LabelFormatTransaction ActionCode=\"" + action + "\">\n" + found
					+ "</LabelFormatTransaction>\n</Message>\n";
		}
		if ("Preview".equals(action) && sent.size() == 1) {
			BufferedImage image = render(sent.get(0));
			if (image == null)
				return businessError(502, "The label cannot be rendered");
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			try {
				ImageIO.write(image, "png", png);
			} catch (IOException e) {
				return businessError(502, "The label cannot be rendered");
			}
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Message>" + RESPONSE_HEADER + "\n"
					+ "<LabelFormatTransaction ActionCode=\"Preview\">\n<LabelImage>"
					+ Base64.getEncoder().encodeToString(png.toByteArray())
					+ "</LabelImage>\n</LabelFormatTransaction>\n</Message>\n";
		}
		return businessError(500, "Request not understood");
	}

	/** The program looks for <BusinessError> in the first line and reads <Code>. */
	static String businessError(int code, String text) {
		return "<Message>" + RESPONSE_HEADER + "<BusinessError><Code>" + code + "</Code><Description>"
				+ text + "</Description></BusinessError></Message>\n";
	}

	/**
	 * Draws the label: white, its Size in pixels, a frame line and each enabled text field's text
	 * at its place. Null when the size is missing or not 1..2000 pixels.
	 */
	static BufferedImage render(Element label) {
		int width, height;
		try {
			Element size = firstElement(label, "Size");
			width = Integer.parseInt(text(size, "Width").trim());
			height = Integer.parseInt(text(size, "Height").trim());
		} catch (Exception e) {
			return null;
		}
		if (width < 1 || height < 1 || width > 2000 || height > 2000)
			return null;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.BLACK);
		g.drawRect(0, 0, width - 1, height - 1);
		NodeList fields = label.getElementsByTagName("TextField");
		for (int i = 0; i < fields.getLength(); i++) {
			Element field = (Element) fields.item(i);
			if ("No".equalsIgnoreCase(field.getAttribute("Enable")))
				continue;
			int size = 10;
			try {
				size = Integer.parseInt(text(field, "FontSize").trim());
			} catch (Exception e) {
				// default size
			}
			// a point is 1/72 inch; the label has 8 pixels a millimetre
			int pixels = Math.max(8, Math.round(size * 8 * 25.4f / 72));
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, pixels));
			String value = text(field, "Text").replaceAll("<[^>]*>", "");
			g.drawString(value, intAttr(field, "Left"), intAttr(field, "Top") + g.getFontMetrics().getAscent());
		}
		g.dispose();
		return image;
	}

	private void serveDiscovery() {
		byte[] buf = new byte[1024];
		while (running) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				discovery.receive(packet);
				String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
				if (!request.contains("NetworkExploration") || !request.contains("\"Request\""))
					continue;
				byte[] reply = publish().getBytes(StandardCharsets.UTF_8);
				discovery.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
			} catch (SocketException e) {
				// closed by stop()
			} catch (IOException e) {
				if (running)
					System.err.println("Basic stand-in discovery: " + e);
			}
		}
	}

	String publish() {
		String ip = address.getHostAddress();
		return "<Message>" + RESPONSE_HEADER + "<NetworkExploration ActionCode=\"Publish\"><DeviceMap>"
				+ "<DeviceID>" + ip + ":" + getPort() + "</DeviceID><ModelName>Basic stand-in</ModelName>"
				+ "<FirmwareVersion>1.0</FirmwareVersion><DeviceNo>1</DeviceNo>"
				+ "<DeviceName>Stand-in " + getPort() + "</DeviceName><VendorGroup></VendorGroup>"
				+ "<DepartmentName></DepartmentName><StoreName></StoreName>"
				+ "<IPAddress>" + ip + "</IPAddress><DeviceTime>" + System.currentTimeMillis() / 1000
				+ "</DeviceTime><TimeSinceSet>0</TimeSinceSet></DeviceMap></NetworkExploration></Message>";
	}

	static Document parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		f.setExpandEntityReferences(false);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
	}

	static Element firstElement(Element parent, String name) {
		List<Element> found = children(parent, name);
		return found.isEmpty() ? null : found.get(0);
	}

	static List<Element> children(Element parent, String name) {
		List<Element> found = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && name.equals(n.getNodeName()))
				found.add((Element) n);
		return found;
	}

	static String text(Element parent, String name) {
		Element e = firstElement(parent, name);
		return e == null ? "" : e.getTextContent();
	}

	static int intAttr(Element e, String name) {
		try {
			return Integer.parseInt(e.getAttribute(name).trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	static String toXml(Element e) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(e), new StreamResult(out));
			return out.toString();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	public static void main(String[] args) throws Exception {
		String address = args.length > 0 ? args[0] : "127.0.0.2";
		int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 23050;
		int udpPort = args.length > 2 ? Integer.parseInt(args[2]) : 23051;
		BasicScaleStandIn scale = new BasicScaleStandIn(address, tcpPort, udpPort).start();
		System.out.println("Basic stand-in scale on " + address + ", TCP " + scale.getPort() + ", discovery UDP "
				+ scale.getDiscoveryPort());
		Thread.currentThread().join();
	}
}
