/*
 * Shows a modal dialog where the user types a license key, and checks keys for the SmartLabel GUI
 * feature. There are three static entry points. validateEnterpriseKey builds the dialog and checks
 * a given key without showing it. showLicenseKeyDialog opens the dialog and waits for the user.
 * validate only runs the key check on a bare instance with no components. In the dialog, the OK
 * button and Enter in the text field both lead to validateLicenseKey and then to validateKey. On
 * success the code writes an expiry value to the registry, stores the key in local properties and
 * closes the dialog. The outcome is left in the validKey field, which the static entry points read
 * once the work is done.
 */
package com.selvetra.smartlabel.security;

import com.mt.UC.LicenseValidation.FeatureKeyManager;
import com.mt.UC.LicenseValidation.ProductID;
import com.mt.UC.LicenseValidation.RegistryRWUtil;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class LicenseKeyValidator extends JDialog
{
  private JPanel jDialogContentPane = null;

  private JButton cancelButton = null;

  private JButton validateButton = null;

  final private int SUM_OF_ALL = 11;
  final private int SUM_OF_THREE = 12;
  final private int SUM_OF_FOUR = 13;

  /**
   * The result the static entry points return; only validateKey sets it to true, and cbCancelBtn
   * may also set it.
   */
  private boolean validKey = false;
  /**
   * Number of days added to the current date when updateRegistryDates computes the expiry value.
   */
  private int demoLength = SmartLabelMode.DEMO_LENGTH;

  private EventHandler eventHandler = new EventHandler();

  private JPanel bottomPanel = null;

  private JLabel keyLabel = null;

  private JPanel keyPanel = null;

  private JTextField keyTf = null;

  /**
   * One listener serves the Cancel button, the OK button and the key field, and dispatches by
   * comparing the event source with each lazily built component; a JTextField fires its action
   * when Enter is pressed.
   */
  class EventHandler implements ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
      if (e.getSource() == LicenseKeyValidator.this.getCancelButton())
        cbCancelBtn(e);
      if (e.getSource() == LicenseKeyValidator.this.getValidateButton())
        cbValidateBtn(e);
      if (e.getSource() == getKeyTf()) cbKeyBtn(e);
    }
  }

  private JLabel uidDispLab = null;

  private JLabel uidLab = null;

  public static boolean validateEnterpriseKey(String key)
  {
    // The owner constructor runs initialize, so the key field exists for setFocusTo if the key is
    // empty or rejected.
    LicenseKeyValidator lkv = new LicenseKeyValidator(SmartLabelApp.theSmartLabelFrame);
    lkv.validateLicenseKey(key);
    return lkv.validKey;
  }

  public static boolean showLicenseKeyDialog(int demoLength)
  {
    LicenseKeyValidator lkv = new LicenseKeyValidator(SmartLabelApp.theSmartLabelFrame);
    // The dialog is modal, so setVisible blocks until it is hidden or disposed, and validKey then
    // holds the outcome.
    lkv.setVisible(true);
    return lkv.validKey;
  }

  public static boolean validate(String key)
  {
    // The no-argument constructor skips initialize, so no components are built; validateKey only
    // reads properties and may show the trial-days message.
    LicenseKeyValidator lkv = new LicenseKeyValidator();
    boolean result = lkv.validateKey(key);
    lkv.dispose();
    return result;
  }

  private LicenseKeyValidator(Frame owner)
  {
    super(owner, true);
    initialize();
  }

  private LicenseKeyValidator()
  {
  }

  private void validateLicenseKey()
  {
    String key = getKeyTf().getText();
    validateLicenseKey(key);
  }

  /**
   * On an empty or rejected key a message is shown and focus goes back to the field, keeping the
   * dialog open for another try; only a valid key writes the expiry date, confirms and closes.
   */
  private void validateLicenseKey(String key)
  {
    if (key == null || key.length() <= 0)
    {
      HandleUIMessge.showMessageFromKey("enterLicensekey", JOptionPane.INFORMATION_MESSAGE);
      setFocusTo(getKeyTf());
      return;
    }
    if (!validateKey(key))
    {
      HandleUIMessge.showMessageFromKey("invalidlicense", JOptionPane.INFORMATION_MESSAGE);
      setFocusTo(getKeyTf());
      return;
    }
    else
    {
      updateRegistryDates();
      HandleUIMessge.showMessageFromKey("licenseSuccess", JOptionPane.INFORMATION_MESSAGE);
      setVisible(false);
      dispose();
    }
  }
  
  private void updateRegistryDates()
  { 
    // Expiry is now plus demoLength days; Calendar is lenient by default, so overflowing days roll
    // over, e.g. day 25 plus 10 in a 30-day month gives day 5 of the next month.
    Calendar expirationDate = Calendar.getInstance();
    expirationDate.set(Calendar.DAY_OF_MONTH, expirationDate.get(Calendar.DAY_OF_MONTH) + demoLength);
    Date expDate = expirationDate.getTime();

    // Stored as epoch milliseconds written in decimal.
    Long expDateaslong = new Long(expDate.getTime());
    String expDatestr = expDateaslong.toString();
    String regKeyTop = "HKEY_CLASSES_ROOT\\LSConfig.1";
    String regName = "LS";

    RegistryRWUtil rrw = new RegistryRWUtil();
    rrw.writeRegistryValue(regKeyTop, regName, expDatestr);
  }

  private boolean validateKey(String lkey)
  {
    final String ENTERPRISE_STRING_PROPERTY = "Enterprise.Text";
    // If this property lookup yields null, System.setProperty throws NullPointerException, which
    // the button callbacks catch and print.
    String enterpriseString = SmartProperties.getProperty("ENTERPRISE_STRING");
    System.setProperty(ENTERPRISE_STRING_PROPERTY, enterpriseString);

    // The key is evaluated against the current date and time.
    FeatureKeyManager fkm = new FeatureKeyManager(lkey, new Date(), null);

    if (fkm.isFeatureEnabled(FeatureKeyManager.FEATUREID_SMARTLABEL_GUI))
    {//check for trial expiration only if feature id is valid
      // A non-null expiration marks a time-limited key; it is rejected when the trial days for
      // "LS" are below zero, while zero or more days passes after the remaining count is shown.
      if (fkm.getExpiration(FeatureKeyManager.FEATUREID_SMARTLABEL_GUI) != null)
      {
        ProductID pid = new ProductID();
        int remains = pid.getTrialDaysRemaining("LS");
        if (remains < 0)
          return false;
        HandleUIMessge.showMessage(LangResource.getString("trialLicenseExp_1") + " " + remains + " " + LangResource.getString("trialLicenseExp_2"), JOptionPane.INFORMATION_MESSAGE);
      }
      // Only a key with the GUI feature enabled is saved under LICENSE_KEY and marks the dialog
      // result as valid.
      SmartProperties.setLocalProperty("LICENSE_KEY", lkey);
      validKey = true;
      return true;
    }
    return false;
  }

  private void cbCancelBtn(ActionEvent event)
  {
    try
    {
      // Cancelling reports success exactly when the editor is already visible, so a running
      // session is not treated as unlicensed.
      validKey = SmartEditor.getInstance().isVisible();
      setVisible(false);
      dispose();
    }
    catch (Throwable exc)
    {
      handleException(exc);
    }
  }

  private void cbValidateBtn(ActionEvent event)
  {
    try
    {
      validateLicenseKey();
    }
    catch (Throwable exc)
    {
      handleException(exc);
    }
  }

  private void cbKeyBtn(ActionEvent event)
  {
    try
    {
      validateLicenseKey();
    }
    catch (Throwable exc)
    {
      handleException(exc);
    }
  }

  /**
   * @return javax.swing.JPanel 
   */
  private JPanel getBottomPanel()
  {
    // Each getter builds its component on first call; the field is assigned before the nested
    // getBottomPanel() call, so that call returns the same panel instead of recursing.
    if (bottomPanel == null)
    {
      try
      {
        bottomPanel = new JPanel();
        bottomPanel.setName("bottom_panel");
        bottomPanel.setLayout(new GridBagLayout());
        
        GridBagConstraints validateButtonConstraints = new GridBagConstraints();
        validateButtonConstraints.gridx = 0;
        validateButtonConstraints.gridy = 0;
        validateButtonConstraints.insets = new Insets(4, 4, 4, 4);
        getBottomPanel().add(getValidateButton(), validateButtonConstraints);

      }
      catch (Throwable exc)
      {
        handleException(exc);
      }
    }
    return bottomPanel;
  }

  /**
   * @return javax.swing.JButton 
   */
  private JButton getCancelButton()
  {
    if (cancelButton == null)
    {
      try
      {
        cancelButton = new JButton();
        cancelButton.setName("cancel_button");
        cancelButton.setText("Cancel");
        cancelButton.setBounds(499, 233, 73, 25);
      }
      catch (Throwable exc)
      {
        handleException(exc);
      }
    }
    return cancelButton;
  }

  /**
   * @return javax.swing.JPanel 
   */
  private JPanel getJDialogContentPane()
  {
    if (jDialogContentPane == null)
    {
      try
      {
        jDialogContentPane = new JPanel();
        jDialogContentPane.setName("JDialogContentPane");
        jDialogContentPane.setLayout(new GridBagLayout());

        // The key panel takes 90% of extra vertical space and the bottom panel 10%, with both
        // filling their width.
        GridBagConstraints keyPanelConstraints = new GridBagConstraints();
        keyPanelConstraints.gridx = 0;
        keyPanelConstraints.gridy = 0;
        keyPanelConstraints.fill = GridBagConstraints.BOTH;
        keyPanelConstraints.weightx = 1;
        keyPanelConstraints.weighty = 0.9d;
        keyPanelConstraints.insets = new Insets(4, 4, 4, 4);
        getJDialogContentPane().add(getKeyPanel(), keyPanelConstraints);
        GridBagConstraints bottomPanelConstraints = new GridBagConstraints();
        bottomPanelConstraints.gridx = 0;
        bottomPanelConstraints.gridy = 1;
        bottomPanelConstraints.fill = GridBagConstraints.BOTH;
        bottomPanelConstraints.weightx = 1;
        bottomPanelConstraints.weighty = 0.1d;
        bottomPanelConstraints.insets = new Insets(4, 4, 4, 4);
        getJDialogContentPane().add(getBottomPanel(), bottomPanelConstraints);
      }
      catch (Throwable exc)
      {
        handleException(exc);
      }
    }
    return jDialogContentPane;
  }

  /**
   * @return javax.swing.JLabel 
   */
  private JLabel getKeyLabel()
  {
    if (keyLabel == null)
    {
      try
      {
        keyLabel = new JLabel();
        keyLabel.setName("key_label");
        keyLabel.setText("ENTER KEY");
      }
      catch (Throwable exc)
      {
        handleException(exc);
      }
    }
    return keyLabel;
  }

  /**
   * @return javax.swing.JPanel 
   */
  private JPanel getKeyPanel()
  {
    if (keyPanel == null)
    {
      try
      {
        keyPanel = new JPanel();
        keyPanel.setName("key_panel");
        keyPanel.setLayout(new GridBagLayout());

        // Row 0 holds the UID label and its display label; row 1 holds the key label and the key
        // field, which stretches horizontally.
        GridBagConstraints keyLabelConstraints = new GridBagConstraints();
        keyLabelConstraints.gridx = 0;
        keyLabelConstraints.gridy = 1;
        keyLabelConstraints.insets = new Insets(4, 4, 4, 4);
        getKeyPanel().add(getKeyLabel(), keyLabelConstraints);
        GridBagConstraints keyTfConstraints = new GridBagConstraints();
        keyTfConstraints.gridx = 1;
        keyTfConstraints.gridy = 1;
        keyTfConstraints.fill = GridBagConstraints.HORIZONTAL;
        keyTfConstraints.weightx = 1;
        keyTfConstraints.insets = new Insets(4, 4, 4, 4);
        getKeyPanel().add(getKeyTf(), keyTfConstraints);

        GridBagConstraints uidLabConstraints = new GridBagConstraints();
        uidLabConstraints.gridx = 0;
        uidLabConstraints.gridy = 0;
        uidLabConstraints.anchor = GridBagConstraints.WEST;
        uidLabConstraints.insets = new Insets(4, 4, 4, 4);
        getKeyPanel().add(getUidLab(), uidLabConstraints);
        GridBagConstraints uidDispLabConstraints = new GridBagConstraints();
        uidDispLabConstraints.gridx = 1;
        uidDispLabConstraints.gridy = 0;
        uidDispLabConstraints.fill = GridBagConstraints.HORIZONTAL;
        uidDispLabConstraints.insets = new Insets(4, 4, 4, 4);
        getKeyPanel().add(getUidDispLab(), uidDispLabConstraints);

      }
      catch (Throwable exc)
      {
        handleException(exc);
      }
    }
    return keyPanel;
  }

  /**
   * @return javax.swing.JTextField 
   */
  private JTextField getKeyTf()
  {
    if (keyTf == null)
    {
      try
      {
        keyTf = new JTextField();
        keyTf.setName("key_tf");
      }
      catch (Throwable exc)
      {
        handleException(exc);
      }
    }
    return keyTf;
  }

  /**
   * @return javax.swing.JLabel 
   */
  private JLabel getUidDispLab()
  {
    if (uidDispLab == null)
    {
      try
      {
        uidDispLab = new JLabel();
        uidDispLab.setName("uid_disp_lab");
        uidDispLab.setText("UC-aaaa-bbbb-cccc-dddd");
      }
      catch (Throwable exc)
      {
        handleException(exc);
      }
    }
    return uidDispLab;
  }

  /**
   * @return javax.swing.JLabel 
   */
  private JLabel getUidLab()
  {
    if (uidLab == null)
    {
      try
      {
        uidLab = new JLabel();
        uidLab.setName("uid_lab");
        uidLab.setText("UID");
      }
      catch (Throwable exc)
      {
        handleException(exc);
      }
    }
    return uidLab;
  }

  /**
   * @return javax.swing.JButton 
   */
  private JButton getValidateButton()
  {
    if (validateButton == null)
    {
      try
      {
        validateButton = new JButton();
        validateButton.setName("validate_button");
        validateButton.setText("OK");
      }
      catch (Throwable exc)
      {
        handleException(exc);
      }
    }
    return validateButton;
  }

  /**
   * Handle the given exception.
   * @param exception Throwable
   */
  private void handleException(Throwable exception)
  {
    // Failures are only printed, so a getter whose construction failed may return null or a partly
    // set up component.
    exception.printStackTrace(System.out);
  }

  private void initConnections() throws Exception
  {
    getCancelButton().addActionListener(eventHandler);
    getValidateButton().addActionListener(eventHandler);
    getKeyTf().addActionListener(eventHandler);
  }

  /**
   * Initializes class attributes and event connections.
   */
  private void initialize()
  {
    try
    {
      setName("LicenseKeyValidator");
      // Closing the window from its frame disposes it without touching validKey, which keeps its
      // current value.
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setSize(398, 130);
      setContentPane(getJDialogContentPane());
      initConnections();
    }
    catch (java.lang.Throwable e)
    {
      handleException(e);
    }
    WindowsUtils.centerWindow(this);
  }

  private void setFocusTo(final JComponent comp)
  {
    // Deferred to the event queue so the focus request runs after current event handling,
    // including the message dialog just dismissed.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        comp.grabFocus();
      }
    });
  }
}
