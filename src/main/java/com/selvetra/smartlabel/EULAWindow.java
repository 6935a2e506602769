/*
 * Shows the license agreement in a modal dialog owned by the main SmartLabel frame. The
 * constructor stores the language, lays out the editor pane and Close button, and loads the
 * license. The license is an RTF file picked by language from res/properties under the working
 * directory. The dialog is sized to three quarters of the frame and centered before it is shown.
 * Links in the text open inside the same pane, and the Close button disposes the dialog through a
 * separate adapter class.
 */
package com.selvetra.smartlabel;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class EULAWindow extends JDialog {
		BorderLayout borderLayout1 = new BorderLayout();
		JPanel jPanel1 = new JPanel();
		JPanel bottom_panel = new JPanel();
		JButton close_button = new JButton();
		JEditorPane jEditorPane = new JEditorPane();
		JScrollPane scroll = new JScrollPane(jEditorPane);
		/**
		 * Compared case-insensitively with the localized EULA_ENGLISH and EULA_FRENCH strings; any
		 * other value, including empty, selects the German file.
		 */
		String Licenselang = "";

		public EULAWindow(String LA_lang) {
			// The dialog is modal and its owner is SmartLabelApp.theSmartLabelFrame, so that frame
			// must exist before construction.
			super(SmartLabelApp.theSmartLabelFrame, LangResource.getString("EULA"), true);
			try {
				// Must be assigned before jbInit, because jbInit calls setEULAInEditor, which
				// reads this field.
				Licenselang = LA_lang;
				jbInit();
				// Multiplies before the integer division, so a 1200x800 frame gives a 900x600
				// dialog.
				setSize((int) SmartLabelApp.theSmartLabelFrame.getSize()
						.getWidth() * 3 / 4, (int) SmartLabelApp.theSmartLabelFrame
						.getSize().getHeight() * 3 / 4);
				WindowsUtils.centerWindow(this);
				setVisible(true);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						close_button.requestFocus();
						close_button.grabFocus();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void jbInit() throws Exception {
			getContentPane().setLayout(borderLayout1);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			scroll
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroll
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			close_button.setText(LangResource.getString("btn.close"));
			close_button.setMnemonic('c');
			close_button
					.addActionListener(new EULAWindow_close_button_actionAdapter(
							this));
			// If loading the license fails, setEULAInEditor only logs the error, so this text
			// stays in the pane.
			jEditorPane.setText("jEditorPane1");
			jPanel1.setLayout(new BorderLayout());
			getContentPane().add(jPanel1, BorderLayout.CENTER);
			jEditorPane.setEditable(false);
			jEditorPane.addHyperlinkListener(new HyperActiveListener1());
			setEULAInEditor();
			jPanel1.add(scroll, BorderLayout.CENTER);
			jPanel1.add(bottom_panel, BorderLayout.SOUTH);
			bottom_panel.add(close_button, null);
		}

		/**
		 * Hides, then frees the dialog; closing the window from its title bar gets the same effect
		 * through DISPOSE_ON_CLOSE.
		 */
		void close_button_actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}

		/**
		 * Builds user.dir/res/properties/License_<Language>.rtf from the chosen language and loads
		 * it into the pane by URL.
		 */
		private void setEULAInEditor() {
			try {
				File eula_file;
				if (Licenselang.equalsIgnoreCase(LangResource
						.getString("EULA_ENGLISH"))) {
					eula_file = new File(System.getProperty("user.dir")
							+ File.separatorChar + "res" + File.separatorChar
							+ "properties" + File.separatorChar
							+ "License_English.rtf");
				} else if (Licenselang.equalsIgnoreCase(LangResource
						.getString("EULA_FRENCH"))) {
					eula_file = new File(System.getProperty("user.dir")
							+ File.separatorChar + "res" + File.separatorChar
							+ "properties" + File.separatorChar
							+ "License_French.rtf");
				} else {
					eula_file = new File(System.getProperty("user.dir")
							+ File.separatorChar + "res" + File.separatorChar
							+ "properties" + File.separatorChar
							+ "License_German.rtf");
				}
				jEditorPane.setPage(eula_file.toURL());
			} catch (Exception exp) {
				// Any failure, such as a missing file, is only logged with the two numeric codes,
				// and the dialog still opens.
				Logger.getInstance().log(
						5,
						30, exp
								.toString());
			}
		}

		/**
		 * Reacts only to ACTIVATED events, loading the link target into the clicked pane; hover
		 * events are ignored and there is no way back to the license.
		 */
		class HyperActiveListener1 implements HyperlinkListener {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					JEditorPane pane = (JEditorPane) e.getSource();
					try {
						pane.setPage(e.getURL());
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		}
	}
