/*
 * Turns a NAK reason code byte from the scale into localized text through LangResource.
 */
package com.selvetra.smartlabel.communication;

import com.selvetra.smartlabel.LangResource;

public class NACK_Reason {

	public static String getReasonText(byte reasonCode) {

		String reasonText = "";

		// The byte is matched against character codes: letters A to M and P each map to one
		// message key.
		switch (reasonCode) {
		case 'A':
			reasonText = LangResource.getString("unknowncmd");
			break;

		case 'B':

			reasonText = LangResource.getString("invalidmsgLength");
			break;

		case 'C':
			reasonText = LangResource.getString("checksumerror");
			break;
		case 'D':
			reasonText = LangResource.getString("invalidCharInDataField");
			break;
		case 'E':
			reasonText = LangResource.getString("recNotFound");
			break;
		case 'F':
			reasonText = LangResource.getString("invalidValueDataField");
			break;
		case 'G':
			reasonText = LangResource.getString("recFilefull");
			break;
		case 'H':
			reasonText = LangResource.getString("interScaleerr");
			break;
		case 'I':
			reasonText = LangResource.getString("tecDuplication");
			break;
		case 'J':
			reasonText = LangResource.getString("scaleNotavail");
			break;
		case 'K':
			reasonText = LangResource.getString("incomVersion");
			break;
		case 'L':
			reasonText = LangResource.getString("recLocked");
			break;
		case 'M':
			reasonText = LangResource.getString("vMemoryLock");
			break;
		case 'P':
			reasonText = LangResource.getString("invalidLicense");
			break;
		// Any other code, such as 'N' or 'O', yields the generic error text with the code shown as
		// a character and the receivedFromScale text appended with no separator.
		default:
			reasonText = LangResource.getString("error")
					+ " : NAK: " + (char) reasonCode
					+ LangResource.getString("receivedFromScale");
			break;
		}
		return reasonText;
	}
}
