/*
 * Imports scale format files picked in an open dialog into the label format tree. Each public
 * import method gets absolute paths from getScaleFileToImport, which returns null on cancel or
 * error, and then starts a LoadFileData worker and shows the progress dialog. The worker
 * dispatches on the format type: 3 reads ST files into category nodes, 5, 6, 9, 10 and 11 hand
 * each file to the matching reader and add its nodes under a root chosen in the current tree, and
 * 99 parses an XML tree file and moves its top-level nodes there. Duplicate format names are
 * gathered in static fields, reported once per file and then cleared. The tree selection listener
 * is detached while nodes are inserted and re-attached afterwards, and the directory of each
 * picked file is remembered through ScaleFormatDirectoryCache.
 */
package com.selvetra.smartlabel.FileOps;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelFrontPanel;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.SmartLabelTreeModel;
import com.selvetra.smartlabel.SmartLabelTreeParser;
import com.selvetra.smartlabel.SmartUtils;
import com.selvetra.smartlabel.utils.FileChooser;
import com.selvetra.smartlabel.utils.FileFormatParser;
import com.selvetra.smartlabel.utils.HandleProgressBar;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;
import com.selvetra.smartlabel.utils.SmartLabelLog;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Class that supports reading scale files into UI dispaly
 * 
 */
public class ScaleFileReadOps {
	
	/**
	 * Runs one import from a worker thread; the progress dialog is shown by the caller after
	 * execute and closed in done(), whether the import succeeded or not.
	 */
	class LoadFileData extends SwingWorker<Void, Void> {
		String absFilename[]  = null;
		int formatType ;
		ProgressScreenDgl pScreen ;
		HandleProgressBar handelPB;

		/**
		 * handelPB must not be null: its pScreen is the dialog that is made visible after execute,
		 * and done() disposes of handelPB.
		 */
		public LoadFileData (String[] absFilename , int formatType ,HandleProgressBar handelPB) {
			this.absFilename =absFilename;
			this.formatType = formatType;
			this.pScreen    = handelPB.pScreen;
			this.handelPB = handelPB;
		}

		@Override
		protected Void doInBackground() throws Exception {
			// The import selects nodes and fills the tree, the editor and the panes, which only the
			// event thread may touch, so it runs there (in the progress dialog's event loop).
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Any type other than 3, 5, 6, 9, 10, 11 or 99 imports nothing, and the dialog
					// still closes in done().
					if(formatType == 3) {
						refreshUIWithSTFile(absFilename);
					}else if(formatType == 5) {
						refreshUIWithCWFile(absFilename, formatType);
					}else if(formatType == 6 || formatType == 10 || formatType == 11) {
						refreshUIWithCWFile(absFilename, formatType);
					}else if(formatType == 9) {
						refreshUIWithCWFile(absFilename, formatType);
					} else if(formatType == 99) {
						refreshUIWithSLXFile(absFilename, formatType);
					}
				}
			});
			return null;
		}
		@Override
		public void done(){
			handelPB.dispose();
		}	
	}	
	
	public static HandleUIMessge handelUIMessge = new HandleUIMessge();

	/**
	 * Whatever scaleType is, the files are always imported as type 3 (ST). scaleType only sets up
	 * the dialog's filter.
	 */
	public static void importSTFileToUI(int scaleType, HandleProgressBar handelPB) {
		String absFilename[] = getScaleFileToImport(scaleType);
		if (absFilename == null) {
			return;
		}
		refreshUIWithFile(absFilename,3, handelPB);
	}
	
	/**
	 * The format type is used both to set up the dialog and to choose the reader in the worker.
	 * The Impact and Basic variants below do exactly the same.
	 */
	public static void importUCFileInToUI(int formatType  , HandleProgressBar handelPB) {
		String absFilename[] = getScaleFileToImport(formatType);
		if (absFilename == null) {
			return;
		}
		refreshUIWithFile(absFilename,formatType , handelPB);
	}	
	
	public static void importImpactFileInToUI(int formatType , HandleProgressBar handelPB) {
		String absFilename[] = getScaleFileToImport(formatType);
		if (absFilename == null) {
			return;
		}
		refreshUIWithFile(absFilename,formatType , handelPB);
	}
	
	public static void importBasicFileInToUI(int formatType , HandleProgressBar handelPB) {
		String absFilename[] = getScaleFileToImport(formatType);
		if (absFilename == null) {
			return;
		}
		refreshUIWithFile(absFilename,formatType , handelPB);
	}
	
	/**
	 * These are used only by the SLX import. The other imports use the same-named static fields on
	 * LabelFormatTreeNode.
	 */
	public static boolean duplicate_found = false;
	public static String duplicate_fomats = "";
	/**
	 * Each file is parsed and inserted as its own category node. A version that maps to scale type
	 * 0 shows a message and returns, so files already inserted stay in the tree and the rest are
	 * skipped. Any throwable is logged and also ends the loop.
	 */
	private static void refreshUIWithSTFile(String[] absFilename) {
		try {
			for (int i = 0; i < absFilename.length; i++) {
				/*
				 * Read and parse the file into objects
				 */
				LabelFormatFileReader lfReader = new LabelFormatFileReader(absFilename[i]);
				lfReader.parse();
				//Get the object representing the entire file
				LabelFormatFileObject lffObject = lfReader.getLabelFormatFileObject();
				int scaleVersion = LabelFormatConstants.getScaleTypeFromScaleVersion(lffObject.getVersionString());
				if(scaleVersion == 0) {
					HandleUIMessge.showMessageFromKey("SLsuppIOnlyFL02LB",0);
					return;
				}
				SmartLabelCategoryNode node = SmartUtils.getEmbeddedFormatsAsDirectory(lffObject, (new File(absFilename[i])).getName());
				SmartUtils.insertNodeIntoTree(node);
			}
		} catch (Throwable thr) {
			Logger.getLogger("").log(Level.INFO, "File Opened Error:"
					+ absFilename + "  " + thr.toString());
			thr.printStackTrace();
		}
	}
	
	/**
	 * For each file, the selected tree supplies the parent root node. It is given the file name
	 * without its extension and the prompt text, and a null result stops the import. A null
	 * current tree shows the prompt and stops the loop.
	 */
	private static void refreshUIWithCWFile(String[] absFilename , int formatType) {

		SmartLabelFrontPanel theFrontPanel = SmartLabelApp.slFrontPanel;
		SmartLabelTree currentTree = SmartLabelApp.currentTree.getCurrentlySelectedTree();
		SmartLabelCategoryNode parent ;
		// The selection listener is detached while nodes are inserted and re-attached at the end,
		// even after an exception or when the loop stops early.
		theFrontPanel.removeCustomTreeSelectionListener();
		try {
			for (int i = 0; i < absFilename.length; i++) {
				String fileName = (new File(absFilename[i])).getName();
				String msg=LangResource.getString("selectImportFolder");
				if(currentTree==null){
					HandleUIMessge.showMessage(msg, 2);					
					break;
				}
				parent = currentTree.getSelectedRootNodeOrDefault(removeFileExtension(fileName),msg);
				if(parent==null){
					break;
				}
				
				LabelFormatTreeNode [] lformatNode = null;
				switch(formatType){
				case 5:
					lformatNode = UCFormatFileOps.getUCFileAsTreeNode(new File(absFilename[i]));
					break;
				case 6:
				case 10:
				case 11:
					lformatNode = ImpactFormatFileOps.getImpactFileAsTreeNode(new File(absFilename[i]),formatType);
					break;
				case 9:
					lformatNode = BasicScaleFormatFileOps.getInstance().getBasicFileAsTreeNode(new File(absFilename[i]) , formatType);
					break;
				}
				
				if(lformatNode != null) {
					for(int j = 0; j < lformatNode.length; j++){						
						// Types 6, 10 and 11 pass false as the last argument and every other type
						// passes true.
						if(formatType == 6 || formatType == 10 || formatType == 11){
							LabelFormatTreeNode.createAndAddFormatNodeToCustomTree(lformatNode[j].getLformatBSI() , parent , false);
						}else {
							LabelFormatTreeNode.createAndAddFormatNodeToCustomTree(lformatNode[j].getLformatBSI() , parent , true);
						}
					}
					// The duplicate report is shown and reset per file, so the next file starts
					// with an empty list of names.
					if(LabelFormatTreeNode.duplicate_found){
						HandleUIMessge.showMessageFromKey("impctRedundtNmWarning" ,LabelFormatTreeNode.duplicate_fomats,
								2);
						LabelFormatTreeNode.duplicate_found =false;
						LabelFormatTreeNode.duplicate_fomats ="";
					}
				} else {
					// A null result from the reader counts as a failed import of this file only.
					// The loop goes on with the next file.
					HandleUIMessge.showMessage(LangResource.getString("importFailed_1")
							+ absFilename[i] + " " + LangResource.getString("importFailed_2"),2);
				}
				
			}			 			
		} catch (Exception exp) {
			// An exception stops the remaining files, but the listener is still re-attached below.
			SmartLabelLog.getInstance().write(20, 30, exp, "ScaleFileReadOps:refreshUIWithCWFile");
		}
		theFrontPanel.addCustomTreeSelectionListener();
	}
	FileFormatParser fSParser;
	/**
	 * Instance method reached from the worker for type 99. When the license location is "CHF",
	 * each file is first checked by ChkFrNonBplusFmt. If it returns false, the file is skipped
	 * with a message and a log entry. Otherwise the file is parsed into a tree model whose
	 * top-level format nodes and category nodes are moved under the chosen parent.
	 */
	private void refreshUIWithSLXFile(String[] absFilename , int formatType) {

		SmartLabelFrontPanel theFrontPanel = SmartLabelApp.slFrontPanel;
		SmartLabelTree currentTree = SmartLabelApp.currentTree.getCurrentlySelectedTree();
		SmartLabelCategoryNode parent ;
		theFrontPanel.removeCustomTreeSelectionListener();
		boolean only_bplus=true;
		fSParser = new FileFormatParser();
		try {
			for (int i = 0; i < absFilename.length; i++) {
				only_bplus=true;
				String info = "";	
				if(SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF")){
					if(!(only_bplus=fSParser.ChkFrNonBplusFmt(absFilename[i]))){
						info = LangResource.getString("text1")+absFilename[i]+LangResource.getString("text2")+LangResource.getString("text3");
						HandleUIMessge.showMessage(info,1);
						com.mt.genx.util.Logger.getInstance().log(50,
								30,info);
						continue;
					}
				}

				String fileName = (new File(absFilename[i])).getName();
				String msg=LangResource.getString("selectImportFolder");
				if(currentTree==null){
					HandleUIMessge.showMessage(msg, 2);					
					// The listener is re-attached here because this return skips the re-attach at
					// the end of the method.
					theFrontPanel.addCustomTreeSelectionListener();
					return;
				}
				parent = currentTree.getSelectedRootNodeOrDefault(removeFileExtension(fileName),msg);
				if(parent==null){
					break;
				}
				
				LabelFormatTreeNode [] lformatNode = null;
				GenericXMLParser parser = new GenericXMLParser(absFilename[i]);
				SmartLabelTreeModel slNewModel = SmartLabelTreeParser.getFormatTreeRootNodeFromFile(parser);
				Object obj;
				Object rootNode = slNewModel.getRoot();
				int c_count = slNewModel.getChildCount(rootNode);
				ArrayList<LabelFormatTreeNode> lfList = new ArrayList<LabelFormatTreeNode>();
				ArrayList<SmartLabelCategoryNode> slcList = new ArrayList<SmartLabelCategoryNode>();
				
				// All children are gathered before any is moved. Moving a node under a new parent
				// detaches it from its old one, which would shift the indices this loop reads.
				for (int j = 0;	j < c_count; j++) {
					 obj = slNewModel.getChild(rootNode, j);
					if(obj instanceof LabelFormatTreeNode)
						lfList.add((LabelFormatTreeNode)obj);
					if(obj instanceof SmartLabelCategoryNode)
						slcList.add((SmartLabelCategoryNode)obj);
				}
				
				ArrayList name;
				LabelFormatTreeNode newFormat;
				for (int j = 0;	j < lfList.size(); j++) {
					// The index is taken before the add, so it names the slot the new node takes.
					// For example, a parent with 3 children records {3}, and the node added
					// becomes child 3.
					final int [] k =	 {parent.getChildCount()} ;
					newFormat =	lfList.get(j);
					// Only formats of type 6, 10 or 11 are checked for duplicates, by matching
					// their lowercase display text against the names from getFromCategory(parent).
					// A match is not added, and its name is appended for the warning. Other types
					// are always added.
					if((newFormat.getLformatBSI().format_type == 10 ||
						newFormat.getLformatBSI().format_type == 11 ||
						newFormat.getLformatBSI().format_type == 6)&&
						(name = SwingComponentsUtill.getInstance().getFromCategory(parent)).contains(
							newFormat.getDisplayableText().toLowerCase()) ){
						duplicate_found = true;
						duplicate_fomats = duplicate_fomats+(newFormat.getDisplayableText()+"\n");
					} else {
						parent.add(lfList.get(j));
						((SmartLabelTreeModel)currentTree.getModel()).nodesWereInserted(parent,k);
					}
				}
				
				// Category nodes are appended after all format nodes and are never checked for
				// duplicates.
				for (int j = 0;	j < slcList.size(); j++) {
					final int [] k = {parent.getChildCount()};
					parent.add(slcList.get(j));
					((SmartLabelTreeModel)currentTree.getModel()).nodesWereInserted(parent,k);
				}
				if(duplicate_found){
					HandleUIMessge.showMessageFromKey("impctRedundtNmWarning" ,duplicate_fomats, 2);
					duplicate_found =false;
					duplicate_fomats ="";
				}
			}			 			
		} catch (Exception exp) {
			// Any exception stops the remaining files and reports an invalid file format. The tree
			// is then repainted and the listener restored.
			SmartLabelLog.getInstance().write(20, 30, exp, "ScaleFileReadOps:refreshUIWithCWFile");
			HandleUIMessge.showMessageFromKey("invalidFileFormat", 0);
		}
		currentTree.repaint();
		theFrontPanel.addCustomTreeSelectionListener();
	}
	
	/**
	 * Moves a node and, for a category, its whole subtree under parent, notifying the selected
	 * tree's model after each insertion.
	 */
	private void ConvertModeltoNode(SmartLabelCategoryNode parent , final Object obj ){
		SmartLabelTree currentTree = SmartLabelApp.currentTree.getCurrentlySelectedTree();
		final int [] idx_arr = {parent.getChildCount()};
		if(obj instanceof LabelFormatTreeNode){
			parent.add((LabelFormatTreeNode)obj);
			((SmartLabelTreeModel)currentTree.getModel()).nodesWereInserted(parent,idx_arr);
		}else if(obj instanceof SmartLabelCategoryNode){
			SmartLabelCategoryNode ob = (SmartLabelCategoryNode)obj;
			parent.add(ob);
			((SmartLabelTreeModel)currentTree.getModel()).nodesWereInserted(parent,idx_arr);
			SmartLabelCategoryNode parent2 = ob;
			// Moving a child to the new parent removes it from this node
			while(parent2.getChildCount() > 0){
				final Object obj1 = parent2.getChildAt(0);
				ConvertModeltoNode(parent2,obj1);
			}				
		}
	}
		
	/**
	 * This method return the file name by removing the extensions.
	 * @param fullName 
	 * @return String - the file name after removing the extensions.
	 */ 	
	private static String removeFileExtension(String fullName) {
		// Only a trailing "." plus the extension is removed, in any case.
		fullName = fullName.replaceAll("(?i)\\." + LabelFileFilter.getFileExtension(8) + "$","");
		fullName = fullName.replaceAll("(?i)\\." + LabelFileFilter.getFileExtension(5) + "$","");
		fullName = fullName.replaceAll("(?i)\\." + LabelFileFilter.getFileExtension(10) + "$","");
		return fullName;
	}

	/**
	 * Returns null on cancel, on a null selection, on any throwable, or as soon as one picked file
	 * does not exist, which rejects the whole selection. Each parent directory is cached as it is
	 * read, so the last file's directory wins.
	 */
	private static String[] getScaleFileToImport(int formatType) {
		ArrayList<String> fileList = new ArrayList<String>();
		String[] absFilename = null;

		try {

			FileChooser fChooser = WindowsUtils.setupFileChooserSwing(formatType);
			if(formatType == 99){
				fChooser.setMultiSelectionEnabled(true);
			}else{
				fChooser.setMultiSelectionEnabled(true);
			}
			int res = fChooser.showOpenDialog(SmartLabelApp.theSmartLabelFrame);

			File[] files = fChooser.getSelectedFiles();			

			if(files == null || res == JFileChooser.CANCEL_OPTION)
				return null;			

			for (int i = 0; i < files.length; i++) {
				if (!files[i].exists()) {
					HandleUIMessge.showMessage("'" + files[i].getName() + "' "
							+ LangResource.getString("noFileExist"),0);
					return null;
				}

				ScaleFormatDirectoryCache.setScaleFormatDirCache(files[i].getParent());
				fileList.add(files[i].getAbsolutePath());
				com.mt.genx.util.Logger.getInstance().log(5, 30,
						"File Opened St:" + files[i]);
			}

		} catch (Throwable thr) {
			thr.printStackTrace();
			return null;
		}
		absFilename = fileList.toArray(new String[fileList.size()]);
		return absFilename;
	}
	
	public static void refreshUIWithFile(String[] absFilename, int formatType, HandleProgressBar handelPB) {
		// A new outer instance is needed because LoadFileData is an inner class and the SLX import
		// it calls is an instance method.
		ScaleFileReadOps ob = new ScaleFileReadOps();
	    LoadFileData task = ob.new LoadFileData (absFilename , formatType , handelPB);
	    task.execute();
	    handelPB.pScreen.setVisible(true);
	}
	
	public static void importSLXFileInToUI(int formatSlx, HandleProgressBar handelPB) {
		String absFilename[] = getScaleFileToImport(formatSlx);
		if (absFilename == null) {
			return;
		}
		// This runs the same worker as refreshUIWithFile, so the files are imported as SLX only
		// when formatSlx is 99.
		refreshUIWithSLXFile(absFilename,formatSlx, handelPB);
    }
		
	private static void refreshUIWithSLXFile(String[] absFilename, int formatSlx , HandleProgressBar handelPB) {
		ScaleFileReadOps ob = new ScaleFileReadOps();
		LoadFileData task = ob.new LoadFileData (absFilename , formatSlx ,handelPB) ;
	    task.execute();
	   
	    handelPB.pScreen.setVisible(true);
	}		
}
