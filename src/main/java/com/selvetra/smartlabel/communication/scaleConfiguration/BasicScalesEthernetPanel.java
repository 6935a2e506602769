/*
 * Shows and edits a table of Ethernet scale connections, one row per entry of ScaleConfigDetails'
 * connection map, with a bar of buttons underneath. The table reads the map once, when it is
 * built. After that each IP or port edit that passes its cell editor's checks is written back into
 * the map at the same row index by the model listener. Two header check boxes set or clear a
 * Boolean column for every row, and the listener keeps each header in step as single cells change.
 * The buttons pass their action commands to one shared EtherButtonActionlistener, which also holds
 * the list used for the duplicate-IP check.
 */
package com.selvetra.smartlabel.communication.scaleConfiguration;

import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.ScaleConfigDetails;
import com.selvetra.smartlabel.communication.eth.EthernetSettings;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SmartLabelLog;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class BasicScalesEthernetPanel extends JPanel{

	private static final long serialVersionUID = 1L;

	//enumerate that have the CheckBox Status values
	enum CheckBoxStatus{

		/**
		 * Header values of the two check-box columns. A header holding anything else, such as the
		 * initial null or text, is drawn checked and disabled, the same as INDETERMINATE.
		 */
		SELECTED,
		DESELECTED,
		INDETERMINATE
	}

	//enumerate that haves the command Status values
	enum CommandStatus{

		SUCCESS,
		FAIL,
		INDETERMINATE
	}

	/**
	 * Lazily created by getInstance. The public constructors build further panels that are not
	 * stored here.
	 */
	private static BasicScalesEthernetPanel ethernetPanel=null;
	public EtherButtonActionlistener etherButtonActionlistener;
	/**
	 * Created before either constructor body runs, so getTablePanel can attach them to the IP and
	 * port columns.
	 */
	public IPTextfieldCellEditor ipTextfieldEditor= new IPTextfieldCellEditor();
	public PortTextfieldCellEditor portTextfieldEditor=new PortTextfieldCellEditor();
	/**
	 * Only checks the shape of four dot-separated groups of one to three digits. The 0–255 range
	 * is checked by validIPaddress.
	 */
	public static final String IP_REGEX="^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}$";

	/**
	 * One renderer is shared by the Select All and Restart headers.
	 */
	public TableCellRenderer headerRenderer;
	/**
	 * Creates the panel on the first call and returns that same instance afterwards.
	 */
	public static BasicScalesEthernetPanel getInstance()
	{
		if(ethernetPanel==null)
		{
			ethernetPanel=new BasicScalesEthernetPanel();
		}
		return ethernetPanel;
	}

	/**
	 * Create the panel.
	 */
	public BasicScalesEthernetPanel() {
		// These headers are placeholders. getTablePanel replaces all five with localized text, or
		// null for column 0.
		columnNames = new String[5];
		columnNames[1]="IP Address";
		columnNames[2]="Port";
		columnNames[RESTART_COL]="Restart";
		columnNames[STATUS_COL] = "Status";
		// Row used only when the connection map is empty: unticked select, sample IP, an Integer
		// port, unticked restart and an empty status.
		data = new Object[][] {{false,"172.0.0.1",2305,false,""} };
		// initUI must run first: getButtonPanel creates etherButtonActionlistener, and
		// initListeners attaches it to the buttons.
		initUI();
		initListeners();
	}

	public BasicScalesEthernetPanel(boolean arg) {
		columnNames = new String[5];
		columnNames[1]="IP Address";
		columnNames[2]="Port";
		columnNames[RESTART_COL]="Restart";
		columnNames[STATUS_COL] = "Status";
		data = new Object[][] {{false,"172.0.0.1",2305,false,""} };
		initUI();
		initListeners();
	}

	private void initUI(){
		setLayout(new BorderLayout());
		// The table panel is built before the button panel because the button panel's listener is
		// constructed with the table.
		add(BorderLayout.CENTER,getTablePanel());
		add(BorderLayout.SOUTH,getButtonPanel());
	}

	/*************************************************************
	 * @Description : Sets listeners.
	 **************************************************************/

	private void initListeners(){
		getBtn_addRow().addActionListener(etherButtonActionlistener);
		// The shared listener tells the buttons apart by these command strings.
		getBtn_addRow().setActionCommand("addrow");
		getBtn_deleteRow().addActionListener(etherButtonActionlistener);
		getBtn_deleteRow().setActionCommand("removerow");
		getBtn_readList().addActionListener(etherButtonActionlistener);
		getBtn_readList().setActionCommand("readlist");
		getBtn_saveList().addActionListener(etherButtonActionlistener);
		getBtn_saveList().setActionCommand("savelist");
		getBtn_discovery().addActionListener(etherButtonActionlistener);
		getBtn_discovery().setActionCommand("discover");
	}
	/*************************************************************
	 * @Description : Creates the button panel.
	 * @return : javax.swing.JPanel
	 **************************************************************/

	private JButton btn_discovery =null;
	private JButton btn_addRow=null;
	private JButton btn_deleteRow=null;
	private JButton btn_readList=null;
	private JButton btn_saveList=null;

	private JPanel getButtonPanel(){
		// Needs tbl_etherScaleList, which getTablePanel has already set.
		etherButtonActionlistener=new EtherButtonActionlistener(getTbl_etherScaleList());
		JPanel buttonPane=new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPane.add(getBtn_discovery());
		buttonPane.add(getBtn_addRow());
		buttonPane.add(getBtn_deleteRow());
		buttonPane.add(getBtn_readList());
		buttonPane.add(getBtn_saveList());
		// Discovery is enabled only when SmartLabelApp.currentFormatType is 9. Any other value
		// disables it.
		if(SmartLabelApp.currentFormatType!=9){
			getBtn_discovery().setEnabled(false);
		}else
			getBtn_discovery().setEnabled(true);
		return buttonPane;
	}

	/**
	 * Model column indexes. Header reordering is turned off, so they are also the view indexes
	 * that the renderers compare against.
	 */
	public final int STATUS_COL=4;
	public final int SELECT_ALL_COL=0;
	public final int RESTART_COL=3;

	private EthTable tbl_etherScaleList;
	public String[] columnNames ;
	/**
	 * Read only when getTablePanel builds the model. Later calls to setData do not change a table
	 * that is already shown.
	 */
	public Object[][] data ;
	private DefaultTableModel model;

	/*************************************************************
	 * @Description : Creates table pane
	 * @return : javax.swing.JScrollPane
	 **************************************************************/
	public HeaderCheckBoxHandler modelListener; 
	public JScrollPane getTablePanel() {
		// A null header gives the Select All column no header text. HeaderRenderer draws its check
		// box and label instead.
		columnNames[0] = null;
		columnNames[1]=LangResource.getString("tblHead.ipaddress");
		columnNames[2]=LangResource.getString("tblHead.port");
		columnNames[RESTART_COL]=LangResource.getString("tblHead.restart");
		columnNames[STATUS_COL] = LangResource.getString("tblHead.status");
		// The table comes from EthTable.getInstance rather than a new JTable.
		tbl_etherScaleList =EthTable.getInstance();

		tbl_etherScaleList.setColumnSelectionAllowed(true);
		tbl_etherScaleList.setRowSelectionAllowed(true);
		modelListener = new HeaderCheckBoxHandler(tbl_etherScaleList);
		// Keeps view and model column indexes equal, which HeaderRenderer's col checks depend on.
		tbl_etherScaleList.getTableHeader().setReorderingAllowed(false);
		// Row i comes from the map entry at key i, 0 to size-1. The port is stored as a String,
		// the same type that PortTextfieldCellEditor returns.
		if(ScaleConfigDetails.getInstance().getConnectionDetailsMap().size()>0 )
		{
			int rows=ScaleConfigDetails. getInstance().getConnectionDetailsMap().size();
			data=new Object[rows][columnNames.length];
			for(int i=0; i<rows ;i++)
			{ 
				EthernetSettings ethernetSettings = ScaleConfigDetails. getInstance().getConnectionDetailsMap().get(i).ethSettings;
				String ipA= ethernetSettings.getIPAddress().trim();
				// Rows whose IP is empty get an empty IP cell at this index.
				data[i] = new Object[]{false,ipA,""+ethernetSettings.getPort(),false,""};	
			}
		}
		model = new DefaultTableModel(data, columnNames){

			// Each column takes the class of its row 0 cell. Boolean cells in columns 0 and 3
			// therefore get JTable's check-box renderer and editor.
			public Class<?> getColumnClass(int columnIndex) {
				return getValueAt(0, columnIndex).getClass();
			}
			// Restart can be edited only while MultipleScaleConfigDlg is in export mode. Status is
			// display-only and is filled elsewhere.
			public boolean isCellEditable(int row, int column){
				if(!MultipleScaleConfigDlg.getInstance().isExport && column==RESTART_COL)
					return false;
				if(column==STATUS_COL)
					return false;
				return true;
			}
		};
		tbl_etherScaleList.setModel(model);
		setEthernetTblModel(model);
		// The renderer registers its header mouse listener when it is constructed.
		headerRenderer = new HeaderRenderer(tbl_etherScaleList.getTableHeader());
		tbl_etherScaleList.getColumnModel().getColumn(SELECT_ALL_COL).setHeaderRenderer(headerRenderer);
		tbl_etherScaleList.getColumnModel().getColumn(RESTART_COL).setHeaderRenderer(headerRenderer);
		// Status cells show true or false as coloured success or fail text.
		getTbl_etherScaleList().getColumnModel().getColumn(STATUS_COL).setCellRenderer(new ColorRender());
		getTbl_etherScaleList().getColumnModel().getColumn(1).setCellEditor(ipTextfieldEditor);
		getTbl_etherScaleList().getColumnModel().getColumn(2).setCellEditor(portTextfieldEditor);
		// Attached after the model is built, so the listener only sees later edits.
		model.addTableModelListener(modelListener);
		tbl_etherScaleList.setFillsViewportHeight(true);
		SwingComponentsUtill.getInstance().SetDynamicColumnSize(tbl_etherScaleList);
		// Row and column selection are turned off again once setup is done.
		tbl_etherScaleList.setRowSelectionAllowed(false);
		tbl_etherScaleList.setColumnSelectionAllowed(false);
		JScrollPane scrollPane=new JScrollPane(tbl_etherScaleList);
		return scrollPane;

	}

	/*************************************************************
	 *
	 * @Description : Creates  ipAddressCellEditor TextField for the table.
	 * 
	 **************************************************************/

	public class IPTextfieldCellEditor extends  AbstractCellEditor implements TableCellEditor
	{ 
		private static final long serialVersionUID = 1L;
		JTextField textField;
		JTable table;
		/**
		 * The last text accepted or restored by stopCellEditing. getCellEditorValue reformats it.
		 */
		String ip=null;
		int rowIndex;
		int colIndex;
		/**
		 * The cell's value when editing began. Committing an empty field puts it back.
		 */
		String old_ip="";

		public IPTextfieldCellEditor()
		{	
			textField=new JTextField();
		}

		/**
		 * Returning false keeps the editor open on the bad text. Only a valid, non-duplicate
		 * address reaches super.stopCellEditing, which makes JTable fetch getCellEditorValue.
		 */
		public boolean stopCellEditing() 
		{	
			ip=textField.getText().trim();
			if(ip.isEmpty()){
				ip=old_ip;
			}
			if(!ip.matches(IP_REGEX) || ip.equals("0.0.0.0") || ip.equals("000.000.000.000") || !validIPaddress(ip)){
				HandleUIMessge.showMessageFromKey("invalidIPvalue", JOptionPane.WARNING_MESSAGE);
				// Clears the dialog's static isProcessContinue flag on each rejection, alongside
				// the warning.
				MultipleScaleConfigDlg.isProcessContinue=false;
				// Scrolls the rejected cell into view so the user can see which entry is wrong.
				etherButtonActionlistener.scrollToVisible(getTbl_etherScaleList(),rowIndex,colIndex);
				return false;
			}else {
				// ipAddressList holds every other row's address, gathered when this edit began, so
				// keeping the row's own IP is not reported as a duplicate.
				if(etherButtonActionlistener.ipAddressList.contains(ip)){
					HandleUIMessge.showMessageFromKey("msg.duplicateIP", JOptionPane.WARNING_MESSAGE);
					MultipleScaleConfigDlg.isProcessContinue=false;
					etherButtonActionlistener.scrollToVisible(getTbl_etherScaleList(),rowIndex,colIndex);
					return false;
				}
			}
			return super.stopCellEditing();
		}
		/*************************************************************
		 * 
		 * @Description : Validates IP address.
		 * @param ip : IP address to be validated.
		 * @return : boolean 
		 * --> true:Valid IP address.
		 * --> false:InValid IP address.
		 **************************************************************/
		private boolean validIPaddress(String ip) {
			String []ipAdd=ip.split("\\.");
			for(int i=0;i<ipAdd.length;i++){
				try{
					int ipPart=Integer.parseInt(ipAdd[i]);
					if(ipPart>255){
						return false;
					}
				}catch(NumberFormatException n){
					return false;
				}
			}
			return true;
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int rowIndex, int vColIndex) 
		{
			// Records the cell so a rejected value can scroll back to it.
			this.table=table;
			this.rowIndex= rowIndex;
			this.colIndex=vColIndex;
			old_ip=(String)value; 
			textField.setText(old_ip);
			// Rebuilds the duplicate list from the map each time an edit starts, leaving out the
			// entry for the row being edited.
			etherButtonActionlistener.ipAddressList=new ArrayList<String>();
			for(int row=0;row<ScaleConfigDetails. getInstance().getConnectionDetailsMap().size();row++){
				ConnectionDetails ldetails = ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(row);
				EthernetSettings ethernetSettings=ldetails.ethSettings;
				if(row!=rowIndex){
					etherButtonActionlistener.ipAddressList.add(ethernetSettings.getIPAddress());
				}
			}
			// Yellow marks the field as being edited.
			textField.setBackground(Color.YELLOW);
			return  textField;
		}
		/*************************************************************
		 * @Description : Returns a value contained in the editor
		 * @return : java.lang.Object
		 */
		public Object getCellEditorValue() 
		{

			String []ipAdd=ip.split("\\.");
			ip=""+Integer.parseInt(ipAdd[0])+"."+Integer.parseInt(ipAdd[1])+"."+Integer.parseInt(ipAdd[2])+"."+Integer.parseInt(ipAdd[3]);

			return ip;
		}
	}
	/*************************************************************
	 *
	 * @Description : Creates  PortCellEditor the table.
	 * 
	 **************************************************************/

	public class PortTextfieldCellEditor extends  AbstractCellEditor implements TableCellEditor
	{
		private static final long serialVersionUID = 1L;
		JTextField textField;
		JTable table;
		/**
		 * port holds the last value that parsed. old_port is updated each time the value is
		 * fetched.
		 */
		int port=0;
		int old_port=0;
		int rowIndex;
		int colIndex;

		public PortTextfieldCellEditor()
		{	

			textField=new JTextField();
		}

		public boolean stopCellEditing() 
		{	
			try{
				// Accepts only 1024 to 65535 after trimming. 2305 is accepted, while 80 and 70000
				// are rejected. Text that is not a number, such as abc, goes to the
				// NumberFormatException branch.
				port=Integer.parseInt(textField.getText().trim());
				if(port<1024 || port>65535){
					HandleUIMessge.showMessageFromKey("msg.invalidPort", JOptionPane.ERROR_MESSAGE);
					MultipleScaleConfigDlg.isProcessContinue=false;
					etherButtonActionlistener.scrollToVisible(getTbl_etherScaleList(),rowIndex,colIndex);
					return false;
				}
			}catch(NumberFormatException n){
				HandleUIMessge.showMessageFromKey("msg.invalidPort", JOptionPane.ERROR_MESSAGE);
				MultipleScaleConfigDlg.isProcessContinue=false;
				etherButtonActionlistener.scrollToVisible(getTbl_etherScaleList(),rowIndex,colIndex);
				return false;
			}catch(Exception e){
				HandleUIMessge.showMessageFromKey("msg.invalidPort", JOptionPane.ERROR_MESSAGE);
				MultipleScaleConfigDlg.isProcessContinue=false;
				etherButtonActionlistener.scrollToVisible(getTbl_etherScaleList(),rowIndex,colIndex);
				return false;
			}

			return super.stopCellEditing();
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int rowIndex, int vColIndex) 
		{
			this.table=table;
			this.rowIndex= rowIndex;
			this.colIndex=vColIndex;
			// String concatenation displays a port cell whether it holds an Integer or a String.
			textField.setText(""+value);
			textField.setBackground(Color.YELLOW);
			return  textField;
		}
		public Object getCellEditorValue() 
		{
			this.old_port=port;
			// Returned as a String, which is the type HeaderCheckBoxHandler casts the port cell
			// to.
			return ""+port;
		}

	}

	/*************************************************************
	 * @Description : Creates  JCheckbox in the columns of the table
	 **************************************************************/

	class HeaderRenderer extends JCheckBox implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		private final JLabel label = new JLabel("");
		/**
		 * The renderer is itself the check box that gets painted. It is drawn inside the header's
		 * default label through ComponentIcon.
		 */
		public HeaderRenderer(JTableHeader header) {
			super((String)null);
			setOpaque( false );
			setFont(header.getFont());
			// Added to the header once per renderer. It handles clicks on either check-box column.
			header.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
					JTableHeader header = (JTableHeader) e.getComponent();
					JTable table = header.getTable();
					TableColumnModel columnModel = table.getColumnModel();
					// Converts the click's x position to a view column and then to a model column,
					// so the checks use model indexes.
					int vci = columnModel.getColumnIndexAtX(e.getX());
					int mci = table.convertColumnIndexToModel(vci);
					if (mci == SELECT_ALL_COL || mci==RESTART_COL) {
						// Matches isCellEditable: Restart cannot be toggled outside export mode.
						if(!MultipleScaleConfigDlg.getInstance().isExport && mci==RESTART_COL)
							return;
						TableColumn column = columnModel.getColumn(vci);
						Object v = column.getHeaderValue();
						// Only a DESELECTED header turns every row on. Any other header value,
						// including the initial null or text, turns every row off. So from the
						// start, the first click clears all rows and the second ticks them all.
						boolean b = CheckBoxStatus.DESELECTED.equals(v);
						TableModel m = table.getModel();
						for (int i = 0; i < m.getRowCount(); i++) {
							// Each setValueAt fires HeaderCheckBoxHandler, which may move the
							// header while the loop runs.
							m.setValueAt(b, i,mci);
						}
						// Set after the loop, so this value overrides whatever the per-row events
						// left in the header.
						column.setHeaderValue(b ? CheckBoxStatus.SELECTED : CheckBoxStatus.DESELECTED);
					}
				}
			});
		}

		public Component getTableCellRendererComponent(JTable tbl, Object val,
				boolean isS, boolean hasF, int row, int col) {
			// Starts from the header's default label to keep its look, then replaces its text with
			// an icon.
			TableCellRenderer defaultRenderer = tbl.getTableHeader().getDefaultRenderer();
			JLabel headerComponent = (JLabel) defaultRenderer
			.getTableCellRendererComponent(tbl, val, isS, hasF, row, col);

			if(val instanceof CheckBoxStatus) 
			{
				switch((CheckBoxStatus)val) {
				case SELECTED	  : setSelected(true);  setEnabled(true);  break;
				case DESELECTED	  : setSelected(false); setEnabled(true);  break;
				case INDETERMINATE: setSelected(true);  setEnabled(false); break;
				default           : throw new AssertionError("Unknown Status");
				}
			} else 
			{
				setSelected(true);
				setEnabled(false);
			}
			// Picks the label text by column. The other columns use different header renderers.
			if(col==SELECT_ALL_COL){
				label.setText(LangResource.getString("tblHead.selectall"));
			}else if(col==RESTART_COL){
				label.setText(LangResource.getString("tblHead.restart"));
			}
			// Nested icons: the label shows the check box as its icon, and the header shows the
			// label, so the check box and text are drawn as one icon.
			label.setIcon(new ComponentIcon(this));
			headerComponent.setIcon(new ComponentIcon(label));
			headerComponent.setText(null);
			return headerComponent;
		}

	}

	/**
	 * Wraps a component as an Icon sized to its preferred size.
	 */
	class ComponentIcon implements Icon {

		private final JComponent cmp;

		public ComponentIcon(JComponent cmp) {
			this.cmp = cmp;
		}

		public int getIconWidth() {
			return cmp.getPreferredSize().width;
		}

		public int getIconHeight() {
			return cmp.getPreferredSize().height;
		}

		public void paintIcon(
				Component c, Graphics g, int x, int y) {
			// SwingUtilities.paintComponent paints cmp at x,y even though cmp is not part of the
			// visible component tree.
			SwingUtilities.paintComponent(g, cmp, c.getParent(), x, y, getIconWidth(), getIconHeight());
		}
	}

	/**
	 * One renderer instance is reused for every status cell, so each call must set the foreground
	 * again.
	 */
	class ColorRender extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

			if(col==STATUS_COL)
			{
				// Rebuilds the current font in bold at the same size.
				this.setFont(new Font(this.getFont().getName(),Font.BOLD,this.getFont().getSize()));
				// true shows the localized success text in dark green, and false shows the fail
				// text in red. Any other value is shown as it is, in black, which resets a colour
				// left over from a previous cell.
				if(value.equals(true)){
					this.setForeground(new Color(0,100,0));	
					setValue(LangResource.getString("status.success"));
				}
				else if(value.equals(false)){
					this.setForeground(Color.RED);	
					setValue(LangResource.getString("status.fail"));
				}
				else
					this.setForeground(Color.BLACK);	
			}
			return this;
		}
	}

	/******************************************************************************
	 * @Description : Keeps the header check boxes and the connection details in step with table edits.
	 *******************************************************************************/

	class HeaderCheckBoxHandler implements TableModelListener {

		private final JTable table;

		public HeaderCheckBoxHandler(JTable table) {
			this.table = table;
		}

		/**
		 * Handles both header check-box state and write-back of IP and port edits into the
		 * connection map.
		 */
		public void tableChanged(TableModelEvent e) {

			// Events that cover every column, such as row inserts, have no single column to look
			// up, so they are ignored.
			if(e.getColumn()==TableModelEvent.ALL_COLUMNS){
				return;
			}
			int vci = table.convertColumnIndexToView(e.getColumn());
			TableColumn column = table.getColumnModel().getColumn(vci);

			Object status = column.getHeaderValue();
			TableModel m = table.getModel();

			// A header that is not INDETERMINATE becomes INDETERMINATE on any cell edit in its
			// column. Only from INDETERMINATE does a full scan settle it to SELECTED or
			// DESELECTED.
			if (e.getType() == TableModelEvent.UPDATE && (e.getColumn() == SELECT_ALL_COL || e.getColumn() == RESTART_COL)) {
				if(CheckBoxStatus.INDETERMINATE.equals(status)) {
					boolean selected   = true;
					boolean deselected = true;
					// Stops as soon as rows differ. For example, values true, false leave both
					// flags false, so the method returns and the header stays INDETERMINATE. All
					// true gives SELECTED, all false gives DESELECTED, and no rows gives
					// DESELECTED.
					for (int i = 0; i < m.getRowCount(); i++) {
						Boolean b = (Boolean)m.getValueAt(i, e.getColumn());
						selected &= b;
						deselected &= !b;
						if(selected==deselected) return;
					}
					if(deselected) {
						column.setHeaderValue(CheckBoxStatus.DESELECTED);	
					} else if(selected) {
						column.setHeaderValue(CheckBoxStatus.SELECTED);
					} else {
						return;
					}
				} else {
					column.setHeaderValue(CheckBoxStatus.INDETERMINATE);
				}

			}
			// Writes the edit into the map entry keyed by the model row. Edits to other columns
			// leave the map unchanged.
			if(e.getType()==TableModelEvent.UPDATE ){
				int row=e.getFirstRow();
				try{
					// An IP edit on a row with no map entry creates one with the default port
					// 2305.
					if(e.getColumn()==1){
						String ip=(String)(m.getValueAt(row,e.getColumn()));
						if(ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(row)==null){
							// A row with no entry yet gets one with the default port 2305. A port
							// edit on such a row creates the entry with the row's IP cell, and any
							// failure is only logged.
							ScaleConfigDetails.getInstance().getConnectionDetailsMap().put(row,new ConnectionDetails(0,new EthernetSettings(ip,2305)));
						}else{
							ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(row).ethSettings.setIPAddress(ip);
						}
					}
					if(e.getColumn()==2){
						String str_port=(String)(m.getValueAt(row, e.getColumn()));
						// The port cell is expected to hold a String. A cast or parse failure
						// falls through to the log below.
						int port=Integer.parseInt(str_port.trim());
						if(ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(row)==null){
							ScaleConfigDetails.getInstance().getConnectionDetailsMap().put(row,new ConnectionDetails(0,new EthernetSettings((String)m.getValueAt(row,1),port)));
						}else{
							ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(row).ethSettings.setPort(port);
						}
					}
				}catch (Exception ex) {
					// Exceptions are logged, not shown. The table keeps the edited value even if
					// the map was not updated.
					SmartLabelLog.getInstance().write(30,30,ex,"BasicScalesEthernetPanel.java-->HeaderCheckBoxHandler");
				}
			}
			JTableHeader h = table.getTableHeader();
			// Repaints only this column's header so the new check-box state appears.
			h.repaint(h.getHeaderRect(vci));

		}
	}

	//getcolumaName
	public String[] getColumnName() {
		return columnNames;
	}
	//setColumnName
	public void setColumnName(String[] columnName) {
		this.columnNames = columnName;
	}
	//getData
	public Object[][] getData() {
		return data;
	}
	//setData
	public void setData(Object[][] data) {
		// Changes the field only. The model has already been built from the old array.
		this.data = data;
	}
	//getEthernetPanel
	public BasicScalesEthernetPanel getEthernetPanel() {
		return ethernetPanel;
	}
	//setEthernetPanel
	public void setEthernetPanel(BasicScalesEthernetPanel ethernetPanel) {
		// Writes the static instance that getInstance returns, so it replaces the shared panel.
		BasicScalesEthernetPanel.ethernetPanel = ethernetPanel;
	}
	//getTbl_etherScaleList
	public EthTable getTbl_etherScaleList() {
		return tbl_etherScaleList;
	}
	//setTbl_etherScaleList
	public void setTbl_etherScaleList(EthTable tbl_etherScaleList) {
		this.tbl_etherScaleList = tbl_etherScaleList;
	}
	//getEthernetTblModel
	public DefaultTableModel getEthernetTblModel() {
		return model;
	}
	//setEthernetTblModel
	public void setEthernetTblModel(DefaultTableModel model) {
		this.model = model;
	}
	//getBtn_discovery
	public JButton getBtn_discovery() {
		// Each button is created once, the first time it is requested, with a localized label key
		// and an icon from the classpath images folder.
		if(btn_discovery==null){
			btn_discovery=SwingComponentsUtill.getInstance().createButton("btn.discovery");
			btn_discovery.setIcon(new ImageIcon(getClass().getResource("/images/discover.gif")));
		}
		return btn_discovery;
	}
	//getBtn_addRow
	public JButton getBtn_addRow() {
		if(btn_addRow==null){
			btn_addRow=SwingComponentsUtill.getInstance().createButton("btn.addRow");
			btn_addRow.setIcon(new ImageIcon(getClass().getResource("/images/add row.gif")));
		}
		return btn_addRow;
	}
	//getBtn_deleteRow
	public JButton getBtn_deleteRow() {
		if(btn_deleteRow==null){
			btn_deleteRow=SwingComponentsUtill.getInstance().createButton("btn.deleteRow");
			btn_deleteRow.setIcon(new ImageIcon(getClass().getResource("/images/delete row.gif")));
		}
		return btn_deleteRow;
	}
	//getBtn_readList
	public JButton getBtn_readList() {
		if(btn_readList==null){
			btn_readList=SwingComponentsUtill.getInstance().createButton("btn.readList");
			btn_readList.setIcon(new ImageIcon(getClass().getResource("/images/read file.gif")));
		}
		return btn_readList;
	}
	//getBtn_saveList
	public JButton getBtn_saveList() {
		if(btn_saveList==null){
			btn_saveList=SwingComponentsUtill.getInstance().createButton("btn.saveList");
			btn_saveList.setIcon(new ImageIcon(getClass().getResource("/images/saveFile.gif")));
		}
		return btn_saveList;
	}

	/**
	 * Shows the shared panel alone in a 400 by 200 frame centred on the screen.
	 */
	public static void main(String[]args){
		BasicScalesEthernetPanel ethernetPanel=BasicScalesEthernetPanel.getInstance();
		JFrame frame=new JFrame();
		frame.add(ethernetPanel);
		frame.setVisible(true);
		frame.setSize(400, 200);
		frame.setLocationRelativeTo(null);
	}
}
