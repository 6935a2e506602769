/*
 * Builds a modal form for one scale connection, fills it from the shared connection or its
 * defaults, and selects a radio button. Each radio selection enables the fields of its side
 * through itemStateChanged. OK checks the address, timeout and, for Ethernet, the IP and port,
 * then builds a new ConnectionDetails. That object carries both the Ethernet and the serial
 * settings, so the side not in use is saved as well and shown again next time. Cancel and the
 * window close both dispose without storing anything.
 */
package com.selvetra.smartlabel.communication.scaleConfiguration;

import com.fazecast.jSerialComm.SerialPort;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.ScaleConfigDetails;
import com.selvetra.smartlabel.communication.eth.EthernetSettings;
import com.selvetra.smartlabel.communication.serial.CommPortSettings;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.IPTextfieldCellEditor;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Edits the connection to the single scale used by the embedded and Impact scale jobs: Ethernet
 * (IP address and port) or, when allowed, a serial port, plus the scale address and the
 * transaction timeout. OK stores it in ScaleConfigDetails, saves it to the settings file and makes
 * it the shared ConnectionDetails.
 */
public class ScaleConfigDlg extends JDialog implements ActionListener, ItemListener {

	private static final long serialVersionUID = 1L;

	private JRadioButton rbtn_ethernet = null;
	private JRadioButton rbtn_serial = null;
	private JTextField txt_ip = null;
	private JTextField txt_port = null;
	private JTextField txt_address = null;
	private JTextField txt_timeout = null;
	private JComboBox cmb_commport = null;
	private JComboBox cmb_baudrate = null;
	private JComboBox cmb_databits = null;
	private JComboBox cmb_stopbits = null;
	private JComboBox cmb_parity = null;
	private JButton btn_ok = null;
	private JButton btn_cancel = null;

	/**
	 * Shows the modal dialog with the current connection; the serial choice is offered only when
	 * isAllowSerial is set.
	 */
	public static void showConfigurationDialog(boolean isAllowSerial) {
		// The dialog is modal, so setVisible blocks here until processOKButton or Cancel disposes
		// it.
		ScaleConfigDlg dlg = new ScaleConfigDlg(isAllowSerial);
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);
	}

	private ScaleConfigDlg(boolean isAllowSerial) {
		super(SmartLabelApp.getInstance(), true);
		setTitle(LangResource.getString("scaleconfiguration"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		initialize();
		// With no shared connection yet, a fresh ConnectionDetails supplies the default values
		// shown in the form.
		ConnectionDetails cd = ConnectionDetails.getInstance();
		if (cd == null)
			cd = new ConnectionDetails();
		showDetails(cd);
		rbtn_serial.setEnabled(isAllowSerial);
		// The item listeners are already attached by initialize, so this selection also enables
		// the matching fields. A saved serial connection falls back to Ethernet when serial is not
		// allowed.
		if (!cd.isEthernet && isAllowSerial)
			rbtn_serial.setSelected(true);
		else
			rbtn_ethernet.setSelected(true);
		pack();
		WindowsUtils.centerWindow(this);
	}

	private void initialize() {
		SwingComponentsUtill util = SwingComponentsUtill.getInstance();
		rbtn_ethernet = util.createRadioButton("rio.tcpip");
		rbtn_serial = util.createRadioButton("rio.serialPort");
		ButtonGroup group = new ButtonGroup();
		group.add(rbtn_ethernet);
		group.add(rbtn_serial);
		rbtn_ethernet.addItemListener(this);
		rbtn_serial.addItemListener(this);
		txt_ip = util.createTextField("ipAddress_txt");
		txt_port = util.createTextField("port_txt");
		txt_address = util.createTextField("scaleAddress_txt");
		txt_timeout = util.createTextField("timeout_txt");
		cmb_commport = util.createComboBox("commport_combo");
		// Editable, so a port missing from the detected list, such as a virtual port, can be typed
		// in.
		cmb_commport.setEditable(true);
		for (SerialPort p : SerialPort.getCommPorts())
			cmb_commport.addItem(p.getSystemPortName());
		cmb_baudrate = util.createComboBox("baudrate_combo");
		for (String s : new String[] { "1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200" })
			cmb_baudrate.addItem(s);
		cmb_databits = util.createComboBox("databits_combo");
		for (String s : new String[] { "5", "6", "7", "8" })
			cmb_databits.addItem(s);
		cmb_stopbits = util.createComboBox("stopbits_combo");
		for (String s : new String[] { "1", "1.5", "2" })
			cmb_stopbits.addItem(s);
		cmb_parity = util.createComboBox("parity_combo");
		for (String s : new String[] { "Even", "Odd", "None" })
			cmb_parity.addItem(s);

		JPanel form = new JPanel(new GridBagLayout());
		form.setBorder(new EtchedBorder());
		int row = 0;
		addRow(form, row++, rbtn_ethernet, null);
		addRow(form, row++, util.createLabel("tblHead.ipaddress"), txt_ip);
		addRow(form, row++, util.createLabel("tblHead.port"), txt_port);
		addRow(form, row++, rbtn_serial, null);
		addRow(form, row++, util.createLabel("lbl.comPort"), cmb_commport);
		addRow(form, row++, util.createLabel("lbl.baudRate"), cmb_baudrate);
		addRow(form, row++, util.createLabel("lbl.dataBits"), cmb_databits);
		addRow(form, row++, util.createLabel("lbl.stopBits"), cmb_stopbits);
		addRow(form, row++, util.createLabel("lbl.parity"), cmb_parity);
		addRow(form, row++, util.createLabel("lbl.scaleAddress"), txt_address);
		addRow(form, row++, util.createLabel("lbl.transactionTimeout"), txt_timeout);

		btn_ok = util.createButton("btn.ok");
		btn_ok.setIcon(new ImageIcon(getClass().getResource("/images/ok.gif")));
		btn_ok.addActionListener(this);
		btn_cancel = util.createButton("btn.cancel");
		btn_cancel.setIcon(new ImageIcon(getClass().getResource("/images/cancel.gif")));
		btn_cancel.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.setBorder(new EtchedBorder());
		buttons.add(btn_ok);
		buttons.add(btn_cancel);

		JPanel mainPane = new JPanel(new BorderLayout());
		mainPane.add(form, BorderLayout.CENTER);
		mainPane.add(buttons, BorderLayout.SOUTH);
		setContentPane(mainPane);
	}

	private static void addRow(JPanel form, int row, JComponent label, JComponent field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 4, 2, 4);
		// A row without a field, such as a radio button, spans both columns. The layout copies the
		// constraints when a component is added, so changing c for the field leaves the label's
		// constraints as they were.
		c.gridwidth = (field == null) ? 2 : 1;
		form.add(label, c);
		if (field != null) {
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			form.add(field, c);
		}
	}

	/**
	 * Fills the fields from the connection; the side not in use keeps its saved or default values.
	 */
	private void showDetails(ConnectionDetails cd) {
		// A missing Ethernet side takes its IP address and port from a fresh ConnectionDetails.
		EthernetSettings eth = (cd.ethSettings != null) ? cd.ethSettings : new ConnectionDetails().ethSettings;
		txt_ip.setText(eth.getIPAddress());
		txt_port.setText(String.valueOf(eth.getPort()));
		txt_address.setText(String.valueOf(cd.scaleAddress));
		txt_timeout.setText(String.valueOf(cd.transactionTimeout));
		CommPortSettings com = (cd.commSettings != null) ? cd.commSettings : new CommPortSettings();
		// A null port keeps the combo's first detected port. The combo is editable, so a saved
		// port that is no longer present is still shown.
		if (com.portId != null)
			cmb_commport.setSelectedItem(com.portId);
		cmb_baudrate.setSelectedItem(String.valueOf(com.baudRate));
		cmb_databits.setSelectedItem(String.valueOf(com.dataBits));
		// The cast keeps the text in step with the items: 2.0f becomes "2", not "2.0", and only
		// 1.5 keeps its fraction.
		cmb_stopbits.setSelectedItem(com.stopBits == 1.5f ? "1.5" : String.valueOf((int) com.stopBits));
		// The parity combo is not editable, so a stored value other than Even, Odd or None leaves
		// the selection unchanged.
		cmb_parity.setSelectedItem(com.parity);
	}

	private void processRadioBtnSelection(boolean isEthernet) {
		txt_ip.setEnabled(isEthernet);
		txt_port.setEnabled(isEthernet);
		cmb_commport.setEnabled(!isEthernet);
		cmb_baudrate.setEnabled(!isEthernet);
		cmb_databits.setEnabled(!isEthernet);
		cmb_stopbits.setEnabled(!isEthernet);
		cmb_parity.setEnabled(!isEthernet);
	}

	/**
	 * Checks the fields, then stores and saves the connection; a bad value shows its message and
	 * keeps the dialog open.
	 */
	private void processOKButton() {
		int address;
		int timeout;
		try {
			// The scale address must fit the two digits of the wake-up command, for example 7
			// becomes "07", so only 0 to 99 is accepted.
			address = Integer.parseInt(txt_address.getText().trim());
			if (address < 0 || address > 99)
				throw new NumberFormatException();
		} catch (NumberFormatException e) {
			HandleUIMessge.showMessageFromKey("msg.invalidScaleAddress", JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			timeout = Integer.parseInt(txt_timeout.getText().trim());
			// The timeout is the delay of the handler's transaction timer in milliseconds and must
			// be positive.
			if (timeout <= 0)
				throw new NumberFormatException();
		} catch (NumberFormatException e) {
			HandleUIMessge.showMessageFromKey("msg.invalidTimeout", JOptionPane.ERROR_MESSAGE);
			return;
		}
		String ip = txt_ip.getText().trim();
		int port;
		try {
			port = Integer.parseInt(txt_port.getText().trim());
		} catch (NumberFormatException e) {
			// An unparsable port becomes -1. The Ethernet range check then rejects it, and the
			// serial branch leaves the Ethernet side out.
			port = -1;
		}
		ConnectionDetails cd;
		EthernetSettings eth = new EthernetSettings(ip, port);
		// Both sides are built whatever the choice, so the unused side is stored alongside the
		// active one. The baud rate, data bits and stop bits combos hold only the fixed numeric
		// items, so these parses get digits.
		CommPortSettings com = new CommPortSettings(String.valueOf(cmb_commport.getSelectedItem()).trim(),
				Integer.parseInt(String.valueOf(cmb_baudrate.getSelectedItem())),
				Integer.parseInt(String.valueOf(cmb_databits.getSelectedItem())),
				Float.parseFloat(String.valueOf(cmb_stopbits.getSelectedItem())),
				String.valueOf(cmb_parity.getSelectedItem()));
		if (rbtn_ethernet.isSelected()) {
			if (!isValidIP(ip)) {
				HandleUIMessge.showMessageFromKey("invalidIPvalue", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Ports below 1024 are refused; for example 80 shows msg.invalidPort and keeps the
			// dialog open.
			if (port < 1024 || port > 65535) {
				HandleUIMessge.showMessageFromKey("msg.invalidPort", JOptionPane.ERROR_MESSAGE);
				return;
			}
			cd = new ConnectionDetails(address, eth);
			cd.commSettings = com;
		} else {
			cd = new ConnectionDetails(address, com);
			// The Ethernet side is kept only when it would be usable: a valid IP and a positive
			// port.
			if (isValidIP(ip) && port > 0)
				cd.ethSettings = eth;
		}
		cd.transactionTimeout = timeout;
		// The details are stored and saved before the shared instance is replaced, so the settings
		// file matches what later connections use.
		ScaleConfigDetails.getInstance().setConnectionDetails(cd);
		ScaleConfigDetails.getInstance().saveConnectionDetails();
		// getInstance() keeps the first value it fetched: hand it the new one
		ConnectionDetails.cdetails = cd;
		// Reached only when every check passed; each failed check returns earlier and leaves the
		// dialog open.
		dispose();
	}

	private static boolean isValidIP(String ip) {
		if (!ip.matches(IPTextfieldCellEditor.IP_REGEX) || ip.equals("0.0.0.0") || ip.equals("000.000.000.000"))
			return false;
		for (String part : ip.split("\\."))
			if (Integer.parseInt(part) > 255)
				return false;
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btn_ok)
			processOKButton();
		else if (e.getSource() == btn_cancel)
			dispose();
	}

	public void itemStateChanged(ItemEvent e) {
		// Switching buttons fires a DESELECTED event for one and a SELECTED event for the other.
		// Only the SELECTED one is handled, so the fields are toggled once, for the new choice.
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		processRadioBtnSelection(e.getSource() == rbtn_ethernet);
	}
}
