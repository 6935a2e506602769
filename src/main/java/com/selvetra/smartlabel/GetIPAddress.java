package com.selvetra.smartlabel;

import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.IPTextfieldCellEditor;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Asks for the IP address of a UC scale. Modal: setVisible(true) returns once the user is done.
 * On OK with a valid address the address is put into the caller's map under "InetAddress";
 * on Cancel, or when the window is closed, the map is left as it was.
 */
public class GetIPAddress extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Map owned by the caller. This dialog only ever puts "InetAddress" into it, and only after a
	 * valid OK.
	 */
	private HashMap params;
	private JTextField ipField = new JTextField(15);

	public GetIPAddress(HashMap params) {
		super(SmartLabelApp.theSmartLabelFrame, LangResource.getString("addScale"), true);
		this.params = params;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		JPanel entryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		entryPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		entryPanel.add(new JLabel(LangResource.getString("lbl.enterScaleIP")));
		entryPanel.add(ipField);

		JButton okButton = new JButton(LangResource.getString("btn.ok"));
		JButton cancelButton = new JButton(LangResource.getString("btn.cancel"));
		ActionListener okListener = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				okButtonPressed();
			}
		};
		okButton.addActionListener(okListener);
		// Enter in the field acts as OK
		ipField.addActionListener(okListener);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(entryPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Enter pressed elsewhere in the dialog also presses OK.
		getRootPane().setDefaultButton(okButton);
		// pack comes before centring so that the window has its final size when its position is
		// worked out.
		pack();
		WindowsUtils.centerWindow(this);
	}

	/**
	 * Takes an address of four parts of 0 to 255, the all-zero address excepted, as the scale
	 * table's address editor does; anything else is refused with a message and the dialog stays.
	 */
	private void okButtonPressed() {
		String ip = ipField.getText().trim();
		// Integer.parseInt below relies on this match having let only digit parts through; any
		// other part would throw NumberFormatException.
		boolean valid = ip.matches(IPTextfieldCellEditor.IP_REGEX);
		if (valid) {
			int sum = 0;
			// The dot is escaped because split takes a regex, and a bare "." would match every
			// character.
			for (String part : ip.split("\\.")) {
				int value = Integer.parseInt(part);
				valid = valid && value <= 255;
				sum += value;
			}
			valid = valid && sum > 0;
		}
		if (!valid) {
			HandleUIMessge.showMessageFromKey("invalidIPvalue", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Only an address that passed the checks reaches here, and getByName does not look up a
		// literal address by name.
		try {
			params.put("InetAddress", InetAddress.getByName(ip));
		} catch (UnknownHostException uhe) {
			// On failure the map is left unchanged and the dialog stays open for another try.
			HandleUIMessge.showMessageFromKey("invalidIPvalue", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Closing only after the put means the caller finds the address in the map as soon as
		// setVisible returns.
		dispose();
	}
}
