package com.selvetra.smartlabel.communication.scaleConfiguration;

import javax.swing.JTable;

/**
 * The table of Basic scales and their IP addresses and ports.
 */
public class EthTable extends JTable {

	private static final long serialVersionUID = 1L;

	private static EthTable instance;

	public EthTable() {
	}

	/**
	 * Creates the shared table on first use; the public constructor can still make others.
	 */
	public static synchronized EthTable getInstance() {
		if (instance == null)
			instance = new EthTable();
		return instance;
	}
}
