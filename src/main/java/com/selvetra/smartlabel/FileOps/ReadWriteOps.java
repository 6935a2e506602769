/*
 * Loads and saves the label-format trees shown in the application's two tree views, and asks the
 * user which file to open or save. Open and save dialogs return an absolute path and record it as
 * the current dump file, which later dialogs start from. Files whose names end in ".sl" are read
 * as a Java-serialized tree model after patching its bytes and resetting every format's type.
 * Other files are parsed as XML. Loading rotates three numbered backups first, and any load
 * failure installs an empty tree in place of the broken one.
 */
package com.selvetra.smartlabel.FileOps;

import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabel;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelRootNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.SmartLabelTreeModel;
import com.selvetra.smartlabel.SmartLabelTreeParser;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.utils.FileChooser;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ReadWriteOps
{
	/**
	 * Returns the absolute path of an existing file the user picked, or null on cancel, on a
	 * missing file or on any error.
	 */
	public static String getSLFileToOpen()
	{
		String absFilename = null;
		try {
			FileChooser fChooser = new FileChooser(SmartLabel.getCurrentDumpFile());
			// Index 0 is the first filter the chooser offers, so only the SL filter stays
			// choosable.
			fChooser.removeChoosableFileFilter(fChooser.getChoosableFileFilters()[0]); // remove the default All filter

            SLFileFilter filter_sl = new SLFileFilter();
			fChooser.addChoosableFileFilter(filter_sl);

			int res = fChooser.showOpenDialog(SmartLabelApp.theSmartLabelFrame);
			File fl = fChooser.getSelectedFile();
			if (fl == null || res == JFileChooser.CANCEL_OPTION)
				return null;

			if (!fl.exists()) {
				HandleUIMessge.showMessageFromKey("noFileExist", JOptionPane.OK_OPTION);
				return null;
			}
			absFilename = fl.getAbsolutePath();
			SmartLabel.setCurrentDumpFile(absFilename);
		}
		catch (Throwable thr)
		{
			thr.printStackTrace ();
			return null;
		}
		Logger.getLogger("").log(Level.INFO, "File Opened St:" + absFilename);

		return absFilename;
	} // getSLFileToOpen

	/**
	 * Returns a path with the filter's extension, or null on cancel, bad directory or error; the
	 * file itself is not created here.
	 */
	public static String getSLFileToSave()
	{
		try {
			FileChooser fChooser = new FileChooser(SmartLabel.getCurrentDumpFile());

			SLFileFilter filter = new SLFileFilter();
			fChooser.addChoosableFileFilter(filter);

			int res = fChooser.showSaveDialog(SmartLabelApp.theSmartLabelFrame);
			File fl = fChooser.getSelectedFile();
			if (fl == null || res == JFileChooser.CANCEL_OPTION)
				return null;

			File parentDir = fl.getParentFile();
			// Missing parent directories are created; if creation fails, parentDir becomes null
			// and the user is told the directory is invalid.
			if (parentDir != null && !parentDir.exists()) {
				parentDir = parentDir.mkdirs() ? parentDir : null;
			}
			if (parentDir == null) {
				HandleUIMessge.showMessageFromKey("dirInvalid", JOptionPane.OK_OPTION);
				return null;
			}

			// Unlike the open dialog, this records the parent directory, not the file path, as the
			// current dump file.
			SmartLabel.setCurrentDumpFile(fl.getParent());
			String absFilename = fl.getAbsolutePath();
			// The check compares against the extension without its dot; a chosen name "labels"
			// becomes "labels" plus "." plus the extension.
			if (!absFilename.endsWith(filter.ext)) {
				absFilename += ".";
				absFilename += filter.ext;
			}
			return absFilename;
		}
		catch (Throwable thr)
		{
			thr.printStackTrace ();
			return null;
		}

	} // end getSLFileToSave

	// Save using the XML format
	public static int saveCustomFormatsTree(String fileName, boolean confirm) 
	{
		// Once past the confirmation the result stays OK_OPTION, whether the write succeeds or
		// fails and is reported.
		int result = JOptionPane.OK_OPTION;
		if (confirm) {
			String confirmText = LangResource.getString("saveFile")+" "+fileName+"'?";

			int res = HandleUIMessge.getConfirmationDialog(confirmText, LangResource.getString("smartLabel"), JFileChooser.APPROVE_OPTION);
			if (res != JOptionPane.OK_OPTION)
				return res;
		}

		try {
			File outFile = new File(fileName);
			SmartLabelTreeModel smartLabelTreeModel = (SmartLabelTreeModel) SmartLabelTree
					.getCustomFormatsTree().getModel();
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(outFile), "UTF-8"));
			smartLabelTreeModel.toXML(out);
			out.flush();
			out.close();
			// The edited flag and current dump file change only after the XML has been written and
			// the stream closed.
			GlobalValues.isLabelEdited = false;
			SmartLabel.setCurrentDumpFile(fileName);
		} catch (Exception exp) {
			SmartLabelLog.getInstance().write(20, 30, exp,"ReadWriteOps - savecustomFormatTree()");
			String confirmText = LangResource.getString("formatFileWrFail")+": "+fileName;
			JOptionPane.showMessageDialog(SmartLabelApp.theSmartLabelFrame,
					confirmText);
		}
		return result;

	} // end saveCustomFormatsTree
	
	public static void constructCustomFormatsTreeFromFile (String fileName)
	{ 
		String invalidFile = LangResource.getString ("invalidFileFormat") + ": " + fileName + "\n"; 

		@SuppressWarnings("unused")
        String noFileMsg = LangResource.getString ("fileNotfound") + ": " + fileName + "\n";
		boolean useOldFormat = false;
		// Only names ending in ".sl" take the serialized path; every other name is treated as XML.
		if (fileName.endsWith(".sl")) { // this file is in old format
			createBackupFile(fileName);
			useOldFormat = true;
		}
        try
        {
			if (useOldFormat) { // read the serialized tree model
				System.currentTimeMillis();
				byte[] allBytes = readBytesFromFile(fileName);
				// The byte patch must happen before ObjectInputStream reads the stream header, so
				// it works on the whole file held in memory.
				replaceBytes(allBytes);
				ObjectInputStream obj_is = new ObjectInputStream (new ByteArrayInputStream(allBytes));
				// Only the classes a tree model is made of are read; the file may come from anyone.
				obj_is.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
						"com.selvetra.smartlabel.**;java.lang.*;java.util.*;java.awt.*;javax.swing.tree.*;javax.swing.event.*;!*"));
				// Filter patterns are matched in order and the first match wins, so the closing
				// "!*" rejects any class the earlier patterns did not allow.
				SmartLabelTreeModel sltm = (SmartLabelTreeModel)obj_is.readObject ();
				
				fixAllFormatTypes ((SmartLabelRootNode)sltm.getRoot()); // Set all format types to type 5
				
				SmartLabelTree tree_ref = SmartLabelTree.getCustomFormatsTree ();
				// Clearing the model first makes the tree drop its state for the old model before
				// the new one is attached.
				tree_ref.setModel (null);
				tree_ref.setModel (sltm);
				
				cloneTreeModel (sltm);
				
				tree_ref.validate ();
				tree_ref.repaint ();
			} // if old approach
			else { // parse the XML file
				File fin = new File(fileName);
				// A missing XML file is replaced by the DEFAULT_FILE property, or "sample
				// formats/NewTreeDump.slx", resolved against the working directory.
				if (!fin.exists() ) {
					String defaultDumpFile = "sample formats" +
					File.separatorChar+"NewTreeDump.slx";
					fileName = SmartProperties.getProperty("DEFAULT_FILE",defaultDumpFile);
					fileName = System.getProperty("user.dir") + File.separatorChar + fileName;
					SmartLabel.setCurrentDumpFile(fileName);
				}
				/* backup file 001 is created before the current one is overwritten when the new one is saved*/
				createBackupFile (fileName);
				GenericXMLParser parser = new GenericXMLParser (fileName);
				SmartLabelTree tree_ref = SmartLabelTree.getCustomFormatsTree (); 
				tree_ref.setModel (null);
				SmartLabelTreeModel slNewModel = SmartLabelTreeParser.getFormatTreeRootNodeFromFile (parser);
				tree_ref.setModel (slNewModel);
				
				tree_ref.validate ();
				tree_ref.repaint ();
				SmartLabel.setCurrentDumpFile( fileName);
				// The parser's duplicate flag and list are static, so they are reset after the
				// warning to keep the next load from repeating it.
				if (SmartLabelTreeParser.duplicate_found) { // send a message to user
					HandleUIMessge.showMessageFromKey("impctRedundtNmWarning", SmartLabelTreeParser.duplicate_fomats, 2);
					SmartLabelTreeParser.duplicate_found = false;
					SmartLabelTreeParser.duplicate_fomats = "";
				}
			}
		} catch (FileNotFoundException cnf)
        {
			HandleUIMessge.showMessage (invalidFile, 0);
			SmartLabelLog.getInstance ().write (20, 30, cnf, ""); 
			// Any failure leaves the custom tree showing a fresh empty "CUSTOM_TREE" model instead
			// of a half-loaded one.
			SmartLabelTree.getCustomFormatsTree ().setModel (SmartLabelTreeModel.getNewSmartLabelTreeModel ("CUSTOM_TREE"));
			cloneTreeModel (SmartLabelTreeModel.getNewSmartLabelTreeModel ("CUSTOM_TREE"));
		} catch (Exception exp)
        {
			HandleUIMessge.showMessage (invalidFile, 0);
			SmartLabelLog.getInstance ().write (20, 30, exp, ""); 
			SmartLabelTree.getCustomFormatsTree ().setModel (SmartLabelTreeModel.getNewSmartLabelTreeModel ("CUSTOM_TREE"));
			cloneTreeModel (SmartLabelTreeModel.getNewSmartLabelTreeModel ("CUSTOM_TREE"));
		}
	}
	
	/**
	 * Stores the given model itself, not a copy, in GlobalValues.slCloneModel; the default-tree
	 * load and the serialized custom load both write here, so the last call wins.
	 */
	private static void cloneTreeModel (SmartLabelTreeModel slNewModel)
	{
		GlobalValues.slCloneModel = slNewModel; 
	}
	
	/**
	 * Parses an XML file into the default-formats tree; on any error it shows the file as invalid
	 * and installs an empty "DEFAULT_TREE" model.
	 */
	public static void constructDefaultFormatsTreeFromFile (String fileName)
	{
		try
	        {
			GenericXMLParser parser = new GenericXMLParser(fileName);
				SmartLabelTreeModel slNewModel = SmartLabelTreeParser.getFormatTreeRootNodeFromFile(parser);
				SmartLabelTree tree_ref = SmartLabelTree.getDefaultFormatsTree (); 
				tree_ref.setModel (null);
				tree_ref.setModel (slNewModel);
			
			cloneTreeModel (slNewModel);
			tree_ref.validate ();
			tree_ref.repaint ();
		} catch (Exception exp)
	        {
			SmartLabelLog.getInstance ().write (20, 30, exp, "constructDefaultFormatsTreeFromFile*:");
			String confirmText = LangResource.getString("invalidFileFormat")+": "+fileName;	
			HandleUIMessge.showMessage (confirmText, 0);
			SmartLabelTree.getDefaultFormatsTree ().setModel (SmartLabelTreeModel.getNewSmartLabelTreeModel ("DEFAULT_TREE"));
			cloneTreeModel (SmartLabelTreeModel.getNewSmartLabelTreeModel ("DEFAULT_TREE"));
		}
	}
	
	// Rotates the backups 001 -> 002 -> 003 and copies the current file to 001
	private static void createBackupFile(String fileName) 
	{
		// Suffixes are appended with no separator; for "a.slx" the backups are "a.slx001",
		// "a.slx002" and "a.slx003", and the oldest is deleted first so the renames have free
		// targets.
		String backFile001 = fileName + "001";
		String backFile002 = fileName + "002";
		String backFile003 = fileName + "003";
		File backup001 = new File(backFile001);
		File backup002 = new File(backFile002);
		File backup003 = new File(backFile003);
		if (backup003.exists()) {
			backup003.delete();
		}
		if (backup002.exists()) {
			backup002.renameTo(backup003);
		}
		if (backup001.exists()) {
			backup001.renameTo(backup002);
		}
		File currentFile = new File(fileName);
		// The copy into 001 runs after the rotation, so if the current file cannot be read, its
		// exception is printed and 001 is left absent.
		backup001 = new File(backFile001);
		try {
			FileInputStream in = new FileInputStream(currentFile);
			FileOutputStream out = new FileOutputStream(backup001);
			int c;

			// Copies one byte per call until read returns -1 at end of file.
			while ((c = in.read()) != -1)
				out.write(c);

			in.close();
			out.close();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Reads the whole file into one array, growing it on each chunk; a 2500-byte file is read as
	 * 1000, 1000 and 500 bytes, then read returns -1 and the array holds 2500 bytes.
	 */
	private static byte[] readBytesFromFile(String fileName)
			throws FileNotFoundException, IOException {
		FileInputStream f_is = new FileInputStream (new File (fileName));
		DataInputStream data_in = new DataInputStream(f_is);
		int numBytes = 0;
		int numRead = 0;
		byte [] allBytes = new byte[0];
		do {
			byte [] bytes = new byte[1000]; // to read a max of 1000 bytes at a time
			numRead = data_in.read(bytes);
			// A read that returns 0 or -1 ends the loop, and the loop condition repeats this test.
			if (numRead > 0) {
				numBytes += numRead;
				byte [] newAllBytes = new byte[numBytes];
				// The old contents are copied first, then the new chunk is placed after them at
				// offset origSize.
				for (int idx = 0; idx < allBytes.length; idx++) {
					newAllBytes[idx] = allBytes[idx];
				}
				int origSize = allBytes.length;
				for (int idx = 0; idx < numRead; idx++) {
					newAllBytes[idx+origSize] = bytes[idx];
				}
				allBytes = newAllBytes;
				
			}
		}
		while (numRead > 0);
		data_in.close();
		f_is.close();
		return allBytes;
	}

	/**
	 * Replaces, in place, every occurrence of the old serialVersionUID bytes of the
	 * serialized tree model with the current serialVersionUID bytes.
	 */
	private static void replaceBytes(byte[] bytes) 
	{
		byte [] oldSerialID = new byte [] {-37,-96,24,52,-103,-61,8,42};
		byte [] newSerialID = new byte [] {-89,-66,-111,38,26,-59,-27,-39};
		for (int idx = 0; idx < bytes.length; idx++) {
			boolean found = true;
			// Only positions that start with the first pattern byte are checked in full.
			if (bytes[idx] == oldSerialID[0]) { // for faster processing
				for (int idx2 = 0; idx2 < oldSerialID.length; idx2++) {
					// A match that would run past the end of the array is rejected, so a partial
					// pattern at the tail is left as it is.
					if (idx+idx2 >= bytes.length || bytes[idx+idx2] != oldSerialID[idx2]) {
						found = false;
						break;
					}
				}
				if (found) {
					// Both patterns are eight bytes long, so the array keeps its length and later
					// offsets do not shift.
					for (int idx2 = 0; idx2 < newSerialID.length; idx2++) {
						bytes[idx+idx2] = newSerialID[idx2];
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
    private static void fixAllFormatTypes(SmartLabelRootNode rootNode) 
	{
		for (int childIdx = 0; childIdx < rootNode.getChildCount(); childIdx++) {
			Object child = rootNode.getChildAt(childIdx);
			if (child instanceof SmartLabelCategoryNode)
				fixAllFormatTypesInCategory((SmartLabelCategoryNode) child);
			else if (child instanceof LabelFormatTreeNode)
				fixFormatTypeInNode((LabelFormatTreeNode) child);
		}
	}

	@SuppressWarnings("unchecked")
    private static void fixAllFormatTypesInCategory (SmartLabelCategoryNode node)
	{
		for (int childIdx = 0; childIdx < node.getChildCount (); childIdx ++)
		{
			Object child = node.getChildAt (childIdx);
			if (child instanceof SmartLabelCategoryNode)
				fixAllFormatTypesInCategory ((SmartLabelCategoryNode)child);
			else if (child instanceof LabelFormatTreeNode)
				fixFormatTypeInNode ((LabelFormatTreeNode)child);
		}
	}

	/**
	 * Overwrites the node's format type with 5, replacing whatever value was stored in the file.
	 */
	private static void fixFormatTypeInNode(LabelFormatTreeNode node) 
	{
		LabelFormatBSI lfBSI = node.getLformatBSI();
		lfBSI.setFormatType(5); 
	}
	

}
