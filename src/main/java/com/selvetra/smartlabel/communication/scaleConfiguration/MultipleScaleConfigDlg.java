/*
 * A modal dialog for picking target scales in a shared Ethernet scale table. When opened for
 * export, it also sends the current label formats to every checked scale in parallel.
 * showConfigurationDialog resets the table's checkbox, reboot and status columns, shows or hides
 * columns by mode, then blocks while visible. The OK handler commits any pending cell edit, saves
 * connection details, and fills the shared selection map from the checked rows. It then starts a
 * SwingWorker that submits one export task per selected row to a static pool, waits for all of
 * them, and finally refreshes the status column through updateDialog and updateExportStatus.
 */
package com.selvetra.smartlabel.communication.scaleConfiguration;

import com.selvetra.smartlabel.Basic.BasicLabelFormat2XML;
import com.selvetra.smartlabel.Basic.BasicScaleExport;
import com.selvetra.smartlabel.FileOps.LabelFormatFileObject;
import com.selvetra.smartlabel.FileOps.LabelFormatFileWriter;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.Impact.ImpactScaleExport;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartUtils;
import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.Export;
import com.selvetra.smartlabel.communication.ScaleConfigDetails;
import com.selvetra.smartlabel.communication.eth.EthernetHandler;
import com.selvetra.smartlabel.communication.eth.EthernetSettings;
import com.selvetra.smartlabel.communication.serial.CommPortHandler;
import com.selvetra.smartlabel.utils.HandleProgressBar;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;
import com.selvetra.smartlabel.utils.SmartLabelLog;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.AbstractCellEditor;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * A single instance is kept in a static field by getInstance and reused for every opening, so
 * field values such as isExport and scaleType carry over until the next showConfigurationDialog
 * call overwrites them.
 */
public class MultipleScaleConfigDlg extends JDialog {

	private static final long serialVersionUID = 1L;
	
	enum Status {
	    SELECTED, DESELECTED, INDETERMINATE
	}
	
	/**
	 * Futures of the export run in progress. The worker clears the list at its start, adds one
	 * future per selected scale, then waits on them in order.
	 */
	public List<Future<?>> sendList = new ArrayList<Future<?>>();
	/**
	 * Pool shared by every dialog and every run: at most five exports execute at once, and further
	 * submissions wait in the pool's queue.
	 */
	public static ExecutorService executor = Executors.newFixedThreadPool(5);
	
	public final String DISCOVER = "discover";
	public static final String ADDROW = "addrow";
	public static final String REMOVEROW = "removerow";
	public static final String SAVELIST = "savelist";
	public static final String READLIST = "readlist";
	public static final String DEFAULPIP = "127.0.0.1";
	
	private EventHandler eventHandler = new EventHandler();

	private JButton btn_discovery = null;
	private JButton btn_addRow = null;
	private JButton btn_deleteRow = null;
	private JButton btn_readList = null;
	private JButton btn_saveList = null;
	
	private JLabel lbl_title = null;

	private JRadioButton rbtn_ethernet = null;
	private JComboBox cmb_baudrate = null;
	private JLabel lbl_baudrate = null;
	private JRadioButton rbtn_serial = null;
	private JComboBox cmb_databits = null;
	private JLabel lbl_databits = null;
	private JComboBox cmb_parity = null;
	private JLabel lbl_parity = null;
	private JComboBox cmb_stopbits = null;
	private JLabel lbl_stopbits = null;
	private JComboBox cmb_commport = null;
	private JLabel lbl_commport = null;
	private JPanel pane_button = null;
	private JButton btn_cancel = null;
	private JButton btn_ok = null;
	private JButton btn_default = null;
	private JLabel lbl_dummy = null;
	 
	private JDialog dlg_reference = null;
	private JPanel pane_basicEthernetConfi = null;
	private JPanel pane_basicSerialConfi = null;
	private JPanel pane_tabel = null;

	private ConnectionDetails scale_config_object = ConnectionDetails
			.getInstance();

	private BasicScalesEthernetPanel eth_panel = null;
	/**
	 * Holds the instance created lazily by getInstance; the worker's done method also reaches the
	 * dialog through it.
	 */
	public static MultipleScaleConfigDlg basicScaleConfigDlg = null;
	public ButtonGroup radioGroup = new ButtonGroup();

	/**
	 * Chooses both the column layout in showConfigurationDialog and whether OK starts an export or
	 * just closes the dialog.
	 */
	public boolean isExport = false;
	public ProgressScreenDgl pScreen;
	/**
	 * Set to true only by the window-close handler, and reset to false on every
	 * showConfigurationDialog and updateDialog call.
	 */
	public boolean win_close_event = false;
	/**
	 * Selects which of the worker's three export branches runs; it is set on each
	 * showConfigurationDialog call.
	 */
	public int scaleType = 0;
	/**
	 * Reset to true just before OK commits a pending cell edit and checked right after. Anything
	 * that sets it false during that commit makes the OK click stop before saving or exporting.
	 */
	public static boolean isProcessContinue = true;
	
	/**
	 * Listeners are registered before initialize, so selecting the Ethernet radio button at the
	 * end of initialize already fires itemStateChanged. That event disables the serial controls.
	 * The getters create each component once, so both methods work on the same instances.
	 */
	public MultipleScaleConfigDlg(JFrame parent, boolean b) {
		super(parent, b);
		initListeners();
		initialize();
	}

	/**
	 * Creates the dialog modal over the application frame on first call. Later calls return the
	 * same object without rebuilding it.
	 */
	public static MultipleScaleConfigDlg getInstance() {
		if (basicScaleConfigDlg == null) {
			basicScaleConfigDlg = new MultipleScaleConfigDlg(SmartLabelApp.getInstance(), true);
		}
		return basicScaleConfigDlg;
	}

	/**
	 * Stores the caller's settings, resets the shared table and shows the dialog. Because the
	 * dialog is modal, setVisible does not return until the dialog is hidden or disposed.
	 */
	public void showConfigurationDialog(boolean isAllowSerial, boolean isExport, ProgressScreenDgl pScreen, int scaleType) {
		this.scaleType = scaleType;
		this.pScreen = pScreen;
		
		// Refreshes the shared scale table first, so the per-row reset below covers every row now
		// present.
		BasicScalesEthernetPanel.getInstance().etherButtonActionlistener.updateEthernetTbl(false);
		win_close_event = false;
		this.isExport = isExport;
		
		// Discovery is offered only when the scale type passed in is 9; every other type greys the
		// button out.
		if(this.scaleType != 9){
			eth_panel.getBtn_discovery().setEnabled(false);
		}else{
			eth_panel.getBtn_discovery().setEnabled(true);
		}
		// A new export starts with an empty selection map, created on first use. Otherwise the
		// status column would still show results from the previous run.
		if (isExport) {
			if (ScaleConfigDetails.getInstance().getScaelSelectionMap() == null){
				ScaleConfigDetails.getInstance().setScaelSelectionMap(new HashMap<Integer, Boolean>());
			} else {
				ScaleConfigDetails.getInstance().getScaelSelectionMap().clear();
			}
		}

		DefaultTableModel model = BasicScalesEthernetPanel.getInstance().getEthernetTblModel();
		// The panel's model listener is detached while cells are reset, so these programmatic
		// writes do not trigger it. It is reattached once the loop ends.
		model.removeTableModelListener(BasicScalesEthernetPanel.getInstance().modelListener);

		JTable table = BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList();
		int rows = table.getRowCount();
		// Column 0 is the selection checkbox, column 3 the reboot flag and column 4 the export
		// status. Each row is reset to unchecked, no reboot and an empty status.
		for(int i=0; i<rows; i++){
			table.setValueAt(Boolean.FALSE, i, 0);
			table.setValueAt(Boolean.FALSE, i, 3);
			table.setValueAt("", i, 4);
		}
		
		model.addTableModelListener(BasicScalesEthernetPanel.getInstance().modelListener);

		// Runs before the export branch because it sets the generic title, which the export branch
		// then replaces with the export title.
		updatedlanguage();
		if (isExport) {
			setTitle(LangResource.getString("title.LabelExport"));
			
			TableColumn export_col = table.getColumnModel().getColumn(4);
			export_col.setMaxWidth(200);
			export_col.setMinWidth(200);
			export_col.setResizable(true);
			// This choice reads the application's current format type, not the scaleType argument.
			// With 9 the reboot column is collapsed to zero width; otherwise it is fixed at 150
			// pixels.
			if (SmartLabelApp.currentFormatType == 9){
				// in case of scale type 9 hide the Reboot column
				TableColumn reboot_col = table.getColumnModel().getColumn(3);
				reboot_col.setMinWidth(0);
				reboot_col.setMaxWidth(0);
				reboot_col.setResizable(false);				
			}else{
				// Show the reboot column for scales
				TableColumn reboot_col = table.getColumnModel().getColumn(3);
				reboot_col.setMinWidth(150);
				reboot_col.setMaxWidth(150);
				reboot_col.setResizable(true);								
			}
		
		} else {
			// Outside export mode both the status and reboot columns are collapsed to zero width,
			// leaving only the selection and address columns visible.
			TableColumn export_col = table.getColumnModel().getColumn(4);
			export_col.setMinWidth(0);
			export_col.setMaxWidth(0);
			export_col.setResizable(false);
			TableColumn reboot_col = table.getColumnModel().getColumn(3);
			reboot_col.setMinWidth(0);
			reboot_col.setMaxWidth(0);
			reboot_col.setResizable(true);
		}
		// A fixed size is applied on every opening. Passing null to setLocationRelativeTo then
		// centres the dialog on the screen.
		setSize(new Dimension(600, 350));

		setLocationRelativeTo(null);
		setVisible(true);
	}
	
	/**
	 * Called from the export worker's done method on the event thread. It reloads the table, sets
	 * the discovery button from the current format type and writes each row's export status.
	 * Unlike showConfigurationDialog, it leaves the checkbox and reboot cells untouched.
	 */
	public void updateDialog(){
		BasicScalesEthernetPanel.getInstance().etherButtonActionlistener.updateEthernetTbl(false);
		if(SmartLabelApp.currentFormatType != 9){
			eth_panel.getBtn_discovery().setEnabled(false);
		}else{
			eth_panel.getBtn_discovery().setEnabled(true);
		}
		
		win_close_event = false;
		
		updateExportStatus();
	}

	/**
	 * Re-reads all visible texts from the language resources each time the dialog opens, so a
	 * language change appears on the next opening.
	 */
	private void updatedlanguage() {
		setTitle(LangResource.getString("lbl.networkConfiguration"));

		getTitle_lab().setText(LangResource.getString("lbl.networkConfiguration"));	
		
		eth_panel.getBtn_addRow().setText(LangResource.getString("btn.addRow"));
		eth_panel.getBtn_deleteRow().setText(LangResource.getString("btn.deleteRow"));
		eth_panel.getBtn_discovery().setText(LangResource.getString("btn.discovery"));
		eth_panel.getBtn_readList().setText(LangResource.getString("btn.readList"));
		eth_panel.getBtn_saveList().setText(LangResource.getString("btn.saveList"));
		
		getSerial_button().setText(LangResource.getString("rio.serialPort"));
		getcommport_lab().setText(LangResource.getString("lbl.comPort"));
		
		getbaudrate_lab().setText(LangResource.getString("lbl.baudRate"));
		getdatabits_lab().setText(LangResource.getString("lbl.dataBits"));
		getstopbits_lab().setText(LangResource.getString("lbl.stopBits"));
		getparity_lab().setText(LangResource.getString("lbl.parity"));

		getok_button().setText(LangResource.getString("btn.ok"));
		getcancel_button().setText(LangResource.getString("btn.cancel"));
	}

	/**
	 * Builds the title, configuration and button panes once. It then selects Ethernet, which, with
	 * the listeners already attached, disables the serial controls.
	 */
	private void initialize() {
		setTitle(LangResource.getString("lbl.networkConfiguration"));
		JPanel mainPane = new JPanel(new BorderLayout());
		mainPane.setName("basic_main_panel");
		mainPane.setBorder(new EtchedBorder());
		mainPane.add(getTitlePane(), BorderLayout.NORTH);
		mainPane.add(getConfigurationPane(), BorderLayout.CENTER);
		mainPane.add(getButtonPane(), BorderLayout.SOUTH);
		setContentPane(mainPane);
		WindowsUtils.centerWindow(this);
		getEther_Rbtn().setSelected(true);
	}
	
	private JPanel getTitlePane() {
		JPanel titlePane = new JPanel();
		titlePane.setBorder(new EtchedBorder());
		titlePane.setLayout(new FlowLayout(FlowLayout.CENTER));
		titlePane.setAlignmentX(Component.LEFT_ALIGNMENT);
		titlePane.add(getTitle_lab());
				
		return titlePane;
	}

	/**
	 * Putting both radio buttons in one group keeps exactly one of Ethernet or serial selected.
	 * This pane is rebuilt on each call and is used only by initialize.
	 */
	private JPanel getConfigurationPane() {
		JPanel configPane = new JPanel();
		configPane.setLayout(new BoxLayout(configPane, BoxLayout.Y_AXIS));
		radioGroup.add(getEther_Rbtn());
		radioGroup.add(getSerial_button());
		configPane.add(getBasicEthernetPane());
		configPane.add(getBasicSerialPane());
		return configPane;
	}
	
	/**
	 * Built once and cached, so repeated calls return the same panel holding the OK and Cancel
	 * buttons.
	 */
	private JPanel getButtonPane() {
		if (pane_button == null) {
			FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER);
			flowLayout.setHgap(5);
			pane_button = new JPanel(flowLayout);
			pane_button.setName("basic_button_panel");
			pane_button.setBorder(new EtchedBorder());
			pane_button.add(getok_button(), getok_button().getName());
			pane_button.add(getcancel_button(), getcancel_button().getName());
		}
		return pane_button;
	}

	/**
	 * Combo items are filled only inside the null check, so the lists are populated a single time.
	 * Filling them again would duplicate every entry.
	 */
	private JPanel getBasicSerialPane() {
		if (pane_basicSerialConfi == null) {
			initializeComboBoxData();
			pane_basicSerialConfi = new JPanel();
			pane_basicSerialConfi.setSize(new Dimension(420, 100));
			pane_basicSerialConfi.setLayout(new BoxLayout(pane_basicSerialConfi,
					BoxLayout.Y_AXIS));
			pane_basicSerialConfi.setBorder(new EtchedBorder());
			JPanel s_btn_pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
			s_btn_pane.add(getSerial_button());
			pane_basicSerialConfi.add(s_btn_pane);
			pane_basicSerialConfi.add(getSerialConfigOptionsPane());
		}
		return pane_basicSerialConfi;
	}
	
	/**
	 * Lays the serial settings out as columns: each setting's label sits in row 0 and its combo
	 * directly below in row 1. An empty label fills column 0.
	 */
	private JPanel getSerialConfigOptionsPane(){
		JPanel configOptionsPane = new JPanel(new GridBagLayout());
		configOptionsPane.add(getdummy_lbl(),getconsConstraints(0,0));
		configOptionsPane.add(getdummy_lbl(),getconsConstraints(0,1));
		configOptionsPane.add(getcommport_lab(),getconsConstraints(1,0));
		configOptionsPane.add(getcommport_combo(),getconsConstraints(1,1));
		configOptionsPane.add(getcommport_lab(),getconsConstraints(2,0));
		configOptionsPane.add(getcommport_combo(),getconsConstraints(2,1));
		configOptionsPane.add(getbaudrate_lab(), getconsConstraints(3, 0));
		configOptionsPane.add(getbaudrate_combo(), getconsConstraints(3, 1));
		configOptionsPane.add(getdatabits_lab(), getconsConstraints(4, 0));
		configOptionsPane.add(getdatabits_combo(), getconsConstraints(4, 1));
		configOptionsPane.add(getstopbits_lab(), getconsConstraints(5, 0));
		configOptionsPane.add(getstopbits_combo(), getconsConstraints(5, 1));
		configOptionsPane.add(getparity_lab(), getconsConstraints(6, 0));
		configOptionsPane.add(getparity_combo(), getconsConstraints(6, 1));
		return configOptionsPane;
	}

	/**
	 * Items are display strings, several padded with trailing spaces, so a selection read back
	 * unchanged includes those spaces.
	 */
	private void initializeComboBoxData() {
		getbaudrate_combo().addItem("1200");
		getbaudrate_combo().addItem("2400");
		getbaudrate_combo().addItem("4800");
		getbaudrate_combo().addItem("9600");
		getbaudrate_combo().addItem("19200");
		getbaudrate_combo().addItem("38400");
		getbaudrate_combo().addItem("57600");
		getbaudrate_combo().addItem("115200");

		getdatabits_combo().addItem("5     ");
		getdatabits_combo().addItem("6     ");
		getdatabits_combo().addItem("7     ");
		getdatabits_combo().addItem("8     ");

		getstopbits_combo().addItem("1     ");
		getstopbits_combo().addItem("1.5   ");
		getstopbits_combo().addItem("2     ");

		getparity_combo().addItem("Even  ");
		getparity_combo().addItem("Odd   ");
		getparity_combo().addItem("None  ");

		getcommport_combo().addItem("COM1  ");
		getcommport_combo().addItem("COM2  ");
		getcommport_combo().addItem("COM3  ");
		getcommport_combo().addItem("COM4  ");
	}

	/**
	 * Creates a new wrapper panel on each call but embeds the shared singleton Ethernet panel. It
	 * also assigns eth_panel, which every later method that touches the list buttons depends on.
	 */
	private JPanel getBasicEthernetPane() {
		pane_basicEthernetConfi = new JPanel();
		pane_basicEthernetConfi.setLayout(new BoxLayout(pane_basicEthernetConfi,
				BoxLayout.Y_AXIS));
		pane_basicEthernetConfi.setBorder(new EtchedBorder());
		JPanel e_btn_pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		e_btn_pane.add(getEther_Rbtn());
		pane_basicEthernetConfi.add(e_btn_pane);
		eth_panel = BasicScalesEthernetPanel.getInstance();
		pane_basicEthernetConfi.add(eth_panel);
		return pane_basicEthernetConfi;
	}

	/**
	 * Only the OK, Cancel and default buttons and the two radio buttons get the shared handler.
	 * The window listener adds the close-button behaviour.
	 */
	private void initListeners() {

		getok_button().addActionListener(eventHandler);
		getcancel_button().addActionListener(eventHandler);
		getdefault_button().addActionListener(eventHandler);
		getEther_Rbtn().addItemListener(eventHandler);
		getSerial_button().addItemListener(eventHandler);
		this.addWindowListener(new WindowListener(){

			public void windowOpened(WindowEvent arg0) {
			}

			public void windowIconified(WindowEvent arg0) {
			}

			public void windowDeiconified(WindowEvent arg0) {
			}

			public void windowDeactivated(WindowEvent arg0) {
			}

			// Closing by the window button saves connection details like OK does but starts no
			// export. Any edit still open in the table is cancelled, so its typed text is
			// discarded rather than committed.
			public void windowClosing(WindowEvent arg0) {
				win_close_event = true;
				ScaleConfigDetails.getInstance().saveConnectionDetails();
				// Clean up work for connection cell editor on the dialog close button
				dispose();
				if(BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList().getCellEditor()!= null){
					(BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList()).getCellEditor().cancelCellEditing();
				}
			}

			public void windowClosed(WindowEvent arg0) {
			}

			public void windowActivated(WindowEvent arg0) {
			}});
	}

	/**
	 * This method is used to handle Ethernet/Serial settings radio button
	 * selection event.Once radio button selection event occurs, if selected
	 * radio button is Ethernet settings button, all Ethernet related components
	 * /values will be enabled and all serial related components/values will be
	 * disabled and vice versa.
	 * 
	 */
	private void processRadioBtnSelection(boolean isEnable) {
		
		eth_panel.getBtn_discovery().setEnabled(isEnable);
		eth_panel.getBtn_addRow().setEnabled(isEnable);
		eth_panel.getBtn_deleteRow().setEnabled(isEnable);
		eth_panel.getBtn_readList().setEnabled(isEnable);
		eth_panel.getBtn_saveList().setEnabled(isEnable);
		
		getcommport_lab().setEnabled(!isEnable);
		getcommport_combo().setEnabled(!isEnable);
		
		getbaudrate_combo().setEnabled(!isEnable);
		getbaudrate_lab().setEnabled(!isEnable);
		getdatabits_combo().setEnabled(!isEnable);
		getdatabits_lab().setEnabled(!isEnable);
		getstopbits_combo().setEnabled(!isEnable);
		getstopbits_lab().setEnabled(!isEnable);
		getparity_combo().setEnabled(!isEnable);
		getparity_lab().setEnabled(!isEnable);
	}

	private void processDefaultButton(ActionEvent e){
	}
	/**
	 * This method is used to handle Cancel Button click. Simply will close this
	 * Config Settings Dialog.
	 * 
	 */
	private void processCancelButton(ActionEvent e) {
		// Cancel discards an edit still open in the table before closing. OK, by contrast, commits
		// it.
		if((BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList()).getCellEditor() != null)
			(BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList()).getCellEditor().cancelCellEditing();
		dispose();
	}

	/**
	 * This method is used to handle OK button click event. If the dialog is
	 * used for exportation, the selected scales are collected and the export
	 * is started in a background worker; otherwise the dialog is closed.
	 * 
	 */
	private void processOKButton(ActionEvent e) {

		isProcessContinue = true;
		// Committing the pending edit first makes the table values read below include text the
		// user typed but did not yet confirm with Enter.
		if((BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList()).getCellEditor()!= null)
			(BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList()).getCellEditor().stopCellEditing();
			
		if(isProcessContinue == false){
			return;
		}
		
		// Connection details are saved on every OK that gets this far, whether or not an export
		// follows.
		ScaleConfigDetails.getInstance().saveConnectionDetails();
		
		if (isExport) {
			// The map is rebuilt from checked rows, keyed by row index with the row's reboot flag
			// as value. Example: rows 0 and 2 checked, reboot ticked only on row 2, gives
			// {0=false, 2=true}.
			ScaleConfigDetails.getInstance().getScaelSelectionMap().clear();

			JTable table = BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList();
			int rows = table.getRowCount();
			
			for(int i=0; i<rows; i++){
				if ( (Boolean)table.getValueAt(i, 0))
					ScaleConfigDetails.getInstance().getScaelSelectionMap().put(i, 
							(Boolean)table.getValueAt(i, 3));
			}
			
			// With no row checked the user gets a message and the dialog stays open. No worker is
			// started.
			if (ScaleConfigDetails.getInstance().getScaelSelectionMap() == null || ScaleConfigDetails.getInstance().getScaelSelectionMap().size() == 0) {
				HandleUIMessge.showMessageFromKey("selectScale", 0);
				return;
			}
			// The worker is started before the progress bar is shown, and the worker's done method
			// disposes that bar. The dialog itself stays open so the status column can be
			// refreshed afterwards.
			HandleProgressBar progressBar = new HandleProgressBar(true, LangResource.getString("expLbl2Scale") + "...");
			MultipleExportWorker exportWorker= new MultipleExportWorker(progressBar, pScreen);
			exportWorker.execute();
			progressBar.setVisible();
			return;
		} else
			dispose();
	}

	/**
	 * Runs the export off the event thread. doInBackground picks one of three task types by
	 * scaleType. For each selected row key it looks up the ConnectionDetails stored under the same
	 * key and submits the task to the shared pool. It then returns only after every future has
	 * completed, so done runs after all scales are finished.
	 */
	class MultipleExportWorker extends SwingWorker{
		HandleProgressBar progressBar;
		ProgressScreenDgl pScreen;
		public MultipleExportWorker(HandleProgressBar progressBar, ProgressScreenDgl pScreen){
			this.progressBar = progressBar;
			this.pScreen = pScreen;
		}
		protected Object doInBackground() throws Exception {
			// Futures from an earlier run are dropped so the wait loop below covers only this
			// run's tasks.
			sendList.clear();
			
			if (scaleType == 9){
				LabelFormatBSI[] lformatBSIList = SmartUtils.getLabelFormatsFromTree(9);
			
				Collection<Integer> keys = ScaleConfigDetails.getInstance().getScaelSelectionMap().keySet();
				Iterator<Integer> iterator = keys.iterator();
				while(iterator.hasNext()){
					Thread exportThread;
					Integer key = iterator.next();
					ConnectionDetails conDetails = (ConnectionDetails)ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(key);
					
					// The whole format list is turned into one XML text, and the same text is sent
					// to this scale.
					String labelData = BasicLabelFormat2XML.emitXMLOutput(lformatBSIList, false);

					BasicScaleExport export = new BasicScaleExport(conDetails, labelData, key);
					export.pScreen = pScreen;
					// The connection type of each stored entry decides the transport. Ethernet
					// entries get a handler that reports received data back to the export object;
					// serial entries get a port handler instead.
					if(conDetails.isEthernet){
						export.ethSettings = conDetails.ethSettings;
						export.ethHandler = new EthernetHandler(conDetails,pScreen);
						export.ethHandler.addDataReceiveListener(export);
						exportThread = new Thread(export, "Thread - " + conDetails.ethSettings.getIPAddress());
					}else{
						export.cSettings = conDetails.commSettings;
						export.commHandler = new CommPortHandler(conDetails,pScreen);
						exportThread = new Thread(export, "Thread - " + conDetails.commSettings.portId);
					}
					// The Thread object serves only as a Runnable here: the pool calls its run
					// method on a pool thread, so the name given above does not become the
					// executing thread's name.
					sendList.add(executor.submit(exportThread));
				}

				// Waits on each future in submission order. A failed or interrupted task is logged
				// and the loop continues, so one bad scale does not stop the wait for the others.
				for(int i=0; i<sendList.size(); i++){
					try{
						sendList.get(i).get();
					}catch(InterruptedException e){
						SmartLabelLog.getInstance().writeLogMessage(30, 40, e.getMessage());
					}catch(ExecutionException e){
						SmartLabelLog.getInstance().writeLogMessage(30, 40, e.getMessage());
					}
				}
			} 
			else if (scaleType == 10 || scaleType == 11 
					  || scaleType == 6) {
				// This branch handles types 10, 11 and 6. Every selected scale is treated as an
				// Ethernet connection, whatever its isEthernet flag says.
				LabelFormatBSI[] lformatBSIList = SmartUtils.getLabelFormatsFromTree(scaleType);
			
				Collection<Integer> keys = ScaleConfigDetails.getInstance().getScaelSelectionMap().keySet();
				Iterator<Integer> iterator = keys.iterator();
				while(iterator.hasNext()){
					Thread exportThread;
					Integer key = iterator.next();
					ConnectionDetails conDetails = (ConnectionDetails)ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(key);
					
					ImpactScaleExport export = new ImpactScaleExport(conDetails, lformatBSIList, false, key);
					export.pScreen = pScreen;
					export.connectionHandler = new EthernetHandler(conDetails,pScreen);
					export.connectionHandler.addDataReceiveListener(export);
					// The reboot flag comes from the selection map, so it is the value of the
					// row's reboot column at the time OK was pressed.
					export.rebootAfterDownload = (Boolean) ScaleConfigDetails.getInstance().getScaelSelectionMap().get(key);
					exportThread = new Thread(export, "Thread - " + conDetails.ethSettings.getIPAddress());
					sendList.add(executor.submit(exportThread));
				}

				for(int i=0; i<sendList.size(); i++){
					try{
						sendList.get(i).get();
					}catch(InterruptedException e){
						SmartLabelLog.getInstance().writeLogMessage(30, 40, e.getMessage());
					}catch(ExecutionException e){
						SmartLabelLog.getInstance().writeLogMessage(30, 40, e.getMessage());
					}
				}
			}
			else {
				// If no file object can be built from the formats, labelData stays null and every
				// Export in this branch is created with null data.
				String[] labelData = null;
				LabelFormatBSI[] lformatBSIList = SmartUtils.getLabelFormatsFromTree(scaleType);
			
				LabelFormatFileObject lffObject = SmartUtils.getLabelFormatFileObject(lformatBSIList, scaleType);
			
				if(lffObject != null){
					// The version string is set on the object before the writer renders it, so the
					// rendered data carries the version for this scale type.
					lffObject.setVersionString(LabelFormatConstants.getScaleVersionString(scaleType));
					LabelFormatFileWriter lffWriter = new LabelFormatFileWriter(lffObject, "");
					labelData = lffWriter.getLabelDataFromObject(scaleType);
				}
			
				Collection<Integer> keys = ScaleConfigDetails.getInstance().getScaelSelectionMap().keySet();
				Iterator<Integer> iterator = keys.iterator();
				while(iterator.hasNext()){
					Thread exportThread;
					Integer key = iterator.next();
					ConnectionDetails conDetails = (ConnectionDetails)ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(key);

					Export export = new Export(conDetails, labelData, false, key);
					export.pScreen = pScreen;
					if(conDetails.isEthernet){
						export.ethSettings = conDetails.ethSettings;
						export.ethHandler = new EthernetHandler(conDetails,pScreen);
						export.ethHandler.addDataReceiveListener(export);
						exportThread = new Thread(export, "Thread - " + conDetails.ethSettings.getIPAddress());
					}else{
						export.cSettings = conDetails.commSettings;
						export.commHandler = new CommPortHandler(conDetails,pScreen);
						exportThread = new Thread(export, "Thread - " + conDetails.commSettings.portId);
					}
					sendList.add(executor.submit(exportThread));
				}

				for(int i=0; i<sendList.size(); i++){
					try{
						sendList.get(i).get();
					}catch(InterruptedException e){
						SmartLabelLog.getInstance().writeLogMessage(30, 40, e.getMessage());
					}catch(ExecutionException e){
						SmartLabelLog.getInstance().writeLogMessage(30, 40, e.getMessage());
					}
				}
			}	
			// The result is never read; done relies only on doInBackground having finished.
			return null;
		}
		@Override
		protected void done() {
			progressBar.dispose();
			MultipleScaleConfigDlg.getInstance().updateDialog();
		}	
	}
	
	
	/**
	 * Text editor for the address and port cells. It remembers which cell it edits so
	 * getCellEditorValue can rebuild that row's address and port combination.
	 */
	public class TextfieldCellEditor extends AbstractCellEditor implements TableCellEditor {
		
		private static final long serialVersionUID = 1L;
		JTextField textField = new JTextField();
		JTable table;
		int rowIndex;
		int colIndex;
		
		public Component getTableCellEditorComponent(JTable table, Object value, 
				                                                 boolean isSelected, int rowIndex, int vColIndex){
			// The cell position is stored for getCellEditorValue. The text is read from the table
			// itself and cast to String, so the edited cell must hold a String.
			this.table = table;
			this.rowIndex = rowIndex;
			this.colIndex = vColIndex;
			value = table.getValueAt(rowIndex, vColIndex);
			textField.setText((String)value);
			return textField;
		}
		
		@Override
		public Object getCellEditorValue() {

			// Builds settings from the edited address and port; failures are only logged
			try{
				// Both values come from the row as stored, then the column being edited is
				// replaced with the typed text. Example: editing column 2 to "9100" keeps column
				// 1's address and sets port to 9100. If the stored port is already empty, parseInt
				// fails before the typed port is used.
				String ip = (String)table.getValueAt(rowIndex, 1);
				int port = Integer.parseInt((String)table.getValueAt(rowIndex, 2));
				
				if (colIndex == 1)
					ip = textField.getText().trim();
				else if (colIndex == 2)
					port = Integer.parseInt(textField.getText().trim());
				
				new EthernetSettings(ip, port);
			}catch(Exception e){
				SmartLabelLog.getInstance().writeLogMessage(30, 40, e.getMessage());
			}
			// The typed text is returned whether or not the settings could be built, so the table
			// always accepts the edit.
			return textField.getText();
		}
	}

		
	/**
	 * Event Handler for Button clicks and radio button selection.
	 * 
	 */
	class EventHandler implements ActionListener, ItemListener {
		/**
		 * This method is used to handle button click events.
		 * 
		 */
		public void actionPerformed(ActionEvent e) {

			// The checks are independent ifs, and since each source is a distinct button, at most
			// one handler runs per click.
			if (e.getSource() == getok_button()) {
				processOKButton(e);
			}
			if (e.getSource() == getcancel_button()) {
				processCancelButton(e);
			}

			if (e.getSource() == getdefault_button()) {
				processDefaultButton(e);
			}
		}

		/**
		 * This method is used to handle Ethernet/Serial settings radio button
		 * selection event.
		 * 
		 */
		public void itemStateChanged(ItemEvent e) {
			
			// Radio buttons fire for both the deselected and the newly selected button. Ignoring
			// everything but SELECTED makes each switch run the toggle once.
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;

			if (e.getSource() == getEther_Rbtn()) {
				processRadioBtnSelection(true);
			} else if (e.getSource() == getSerial_button()) {
				processRadioBtnSelection(false);
			}
		}
	}
	
	/**
	 * Writes the selection map's current value for each row index into the status column, and an
	 * empty string for rows absent from the map. The map must already exist, which an export-mode
	 * opening guarantees.
	 */
	public void updateExportStatus(){
		JTable table = BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList();
		int rows = table.getRowCount();
		ScaleConfigDetails.getInstance().getScaelSelectionMap().keySet();
		for (int i = 0; i < rows; i++){
			if (ScaleConfigDetails.getInstance().getScaelSelectionMap().containsKey(i)){
				Object key = ScaleConfigDetails.getInstance().getScaelSelectionMap().get(i);
				table.setValueAt(key, i, 4);
			}else 
				table.setValueAt("", i, 4);
		}	
	}
	
	

	/*********************************************************************
	 * Returns the grid bag constraints for the given cell.
	 * 
	 *********************************************************************/
	private GridBagConstraints getconsConstraints(int x, int y) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(0, 0, 0, 2);
		return constraints;
	}
	
	/**
	 * A single empty label used only to fill the first grid column.
	 */
	private JLabel getdummy_lbl() {
		if(lbl_dummy==null)
			lbl_dummy = SwingComponentsUtill.getInstance().createLabel("");
		return lbl_dummy;
	}

	private JRadioButton getEther_Rbtn() {
		if (rbtn_ethernet == null) {
			rbtn_ethernet = SwingComponentsUtill.getInstance()
					.createRadioButton("rio.tcpip");
		}
		return rbtn_ethernet;
	}

	/**
	 * The serial button is created disabled, so users can pick only Ethernet unless other code
	 * enables it.
	 */
	private JRadioButton getSerial_button() {
		if (rbtn_serial == null) {
			rbtn_serial = SwingComponentsUtill.getInstance().createRadioButton(
					"rio.serialPort");
			rbtn_serial.setEnabled(false);
		}
		return rbtn_serial;
	}
	
	private JLabel getTitle_lab(){
		if(lbl_title == null){
			lbl_title = SwingComponentsUtill.getInstance().createLabel("lbl.networkConfiguration");
			lbl_title.setHorizontalTextPosition(JLabel.CENTER);
			lbl_title.setHorizontalAlignment(JLabel.CENTER);
		}
		return lbl_title;
	}

	/**
	 * The icon is loaded from the classpath when the button is first requested, so the image must
	 * be present in the resources.
	 */
	private JButton getok_button() {
		if (btn_ok == null) {
			btn_ok = SwingComponentsUtill.getInstance().createButton("btn.ok");
			btn_ok.setIcon(new ImageIcon(getClass().getResource("/images/ok.gif")));
		}
		return btn_ok;
	}

	private JButton getcancel_button() {
		if (btn_cancel == null) {
			btn_cancel = SwingComponentsUtill.getInstance().createButton("btn.cancel");
			btn_cancel.setIcon(new ImageIcon(getClass().getResource("/images/cancel.gif")));
		}
		return btn_cancel;
	}

	private JButton getdefault_button() {
		if (btn_default == null) {
			btn_default = SwingComponentsUtill.getInstance().createButton("btn.defaultSettings");
			btn_default.setIcon(new ImageIcon(getClass().getResource("/images/prop.gif")));
		}
		return btn_default;
	}

	private JComboBox getcommport_combo() {
		if (cmb_commport == null) {
			cmb_commport = SwingComponentsUtill.getInstance().createComboBox("commport_combo");
		}
		return cmb_commport;
	}

	private JLabel getcommport_lab() {
		if (lbl_commport == null) {
			lbl_commport = SwingComponentsUtill.getInstance().createLabel("lbl.comPort");
		}
		return lbl_commport;
	}

	private JComboBox getdatabits_combo() {
		if (cmb_databits == null) {
			cmb_databits = SwingComponentsUtill.getInstance().createComboBox("databits_combo");
		}
		return cmb_databits;
	}

	private JLabel getdatabits_lab() {
		if (lbl_databits == null) {
			lbl_databits = SwingComponentsUtill.getInstance().createLabel("lbl.dataBits");
		}
		return lbl_databits;
	}

	/**
	 * Filled with the baud rates by initializeComboBoxData; like the other combos it is enabled
	 * only while serial is selected.
	 */
	private JComboBox getbaudrate_combo() {
		if (cmb_baudrate == null) {
			cmb_baudrate = SwingComponentsUtill.getInstance().createComboBox("baudrate_combo");
		}
		return cmb_baudrate;
	}

	private JLabel getbaudrate_lab() {
		if (lbl_baudrate == null) {
			lbl_baudrate = SwingComponentsUtill.getInstance().createLabel("lbl.baudRate");
		}
		return lbl_baudrate;
	}

	private JComboBox getstopbits_combo() {
		if (cmb_stopbits == null) {
			cmb_stopbits = SwingComponentsUtill.getInstance().createComboBox("stopbits_combo");
		}
		return cmb_stopbits;
	}

	private JLabel getstopbits_lab() {
		if (lbl_stopbits == null) {
			lbl_stopbits = SwingComponentsUtill.getInstance().createLabel("lbl.stopBits");
		}
		return lbl_stopbits;
	}

	private JComboBox getparity_combo() {
		if (cmb_parity == null) {
			cmb_parity = SwingComponentsUtill.getInstance().createComboBox("parity_combo");
		}
		return cmb_parity;
	}

	private JLabel getparity_lab() {
		if (lbl_parity == null) {
			lbl_parity = SwingComponentsUtill.getInstance().createLabel("lbl.parity");
		}
		return lbl_parity;
	}

}
