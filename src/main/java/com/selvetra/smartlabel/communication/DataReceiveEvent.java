/*
 * Event carrying only its source, passed to DataReceiveListener.updateData.
 */
package com.selvetra.smartlabel.communication;

import java.util.EventObject;

public class DataReceiveEvent extends EventObject {

	public DataReceiveEvent (Object source) {
		super (source);
	}
}
