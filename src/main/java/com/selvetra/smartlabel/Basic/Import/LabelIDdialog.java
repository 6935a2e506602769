/*
 * Builds a dialog titled smartLabel with a localized prompt in the centre and a five-column text
 * field below it. The field's document is a JTextFieldFilter created with the ten digit characters
 * and the number 5.
 */
package com.selvetra.smartlabel.Basic.Import;

import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.swingsControl.JTextFieldFilter;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class LabelIDdialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public LabelIDdialog() {
		setTitle("smartLabel");
		setLayout(new BorderLayout());
		JLabel idlbl = new JLabel(LangResource.getString("lbl.enterLblId"));

		JTextField idtxt = new JTextField(5);
		// Replacing the document means every later edit to the field goes through the filter.
		idtxt.setDocument(new JTextFieldFilter("0123456789", 5));
		add(idlbl, BorderLayout.CENTER);
		add(idtxt, BorderLayout.SOUTH);
	}

	public String getid() {
		String id = "";

		return id;
	}
}
