/*
 * Packs the fields described by a BitSequencingInfo into a BitSet and renders the result as bit
 * strings, bytes or hex characters. generateSequence walks the field descriptions in the order
 * they were added. It reads each field's value by reflection from the info object and writes its
 * bits at the position assigned to that field. The output methods then read the same BitSet.
 * generateSequence may run only once per instance, because setBit and clearBit count every write
 * in currentIndex and a nonzero count makes a later call throw IllegalStateException.
 */
package com.selvetra.smartlabel.FileOps;

import com.mt.genx.util.Logger;

import java.lang.reflect.Field;
import java.util.BitSet;
import java.util.HashMap;

/**
 * A BitSequenceGenerator takes a reference to BitSequencingInfo
 * object and generates a bit sequence (as suggested by the logical instructions
 * contained within the BitSequencingInfo object).
 *   
 */
public class BitSequenceGenerator {
    private BitSequencingInfo bitSeqInfo = null;
    private BitSet bitSet = null;
    private int currentIndex;

	private int sequence_length;
	private byte[] bitSequence;

	public BitSequenceGenerator(BitSequencingInfo bitSeqInfo_arg) {
	    if (bitSeqInfo_arg == null) throw new IllegalArgumentException();
	    bitSeqInfo = bitSeqInfo_arg;
	    sequence_length = bitSeqInfo.getSequenceLength();
	    // The BitSet is sized from the info object's declared length, which is also the bit count
	    // every output method renders.
	    bitSet = new BitSet(sequence_length);
	}
	

	public void generateSequence() {
	    if (currentIndex != 0) throw new IllegalStateException();
	    
	    HashMap fieldsMap = bitSeqInfo.getFieldsInfo();
	    if (fieldsMap == null) return;
	    
	    try {
	        int no_of_fields = fieldsMap.size();
	        // Keys 0 to size-1 match the indexes addFieldInfo assigns, so fields are written in
	        // insertion order; a missing key is skipped.
	        for (int i = 0; i < no_of_fields; i++) {
	            /* Get info about the next element */	            
	            BitSequencingInfo.FieldInfo fInfo = 
	            	(BitSequencingInfo.FieldInfo) fieldsMap.get(  new Integer(i)  );
	            if ( fInfo == null ) continue;
	            int type = fInfo.getType();
	            
	            	            
	            Object value = getFieldValue(fInfo);
	            
	            if (value != null) {
	                if (type == BitSequencingInfo.INTEGRAL) {
	                    Long longValue = (Long)value;
	                    setValueToBitSet(longValue.longValue(), fInfo);
	                } else if (type == BitSequencingInfo.TEXT) {
	                    setValueToBitSet((String) value, fInfo);
	                } else {
	                    value = null;
	                }
	            }
	        }
	    } catch (Throwable ex) {
	        // The catch sits outside the loop, so one failing field stops the remaining fields
	        // from being written, and the partly filled BitSet is kept.
	        ex.printStackTrace();
	    } 
	}
	
	private void setValueToBitSet(long value, BitSequencingInfo.FieldInfo fInfo) {
	    if (fInfo == null) return;
	    int no_of_bits = fInfo.getNo_of_bits();
	    int position  = fInfo.getPosition();	    
	    
	    
	    // The low no_of_bits bits are written least significant first. The mask is a long, so
	    // bits up to 63 can match; e.g. value 5 in 4 bits at position 0 sets bits 0 and 2.
	    long mask = 1L;
	    // Zero bits are cleared as well as ones set, so a field overwrites whatever its range held
	    // before.
	    for (int i = 0; i < no_of_bits; i++ , mask <<= 1) {
	        if ( (value & mask) != 0L ) {
	            setBit(position + i);
	        } else {
	            clearBit(position + i);
	        }
	    }

	}
	
	private void setValueToBitSet(String value, BitSequencingInfo.FieldInfo fInfo) {
	    if (value == null || fInfo == null) return;
	    
	    int no_of_bits = fInfo.getNo_of_bits();
	    int position = fInfo.getPosition();
	    int final_position = position + no_of_bits;
	    // Each character takes 8 bits, low bit first, starting at position. Writing stops at
	    // no_of_bits.
	    for (int i = 0; i < value.length(); i++) {
	        int ch = value.charAt(i);
	        for (int j = 0, mask = 1; j < 8; j++, mask <<= 1) {
	            int bit_pos = position + (i * 8) + j;
	            // With a three-character string and no_of_bits 16, final_position is position+16,
	            // so only the first two characters are written. A shorter string leaves the rest
	            // of the field untouched. Only the low 8 bits of each char are used.
	            if (bit_pos >= final_position) return;
	            
	            if ( (ch & mask) != 0) {
	                setBit(bit_pos);
	            } else {
	                clearBit(bit_pos);
	            }
	        }
	    }	    	
	}
	
	private Object getFieldValue(BitSequencingInfo.FieldInfo fInfo) {
	        if (fInfo == null || bitSeqInfo == null) return null;
	        
	        Object value = null;
	        
	     
		    String fieldname = fInfo.getFieldname();
		    int type = fInfo.getType();
		    
		    try {
		        
		        // getDeclaredField looks only at the concrete class of the info object. The named
		        // field must therefore be declared there, not inherited, and be accessible to this
		        // class, since no setAccessible call is made. Any failure is logged and yields
		        // null, which leaves the field's bits as they were.
		        Field fld = bitSeqInfo.getClass().getDeclaredField(fieldname);		        
		        
		        if (type == BitSequencingInfo.INTEGRAL) {
		        	    // getLong widens integral primitive fields to long; generateSequence casts
		        	    // the boxed result back from Long.
		        	    long val = fld.getLong(bitSeqInfo);
		        	    value = new Long(val);
		        } else if (type == BitSequencingInfo.TEXT) {
		        	    value = fld.get(bitSeqInfo);
		        }
		    } catch (Throwable ex) {
		        ex.printStackTrace();        
		        Logger.getInstance().log(5, 30, " Exp for : " + fieldname);
		        return null;
		    }
		    
		    return value;
	}	
	
	/**
	 * Lists bits from index 0 upward, one character each, in the order the fields were laid out.
	 */
	public String getLogicalBitSequenceAsString() {
	    try {
	        StringBuffer sequence = new StringBuffer();
	        for (int j = 0, i = 1; j < sequence_length; j++, i++) {
	        	int byteOffset = i % 8;
	        	sequence.append(bitSet.get(j) ? "1" : "0");
	        }
	        return new String(sequence);
	    } catch (Throwable ex) {
	        ex.printStackTrace();

	    }    	    	
	    return null;
	}
	
    /**
     * Lists bits from the highest index down and puts a newline before each group of eight, so the
     * string starts with a newline. For 16 bits it is a newline, bits 15 to 8, a newline, then
     * bits 7 to 0.
     */
    public String getBitSequenceAsString() {        
        try {
	        StringBuffer sequence = new StringBuffer();
	        for (int j = sequence_length - 1, i = 1; j >= 0; j--, i++) {
	        	if (i % 8 == 1) {
	        		sequence.append("\n");
	        	}
	        	sequence.append(bitSet.get(j) ? "1" : "0");
	        }
	        return new String(sequence);
        } catch (Throwable ex) {
            ex.printStackTrace();
        } 
        return null;
    }	
    
    public byte[] getSequenceAsBytes() {
    	// Only whole bytes are produced: sequence_length/8 of them, filled from the highest bit
    	// down with the highest bit as each byte's top bit. The lowest sequence_length%8 bits are
    	// therefore dropped. For 16 bits, bit 15 set gives seq[0] 0x80, and bit 0 set gives seq[1]
    	// 0x01.
    	byte[] seq = new byte[sequence_length/8];
    	for (int j = sequence_length - 1, i = 0; j >= 0; j--, i++) {
    		int byte_pos = i/8;
    		if (byte_pos >= seq.length) break;
        	int offset = i % 8;
        	if (bitSet.get(j)) seq[byte_pos] |= (0x80 >>> offset);
    	}
    	return seq;
    }
    
    public char[] getSequenceAsHex() {
    	try {
    	    	// Builds the same bytes as getSequenceAsBytes, then writes them last byte first.
    	    	byte[] seq = new byte[sequence_length/8];
    	    	for (int j = sequence_length - 1, i = 0; j >= 0; j--, i++) {
    	    		int byte_pos = i/8;
    	    		if (byte_pos >= seq.length) break;
    	        	int offset = i % 8;
    	        	if (bitSet.get(j)) seq[byte_pos] |= (0x80 >>> offset);
    	    	}
    	    	
    	    	char[] hex_chars = {'0', '1', '2', '3', '4', '5', '6', '7',
    	    						'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    	    	char[] ch_arr	= new char[seq.length * 2];

    	    	for (int seqIdx = seq.length - 1, charIdx = 0; 
    	    			seqIdx >= 0; seqIdx--, charIdx += 2) {

    	    		// Masking before the shift keeps the nibble in 0 to 15 even for negative
    	    		// bytes. Bytes {0x80, 0x01} produce the characters 0180.
    	    		byte high = (byte)((seq[seqIdx] & 0xF0) >>> 4);
    	    		byte low  = (byte)(seq[seqIdx] & 0x0F);

    	    		ch_arr[charIdx] = hex_chars[high];
    	    		ch_arr[charIdx + 1] = hex_chars[low];
    	    	}
    	    	
    	    	return ch_arr;
        	} catch (Throwable ex) {
        	    ex.printStackTrace();
        	}
        	
        	return null;
    }

    private void setBit(int index) {
        bitSet.set(index);
        // Each set or clear counts toward currentIndex, which generateSequence uses to refuse a
        // second run.
        currentIndex++;
    } 
    
    private void clearBit(int index) {
        bitSet.clear(index);
        currentIndex++;
    }
}
