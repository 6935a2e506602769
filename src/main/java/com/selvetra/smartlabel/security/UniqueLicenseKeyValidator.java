/*
 * A modal Swing dialog asks for a product key and checks it through ProductID, or a key string is
 * checked without showing anything. showLicenseKeyDialog keeps reopening the dialog while the
 * static continueToValidate flag stays true. Each constructor resets the flag, and only a cancel
 * or an accepted key clears it. initialize lazily builds the content pane from the key panel and
 * the button row, then routes the two buttons and the text field through one shared
 * IvjEventHandler. A key starting with "UU" is checked through validateKey and stored on success;
 * any other key goes to LicenseKeyValidator.validateEnterpriseKey.
 */
package com.selvetra.smartlabel.security;

import com.mt.UC.LicenseValidation.ProductID;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.WindowsUtils;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class UniqueLicenseKeyValidator extends javax.swing.JDialog {
	private javax.swing.JPanel ivjJDialogContentPane = null;

	private javax.swing.JButton ivjcancel_button = null;

	private javax.swing.JButton ivjvalidate_button = null;

	/**
	 * Static, so every instance shares it: true reopens the dialog in showLicenseKeyDialog, false
	 * ends that loop.
	 */
	private static boolean continueToValidate = true;

	/**
	 * Per-instance result read by showLicenseKeyDialog once the loop ends; set true on acceptance
	 * and false after a rejected "UU" key.
	 */
	private boolean valid_key = false;

	/**
	 * The text field fires an action when Enter is pressed, so Enter and the OK button both end up
	 * in validateLicenseKey.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == UniqueLicenseKeyValidator.this.getcancel_button())
				connEventToCancelButton(e);
			if (e.getSource() == UniqueLicenseKeyValidator.this.getvalidate_button())
				connEventToValidateButton(e);
			if (e.getSource() == UniqueLicenseKeyValidator.this.getkey_tf())
				connEventToKeyButton(e);
		};
	};

	private IvjEventHandler ivjEventHandler = new IvjEventHandler();

	private javax.swing.JPanel ivjbottom_panel = null;

	private javax.swing.JLabel ivjkey_label = null;

	private javax.swing.JPanel ivjkey_panel = null;

	private javax.swing.JTextField ivjkey_tf = null;

	private javax.swing.JLabel ivjuid_disp_lab = null;

	private javax.swing.JLabel ivjuid_lab = null;

	/**
	 * setVisible(true) on this modal dialog blocks until the dialog is hidden or disposed. Closing
	 * the window disposes it (DISPOSE_ON_CLOSE) without clearing continueToValidate, so the loop
	 * shows it again. Only cancel or an accepted key lets the method return.
	 */
	public static boolean showLicenseKeyDialog() {
		boolean stat = false;
		UniqueLicenseKeyValidator val;
		val = new UniqueLicenseKeyValidator(SmartLabelApp.theSmartLabelFrame, true);
		while (continueToValidate) {
			stat = val.valid_key;
			val.setVisible(true);
		}
		stat = val.valid_key;
		val.dispose();
		return stat;
	}
	/**
	 * Determine if the given LicenseKey is valid. The key is first checked as
	 * a SmartLabel product key and, if that fails, as a general product key.<br>
	 * <br>
	 * If both attempts fail the string is not likely a key at all.
	 * 
	 * @return True if the key is valid otherwise false.
	 */
	public static boolean validate(String key) {
		boolean stat = false;
		UniqueLicenseKeyValidator val;
		val = new UniqueLicenseKeyValidator();
		stat = val.validateKey(key);
		val.dispose();
		return stat;
	}

	private UniqueLicenseKeyValidator() {
		super();
		continueToValidate = true;
		initialize();
	}

	private UniqueLicenseKeyValidator(java.awt.Frame frame, boolean ismodal) {
		super(frame, ismodal);
		continueToValidate = true;
		initialize();
	}

	/**
	 * Clears the shared flag before hiding, so the blocked setVisible in showLicenseKeyDialog
	 * returns and its loop exits with valid_key unchanged.
	 */
	private void cancel_button_ActionPerformed() {
		continueToValidate = false;
		setVisible(false);
		dispose();
		return;
	}

	private void validate_button_ActionPerformed() {
		validateLicenseKey();
	}

	private void validateLicenseKey() {
		String value = getkey_tf().getText();
		// Only keys with the "UU" prefix go through ProductID here. Anything else, such as a
		// "UC-..." key, is handed to the enterprise check.
		if (value.startsWith("UU")) {
			if (validateKey(value)) {
				valid_key = true;
				continueToValidate = false;
				// Show thank you in message box
				HandleUIMessge.showMessageFromKey("licenseSuccess", -1);
				
				setVisible(false);
				SmartProperties.setLocalProperty("UNIQUE_LICENSE_KEY",value);
				dispose();
			} else {
				getkey_tf().setText("");
				// If validateKey already reported a ProductIDInvalid reason, this is a second
				// message shown after it.
				licenseError(LangResource.getString("licenceCurrupted"));
				valid_key = false;
				continueToValidate = true;
				// The flag stays true and the field is emptied, so the user retypes while the loop
				// keeps the dialog up.
				setVisible(true);
			}
		} else {
			// The flag is cleared and valid_key is set true right after this call, so the dialog
			// closes and showLicenseKeyDialog returns true.
			LicenseKeyValidator.validateEnterpriseKey(value);
			valid_key = true;
			continueToValidate = false;
			setVisible(false);
			dispose();
		}
	}

	private void licenseError(String msg) {
		HandleUIMessge.showMessage(msg, 0);
	}

	private void key_tf_ActionPerformed() {
		validateLicenseKey();
	}

	/**
	 * First tries the key as a SmartLabel key. If that returns false or throws ProductIDInvalid,
	 * the key is tried again as a general product key. Only a ProductIDInvalid from the second
	 * check shows its reason to the user, and then false is returned.
	 */
	private boolean validateKey(String lkey) {
		ProductID pid = new ProductID();
		try {
			if (pid.validateKey(lkey, ProductID.APPL_SMARTLABEL)) {
				return true;
			}
		} catch (ProductID.ProductIDInvalid err) {
			// fall through to the general product key check
		}
		try {
			return pid.validateKey(lkey);
		} catch (ProductID.ProductIDInvalid err2) {
			licenseError(err2.getReason());
			return false;
		}

	}

	/**
	 * All three connEventTo methods catch every Throwable from their handler and pass it to
	 * handleException, so one failed action leaves the dialog open and usable.
	 */
	private void connEventToCancelButton(java.awt.event.ActionEvent arg1) {
		try {
			cancel_button_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEventToValidateButton(java.awt.event.ActionEvent arg1) {
		try {
			validate_button_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEventToKeyButton(java.awt.event.ActionEvent arg1) {
		try {
			key_tf_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * The field is assigned before the nested getbottom_panel() calls, so they return the panel
	 * under construction instead of recursing. OK sits in column 0 and Cancel in column 1 of one
	 * row.
	 */
	private javax.swing.JPanel getbottom_panel() {
		if (ivjbottom_panel == null) {
			try {
				ivjbottom_panel = new javax.swing.JPanel();
				ivjbottom_panel.setName("bottom_panel");
				ivjbottom_panel.setLayout(new java.awt.GridBagLayout());

				java.awt.GridBagConstraints constraintsvalidate_button = new java.awt.GridBagConstraints();
				constraintsvalidate_button.gridx = 0;
				constraintsvalidate_button.gridy = 0;
				constraintsvalidate_button.insets = new java.awt.Insets(4, 4, 4, 4);
				getbottom_panel().add(getvalidate_button(), constraintsvalidate_button);

				constraintsvalidate_button = new java.awt.GridBagConstraints();
				constraintsvalidate_button.gridx = 1;
				constraintsvalidate_button.gridy = 0;
				constraintsvalidate_button.insets = new java.awt.Insets(4, 4, 4, 4);
				getbottom_panel().add(getcancel_button(), constraintsvalidate_button);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjbottom_panel;
	}

	/**
	 * Return the cancel_button property value.
	 * 
	 * @return javax.swing.JButton
	 */
	protected javax.swing.JButton getcancel_button() {
		if (ivjcancel_button == null) {
			try {
				ivjcancel_button = new javax.swing.JButton();
				ivjcancel_button.setName("cancel_button");
				ProductID pid = new ProductID();
				// The label is built from the remaining trial days. For example, 5 gives "Cancel
				// (Trial Expires in 5 Days)", 0 gives "Trial Expires in 0 Days", and any negative
				// count gives "Trial Has Expired".
				int remains = pid.getTrialDaysRemaining("LS");
				if (remains >= 0) {
					ivjcancel_button.setText("Cancel (Trial Expires in " + remains + " Days)");
				} else {
					ivjcancel_button.setText("Cancel (Trial Has Expired)");
				}
				ivjcancel_button.setBounds(499, 233, 73, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjcancel_button;
	}

	/**
	 * Return the JDialogContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	protected javax.swing.JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new java.awt.GridBagLayout());
				java.awt.GridBagConstraints constraintskey_panel = new java.awt.GridBagConstraints();
				constraintskey_panel.gridx = 0;
				constraintskey_panel.gridy = 0;
				constraintskey_panel.fill = java.awt.GridBagConstraints.BOTH;
				constraintskey_panel.weightx = 1.0;
				// The weights 0.9 and 0.1 split extra vertical space 9:1 between the key area and
				// the button row.
				constraintskey_panel.weighty = 0.9;
				constraintskey_panel.insets = new java.awt.Insets(4, 4, 4, 4);
				getJDialogContentPane().add(getkey_panel(), constraintskey_panel);
				java.awt.GridBagConstraints constraintsbottom_panel = new java.awt.GridBagConstraints();
				constraintsbottom_panel.gridx = 0;
				constraintsbottom_panel.gridy = 1;
				constraintsbottom_panel.fill = java.awt.GridBagConstraints.BOTH;
				constraintsbottom_panel.weightx = 1.0;
				constraintsbottom_panel.weighty = 0.1;
				constraintsbottom_panel.insets = new java.awt.Insets(4, 4, 4, 4);
				getJDialogContentPane().add(getbottom_panel(), constraintsbottom_panel);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	private javax.swing.JLabel getkey_label() {
		if (ivjkey_label == null) {
			try {
				ivjkey_label = new javax.swing.JLabel();
				ivjkey_label.setName("key_label");
				ivjkey_label.setText("ENTER Product ID");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjkey_label;
	}

	/**
	 * Row 0 holds the UID label and the accepted-format hint. Row 1 holds the prompt label and the
	 * text field. Only the text field has weightx, so it takes the extra width.
	 */
	private javax.swing.JPanel getkey_panel() {
		if (ivjkey_panel == null) {
			try {
				ivjkey_panel = new javax.swing.JPanel();
				ivjkey_panel.setName("key_panel");
				ivjkey_panel.setLayout(new java.awt.GridBagLayout());

				java.awt.GridBagConstraints constraintskey_label = new java.awt.GridBagConstraints();
				constraintskey_label.gridx = 0;
				constraintskey_label.gridy = 1;
				constraintskey_label.insets = new java.awt.Insets(4, 4, 4, 4);
				getkey_panel().add(getkey_label(), constraintskey_label);

				java.awt.GridBagConstraints constraintskey_tf = new java.awt.GridBagConstraints();
				constraintskey_tf.gridx = 1;
				constraintskey_tf.gridy = 1;
				constraintskey_tf.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintskey_tf.weightx = 1.0;
				constraintskey_tf.insets = new java.awt.Insets(4, 4, 4, 4);
				getkey_panel().add(getkey_tf(), constraintskey_tf);

				java.awt.GridBagConstraints constraintsuid_lab = new java.awt.GridBagConstraints();
				constraintsuid_lab.gridx = 0;
				constraintsuid_lab.gridy = 0;
				constraintsuid_lab.anchor = java.awt.GridBagConstraints.WEST;
				constraintsuid_lab.insets = new java.awt.Insets(4, 4, 4, 4);
				getkey_panel().add(getuid_lab(), constraintsuid_lab);

				java.awt.GridBagConstraints constraintsuid_disp_lab = new java.awt.GridBagConstraints();
				constraintsuid_disp_lab.gridx = 1;
				constraintsuid_disp_lab.gridy = 0;
				constraintsuid_disp_lab.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsuid_disp_lab.insets = new java.awt.Insets(4, 4, 4, 4);
				getkey_panel().add(getuid_disp_lab(), constraintsuid_disp_lab);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjkey_panel;
	}

	/**
	 * Return the key_tf property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	protected javax.swing.JTextField getkey_tf() {
		if (ivjkey_tf == null) {
			try {
				ivjkey_tf = new javax.swing.JTextField();
				ivjkey_tf.setName("key_tf");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjkey_tf;
	}

	private javax.swing.JLabel getuid_disp_lab() {
		if (ivjuid_disp_lab == null) {
			try {
				ivjuid_disp_lab = new javax.swing.JLabel();
				ivjuid_disp_lab.setName("uid_disp_lab");
				ivjuid_disp_lab.setText("UU - xx - xx - xx - xx - xx  or  UC-aaaa-bbbb-cccc-dddd");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjuid_disp_lab;
	}

	private javax.swing.JLabel getuid_lab() {
		if (ivjuid_lab == null) {
			try {
				ivjuid_lab = new javax.swing.JLabel();
				ivjuid_lab.setName("uid_lab");
				ivjuid_lab.setText("UID");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjuid_lab;
	}

	/**
	 * Return the validate_button property value.
	 * 
	 * @return javax.swing.JButton
	 */
	protected javax.swing.JButton getvalidate_button() {
		if (ivjvalidate_button == null) {
			try {
				ivjvalidate_button = new javax.swing.JButton();
				ivjvalidate_button.setName("validate_button");
				ivjvalidate_button.setText("OK");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjvalidate_button;
	}

	/**
	 * Report an exception thrown while building or handling the dialog.
	 * 
	 * @param exception
	 *            the caught exception
	 */
	protected void handleException(Throwable exception) {
		// Writes the stack trace to standard output only; callers carry on with whatever component
		// field was built before the failure.
		exception.printStackTrace(System.out);
	}

	/**
	 * Initializes connections
	 */
	private void initConnections() throws java.lang.Exception {
		// Each getter here builds its component on first call if the content pane has not done so
		// already. All three share one listener, which tells them apart by event source.
		getcancel_button().addActionListener(ivjEventHandler);
		getvalidate_button().addActionListener(ivjEventHandler);
		getkey_tf().addActionListener(ivjEventHandler);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("UniqueLicenseKeyValidator");
			// DISPOSE_ON_CLOSE releases the window on close but leaves continueToValidate
			// untouched.
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			setSize(444, 130);
			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		// Runs outside the try, so the dialog is centred even when building it failed part way.
		WindowsUtils.centerWindow(this);
	}

	// Requests focus for the component on the event dispatch thread
	private void setFocusTo(final JComponent comp) {
		// invokeLater defers grabFocus to the event dispatch thread, after any pending layout or
		// show events have run.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				comp.grabFocus();
			}

		});
	}
}
