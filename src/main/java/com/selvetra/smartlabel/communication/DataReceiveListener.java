package com.selvetra.smartlabel.communication;

import java.util.EventListener;

/**
 * Receives the data a connection handler reads from the scale.
 */
public interface DataReceiveListener extends EventListener {

	/**
	 * Called once for each chunk the handler reads; whatever it throws ends that read.
	 */
	void updateData(DataReceiveEvent dre) throws Exception;
}
