/*
 * A Swing file chooser that, before approving, appends the active filter's extension to the chosen
 * path unless the path already ends with it. In save dialogs, when the resulting file exists, it
 * asks whether to overwrite. Yes approves, No or closing the prompt keeps the chooser open, and
 * Cancel dismisses it without approving. The ext1 and ext2 fields are updated as a side effect of
 * approval.
 */
package com.selvetra.smartlabel.utils;

import com.selvetra.smartlabel.FileOps.LabelFileFilter;
import com.selvetra.smartlabel.FileOps.SLFileFilter;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.editor.GraphicFileFilter;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

public class FileChooser extends JFileChooser
{
	private static final long serialVersionUID = 1L;
	/**
	 * Each approval overwrites these with the extensions it checked; ext2 changes only in format
	 * type 3.
	 */
	public String ext1="", ext2=".lab";
	
	public FileChooser()
	{
		super();
	}
	
	public FileChooser(String directory)
	{
		super(directory);
	}
	
	public FileChooser(File file)
	{
		super(file);
	}
	
	public FileChooser(FileSystemView fileSystemView)
	{
		super(fileSystemView);
	}
	
	public FileChooser(File dirToLock, FileSystemView fileSystemView)
	{
		super(dirToLock, fileSystemView);
	}

	@Override
	public void approveSelection()
	{
		File f  = getSelectedFile();
		
		String path = f.getAbsolutePath();
		
		// At most one of these is set, by the current filter's class; any other filter leaves the
		// path unchanged.
		GraphicFileFilter gifFilter = null;
		LabelFileFilter lblFilter = null;
		SLFileFilter slFilter = null;
		
		if(getFileFilter() instanceof GraphicFileFilter)
		{
			gifFilter = (GraphicFileFilter)getFileFilter();
		}
		else if(getFileFilter() instanceof LabelFileFilter)
		{
			 lblFilter = (LabelFileFilter)getFileFilter();
		}
		else if(getFileFilter() instanceof SLFileFilter)
		{
			 slFilter = (SLFileFilter)getFileFilter();
		}
		
		
		
		if(slFilter!=null)
		{	
			ext1="."+slFilter.getExt();
			
			if(!path.endsWith(ext1))
		    	 path+=ext1;
		}
		else if(lblFilter!=null)
		{
			ext1="."+lblFilter.getExtension();
			switch(SmartLabelApp.currentFormatType)
			{
				// Format type 3 accepts either extension, so a path ending in ext2 is kept as is,
				// while a bare name "a" becomes "a" plus ext1.
				case 3:
					ext2="."+lblFilter.getExtension2();
					if(!path.endsWith(ext1) && !path.endsWith(ext2))
					{
					    path += ext1;
					}
					break;
				default:
					if(!path.endsWith(ext1))
					{
					    path += ext1;
					}
					break;
			}
		}
		
		// The selection is replaced here, so getSelectedFile returns the extended path even if
		// approval is then withheld.
		f = new File(path);
		setSelectedFile(f);
		
		if(f.exists() && getDialogType() == SAVE_DIALOG)
		{
			int result =  HandleUIMessge.getConfirmationDialog(LangResource.getString("fileExist"),LangResource.getString("smartLabel"), JOptionPane.YES_NO_CANCEL_OPTION);

			switch (result)
			{
				case JOptionPane.YES_OPTION:
			    	super.approveSelection();
			    	return;
				// Returning without calling super.approveSelection leaves the chooser open to pick
				// another name.
				case JOptionPane.NO_OPTION:
			       	return;
				case JOptionPane.CLOSED_OPTION:
			       	return;
				case JOptionPane.CANCEL_OPTION:
			       	cancelSelection();
			       	return;
			}
		}
		
		// Reached for files that do not yet exist, for non-save dialogs, and for any prompt result
		// not listed above.
		super.approveSelection();
	
	}
}
