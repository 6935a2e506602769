/*
 * A text field whose document can upper-case input and reject insertions that would exceed a
 * length limit. The outer field's public flags control the inner document. Only the int
 * constructor turns on upper-casing and a 55-character limit. Pressing Enter triggers a
 * front-panel update.
 */
package com.selvetra.smartlabel.editor;

import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.utils.HandleUIMessge;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class UpperCaseField extends JTextField {
	 
	 public int MAX_WIDTH = -1;
	 public boolean UPPERCASE = false;
	 // Still false while the JTextField constructor inserts the initial text.
	 private boolean initialized = true;


	class UpperCaseDocument extends PlainDocument {
	 public void insertString(int offs, String text, AttributeSet attrs) 
	                           throws BadLocationException {

	   if (text == null) {
	     return;
	   }

	   if (UPPERCASE) {
	     text = text.toUpperCase();
	   }
	   
	   // MAX_WIDTH of -1 means no length limit
	   if(initialized && MAX_WIDTH != -1 && (text.length()+UpperCaseField.this.getText().length()) > MAX_WIDTH) {
		   HandleUIMessge.showMessageFromKey("tooManyChar",
	   					0);
		   grabFocus();
	   }
	   else
		   super.insertString(offs, text, attrs);
	 }
    
	}
	/**
	 * The other constructors leave MAX_WIDTH at -1 and UPPERCASE false, so they impose no limit
	 * and no case change.
	 */
	public UpperCaseField(int numchars) {
		super(numchars); 
		MAX_WIDTH = 55;
		UPPERCASE = true;
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				updateProgText();
			}
		});
	  }
	
	/**
	 * No update is sent while the text equals the fixed underscore string.
	 */
	public void updateProgText() {
		String txt = this.getText();
		if((txt != null) && !txt.equals("__________________________________"))
		SmartLabelApp.slFrontPanel.doUpdate();
	}
	
	public UpperCaseField(String str) { super(str); }
	public UpperCaseField(String s, int i) { super(s, i); }
	public UpperCaseField(Document doc, String s, int i) { super(doc, s, i); }
	

	/**
	 * The JTextField constructors call this to build the model, so inserts go through
	 * UpperCaseDocument unless a Document is passed in.
	 */
	protected Document createDefaultModel() {
	  return new UpperCaseDocument();
	}
}
