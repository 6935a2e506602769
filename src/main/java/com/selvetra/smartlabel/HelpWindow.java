/*
 * Builds a read-only HTML pane with the version, the expected guide path and the help topics text,
 * adds a close button below it, then sizes, centres and shows the window.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shown when the user guide cannot be opened with the desktop's PDF viewer: a window that tells
 * where the guide is expected and offers the help topics of the Help menu. The constructor shows
 * it.
 */
public class HelpWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	public HelpWindow() {
		super(LangResource.getString("title.help"));
		// Closing disposes only this window and leaves the rest of the application running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		URL iconPath = getClass().getResource("/icons/smart.jpg");
		// getResource gives null when the icon is not on the classpath; the window then keeps the
		// default icon.
		if (iconPath != null)
			setIconImage(new ImageIcon(iconPath).getImage());

		// The path is resolved against the working directory, so it depends on where the program
		// was started.
		String guide = System.getProperty("user.dir") + File.separatorChar + "res" + File.separatorChar
				+ "properties" + File.separatorChar + "SmartLabelUserGuide.pdf";
		JEditorPane text = new JEditorPane("text/html", "<html><body style='font-family:Dialog;padding:8px'>"
				+ "<h2>" + SmartLabel.SL_VersionString + "</h2>"
				+ "<p>" + LangResource.getString("helpNotAvailable") + "</p><p><tt>" + guide + "</tt></p>"
				+ "<p>" + LangResource.getString("helpTopics") + "</p></body></html>");
		// The pane only displays the message; the user cannot change it.
		text.setEditable(false);

		JButton closeButton = new JButton(LangResource.getString("btn.close"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Does the same as closing the window from its frame.
				dispose();
			}
		});
		JPanel bottomPanel = new JPanel();
		bottomPanel.add(closeButton);

		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		setSize(new Dimension(600, 400));
		WindowsUtils.centerWindow(this);
		setVisible(true);
	}
}
