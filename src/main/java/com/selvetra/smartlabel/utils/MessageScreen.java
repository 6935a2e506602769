/*
 * Application-modal dialog over the main frame that shows a localised information text, with an OK
 * button that closes it. createUI sets the icon and title, builds the components through
 * initializeComponents, sizes and centres the window, and shows it. Because the dialog is modal,
 * that last call blocks until OK disposes the dialog.
 */
package com.selvetra.smartlabel.utils;

import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessageScreen extends JDialog
{
	private static final long serialVersionUID = 1L;
	String msg = null;
	String full_message = null;
	
	JButton infoBtn;
	
	JLabel message;

	
	 public MessageScreen()
	 {
		 super(SmartLabelApp.theSmartLabelFrame, Dialog.ModalityType.APPLICATION_MODAL);
         
	 }
	
	public void createUI()
	{
		URL  titleIconPath = getClass().getResource("/icons/smart.jpg");
		ImageIcon img = new ImageIcon(titleIconPath);
		setIconImage(img.getImage());
		initializeComponents();
		setTitle(LangResource.getString("smartLabel"));
		setLocationRelativeTo(null);
		setSize(550, 150);
		// Called after setSize so the centring works with the final 550 by 150 size.
		WindowsUtils.centerWindow(this);
		setVisible(true);
	}
	
	public void initializeComponents()
	{
		msg = LangResource.getString("pgmTextInfo");
		// The four resource texts are joined with no separator, so any spacing or line breaks must
		// be inside the texts themselves.
		full_message = LangResource.getString("pgmTextInfo_1")+LangResource.getString("pgmTextInfo_2")+LangResource.getString("pgmTextInfo_3")+LangResource.getString("pgmTextInfo_4");
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		message = new JLabel(full_message);
		infoBtn = new JButton();
		infoBtn.setActionCommand("Less");
		infoBtn.setText(LangResource.getString("btn.ok"));
		infoBtn.setSize(50, 30);
		JPanel btnPanel = new JPanel();
		btnPanel.add(infoBtn);
		panel.add(message, BorderLayout.BEFORE_LINE_BEGINS);
		panel.add(btnPanel, BorderLayout.AFTER_LAST_LINE);
		add(panel);
		
		infoBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				
				// Disposing closes the modal dialog, which lets the setVisible call in createUI
				// return.
				dispose();
			}
		});
		
	}
	
	
	 
	 public static void main(String args[])
	 {
		 MessageScreen sw = new MessageScreen();
		 sw.createUI();
	 }
	

}
