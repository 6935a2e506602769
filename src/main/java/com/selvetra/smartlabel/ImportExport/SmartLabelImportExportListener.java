package com.selvetra.smartlabel.ImportExport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

public class SmartLabelImportExportListener implements ActionListener 
{
	private ImportRequestDispatcher importDispatcher = new ImportRequestDispatcher();
	private ExportRequestDispatcher exportDispatcher = new ExportRequestDispatcher();
	
	public SmartLabelImportExportListener()
	{
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		String cmd = e.getActionCommand();
		Object srcItem = e.getSource();
		int mnemonic = -1;
		
		if(srcItem instanceof JMenuItem) 
		{
			JMenuItem menuItem = (JMenuItem)srcItem;
			mnemonic = menuItem.getMnemonic();
		}
		
		if(mnemonic == KeyEvent.VK_I || cmd.toString().equalsIgnoreCase("importFrom"))
		{			
			importDispatcher.processImportCommand();
		}
		
		if(mnemonic == KeyEvent.VK_E || cmd.toString().equalsIgnoreCase("exportTo"))
		{			
			exportDispatcher.processExportCommand();
		}
	}
}
