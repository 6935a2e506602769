/*
 * Exports label formats to a markup file and imports such a file back as tree nodes, with bitmaps
 * kept in a sibling .img file. Export clears the shared bmpfilesSet, emits the XML and, if the set
 * is then non-empty, writes its contents to the .img file; import converts an existing .img file
 * before parsing. Both report failures in the UI instead of throwing.
 */
package com.selvetra.smartlabel.FileOps;

import com.selvetra.smartlabel.Impact.Impact2XML;
import com.selvetra.smartlabel.Impact.ImpactXMLParser;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.utils.FormatGraphicsFileHandler;
import com.selvetra.smartlabel.utils.HandleUIMessge;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

public class ImpactFormatFileOps {

	public static Set<String> bmpfilesSet = new HashSet<String>();
	/**
	 * Save the array of LabelFormatBSI objects to the file passed in
	 * 
	 * @param myFileToExport
	 * @param lformatBSIList
	 * @param formatType
	 */
	public static void saveImpactFormatFile(File myFileToExport,
			LabelFormatBSI[] lformatBSIList, int formatType) {

		if (lformatBSIList.length == 0) {
			HandleUIMessge.showMessageFromKey("noformatexport", 0);
			return;
		}

		try {
			bmpfilesSet.clear();
			Writer out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(myFileToExport), "UTF-8"));

			StringBuffer xmlOutput = new StringBuffer();
			xmlOutput
					.append(Impact2XML.emitXMLOutput(lformatBSIList, true,formatType));
			out.write(xmlOutput.toString());
			out.flush();
			out.close();

			if (bmpfilesSet.size() > 0) {
				// Swaps the part after the last '.', e.g. /labels/set.xml gives /labels/set.img;
				// with no dot, substring throws and the failure message is shown.
				String fG_file = myFileToExport.getAbsolutePath().substring(0,
						myFileToExport.getAbsolutePath().lastIndexOf("."))
						+ ".img";
				new FormatGraphicsFileHandler().writeImgFile(fG_file,
						bmpfilesSet);
			}

			bmpfilesSet.clear();
		} catch (Exception e) {
			HandleUIMessge.showMessageFromKey("formatFileWrFail", 0);
		}
	}
	
	
	public static LabelFormatTreeNode[] getImpactFileAsTreeNode(File file_path,int formatType) {

		
		try {
			
			String img_path = file_path.getAbsolutePath().substring(0,
					file_path.getAbsolutePath().lastIndexOf("."))
					+ ".img";
			File img_file = new File(img_path);	
			if (img_file.exists()) {
			    RandomAccessFile rin = new RandomAccessFile(img_file,"r");
				byte[] imgBytes = new byte[(int) rin.length()];
				rin.read(imgBytes, 0, (int) rin.length());
				rin.close();
				// Files of 256 bytes or fewer are read but not converted.
				if (imgBytes.length > 256) {
					new FormatGraphicsFileHandler().imgBytesToBmp(imgBytes);
				}
			}
			// Creates an empty format file if the path does not exist.
			GenericXMLParser parser = new GenericXMLParser(file_path.toString());
			return ImpactXMLParser.getFormatsFromFile(parser,formatType);
		} catch (Exception e) {
			String msg = LangResource.getString("fileOpenFail_1") + " ("
					+ file_path.getName() + ") "
					+ LangResource.getString("fileOpenFail_2")
					+ LangResource.getString("error") + "= ";
			msg += e.getMessage();
			JOptionPane.showMessageDialog(SmartLabelApp.theSmartLabelFrame, msg);
			// Null after any failure, once the dialog has been shown; callers must check for it.
			return null;
		}
	}
}
