/*
 * Builds a modal licence registration dialog and reads what the user typed once it closes.
 * getTriggerValuesFromUser lays out four rows: the context's two user keys in read-only fields,
 * then two entry fields for the codes, with OK and Cancel below. setVisible blocks until a button
 * or the window close disposes the dialog. After that the method checks okPressed and the trimmed
 * field texts, and parses both codes as longs into a CryptedTriggerValues whose valuesSet flag
 * says whether they can be used.
 */
package com.selvetra.smartlabel.security;

import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Modal dialog of the licence registration: it shows this computer's two user keys, which the
 * user passes on to get a licence, and asks for the two registration codes received in return.
 */
public class SWKeyRegisterDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  /**
   * These fields are only read after the modal dialog has closed, and their text is trimmed before
   * parsing.
   */
  private JTextField triggerCodeTf = new JTextField(20);
  private JTextField triggerDataTf = new JTextField(20);

  /**
   * Only the OK button sets this. Cancel and closing the window leave it false, which makes the
   * result report valuesSet false.
   */
  private boolean okPressed = false;

  public SWKeyRegisterDialog()
  {
    // The dialog is modal over the main frame, so setVisible in getTriggerValuesFromUser blocks
    // until dispose is called.
    super(SmartLabelApp.theSmartLabelFrame, LangResource.getString("title.registerLicense"), true);
    // Disposing on close also ends the modal wait, with okPressed still false.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  }

  /**
   * Shows the user keys of the context and waits for the two codes. valuesSet is false when the
   * user cancels or leaves a code empty or not a number.
   */
  SWKey.CryptedTriggerValues getTriggerValuesFromUser(SWKey.KeySetContext ctx)
  {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(4, 6, 4, 6);
    c.anchor = GridBagConstraints.WEST;
    // Rows 0 and 1 show the keys as decimal text that cannot be edited; a key of 12345 shows as
    // "12345". Rows 2 and 3 take the codes.
    addRow(panel, c, 0, "lbl.userKey1", readOnlyField(Long.toString(ctx.userKey1)));
    addRow(panel, c, 1, "lbl.userKey2", readOnlyField(Long.toString(ctx.userKey2)));
    addRow(panel, c, 2, "lbl.triggerCode", triggerCodeTf);
    addRow(panel, c, 3, "lbl.triggerData", triggerDataTf);

    JButton okButton = new JButton(LangResource.getString("btn.ok"));
    okButton.setName("btn.ok");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        okPressed = true;
        // dispose is what ends the blocking setVisible call; the flag is set before it, so it is
        // already true when that call returns.
        dispose();
      }
    });
    JButton cancelButton = new JButton(LangResource.getString("btn.cancel"));
    cancelButton.setName("btn.cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
    JPanel buttons = new JPanel();
    buttons.add(okButton);
    buttons.add(cancelButton);
    // The button row spans both grid columns under the four rows and is centered, overriding the
    // WEST anchor the rows used.
    c.gridx = 0;
    c.gridy = 4;
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.CENTER;
    panel.add(buttons, c);

    setContentPane(panel);
    // Pressing Enter in a field triggers OK.
    getRootPane().setDefaultButton(okButton);
    pack();
    WindowsUtils.centerWindow(this);
    // Execution stops here until OK, Cancel or the window close disposes the dialog.
    setVisible(true);

    String code = triggerCodeTf.getText().trim();
    String data = triggerDataTf.getText().trim();
    SWKey.CryptedTriggerValues values = new SWKey.CryptedTriggerValues();
    // Starts false, so every early return and the parse failure below report no usable values.
    values.valuesSet = false;
    if (!okPressed || code.length() == 0 || data.length() == 0)
      return values;
    try
    {
      // If the code parses but the data does not (for example "123" and "12a"), cryptedCode is
      // already set, but valuesSet stays false and the error is shown.
      values.cryptedCode = Long.parseLong(code);
      values.cryptedData = Long.parseLong(data);
      values.valuesSet = true;
    }
    catch (NumberFormatException e)
    {
      // Type 0 is JOptionPane.ERROR_MESSAGE.
      informUserOfError(LangResource.getString("invalidRegData"), 0);
    }
    return values;
  }

  /**
   * Shows a message of the registration; type is a JOptionPane message type.
   */
  public static void informUserOfError(String msg, int type)
  {
    HandleUIMessge.showMessage(msg, type);
  }

  private static JTextField readOnlyField(String text)
  {
    JTextField tf = new JTextField(text, 20);
    tf.setEditable(false);
    return tf;
  }

  private static void addRow(JPanel panel, GridBagConstraints c, int row, String key, JTextField field)
  {
    // The label is named with its resource key, in the same way as the OK and Cancel buttons.
    JLabel label = new JLabel(LangResource.getString(key));
    label.setName(key);
    // One constraints object is shared by every row. GridBagLayout copies the constraints on each
    // add, so the label goes to column 0 and the field to column 1 of the given row.
    c.gridx = 0;
    c.gridy = row;
    c.gridwidth = 1;
    panel.add(label, c);
    c.gridx = 1;
    panel.add(field, c);
  }
}
