/*
 * A modal dialog that shows the Ethernet addresses (IP and port) of scales held in the
 * ScaleConfigDetails connection map, and lets the user edit, add, delete or discover them and then
 * import from the selected scale. Table row i stands for map key i. updateEthernetTbl rebuilds the
 * rows from the map, and the HeaderCheckBoxHandler listener writes cell edits back into it. The
 * Add, Discover, Read and Read All handlers first stop or cancel any active cell edit, then check
 * the shared TableUtills.isProcessContinue flag before going on. Discovery runs in a SwingWorker
 * while a progress screen is shown, and it replaces the map contents when scales are found.
 */
package com.selvetra.smartlabel.Basic.Import;

import com.selvetra.smartlabel.Basic.Discover.BasicScalesDiscoveredDAO;
import com.selvetra.smartlabel.Basic.Discover.DiscoverBasicScale;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.PrintPreview.BasicPPRequestHandler;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.ScaleConfigDetails;
import com.selvetra.smartlabel.communication.eth.EthernetSettings;
import com.selvetra.smartlabel.communication.scaleConfiguration.BasicScalesEthernetPanel;
import com.selvetra.smartlabel.communication.scaleConfiguration.EthTable;
import com.selvetra.smartlabel.swingsControl.JTextFieldFilter;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleProgressBar;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.IPTextfieldCellEditor;
import com.selvetra.smartlabel.utils.PortTextfieldCellEditor;
import com.selvetra.smartlabel.utils.SmartLabelLog;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;
import com.selvetra.smartlabel.utils.TableUtills;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A dialog owned by the main application frame. Its table stays in step with the shared connection
 * map by row index, so any code that changes the map outside this dialog should call
 * updateEthernetTbl afterwards.
 */
public class BasicImportScalesDialog extends JDialog{
	private static final long serialVersionUID = 1L;
	public ArrayList<BasicScalesDiscoveredDAO> bsScaleList;
	
	private JPanel topPanel = new JPanel();
	private JScrollPane tblPanel = new JScrollPane();
	private JPanel bottomPanel = new JPanel();
	private JLabel titleLbl;
	
	private JTable ScaleListTable;
	public BasicScalesEthernetPanel.IPTextfieldCellEditor ipTextfieldEditor = null;
	public BasicScalesEthernetPanel.PortTextfieldCellEditor portTextfieldEditor = null;
	private JButton readall_button = null;
	/**
	 * When true, Read All closes the dialog and passes the selected scale's address to
	 * BasicPPRequestHandler for a print preview instead of importing. It defaults to false and is
	 * set by callers before the dialog is shown.
	 */
	public boolean is_printPreview = false;
	
	/**
	 * The dialog is modal to SmartLabelApp.theSmartLabelFrame. Its size is fixed at 660x300 before
	 * the UI is built, so centerWindow places it using that size.
	 */
	public BasicImportScalesDialog() {
		super(SmartLabelApp.theSmartLabelFrame, true);
		bsScaleList = bsScaleList;
		
		this.setTitle(LangResource.getString("title.basicImp"));
		this.setSize(new Dimension(660,300));
		
		initUI();
		WindowsUtils.centerWindow(this);
	}
	
	private void initUI() {
		// Closing the window does nothing by itself. The window listener below routes the close
		// through cancelButtonPressed, so the user must confirm before the dialog is disposed.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setLayout(new BorderLayout());
		
		add(getTopPanel(),BorderLayout.PAGE_START);
		add(getTabelPanel(),BorderLayout.CENTER);
		add(getButtonPanel(),BorderLayout.PAGE_END);
		this.addWindowListener(new WindowListener() {
			public void windowOpened(WindowEvent arg0) {}
			public void windowIconified(WindowEvent arg0) {}
			public void windowDeiconified(WindowEvent arg0) {}
			public void windowDeactivated(WindowEvent arg0) {}
			public void windowClosing(WindowEvent arg0) { cancelButtonPressed(); }
			public void windowClosed(WindowEvent arg0) {}
			public void windowActivated(WindowEvent arg0) {}
		});
	}

	private JPanel getTopPanel() {
		titleLbl = SwingComponentsUtill.getInstance().createLabel("lbl.networkConfiguration");
		titleLbl.setFont(new Font("Courier", Font.BOLD,14));
		titleLbl.setForeground(new Color(102, 102, 153));
		titleLbl.setHorizontalAlignment(JLabel.CENTER);
		titleLbl.setVerticalAlignment(JLabel.CENTER);
		topPanel.add(titleLbl);
		return topPanel;
	}
	
	/**
	 * These English headings are defaults only. getTabelPanel replaces each of them with the
	 * localized string before the model is created.
	 */
	public String  columnNames[] = {"S.no","IP Address","Port"};
	/**
	 * Holds the initial rows and stays null when the map is empty. DefaultTableModel treats null
	 * data as zero rows.
	 */
	public Object data[][]=null;
	private DefaultTableModel model;
	public HeaderCheckBoxHandler modelListener;
	
	/**
	 * Builds the table from the connection map. It reads keys 0 to size-1 in order, so it relies
	 * on the map keys being contiguous from zero.
	 */
	private JScrollPane getTabelPanel() {
		columnNames[0]=LangResource.getString("tblHead.sno");
		columnNames[1]=LangResource.getString("tblHead.ipaddress");
		columnNames[2]=LangResource.getString("tblHead.port");
		ScaleListTable = new EthTable();
		ScaleListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setRendererToTable(ScaleListTable);
		ScaleListTable.setColumnSelectionAllowed(false);
		ScaleListTable.setRowSelectionAllowed(true);
		ScaleListTable.getTableHeader().setReorderingAllowed(false);
		modelListener=new HeaderCheckBoxHandler(ScaleListTable);

		// Example: a map with keys 0 and 1 yields rows {"1", ip0, "port0"} and {"2", ip1,
		// "port1"}. The serial number is i+1 and the port are stored as Strings, which is why the
		// String renderer and the string-based handlers apply.
		if (ScaleConfigDetails.getInstance().getConnectionDetailsMap().size() > 0) {
			int rows=ScaleConfigDetails.getInstance().getConnectionDetailsMap().size();
			data=new Object[rows][columnNames.length];
			for (int i = 0; i < rows; i++) {
				EthernetSettings settings=ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(i).ethSettings;
				data[i]=new Object [] {
						i+1+"",
						settings.getIPAddress(),
						settings.getPort()+"",
				};
			}
		}	 

		// getColumnClass reports the class of the value in row 0. Because every cell is a String,
		// the String renderer set in setRendererToTable draws all columns. Column 0 is the serial
		// number and cannot be edited.
		model = new DefaultTableModel(data,columnNames){
			public Class<?> getColumnClass(int columnIndex)
			{ return getValueAt(0,columnIndex).getClass(); }

			public boolean isCellEditable(int row, int column){
				if(column==0){ return false; }
				else{ return true; }
			}
		};

		ScaleListTable.setModel(model);
		setTblModel(model);
		setColumnRender();
		// The listener is attached only after the model is filled, so the initial rows are not
		// pushed back into the map as edits.
		model.addTableModelListener(modelListener);

		// The IP and port columns get the IPTextfieldCellEditor and PortTextfieldCellEditor
		// editors from the utils package, not the BasicScalesEthernetPanel inner types declared in
		// the fields above.
		ScaleListTable.getColumnModel().getColumn(1).setCellEditor(new IPTextfieldCellEditor(ScaleListTable));	
		ScaleListTable.getColumnModel().getColumn(2).setCellEditor(new PortTextfieldCellEditor(ScaleListTable));
		ScaleListTable.setFillsViewportHeight(true);
		SwingComponentsUtill.getInstance().SetDynamicColumnSize(ScaleListTable);
		ScaleListTable.setRowSelectionAllowed(false);
		ScaleListTable.setColumnSelectionAllowed(false);
		
		JScrollPane scrollPane = new JScrollPane(ScaleListTable);
		return scrollPane;
	}
	
	private void setTblModel(DefaultTableModel model) {
		this.model=model;
	}
	
	public DefaultTableModel getTblModel() {
		return this.model;
	}
	
	/**
	 * Rebuilds every row from the map. The listener is detached for the whole rebuild, so
	 * setRowCount and insertRow are not read as user edits, and it is reattached before returning.
	 * With isAddRow, one blank row is appended that is not in the map yet. For example, with 3
	 * rows it gets serial "4" at index 3 and the default port "2305". The handler creates its map
	 * entry when its IP or port is first edited.
	 */
	public void updateEthernetTbl(boolean isAddRow) {

		DefaultTableModel model=getTblModel();
		model.removeTableModelListener(modelListener);

		model.setRowCount(0);
		// The headers are reset from LangResource on every rebuild, so they follow the current
		// language.
		ScaleListTable.getColumnModel().getColumn(0).setHeaderValue(LangResource.getString("tblHead.sno"));
		ScaleListTable.getColumnModel().getColumn(1).setHeaderValue(LangResource.getString("tblHead.ipaddress"));
		ScaleListTable.getColumnModel().getColumn(2).setHeaderValue(LangResource.getString("tblHead.port"));

		for (int i = 0; i <ScaleConfigDetails.getInstance().getConnectionDetailsMap().size(); i++) {
			ConnectionDetails connectionDetails=ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(i);
			EthernetSettings settings=connectionDetails.ethSettings;
			Object data[]=new Object[] {
					i+1+"",
					settings.getIPAddress(),
					settings.getPort()+""
			};
			model.insertRow(i,data);
		}

		if (isAddRow) {
			int rowCount=ScaleListTable.getRowCount()+1;
			String sno=rowCount+"";
			Object data[]=new Object[] {
					sno,"","2305",
			};
			model.insertRow(ScaleListTable.getRowCount(),data);
		}
		model.addTableModelListener(modelListener);
		ScaleListTable.repaint();
		
		//scroll table to first row
		if (!isAddRow) {
		 TableUtills.getInstance().scrollToVisible(ScaleListTable,0,1);}
	}

	/**
	 * Builds the bottom row of buttons. Discover refreshes the table from the map as soon as
	 * DiscoverButtonPressed returns.
	 */
	public JPanel getButtonPanel() {

		JButton discoverBtn = new JButton(LangResource.getString("btn.discovery"));
		discoverBtn.setIcon(new ImageIcon(getClass().getResource("/images/discover.gif")));
		discoverBtn.setHorizontalTextPosition(JButton.LEFT);
		discoverBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) { DiscoverButtonPressed(); updateEthernetTbl(false); }
		});
		
		JButton add_button = new JButton(LangResource.getString("btn.addRow"));
		add_button.setIcon(new ImageIcon(getClass().getResource("/images/add row.gif")));
		add_button.setHorizontalTextPosition(JButton.LEFT);
		add_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) { addButtonPressed();  }
		});
		
		JButton delete_btn = new JButton(LangResource.getString("btn.deleteRow"));
		delete_btn.setIcon(new ImageIcon(getClass().getResource("/images/delete row.gif")));
		delete_btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				deleteButtonPressed();
			}
		});
		
		JButton read_button = new JButton(LangResource.getString("btn.read"));
		read_button.setIcon(new ImageIcon(getClass().getResource("/images/next.gif")));
		read_button.setHorizontalTextPosition(JButton.LEFT);
		read_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) { readButtonPressed(); }
		});
		
		readall_button = new JButton(LangResource.getString("btn.ReadAll"));
		readall_button.setIcon(new ImageIcon(getClass().getResource("/images/next.gif")));
		readall_button.setHorizontalTextPosition(JButton.LEFT);
		readall_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) { readAllButtonPressed(); }
		});
		
		JButton cancel_button = new JButton(LangResource.getString("btn.cancel"));
		cancel_button.setIcon(new ImageIcon(getClass().getResource("/images/cancel.gif")));
		cancel_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				cancelButtonPressed();
			}
		});
		
		bottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		bottomPanel.add(discoverBtn);
		bottomPanel.add(add_button);
		bottomPanel.add(delete_btn);
		bottomPanel.add(readall_button);
		bottomPanel.add(cancel_button);
		return bottomPanel;
	}
	
	/**
	 * With no selected row, this cancels an active edit if there is one and otherwise warns. In
	 * both cases the table is rebuilt from the map, which drops a blank row that was never stored.
	 */
	private void deleteButtonPressed() {

		int index=ScaleListTable.getSelectedRow();
		if(index==-1) {
			if (ScaleListTable.getCellEditor()!=null) {
				ScaleListTable.getCellEditor().cancelCellEditing();
			}else {	
				HandleUIMessge.showMessageFromKey("noScaleSelected",JOptionPane.WARNING_MESSAGE); }
			updateEthernetTbl(false);
			return;
		}
		// Canceling the edit before removal keeps a pending value from being written back through
		// the listener into the row being deleted.
		if(ScaleListTable.getCellEditor()!=null) { ScaleListTable.getCellEditor().cancelCellEditing(); }

		// The index is boxed so remove works on the map key that matches the row, and the table is
		// rebuilt from the map afterwards.
		ScaleConfigDetails.getInstance().getConnectionDetailsMap().remove(Integer.valueOf(index));
		ScaleConfigDetails.getInstance().getConnectionDetailsMap();
		ScaleConfigDetails.getInstance().resetMap();
		updateEthernetTbl(false);
	}

	/**
	 * Commits any active edit first. If the flag was left false, it is reset to true and this
	 * press ends without adding, so the next press can go ahead.
	 */
	protected void addButtonPressed() {
		
		if (ScaleListTable.getCellEditor()!=null) {ScaleListTable.getCellEditor().stopCellEditing(); }
		if(!TableUtills.isProcessContinue) {
			TableUtills.isProcessContinue=true; return; }
		
		ScaleConfigDetails.getInstance().getConnectionDetailsMap().size();
		updateEthernetTbl(true);
		// Start editing the IP cell of the new last row and select its text so the user can type
		// straight away; the column's editor is the IP editor installed in getTabelPanel.
		if(ScaleListTable.editCellAt(ScaleListTable.getRowCount()-1, 1)){
			ScaleListTable.requestFocus();
			IPTextfieldCellEditor ed=(IPTextfieldCellEditor)ScaleListTable.getCellEditor(ScaleListTable.getRowCount()-1, 1);
			ListSelectionEvent listSelectionEvent=new ListSelectionEvent(this, ScaleListTable.getRowCount()-1, ScaleListTable.getRowCount()-1,true);
			ed.shouldSelectCell(listSelectionEvent); }

		// Brings the newly appended row into view, whether or not editing started on it.
		int row=ScaleListTable.getRowCount()-1;
		TableUtills.getInstance().scrollToVisible(ScaleListTable,row,1);
	}
	
	/**
	 * The flag is set to true before the edit is canceled and only then checked. The current
	 * details are saved before the worker starts, because a successful discovery clears and
	 * refills the map.
	 */
	private void DiscoverButtonPressed() {
		TableUtills.isProcessContinue=true;
		if(ScaleListTable.getCellEditor()!=null) ScaleListTable.getCellEditor().cancelCellEditing();
		if(!TableUtills.isProcessContinue) { return; }
		ScaleConfigDetails.getInstance().saveConnectionDetails();

		HandleProgressBar progressBar = new HandleProgressBar(true, LangResource.getString("discoverBasicScale"));
		DiscoverBasicWorker worker = new DiscoverBasicWorker(progressBar);
		worker.execute();
		progressBar.pScreen.setVisible(true);
	}

	/**
	 * Commits the active edit, saves the details and requires a selected row. It then asks for a
	 * label id before importing that one id from the scale.
	 */
	private void readButtonPressed() {
		TableUtills.isProcessContinue=true;
			if(ScaleListTable.getCellEditor()!=null) { ScaleListTable.getCellEditor().stopCellEditing();}
			if(!TableUtills.isProcessContinue) { return; }
			
			ScaleConfigDetails.getInstance().saveConnectionDetails();
			
			int index=ScaleListTable.getSelectedRow();
			if (index==-1) { 
				HandleUIMessge.showMessageFromKey("noScaleSelected",JOptionPane.WARNING_MESSAGE); return; }
		
		String id = null;

		Object options1[] = { LangResource.getString("btn.ok"), LangResource.getString("btn.cancel")};
		JPanel panel = new JPanel();
		panel.add(new JLabel(LangResource.getString("lbl.enterLblId")));
		JTextField idField = new JTextField(10);
		// The id field is filtered by JTextFieldFilter with the digit set and a limit of 5.
		idField.setDocument(new JTextFieldFilter("0123456789",5));
		idField.requestFocus();
		panel.add(idField);

		// The dialog reuses the same panel until a non-empty id is entered or the user cancels or
		// closes it. For example, input of "  " trims to "", shows msg.invalidLblId and asks
		// again.
		while(id==null) {
			int result = JOptionPane.showOptionDialog(SmartLabelApp.getSmartLabelFrame(), panel, LangResource.getString("smartLabel"),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
					null, options1, options1[0]);
			// result is the index of the chosen option: 0 = ok, 1 = cancel
			if(result==0) {id = idField.getText().trim();
			if(id.length()==0) { id = null; HandleUIMessge.showMessageFromKey("msg.invalidLblId",JOptionPane.WARNING_MESSAGE); } }
			else if(result==1 || result==JOptionPane.CLOSED_OPTION) { return; }

		}

		// The selected row index is used directly as the map key. The scale's IP is recorded in
		// GlobalValues.current_importing_scale before the import starts.
		ConnectionDetails connectionDetails=ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(index);
		GlobalValues.current_importing_scale=connectionDetails.ethSettings.getIPAddress();
				
		BasicScaleImport basicImport = new BasicScaleImport(connectionDetails.ethSettings.getIPAddress(),
				connectionDetails.ethSettings.getPort());
		basicImport.readLF(id);
	}

	/**
	 * Runs the same commit, save and selection checks as Read, but prompts for no id. It passes
	 * null to readLF instead of a label id.
	 */
	private void readAllButtonPressed() {
		TableUtills.isProcessContinue=true;
			if(ScaleListTable.getCellEditor()!=null) { ScaleListTable.getCellEditor().stopCellEditing();}
			if(!TableUtills.isProcessContinue) { return; }
			
			ScaleConfigDetails.getInstance().saveConnectionDetails();
			
			int index=ScaleListTable.getSelectedRow();
			if (index==-1) { 
				HandleUIMessge.showMessageFromKey("noScaleSelected",JOptionPane.WARNING_MESSAGE); return; }
			
			ConnectionDetails connectionDetails = ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(index);
			GlobalValues.current_importing_scale = connectionDetails.ethSettings.getIPAddress();

			// In print-preview mode the dialog is disposed before the preview request is handled,
			// so the preview does not run under this modal dialog.
			if (is_printPreview) {
				setVisible(false);
				dispose();
				BasicPPRequestHandler.getInstance().setIp(connectionDetails.ethSettings.getIPAddress());
				BasicPPRequestHandler.getInstance().setPort(connectionDetails.ethSettings.getPort());
				BasicPPRequestHandler.getInstance().handlePreviewRequest();
			} else {
				BasicScaleImport basicImport = new BasicScaleImport(connectionDetails.ethSettings.getIPAddress(),
						connectionDetails.ethSettings.getPort());
				basicImport.readLF(null);
			}
	}
	
	/**
	 * Shared by the Cancel button and the window close. The dialog closes only when the user
	 * answers YES.
	 */
	private void cancelButtonPressed() {
		
		int val=HandleUIMessge.getConfirmationDialog(LangResource.getString("sureToExit"),LangResource.getString("smartLabel"),JOptionPane.YES_NO_OPTION);
		if(val==JOptionPane.YES_OPTION) { setVisible(false); dispose(); }		
	}
	
	/**
	 * Draws each String cell with a new opaque JLabel. A null value shows as a space, and the
	 * serial column is centered. A selected row has a yellow background and a blue-grey
	 * foreground, and the focused cell also gets a blue border. All other rows are black on white.
	 */
	private void setRendererToTable(JTable table_comp) {
		table_comp.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {		
			public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				JLabel rcomp=new JLabel();
				rcomp.setOpaque(true);
				if (value==null) { rcomp.setText(" ");
				}else { rcomp.setText(value.toString()); }

				if (column==0) {
					rcomp.setHorizontalAlignment(JLabel.CENTER); }

				if(table.isRowSelected(row)) { 
					rcomp.setBackground(Color.yellow);
					rcomp.setForeground(new Color(102,102,153));
					if (hasFocus) { rcomp.setBorder(new LineBorder(Color.blue)); }
				}else{ rcomp.setBackground(Color.white);
				rcomp.setForeground(Color.black); }

				return rcomp; }
		});
	}
	
	/**
	 * Gives the serial-number column a very small preferred width so most of the space goes to IP
	 * and port.
	 */
	private void setColumnRender() {
		TableColumn column1 =ScaleListTable.getColumnModel().getColumn(0);
		column1.setPreferredWidth(5);
	}
	
	/**
	 * 
	 * Copies edited IP address and port cells into the connection details map
	 *
	 */
	class HeaderCheckBoxHandler implements TableModelListener {
		private final JTable table;

		public HeaderCheckBoxHandler(JTable table) {
			this.table = table;
		}

		/**
		 * Writes back only UPDATE events, and uses the event's first row as the map key. An IP
		 * edit sets the IP of an existing entry, or creates one with port 2305. A port edit parses
		 * the cell as an int. A parse failure or any other exception is caught and logged, and the
		 * map is left unchanged.
		 */
		public void tableChanged(TableModelEvent e) {
			int vci = table.convertColumnIndexToView(e.getColumn());
			TableColumn column = table.getColumnModel().getColumn(vci);
			column.getHeaderValue();
			TableModel m = table.getModel();

			if(e.getType()==TableModelEvent.UPDATE) { 
				try {
					if(e.getColumn() == 1) {
						String ip=(String)m.getValueAt(e.getFirstRow(), e.getColumn());
						if(ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(e.getFirstRow())==null){
							ScaleConfigDetails.getInstance().getConnectionDetailsMap().put(e.getFirstRow(),
									new ConnectionDetails(0, new EthernetSettings(ip,2305)));
						}else {
							ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(e.getFirstRow()).ethSettings.setIPAddress(ip);
						}
					}
					
					// A port edit on a row whose IP was never entered creates the entry with the
					// row's IP cell.
					if(e.getColumn() == 2) {
						int port=Integer.parseInt((String)m.getValueAt(e.getFirstRow(), e.getColumn()));
						if(ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(e.getFirstRow())==null) {
							ScaleConfigDetails.getInstance().getConnectionDetailsMap().put(e.getFirstRow(),
									new ConnectionDetails(0, new EthernetSettings((String)m.getValueAt(e.getFirstRow(), 1), port)));
						}else {
							ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(e.getFirstRow()).ethSettings.setPort(port);
						}
					}
					
				} catch (Exception ex) {
					SmartLabelLog.getInstance().write(30, 30, ex, ""); }
			}
			// Repaints only the header cell of the changed column.
			JTableHeader h = table.getTableHeader();
			h.repaint(h.getHeaderRect(vci));
		}
	}
	
	/**
	 * Runs discovery off the event thread. done always runs after doInBackground, whether it
	 * succeeded or failed, and disposes the progress screen.
	 */
	class DiscoverBasicWorker extends SwingWorker{
		HandleProgressBar progressBar;
		ArrayList<BasicScalesDiscoveredDAO> ScaleList;
		
		public DiscoverBasicWorker(HandleProgressBar progressBar) {
			this.progressBar = progressBar;
		}
		
		@Override
		protected Object doInBackground() throws Exception {
			ArrayList<BasicScalesDiscoveredDAO> discoveredDAOs = DiscoverBasicScale.getInstance().discoverbasicScale();
			// Only a non-empty result replaces the map. The discovered scales are stored under
			// keys 0 to n-1, each with its reported IP and port 2305. When nothing is found, an
			// error is shown and the existing entries are kept.
			if (discoveredDAOs!=null && discoveredDAOs.size()>0) {
				ScaleConfigDetails.getInstance().getConnectionDetailsMap().clear();
				int ethperts = 2305;
				for (int i = 0; i < discoveredDAOs.size(); i++) {	
					String ip_address=discoveredDAOs.get(i).getNetworkExploration().getDeviceMap().getIPAddress();
					ScaleConfigDetails.getInstance().getConnectionDetailsMap().put(i,
							new ConnectionDetails(0, new EthernetSettings(ip_address,ethperts)));
				}
			}else {
				HandleUIMessge.showMessageFromKey("msg.noBasicScaleConfigInNetwork", JOptionPane.ERROR_MESSAGE);
			}
			return null;
		}

		@Override
		protected void done() {
			progressBar.pScreen.dispose();
			super.done();
		}
	}

	/**
	 * Exposes the Read All button so callers can change it, for example its text or whether it is
	 * enabled.
	 */
	public JButton getReadall_button() {
		return readall_button;
	}
}
