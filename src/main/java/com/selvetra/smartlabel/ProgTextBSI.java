package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FileOps.BitSequencingInfo;

/**
 * This class implements the logic for processing a block of programmable text in 
 * a label format/frame.
 */
public class ProgTextBSI extends BitSequencingInfo {
	
	/**
	 * 440 bits is 55 bytes, the fixed size of the text block.
	 */
	public String prog_text;  // fixed length pgm text - 55 Bytes max
	private static final int TEXT_LENGTH       = 440;	
	private static final int SEQUENCE_LENGTH   = 440;
	/**
	 * 440 bits divided by 8 gives 55 bytes.
	 */
	public static final int SEQUENCE_LENGTH_BYTES = SEQUENCE_LENGTH/8;
	
	public ProgTextBSI() {
		// Do nothing
	}
	
	@Override
	public int getSequenceLength() {
		return SEQUENCE_LENGTH;
	}
	
	@Override
	public void setupFields() {
		/*
		 * Field Name .. Field Length .. field type
		 */
		FieldInfo progtextInfo  = new FieldInfo("prog_text", SEQUENCE_LENGTH, 1001);
		
		this.addFieldInfo(progtextInfo);
	}

	@Override
	public int initializeFromHexEncoded(byte[] hexEnc) {
		if ((hexEnc == null) || (hexEnc.length == 0))
			return 0;
		try {
			byte[] arr = CommonOps.getBytesFromHexEnc(hexEnc, true);
			if (arr != null)
				this.prog_text = new String(arr);
		} catch (Throwable thr) {
			thr.printStackTrace();
		}
		return 0;
	}
	
	public String getProg_text() {
		return prog_text;
	}
	
}
