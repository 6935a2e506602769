/*
 * Presents a shared modal dialog where the user chooses to import or export through a file or a
 * scale, and in which label format, and returns that choice as one of the SELECTION_ codes. The
 * static show methods set the import flag and call re_initialize to relabel the single instance.
 * They then block in setVisible until Start or Cancel writes selected_option and closes the
 * window. The two mode radio buttons drive toggleScaleORFileRadioBtn through RadioItemListener,
 * which enables only the active mode's group; basic-model buttons are built once from the DAO
 * model list and added to both groups. The config button opens scale configuration or a net-config
 * request, depending on the import flag and on whether an Impact option is chosen.
 */
package com.selvetra.smartlabel.ImportExport;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabel;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.communication.NetConfigRequestHandler;
import com.selvetra.smartlabel.communication.scaleConfiguration.ScaleConfigDlg;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ImportExportDlg extends JDialog
{

    /**
     * Values returned by the show methods. For every format that has both forms, the scale value
     * is the file value plus 10 (FL2 is 1 and 11, UC V2 is 5 and 15, Impact V103 is 10 and 20).
     * SELECTION_SLX_FILE at 99 has no scale counterpart, and SELECTION_NONE marks a cancel.
     */
    public static final int SELECTION_NONE = 0;
    public static final int SELECTION_EMBEDDED_FL2_FILE = 1;
    public static final int SELECTION_EMBEDDED_FL3_FILE = 2;
    public static final int SELECTION_EMBEDDED_FL4_FILE = 3;
    public static final int SELECTION_EMBEDDED_FL5_FILE = 4;
    public static final int SELECTION_UC_WINDOWS_V2_FILE = 5;
    public static final int SELECTION_IMPACT_FILE = 6;

    public static final int SELECTION_BASIC_FILE = 9;
    public static final int SELECTION_SLX_FILE = 99;
    public static final int SELECTION_IMPACT_FILE_V101 = 7;

    public static final int SELECTION_IMPACT_FILE_V103 = 10;

    public static final int SELECTION_EMBEDDED_FL2_SCALE = 11;
    public static final int SELECTION_EMBEDDED_FL3_SCALE = 12;
    public static final int SELECTION_EMBEDDED_FL4_SCALE = 13;
    public static final int SELECTION_EMBEDDED_FL5_SCALE = 14;
    public static final int SELECTION_UC_WINDOWS_V2_SCALE = 15;
    public static final int SELECTION_IMPACT_SCALE = 16;

    public static final int SELECTION_BASIC_SCALE = 19;
    public static final int SELECTION_IMPACT_SCALE_V101 = 17;

    public static final int SELECTION_IMPACT_SCALE_V103 = 20;

    /**
     * Base index into LabelFormatConstants.fmt_name_tooltips; buttons of scale types 10, 11 and 6
     * read indices pos, pos + 1 and pos + 2, which are 4, 5 and 6.
     */
    private int pos = 4; // tooltip index of the first Impact entry

    private javax.swing.JPanel ivjbutton_panel = null;
    private javax.swing.JButton ivjcancel_button = null;
    private javax.swing.JPanel ivjdummy_panel = null;
    private javax.swing.JRadioButton ivjfile_rb = null;
    private javax.swing.JPanel ivjJDialogContentPane = null;
    private javax.swing.JRadioButton ivjscale_rb = null;
    private javax.swing.JLabel ivjtitle_lab = null;
    private javax.swing.JPanel ivjoption_panel = null;
    private javax.swing.JButton ivjconfig_button = null;

    private javax.swing.JRadioButton btnFL2_file = null;
    private javax.swing.JRadioButton btnFL3_file = null;
    private javax.swing.JRadioButton btnFL4_file = null;
    private javax.swing.JRadioButton btnFL5_file = null;
    private javax.swing.JRadioButton btnUC2_file = null;
    private javax.swing.JRadioButton btnImpactS_file = null;
    private javax.swing.JRadioButton btnImpactV101_file = null;
    private javax.swing.JRadioButton btnImpactV103_file = null;

    private javax.swing.JRadioButton btnSmartLabel_File = null;

    /**
     * Holds only the most recently built basic file button, because buildFileBtnBasic overwrites
     * it on each call; the complete set lives in basicFileRdBtn.
     */
    private javax.swing.JRadioButton btnBasic_file = null;

    private javax.swing.JRadioButton btnFL2_scale = null;
    private javax.swing.JRadioButton btnFL3_scale = null;
    private javax.swing.JRadioButton btnFL4_scale = null;
    private javax.swing.JRadioButton btnFL5_scale = null;
    private javax.swing.JRadioButton btnUC2_scale = null;
    private javax.swing.JRadioButton btnImpact_scale = null;
    private javax.swing.JRadioButton btnImpact101_scale = null;
    private javax.swing.JRadioButton btnImpact103_scale = null;


    /**
     * Like btnBasic_file, only the latest basic scale button built by buildBasicScaleBtn; the full
     * set is basicScaleRdBtn.
     */
    private javax.swing.JRadioButton btnBasic_scale = null;


    /**
     * Result read by showImportExportDialog once the modal wait ends; processStart and
     * processCancel write it, and the window-closed listener overwrites it with -1.
     */
    private int selected_option = SELECTION_NONE;
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private RadioItemListener itemListener = new RadioItemListener();

    /**
     * Created on the first show and reused for every later call, so built buttons and their
     * selections carry over between imports and exports.
     */
    private static ImportExportDlg theDialog = null;

    private javax.swing.JButton ivjstart_button = null;

    /*
     * Variables / Constants Added for basic scale Support
     */
    public JRadioButton[] basicFileRdBtn = null;
    /**
     * Each array holds one button per basic scale model, in the order of the DAO model list, and
     * is null until built. SELECTION_BASIC_FILE and SELECTION_BASIC_SCALE do not say which model
     * was picked; that is held only in the selection state of these arrays.
     */
    public JRadioButton[] basicScaleRdBtn = null;

    /**
     * Static flag written by showImportExportDialog before each show; processConfig reads it to
     * choose between the scale configuration dialog and the net-config request.
     */
    public static boolean isImport = false;
    public boolean allow_basic_imp = true, allow_basic_Exp = true;



    public static int showImportDialog()
    {
	return showImportExportDialog(true);
    }

    public static int showExportDialog()
    {
	return showImportExportDialog(false);
    }

    /**
     * Relabels the shared dialog for the requested mode, shows it, and returns whatever
     * selected_option holds once the modal wait ends. A disposed Swing window can be shown again,
     * so reuse after processStart or processCancel has disposed it works on the same component
     * tree.
     */
    private static int showImportExportDialog(boolean import_option)
    {

	if (ImportExportDlg.theDialog == null)
	    ImportExportDlg.theDialog = new ImportExportDlg();

	ImportExportDlg.isImport = import_option;
	ImportExportDlg.theDialog.re_initialize(import_option);
	ImportExportDlg.theDialog.setVisible(true); // dialog is modal so code
	// will wait here till
	// end of dialog
	return ImportExportDlg.theDialog.selected_option;
    }

    /**
     * Owned by the main application frame and modal; initialize builds every component here once,
     * and it also reads the frame's size, so SmartLabelApp.theSmartLabelFrame must exist before
     * the first show.
     */
    private ImportExportDlg()
    {
	super(SmartLabelApp.theSmartLabelFrame, true);
	initialize();
    }

    /**
     * Routes clicks by comparing the event source with the lazily built buttons; once built, the
     * getters keep returning the same instances, so identity comparison matches the buttons
     * registered in initConnections.
     */
    class IvjEventHandler implements java.awt.event.ActionListener, ChangeListener
    {

	@Override
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
	    if (e.getSource() == ImportExportDlg.this.getcancel_button())
		processCancel(e);
	    if (e.getSource() == ImportExportDlg.this.getconfig_button())
		processConfig(e);
	    if (e.getSource() == ImportExportDlg.this.getstart_button())
		processStart(e);
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{

	}

    };

    /**
     * Acts only on SELECTED events of the two mode buttons; ignoring DESELECTED means each switch
     * between file and scale runs the toggle once, for the newly chosen mode.
     */
    class RadioItemListener implements java.awt.event.ItemListener
    {

	@Override
	public void itemStateChanged(java.awt.event.ItemEvent e)
	{
	    if (e.getStateChange() == ItemEvent.DESELECTED)
		return;
	    if (e.getSource() == ImportExportDlg.this.getfile_rb())
		processFileOp();
	    if (e.getSource() == ImportExportDlg.this.getscale_rb())
		processScaleOp();
	}

    };

    /**
     * Records a cancel as SELECTION_NONE before hiding, which ends the modal wait in
     * showImportExportDialog.
     */
    private void processCancel(java.awt.event.ActionEvent arg1)
    {
	try
	{
	    selected_option = SELECTION_NONE;
	    this.setVisible(false);
	    this.dispose();
	} catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
    }

    /**
     * Opens configuration for the chosen target. Any of the six Impact buttons, in either group,
     * selects the false variant of the call, and every other selection uses true. On import this
     * opens ScaleConfigDlg; on export it goes through NetConfigRequestHandler, and only the export
     * path is wrapped in the exception logger.
     */
    private void processConfig(java.awt.event.ActionEvent e)
    {
	if (isImport)
	{

	    if (getImpact_file().isSelected()
		    || getImpact_scale().isSelected()
		    || getImpact101_file().isSelected()
		    || getImpact101_scale().isSelected()
		    || getImpact103_file().isSelected() || getImpact103_scale().isSelected())
		ScaleConfigDlg.showConfigurationDialog(false);
	    else
		ScaleConfigDlg.showConfigurationDialog(true);
	} else
	{
	    try
	    {
		if (getImpact_file().isSelected() || getImpact_scale().isSelected() || getImpact101_file().isSelected()
			|| getImpact101_scale().isSelected() || getImpact103_file().isSelected()
			|| getImpact103_scale().isSelected())
		    NetConfigRequestHandler.handeNetConfigRequest(false);
		else
		    NetConfigRequestHandler.handeNetConfigRequest(true);
	    } catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
    }

    /**
     * Turns the radio selection into a SELECTION_ code and closes the dialog.
     */
    private void processStart(java.awt.event.ActionEvent arg1)
    {
	// Check for Basic Section Selected by user
	try
	{
	    // Basic model buttons are checked first because the format chain below does not test them
	    // and would fall through to its FL2 default. For example, in file mode with the second
	    // basic model chosen, the loop finds index 1 and returns SELECTION_BASIC_FILE at once. If
	    // a basic array was never built, the NullPointerException is only logged and the format
	    // checks below still run.
	    if (getfile_rb().isSelected())
	    {
		for (int i = 0; i < basicFileRdBtn.length; i++)
		{
		    if (basicFileRdBtn[i].isSelected())
		    {
			selected_option = SELECTION_BASIC_FILE;
			dispose();
			return;
		    }
		}

	    } else if (getscale_rb().isSelected())
	    {
		for (int i = 0; i < basicScaleRdBtn.length; i++)
		{
		    if (basicScaleRdBtn[i].isSelected())
		    {
			selected_option = SELECTION_BASIC_SCALE;
			dispose();
			return;
		    }
		}

	    }
	} catch (NullPointerException npe)
	{
	    Logger.getInstance().log(5, 30, npe.toString());
	}

	try
	{
	    // Only one button per ButtonGroup can be selected, so the order of tests matters only when
	    // none is, and then the active group's FL2 code is returned. If neither mode button is
	    // selected, selected_option keeps its previous value.
	    if (getfile_rb().isSelected())
	    {
		if (getEmbedded_FL2_file().isSelected())
		    selected_option = SELECTION_EMBEDDED_FL2_FILE;
		else if (getEmbedded_FL3_file().isSelected())
		    selected_option = SELECTION_EMBEDDED_FL3_FILE;
		else if (getEmbedded_FL4_file().isSelected())
		    selected_option = SELECTION_EMBEDDED_FL4_FILE;
		else if (getEmbedded_FL5_file().isSelected())
		    selected_option = SELECTION_EMBEDDED_FL5_FILE;
		else if (getUC_V2_file().isSelected())
		    selected_option = SELECTION_UC_WINDOWS_V2_FILE;
		else if (getImpact_file().isSelected())
		    selected_option = SELECTION_IMPACT_FILE;
		else if (getImpact101_file().isSelected())
		    selected_option = SELECTION_IMPACT_FILE_V101;
		else if (getImpact103_file().isSelected())
		    selected_option = SELECTION_IMPACT_FILE_V103;
		else if (getBtnSmartLabel_File().isSelected())
		    selected_option = SELECTION_SLX_FILE;
		else
		    selected_option = SELECTION_EMBEDDED_FL2_FILE; // default
	    } else if (getscale_rb().isSelected())
	    {
		if (getEmbedded_FL2_scale().isSelected())
		    selected_option = SELECTION_EMBEDDED_FL2_SCALE;
		else if (getEmbedded_FL3_scale().isSelected())
		    selected_option = SELECTION_EMBEDDED_FL3_SCALE;
		else if (getEmbedded_FL4_scale().isSelected())
		    selected_option = SELECTION_EMBEDDED_FL4_SCALE;
		else if (getEmbedded_FL5_scale().isSelected())
		    selected_option = SELECTION_EMBEDDED_FL5_SCALE;
		else if (getUC_V2_scale().isSelected())
		    selected_option = SELECTION_UC_WINDOWS_V2_SCALE;
		else if (getImpact_scale().isSelected())
		    selected_option = SELECTION_IMPACT_SCALE;
		else if (getImpact101_scale().isSelected())
		    selected_option = SELECTION_IMPACT_SCALE_V101;
		else if (getImpact103_scale().isSelected())
		    selected_option = SELECTION_IMPACT_SCALE_V103;
		else
		    selected_option = SELECTION_EMBEDDED_FL2_SCALE; // default
	    }

	    // Hiding ends the modal wait; dispose then releases native resources but keeps the
	    // component tree for the next show.
	    this.setVisible(false);
	    this.dispose();
	} catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
    }

    /**
     * Item-listener entry for scale mode; exceptions raised in the toggle, such as from a null
     * basic array, are logged instead of reaching the event thread.
     */
    private void processScaleOp()
    {
	try
	{
	    toggleScaleORFileRadioBtn(true);
	} catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
    }

    private void processFileOp()
    {
	try
	{
	    toggleScaleORFileRadioBtn(false);
	} catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
    }

    /**
     * Enables one option group and disables the other: the given mode's formats and basic models
     * become enabled, the other group's become disabled, and the config button is enabled only in
     * scale mode. Disabled buttons keep their selection, so an earlier choice in the inactive
     * group is still there when that group is active again.
     */
    private void toggleScaleORFileRadioBtn(boolean isScale)
    {
	getEmbedded_FL2_scale().setEnabled(isScale);
	getEmbedded_FL3_scale().setEnabled(isScale);
	getEmbedded_FL4_scale().setEnabled(isScale);
	getEmbedded_FL5_scale().setEnabled(isScale);
	getUC_V2_scale().setEnabled(isScale);
	getImpact_scale().setEnabled(isScale);
	getImpact101_scale().setEnabled(isScale);
	getImpact103_scale().setEnabled(isScale);
	for (JRadioButton radioButton : getBasicScaleRdBtn())
	{
	    radioButton.setEnabled(isScale);
	}

	getEmbedded_FL2_file().setEnabled(!isScale);
	getEmbedded_FL3_file().setEnabled(!isScale);
	getEmbedded_FL4_file().setEnabled(!isScale);
	getEmbedded_FL5_file().setEnabled(!isScale);
	getUC_V2_file().setEnabled(!isScale);
	getImpact_file().setEnabled(!isScale);
	getImpact101_file().setEnabled(!isScale);
	getImpact103_file().setEnabled(!isScale);
	getBtnSmartLabel_File().setEnabled(!isScale);

	for (JRadioButton radioButton : getBasicFileRdBtn())
	{
	    radioButton.setEnabled(!isScale);
	}

	getconfig_button().setEnabled(isScale);

	// with the CHF licence only the basic options are usable: the other
	// options of the active group are disabled and the basic ones selected
	if (SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF"))
	{
	    // The basic buttons share a ButtonGroup, so selecting each in turn leaves the last one
	    // selected; with three models, index 2 ends up selected. With no models nothing is
	    // selected here and the previous, now disabled, choice stays. In file mode
	    // btnSmartLabel_File keeps the enabled state set above.
	    if (isScale)
	    {
		getEmbedded_FL2_scale().setEnabled(!isScale);
		getEmbedded_FL3_scale().setEnabled(!isScale);
		getEmbedded_FL4_scale().setEnabled(!isScale);
		getEmbedded_FL5_scale().setEnabled(!isScale);
		getUC_V2_scale().setEnabled(!isScale);
		getImpact_scale().setEnabled(!isScale);
		getImpact101_scale().setEnabled(!isScale);
		getImpact103_scale().setEnabled(!isScale);

		for (JRadioButton radioButton : getBasicScaleRdBtn())
		{
		    radioButton.setSelected(true);
		}
	    } else
	    {
		getEmbedded_FL2_file().setEnabled(isScale);
		getEmbedded_FL3_file().setEnabled(isScale);
		getEmbedded_FL4_file().setEnabled(isScale);
		getEmbedded_FL5_file().setEnabled(isScale);
		getUC_V2_file().setEnabled(isScale);
		getImpact_file().setEnabled(isScale);
		getImpact101_file().setEnabled(isScale);
		getImpact103_file().setEnabled(isScale);
		for (JRadioButton radioButton : getBasicFileRdBtn())
		{
		    radioButton.setSelected(true);
		}

	    }

	}

    }

    /**
     * Format buttons are built on first request and cached; the number given to buildFileBtn is
     * the scale type handed to LabelFormatConstants, which supplies the name and the label.
     */
    private javax.swing.JRadioButton getEmbedded_FL2_file()
    {
	if (btnFL2_file == null)
	    btnFL2_file = buildFileBtn(3);
	return btnFL2_file;
    }

    private javax.swing.JRadioButton getEmbedded_FL3_file()
    {
	if (btnFL3_file == null)
	    btnFL3_file = buildFileBtn(4);
	return btnFL3_file;
    }

    private javax.swing.JRadioButton getEmbedded_FL4_file()
    {
	if (btnFL4_file == null)
	    btnFL4_file = buildFileBtn(7);
	return btnFL4_file;
    }

    private javax.swing.JRadioButton getEmbedded_FL5_file()
    {
	if (btnFL5_file == null)
	    btnFL5_file = buildFileBtn(8);
	return btnFL5_file;
    }

    private javax.swing.JRadioButton getUC_V2_file()
    {
	if (btnUC2_file == null)
	    btnUC2_file = buildFileBtn(5);
	return btnUC2_file;
    }

    private javax.swing.JRadioButton getImpact_file()
    {
	if (btnImpactS_file == null)
	    btnImpactS_file = buildFileBtn(10);
	return btnImpactS_file;
    }

    private javax.swing.JRadioButton getImpact101_file()
    {
	if (btnImpactV101_file == null)
	    btnImpactV101_file = buildFileBtn(11);
	return btnImpactV101_file;
    }

    /**
     * Impact V103 uses scale type 6, which buildFileBtn maps to tooltip index pos + 2.
     */
    private javax.swing.JRadioButton getImpact103_file()
    {
	if (btnImpactV103_file == null)
	{
	    btnImpactV103_file = buildFileBtn(6);
	}
	return btnImpactV103_file;
    }

    /**
     * Not cached: every call builds a new button, and createBasicFileRDBtn is what stores the
     * result.
     */
    private javax.swing.JRadioButton getBasic_file(int i, String name)
    {

	return buildFileBtnBasic(i, name);
    }

    // option for a SmartLabel file

    public javax.swing.JRadioButton getBtnSmartLabel_File()
    {
	// Labelled from LangResource at first build only; re_initialize hides it on export, and
	// processStart maps it to SELECTION_SLX_FILE.
	if (btnSmartLabel_File == null)
	{
	    btnSmartLabel_File = new JRadioButton(LangResource.getString("btn.SLfile"));
	    btnSmartLabel_File.setName("btn.SLfile");
	}
	return btnSmartLabel_File;
    }

    /**
     * The FL2 scale button starts selected, so the scale group already has a choice the first time
     * the user switches to scale mode; the file group gets its default from initialize instead.
     */
    private javax.swing.JRadioButton getEmbedded_FL2_scale()
    {
	if (btnFL2_scale == null)
	{
	    btnFL2_scale = buildScaleBtn(3);
	    btnFL2_scale.setSelected(true);
	}
	return btnFL2_scale;
    }

    private javax.swing.JRadioButton getEmbedded_FL3_scale()
    {
	if (btnFL3_scale == null)
	    btnFL3_scale = buildScaleBtn(4);
	return btnFL3_scale;
    }

    private javax.swing.JRadioButton getEmbedded_FL4_scale()
    {
	if (btnFL4_scale == null)
	    btnFL4_scale = buildScaleBtn(7);
	return btnFL4_scale;
    }

    private javax.swing.JRadioButton getEmbedded_FL5_scale()
    {
	if (btnFL5_scale == null)
	    btnFL5_scale = buildScaleBtn(8);
	return btnFL5_scale;
    }

    private javax.swing.JRadioButton getUC_V2_scale()
    {
	if (btnUC2_scale == null)
	{
	    btnUC2_scale = buildScaleBtn(5);
	    btnUC2_scale.setName("ucV2_scale");
	}
	return btnUC2_scale;
    }

    private javax.swing.JRadioButton getImpact_scale()
    {
	if (btnImpact_scale == null)
	{
	    btnImpact_scale = buildScaleBtn(10);
	    btnImpact_scale.setName("impact_scale_B");
	}
	return btnImpact_scale;
    }

    private javax.swing.JRadioButton getImpact101_scale()
    {
	if (btnImpact101_scale == null)
	{
	    btnImpact101_scale = buildScaleBtn(11);
	    btnImpact101_scale.setName("impact_scale_v101");
	}
	return btnImpact101_scale;
    }

    private javax.swing.JRadioButton getImpact103_scale()
    {
	if (btnImpact103_scale == null)
	{
	    btnImpact103_scale = buildScaleBtn(6);
	    btnImpact103_scale.setName("impact_scale_v103");
	}
	return btnImpact103_scale;
    }

    // basic option in the scale group
    private javax.swing.JRadioButton getBasic_scale(int i, String name)
    {
	// New button per call, like getBasic_file; createBasicScaleRDBtn keeps the results.
	return buildBasicScaleBtn(i, name);
    }

    /**
     * The text set here is a placeholder; re_initialize replaces it with the localized import or
     * export text before every show.
     */
    private javax.swing.JRadioButton getscale_rb()
    {
	if (ivjscale_rb == null)
	{
	    try
	    {
		ivjscale_rb = new javax.swing.JRadioButton();
		ivjscale_rb.setName("scale_rb");
		ivjscale_rb.setText("Export To Scale");
	    } catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjscale_rb;
    }

    /**
     * Starts selected, so the dialog opens in file mode the first time; like scale_rb, its text is
     * replaced by re_initialize.
     */
    private javax.swing.JRadioButton getfile_rb()
    {
	if (ivjfile_rb == null)
	{
	    try
	    {
		ivjfile_rb = new javax.swing.JRadioButton();
		ivjfile_rb.setName("file_rb");
		ivjfile_rb.setSelected(true);
		ivjfile_rb.setText("Export To File");
	    } catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjfile_rb;
    }

    /**
     * Name and label come from the scale-type lookup, with " File" appended to the label. Only
     * types 10, 11 and 6 get tooltips, and other types have none. If anything throws, the
     * exception is logged and the result may be null or only partly set up.
     */
    private javax.swing.JRadioButton buildFileBtn(int scaleType)
    {
	javax.swing.JRadioButton newBtn = null;
	try
	{
	    newBtn = new javax.swing.JRadioButton();
	    String name = LabelFormatConstants.getScaleTypeFile(scaleType);
	    newBtn.setName(name);
	    newBtn.setText(name + " File");

	    if (scaleType == 10)
		newBtn.setToolTipText(LabelFormatConstants.fmt_name_tooltips[pos]);
	    else if (scaleType == 11)
		newBtn.setToolTipText(LabelFormatConstants.fmt_name_tooltips[pos + 1]);
	    else if (scaleType == 6)
		newBtn.setToolTipText(LabelFormatConstants.fmt_name_tooltips[pos + 2]);
	} catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
	return newBtn;
    }

    /**
     * Writes into btnBasic_file and returns it. The component name uses the model index, for
     * example "Basic scale2" for the third model, and the label uses the model name plus " File".
     */
    private JRadioButton buildFileBtnBasic(int i, String mdlName)
    {
	try
	{
	    btnBasic_file = new JRadioButton();
	    btnBasic_file.setName("Basic scale" + i);
	    btnBasic_file.setText(mdlName + " File");

	} catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
	return btnBasic_file;
    }

    /**
     * Same as buildFileBtn for the scale group, except that both the name and the label get "
     * Scales" appended.
     */
    private javax.swing.JRadioButton buildScaleBtn(int scaleType)
    {
	javax.swing.JRadioButton newBtn = null;
	try
	{
	    newBtn = new javax.swing.JRadioButton();
	    String name = LabelFormatConstants.getScaleTypeFile(scaleType);
	    newBtn.setName(name + " Scales");
	    newBtn.setText(name + " Scales");

	    if (scaleType == 10)
		newBtn.setToolTipText(LabelFormatConstants.fmt_name_tooltips[pos]);
	    else if (scaleType == 11)
		newBtn.setToolTipText(LabelFormatConstants.fmt_name_tooltips[pos + 1]);
	    else if (scaleType == 6)
		newBtn.setToolTipText(LabelFormatConstants.fmt_name_tooltips[pos + 2]);
	} catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
	return newBtn;
    }

    /**
     * Uses the same "Basic scale" plus index naming as the file buttons, so a file button and a
     * scale button for the same model share a component name.
     */
    private JRadioButton buildBasicScaleBtn(int i, String mdlName)
    {
	try
	{
	    btnBasic_scale = new JRadioButton();
	    btnBasic_scale.setName("Basic scale" + i);
	    btnBasic_scale.setText(mdlName + " Scales");

	} catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
	return btnBasic_scale;
    }

    /**
     * Logs the given exception.
     */
    private void handleException(java.lang.Throwable exception)
    {
	Logger.getInstance().log(5, 30, exception.toString());
    }

    /**
     * Initialize the connections
     */
    private void initConnections() throws java.lang.Exception
    {
	// Runs after the content pane exists, so the getters return the components already placed. The
	// mode buttons get the item listener and the three command buttons get the action handler.
	getfile_rb().addItemListener(itemListener);
	getscale_rb().addItemListener(itemListener);
	getconfig_button().addActionListener(ivjEventHandler);
	getstart_button().addActionListener(ivjEventHandler);
	getcancel_button().addActionListener(ivjEventHandler);
    }

    /**
     * Initialize the class.
     */
    private void initialize()
    {
	try
	{
	    this.setName("ImportExportDlg");
	    this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);

	    // Height follows the main frame: three quarters of its height plus 10, truncated. An
	    // 800-pixel frame gives 610; an 801-pixel frame gives 600.75 + 10 = 610.75, cut to 610.
	    // re_initialize repeats this before each show, so the dialog follows a resized frame.
	    this.setSize(380, (int) ((SmartLabelApp.theSmartLabelFrame.getSize().getHeight()) * 3 / 4 + 10));

	    // Building the content pane runs getoption_panel, which already creates both basic arrays;
	    // the create calls further down then find them non-null and do nothing.
	    this.setContentPane(getJDialogContentPane());
	    initConnections();

	    // Group membership mirrors what getoption_panel placed: FL5 and Impact buttons join only
	    // when the licence checks allow them, while the basic model buttons always join.
	    javax.swing.ButtonGroup scale_grp = new javax.swing.ButtonGroup();
	    scale_grp.add(getEmbedded_FL2_scale());
	    scale_grp.add(getEmbedded_FL3_scale());
	    scale_grp.add(getEmbedded_FL4_scale());
	    if (SmartLabel.allowFL5Scales())
		scale_grp.add(getEmbedded_FL5_scale());
	    scale_grp.add(getUC_V2_scale());
	    if (SmartLabel.allowImpactScales())
	    {
		scale_grp.add(getImpact_scale());
		scale_grp.add(getImpact101_scale());
		scale_grp.add(getImpact103_scale());
	    }

	    createBasicScaleRDBtn();
	    for (int i = 0; i < basicScaleRdBtn.length; i++)
	    {
		scale_grp.add(basicScaleRdBtn[i]);
	    }

	    javax.swing.ButtonGroup file_grp = new javax.swing.ButtonGroup();
	    file_grp.add(getEmbedded_FL2_file());
	    file_grp.add(getEmbedded_FL3_file());
	    file_grp.add(getEmbedded_FL4_file());
	    if (SmartLabel.allowFL5Scales())
		file_grp.add(getEmbedded_FL5_file());
	    file_grp.add(getUC_V2_file());
	    if (SmartLabel.allowImpactScales())
	    {
		file_grp.add(getImpact_file());
		file_grp.add(getImpact101_file());
		file_grp.add(getImpact103_file());
	    }
	    createBasicFileRDBtn();
	    for (int i = 0; i < basicFileRdBtn.length; i++)
	    {
		file_grp.add(basicFileRdBtn[i]);
	    }
	    file_grp.add(getBtnSmartLabel_File());

	    // Putting the two mode buttons in one group makes file and scale mode exclude each other.
	    javax.swing.ButtonGroup option_grp = new javax.swing.ButtonGroup();
	    option_grp.add(getfile_rb());
	    option_grp.add(getscale_rb());

	    // Selecting the defaults fires the item listener attached in initConnections. The explicit
	    // toggle below sets the enabled state even if file_rb was already selected and no event
	    // fired.
	    getfile_rb().setSelected(true);
	    getEmbedded_FL2_file().setSelected(true);
	    toggleScaleORFileRadioBtn(false);

	    WindowsUtils.centerWindow(this); // center window of current screen

	    // When the window-closed event arrives, the stored choice is overwritten with -1, a value
	    // that matches no SELECTION_ constant.
	    addWindowListener(new WindowAdapter()
	    {
		@Override
		public void windowClosed(WindowEvent e)
		{
		    theDialog.selected_option = -1;
		}
	    });

	    // Attached after the default selections, so setting up the defaults above does not run it.
	    addBasicScaleRadioListener();
	} catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
    }

    private void addBasicScaleRadioListener()
    {
	BasicScaleRadioListtener listtener = new BasicScaleRadioListtener();
	if (basicScaleRdBtn != null)
	{
	    for (int i = 0; i < basicScaleRdBtn.length; i++)
	    {
		basicScaleRdBtn[i].addItemListener(listtener);

	    }
	}

    }

    // hides the config button while a basic scale option is selected
    class BasicScaleRadioListtener implements ItemListener
    {
	@Override
	public void itemStateChanged(ItemEvent e)
	{
	    // When switching between two basic scale buttons, the old one's DESELECTED event shows the
	    // config button and the new one's SELECTED event hides it again. Moving to a non-basic
	    // scale option delivers only the DESELECTED event, so the button reappears.
	    if (e.getStateChange() == ItemEvent.DESELECTED)
	    {
		getconfig_button().setVisible(true);
	    } else
	    {
		getconfig_button().setVisible(false);
	    }
	}
    }

    /**
     * Builds one file button per entry of SmartLabelApp.getBscDAO().getModel(), in list order,
     * each labelled with that Model's name. An empty list yields a zero-length array and no basic
     * options. The null check means the list is read only on the first call.
     */
    private void createBasicFileRDBtn()
    {
	if (basicFileRdBtn == null)
	{
	    basicFileRdBtn = new JRadioButton[SmartLabelApp.getBscDAO().getModel().size()];
	    for (int i = 0; i < (SmartLabelApp.getBscDAO().getModel().size()); i++)
	    {
		basicFileRdBtn[i] = getBasic_file(i,
			((BasicScaleConfigComponentDAO.Model) SmartLabelApp.getBscDAO().getModel().get(i)).getModelName());
	    }
	}
    }

    /**
     * Same construction for the scale group, giving indices parallel to basicFileRdBtn.
     */
    private void createBasicScaleRDBtn()
    {
	if (basicScaleRdBtn == null)
	{
	    basicScaleRdBtn = new JRadioButton[SmartLabelApp.getBscDAO().getModel().size()];
	    for (int i = 0; i < (SmartLabelApp.getBscDAO().getModel().size()); i++)
	    {
		basicScaleRdBtn[i] = getBasic_scale(i,
			((BasicScaleConfigComponentDAO.Model) SmartLabelApp.getBscDAO().getModel().get(i)).getModelName());
	    }
	}
    }

    /**
     * Prepares the shared dialog for one show: localized title and texts for the mode, size tied
     * to the main frame, the SmartLabel file option on import only, config button visibility, and
     * finally a refresh of which group is enabled.
     */
    private void re_initialize(boolean imp_wiz)
    {
	try
	{
	    setTitle(LangResource.getString("smartLabel"));
	    this.setSize(380, (int) ((SmartLabelApp.theSmartLabelFrame.getSize().getHeight()) * 3 / 4 + 10));
	    getstart_button().setText(LangResource.getString("btn.start"));
	    getcancel_button().setText(LangResource.getString("btn.cancel"));
	    if (imp_wiz)
	    {
		gettitle_lab().setText(LangResource.getString("impApp"));
		getfile_rb().setText(LangResource.getString("impFrmFile"));
		getscale_rb().setText(LangResource.getString("impFrmscale"));
	    } else
	    {
		gettitle_lab().setText(LangResource.getString("expApp"));
		getfile_rb().setText(LangResource.getString("expFile"));
		getscale_rb().setText(LangResource.getString("expScale"));
	    }

	    if (imp_wiz)
	    {
		getBtnSmartLabel_File().setVisible(true);
	    } else
	    {
		getBtnSmartLabel_File().setVisible(false);
		// On export the SmartLabel file option is hidden, so a selection left from an earlier
		// import is moved to FL2 file and the selected choice stays visible.
		if (getBtnSmartLabel_File().isSelected())
		    getEmbedded_FL2_file().setSelected(true);
	    }

	    /*
	     * config button is visible unless a basic scale option is selected
	     */if (imp_wiz)
		getconfig_button().setVisible(true);
	    else
		getconfig_button().setVisible(true);// for export wizard
	
	    // Reapplies the BasicScaleRadioListtener rule: a basic scale selection kept from the last
	    // show hides the config button again after it was made visible above.
	    for (int i = 0; i < basicScaleRdBtn.length; i++)
	    {
		if (basicScaleRdBtn[i].isSelected())
		    getconfig_button().setVisible(false);
	    }

	    /*
	     * toggle the selection so the item listeners refresh the enabled
	     * state of the options
	     */if (getfile_rb().isSelected())
	    {
		// setSelected(true) on an already selected button fires no event, and the item listener
		// ignores DESELECTED. So the other mode is selected first and then the current one, and
		// the final SELECTED event runs the toggle for the mode that stays chosen. In file mode
		// this runs processScaleOp and then processFileOp, ending with the file group enabled.
		getscale_rb().setSelected(true);// always set to true
		getfile_rb().setSelected(true);
	    } else
	    {

		getfile_rb().setSelected(true);
		getscale_rb().setSelected(true);
	    }

	} catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
    }

    /**
     * Return the JDialogContentPane property value.
     *
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getJDialogContentPane()
    {
	// Title at the top, Start and Cancel at the bottom, and the option list in a scroll pane in
	// the centre. The list grows with the number of basic models and licensed formats, while the
	// dialog height is fixed from the main frame.
	if (ivjJDialogContentPane == null)
	{
	    try
	    {
		ivjJDialogContentPane = new javax.swing.JPanel();
		ivjJDialogContentPane.setName("JDialogContentPane");
		ivjJDialogContentPane.setLayout(new BorderLayout());
		ivjJDialogContentPane.add(gettitle_lab(), "North");
		ivjJDialogContentPane.add(getbutton_panel(), "South");

		JScrollPane optionsScrollBar = new JScrollPane(getoption_panel());
		ivjJDialogContentPane.add(optionsScrollBar, "Center");
	    } catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjJDialogContentPane;
    }

    /**
     * Return the title_lab property value.
     *
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel gettitle_lab()
    {
	// The initial text and the bold 14-point Courier font are set once; re_initialize replaces the
	// text for each mode.
	if (ivjtitle_lab == null)
	{
	    try
	    {
		ivjtitle_lab = new javax.swing.JLabel();
		ivjtitle_lab.setName("title_lab");
		ivjtitle_lab.setFont(new java.awt.Font("Courier", 1, 14));
		ivjtitle_lab.setBorder(new javax.swing.border.EtchedBorder());
		ivjtitle_lab.setText("Export Application");
		ivjtitle_lab.setHorizontalAlignment(javax.swing.JLabel.CENTER);
	    } catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjtitle_lab;
    }

    /**
     * Return the button_panel property value.
     *
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getbutton_panel()
    {
	// Start and Cancel sit in a flow layout with a 25-pixel horizontal gap between them.
	if (ivjbutton_panel == null)
	{
	    try
	    {
		java.awt.FlowLayout ivjbutton_panelFlowLayout = new java.awt.FlowLayout();
		ivjbutton_panelFlowLayout.setHgap(25);
		ivjbutton_panel = new javax.swing.JPanel();
		ivjbutton_panel.setName("button_panel");
		ivjbutton_panel.setBorder(new javax.swing.border.EtchedBorder());
		ivjbutton_panel.setLayout(ivjbutton_panelFlowLayout);
		ivjbutton_panel.add(getstart_button(), getstart_button().getName());
		ivjbutton_panel.add(getcancel_button(), getcancel_button().getName());
	    } catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjbutton_panel;
    }

    /**
     * Return the start_button property value.
     *
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getstart_button()
    {
	// The icon is loaded from the classpath. The label is set here and again by re_initialize, so
	// each show uses the current language.
	if (ivjstart_button == null)
	{
	    try
	    {
		ivjstart_button = new javax.swing.JButton();
		ivjstart_button.setName("btn.start");
		ivjstart_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/ok.gif")));
		ivjstart_button.setText(LangResource.getString("btn.start"));
		ivjstart_button.setHorizontalTextPosition(javax.swing.AbstractButton.RIGHT);
	    } catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjstart_button;
    }

    /**
     * Return the cancel_button property value.
     *
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getcancel_button()
    {
	if (ivjcancel_button == null)
	{
	    try
	    {
		ivjcancel_button = new javax.swing.JButton();
		ivjcancel_button.setName("btn.cancel");
		ivjcancel_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancel.gif")));
		ivjcancel_button.setText(LangResource.getString("btn.cancel"));
	    } catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjcancel_button;
    }

    /**
     * Return the config_button property value.
     *
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getconfig_button()
    {
	if (ivjconfig_button == null)
	{
	    try
	    {
		// Built with empty text so only the icon shows. Its visibility is driven by re_initialize
		// and BasicScaleRadioListtener, and its enabled state by toggleScaleORFileRadioBtn.
		ivjconfig_button = new javax.swing.JButton();
		ivjconfig_button.setName("config_button");
		ivjconfig_button.setText("");
		ivjconfig_button.setVisible(true);// by default true, setfalse if
		// basic scale selceted
		ivjconfig_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/prop.gif")));
		ivjconfig_button.setEnabled(true);
	    } catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	// The tooltip is reset from LangResource on every call, not only on creation, so each getter
	// call picks up the current language.
	ivjconfig_button.setToolTipText(LangResource.getString("scaleconfiguration"));
	return ivjconfig_button;
    }

    /**
     * Return the option_panel property value.
     *
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getoption_panel()
    {
	// Each added component takes the next gridy, so rows stay contiguous whichever
	// licence-dependent buttons are skipped. For instance, with FL5 and Impact both disallowed and
	// one basic model, the file section uses rows 0 to 6 and scale_rb lands on row 7.
	int Y_Position = 0;
	if (ivjoption_panel == null)
	{
	    try
	    {
		ivjoption_panel = new javax.swing.JPanel();
		ivjoption_panel.setName("option_panel");
		ivjoption_panel.setBorder(new javax.swing.border.EtchedBorder());
		ivjoption_panel.setLayout(new java.awt.GridBagLayout());

		/*
		 * SmartLabel classical
		 */

		ivjoption_panel.add(getfile_rb(), getConstraints(Y_Position++));
		ivjoption_panel.add(getEmbedded_FL2_file(), getConstraints2(Y_Position++));
		ivjoption_panel.add(getEmbedded_FL3_file(), getConstraints2(Y_Position++));
		ivjoption_panel.add(getEmbedded_FL4_file(), getConstraints2(Y_Position++));
		if (SmartLabel.allowFL5Scales())
		    ivjoption_panel.add(getEmbedded_FL5_file(), getConstraints2(Y_Position++));
		ivjoption_panel.add(getUC_V2_file(), getConstraints2(Y_Position++));
		if (SmartLabel.allowImpactScales())
		{
		    ivjoption_panel.add(getImpact_file(), getConstraints2(Y_Position++));
		    ivjoption_panel.add(getImpact101_file(), getConstraints2(Y_Position++));
		    ivjoption_panel.add(getImpact103_file(), getConstraints2(Y_Position++));
		}

		createBasicFileRDBtn();
		for (JRadioButton radioButton : getBasicFileRdBtn())
		{
		    ivjoption_panel.add(radioButton, getConstraints2(Y_Position++));
		}
		ivjoption_panel.add(getBtnSmartLabel_File(), getConstraints2(Y_Position++));

		ivjoption_panel.add(getscale_rb(), getConstraints(Y_Position++));

		ivjoption_panel.add(getEmbedded_FL2_scale(), getConstraints2(Y_Position++));
		ivjoption_panel.add(getEmbedded_FL3_scale(), getConstraints2(Y_Position++));
		ivjoption_panel.add(getEmbedded_FL4_scale(), getConstraints2(Y_Position++));
		if (SmartLabel.allowFL5Scales())
		    ivjoption_panel.add(getEmbedded_FL5_scale(), getConstraints(Y_Position++));
		ivjoption_panel.add(getUC_V2_scale(), getConstraints2(Y_Position++));
		if (SmartLabel.allowImpactScales())
		{
		    ivjoption_panel.add(getImpact_scale(), getConstraints2(Y_Position++));
		    ivjoption_panel.add(getImpact101_scale(), getConstraints2(Y_Position++));
		    ivjoption_panel.add(getImpact103_scale(), getConstraints2(Y_Position++));
		}

		createBasicScaleRDBtn();
		for (JRadioButton radioButton : getBasicScaleRdBtn())
		{
		    ivjoption_panel.add(radioButton, getConstraints2(Y_Position++));
		}

		// An empty panel fills a row ahead of the config button, which goes into column 1 of the
		// final row, to the right of the option column.
		ivjoption_panel.add(getdummy_panel(), getConstraints2(Y_Position++));

		GridBagConstraints constraintsconfig_button = new java.awt.GridBagConstraints();
		constraintsconfig_button.gridx = 1;
		constraintsconfig_button.gridy = Y_Position++;
		constraintsconfig_button.anchor = java.awt.GridBagConstraints.WEST;
		constraintsconfig_button.weightx = 0.5;
		constraintsconfig_button.insets = new Insets(4, 4, 4, 4);
		ivjoption_panel.add(getconfig_button(), constraintsconfig_button);
	    } catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjoption_panel;
    }

    /**
     * Constraints for the two mode headers: column 0, left-aligned, with a 25-pixel top gap and a
     * 10-pixel left inset.
     */
    private GridBagConstraints getConstraints(int Y)
    {
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.gridy = Y;
	constraints.anchor = java.awt.GridBagConstraints.WEST;
	constraints.weightx = 1.0;
	constraints.insets = new Insets(25, 10, 4, 4);
	return constraints;
    }

    /**
     * Constraints for the options under a header: the same column, with a 50-pixel left inset that
     * indents them below file_rb or scale_rb.
     */
    private GridBagConstraints getConstraints2(int Y)
    {
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.gridy = Y;
	constraints.anchor = java.awt.GridBagConstraints.WEST;
	constraints.weightx = 1.0;
	constraints.insets = new Insets(4, 50, 4, 4);
	return constraints;
    }

    /**
     * Return the dummy_panel property value.
     *
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getdummy_panel()
    {
	// Empty placeholder with no layout manager; it only occupies the row before the config button.
	if (ivjdummy_panel == null)
	{
	    try
	    {
		ivjdummy_panel = new javax.swing.JPanel();
		ivjdummy_panel.setName("dummy_panel");
		ivjdummy_panel.setLayout(null);
	    } catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjdummy_panel;
    }

    /**
     * Getter for the array of radiobuttons for the basic file options
     */
    public JRadioButton[] getBasicFileRdBtn()
    {
	// Null until getoption_panel or initialize has built the array.
	return basicFileRdBtn;
    }

    /**
     * setter for the basicrdBtn array, for basic import export of file
     * option
     */
    public void setBasicFileRdBtn(JRadioButton[] basicrdBtn)
    {
	// processStart and toggleScaleORFileRadioBtn read whatever array is stored here at the time
	// they run.
	ImportExportDlg.this.basicFileRdBtn = basicrdBtn;
    }

    public JRadioButton[] getBasicScaleRdBtn()
    {
	return basicScaleRdBtn;
    }

    public void setBasicScaleRdBtn(JRadioButton[] basicScaleRdBtn)
    {
	this.basicScaleRdBtn = basicScaleRdBtn;
    }
}
