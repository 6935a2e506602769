/*
 * Dispatches menu and button actions for the label application: menu items are routed by their
 * mnemonic, and every other source goes to processButtons, which acts only on JButton action
 * commands. Open and New first save the current dump file, passing whether a label was edited as
 * the confirm flag, and then clear undo. Open then loads a chosen file on a SwingWorker behind a
 * progress bar, and New installs a fresh tree model. Both then clear and disable the format editor
 * fields. Conversion fills a combo of target format types, and an array of tooltips is kept
 * index-aligned with the combo rows for the inner renderer.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FileOps.ReadWriteOps;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConverter;
import com.selvetra.smartlabel.communication.NetConfigRequestHandler;
import com.selvetra.smartlabel.editor.FormatEditor;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.utils.FileFormatParser;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleProgressBar;
import com.selvetra.smartlabel.utils.HandleUIMessge;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.tree.TreePath;

public class SmartLabelActionListener implements ActionListener  {
	FileFormatParser fSParser;
	/**
	 * Static, so every instance shares it; openTreeSelection replaces it on each open.
	 */
	private static HandleProgressBar handelPB;
	/**
	 * Reads the file into the custom formats tree off the event thread; done runs on the event
	 * thread and always disposes the progress bar before checking the result.
	 */
	class LoadFileData extends SwingWorker<Void, Void> {
		HandleProgressBar handelPB;
		String fileToOpen;

		public LoadFileData(HandleProgressBar handelPB,
						     String fileToOpen) {
			
			this.handelPB = handelPB;						 
			this.fileToOpen = fileToOpen;
		}
	
		protected Void doInBackground() throws Exception {
			ReadWriteOps.constructCustomFormatsTreeFromFile(fileToOpen);
			return null;
		}
		public void done() {
			this.handelPB.dispose();
			// get() rethrows any failure from doInBackground wrapped in an ExecutionException, so
			// the cause is unwrapped to show the real message; String.valueOf turns a null message
			// into "null" rather than failing.
			try {
				get();
			} catch (Exception ex) {
				ex.printStackTrace();
				Throwable cause = (ex.getCause() != null) ? ex.getCause() : ex;
				HandleUIMessge.showMessage(String.valueOf(cause.getMessage()), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	/**
	 * Replaced with an array sized to the scale list in convertToSelectedNode, where entry i holds
	 * the tooltip for combo row i.
	 */
	private String []fmt_name_tooltips = new String[6];
	public void actionPerformed(ActionEvent e) {
		//check for source of event
		Object srcItem = e.getSource();
		// Menu items are told apart by mnemonic alone; a menu item whose mnemonic matches none of
		// the branches below does nothing.
		if( !(srcItem instanceof JMenuItem) ) {
			processButtons(e);
			return;
		} //if
		
		//determine use menu choice
		JMenuItem menuItem = (JMenuItem) srcItem;
		if( menuItem.getMnemonic() == KeyEvent.VK_X ) {
			//exit the application
			SmartLabelApp.exitApplication();
		} else if( menuItem.getMnemonic() == KeyEvent.VK_R ) {
			//allow the editing of an item
			TreePath path = SmartLabelTree.getCustomFormatsTree().getSelectionPath();
			// Renaming starts only with a selection; setInvokesStopCellEditing makes JTree commit
			// the edit rather than drop it when editing is interrupted.
			if( path != null ) {
				SmartLabelTree.getCustomFormatsTree().setInvokesStopCellEditing(true);
				SmartLabelTree.getCustomFormatsTree().setEditable(true);
				SmartLabelTree.getCustomFormatsTree().startEditingAtPath(path);
			}
		} else if( menuItem.getMnemonic() == KeyEvent.VK_T ) {
			// Requires the selected node to be a format node, since it is cast and passed on
			// without checks.
			LabelFormatTreeNode formatNode = (LabelFormatTreeNode)SmartLabelApp.currentTree.getCurrentlySelectedTree().getLastSelectedPathComponent();
			convertToSelectedNode(formatNode);
		} else if( menuItem.getMnemonic() == KeyEvent.VK_B ) {
			// Requires a selected field node whose parent is its format; both BSI values are
			// passed to the editor.
			LabelFieldTreeNode fNode = (LabelFieldTreeNode)SmartLabelTree.getCustomFormatsTree().getLastSelectedPathComponent();												
			LabelFormatTreeNode formatNode = (LabelFormatTreeNode)fNode.getParent();
			FormatEditor.getInstance().sendToBack(formatNode.getLformatBSI(),fNode.getLfieldBSI());			
		} else if( menuItem.getMnemonic() == KeyEvent.VK_F ) {
			LabelFieldTreeNode fNode = (LabelFieldTreeNode)SmartLabelTree.getCustomFormatsTree().getLastSelectedPathComponent();												
			LabelFormatTreeNode formatNode = (LabelFormatTreeNode)fNode.getParent();
			FormatEditor.getInstance().bringToFront(formatNode.getLformatBSI(),fNode.getLfieldBSI());
		} else if( menuItem.getMnemonic() == KeyEvent.VK_N ) {
			int res = newTreeSelection();
			// -1 means the preceding save returned -1 (or, for Open, no file was chosen), so the
			// editor is left as it was.
			if (res ==-1) {
				return;
			}
			
			FormatEditor.getInstance().getformatname_tf().setText("");
			FormatEditor.getInstance().getformatIDtxt().setText("");
			FormatEditor.getInstance().getFormatAutoHeight_combo().setSelectedIndex(0);
			FormatEditor.getInstance().getformatname_tf().setEnabled(false);
			FormatEditor.getInstance().getformatIDtxt().setEnabled(false);
			FormatEditor.getInstance().getFormatAutoHeight_combo().setEnabled(false);
			SmartEditor.getInstance().deleteAllComponents();
			
		} else if( menuItem.getMnemonic() == KeyEvent.VK_O ) {
			int res = openTreeSelection();
			if (res ==-1) {
				return;
			}
			FormatEditor.getInstance().getformatname_tf().setText("");
			FormatEditor.getInstance().getformatIDtxt().setText("");
			FormatEditor.getInstance().getFormatAutoHeight_combo().setSelectedIndex(0);
			FormatEditor.getInstance().getformatname_tf().setEnabled(false);
			FormatEditor.getInstance().getformatIDtxt().setEnabled(false);
			FormatEditor.getInstance().getFormatAutoHeight_combo().setEnabled(false);
			SmartEditor.getInstance().deleteAllComponents();
			
		} else if( menuItem.getMnemonic() == KeyEvent.VK_S ) {
			//Save Selection
			saveTreeSelection(SmartLabel.getCurrentDumpFile(), false);
		} else if( menuItem.getMnemonic() == KeyEvent.VK_A ) {
			//SAve As Selection
			saveAsTreeSelection();
		} else if( menuItem.getMnemonic() == KeyEvent.VK_G ) {
			//load default formats into the panel
			SmartLabelApp.slFrontPanel.LoadDefaultLabelsIntoPanel();
		} else if( menuItem.getMnemonic() == KeyEvent.VK_Y ) {
			//revert selected label format
			revertSelectedLabelFormat();
		}
	}
		
	
	/**
	 * Only prints a line; no format is changed.
	 */
	private void revertSelectedLabelFormat() {
		System.out.println("Revert selection");
	}


	private void processButtons(ActionEvent e) {
		//check for source of event
		Object srcItem = e.getSource();
		if( !(srcItem instanceof JButton) ) return;
		String cmd = e.getActionCommand();
		// Commands compare case-insensitively and unmatched commands are ignored; Update needs a
		// selected format.
		if (cmd.toString().equalsIgnoreCase("Update")) {
			if (SmartLabelTreeSelectionListener.getInstance().getSelectedFormat() == null)
				return;
			updateSelectedIndex();
		} else if (cmd.toString().equalsIgnoreCase("scaleconfiguration")) {
			try {
				
				// Any failure is only printed to the console; the user sees no message.
				NetConfigRequestHandler.handeNetConfigRequest(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (cmd.toString().equalsIgnoreCase("newCustomCategory")) {
			SmartLabelApp.currentTree.createNewCustomCategory();
			
		} else if (cmd.toString().equalsIgnoreCase("newCustomFormat")) {
			SmartLabelApp.currentTree.createNewCustomFormat();
			
		}  else if (cmd.toString().equalsIgnoreCase("save")) {
			saveTreeSelection(SmartLabel.getCurrentDumpFile(), false);
			
		} 

	}

	private void saveAsTreeSelection() {
		String fileToSave = ReadWriteOps.getSLFileToSave();
		// Null means no file was chosen, so nothing is marked or saved.
		if( fileToSave == null ) {
			return;
		} //if
		// Marks the labels edited and clears undo before writing to the new path; the current dump
		// file path is not changed here.
		GlobalValues.isLabelEdited = true;		
		
		SmartLabelEditListener slEdit = SmartLabelEditListener.getInstance();
		slEdit.clearAndDisableUndo();
		saveTreeSelection(fileToSave,false);
		
	}
	
	/**
	 * The selection listener is detached while ReadWriteOps writes and reattached afterwards; the
	 * result is returned unchanged, and callers treat -1 as abort.
	 */
	public int saveTreeSelection(String filePath,boolean confirm) {
		SmartLabelApp.slFrontPanel.removeCustomTreeSelectionListener();
		int res = ReadWriteOps.saveCustomFormatsTree(filePath,confirm);		
		SmartLabelApp.slFrontPanel.addCustomTreeSelectionListener();
		return res;
		
	}
	private int openTreeSelection() {
		// Saving the current file comes first; a -1 stops the open before undo is cleared or a
		// file is chosen.
		int res = saveTreeSelection(SmartLabel.getCurrentDumpFile(), GlobalValues.isLabelEdited);
		if (res == -1)
			return res;
		SmartLabelEditListener slEdit = SmartLabelEditListener.getInstance();
		slEdit.clearAndDisableUndo();
		
		String fileToOpen = ReadWriteOps.getSLFileToOpen();
		if( fileToOpen != null ) {
			// Under the "CHF" location license the chosen path is passed through the parser check,
			// and whatever path it returns is loaded.
			if(SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF")){
				fSParser = new FileFormatParser();
				fileToOpen=fSParser.ChkIsFileValid(fileToOpen);
			}
			handelPB = new HandleProgressBar(true,LangResource.getString("OpenfileData"));
			// The worker is built on a new outer instance; it uses only the bar and path it is
			// given.
			LoadFileData task = (new SmartLabelActionListener()).new LoadFileData(handelPB,fileToOpen);
			task.execute();
			handelPB.pScreen.setVisible(true);
		} else
			res = -1;
		return res;
	}
	
	private int newTreeSelection() {
		int res = saveTreeSelection(SmartLabel.getCurrentDumpFile(), GlobalValues.isLabelEdited);
		if (res == -1)
			return res;
		SmartLabelEditListener slEdit = SmartLabelEditListener.getInstance();
		slEdit.clearAndDisableUndo();
		
		// The new dump file path is built from the working directory.
		String newDumpFile = new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(java.io.File.separator + "sample formats" + java.io.File.separator + "Formats.slx").toString();
		// For example, with user.dir "/home/u" the path becomes "/home/u/sample
		// formats/Formats.slx"; the tree then gets a new "CUSTOM_TREE" model, and nothing is
		// written to that file here.
		SmartLabel.setCurrentDumpFile(newDumpFile);
		SmartLabelTreeModel tm = SmartLabelTreeModel.getNewSmartLabelTreeModel("CUSTOM_TREE");
		SmartLabelTree.getCustomFormatsTree().setModel(tm);		
		
		
		return res;
	}
	
	private void convertToSelectedNode(LabelFormatTreeNode formatNode) {
		int loopCount =0 ; 
		int fType = formatNode.getFormatType();
		// Negative types are compared as 0.
		if (fType <= 0) fType=0;
		
		String[] scales = LabelFormatConstants.getScaleDisplayStrings();
		fmt_name_tooltips = new String[scales.length];
		ArrayList options = new ArrayList();
		// Example: scales A (type 0), B (type 3), C (type 9) with fType 0 give one option, B, at
		// combo row 0 with its tooltip in slot 0.
		for (int i=0; i<scales.length; i++) {
			String scaleType = scales[i];
			int key = LabelFormatConstants.getFormatTypeFromDisplayString(scaleType);
			//skip the current format type and format type 9
			if ((key != fType) && (key != 9 )) {
				options.add(scaleType);
				if( scaleType.equalsIgnoreCase("Impact (V100)") || scaleType.equalsIgnoreCase("Impact (V101)") || scaleType.equalsIgnoreCase("Impact (V103)")) {
					if(scaleType.equalsIgnoreCase("Impact (V100)")) {
						// Each tooltip is stored at the position its option takes in the combo
						// box, so fmt_name_tooltips[index] in ComboBoxRenderer matches the
						// rendered row.
						fmt_name_tooltips[loopCount] = "Impact (V100) Scales (IMM <V1.44; IMS <V1.6.6)";
					} else if(scaleType.equalsIgnoreCase("Impact (V101)")) {
						fmt_name_tooltips[loopCount] = "Impact (V101) Scales (IMM V1.4.4; IMS V1.6.6)";
					} else {
						fmt_name_tooltips[loopCount] = "Impact (V103) Scales (IMM => V1.5.10)";
					}
				} else {
					fmt_name_tooltips[loopCount] = "";
				} //if - else
				// Advances only when an option was added, keeping tooltip slots in step with combo
				// rows.
				loopCount++;
			}
		} //for i
		
		Object[] opt = { LangResource.getString("btn.ok"), LangResource.getString("btn.cancel") };
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(LangResource.getString("selectTargetLblFormatToConvert")), BorderLayout.CENTER);
		JComboBox box = new JComboBox(options.toArray());
		panel.add(box, BorderLayout.PAGE_END);
		box.setRenderer(new ComboBoxRenderer());
		final int result = JOptionPane.showOptionDialog(  SmartLabelApp.theSmartLabelFrame, 
															panel, 
															LangResource.getString("smartLabel"), 
															JOptionPane.OK_CANCEL_OPTION, 
															JOptionPane.QUESTION_MESSAGE, 
															null, opt, opt[0]);
		Object resp = null;
		// YES_OPTION equals OK_OPTION (0), the index of the first button; Cancel or closing the
		// dialog leaves resp null and nothing is converted.
		if( result == JOptionPane.YES_OPTION ) {
			resp = box.getSelectedItem();
			
		}
		if (resp != null) {
			try {
				// The chosen display string is mapped back to its format type; conversion errors
				// are only printed.
				int formatType = LabelFormatConstants.getFormatTypeFromDisplayString(resp.toString());
				LabelFormatConverter.createConvertedFormatNode(formatType,formatNode);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}

	} //convertToSelectedNode()
	
	private void updateSelectedIndex() {
		SmartLabelFrontPanel theFrontPanel = SmartLabelApp.slFrontPanel;
		
		//get index to replace, if any
		int selectedIndex = theFrontPanel.getProgrammableTextIndex();
		// -1 means no list row is selected.
		if( selectedIndex == -1 ) {
			HandleUIMessge.showMessageFromKey("selectEntityToUpdate", JOptionPane.ERROR_MESSAGE);
			return;
		} //if
		// The model also drives the duplicate check below: text already at the selected row
		// changes nothing, and text at another row only warns and updates nothing.
		DefaultListModel listModel = theFrontPanel.getProgrammableTextModel();
		
		//check programmable text entry
		String pt = theFrontPanel.getProgrammableTextEntry();
		// The field is rewritten with spaces in place of quotes, e.g. "it's" becomes "it s", and
		// nothing is stored until Update is pressed again.
		if( pt.length() > 0 && pt.indexOf("'") >= 0 ) {
			//invalid entry, single quotes are not allowed
			HandleUIMessge.showMessageFromKey("noSingleQuotesInPT", JOptionPane.ERROR_MESSAGE);
			theFrontPanel.setProgrammableTextEntry(pt.replace('\'', ' '));
			return;
		}
		
		//remove leading and trailing blanks
		pt = pt.trim();
		
		//update entry
		if (listModel.contains(pt)) {
			//selection different?
			if (selectedIndex != listModel.indexOf(pt)) {
				//variable text name already exist in PGM Text list
				HandleUIMessge.showMessageFromKey("msg.duplicatePGMtext", JOptionPane.WARNING_MESSAGE); 
			}
			
		} else {
			// The length check runs before the selected format is updated, so an entry that is
			// too long is not written to the format, the list or the embedded table.
			if (pt.length() > LabelFieldPgmText.getPGMtxtCount(SmartLabelApp.currentFormatType)) {
				HandleUIMessge.showMessageFromKey("tooManyChar", JOptionPane.ERROR_MESSAGE); 
				return;
			}
			//update for selected format
			LabelFieldPgmText.setProgrammableTextStringInSelectedFormat(pt,selectedIndex);
			
			//update for embedded formats maintained here
			if( pt.length() == 0 ) {
				// An empty entry is stored in the format as empty, but the list and embedded table
				// get this underscore placeholder.
				pt = new String("__________________________________");
			}
			listModel.set(selectedIndex, pt);
			
			//update data in the table
			LabelFormatTreeNode formatNode = SmartLabelTreeSelectionListener.getInstance().getSelectedFormat();
			// Only embedded format types have their table kept in step.
			if( LabelFormatConstants.isEmbedded(formatNode.getFormatType())) {
				LabelFieldPgmText.setEmbeddedProgTextEntry(pt, selectedIndex);
			}
		}
	}
	/**
	 * Shows the selected row's entry from fmt_name_tooltips as the list tooltip, so combo row i
	 * shows tooltip i.
	 */
	class ComboBoxRenderer extends BasicComboBoxRenderer
	{
	    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	    { 
	    	if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
				// Index -1 is the closed combo's own display, which has no tooltip slot.
				if (-1 < index) {
					list.setToolTipText(fmt_name_tooltips[index]); 
				}
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			} //if - else
			
	        setFont( list.getFont() );
	        // A null value renders as empty text.
	        setText( (value == null) ? "" : value.toString() );
	        
	        return this;
	    }
	}
	
}
