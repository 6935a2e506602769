package com.selvetra.smartlabel.ImportExport;

import com.mt.genx.remote.Scale;
import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.GetIPAddress;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.uccomm.UCCWImportOptionScreen;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Modal wizard step that lists scales and lets the user pick one to import from or several to
 * export to. Row i of the table always describes scales[i], so every insert into one must be
 * mirrored at the same position in the other.
 */
public class WizardOptionScreen extends JDialog {

    private boolean doingExport = false;
    private int format_Type;   
    private JTable table;
    private Scale[] scales;
    /**
     * Static, so scales the user typed in stay for the whole run and show up again each time this
     * dialog is opened by the discovery constructor.
     */
    private static Scale[] manuallyEnteredScales;
	private LabelFormatBSI[] labelFormats = null;
    /**
     * Built when the object is created, before either constructor body runs. It is shown only
     * while discovery runs and is disposed once the discovery constructor has finished.
     */
    private JDialog pleaseWaitWindow = WindowsUtils.getSimpleWaitWindow(LangResource.getString("discoveringScales"));
               
    /**
     * Uses a scale list supplied by the caller instead of running discovery, so manual and local
     * entries are not added here.
     */
    public WizardOptionScreen(Scale[] scales, int format_type){
        super(SmartLabelApp.theSmartLabelFrame, true);
        doingExport = false;
        
        this.format_Type = format_type; 
        
        setup();
        this.scales = scales;
        table.setModel(new UCScaleModel(getTableData(scales)));
        // Called after setup, so it replaces the selection mode chosen there; with doingExport
        // false this gives single selection.
        setSelectionModeForTable(doingExport);   
        pleaseWaitWindow.setVisible(false);
        
        this.addWindowListener(new WindowListener() {
            public void windowOpened(WindowEvent e) {
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowDeiconified(WindowEvent e) {
            }

            public void windowDeactivated(WindowEvent e) {
            }

            // The default close operation is DO_NOTHING_ON_CLOSE, so the window close button goes
            // through the same confirmation as Cancel.
            public void windowClosing(WindowEvent e) {
                cancelButtonPressed();
            }

            public void windowClosed(WindowEvent e) {
            }

            public void windowActivated(WindowEvent e) {
            }
        });
    }
    
    public WizardOptionScreen(boolean doExport, LabelFormatBSI[] labelFormats, int format_Type){
        super(SmartLabelApp.theSmartLabelFrame, true);
        this.doingExport = doExport;
        this.labelFormats = labelFormats;
        this.format_Type = format_Type;
        
        setup();
        // Discovery blocks here while the wait window is on screen.
        scales = getArrayOfDiscoveredScales();
        table.setModel(new UCScaleModel(getTableData(scales)));         
        // Replaces the selection mode setup chose: export allows several rows, import allows one.
        setSelectionModeForTable(doExport);
        // Order matters because every add puts rows at the top. Manual scales go in first and the
        // loopback entry last, so the final order is localhost, manual scales in entry order, then
        // discovered scales. For example, 2 discovered and 1 manual give [localhost, manual, d1,
        // d2].
        addAllManuallyEnteredScalesToTable();   
        addLoopBackIP();
        this.addWindowListener(new WindowListener() {
            public void windowOpened(WindowEvent e) {
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowDeiconified(WindowEvent e) {
            }

            public void windowDeactivated(WindowEvent e) {
            }

            public void windowClosing(WindowEvent e) {
                cancelButtonPressed();
            }

            public void windowClosed(WindowEvent e) {
            }

            public void windowActivated(WindowEvent e) {
            }
        });
        pleaseWaitWindow.dispose();
    }

    /******************************************************************
     * Displays a "Please Wait..." Window while 
     * discovering how many and what kind of scales are on the network.
     * Returns the array of discovered scales.
     **************************************************************/

    private Scale[] getArrayOfDiscoveredScales(){
        pleaseWaitWindow.setVisible(true);
        pleaseWaitWindow.toFront();
        ArrayList aList = Discover.findScales();
        // A null result from discovery becomes an empty array, so later code can read
        // scales.length without a null check.
        if(aList==null) return new Scale[0];

        scales = new Scale[aList.size()];        
        scales = (Scale[])aList.toArray(scales);
        return scales;
    }

    private void setSelectionModeForTable(boolean doExport){
        if(doExport)
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        else table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**************************************************************
     * Called once at startup to set up the screen
     **************************************************************/

    private void setup(){        
        getContentPane().setLayout(new BorderLayout());
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // label that appears at top of window
        JLabel titleLabel = new JLabel(LangResource.getString("availableScales"));
        titleLabel.setFont(new Font("Courier", Font.BOLD, 14));
        titleLabel.setForeground(new Color(102, 102, 153));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setVerticalAlignment(SwingConstants.CENTER);        
        table = new JTable();
        setRendererToTable(table);
        table.setFont(new Font("Courier", Font.BOLD, 12));
        table.getTableHeader().setFont(new Font("Courier", Font.BOLD, 12));
        table.getTableHeader().setReorderingAllowed(false);        

        String scaleType = LabelFormatConstants.getScaleDisplayString(format_Type);

        if(doingExport){
            setTitle(scaleType + LangResource.getString("scaleExport"));
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        } else{
            setTitle(scaleType + LangResource.getString("scaleImport"));
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);                           
        }
        // panel for buttons at bottom of the window.
        JPanel button_panel = new JPanel();
        button_panel.setLayout(new FlowLayout(FlowLayout.CENTER));
        
        // ADD SCALE MANUALLY BUTTON
        JButton add_button = new JButton(LangResource.getString("addScale"));
        add_button.setIcon(new ImageIcon(getClass().getResource("/images/manual.gif")));
        add_button.setHorizontalTextPosition(SwingConstants.LEFT);
        add_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                addButtonPressed();
            }
        });
        
        // NEXT BUTTON button
        JButton next_button = new JButton(LangResource.getString("btn.next"));
        next_button.setIcon(new ImageIcon(getClass().getResource("/images/next.gif")));
        next_button.setHorizontalTextPosition(SwingConstants.LEFT);        
        next_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                nextButtonPressed(format_Type);
            }
        });
        
        JButton cancel_button = new JButton(LangResource.getString("btn.cancel"));//cancel button
        cancel_button.setIcon(new ImageIcon(getClass().getResource("/images/cancel.gif")));        
        cancel_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                cancelButtonPressed();
            }
        });
        // add buttons to their panel
        button_panel.add(next_button);
        button_panel.add(add_button);
        button_panel.add(cancel_button);
        button_panel.setBorder(new EtchedBorder());
        
        titleLabel.setBorder(new EtchedBorder());
        JScrollPane scrollPane = new JScrollPane(table);
        getContentPane().add(titleLabel, BorderLayout.NORTH);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(button_panel, BorderLayout.SOUTH);
        setSize(345, 340);
        WindowsUtils.centerWindow(this);
    }

    /******************************************************************** 
     * Sets a custom Renderer for populating the table. 
     * Easily customizable. 
     *********************************************************************/
    private void setRendererToTable(JTable table_comp){
        // Takes effect only for columns whose class is String. getColumnClass reports the class of
        // the row 0 value, which is a String for every column here.
        table_comp.setDefaultRenderer(String.class, new DefaultTableCellRenderer(){
            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected, boolean hasFocus, 
                                                           int row, int column){                
                // A new label is built for each cell, so a border set on one selected, focused
                // cell does not carry over to other cells.
                JLabel rcomp = new JLabel();
                rcomp.setOpaque(true);
                // A single space instead of empty text keeps the row height the same when a value
                // is null.
                if (value == null) rcomp.setText(" ");
                else                rcomp.setText(value.toString());                
                if (table.isRowSelected(row)){
                    rcomp.setBackground(Color.yellow);
                    rcomp.setForeground(new Color(102, 102, 153));
                    if (hasFocus)
                        rcomp.setBorder(new LineBorder(Color.blue));
                } else {
                    rcomp.setBackground(Color.white);
                    rcomp.setForeground(Color.black);
                }
                return rcomp;
            }
        });
    }


    /** ************************************************
     *  Populates a 2D array that describes the contents 
     *  of each cell of the table. 
     **************************************************/
    private Object[][] getTableData(Scale[] scales){
        // With null or no scales the model gets zero rows, and the table shows only its header.
        if((scales!=null)&&(scales.length>0)){
            Object[][] tableData = new Object[scales.length][3];        
            for(int i=0; i<scales.length; i++){
                // The column order here (host, name, department) must match the columnNames order
                // in UCScaleModel and the arguments to addRow.
                tableData[i][0]=scales[i].getAddress().getHostName();
                tableData[i][1]=scales[i].getName();
                tableData[i][2]=scales[i].getDepartment();
            }
            return tableData;
        }else return new Object[0][0];
    }

    /******************************************************************************
     * Button Handlers    
     *******************************************************************************/

    private void cancelButtonPressed(){

        int val = HandleUIMessge.getConfirmationDialog(LangResource.getString("sureToExit"),
											           LangResource.getString("smartLabel"), JOptionPane.YES_NO_OPTION);

		if (val==JOptionPane.YES_OPTION){
			setVisible(false);
			dispose();
		}
    }

    private void addButtonPressed(){
        HashMap params = new HashMap();
        GetIPAddress getWindow = new GetIPAddress(params);
        getWindow.setVisible(true);
        // The key is present only when GetIPAddress stored an address. If the user backs out
        // there, nothing is added.
        if(params.containsKey("InetAddress")){
            InetAddress hostIP = (InetAddress)params.get("InetAddress");            
            Scale newScale = new Scale(hostIP,"","Manually Entered","UNKNOWN");            
            addOneScaleToTable(newScale);
            // Adds the scale to the static list, so it is offered again in later dialogs of this
            // run.
            saveManuallyEnteredScale(newScale);
        }
        table.revalidate();
    }

    /* addOneScaleToTable is called to add a scale to the master list of scales and
     also update the UI table to accomplish that result.
    
     See also addAllManuallyEnteredScalesToTable.*/
    
    private void addOneScaleToTable(Scale newScale){
        // add to our currently existing list of found scales

        int rows = scales.length;
        // Puts the new scale at index 0 because UCScaleModel.addRow inserts at the top, which
        // keeps array and table rows aligned.
        Scale[] newScaleList = new Scale[rows+1];
        newScaleList[0]=newScale;
        for(int idx=0; idx<rows;idx++){
            newScaleList[idx+1]=scales[idx];
        }
        scales=newScaleList;

        // now get to our model to add this scale to the JTable for display
        UCScaleModel tModel = (UCScaleModel) table.getModel();
        tModel.addRow(newScale.getAddress().getHostName(),
                      newScale.getName(),
                      newScale.getDepartment());
    }

    /** *********************************************************
     * This function is called from -addbuttonPresse- 
     * Adds a scale to our static list of manually entered scales.
     * **********************************************************/

    private void saveManuallyEnteredScale(Scale newScale){
        if(newScale==null) return;
        
        int rows;
        if( manuallyEnteredScales == null) rows = 0;
        else rows = manuallyEnteredScales.length;
        // Appends at the end, so the static list keeps the order in which scales were entered.
        Scale[] newScaleList = new Scale[rows+1];

        for(int idx=0; idx<rows;idx++){
            newScaleList[idx]=manuallyEnteredScales[idx];
        }
        newScaleList[rows]=newScale;
        manuallyEnteredScales=newScaleList;
    }

    /* ******************************************************
     *addAllManuallyEnteredScales ToTable is called to add
     the full static list of manually added scales to the 
     UI table once discovery has been done at the beginning
     of the scale selection process
     *
     * See also addOneScaleToTable.
    -*******************************************************/
         
    private void addAllManuallyEnteredScalesToTable(){

        if(manuallyEnteredScales==null){ // nothing to add, only refresh the table
            table.revalidate();
            return;
        }

        // add to our currently existing list of found scales
        Scale[] newScaleList = new Scale[scales.length + manuallyEnteredScales.length];

        // Copy into new scales array, one at a time the
        // MANUALLY ENTERED scales list first.
        // Then copy each entry of scales[], previously found
        // via discovery but now retained in our combined list
        // for table display.

        for(int j=manuallyEnteredScales.length; j>0; j--){
            newScaleList[j-1]=manuallyEnteredScales[j-1];
            
            // table handling...
            UCScaleModel tModel = (UCScaleModel) table.getModel();
            tModel.addRow(manuallyEnteredScales[j-1].getAddress().getHostName(),
                          manuallyEnteredScales[j-1].getName(),
                          manuallyEnteredScales[j-1].getDepartment());
        }

        // Don't do anything to see if we already have this IP
        // address in the list. Maybe someone wants
        // the same scale

        for(int i=0; i<scales.length; i++){
            // Discovered scales follow the manual ones. With 2 manual and 3 discovered, they land
            // at indexes 2, 3 and 4 of a 5-slot array.
            int newscale_pos_inList = manuallyEnteredScales.length + i;
            if(newscale_pos_inList > newScaleList.length)
                Logger.getInstance().log(5, 30, "IndexOutOfBoundException");

            newScaleList[newscale_pos_inList] = scales[i];
        }
        scales=newScaleList;
        table.revalidate();
    }

    /* ******************************************************
     * addLoopBack IP is called after discovery is complete
     * and adds a "My Scale" entry on local host to the 
     * list of scales and to the UI table.
     ******************************************************* */

    private void addLoopBackIP(){
        try{
            // Added on every discovery run even if discovery failed, so the table still has at
            // least the local entry. If localhost cannot be resolved, only a log line is written
            // and the lists are left unchanged.
            InetAddress localIP = InetAddress.getByName("localhost");
            Scale newScale = new Scale(localIP,"","My Scale","UNKNOWN");
        
            // now add to our currently existing list of found scales
            int rows = scales.length;
            Scale[] newScaleList = new Scale[rows+1];
            // Index 0, matching the top-of-table insert done by addRow below.
            newScaleList[0]=newScale;
            for(int idx=0; idx<rows;idx++){
                newScaleList[idx+1]=scales[idx];
            }
            // copy into a fresh array
            scales = new Scale[newScaleList.length];
            for(int k=0; k<newScaleList.length; k++){
                scales[k]=newScaleList[k];
            }
                
            // now get to our model to add this scale to the JTable
            UCScaleModel tModel = (UCScaleModel) table.getModel();
            tModel.addRow(newScale.getAddress().getHostName(),
                          newScale.getName(),
                          newScale.getDepartment());
        } catch (UnknownHostException uhe){
            Logger.getInstance().log(5, 30, "Could Not Find LocalHost");
        }
        table.revalidate();
    }
    
    private void nextButtonPressed(int formatType){        
        
        //if no scales in table
        if(table.getRowCount()<=0){
            HandleUIMessge.showMessageFromKey("noScaleOnline", JOptionPane.WARNING_MESSAGE);
			return;
        }
        
        ArrayList selectedScales = new ArrayList();

        // If this is an export, a user can select
        // MULTIPLE scales from the table
        if(doingExport){
            ListSelectionModel lsm = table.getSelectionModel();
            // Both values are -1 when nothing is selected, so the loop does not run and the "no
            // scale selected" message is shown. Rows between the min and the max are tested one by
            // one because the selection may have gaps.
            int firstRow = lsm.getMinSelectionIndex();
            int lastRow = lsm.getMaxSelectionIndex();
            for(int i = firstRow; i<=lastRow; i++){
                if(table.isRowSelected(i))
                    selectedScales.add(scales[i]);
            }
        }else if(table.getSelectedRow()!=-1) {
            // Just one scale selected for import.
            selectedScales.add(scales[table.getSelectedRow()]);
        }

        // The dialog stays open so the user can pick a scale and press Next again.
        if(selectedScales.size()<=0){
            HandleUIMessge.showMessageFromKey("noScaleSelected", JOptionPane.WARNING_MESSAGE);
        } else{
            // The dialog is closed before the next step is built, so only one wizard window is on
            // screen.
            setVisible(false);
            dispose();
            
            // Now determine where we are going next
            // -- UCCWImportOptionScreen or UCScaleCommOps
            if (doingExport){
                new UCScaleCommOps(selectedScales,labelFormats, formatType);
            }else{
                // The full scales list is passed along with the chosen scale.
                UCCWImportOptionScreen optScreen = new UCCWImportOptionScreen(scales[table.getSelectedRow()],scales,formatType);
                optScreen.setVisible(true);                
            }
        }
    }
        
    /*******************************************************************************
     * AbstractTable for display of available scales 
     *******************************************************************************/
    class UCScaleModel extends AbstractTableModel{
        String[] columnNames = {LangResource.getString("col.scale") , LangResource.getString("col.type"),LangResource.getString("col.department")};
        /**
         * Replaced by the constructor argument, so data is never null as long as the caller passes
         * a non-null array.
         */
        Object[][] data= new Object[0][0];
        
        public UCScaleModel(Object[][] data){
            this.data=data;
        }
        
        public int getColumnCount(){
            return columnNames.length;
        }
        
        public int getRowCount(){
            return data.length;
        }
        
        public String getColumnName(int col){
            return columnNames[col];
        }
        public Object getValueAt(int row,int col){
            return data[row][col];
        }
        
        public Class getColumnClass(int c){
            // Reads row 0 to choose the column class, so this relies on at least one row being
            // present when it is called.
            return getValueAt(0,c).getClass();
        }
        
        /**
         * No cell can be edited; the table is only for choosing rows.
         */
        public boolean isCellEditable(int row,int col){
            return false;
        }

        
        // inserts the new row at the top of the table
        public void addRow(String scale,String type,String dept){
            int rows = data.length;
            Object[] newRow = new Object[3];
            newRow[0]=scale;
            newRow[1]=type;
            newRow[2]=dept;
            Object[][] newData = new Object[rows+1][];
            newData[0]=newRow;
            for(int idx=0; idx<rows;idx++){
                newData[idx+1]=data[idx];
            }
            data=newData;
            fireTableRowsInserted(0, 0);
        }
    }
}
