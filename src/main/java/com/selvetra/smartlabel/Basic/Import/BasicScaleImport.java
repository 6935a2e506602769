/*
 * Fetches label formats from a scale over a TCP socket using XML request messages and adds them to
 * the label tree. readLF starts an ImportLFfiles worker. Off the event thread it builds a request
 * with createReadLFCmd and sends it with readLFfile, which writes the reply into the temp file.
 * UnmarshallFileData parses that file into a Message and converts it with BasicScaleFormatFileOps,
 * then importLF2Tree adds the nodes on the event thread. The steps set socket_failed,
 * parser_failed and no_label_data, and the worker's done method reads them to choose the message
 * shown. readDir is a separate path that sends a directory request and parses the one-line reply
 * from memory.
 */
package com.selvetra.smartlabel.Basic.Import;

import com.selvetra.smartlabel.Basic.Discover.BasicScalesDiscoveredDAO;
import com.selvetra.smartlabel.Basic.LabelParser.Message;
import com.selvetra.smartlabel.FileOps.BasicScaleFormatFileOps;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleProgressBar;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;

public class BasicScaleImport {

	/**
	 * The only constructor assigns the port, so this initial value is always replaced.
	 */
	private int port = 2305;

	public String ip = "";

	public final String lfDirName = SmartProperties.getProperty("basic.scale.readDir.Labels.Name");

	public final String encoding = SmartProperties.getProperty("basic.scale.read.Labels.encoding");

	/**
	 * Starts as an unconnected socket so readLFfile can call isClosed and close on it before any
	 * connection has been made.
	 */
	private Socket socket = new Socket();

	public ArrayList<BasicScalesDiscoveredDAO> bsScaleList;

	/**
	 * readLFfile writes the raw reply here, and UnmarshallFileData and unmarshallLabelsFile read
	 * it back. The res/temp directory must already exist, otherwise opening the file throws
	 * FileNotFoundException and readLFfile returns false.
	 */
	public String temp_path = System.getProperty("user.dir") + File.separatorChar + "res" + File.separatorChar + "temp"
			+ File.separatorChar + "temp_LF.xml";

	/**
	 * Only appears in the parse log messages of UnmarshallFileData.
	 */
	public String current_file = "";

	/**
	 * readLFfile resets this flag, UnmarshallFileData resets the two below, and ImportLFfiles.done
	 * reads all three after the worker finishes.
	 */
	public boolean socket_failed = false;

	public boolean parser_failed = false;

	public boolean no_label_data = false;

	public BasicScaleImport(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/**
	 * Returns null when the reply is missing, is a BusinessError, fails to parse, or an
	 * IOException occurs.
	 */
	public LabelsDirDAO readDir(String cmd) {
		LabelsDirDAO labelsDirDAO = null;

		try {

			// Each call opens a fresh connection, and a reply line must arrive within 5 seconds.
			socket = new Socket(ip, port);
			socket.setSoTimeout(5000);

			byte[] request = cmd.getBytes("UTF-8");
			socket.getOutputStream().write(request, 0, request.length);
			socket.getOutputStream().flush();

			InputStream is = socket.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
            
			// Only the first line of the reply is read, so a directory listing spread over several
			// lines would be cut off.
			String response = br.readLine();
					
			if (response == null || response.contains("<BusinessError>")) {
				SmartLabelLog.getInstance().writeLogMessage(
						20,
						30,
						"No label formats found in \n" + ip + " \n Request: "
								+ cmd);
				return null;
			}

			socket.close();
			// An XML attribute name cannot contain spaces, so the spaced name is joined to match
			// the LastModifiedDate attribute mapped in LabelsDirDAO.
			response = response.replaceAll("Last Modified Date",
					"LastModifiedDate");

			labelsDirDAO = unmarshallLabelsDir(response);

		} catch (UnsupportedEncodingException e) {
			SmartLabelLog.getInstance().write(
					20,
					30, e, "");
		} catch (IOException e) {
			SmartLabelLog.getInstance().write(
					20,
					30, e, "");
		}
		return labelsDirDAO;
	}
    
	/**
	 * Returns true only when the whole reply is read to end of stream without a BusinessError on
	 * its first line. The temp file is opened first, so if it cannot be created the scale is never
	 * contacted.
	 */
	public boolean readLFfile(String cmd) {
		String lfFileData = "";
		socket_failed = false;
		BufferedWriter out = null;
		// create temp file
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(temp_path), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			SmartLabelLog.getInstance().write(
					20,
					30, e1, "");
		} catch (FileNotFoundException e1) {
			SmartLabelLog.getInstance().write(
					20,
					30, e1, "");
		}

		if (out == null)
			return false;

		try {
			// Drops the connection held from a previous call, such as one left by readDir, before
			// opening a new one.
			if (!socket.isClosed())
				socket.close();

			socket = new Socket(ip, port);
			// A reply that stalls longer than 10 seconds raises an IOException and takes the
			// generic branch, so socket_failed stays false.
			socket.setSoTimeout(10000);
			byte[] request = cmd.getBytes("UTF-8");
			socket.getOutputStream().write(request, 0, request.length);
			socket.getOutputStream().flush();
			InputStream is = socket.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			
			BufferedReader br = new BufferedReader(isr);

			String data = "";
			int line_no = 1;
			while ((data = br.readLine()) != null) {
				// Only the first line is checked for a BusinessError. On that path the line is
				// written without a newline and false is returned with no flag set, so done shows
				// the generic import-failed message.
				if (line_no == 1) {
					lfFileData += data;
					// if no label found returns business error/business
					// result as xml in first line
					if (lfFileData == null
							|| lfFileData.contains("<BusinessError>")) {
						out.append(lfFileData);
						out.close();
						return false;
					}
				}
				// Each line is appended with the "\n" that readLine strips.
				out.append(data + "\n");
				line_no++;
			}

			out.close();
			return true;
		} catch (UnknownHostException e) {
			// Host and connection failures set socket_failed so that done reports a communication
			// failure; other IOExceptions do not set it.
			SmartLabelLog.getInstance().writeLogMessage(
					50,
					30,
					"Failed to open socket connection (" + ip + ", " + port
							+ ": " + e.getMessage());
			socket_failed = true;
			return false;
		} catch (ConnectException e) {
			SmartLabelLog.getInstance().writeLogMessage(
					50,
					30,
					"Failed to open socket connection (" + ip + ", " + port
							+ ": " + e.getMessage());
			socket_failed = true;
			return false;
		} catch (IOException e) {
			SmartLabelLog.getInstance().write(
					20,
					30, e, "");
			return false;
		}
	}

	/**
	 * Returns null if the read fails, parsing fails or no formats are found; the cause is left in
	 * the outcome flags.
	 */
	private LabelFormatTreeNode[] getLFtreeNodes(String id) {

		boolean is_readSuccess = readLFfile(createReadLFCmd(id));

		if (!is_readSuccess)
			return null;

		ArrayList<LabelFormatTreeNode> node = UnmarshallFileData();

		if (node == null)
			return null;

		return node.toArray(new LabelFormatTreeNode[node.size()]);
	}

	// parser source that does not resolve external entities or DTDs
	private SAXSource createSecureSource(InputSource input) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// JAXB unmarshalling from a SAXSource expects a namespace-aware reader.
		spf.setNamespaceAware(true);
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return new SAXSource(spf.newSAXParser().getXMLReader(), input);
	}

	/**
	 * Parses the temp file rather than the socket, so it must run after readLFfile has written it.
	 * A parse error sets parser_failed and returns null, and an empty or null conversion sets
	 * no_label_data and returns null.
	 */
	public ArrayList<LabelFormatTreeNode> UnmarshallFileData() {
		Message formatsDAO = null;
		parser_failed = false;
		no_label_data = false;
		try {
			JAXBContext context = JAXBContext.newInstance(Message.class);
			Unmarshaller um = context.createUnmarshaller();
			formatsDAO = (Message) um.unmarshal(createSecureSource(
					new InputSource(new File(temp_path).toURI().toString())));
			SmartLabelLog.getInstance().writeLogMessage(
					50,
					30,
					"label format parsing successfull: " + current_file);
		} catch (JAXBException e) {
			// The linked exception carries the underlying parser error that the JAXBException
			// wraps.
			SmartLabelLog.getInstance().writeLogMessage(
					30,
					30,
					"label format parsing failed " + current_file + " - "
							+ e.getLinkedException());
			parser_failed = true;
			return null;
		} catch (Exception e) {
			SmartLabelLog.getInstance().writeLogMessage(
					30,
					30,
					"label format parsing failed " + current_file + " - "
							+ e.getMessage());
			parser_failed = true;
			return null;
		}
		ArrayList<LabelFormatTreeNode> formatNodeList = null;
		if (formatsDAO != null) {
			formatNodeList = BasicScaleFormatFileOps.getInstance()
					.getLFTreeNodes(formatsDAO);
		}
		if (formatNodeList == null || formatNodeList.size() <= 0) {
			no_label_data = true;
			return null;
		}
		return formatNodeList;
	}
	
	
	/**
	 * fileData appears only in the failure log; the data itself comes from temp_path. If the
	 * SystemTransaction or File element is missing, the success log throws and the generic branch
	 * returns null.
	 */
	private LabelsFileDAO unmarshallLabelsFile(String fileData) {

		SmartLabelLog.getInstance().writeLogMessage(
				50, 30,
				"Parsing: label format ");

		LabelsFileDAO dao = null;
		try {
			JAXBContext context = JAXBContext
					.newInstance(LabelsFileDAO.class);
			Unmarshaller um = context.createUnmarshaller();
			dao = (LabelsFileDAO) um.unmarshal(createSecureSource(
					new InputSource(new File(temp_path).toURI().toString())));
			SmartLabelLog.getInstance().writeLogMessage(
					50,
					30,
					"File Parsing Successfull: "
							+ dao.getSystemTransaction().getFile().getName());
		} catch (JAXBException e) {
			SmartLabelLog.getInstance().write(50,
					30, e,
					"File Parsing Failed: " + fileData);
		} catch (Exception e) {
			SmartLabelLog.getInstance().write(50,
					30, e,
					"File Parsing Failed: " + fileData);
			return null;
		}
		return dao;
	}

	/**
	 * Parses the string passed in rather than the temp file, and returns null on any failure.
	 */
	private LabelsDirDAO unmarshallLabelsDir(String dirData) {
		SmartLabelLog.getInstance().writeLogMessage(
				50, 30,
				"Parsing: " + dirData);

		LabelsDirDAO dao = null;
		try {
			JAXBContext context = JAXBContext
					.newInstance(LabelsDirDAO.class);
			Unmarshaller um = context.createUnmarshaller();
			dao = (LabelsDirDAO) um.unmarshal(createSecureSource(
					new InputSource(new StringReader(dirData))));
			SmartLabelLog.getInstance().writeLogMessage(
					50,
					30,
					"Dir Parsing Successfull: "
							+ dao.getSystemTransaction().getFile().getName());
		} catch (JAXBException e) {
			SmartLabelLog.getInstance().write(50,
					30, e,
					"Dir Parsing Failed");
		} catch (Exception e) {
			SmartLabelLog.getInstance().write(50,
					30, e,
					"Dir Parsing Failed");
			return null;
		}
		return dao;
	}

	/**
	 * The name is inserted as given; for example "Labels" yields a File element with Name="Labels"
	 * under a ReadDir transaction.
	 */
	public String createReadDirCmd(String dir) {
		String readlblDirCmd = "<Message>"
				+ " <ARTSCommonHeader MessageType=\"Request\"/>"
				+ "<SystemTransaction ActionCode=\"ReadDir\">"
				+ "<File Name=\"" + dir + "\"></File>"
				+ "</SystemTransaction>" + "</Message>";

		return readlblDirCmd;
	}
    
	public String createReadFileCmd(String fileName) {
		String readfileCmd = "<Message>"
				+ " <ARTSCommonHeader MessageType=\"Request\"/>"
				+ "<SystemTransaction ActionCode=\"Read\">" + "<File Name=\""
				+ fileName + "\"" + " FileType=\"unknown\" encoding=\"none\"></File>"
				+ "</SystemTransaction>" + "</Message>";

		return readfileCmd;
	}

	/**
	 * A non-null id asks for that single label with ActionCode Read, while null asks for every
	 * label with ReadAll. ImportLFfiles.done also uses the null case to choose the wording of its
	 * no-data message.
	 */
	public String createReadLFCmd(String id) {
		String cmd = "";
		if (id != null) {
			cmd = "<Message xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.w3.org/2001/XMLSchema-instance\">"
					+ "<ARTSCommonHeader MessageType=\"Request\"/>"
					+ "<LabelFormatTransaction ActionCode=\"Read\">"
					+ "<Label>"
					+ "<ID>"
					+ id
					+ "</ID>"
					+ "</Label>"
					+ "</LabelFormatTransaction>"
					+ "</Message>";
		} else {
			cmd = "<Message xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.w3.org/2001/XMLSchema-instance\">"
					+ "<ARTSCommonHeader MessageType=\"Request\"/>"
					+ "<LabelFormatTransaction ActionCode=\"ReadAll\"></LabelFormatTransaction>"
					+ "</Message>";
		}
		return cmd;
	}

	/**
	 * Changes Swing components, so it is called through invokeAndWait from the worker rather than
	 * directly on the background thread.
	 */
	public void importLF2Tree(LabelFormatTreeNode[] formatTreeNodes) {
		
		SmartLabelTree currentTree = SmartLabelApp.currentTree
				.getCurrentlySelectedTree();
		SmartLabelCategoryNode parent = currentTree
				.getSelectedRootNodeOrDefault(null, null);

		for (int i = 0; i < formatTreeNodes.length; i++) {
			// add each format under the selected root node
			LabelFormatTreeNode.createAndAddFormatNodeToCustomTree(formatTreeNodes[i]
					.getLformatBSI(), parent, true);
		}
	}

	class ImportLFfiles extends SwingWorker {
		HandleProgressBar progressBar;
		String id = null;
		boolean is_importSuccess = false;
		/**
		 * Stays -1 unless the tree update completes.
		 */
		int no_of_LF = -1;

		public ImportLFfiles(HandleProgressBar progressBar, String id) {
			this.progressBar = progressBar;
			this.id = id;
		}

		protected Object doInBackground() throws Exception {

			// The network read and parsing run on the worker thread so the event thread stays
			// responsive while the progress screen is shown.
			final LabelFormatTreeNode[] formatTreeNodes = getLFtreeNodes(id);
			if (formatTreeNodes != null) {
				// The tree, the editor and the panes are filled on the event thread; this worker
				// waits for it.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						importLF2Tree(formatTreeNodes);
					}
				});
				// invokeAndWait blocks until the tree update has finished, so the count is
				// recorded only after the nodes have been added.
				no_of_LF = formatTreeNodes.length;
				is_importSuccess = true;
			}
			return null;
		}

		/**
		 * Runs on the event thread after doInBackground ends, including when it throws, in which
		 * case is_importSuccess stays false. Success is checked first, then the outer flags in the
		 * order no data, parse failure, socket failure, with a generic message for any other case.
		 */
		protected void done() {
			progressBar.pScreen.setVisible(false);
			if (is_importSuccess)
				HandleUIMessge.showMessage(new StringBuilder().append(
						no_of_LF).append(" ")
						.append(LangResource.getString("lblformatImpSuccess")
								.toLowerCase()).toString(),
						1);
			else if (no_label_data) {
				if (id == null)
					HandleUIMessge.showMessage(new StringBuilder().append(
							LangResource.getString("noLFAvailable2Imp"))
							.append(".").toString(), 1);
				else
					HandleUIMessge.showMessage(new StringBuilder().append(
							LangResource.getString("noLFAvailable2Imp"))
							.append(" (").append(LangResource.getString("lbl.Id"))
							.append(" ").append(id).append(").").toString(),
							1);
			} else if (parser_failed)
				HandleUIMessge.showMessage(
						LangResource.getString("invalidLabelData"),
						1);
			else if (socket_failed)
				HandleUIMessge.showMessage(
						LangResource.getString("communicationFailed"),
						1);
			else
				HandleUIMessge.showMessage(
						LangResource.getString("impFailed"),
						1);

			// The current importing scale is cleared whatever the outcome.
			GlobalValues.current_importing_scale = null;
		}
	}

	public static void main(String argv[]) {
		
		String lfFileData = "";
		
		try {
			BufferedReader vr = new BufferedReader(new FileReader("D:\\testscalefile.xml"));
			
			String data = "";				
			while ((data = vr.readLine()) != null) {
				lfFileData += data;
			}
			
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * A null id imports every format on the scale, and a non-null id imports only that label.
	 */
	public void readLF(String id) {
		HandleProgressBar progressBar = new HandleProgressBar(true, LangResource
				.getString("readBasicLF"));
		ImportLFfiles worker = new ImportLFfiles(progressBar, id);
		worker.execute();
		progressBar.pScreen.setVisible(true);

	}
}
