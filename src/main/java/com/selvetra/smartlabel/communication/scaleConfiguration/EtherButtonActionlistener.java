/*
 * Handles the buttons of the Ethernet scale list: discovering scales on the network, adding and
 * removing rows, and loading or saving the list as a CSV file. Every action reads or writes the
 * connection-details map held by the ScaleConfigDetails singleton, keyed by consecutive integers
 * from 0, and most then rebuild the table from that map through updateEthernetTbl. Most actions
 * first cancel or stop any cell edit in progress on the panel's table so that a half-typed value
 * does not outlive the rebuild. Discovery runs in a SwingWorker behind a progress dialog, and CSV
 * files hold a marker line, a header line and then one "ip,port" line per scale.
 */
package com.selvetra.smartlabel.communication.scaleConfiguration;

import com.selvetra.smartlabel.Basic.Discover.BasicScalesDiscoveredDAO;
import com.selvetra.smartlabel.Basic.Discover.DiscoverBasicScale;
import com.selvetra.smartlabel.FileOps.ScaleFormatDirectoryCache;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.ScaleConfigDetails;
import com.selvetra.smartlabel.communication.eth.EthernetSettings;
import com.selvetra.smartlabel.editor.CSVFileFilter;
import com.selvetra.smartlabel.utils.FileChooser;
import com.selvetra.smartlabel.utils.HandleProgressBar;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Dispatches on the button's action command, so the command strings below must match those set on
 * the buttons.
 */
class EtherButtonActionlistener implements ActionListener {
	   public static final String DISCOVER = "discover";
	   public static final String ADDROW ="addrow";
	   public static final String REMOVEROW="removerow";
	   public static final String SAVELIST="savelist";
	   public static final String READLIST="readlist";
	   public static final String DEFAULPIP="127.0.0.1";
	   /**
	    * Addresses currently listed, rebuilt by updateEthernetTbl and refilled by readCSVfile as
	    * it accepts lines.
	    */
	   public ArrayList<String> ipAddressList = new ArrayList<String>();
	   /**
	    * The no-argument constructor leaves this null, so actions that touch the table need the
	    * one-argument constructor.
	    */
	   public EthTable table ;
	   public EtherButtonActionlistener(EthTable table){
	       this.table=table;
	   }
	   
	   public EtherButtonActionlistener() {
      }

	public void actionPerformed(ActionEvent e) {
	        // The cast assumes the event source is a JButton; a command matching none of the
	        // constants does nothing.
	        String actionComand =((JButton)e.getSource()).getActionCommand();
	        if(actionComand.equals(DISCOVER)){
	        	performscaleDiscoverAction();
	           // The table is rebuilt from the map once the discovery call returns.
	           updateEthernetTbl(false);
	        }else if(actionComand.equals(ADDROW)){
	      		processAddAction();
	        }else if(actionComand.equals(REMOVEROW)){
	           processRemoveAction();
	        }else if(actionComand.equals(READLIST)){
	        	processReadAction();
	        }else if(actionComand.equals(SAVELIST)){
	        	processSaveAction();
	        }
	       
	}
	/**
	 * Collects the rows whose column 0 checkbox is ticked; editing is cancelled first so a pending
	 * edit is discarded rather than committed.
	 */
	private void processRemoveAction() {
    	if(BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList().getCellEditor() != null){
			BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList().getCellEditor()
	        .cancelCellEditing();
    	}
    	ArrayList<Integer> removeList = new ArrayList<Integer>();
    	for (int i = 0; i < table.getRowCount(); i++) {
			// Assumes column 0 holds a Boolean; a null there would throw on unboxing.
			if ((Boolean)table.getValueAt(i, 0)) {
				removeList.add(i);
			}
		}
		if (removeList.size() <= 0) {
			HandleUIMessge.showMessageFromKey("msg.selectRow2Del",0);
			return;
		}
		for (Integer index : removeList) {
			
				// Map keys equal row indices because updateEthernetTbl inserts map entry n at row
				// n.
				ScaleConfigDetails.getInstance().getConnectionDetailsMap().remove(index);
			
		}
		ScaleConfigDetails.getInstance().getConnectionDetailsMap();
	// The rebuild below reads keys 0 to size-1, so it relies on the map being consecutive after
	// this call.
	resetEthernetMap();
		updateEthernetTbl(false);
		
			
	}

	/**
	 * Commits any pending edit, then rebuilds the table with an extra blank row, starts editing
	 * its IP cell and scrolls to it.
	 */
	private void processAddAction() {
	    
		if(BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList().getCellEditor()!= null){
	    	BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList().getCellEditor().stopCellEditing();
    	}
		// When the shared static flag is false, this click only re-arms it and adds nothing;
		// updateEthernetTbl also sets it back to true.
		if(!(MultipleScaleConfigDlg.isProcessContinue)){
			 MultipleScaleConfigDlg.isProcessContinue = true;
			 return;
		}
			ScaleConfigDetails.getInstance().getConnectionDetailsMap().size();
			updateEthernetTbl(true);
			// editCellAt returns false for a non-editable cell, and then only the scroll happens.
			if (table.editCellAt(table.getRowCount() - 1, 1)) {
					table.requestFocus();
					// The cast assumes column 1 uses the panel's IPTextfieldCellEditor.
					BasicScalesEthernetPanel.IPTextfieldCellEditor ed = (BasicScalesEthernetPanel.IPTextfieldCellEditor) table
							.getCellEditor(table.getRowCount() - 1, 1);
					ed.shouldSelectCell(new ListSelectionEvent(this, table
							.getRowCount() - 1, table.getRowCount() - 1, true));
			}
		
				scrollToVisible(table, table.getRowCount() - 1, 1);
		
		
	}

	private void performscaleDiscoverAction() {
		if(BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList().getCellEditor() != null){
			BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList().getCellEditor()
	        .cancelCellEditing();
    	}
		HandleProgressBar progressBar = new HandleProgressBar(true,LangResource.getString("discoverBasicScale"));
		// execute runs doInBackground on a worker thread; done disposes this progress dialog.
		DiscoverScalesWorker worker= new DiscoverScalesWorker(progressBar);
		worker.execute();
		progressBar.pScreen.setVisible(true);
		
	}
	private void resetEthernetMap() {
		ScaleConfigDetails.getInstance().resetMap();
		
	}

	private void processReadAction() {
		if(BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList().getCellEditor() != null){
			BasicScalesEthernetPanel.getInstance().getTbl_etherScaleList().getCellEditor()
	        .cancelCellEditing();
		}
			String dirCache = ScaleFormatDirectoryCache.getScaleFormatDirCache();
			FileChooser chooser = new FileChooser(dirCache);
			chooser.removeChoosableFileFilter(chooser
					.getChoosableFileFilters()[0]);
			chooser.addChoosableFileFilter(new CSVFileFilter());
			int res = chooser.showOpenDialog(SmartLabelApp.theSmartLabelFrame);
			if (res == JFileChooser.CANCEL_OPTION)
			
				return;

			File fl = chooser.getSelectedFile();
			readCSVfile(fl.getAbsoluteFile());
		
		
	}
	
	private void readCSVfile(File absoluteFile) {
		try {
			FileReader reader = new FileReader(absoluteFile);
			BufferedReader bufferedReader = new BufferedReader(reader);
			String info_line = bufferedReader.readLine();
			if(info_line == null || !info_line.split(",")[0].equals("EthernetScaleList")){
				HandleUIMessge.showMessageFromKey("msg.noscaleConfigInFile", 0);
				return;
			}
			bufferedReader.readLine();
			String config = null;
			ArrayList<EthernetSettings> etherList = new ArrayList<EthernetSettings>(); 
			String ip = null;
			String port = null;
			ipAddressList = new ArrayList<String>();
			while((config = bufferedReader.readLine()) != null){
			String[] details = config.split(",");
			if(details.length < 2){
				continue;
			}
			// A bad line, such as a non-numeric port "abc" throwing NumberFormatException, is
			// logged and skipped without stopping the read.
			try {
				  ip = details[0];
				  if(ip.isEmpty() || ip == null || !ip.matches("^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}$") || ip.equals("0.0.0.0") || ip.equals("000.000.000.000")||ipAddressList.contains(ip.replaceAll(".0", "."))){
					  continue;
				  }
				  port = details[1];
				  if(port.isEmpty() || port == null || port.length() > 5){
					  continue;
				  }else if((Integer.parseInt(port) > 65535)||(Integer.parseInt(port)<1024)){
						  continue;
					  }
				  EthernetSettings settings = new EthernetSettings(ip, Integer.parseInt(port));
				    etherList.add(settings);
				    
				    ipAddressList.add(ip);
				} catch (Exception e) {
					SmartLabelLog.getInstance().writeLogMessage(30,30,e.getMessage());
				}
			}
			bufferedReader.close();
			// The map is replaced only when at least one line was accepted, with keys 0 to n-1 in
			// file order; otherwise it stays untouched and a message is shown.
			if(etherList.size() >0){
				ScaleConfigDetails.getInstance().getConnectionDetailsMap().clear();
					for(int key=0;key<etherList.size();key++){
						EthernetSettings settings = etherList.get(key);
						ScaleConfigDetails.getInstance().getConnectionDetailsMap().put(key,new ConnectionDetails(0,settings));
					}
			updateEthernetTbl(false);
			}else{
				HandleUIMessge.showMessageFromKey("msg.noscaleConfigInFile", 1);
				return;
			}
		} catch (FileNotFoundException e) {
			SmartLabelLog.getInstance().writeLogMessage(30,30,e.getMessage());
		} catch (IOException e) {
			SmartLabelLog.getInstance().writeLogMessage(30,30,e.getMessage());
		}
		
	}
	
	/**
	 * Appends "." plus the CSV filter's extension when the chosen name lacks ".csv", so "scales"
	 * gets the extension added.
	 */
	private void processSaveAction() {
		String dirCache = ScaleFormatDirectoryCache.getScaleFormatDirCache();
		FileChooser chooser = new FileChooser(dirCache);
		int res = chooser.showSaveDialog(SmartLabelApp.theSmartLabelFrame);
		if (res == JFileChooser.CANCEL_OPTION)
		
			return;
		File fl = chooser.getSelectedFile();
		String fileName = fl.getAbsolutePath();
		if(!fileName.endsWith(".csv")){
			fileName += "." +new CSVFileFilter().ext;
		}
		writeCSVfile(fileName);
		
	}

	private void writeCSVfile(String file) {
		try {
			FileWriter writer = new FileWriter(file);
			BufferedWriter bufferedWriter = new BufferedWriter(writer);
			String info_line = "EthernetScaleList, version 1.0 \n";
			bufferedWriter.write(info_line);
			String header = "IP ADDRESS,PORT \n";
			bufferedWriter.write(header);
			for(int i=0;i<ScaleConfigDetails.getInstance().getConnectionDetailsMap().size();i++){
				EthernetSettings settings = ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(i).ethSettings;
				String config = settings.getIPAddress() + ","
							    +settings.getPort() +"\n";
				bufferedWriter.write(config);			    
			}	
			bufferedWriter.close();
			writer.close();
		} catch (IOException e) {
			SmartLabelLog.getInstance().writeLogMessage(30,30,e.getMessage());
		}
	
	}
	
	   
	   

	/**
	 * Clears the model and refills it with one row per map entry as checkbox, address, port text,
	 * a false flag and an empty status. With isAddRow a blank row with port "2305" is appended.
	 * The column 0 header is reset to DESELECTED, and the view scrolls to the top unless a row was
	 * added.
	 */
	public void updateEthernetTbl(boolean isAddRow) {
		ipAddressList = new ArrayList<String>();
		DefaultTableModel model = BasicScalesEthernetPanel.getInstance().getEthernetTblModel();
		// The model listener is detached while rows are cleared and inserted, so it does not react
		// to each change, and is reattached at the end.
		model.removeTableModelListener(BasicScalesEthernetPanel.getInstance().modelListener);
		model.setRowCount(0);
		table.getColumnModel().getColumn(1).setHeaderValue(LangResource.getString("tblHead.ipaddress"));
		table.getColumnModel().getColumn(2).setHeaderValue(LangResource.getString("tblHead.port"));
		table.getColumnModel().getColumn(4).setHeaderValue(LangResource.getString("tblHead.status")); 
		JTableHeader th = table.getTableHeader();
		int row =0;
		// A gap in the map's keys would make get return null here and the next line would throw.
		for(; row < ScaleConfigDetails.getInstance().getConnectionDetailsMap().size(); row++){
			ConnectionDetails details = ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(row);
			EthernetSettings settings = details.ethSettings;
			Object[] rowData = {false,settings.getIPAddress(),
					""+settings.getPort(),false,"" };
			model.insertRow(row, rowData);
			ipAddressList.add(settings.getIPAddress());
		}
		if(isAddRow){
			row++;
			Object[] rowData = {false,"","2305",false,"" };
			model.insertRow(table.getRowCount(), rowData);
		}
		  	if( model.getRowCount() <= 0 ){
	    		table.getColumnModel().getColumn(0).setHeaderValue(BasicScalesEthernetPanel.CheckBoxStatus.DESELECTED);
	    	}
    		final TableColumn column = table.getColumnModel().getColumn(0);

    		column.setHeaderValue(BasicScalesEthernetPanel.CheckBoxStatus.DESELECTED);

			th.repaint();
			table.repaint();
		
	    model.addTableModelListener(BasicScalesEthernetPanel.getInstance().modelListener);
	    MultipleScaleConfigDlg.isProcessContinue = true;
	    if(!isAddRow){
	    scrollToVisible(table, 0, 1);
	    }
 
	}
    
	
	
	
	
	/**
	 * Replaces the map with the discovered scales off the event thread.
	 */
	public class DiscoverScalesWorker extends SwingWorker{
    	HandleProgressBar progressBar;
    	public DiscoverScalesWorker(HandleProgressBar progressBar){
    		super();
    		this.progressBar = progressBar;
    	}
    	@Override
    	protected Object doInBackground() throws Exception {
    		ArrayList<BasicScalesDiscoveredDAO> discoveredDAOs = DiscoverBasicScale.getInstance().discoverbasicScale();
    		// When nothing is found, a message is shown and the map keeps its old entries.
    		if(discoveredDAOs == null || discoveredDAOs.size() <=0){
    			HandleUIMessge.showMessageFromKey("msg.noBasicScaleConfigInNetwork",0);
    			return null;
    		}
    		ScaleConfigDetails.getInstance().getConnectionDetailsMap().clear();
    		// Every discovered scale gets port 2305, the same default as a newly added row.
    		int port = 2305;
    		for(int i=0;i<discoveredDAOs.size();i++){
    			String ip_address = discoveredDAOs.get(i).getNetworkExploration().getDeviceMap().getIPAddress();
    			ScaleConfigDetails.getInstance().getConnectionDetailsMap().put(i,new ConnectionDetails(0,new EthernetSettings(ip_address,port))); 
    		}
    		return null;
    	}
    	/**
    	 * Runs on the event thread once doInBackground ends, whether or not it threw, so the
    	 * progress dialog is always disposed.
    	 */
    	protected void done() {
			progressBar.dispose();
			super.done();
		};
    	
    }
	
	
	
	/**
	 * Does nothing unless the table sits directly in a JViewport, such as inside a JScrollPane;
	 * otherwise it takes the cell's rectangle, including spacing, and has the table scroll it into
	 * view.
	 */
	public void scrollToVisible(JTable table, int rowIndex, int vColIndex) {
	    if (!(table.getParent() instanceof JViewport)) {
	        return;
	    }
	    JViewport viewport = (JViewport)table.getParent();

	    // This rectangle is relative to the table.
	    Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);
	    viewport.getViewPosition();
	    rect.setLocation(rect.x, rect.y);

	    table.scrollRectToVisible(rect);
	}
}
