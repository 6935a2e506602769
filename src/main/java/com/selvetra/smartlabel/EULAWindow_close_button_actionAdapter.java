/*
 * Passes the Close button's action events to EULAWindow.close_button_actionPerformed, which hides
 * and disposes that dialog.
 */
package com.selvetra.smartlabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EULAWindow_close_button_actionAdapter implements ActionListener {
	EULAWindow adaptee;

	EULAWindow_close_button_actionAdapter(EULAWindow adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.close_button_actionPerformed(e);
	}
}
