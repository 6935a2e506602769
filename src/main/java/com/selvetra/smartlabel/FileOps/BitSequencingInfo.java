package com.selvetra.smartlabel.FileOps;

import java.util.HashMap;

/** 
 * A superclass for passing instructions to a BitSequenceGenerator instance
 * about the nature of various logical elements (fields) to be included
 * in a bit sequence to be generated.
 * 
 * A BitSequenceGenerator takes a reference to  an entity extending this class
 * and generates a bit sequence 
 * in the logical order of the added fields.
 *   
 */
public abstract class BitSequencingInfo {
    /**
     * Type codes accepted by FieldInfo.setType.
     */
    public final static int INTEGRAL  = 1000;
    public final static int TEXT      = 1001;
        
    /**
     * Describes a logical field to be included in a bit 
     * sequence
     */
    public static class FieldInfo {
        /**
         * Name of field
         */
        private String fieldname;
        /**
         * No of bits to use to represent field
         */
        private int no_of_bits; 
        /**
         * Position of field in the bit sequence
         */
        private int position; 
        /**
         * Type of field data (INTEGRAL or TEXT)
         */
        private int type;
        
        /**
         * Position is not set here; addFieldInfo assigns it.
         */
        public FieldInfo(String fieldname_arg, int no_of_bits_arg, int type_arg) { 
            setFieldname(fieldname_arg);
            setNo_of_bits(no_of_bits_arg);
            setType(type_arg);            
        }
        
        public String getFieldname() {
            return fieldname;
        }
        
        public void setFieldname(String fieldname_arg) {
            fieldname = fieldname_arg;
        }
        
        public int getNo_of_bits() {
            return no_of_bits;
        }
        
        public void setNo_of_bits(int no_of_bits_arg) {
            no_of_bits = no_of_bits_arg;
        }
        
        public int getPosition() {
            return position;
        }
        
        public void setPosition(int position_arg) {
            position = position_arg;
        }
        
        public int getType() {
            return type;
        }
        
        public void setType(int type_arg) {
            if (type_arg != INTEGRAL && type_arg != TEXT) throw new IllegalArgumentException();
            type = type_arg;
        }
    }
    
    private int positionTrack;
    protected HashMap fieldsInfo = new HashMap();
    
    /**
     * setupFields is called from the constructor, before subclass field initializers have run, so
     * subclass fields are still at their defaults while it executes.
     */
    public BitSequencingInfo() {
        setupFields();
    }
    

    public abstract void setupFields();
    /**
     * Implementations will return the overall length of the bit sequence
     * to be generated. 
     * @return length of the sequence in bits
     */
    public abstract int getSequenceLength();
    
    /**
     * Each field is placed right after the previous one; e.g. fields of 4 and 8 bits get positions
     * 0 and 4, and the next starts at 12. Null is ignored.
     */
    public void addFieldInfo(FieldInfo fInfo) {
        if (fInfo == null) return;
        int idx = fieldsInfo.size();
        fInfo.setPosition(positionTrack);
        fieldsInfo.put(  new Integer(idx), fInfo);
        positionTrack += fInfo.getNo_of_bits();
    }
    
    public HashMap getFieldsInfo() {
        return fieldsInfo;
    }
    
    public abstract int initializeFromHexEncoded(byte[] seq);
    
}
