package com.selvetra.smartlabel.uccomm;

import com.mt.genx.remote.Scale;
import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.ImportExport.IScaleImporter;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelRootNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.SmartUtils;
import com.selvetra.smartlabel.uccomm.dobj.GenxConnection;
import com.selvetra.smartlabel.uccomm.dobj.Read;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class UCScaleImport implements IScaleImporter {

	/**
	 * list of label format names to import
	 */
	private ArrayList formatNamesToImport = new ArrayList();
	
	/**
	 * the scale that the user is importing from
	 */
	private Scale importFromScale;
	
	/**
	 * the list of scales that populated in connection combo-box
	 */
	private Scale [] fullImportList;
	/**
	 * UCDatabaseVersionChecker instance to check for the compatibility of label formats data.
	 */
	private UCDatabaseVersionChecker dbChecker;
	
	/**
	 * variable to maintain the type of format i.e., regular formats or EANFormats or GRXFormats etc.,
	 */
	private int format_type; 
	
	/**
	 * flag showing whether the entity import went without errors;
	 * it is reset after the result has been reported.
	 */
	public static boolean entity_Import_Status = true;
	/**
	 * This is to check for the support of EAN-128/UPC formats in a scale
	 */
	public static final int EAN_SUPPORT   = 5;
	
	/**
	 * Variable to maintain the actual version of the set up db for fusion based firmware imports 
	 */
	public static int DB_Version=0;

	/**
	 * formatsToImport holds format names as Strings; fullList is kept only to reopen the option
	 * screen after a failed import.
	 */
	public UCScaleImport(ArrayList formatsToImport, Scale fromScale,  Scale [] fullList,int formatType) {
		super();
		this.formatNamesToImport = formatsToImport;
		this.fullImportList =fullList;
		this.importFromScale = fromScale;
		this.format_type = formatType;
		dbChecker = new UCDatabaseVersionChecker();
	}
	
	public void doImport (com.selvetra.smartlabel.utils.ProgressScreenDgl pScreen) {
		
		boolean succeeded = false;
		int importCount = 0;
		
		try {
			// we need to parse each format as we read it from the scale
			String currentFormat = "";
			ArrayList labels = new ArrayList();
			pScreen.setProgressMaximum(formatNamesToImport.size());
			pScreen.setStatusLabel(LangResource.getString("importFormatFrom") + 
					importFromScale.getAddress().getHostName());
			pScreen.setStatusAreaText(LangResource.getString("importFormatFrom") +
					importFromScale.getAddress().getHostName());
										
			// establish a connection with scale store
			GenxConnection gConn = new GenxConnection (importFromScale.getDataStoreDriver(), importFromScale.getConnectString());
			Read read = new Read (gConn.getConnection());
			/**
			 *Validation to check for the version-compatibility of set up database of scale and db-driver.
			 */
		if(dbChecker.validateSetupDBVersion(gConn)){
			
			pScreen.setStatusLabel(LangResource.getString("setupDBvalid"));
			pScreen.setStatusAreaText("\t"+LangResource.getString("setupDBvalid"));
			// The setup database version is kept in a static field, visible to other code after
			// this import.
			DB_Version=read.readSetupDBVersion();
			for (int i = 0; i<formatNamesToImport.size(); i++) {
				currentFormat = (String) formatNamesToImport.get(i);
				// Every named format is read before any conversion starts, so a read failure stops
				// the whole import through the outer catch.
				labels.add(read.oneLabelFormat(currentFormat));
				pScreen.incrementProgressStatus();
				pScreen.setStatusAreaText(LangResource.getString("impformat") + " - " + currentFormat);
			}
			
			ArrayList fList = new ArrayList();
			for (int i = 0; i < labels.size(); i++) {
				String fName = "unknown";
				try {
					HashMap format = (HashMap) labels.get(i);
					ArrayList fields = (ArrayList) format.get("fields");
					LabelFormatBSI lformatBSI = new LabelFormatBSI();
					if (format.containsKey("format name")) {
						fName = format.get("format name").toString();
					}						
					// names of formats longer than 60 characters are truncated
					 String text = fName.trim();
					 // Names are cut to 60 characters only for EAN_SUPPORT format types; other
					 // types keep their full name.
					 if( text !=null && text.length()>60 && format_type == EAN_SUPPORT ) {
						 text = text.substring(0, 60);
						  fName = ""+text;
					 }
					
					lformatBSI.setFormatname(fName);
					
					try {
					// formats without a size are skipped
					if (!format.containsKey("size")) {
						continue;
					}
					String sizeStr = format.get("size").toString();
					lformatBSI.setLabelLength_idx(Integer.parseInt(sizeStr));
					Integer size = (Integer)format.get("size");
					// Size index 10 or more, except 99, is a custom size, and the length is copied
					// only when the scale sent one.
					if ( size >= 10 && size!= 99 && format.containsKey("label_length") ) { // its a custom size, check for value 
						lformatBSI.setCustomLabelLength((Double)format.get("label_length"));
					}
					} catch (Exception exp ) {
						Logger.getInstance().log(20, 40, 
								"UCScaleCommOps:doImport Exception: " + exp.getMessage());
					}
					
					//get field lists and add to informat
					ArrayList pList;
					lformatBSI.setLabelFieldList(fields); 
					pList = (ArrayList) format.get("pList");
					lformatBSI.setPgmTextList(pList);
					fList.add(lformatBSI);
					
				}
				catch (Exception exp) {
					exp.printStackTrace();
					pScreen.setStatusAreaText("\t" + LangResource.getString("lblConversionFailed") +
							fName);
					Logger.getInstance().log(20, 40, 
							"UCScaleCommOps:doImport: Label Format conversion Failed for - " + fName + ": " + exp.getMessage());									
				
				};
			}
			// fList is never null here, so the tree is always updated and success reported once
			// validation passed, even with zero converted formats.
			if (fList != null) {												
				importLabelFormatsInToTree(fList,format_type);
				succeeded = true;
				importCount  = fList.size();
			}
			
		} else {
			succeeded =false;
			
			pScreen.setStatusLabel(LangResource.getString("dbValidationFailed"));
			pScreen.setStatusAreaText("\t"+LangResource.getString("dbValidationFailed"));
			HandleUIMessge.showMessageFromKey("dbValidationFailed", 0);
			
		}
		} catch (Exception exp) {
			exp.printStackTrace();
			pScreen.setStatusAreaText(exp.getMessage());		
			Logger.getInstance().log(20, 40, 
					"UCScaleCommOps:doImport: " + exp.getMessage());
		}
		
		// all done
		String msg;
		if (succeeded) {
			// The entity status flag is reset after the message is built, so a later import starts
			// from a clean state.
			if (!entity_Import_Status) {
				msg = Integer.toString(importCount )+ " " +
				LangResource.getString("importStatus_1") + " " +  
				LangResource.getString("expStatus_2") + " " +
				System.getProperty("user.dir") + File.separatorChar + "log" +
				File.separatorChar + "Error.log";
				entity_Import_Status = true;
			} else {
				msg = Integer.toString(importCount )+ " " + LangResource.getString("lblformatImpSuccess");
			}
			pScreen.setStatusLabel(msg);
			pScreen.setStatusAreaText("\t" + msg);	
			JOptionPane.showMessageDialog(pScreen, msg, LangResource.getString("smartLabel"), JOptionPane.INFORMATION_MESSAGE);
		}
		else {
			msg = LangResource.getString("errorImpLblformat");
			pScreen.setStatusLabel(msg);
			pScreen.setStatusAreaText("\t" + msg);	
			HandleUIMessge.showMessageFromKey("errorImpLblformat", 0);
		}
		if (!succeeded) {
			pScreen.setDefaultCloseOperation(ProgressScreenDgl.DISPOSE_ON_CLOSE);
			// on failure, the back button takes the user to the import option screen to import again
		pScreen.setupBackButton(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae){
				UCCWImportOptionScreen optScreen = new UCCWImportOptionScreen(importFromScale, fullImportList,format_type);
				optScreen.setVisible(true);
		
			}
		});
		}
		else { pScreen.setVisible(false); pScreen.dispose(); }
	}
	
	private static void importLabelFormatsInToTree(ArrayList pList, int format_type) {
		
		SmartLabelApp.currentTree.getCurrentlySelectedTree();
		DefaultMutableTreeNode lpc =SmartLabelTree.getPreviousSelectedComponent();
		boolean insertFolder = false;
		// When the root node was selected last, the formats go into a new folder named by the
		// current time stamp; otherwise they are appended to the selected node.
		if (lpc instanceof SmartLabelRootNode) { //insert in to a new folder
			insertFolder = true;
		}
		
		SmartLabelCategoryNode folderNode = null;
		if (insertFolder) {
			//insert into the newly created folder
			String fName = SmartUtils.getTimeStamp(); //creates a folder with the current date as the name
			folderNode = 
				SmartUtils.getCategoryNodeFromFormats(pList, fName,format_type);
			SmartUtils.insertNodeIntoTree(folderNode);
		} else {
			SmartUtils.appendFormatsToNode(pList, lpc,format_type);
		}
	}
}
