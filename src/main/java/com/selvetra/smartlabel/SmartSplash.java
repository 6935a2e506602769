package com.selvetra.smartlabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * The splash window shown while the program starts: the splash logo above the version, copyright
 * and company lines. The constructor only builds the content; SmartLabelApp packs, centres, shows
 * and disposes it.
 */
public class SmartSplash extends JWindow {

	private static final long serialVersionUID = 1L;

	public SmartSplash() {
		JPanel content = new JPanel(new BorderLayout());
		// A JWindow has no frame of its own, so the border outlines the splash.
		content.setBorder(new LineBorder(Color.black, 2));
		content.setBackground(Color.white);

		JLabel logo = new JLabel();
		logo.setHorizontalAlignment(SwingConstants.CENTER);
		// A missing image leaves the splash with its text lines only.
		URL logoPath = getClass().getResource("/images/splashlogo.gif");
		if (logoPath != null)
			logo.setIcon(new ImageIcon(logoPath));
		content.add(logo, BorderLayout.CENTER);

		// Three rows of equal height, one per text line, in the order added.
		JPanel textPanel = new JPanel(new GridLayout(3, 1));
		textPanel.setBackground(Color.white);
		textPanel.add(createLine(SmartLabel.SL_VersionString + " (" + SmartLabel.SL_ShortVersionString + ")", 18));
		textPanel.add(createLine(SmartLabel.SL_CopyrightString, 12));
		textPanel.add(createLine(SmartLabel.SL_CompanyString, 12));
		content.add(textPanel, BorderLayout.SOUTH);

		setContentPane(content);
	}

	private JLabel createLine(String text, int size) {
		JLabel line = new JLabel(text, SwingConstants.CENTER);
		// Dialog is a logical font that Java maps to a font on every platform.
		line.setFont(new Font("Dialog", Font.BOLD, size));
		return line;
	}
}
