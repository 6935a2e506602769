/*
 * Exports label formats to scale files named in a save dialog. Each export method gets a path from
 * getScaleFileToSave, then hands the formats to the writer for the scale type: a
 * LabelFormatFileObject writer for ST, UCFormatFileOps for 5, ImpactFormatFileOps for 6, 10 and
 * 11, and BasicScaleFormatFileOps for basic files. getScaleFileToSave creates missing parent
 * directories, caches the chosen directory and appends the type's extension when it is absent. The
 * static basicFile holds the name suggested for type 9; it is built before the dialog opens and
 * reset afterwards.
 */
package com.selvetra.smartlabel.FileOps;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelConstants;
import com.selvetra.smartlabel.SmartUtils;
import com.selvetra.smartlabel.utils.FileChooser;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

/**
 * Class that supports writing scale files from UI data
 * 
 */
public class ScaleFileWriteOps {
	
	/**
	 * This is the prefix of the suggested basic file name. exportBasicFormatsToFile appends to it
	 * and must reset it after each dialog.
	 */
	public static String basicFile = "LBL" ;

	/**
	 * Exports the label formats to an ST scale file.
	 * 
	 * @param embeddedBSIList
	 *            - Label Format List
	 * @param scaleType
	 *            - the scale type of the file
	 */	
	public static void exportSTFormatsToFile(LabelFormatBSI[] embeddedBSIList , int scaleType) {
		// A null file object ends the export silently, without a dialog or a message.
		LabelFormatFileObject lffObject = SmartUtils.getLabelFormatFileObject(embeddedBSIList , scaleType);
		//Set the version string
		if ( lffObject != null) {
			lffObject.setVersionString(LabelFormatConstants.getScaleVersionString(scaleType));
			String absFilename = getScaleFileToSave(scaleType);
			if (absFilename == null) {
				return;
			}
			if (!saveLabelFormatToFile(lffObject, absFilename)) {
				HandleUIMessge.showMessageFromKey("formatFileWrFail", absFilename, 0);
			}
		}
	}
	
	public static void exportUCFormatsToFile(LabelFormatBSI[] lformatBSIList, int scaleType) {
				
		// A null path means the dialog was cancelled or failed, and nothing is written. Only types
		// 5, 6, 10 and 11 are handled; any other type writes nothing.
		String fileNameEntered = getScaleFileToSave(scaleType);
		if (fileNameEntered != null) {
			File myFileToExport = new File(fileNameEntered);
			switch(scaleType){
			case 5:
				if (UCFormatFileOps.saveUCFormatFile(myFileToExport, lformatBSIList, scaleType)) {
					HandleUIMessge.showMessageFromKey("formatFileWrFail", fileNameEntered, 0);
				}
				break;
	        case 6:
			case 10 :
			case 11 :
				ImpactFormatFileOps.saveImpactFormatFile(myFileToExport, lformatBSIList, scaleType);
				break;
	        }
		}
	}
	
	public static void exportBasicFormatsToFile(LabelFormatBSI[] lformatBSIList, int scaleType) {
				
		if(lformatBSIList != null && lformatBSIList.length >0){
			// The first format's id is padded with zeros up to BASIC_FILE_NAME_LENGTH digits. For
			// example, with a length of 6, id 42 has 2 digits, so 4 zeros are added, giving
			// "LBL000042". An empty or null list gives "LBL00001".
			int id = SmartLabelConstants.BASIC_FILE_NAME_LENGTH - Integer.toString(lformatBSIList[0].getId()).length();
			for(int i=1; i<=id; i++){
				basicFile = basicFile+"0";
			}
			basicFile = basicFile+lformatBSIList[0].getId();	
		}else
			basicFile = basicFile+"00001";	
		String fileNameEntered = getScaleFileToSave(scaleType);
		// The reset comes after the dialog, which reads basicFile as its suggested name. Without
		// it, the next export would append to this name.
		basicFile = "LBL" ;
		if (fileNameEntered != null) {
			File myFileToExport = new File(fileNameEntered);
			BasicScaleFormatFileOps.getInstance().saveBasicFormatFile(myFileToExport, lformatBSIList, scaleType);
		}
	}
	
	/**
	 * Returns true only when the writer finishes without throwing. A null path returns false
	 * before anything is written.
	 */
	private static boolean saveLabelFormatToFile(LabelFormatFileObject lffObject, String absFilename) {
		boolean success = false;
		Logger.getLogger("").log(Level.INFO, "File Save ST:" + absFilename);
		if(absFilename == null)
			return success;
		try {
			LabelFormatFileWriter lfWriter = new LabelFormatFileWriter(lffObject, absFilename);
			lfWriter.write();			
			success = true;
			Logger.getLogger("").log(Level.INFO, "File Save ST:" + absFilename);

		} catch (Throwable thr) {
			thr.printStackTrace();
			Logger.getLogger("").log(Level.INFO, "File Save Error:"	+ absFilename + "  " + thr.toString());
			success = false;
			
		}
		return success;
	}	

	private static String getScaleFileToSave(int formatType) {
		String absFilename = null;
		try {
			com.mt.genx.util.Logger.getInstance().log(5, 30, "Entering getScaleFileToSave");
			FileChooser fChooser = WindowsUtils.setupFileChooserSwing(formatType);			
			
			// Only type 9 pre-fills the name, using the basicFile built by the caller.
			if(formatType == 9)
				fChooser.setSelectedFile(new File(basicFile));
			int res = fChooser.showSaveDialog(SmartLabelApp.theSmartLabelFrame);

			File fl = fChooser.getSelectedFile();
			
			if(fl == null || res == JFileChooser.CANCEL_OPTION)
				return null;			
			
			File parentDir = fl.getParentFile();
			// Missing parent directories are created. If creation fails, or the chosen file has no
			// parent, "dirInvalid" is shown and null is returned.
			if (parentDir != null && !parentDir.exists()) {
				boolean success = parentDir.mkdirs();
				if (success)
					parentDir = parentDir;
				else
					parentDir = null;
			}
			if (parentDir == null) {
				HandleUIMessge.showMessageFromKey("dirInvalid",0);
				return null;
			}
			ScaleFormatDirectoryCache.setScaleFormatDirCache(fl.getParent());
			absFilename = fl.getAbsolutePath();
      
      String extension = LabelFileFilter.getFileExtension(formatType);
      // The type's extension is added when the lowercase path does not already end with it. For
      // example, "labels" becomes "labels." followed by the extension.
      if (!absFilename.toLowerCase().endsWith(extension)) {
        absFilename += ".";
        absFilename += extension;
      }     

		} catch (Throwable thr) {
			thr.printStackTrace();
			return null;  
		}
		return absFilename;
	}
}
