/*
 * Shows a modal dialog with a printer-rendered preview of the label format selected in the custom
 * formats tree. requestPP turns that format into an XML request through getPPcmd, sends it over a
 * TCP socket to the printer at ip:port, and gathers the reply into a buffer and a temp XML file. A
 * reply whose first line holds a BusinessError tag is turned into a user message. Any other reply
 * has the Base64 text inside LabelImage decoded in groups of four characters, written to the
 * printPreview.bmp temp file and read back into previewImage. requestPP has to succeed before
 * initialize, because initialize uses formatName and previewImage to build the title and the image
 * panel.
 */
package com.selvetra.smartlabel.PrintPreview;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.Basic.BasicErrorCodeHandler;
import com.selvetra.smartlabel.Basic.BasicLabelFormat2XML;
import com.selvetra.smartlabel.LabelFieldTreeNode;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.utils.FormatGraphicsFileHandler;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SmartLabelLog;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BasicPrintPreview extends JDialog {

	private String ip = null;
	private int port = 2304;
	// temp xml file name for printPreview
	public String temp_path = System.getProperty("user.dir") + File.separatorChar
			+ "res" + File.separatorChar + "temp" + File.separatorChar
			+ "printPreview.xml";
	/**
	 * Receives the decoded image bytes in createBMPfile and is read back by ImageIO to fill
	 * previewImage; each successful request overwrites it.
	 */
	public String pp_file = System.getProperty("user.dir") + File.separatorChar
			+ "res" + File.separatorChar + "temp" + File.separatorChar
			+ "printPreview.bmp";

	// Base64 decode table, indexed by (character - 43); 99 marks an invalid character
	public byte[] db64 = new byte[] { 62, 99, 99, 99, 63, 52, 53, 54, 55, 56,
			57, 58, 59, 60, 61, 99, 99, 99, 99, 99, 99, 99, 0, 1, 2, 3, 4, 5, 6,
			7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
			25, 99, 99, 99, 99, 99, 99, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35,
			36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51 };

	private JPanel imgPane = null;

	private JPanel btnPane = null;

	private JButton btnRefresh = null;

	private JButton btnClose = null;

	private String formatName = null;
	
	/**
	 * Set only by createBMPfile; getImgPane and ImagePanel read it, so it must be non-null before
	 * initialize runs.
	 */
	private BufferedImage previewImage = null;
	
	public BasicPrintPreview(String ip, int port) {
		// The dialog is modal and owned by the application window, so setVisible(true) blocks the
		// caller until the dialog is closed.
		super(SmartLabelApp.getInstance(), true);
		this.ip = ip;
		this.port = port;
	}

	/**
	 * Sends the preview request to the printer and builds the preview image
	 * from the reply.
	 *
	 */
	public boolean requestPP() {
		boolean is_ppSuccess = true;
		boolean is_businessError = false;
		String cmd = getPPcmd();
		StringBuffer buffer = new StringBuffer("UTF-8");
		BufferedWriter out = null;
		try {
			// The temp file is opened before the socket, so a missing temp folder fails with
			// FileNotFoundException before any network traffic.
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					temp_path), "UTF-8"));
			Socket socket = null;
			socket = new Socket(ip, port);
			// A read that waits more than 10 seconds throws SocketTimeoutException, which is an
			// IOException, so the communication-failed message is shown.
			socket.setSoTimeout(10000);
			byte[] request = cmd.getBytes("UTF-8");
			socket.getOutputStream().write(request, 0, request.length);
			socket.getOutputStream().flush();
			InputStream is = socket.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String data = "";
			int line_no = 1;
			// readLine strips line terminators, so the file and the buffer get the reply lines
			// joined with no separators; the loop ends only when the printer closes the
			// connection.
			while ((data = br.readLine()) != null) {
				// BusinessError is return in first line always
				if(line_no == 1){
					// On a business error only that first line is kept and the rest of the reply
					// is not read.
					if (data != null && data.contains("<BusinessError>")) {
						out.append(data);
						buffer.append(data);
						is_businessError = true;
						break;
					}
				}

				out.append(data);
				buffer.append(data);
				line_no++;
			}
			out.close();
			socket.close();
			if(!is_businessError){
				is_ppSuccess = createBMPfile(buffer);
			}else{
				// handle business error received from printer
				is_ppSuccess = false;
				// 6 is the length of "<Code>", so the slice is the text between the tags; for
				// example "<Code>12</Code>" yields "12". If either tag is missing, substring
				// throws and the generic Exception handler reports msg.ppfailed.
				String err_code = buffer.substring(buffer.indexOf("<Code>") + 6, buffer.indexOf("</Code>"));
				handelBusinessError(err_code);
			}
		} catch (UnsupportedEncodingException uee) {
			SmartLabelLog.getInstance().write(20, 30, uee, "BasicPrintPreview");
			HandleUIMessge.showMessage(LangResource
					.getString("communicationFailed"), 0);
			is_ppSuccess = false;
		} catch (FileNotFoundException fnf) {
			SmartLabelLog.getInstance().write(20, 30, fnf, "BasicPrintPreview");
			HandleUIMessge.showMessage(LangResource.getString("fileNotfound")
					+ "\n" + temp_path, 0);
			is_ppSuccess = false;
		} catch (UnknownHostException uhe) {
			SmartLabelLog.getInstance().write(20, 30, uhe, "BasicPrintPreview");
			HandleUIMessge.showMessage(LangResource
					.getString("communicationFailed"), 0);
			is_ppSuccess = false;
		} catch (IOException ioe) {
			SmartLabelLog.getInstance().write(20, 30, ioe, "BasicPrintPreview");
			HandleUIMessge.showMessage(LangResource
					.getString("communicationFailed"), 0);
			is_ppSuccess = false;
		} catch (Exception e) {
			SmartLabelLog.getInstance().write(20, 30, e, "BasicPrintPreview");
			HandleUIMessge.showMessage(LangResource
					.getString("msg.ppfailed"), 0);
			is_ppSuccess = false;
		}
		return is_ppSuccess;
	}
	
	/**
	 * Prompt User and Log Status
	 * 
	 * @param err_code
	 *            Error Code received from label printer.
	 */
	private void handelBusinessError(String err_code) {
		try {
			// A non-numeric code throws NumberFormatException, which is handled below with the
			// generic message.
			int code = Integer.parseInt(err_code);
			if (BasicErrorCodeHandler.user_error.contains(code)) {
				// The message key is "ERROR." plus the raw code text; a MissingResourceException
				// from this lookup is caught below and falls back to msg.ppfailed.
				HandleUIMessge.showMessage(LangResource
						.getString("ERROR." + err_code), 0);
				SmartLabelLog.getInstance().writeLogMessage(20, 30,
						"Label preview error: " + err_code);
			} else if (BasicErrorCodeHandler.internal_error.contains(err_code)) {
				HandleUIMessge
						.showMessage(LangResource.getString("msg.ppfailed"), 0);
				SmartLabelLog.getInstance().writeLogMessage(20, 30,
						"Label preview error: " + err_code);
			} else {
				// Codes found in neither set still get the generic message but are logged as
				// unknown.
				HandleUIMessge
						.showMessage(LangResource.getString("msg.ppfailed"), 0);
				SmartLabelLog.getInstance().writeLogMessage(20, 30,
						"Unknown error: " + err_code);
			}
		} catch (MissingResourceException mre) {
			HandleUIMessge
					.showMessage(LangResource.getString("msg.ppfailed"), 0);
			SmartLabelLog.getInstance().writeLogMessage(20, 30,
					"ERROR CODE: " + err_code + "-->Label preview Exception: "
							+ mre.getLocalizedMessage());
		} catch (NumberFormatException mre) {
			HandleUIMessge
					.showMessage(LangResource.getString("msg.ppfailed"), 0);
			SmartLabelLog.getInstance().writeLogMessage(20, 30,
					"ERROR CODE: " + err_code + "-->Label preview Exception: "
							+ mre.getLocalizedMessage());
		}

	}
	
	

	
	

	/**
	 * @param buffer
	 *            StringBuffer data received back from printer
	 * 
	 * @return false is PP failed
	 */
	private boolean createBMPfile(StringBuffer buffer) {
		boolean is_Success = false;
		try {
			// 12 is the length of "<LabelImage>", so only the Base64 text between the opening and
			// closing tags is decoded.
			String encoded = buffer.substring(buffer.indexOf("<LabelImage>")
					+ 12, buffer.indexOf("</LabelImage>"));
			ArrayList<byte[]> byteArray = decodeBase64(encoded);
			FileOutputStream fileOuputStream;

			// The chunks are written in list order, so the file holds the decoded bytes back to
			// back.
			fileOuputStream = new FileOutputStream(pp_file);
			for (int i = 0; i < byteArray.size(); i++) {
				fileOuputStream.write(byteArray.get(i));
			}
			fileOuputStream.close();
			previewImage = ImageIO.read(new File(pp_file));
			is_Success = true;
		} catch (EOFException e) {
			SmartLabelLog.getInstance().write(20, 30, e, "PP-->.bmp Creation");
			HandleUIMessge.showMessage(LangResource.getString("msg.ppfailed"), 0);
		} catch (IOException e) {
			SmartLabelLog.getInstance().write(20, 30, e, "PP-->.bmp Creation");
			HandleUIMessge.showMessage(LangResource.getString("msg.ppfailed"), 0);
		}
		return is_Success;
	}

	/**
	 * convert Base 64 encoded string to byte array
	 * 
	 * @param encodeStr
	 *            BASE64 encoded string
	 * @return list of decoded chunks, one per group of 4 input characters
	 */
	private ArrayList<byte[]> decodeBase64(String encodeStr) {
		ArrayList<byte[]> imgData = new ArrayList<byte[]>();
		new FormatGraphicsFileHandler();
		byte[] en_data = new byte[4];
		int count = 0;
		// Each character is stored as its byte value, and every fourth one completes a group that
		// getDeData turns into up to three bytes.
		for (int i = 0; i < encodeStr.length(); i++) {
			en_data[count] = (byte) (encodeStr.charAt(i));
			count++;
			if (count == 4) {
				count = 0;
				byte[] de_data = getDeData(en_data);
				imgData.add(de_data);
			}
		}
		// A trailing partial group has its last count slots set to -1, which getDeData maps to 99
		// because -1 is below 43; for example, 6 input characters leave count 2, so slots 2 and 3
		// become -1.
		if (count != 4 && count != 0) {
			for (int i = en_data.length - count; i < en_data.length; i++)
				en_data[i] = -1;
			byte[] de_data = getDeData(en_data);
			imgData.add(de_data);
		}
		return imgData;
	}

	/**
	 * Decodes one group of four characters: each is mapped to its 6-bit value through db64, the
	 * four values are packed into three bytes, and '=' padding (byte 61) in slot 2 or 3 shortens
	 * the result to one or two bytes.
	 */
	private byte[] getDeData(byte[] en_data) {
		byte[] inTemp = new byte[4];
		byte[] out = new byte[3];
		for (int i = 0; i < en_data.length; i++)
			if (en_data[i] < 43 || en_data[i] > 122) {
				inTemp[i] = 99;
			} else {
				inTemp[i] = db64[en_data[i] - 43];
			}

		// Packs the 24 bits; for example, the values 19, 22, 5, 46 give
		// out[0]=19<<2|22>>4=76|1=77, out[1]=(352&0xFF)|5>>2=96|1=97 and
		// out[2]=(320&0xC0)|46=64|46=110.
		out[0] = (byte) (inTemp[0] << 2 & 0xFF | inTemp[1] >> 4);
		out[1] = (byte) (inTemp[1] << 4 & 0xFF | inTemp[2] >> 2);
		out[2] = (byte) (inTemp[2] << 6 & 0xC0 | inTemp[3]);
		byte[] t_out = null;
		// Slot 2 is checked first because a group ending in "==" has '=' in both slots and must
		// yield a single byte.
		if (en_data[2] == (byte) 61) {
			// only first 'out' byte array is useful
			t_out = new byte[1];
			t_out[0] = out[0];
			return t_out;
		} else if (en_data[3] == (byte) 61) {
			// only first two of the 'out' byte array are useful
			t_out = new byte[2];
			t_out[0] = out[0];
			t_out[1] = out[1];
			return t_out;
		}
		return out;
	}

	/**
	 * Expects the selected tree item to be a format node or a field node whose parent is one;
	 * formatName is set here as a side effect and is later used by initialize for the title.
	 */
	private String getPPcmd() {
		LabelFormatTreeNode node = null;
		Object obj = SmartLabelTree.getCustomFormatsTree().getLastSelectedPathComponent();
		if (obj instanceof LabelFieldTreeNode) {
			LabelFieldTreeNode fieldTreeNode = (LabelFieldTreeNode) obj;
			node = (LabelFormatTreeNode) fieldTreeNode.getParent();
		} else if (obj instanceof LabelFormatTreeNode) {
			node = (LabelFormatTreeNode) obj;
		}
		formatName = node.getLformatBSI().getFormatname();
		LabelFormatBSI[] bsi = new LabelFormatBSI[1];
		bsi[0] = node.getLformatBSI();
		// The single selected format is wrapped in an array because emitXMLOutput takes an array
		// of formats.
		return BasicLabelFormat2XML.emitXMLOutput(bsi, true);
	}

	public void initialize() {
		this.setTitle(LangResource.getString("title.basicLblPreview") + ": "
				+ formatName);
		// Closing is handled by the windowClosing listener below, which disposes the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JPanel basePanel = new JPanel(new BorderLayout());
		basePanel.add(getImgPane(), BorderLayout.CENTER);
		basePanel.add(getBtnPane(), BorderLayout.SOUTH);
		this.setContentPane(basePanel);
		addListeners();
		try {
			URL titleIconPath = getClass().getResource("/icons/smart.jpg");
			ImageIcon img = new ImageIcon(titleIconPath);
			setIconImage(img.getImage());
		} catch (Exception e) {
			Logger.getInstance().log(50, 40,
					"File or path not found (smart.jpg) ");
		}
		// pack() afterwards resizes the dialog to its preferred size, so the image and button
		// panes decide the final size.
		this.setSize(new Dimension(300, 200));
		this.setResizable(false);
		pack();
		WindowsUtils.centerWindow(this);
	}

	private void addListeners() {
		// Refresh re-runs requestPP through Refreshlistener.
		getBtnRefresh().addActionListener(new Refreshlistener(this));
		getBtnClose().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// dispose releases the window's native resources; the dialog object itself can
				// still be shown again.
				BasicPrintPreview.this.dispose();
				BasicPrintPreview.this.setVisible(false);
			}
		});

		addWindowListener(new WindowListener() {
			@Override
			public void windowOpened(WindowEvent arg0) {
			}

			@Override
			public void windowIconified(WindowEvent arg0) {
			}

			@Override
			public void windowDeiconified(WindowEvent arg0) {
			}

			@Override
			public void windowDeactivated(WindowEvent arg0) {
			}

			@Override
			public void windowClosing(WindowEvent arg0) {
				BasicPrintPreview.this.dispose();
				BasicPrintPreview.this.setVisible(false);

			}

			@Override
			public void windowClosed(WindowEvent arg0) {
			}

			@Override
			public void windowActivated(WindowEvent arg0) {
			}
		});

	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public JButton getBtnClose() {
		if (btnClose == null) {
			btnClose = SwingComponentsUtill.getInstance().createButton("btn.close");

		}
		return btnClose;
	}

	public JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = SwingComponentsUtill.getInstance().createButton("btn.refresh");
		}
		return btnRefresh;
	}

	public JPanel getImgPane() {
		// The pane is built lazily on the first call and reads previewImage at that moment.
		if (imgPane == null) {
			imgPane = new ImagePanel();
			imgPane.setSize(previewImage.getWidth(), previewImage
					.getHeight());
			imgPane.setBackground(Color.WHITE);

		}
		return imgPane;
	}

	public JPanel getBtnPane() {
		if (btnPane == null) {
			btnPane = new JPanel(new FlowLayout());
			btnPane.add(getBtnClose());
			btnPane.setBorder(BorderFactory.createEtchedBorder());

		}
		return btnPane;
	}

	/**
	 * Re-runs requestPP on the enclosing dialog, which overwrites the temp files and previewImage
	 * and may show error messages.
	 */
	class Refreshlistener implements ActionListener {

		BasicPrintPreview preview = null;

		public Refreshlistener(BasicPrintPreview basicPrintPreview) {
			this.preview = basicPrintPreview;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			requestPP();
		}
	}

	public class ImagePanel extends JPanel {

		public ImagePanel() {
			// The image is captured when the panel is built, so a later change to previewImage
			// does not change this label.
			JLabel picLabel = new JLabel(new ImageIcon(previewImage));
			picLabel.setBorder(BorderFactory.createLineBorder(Color.GREEN, 2));
			add(picLabel);
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
		}

	}

}
