/*
 * Handles Help menu actions. actionPerformed ignores any source that is not a JMenuItem and
 * dispatches on the action command, compared without regard to case. The commands cover the user
 * guide, the about box and the process-step toggle, plus a product-ID branch that is chosen by the
 * item's mnemonic. The about box is built fresh from properties and language resources on each
 * request. Changing the process-step setting stores a Y/N local property and re-runs scale
 * selection so the view follows the new value.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.security.SmartLabelMode;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SmartLabelHelpListener implements ActionListener{
	
	/**
	 * Loaded from the classpath once per listener instance; it is the icon shown in the about
	 * dialog.
	 */
	ImageIcon about_icon 		= new ImageIcon(this.getClass().getResource("/images/about.gif"));

	
	public void actionPerformed(ActionEvent e) {
		SmartLabelLog.getInstance().writeLogMessage(20, 30, "**inside actionPerformed**");
		String cmd = e.getActionCommand();
		Object srcItem = e.getSource();
		if (!(srcItem instanceof JMenuItem))
			return;
		JMenuItem menuItem = (JMenuItem) srcItem;
		// Opens the PDF user guide under user.dir/res/properties with the desktop viewer. The
		// built-in HelpWindow is used when Desktop is unsupported or the open fails: an
		// IOException, or an IllegalArgumentException when the guide is missing.
		if (cmd.equalsIgnoreCase("helpContents")) {

	        //first check if Desktop is supported by Platform or not
	        if(!Desktop.isDesktopSupported()){
	            new HelpWindow();
	        }
	        else{
	        	try {
	        		
	        		
				// The path depends on the JVM working directory (user.dir), not on where the
				// classes were loaded from. For example, a working directory D gives
				// D/res/properties/SmartLabelUserGuide.pdf.
				File help_file=new File(System.getProperty("user.dir") + File.separatorChar +"res"
						+ File.separatorChar + "properties" +
						File.separatorChar + "SmartLabelUserGuide.pdf");
								
				Desktop.getDesktop().open(help_file);
				}
			catch (IOException | IllegalArgumentException ex)
				{
					// fall back to the built-in help window
					new HelpWindow();
				}
	        }
					
		} else if (cmd.equalsIgnoreCase("licenseKey")) {
			 
		} else {
			// The product-ID item is recognised by its mnemonic and is tested before the about and
			// processSteps commands, so an item with that mnemonic takes this branch whatever its
			// command string.
			if (menuItem.getMnemonic() == SmartLabel.PRODID_MNEMONIC) {
				// When the license-key check passes, the stored UNIQUE_LICENSE_KEY is shown as the
				// product ID; otherwise a new key is requested instead.
				if (SmartLabelMode.checkForUniqueLicenseKey(true))
				{
					HandleUIMessge.showMessage(
							LangResource.getString("productID") + " -- " + SmartProperties.getProperty("UNIQUE_LICENSE_KEY"), JOptionPane.INFORMATION_MESSAGE);
				}
				else
					SmartLabelMode.getNewUniqueKey();
						
				
			} else if (cmd.equalsIgnoreCase("about")) {

				
				// A single custom OK option replaces the yes/no buttons that the option type would
				// give, so the dialog shows one button, and its return value is not used.
				String[] options = {LangResource.getString("btn.ok")};
				
		        JOptionPane.showOptionDialog(SmartLabelApp.getSmartLabelFrame(),
			        getSmartLabelAboutDialogBox(),           /* actual message */
			        LangResource.getString("title.about"),   /* title */
			        JOptionPane.YES_NO_OPTION,               /* option type */
			        JOptionPane.PLAIN_MESSAGE,               /* message type */
			        about_icon,                              /* icon to use */
			        options,                                 /* button titles */
			        options[0]);                             /* default button */

			} else if (cmd.equalsIgnoreCase("processSteps")) {
				int res = HandleUIMessge.getConfirmationDialog(
							LangResource.getString("enabelProcessStep"), 
							LangResource.getString("smartLabel"),
							JOptionPane.YES_NO_OPTION);
				
				// 0 and 1 are JOptionPane's yes and no values. Any other result, such as closing
				// the dialog, leaves the setting unchanged.
				if(res == 0){
					setProcessStepEnable(true);
				}else if(res == 1){
					setProcessStepEnable(false);
				}
			}
			
		}
	}

	private JPanel getSmartLabelAboutDialogBox() {
		JPanel aboutDialogBox = new JPanel();
		// The grid has six rows, one for each label added below. The version line uses an 18-point
		// bold font and the other lines use 14-point.
		aboutDialogBox.setLayout(new GridLayout(6, 1));
		JLabel dummy;

		dummy = new JLabel(SmartLabel.SL_VersionString,JLabel.LEFT);
		dummy.setFont(new Font("Dialog", Font.BOLD, 18));
		aboutDialogBox.add(dummy);
		
		dummy = new JLabel(LangResource.getString("about.release")
				+ SmartProperties.getProperty("RELEASE_VERSION"),JLabel.LEFT);
		dummy.setFont(new Font("Dialog", Font.BOLD, 14));
		aboutDialogBox.add(dummy);		

		dummy = new JLabel(LangResource.getString("about.version")
				+ SmartProperties.getProperty("PRODUCT_VERSION"),JLabel.LEFT);
		dummy.setFont(new Font("Dialog", Font.BOLD, 14));
		aboutDialogBox.add(dummy);

		dummy = new JLabel("p/n "+ SmartProperties.getProperty("PART_NUMBER"),JLabel.LEFT);
		dummy.setFont(new Font("Dialog", Font.BOLD, 14));
		aboutDialogBox.add(dummy);

		dummy = new JLabel( "Copyright(c) 2002-2020",JLabel.LEFT);
		dummy.setFont(new Font("Dialog", Font.BOLD, 14));
		aboutDialogBox.add(dummy);

		dummy = new JLabel("Acme Labelworks, Inc." ,JLabel.LEFT);
		dummy.setFont(new Font("Dialog", Font.BOLD, 14));
		aboutDialogBox.add(dummy);

		return aboutDialogBox;
	}
	
	private static void  setProcessStepEnable(boolean enable){
		
		if(enable){
			SmartProperties.setLocalProperty("PROCESS_STEP_ENABLE", "Y");
		}else{
			SmartProperties.setLocalProperty("PROCESS_STEP_ENABLE", "N");
		}
    	// Re-applies the current format type, so whatever depends on the scale selection is
    	// rebuilt under the new setting.
    	SmartLabelApp.scaleSelectionChanged(
			SmartLabelApp.currentTree.getCurrentFormatType());
		
	}
		
}
