/*
 * Table cell editor for IPv4 address cells, using a yellow text field whose text is checked when
 * editing stops. getTableCellEditorComponent records the cell position and the previous value and
 * gathers the addresses of the other rows from ScaleConfigDetails. stopCellEditing rejects
 * malformed, all-zero, out-of-range or duplicate addresses with a warning, and getCellEditorValue
 * returns the accepted address with leading zeros dropped. A rejection clears
 * TableUtills.isProcessContinue and scrolls the table back to the cell, keeping the editor open.
 */
package com.selvetra.smartlabel.utils;

import com.selvetra.smartlabel.communication.ConnectionDetails;
import com.selvetra.smartlabel.communication.ScaleConfigDetails;
import com.selvetra.smartlabel.communication.eth.EthernetSettings;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class IPTextfieldCellEditor extends AbstractCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = 1L;
	JTextField textField;
	JTable table;
	String ip = null;
	int rowIndex;
	int colIndex;
	String old_ip="";
	/**
	 * Checks only the shape, four dot-separated groups of one to three digits; the 0 to 255 range
	 * is left to validIPaddress.
	 */
	public static final String IP_REGEX = "^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}$";
	public ArrayList<String> ipAddressList = new ArrayList<String>();
	public IPTextfieldCellEditor(JTable table)
	{
		super();
		textField = new JTextField();
		this.table = table;
	}

	@Override
	public boolean stopCellEditing()
	{
		ip = textField.getText().trim();
		
		// An emptied field falls back to the value the cell had when editing began, which is then
		// validated like any input.
		if(ip.isEmpty()){
		    ip = old_ip;
		}
		
		if (!ip.matches(IP_REGEX) || ip.equals("0.0.0.0") || ip.equals("000.000.000.000") || !validIPaddress(ip))
		{
			HandleUIMessge.showMessageFromKey("invalidIPvalue", JOptionPane.WARNING_MESSAGE);
			TableUtills.isProcessContinue = false;
			TableUtills.getInstance().scrollToVisible(table,rowIndex,colIndex);
			return false;
		}
		else if (ipAddressList.contains(ip))
		{
		    // The list excludes the row being edited, so keeping a row's own address is not
		    // reported as a duplicate.
		    HandleUIMessge.showMessageFromKey("msg.duplicateIP", JOptionPane.WARNING_MESSAGE);
            TableUtills.isProcessContinue = false;
			TableUtills.getInstance().scrollToVisible(table,rowIndex,colIndex);
			return false;
		}
		return super.stopCellEditing();
	}
	
	private boolean validIPaddress(String ip)
	{
		String ipAdd[] = ip.split("\\.");
		for (int i = 0; i < ipAdd.length; i++)
		{
			try
			{
				if (Integer.parseInt(ipAdd[i]) > 255)
				{
					return false;
				}
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex)
	{
		this.table = table;
		this.rowIndex = rowIndex;
		this.colIndex = vColIndex;
		old_ip = (String) value; 
		textField.setText(old_ip);
		// Rebuilt on every edit; entries are looked up by row number from 0 to size - 1, skipping
		// the edited row.
		ipAddressList = new ArrayList<String>();
		for(int row = 0;row < ScaleConfigDetails.getInstance().getConnectionDetailsMap().size(); row++)
		{
			ConnectionDetails details= (ConnectionDetails) ScaleConfigDetails.getInstance().getConnectionDetailsMap().get(row);
			EthernetSettings settings= details.ethSettings ;
			if(row != rowIndex)
				ipAddressList.add(settings.getIPAddress());
		}
		textField.setBackground(Color.YELLOW);
		return textField;
	}

	@Override
	public Object getCellEditorValue()
	{
	    String ipAdd[] = ip.split("\\.");
        ip=(Integer.parseInt(ipAdd[0])+"."+Integer.parseInt(ipAdd[1])+"."+Integer.parseInt(ipAdd[2])+"."+Integer.parseInt(ipAdd[3]));
		return ip;
	}

}
