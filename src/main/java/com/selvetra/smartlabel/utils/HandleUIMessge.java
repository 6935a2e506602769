/*
 * Shows modal, localised message and confirmation dialogs over the main application frame, built
 * from the custom OptionPane. The showMessageFromKey variants turn a resource key into text
 * through LangResource, falling back to the key itself, then pass it to showMessage, which sets
 * the shared static title and calls showMessageDialog. getConfirmationDialog offers Yes/No or
 * Yes/No/Cancel buttons and returns the pressed index. Static fields keep the last message and
 * title and a flag for an open message box.
 */
package com.selvetra.smartlabel.utils;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;

import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class HandleUIMessge
{
	public static String message = null;
	public static String title = null;
	public ImageIcon icon = new ImageIcon(getClass().getResource("/icons/smart.jpg"));
	/**
	 * Read once when the class initialises, so it keeps whatever frame
	 * SmartLabelApp.theSmartLabelFrame held then; the dialogs below ask
	 * SmartLabelApp.getSmartLabelFrame() each time instead.
	 */
	public static JFrame parentComponent = SmartLabelApp.theSmartLabelFrame;
	/**
	 * True from just before a message dialog is created until it closes; since the dialog is
	 * modal, that spans the whole time the box is on screen.
	 */
	public static boolean is_messageBoxAlive=false;

	public static void showMessageFromKey(String key, int messageType)
	{
		title = LangResource.getString("smartLabel");
		try
		{
			if (key != null && key.length() >= 0)
			{
				message = key;
				try
				{
					// A missing key throws MissingResourceException, which is swallowed so the raw
					// key is shown as the message.
					message = LangResource.getString(key);
				}
				catch (MissingResourceException e)
				{
				}
			}
			else
				message = key;

			showMessage(message, messageType);			
		}
		catch (Exception e)
		{
			// Any other failure, including one from building the dialog, is logged and not
			// propagated.
			Logger.getInstance().log(20, 40, e.getMessage());
		}

	}

	public static void showMessageFromKey(String key, String message, int messageType)
	{
		title = LangResource.getString("smartLabel");
		try
		{
			String value;
			if (key != null && key.length() >= 0)
			{
				value = key;
				try
				{
					value = LangResource.getString(key);

				}
				catch (MissingResourceException e)
				{

				}

			}
			else
			{
				value = key;
			}

			// The resolved key text comes first and the caller's detail on the next line; if the
			// key resolves to "Save failed" and message is "disk full", the box shows those two
			// lines. A null key gives "null" as the first line.
			value = value + "\n"+message;
			showMessage(value, messageType);			
		}
		catch (Exception e)
		{
			Logger.getInstance().log(20, 40, e.getMessage());
		}

	}

	public static void showMessage(String Message, int messageType)
	{
		title = LangResource.getString("smartLabel");
		showMessageDialog(Message, title, messageType);
	}

	public static void showMessage(String Message, int messageType, String title)
	{
		showMessageDialog(Message, title, messageType);
	}

	/**
	 * Function to display an alert pop up with options
	 * 
	 * @param msg
	 *            - Message to be displayed
	 * @param title
	 *              - Title for the AlertWindow
	 * @param jOption
	 *              - The index to choose Yes/No or Yes/No/Cancel
	 *              0 --> Yes/No
	 *              1 --> Yes/No/Cancel
	 * @return -1 on invalid parameters and exceptions and the choice made by
	 *         the user Yes --> 0 , No --> 1, Cancel --> 2
	 */
	public static int getConfirmationDialog(String msg, String title, int jOption)
	{
		// Stays -1 when jOption is neither 0 nor 1, since optionPane is then null and createDialog
		// throws, which is logged. It also stays -1 when the dialog is closed without pressing a
		// button, because OptionPane sets its value only on a button press.
		int res = -1;
		try
		{
		    OptionPane optionPane = null;
		    if(jOption == 0){
		        String options [] = {LangResource.getString("yes"), LangResource.getString("no")};
		        optionPane = new OptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options,1);
		    } 
		    else if(jOption == 1){
		        String options [] = {LangResource.getString("yes"), LangResource.getString("no"), LangResource.getString("btn.cancel")};
                optionPane = new OptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, options,1);
            }
		    
		    JDialog dialog = optionPane.createDialog(SmartLabelApp.getSmartLabelFrame(),title);
            // The modal setVisible call blocks until a button handler disposes the dialog, so
            // getOption is read only after the user has chosen.
            dialog.setModalityType(JDialog.DEFAULT_MODALITY_TYPE);
            dialog.setVisible(true);
            dialog.dispose();
            res = optionPane.getOption();
			
		}
		catch (Exception e)
		{
			SmartLabelLog.getInstance().write(20, 40, e, "");
		}
		return res;
	}

	private static void showMessageDialog(String msg, String title, int messageType)
	{
	    OptionPane optionPane = null;
	    String options [] = {LangResource.getString("btn.ok")};
	    // Only an OK button is offered; pressing it closes the dialog and its index is not read
	    // here.
	    optionPane = new OptionPane(msg, messageType, JOptionPane.YES_NO_OPTION, null, options,1);
	    is_messageBoxAlive = true;
	    JDialog dialog = optionPane.createDialog(SmartLabelApp.getSmartLabelFrame(),title);
        dialog.setModalityType(JDialog.DEFAULT_MODALITY_TYPE);
        dialog.setVisible(true);
        dialog.dispose(); 
        is_messageBoxAlive = false;
	}
}
