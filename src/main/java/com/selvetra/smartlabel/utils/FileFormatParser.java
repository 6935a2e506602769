/*
 * Checks a format file before it is opened and, when the check fails, falls back to
 * NewTreeDump.slx under user.dir/sample formats. ChkFrNonBplusFmt sets the static only_bplus to
 * true, parses the file with GenericXMLParser and SmartLabelTreeParser, and returns whatever
 * only_bplus holds afterwards, so anything that clears the flag during parsing decides the result.
 * ChkIsFileValid keeps the path and that result in static fields. It then backs up and resets a
 * failing NewTreeDump.slx, redirects any other failing file to the default file and checks that,
 * or accepts the path. Each returned path is first recorded with SmartLabel.setCurrentDumpFile.
 */
package com.selvetra.smartlabel.utils;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FileOps.GenericXMLParser;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabel;
import com.selvetra.smartlabel.SmartLabelTreeParser;
import com.selvetra.smartlabel.editor.SmartProperties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class FileFormatParser {
	public static boolean only_bplus = true;
	private static String fileToOpen = "";
	private String info = "";

	public String ChkIsFileValid(String fileToOpen_not_static){
		fileToOpen = fileToOpen_not_static;
		only_bplus = ChkFrNonBplusFmt(fileToOpen);
		info = "";
		// Keeps the text after the last separator; with no separator lastIndexOf gives -1 and the
		// whole path is used.
		String fileName = fileToOpen.substring(fileToOpen.lastIndexOf(File.separator)+1);
		if(!only_bplus && fileName.equalsIgnoreCase("NewTreeDump.slx")){
			Date dt = new Date();
			// hh is the 12-hour clock and the pattern has no AM/PM field.
			SimpleDateFormat formatter = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss");
			String backup_path = System.getProperty("user.dir")+File.separatorChar+"sample formats"+File.separatorChar+"NewTreeDump_"+formatter.format(dt)+".slx";
			// The copy must run before crtDfltFile, which overwrites user.dir/sample
			// formats/NewTreeDump.slx with an empty tree. When fileToOpen is that path, swapping
			// the two would back up the empty tree.
			copyFile(fileToOpen, backup_path);
			crtDfltFile();
			
			String backUpFileName = backup_path.substring(backup_path.lastIndexOf(File.separator)+1);
			String folderName = backup_path.substring(0, backup_path.lastIndexOf(File.separator));
			
			info = LangResource.getString("text11") + fileName +
						LangResource.getString("text12") + LangResource.getString("text13") + backUpFileName +
						LangResource.getString("text14") + folderName + LangResource.getString("text15");
			
			HandleUIMessge.showMessage(info,JOptionPane.INFORMATION_MESSAGE);

			Logger.getInstance().log(50, 30, info);
			SmartLabel.setCurrentDumpFile(fileToOpen);
			return fileToOpen;
		}
		else if(!only_bplus && !fileName.equalsIgnoreCase("NewTreeDump.slx")){
			String backup_path = fileToOpen;
			fileToOpen = System.getProperty("user.dir")+File.separatorChar+"sample formats"+File.separatorChar+"NewTreeDump.slx";
			String backUpFileName = backup_path.substring(backup_path.lastIndexOf(File.separator)+1);
			String defaultFileName = fileToOpen.substring(fileToOpen.lastIndexOf(File.separator)+1);
			String folderName = backup_path.substring(0, backup_path.lastIndexOf(File.separator));

			info = LangResource.getString("text21") + backUpFileName +
						LangResource.getString("text22") + LangResource.getString("text23") + folderName +
						LangResource.getString("text24") + LangResource.getString("text25");
			HandleUIMessge.showMessage(info,JOptionPane.INFORMATION_MESSAGE);

			Logger.getInstance().log(50, 30, info);
			
			// The redirected path ends in NewTreeDump.slx, so a repeat failure takes the first
			// branch and a success takes the last. The recursion therefore goes at most one level
			// deeper.
			return ChkIsFileValid(fileToOpen);
		}
		else{
			SmartLabel.setCurrentDumpFile(fileToOpen);
			return fileToOpen;
		}
	}

	public void copyFile(String src, String des){
		InputStream inStream = null;
		OutputStream outStream = null;
		try{
			File afile =new File(src);
			File bfile =new File(des);

			inStream = new FileInputStream(afile);
			// FileOutputStream truncates an existing destination, so the copy replaces it.
			outStream = new FileOutputStream(bfile);

			byte[] buffer = new byte[1024];

			int length;
			//copy the file content in bytes 
			while ((length = inStream.read(buffer)) > 0){
				outStream.write(buffer, 0, length);
			}
			inStream.close();
			outStream.close();

		} catch(IOException e){
			SmartLabelLog.getInstance().write(20, 30, e, "Format graphis file copy ERROR");
		}
	}
	
	/**
	 * Writes, as UTF-8, a tree holding only an empty ROOT_NODE, with its Version taken from
	 * SLX_VERSION. Failures are logged, not thrown, so callers carry on either way.
	 */
	private static void crtDfltFile(){
		String defaultDumpFile = System.getProperty("user.dir")+File.separatorChar+"sample formats"+File.separatorChar+"NewTreeDump.slx";
		File dfltFile = new File(defaultDumpFile);
		try{
			String slx_Version = SmartProperties.getProperty("SLX_VERSION");
			StringBuffer toWrite = new StringBuffer();
			toWrite.append("<SMARTLABEL_FORMAT_TREE Version=\""+slx_Version+"\">\n");   //write Format Tree
				toWrite.append("<ROOT_NODE>\n");   // write Root Node
				toWrite.append("</ROOT_NODE>\n");
			toWrite.append("</SMARTLABEL_FORMAT_TREE>\n");
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dfltFile), "UTF-8"));
			out.write(toWrite.toString());
			out.flush();
			out.close();
		} catch(Exception exp) {
			SmartLabelLog.getInstance().write(20, 30, exp, "SmartLabelApp - chckDfltFileAvailabilty()");
		}
	}
	//check for non B+ files
	public boolean ChkFrNonBplusFmt(String fileToOpen){
		only_bplus = true;
		GenericXMLParser parser;
		try{
			parser = new GenericXMLParser(fileToOpen);
			SmartLabelTreeParser.getFormatTreeRootNodeFromFile(parser);
			return only_bplus;		
		}catch (GenericXMLParser.ParseException e){
			SmartLabelLog.getInstance().write(20, 30, e, "FileFormatParser");
			return only_bplus;
		}
	}
}
