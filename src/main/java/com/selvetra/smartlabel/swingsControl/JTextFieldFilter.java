/*
 * Restricts what a Swing text field accepts: an insert is dropped whole unless every character
 * appears in acceptedChars and the text would stay within maxLength.
 */
package com.selvetra.smartlabel.swingsControl;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for text fields that takes only the given characters, up to a maximum length.
 */
public class JTextFieldFilter extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final String acceptedChars;
	private final int maxLength;

	public JTextFieldFilter(String acceptedChars, int maxLength) {
		this.acceptedChars = acceptedChars;
		this.maxLength = maxLength;
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null)
			return;
		// The count includes the text already present. With maxLength 5 and 3 characters present,
		// pasting 3 more is rejected entirely rather than cut short.
		if (getLength() + str.length() > maxLength)
			return;
		for (int i = 0; i < str.length(); i++) {
			if (acceptedChars.indexOf(str.charAt(i)) == -1)
				return;
		}
		super.insertString(offset, str, attr);
	}
}
