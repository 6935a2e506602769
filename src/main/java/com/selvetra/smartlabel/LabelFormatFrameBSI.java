/*
 * Holds one rectangular frame of a label (position, size, rotation, name and an enabel string that
 * defaults to "<condition>") together with the fields and frames nested inside it, so frames can
 * form a tree. The add and remove methods ignore null and reset no_of_fields and no_of_frames to
 * the list sizes, while the count getters read the lists directly. Bit widths are declared, but
 * the BitSequencingInfo hooks register no fields, report a sequence length of 0 and decode
 * nothing.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FileOps.BitSequencingInfo;

import java.util.ArrayList;

public class LabelFormatFrameBSI extends BitSequencingInfo{
	public long left; 		//80 bit
	public long top; 		//96 bit
	public long width; 		//80 bit
	public long height; 	//96 bit
	public int rotation; 	//8 bit
	public String frameName;
	public String enabel="<condition>";
	public long no_of_fields;
	public long no_of_frames;
	
	  private static final int ROTATION=8;
	  private static final int TOP_LENGTH=96;
	  private static final int LEFT_LENGTH=80;
	  private static final int WIDTH_LENGTH=80;
	  private static final int HEIGHT_LENGTH=96;
	  /**
	   * 96 + 80 + 80 + 96 + 8 = 360 bits, so SEQUENCE_LENGTH_BYTES is 360 >> 3 = 45;
	   * getSequenceLength does not use this value and returns 0.
	   */
	  private static final int SEQUENCE_LENGTH=TOP_LENGTH+LEFT_LENGTH+WIDTH_LENGTH+HEIGHT_LENGTH+ROTATION;
	    
	  public static final int SEQUENCE_LENGTH_BYTES=(SEQUENCE_LENGTH>>3);

	    private ArrayList<LabelFieldBSI> labelFieldList;
	    
	    // Frames nested inside this frame
	    private ArrayList<LabelFormatFrameBSI> labelFormatFrameBSIList;
	    
	    /**
	     * Both lists start empty, and no_of_frames keeps its default of 0 until a frame is added.
	     */
	    public LabelFormatFrameBSI(String enabel,long left, long top, long width, long height,int rotation,String name) {
	    	this.left = left;
	        this.top = top;
	        this.width = width;
	        this.height = height;
	        this.rotation = rotation;
	        this.frameName = name;
	        labelFieldList = new ArrayList<LabelFieldBSI>();
	        labelFormatFrameBSIList = new ArrayList<LabelFormatFrameBSI>();
	        this.no_of_fields = 0;
	    }
	    
	    /* (non-Javadoc)
		 * @see com.selvetra.smartlabel.FileOps.BitSequencingInfo#setupFields()
		 */
		@Override
		public void setupFields() {
		}

		/* (non-Javadoc)
		 * @see com.selvetra.smartlabel.FileOps.BitSequencingInfo#getSequenceLength()
		 */
		@Override
		public int getSequenceLength() {
			return 0;
		}

		/* (non-Javadoc)
		 * @see com.selvetra.smartlabel.FileOps.BitSequencingInfo#initializeFromHexEncoded(byte[])
		 */
		@Override
		public int initializeFromHexEncoded(byte[] hexEnc) {
			return 0;
		}
		
	    public String getEnabel() {
			return enabel;
		}

		public void setEnabel(String enabel) {
			this.enabel = enabel;
		}

		public long getLeft() {
			return left;
		}

		public void setLeft(long left) {
			this.left = left;
		}

		public long getTop() {
			return top;
		}

		public void setTop(long top) {
			this.top = top;
		}

		public long getWidth() {
			return width;
		}

		public void setWidth(long width) {
			this.width = width;
		}

		public long getHeight() {
			return height;
		}

		public void setHeight(long height) {
			this.height = height;
		}

		public int getRotation() {
			return rotation;
		}

		public void setRotation(int rotation) {
			this.rotation = rotation;
		}
		
		/*Added for multiple frames for nested canvas*/
		
		public void addLabelFrameBSI(LabelFormatFrameBSI frameBSI) {
			if(frameBSI == null)
				return;

			this.labelFormatFrameBSIList.add(frameBSI);
			// Each add or remove resets no_of_frames to the list size; remove drops only the first
			// equal entry.
			no_of_frames = labelFormatFrameBSIList.size();
		}
		
		public void removeLabelFrameBSI(LabelFormatFrameBSI frameBSI)
		{
			if(frameBSI == null)
				return;
			
			labelFormatFrameBSIList.remove(frameBSI);
			no_of_frames = labelFormatFrameBSIList.size();
		}
		
		public void addLabelFieldBSI(LabelFieldBSI labelField) {
	        if(labelField == null) {
	            return;
	        }

	        labelFieldList.add(labelField);
	        // no_of_fields follows the field list size in the same way.
	        no_of_fields = labelFieldList.size();
	        
	    }
		
		public void	removeLabelFieldBSI(LabelFieldBSI field){
	    	if(field == null)
				return;

			labelFieldList.remove(field);
			no_of_fields = labelFieldList.size();
	    }

		 /**
		  * The caller's list is stored as it is; a null list fails on size().
		  */
		 public void setLabelFieldList(ArrayList<LabelFieldBSI> labelFieldList) {
				this.labelFieldList = labelFieldList;
				no_of_fields = labelFieldList.size();
			}


			public ArrayList<LabelFieldBSI> getLabelFieldList() {
				return labelFieldList;
			}
		
		public void setLabelFormatFrameBSIList(ArrayList<LabelFormatFrameBSI> labelFormatFrameBSIList) {
			this.labelFormatFrameBSIList = labelFormatFrameBSIList;
			no_of_frames = labelFormatFrameBSIList.size();
		}

		public ArrayList<LabelFormatFrameBSI> getLabelFormatFrameBSIList() {
			return labelFormatFrameBSIList;
		}
		
		/**
		 * Both count getters read the lists, not the no_of_fields and no_of_frames fields.
		 */
		public int getNo_of_fields(){
			return labelFieldList.size();
		}
		public int getNo_of_frames(){
			return labelFormatFrameBSIList.size();
		}
		
		public String getFrameName() {
			return frameName;
		}

		public void setFrameName(String label) {
			this.frameName = label;
		}
		
}
