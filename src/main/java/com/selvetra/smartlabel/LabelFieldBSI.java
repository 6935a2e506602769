/*
 * Holds one label field's layout and appearance, and unpacks its layout from a 10-byte bit-packed
 * record. initializeFromHexEncoded mirrors and hex-decodes the input, then reads twelve bit fields
 * from the last decoded byte backwards. setupFields registers those same twelve fields with the
 * BitSequencingInfo base in the same order, followed by seven extra entries. The numeric
 * field_type selects which of the other members matter: 4 nutrition facts, 5 geometric or
 * template, 6 image, 7 barcode, 8 text, plus type 1 with field_num 17 as a barcode and 21 as an ET
 * variable. That code drives the text or stored-size choice in getHeightIn10MM and getWidthIn10MM,
 * and which Component parts getCloneOfLabelFieldBSI rebuilds.
 */
package com.selvetra.smartlabel;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.BarcodeField;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.GeometricField;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.ImageField;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.NutriFactsField;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.TextField;
import com.selvetra.smartlabel.FileOps.BitSequencingInfo;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldFonts;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.Impact.ImpactXlate;

import java.awt.Font;
import java.io.Serializable;

public class LabelFieldBSI extends BitSequencingInfo implements Serializable {
	
	
	// data members
	final private static int FIELD_TYPE_LENGTH = 4;
	/**
	 * Each *_LENGTH constant is a bit width in the packed record. setupFields also reuses them for
	 * arcWidth, arcHeight, thickness, style and the barcode entries.
	 */
	final private static int FIELD_NUM_LENGTH = 10;
	final private static int DIRECTION_LENGTH = 1;
	final private static int FONT_LENGTH = 5;
	final private static int TOP_LENGTH = 12;
	final private static int LEFT_LENGTH = 10;
	final private static int WIDTH_LENGTH = 10;
	final private static int HEIGHT_LENGTH = 12;
	final private static int H_JUST_LENGTH = 2;
	final private static int V_JUST_LENGTH = 2;
	final private static int KERNING_LENGTH = 6;
	final private static int LEADING_LENGTH = 6;

	/**
	 * 4+10+1+5+12+10+10+12+2+2+6+6 = 80 bits, the twelve values initializeFromHexEncoded unpacks.
	 */
	final private static int SEQUENCE_LENGTH = 
	    FIELD_TYPE_LENGTH + FIELD_NUM_LENGTH + DIRECTION_LENGTH +
	    FONT_LENGTH + TOP_LENGTH + LEFT_LENGTH + WIDTH_LENGTH + 
	    HEIGHT_LENGTH + H_JUST_LENGTH + V_JUST_LENGTH + KERNING_LENGTH + 
	    LEADING_LENGTH;
	
	/**
	 * 80 / 8 = 10 bytes. Integer division would silently drop bits if the widths stopped summing
	 * to a multiple of 8.
	 */
	final public static int SEQUENCE_LENGTH_BYTES = SEQUENCE_LENGTH / 8;
	
	/**
	 * initializeFromHexEncoded keeps each packed value inside its bit width (field_num 0..1023,
	 * top and height 0..4095), but the constructors and setters accept any long.
	 */
	public long field_type;
	public long field_num;
	/**
	 * One bit in the packed record, so decoding yields only 0 or 1.
	 */
	public long rotation = 0L;
	public long font_size;
	
	public long top;  
	public long left; 
	public long width;  
	public long height;

	public long h_just;
	public long v_just;
	public long kerning;
	public long leading;
	
	/**
	 * line_style, font_style and width_mm are not in the packed record; they change only through
	 * setters or the clone. width_mm is what getWidthIn10MM returns for non-text fields.
	 */
	private int line_style;
	private int font_style;
	private int width_mm;
	
	/**
	 * Read through getFontname, which substitutes "Arial" when this is null or empty.
	 */
	private String fontname;
	private int barcode_type;
	/**
	 * The three barcode_* values are copied by getCloneOfLabelFieldBSI only when field_num is 17.
	 */
	private String barcode_format = "";
	private int barcode_text_Print;
	
	//for character wrap
	private int character_wrap = 0;
	
 // attributes
	static final long serialVersionUID = -1675040637838237034L;
	
	/**
	 * getCloneOfLabelFieldBSI rebuilds this per field_type, expecting the matching sub-field
	 * (text, image, barcode, geometric, nutrition facts) to be present.
	 */
	public Component component;
	  public String enabel = "Yes";
	  public int alignment;
	  public int bold=0;
	  public int italic=0;
	  public int underline=0;
	  public int reversevideo=0;
	  public int strikeThrough=0;
	  public int autosize;
	  public int autoheight = 0;
	  public int xmagnitude;
	  public int ymagnitude;
	  public int interlineDistance;
	  public int wordBreak;
	 // ImageField
	  public String imageType;
	  public int imageIndex;
	  public int scaleFactor;
	  public int fitToSize;
	  public String image="0";
	  public String source="";
	  private String graphicPath;
	  // BarcodeField
	  public String barcodeID;
	  public String inlineDefinition;//inlineBarcodeDefinition
	  public int textposition=2;
	  public int symbology = 0;
	  // GeometricField
	  public String geoShape;
	  public long arcWidth;
	  public long arcHeight;	  
	  public int style;
	  /**
	   * Defaults to 1 rather than 0, so a field built without the geometric constructor still has
	   * thickness 1.
	   */
	  public int thickness =1;
	 // TemplateField
	  public boolean is_vLine = false, is_dLine = false;
	  public String templateType;
	  
	  /**
	   * Leaves every packed value at 0 and the other members at their declared defaults.
	   * getCloneOfLabelFieldBSI starts from this and overwrites only what it copies.
	   */
	  public LabelFieldBSI(){}
	  
	  /**
	   * Builds a type-1 field at the origin (top and left 0), unrotated, with fixed kerning 2 and
	   * leading 4.
	   */
	  public LabelFieldBSI(int fieldNum, long font, long width, long height, long h_just, long v_just) {

	  		field_type = (long)1;
	  		field_num = fieldNum;
	  		rotation = 0;
	  		font_size = font;
	  		top = 0;
	  		left = 0;
	  		this.width = width;
	  		this.height = height;
	  		this.h_just = h_just;
			this.v_just = v_just;
			kerning = 2;
			leading = 4;
	  }
	  /**
	   * Sets all twelve packed values at once. Because FieldIdentifier is an inner class, fi has
	   * to be created through some LabelFieldBSI instance.
	   */
	  public LabelFieldBSI(	FieldIdentifier fi,
							long dirs,
							long font,
							long tops,
							long lefts,
							long wids,
							long heights,
							long h_justs,
							long v_justs,
							long kernings,
							long leadings ){

		field_type = fi.field_type;
		field_num = fi.field_num;
		rotation = dirs;
		font_size = font;
		top = tops;
		left = lefts;
		width = wids;
		height = heights;
		h_just = h_justs;
		v_just = v_justs;
		kerning = kernings;
		leading = leadings;
	}
	  
	  //Text Field
	  public LabelFieldBSI(long field_type, long font, long width, long height, String fontname, Component component, String enabel, int alignment, int bold, int italic, int underline, int reversevideo, int strikeThrough, int autosize, int xmagnitude, int ymagnitude, int interlineDistance, int wordBreak, int fitToSize){
		  // field_num, top and left are not parameters here and stay 0. The caller supplies
		  // field_type, and autoheight is forced to 0.
		  this.rotation = 0;
		  this.field_type = field_type;
		  this.font_size = font;
		  this.width = width;
		  this.height = height;
		  this.fontname = fontname;
		  this.component = component;
		  this.enabel = enabel;
		  this.alignment= alignment;
		  this.bold = bold;
		  this.italic = italic;
		  this.underline = underline;
		  this.reversevideo = reversevideo;
		  this.strikeThrough = strikeThrough;
		  this.autosize = autosize;	  
		  this.autoheight = 0;
		  this.xmagnitude = xmagnitude;
		  this.ymagnitude = ymagnitude;
		  this.interlineDistance = interlineDistance;
		  this.wordBreak = wordBreak;	  
		  this.fitToSize = fitToSize;	  
	  }

	  //Image Field
	  public LabelFieldBSI(  Component component,  
			  				  long width,
			  				  long height,
			  				  String imageType,
			  				  int imageIndex,
			  				  int scaleFactor,
			  				  int fitToSize, String image, String source,int field_num){
		  // Fixes field_type at 6, the image code tested by the clone's image branch and by the
		  // size methods.
		  this.component  = component;
	      this.rotation = 0;
	      this.field_type = 6;
	      this.width = width;
	      this.height = height;
	      this.imageType = imageType;
	      this.imageIndex = imageIndex;
	      this.scaleFactor = scaleFactor;
	      this.fitToSize = fitToSize;
	      this.image = image;
	      this.source = source;
	      this.field_num = field_num;
	  }
	  
	  //Barcode Field
	  public LabelFieldBSI(  Component component,  
			  				 long width,
			  				 long height,
			  				 String barcodeID,
			  				 String inlineDefinition,
			  				 int textposition,
			  				 int symbology){
		  // Fixes field_type at 7. field_num stays 0, so the clone's field_num == 17 check does
		  // not copy barcode_format, barcode_type or barcode_text_Print for fields built here.
		  this.component  = component;
	      this.rotation = 0;
	      this.field_type = 7;
	      this.width = width;
	      this.height = height;
	      this.barcodeID = barcodeID;
	      this.inlineDefinition = inlineDefinition;
	      this.textposition = textposition;
	      this.symbology = symbology;
	  }
	  
	  //Geometric Field
	  public LabelFieldBSI(  Component component,
			  				long width,
			  				long height,
			  				String geoShape,
			  				long arcWidth,
			  				long arcHeight,
			  				int style,
			  				int thickness
			  				){
		  // Fixes field_type at 5, the code whose clone branch copies the geometric members and
		  // expects a GeometricField on the component.
		  this.component  = component;
	      this.rotation = 0;
	      this.field_type = 5;
	      this.width = width;
	      this.height = height;
	      this.geoShape = geoShape;
	      this.arcWidth = arcWidth;
	      this.arcHeight = arcHeight;
	      this.style = style;
	      this.thickness = thickness;
	  }
	  
	  public LabelFieldBSI(  Component component,  
			  	long width,
			  	long height,
			  	String templateType){
		  // Uses the same type code 5 as the geometric constructor. The clone therefore treats a
		  // template field as geometric and also requires a GeometricField on its component.
		  this.component  = component;
	      this.rotation = 0;
	      this.field_type = 5;
	      this.width = width;
	      this.height = height;
	      this.templateType = templateType;
	  }
		
		/**
		 * Non-static inner class, so instances are created as outer.new FieldIdentifier(ft, fn).
		 * It holds ints, narrower than the long fields it is copied to and from.
		 */
		public class FieldIdentifier {
			public int field_type;
			public int field_num;
			
			public FieldIdentifier(	int ft, int fn){
				field_type = ft;
				field_num = fn;
			}
		}
		
	public void setupFields(){
	
		/*
		 * Field layout entries: name, bit length and alignment code, in sequence order
		 */
	    FieldInfo field_typeInfo = new FieldInfo("field_type", FIELD_TYPE_LENGTH, 1000);
	    FieldInfo field_numInfo = new FieldInfo("field_num", FIELD_NUM_LENGTH, 1000);
	    FieldInfo directionInfo = new FieldInfo("rotation", DIRECTION_LENGTH , 1000);
	    FieldInfo fontInfo = new FieldInfo("font_size", FONT_LENGTH, 1000);
	    FieldInfo topInfo = new FieldInfo("top", TOP_LENGTH, 1000);
	    FieldInfo leftInfo = new FieldInfo("left", LEFT_LENGTH, 1000);
	    FieldInfo widthInfo = new FieldInfo("width", WIDTH_LENGTH, 1000);
	    FieldInfo heightInfo = new FieldInfo("height", HEIGHT_LENGTH, 1000);
	    
	    // arcWidth and arcHeight reuse the 10-bit width, thickness and style the 2-bit
	    // justification width, and the three barcode entries the 6-bit kerning width.
	    FieldInfo arcwidthInfo = new FieldInfo("arcWidth", WIDTH_LENGTH, 1000);
	    FieldInfo archeightInfo = new FieldInfo("arcHeight", WIDTH_LENGTH, 1000);
	    
	    FieldInfo thicknessInfo = new FieldInfo("thickness", H_JUST_LENGTH, 1000);
	    FieldInfo styleInfo = new FieldInfo("style", H_JUST_LENGTH, 1000);
	    
	    FieldInfo h_justInfo = new FieldInfo("h_just", H_JUST_LENGTH, 1000);
	    FieldInfo v_justInfo = new FieldInfo("v_just", V_JUST_LENGTH, 1000);
	    FieldInfo kerningInfo = new FieldInfo("kerning", KERNING_LENGTH, 1000);
	    FieldInfo leadingInfo = new FieldInfo("leading", LEADING_LENGTH, 1000);
	    FieldInfo bcFormatInfo = new FieldInfo("barcode_format", KERNING_LENGTH, 1000);
	    FieldInfo bcTypeInfo = new FieldInfo("barcode_type", KERNING_LENGTH, 1000);
	    FieldInfo bctxtPrintInfo = new FieldInfo("barcode_textPrint", KERNING_LENGTH, 1000);


	    // The first twelve registrations follow the bit order initializeFromHexEncoded decodes,
	    // and their widths sum to SEQUENCE_LENGTH. The seven after them add 10+10+2+2+6+6+6 = 42
	    // bits not counted in SEQUENCE_LENGTH.
	    addFieldInfo(field_typeInfo);
	    addFieldInfo(field_numInfo);
	    addFieldInfo(directionInfo);
	    addFieldInfo(fontInfo);
	    addFieldInfo(topInfo);
	    addFieldInfo(leftInfo);
	    addFieldInfo(widthInfo);
	    addFieldInfo(heightInfo);
	    
	    addFieldInfo(h_justInfo);
	    addFieldInfo(v_justInfo);
	    addFieldInfo(kerningInfo);
	    addFieldInfo(leadingInfo);
	    
	    addFieldInfo(arcwidthInfo);
	    addFieldInfo(archeightInfo);
	    
	    addFieldInfo(thicknessInfo);
	    addFieldInfo(styleInfo);
	    
	    addFieldInfo(bcFormatInfo);
	    addFieldInfo(bcTypeInfo);
	    addFieldInfo(bctxtPrintInfo);
	}
	
	/**
	 * Returns 80, a count of bits, not bytes. It covers only the twelve core entries, not the
	 * extras registered by setupFields.
	 */
	public int getSequenceLength(){
		return SEQUENCE_LENGTH;
	}

	/**
	 * Checks only the top-left corner: equality passes, and width and height are not considered.
	 * For example, top 100 on labelLength 100 returns true.
	 */
	public boolean isValidForLabelSize(long labelLength, long labelWidth){

		if(top > labelLength){
			return false;
		}
		
		if(left > labelWidth){
			return false;
		}
		return true;
	}

	/**
	 * initialize the LabelFieldBSI instance from the passed Hex encoded 
	 * byte array 
	 * @param hexEnc
	 * @return always 0
	 */
	public int initializeFromHexEncoded(byte[] hexEnc){
		// rc never changes, so callers always get 0, including for null or empty input, which
		// leaves every field untouched.
		int rc = 0;
		if(hexEnc == null || hexEnc.length == 0){
			return rc;
		}

		// The decoded bytes are read from the last one backwards, so field_type always comes from
		// the low nibble of the final decoded byte.
		byte[] dtBytes = CommonOps.getMirroredBytes(hexEnc);
		try{
			dtBytes = CommonOps.getBytesFromHexEnc(dtBytes, false);
		}
		catch(IllegalArgumentException iae){
     		Logger.getInstance().log(5, 30,
     				"LabelFieldBSI:IllegalArgumentException: " + iae.getMessage());
			iae.printStackTrace();	
		}
		
		// At least ten decoded bytes are needed; with fewer, an index below goes negative and
		// throws ArrayIndexOutOfBoundsException. Bytes before the last ten are ignored.
		int idx_last = dtBytes.length - 1;

		// Every byte is masked before shifting so a negative Java byte does not sign-extend. For
		// example, a last byte of 0x35 gives field_type 5.
		field_type = ((dtBytes[idx_last] & 0x0f )
				);

		// Ten bits: the low 6 of the second-to-last byte above the high nibble of the last. For
		// example, 0xC2 then 0x35 gives (0x02 << 4) | 3 = 35.
		field_num = (int)(((dtBytes[idx_last - 1] & 0x3f) << 4)
				|
				((dtBytes[idx_last] & 0xf0) >>> 4)
					);

		rotation=((dtBytes[idx_last - 1] & 0x40) >>> 6
				);

		// Five bits spanning a byte boundary. With 0xC2 as the second-to-last byte, bit 7 supplies
		// the low bit 1, and the low nibble of the byte before it supplies the upper four bits.
		font_size= ((dtBytes[idx_last - 2] & 0x0f) << 1) 
				| ((dtBytes[idx_last - 1] & 0x80) >>> 7);

		// Twelve bits: the whole fourth-from-last byte shifted up by 4, plus the high nibble of
		// the third-from-last byte.
		top= ((dtBytes[idx_last - 3] & 0xff) << 4) 
				| ((dtBytes[idx_last - 2] & 0xf0) >>> 4);

		// Ten bits: the low 2 bits of the sixth-from-last byte above the whole fifth-from-last
		// byte.
		left= ((dtBytes[idx_last - 5] & 0x03) << 8) 
				| ((dtBytes[idx_last - 4] & 0xff) );

		// Ten bits: the upper 6 bits of the sixth-from-last byte below the low nibble of the
		// seventh-from-last. The value is already non-negative after & 0xfc, so >> acts like >>>.
		width= ((dtBytes[idx_last - 6] & 0x0f) << 6) 
				| ((dtBytes[idx_last - 5] & 0xfc) >> 2);

		height= ((dtBytes[idx_last - 7] & 0xff) << 4) 
				| ((dtBytes[idx_last - 6] & 0xf0) >>> 4);

		// h_just (bits 0-1), v_just (bits 2-3) and the low nibble of kerning (bits 4-7) all share
		// the ninth-from-last byte.
		h_just= (dtBytes[idx_last - 8] & 0x03);

		v_just= ((dtBytes[idx_last - 8] & 0x0c) >>> 2);

		kerning= ((dtBytes[idx_last - 9] & 0x03) << 4) 
				| ((dtBytes[idx_last - 8] & 0xf0) >>> 4);

		// The top 6 bits of the tenth-from-last byte, which is the first byte of the 80-bit
		// record.
		leading= (dtBytes[idx_last - 9] & 0xfc) >>> 2;
		
		return rc;
	}

	/**
	 * Initialize the class values with values from the Hex encoded byte array.
	 * Older variant of initializeFromHexEncoded(byte[]); logs every decoded byte.
	 */
	public void initializeFromHexEncoded_old(byte[] hexEnc){

		// Unlike initializeFromHexEncoded, getBytesFromHexEnc is not wrapped here, so an
		// IllegalArgumentException from it reaches the caller.
		if(hexEnc == null || hexEnc.length == 0){
			return;
		}

		byte[] dtBytes = CommonOps.getMirroredBytes(hexEnc);
		dtBytes = CommonOps.getBytesFromHexEnc(dtBytes, false);
		
		// Logs every decoded byte as a binary string, at the same level and code used by the newer
		// method's error log.
		for(int i=0;i<dtBytes.length; i++){

			Logger.getInstance().log(5, 30,
					i + " - "+ CommonOps.getBinaryString(dtBytes[i]) 
			           );
		}
		
		int idx_last = dtBytes.length - 1;
		
		field_type |= (long)(dtBytes[idx_last] & 0x0f );
		
		field_num = (int)( ((long)dtBytes[idx_last - 1] & 0x3f) << 4
				           | ((long)dtBytes[idx_last] & 0xf0) >>>4 ); 
		
		rotation=((long)(dtBytes[idx_last - 1] & 0x40) ) >>> 6;
		
		font_size= (dtBytes[idx_last - 2] & 0x0f ) << 1 
				 | (dtBytes[idx_last - 1] & 0x80) >>> 8;
		
		top= dtBytes[idx_last - 3]<<4 
		    | (dtBytes[idx_last - 2] & 0xf0) >>> 4;
		
		left= (long)(dtBytes[idx_last - 5] & 0x03) << 2 
				| (long)dtBytes[idx_last -4]; 
		
		width= (long)(dtBytes[idx_last - 6] & 0x0f) << 6 
				| (long)(dtBytes[idx_last - 5] & 0xfc) >> 2 ;
		
		height= (long)(dtBytes[idx_last - 7] << 4)
				| (long)(dtBytes[idx_last - 6] & 0xf0) >>> 4; 
		
		v_just= (dtBytes[idx_last - 8] & 0x03);
		
		h_just= (dtBytes[idx_last - 8] & 0x0c) >>> 2;
		
		kerning= ((long)(dtBytes[idx_last - 9] & 0x03)) << 4 
				| ((long)(dtBytes[idx_last - 8] & 0xf0 )) >>> 4 ;
		
		leading= ((long)(dtBytes[idx_last - 9] & 0xfc)) >>> 2;
	}

	/**
	 * Delegates to BitSequencingInfo; toStringXXX gives the field-by-field dump.
	 */
	public String toString(){
		return super.toString();
	}
	
	public String toStringXXX(){
		// Reads graphicPath directly rather than through getGraphicPath, so an unset path prints
		// as null.
		String text = "\n**************************";
		
		text += "\nField_type: " + field_type;
		text += "\nField_num : " + field_num;
		text += "\nDirection : " + rotation;
		text += "\nFont      : " + font_size;
		text += "\nTop       : " + top;
		text += "\nLeft      : " + left;
		text += "\nWidth     : " + width;
		text += "\nHeight    : " + height;
		text += "\nH_just    : " + h_just;
		text += "\nV_just    : " + v_just;
		text += "\nKerning   : " + kerning;
		text += "\nLeading   : " + leading;
		text += "\nWidth_mm  : " + width_mm;
		text += "\nLine_style: " + line_style;
		text += "\nFont_style: " + font_style;
		text += "\nGraphicnm : " + graphicPath;

		text += "\n**************************";

		return text;
	}
	/**
	 * @return the character_wrap
	 */
	public int getCharacter_wrap() {
		return character_wrap;
	}
	/**
	 * @param character_wrap the character_wrap to set
	 */
	public void setCharacter_wrap(int character_wrap) {
		this.character_wrap = character_wrap;
	}
	/**
	 * @return the rotation
	 */
	public long getRotation() {
		return rotation;
	}
	
	
	/**
	 * The long type and number are narrowed to int, so values above Integer.MAX_VALUE would wrap.
	 */
	public FieldIdentifier getFieldIdentifier(){
		return new FieldIdentifier(getField_type(), getField_num());
	}
	
	/**
	 * @return the field_num
	 */
	private int getField_num() {
		return (int) field_num;
	}
	/**
	 * @return the field_type
	 */
	private int getField_type() {
		return (int) field_type;
	}
	/**
	 * @return the h_just
	 */
	public long getH_just() {
		return h_just;
	}
	/**
	 * @return the height
	 */
	public long getHeight() {
		return height;
	}
	/**
	 * @return the kerning
	 */
	public long getKerning() {
		return kerning;
	}
	/**
	 * @return the leading
	 */
	public long getLeading() {
		return leading;
	}
	/**
	 * @return the left
	 */
	public long getLeft() {
		return left;
	}
	/**
	 * @return the top
	 */
	public long getTop() {
		return top;
	}
	/**
	 * @return the v_just
	 */
	public long getV_just() {
		return v_just;
	}
	/**
	 * @return the width
	 */
	public long getWidth() {
		return width;
	}
	/**
	 * @param direction the direction to set
	 */
	public void setRotation(long direction) {
		this.rotation = direction;
	}
	/**
	 * @param fi
	 */
	public void setFieldIdentifier(FieldIdentifier fi){
		// Sets both parts through the private setters; FieldIdentifier has no other way into this
		// object's type and number.
		setField_type(fi.field_type);
		setField_num(fi.field_num);
	}
	/**
	 * @param field_num the field_num to set
	 */
	private void setField_num(int field_num) {
		this.field_num = field_num;
	}
	/**
	 * @param field_type the field_type to set
	 */
	private void setField_type(int field_type) {
		this.field_type = field_type;
	}
	/**
	 * @return the font_size
	 */
	public long getFont_size() {
		// A stored 0 is replaced by 12 and kept. Any caller, including getHeightForText and
		// getWidthForText, therefore changes font_size as a side effect.
		if (this.font_size == 0)
			this.font_size = 12;
		return font_size;
	}
	/**
	 * @param font the font_size to set
	 */
	public void setFont_size(long font) {
		this.font_size = font;
	}
	/**
	 * @param h_just the h_just to set
	 */
	public void setH_just(long h_just) {
		this.h_just = h_just;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(long height) {
		this.height = height;
	}
	/**
	 * @param kerning the kerning to set
	 */
	public void setKerning(long kerning) {
		this.kerning = kerning;
	}
	/**
	 * @param leading the leading to set
	 */
	public void setLeading(long leading) {
		this.leading = leading;
	}
	/**
	 * @param left the left to set
	 */
	public void setLeft(long left) {
		this.left = left;
	}
	/**
	 * @param top the top to set
	 */
	public void setTop(long top) {
		this.top = top;
	}
	/**
	 * @param v_just the v_just to set
	 */
	public void setV_just(long v_just) {
		this.v_just = v_just;
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(long width) {
		this.width = width;
	}
	
	/**
	 * @return the line_style
	 */
	public int getLine_style() {
		return line_style;
	}

	/**
	 * @param line_style the line_style to set
	 */
	public void setLine_style(int line_style) {
		this.line_style = line_style;
	}
	
	public String getGraphicPath() {
		// Normalises an empty path to null, so callers test only for null.
		if(graphicPath != null && graphicPath.length()>0){
			return graphicPath;
		}
		else{
			return null;
		}
	}
	public void setGraphicPath(String graphic_name) {
		this.graphicPath = graphic_name;
	}
	/**
	 * @return the font_style
	 */
	public int getFont_style() {
		return font_style;
	}

	/**
	 * @param font_style the font_style to set
	 */
	public void setFont_style(int font_style) {
		this.font_style = font_style;
	}

	/**
	 * @return the width_mm
	 */
	public int getWidth_mm() {
		return width_mm;
	}

	/**
	 * @param width_mm the width_mm to set
	 */
	public void setWidth_mm(int width_mm) {
		this.width_mm = width_mm;
	}
	public String getFontname() {
		// Falls back to "Arial" without storing it, so fontname stays null or empty.
		if(fontname != null && fontname.length()>0){
			return fontname;
		}
		else{
			return "Arial";
		}
	}
	public void setFontname(String fontname) {
		this.fontname = fontname;
	}
	
	public int getBarcode_type() {
		return barcode_type;
	}
	
	public void setBarcode_type(int barcode_type) {
		this.barcode_type = barcode_type;
	}

	public String getBarcode_format() {
		return barcode_format;
	}

	public void setBarcode_format(String barcode_format) {
		this.barcode_format = barcode_format;
	}


	public int getBarcode_text_Print() {
		return barcode_text_Print;
	}
	public void setBarcode_text_Print(int barcode_text_Print) {
		this.barcode_text_Print = barcode_text_Print;
	}
	
	/**
	 * Returns the field's height for formatType, truncated to int. Type 7 is not in the first case
	 * group, so isBarcode is true there only for type 1 with field_num 17.
	 */
	public int getHeightIn10MM(int formatType){
		long calculatedHeight;
		switch((int) field_type){
			case 1:	
			case 2:
			case 3:
			// A barcode keeps its stored height unconverted, an ET variable contributes 0, and
			// anything else goes through getHeightForText.
			case 8:	if(isBarcode()) {
						calculatedHeight = getHeight();
					} else if(isETVariable()) {		// ET variables take no height
						calculatedHeight = 0;
					} else{
						calculatedHeight = getHeightForText(formatType);
					}
					break;
			case 4:	// Nutrition Facts
					calculatedHeight = getHeightForText(formatType);
					break;
			case 5: // Vector image
			case 6:	// Graphic or image
					calculatedHeight = getHeight();
					break;
			case 7:	// Barcode
					calculatedHeight = getHeight();
					break;
			default:
					calculatedHeight = getHeight();
			break;
		}
		return (int) calculatedHeight;
	}
	/**
	 * Returns the HEIGHT of the TEXT component, converted for the given format type.
	 * @return
	 */
	private int getHeightForText(int formatType){
		// The font is built from this field's own settings for the given format type, then used
		// with the stored height to size the text block.
		Font fieldFont = LabelFieldFonts.buildFont(this, formatType);
		double scale = LabelFieldFonts.getFontScaling(formatType);
		int calculatedHeight = LabelFieldFonts.getHeightForTextComponent(formatType, fieldFont, (int)getHeight(), scale);
		// these format types take the height from lines and font size instead
		if(formatType == 10 ||
				formatType == 11 ||
				formatType == 6 ||
				formatType == 9){
			// For these format types, the font-based value above is discarded and recomputed from
			// font size and stored height. getFont_size() here turns a stored 0 into 12.
			calculatedHeight = ImpactXlate.convertLinesToPixels((int)getFont_size(), (int)getHeight());
		}
		// Both paths end in the same conversion, so either way the result is in the units
		// convertPixelsToSize gives for formatType.
		return LabelFormatConstants.convertPixelsToSize(calculatedHeight, formatType);

	}

	/**
	 * Only types 1 to 3 can take the font-based path. Type 8, which getHeightIn10MM treats as
	 * text, falls to default here and returns width_mm.
	 */
	public int getWidthIn10MM(int formatType){
		long calculatedWidth;
		switch((int) field_type){
			case 1:	
			case 2:
			case 3:	
			// Barcode
				if(isBarcode()) {
					// Within types 1 to 3 this is the type-1, field_num 17 barcode case, which
					// uses width_mm like the other non-text types.
					calculatedWidth = getWidth_mm();
				} else{
					// Text
					// Embedded (SmartLabeling)
					calculatedWidth = getWidthForText(formatType);
				}
				break;
			case 4:	// Nutrition Facts
					calculatedWidth = getWidth_mm();
					break;
			case 5: // Vector image
			case 6:	// Graphic or image
					calculatedWidth = getWidth_mm();
					break;
			case 7:	// Barcode
					calculatedWidth = getWidth_mm();
					break;
			default:
					calculatedWidth = getWidth_mm();
			break;
		}
		return (int) calculatedWidth;
	}
	/**
	 * Returns the WIDTH of the TEXT component, converted for the given format type.
	 * FOR GETTING THE WIDTH IN 10THS OF MM SEE getWidthIn10MM() ABOVE.
	 * @return
	 */
	private int getWidthForText(int formatType){
		/* Embedded (SmartLabeling) formats derive the width from a font built
		   from font size and style; all other formats use width_mm.
		 */
		if(LabelFormatConstants.isEmbedded(formatType)){
			// The font comes from the embedded index for the current font size and the stored
			// font_style. Reading the size through getFont_size can set it to 12 first.
			int index = LabelFieldFonts.getEmbeddedIndexFromFont((int)getFont_size());
			Font fieldFont = LabelFieldFonts.getSTFontFromIndex(index, getFont_style(), null);
			double scale = LabelFieldFonts.getFontScaling(formatType);
			int calculatedWidth = LabelFieldFonts.getWidthForTextComponent(fieldFont, (int)getWidth(), scale);
			return LabelFormatConstants.convertPixelsToSize(calculatedWidth, formatType);
		}
		return getWidth_mm();
	}

	/**
	 * A barcode is either type 7 or type 1 with field_num 17. Types 2 and 3 are never barcodes,
	 * whatever their number.
	 */
	public boolean isBarcode(){
		if(field_type == 7){
			return true;
		}
		else if((field_type == 1) && (field_num == 17)){
			return true;
		}
		return false;
	}

	// Returns whether the field type is ET Variable.
	public boolean isETVariable(){
		// Disjoint from isBarcode, since both require type 1 but with different field numbers (21
		// versus 17).
		if(field_type == 1 && field_num == 21)
			return true;
		return false;
	}

	/**
	 * Builds a new field from origBSI, which must not be null. Members not assigned below keep the
	 * no-argument constructor's defaults, for example enabel "Yes", textposition 2, thickness 1
	 * and image "0".
	 */
	public static LabelFieldBSI getCloneOfLabelFieldBSI(LabelFieldBSI origBSI){
		LabelFieldBSI cloneBSI = new LabelFieldBSI();
		cloneBSI.field_num = origBSI.field_num;
		cloneBSI.field_type = origBSI.field_type;
		cloneBSI.rotation = origBSI.rotation;
		cloneBSI.h_just = origBSI.h_just;
		cloneBSI.v_just = origBSI.v_just;
		cloneBSI.kerning = origBSI.kerning;
		cloneBSI.leading = origBSI.leading;
		cloneBSI.left = origBSI.left;
		cloneBSI.top = origBSI.top;
		cloneBSI.width = origBSI.width;
		cloneBSI.height = origBSI.height;
		cloneBSI.width_mm = origBSI.width_mm;
		cloneBSI.font_size = origBSI.font_size;
		cloneBSI.font_style = origBSI.font_style;
		cloneBSI.line_style = origBSI.line_style;
		cloneBSI.fontname = origBSI.fontname;
		cloneBSI.graphicPath = origBSI.graphicPath;
	
		// bold, italic and reversevideo are copied for every type. underline and the other text
		// styling are copied only in the type 8 branch.
		cloneBSI.bold = origBSI.bold;
		cloneBSI.italic = origBSI.italic;
		cloneBSI.reversevideo = origBSI.reversevideo;
		
		//for char wrap
		cloneBSI.character_wrap = origBSI.character_wrap;
		
		// Vector Image
		cloneBSI.arcWidth = origBSI.arcWidth;
		cloneBSI.arcHeight = origBSI.arcHeight;
		cloneBSI.style = origBSI.style;
		cloneBSI.thickness = origBSI.thickness;
		
		
		//if barcode component clones barcode properties
		if(origBSI.field_num == 17){
			cloneBSI.barcode_format = origBSI.barcode_format;
			cloneBSI.barcode_type = origBSI.barcode_type;
			cloneBSI.barcode_text_Print = origBSI.barcode_text_Print;
		}
		
		// A null component stays null on the clone. Types 1 to 3 with a component get an empty
		// Component with no sub-field.
		if(origBSI.component != null){
			cloneBSI.component = new Component();
			
			// Copy properties particular to text fields
			if(origBSI.field_type == 8){

				// Assumes a type 8 component holds a TextField; if getTextField() returned null,
				// the call would throw NullPointerException.
				TextField textField = new TextField();
				textField.setText(origBSI.component.getTextField().getText());
				cloneBSI.component.setTextField(textField);

				// Text fields copy each PresentedName into a new object, so editing the clone's
				// names leaves the original untouched.
				for(int i=0;i<origBSI.getComponent().getPresentedName().size();i++){
					PresentedName pname = new PresentedName();
					pname.setLanguage(origBSI.getComponent().getPresentedName().get(i).getLanguage());
					pname.setValue(origBSI.getComponent().getPresentedName().get(i).getValue());
					cloneBSI.getComponent().getPresentedName().add(pname);
				}
				
				cloneBSI.enabel = origBSI.enabel;
				cloneBSI.alignment = origBSI.alignment;
				cloneBSI.underline = origBSI.underline;
				cloneBSI.autosize = origBSI.autosize;
				cloneBSI.autoheight = origBSI.autoheight;
				cloneBSI.xmagnitude = origBSI.xmagnitude;
				cloneBSI.ymagnitude = origBSI.ymagnitude;
				cloneBSI.interlineDistance = origBSI.interlineDistance;
				cloneBSI.wordBreak = origBSI.wordBreak;
				cloneBSI.fitToSize = origBSI.fitToSize;
			}
			
			// Copy properties particular to image fields
			if(origBSI.field_type == 6){

				ImageField imageField = new ImageField();
				imageField.setImageType(origBSI.component.getImageField().getImageType());
				imageField.setReference(origBSI.component.getImageField().getReference());
				
				cloneBSI.component.setImageField(imageField);

				// Unlike the text branch, this adds the original PresentedName instances
				// themselves, not copies. The same holds in the barcode, geometric and nutrition
				// facts branches.
				for(int i=0;i<origBSI.component.getPresentedName().size();i++){
					cloneBSI.component.getPresentedName().add(
							origBSI.component.getPresentedName().get(i));
				}
				
				cloneBSI.imageType = origBSI.imageType;
				cloneBSI.imageIndex = origBSI.imageIndex;
				cloneBSI.scaleFactor = origBSI.scaleFactor;
				cloneBSI.fitToSize = origBSI.fitToSize;
				cloneBSI.image = origBSI.image;
				cloneBSI.source = origBSI.source;
				cloneBSI.autoheight = origBSI.autoheight;
			}
			
			// Copy properties particular to 1D Barcode 
			if(origBSI.field_type == 7){

				// Only the barcode ID and definition are moved into the new BarcodeField; the
				// LabelFieldBSI-level barcode members are copied separately below.
				BarcodeField field = new BarcodeField();
				field.setBarcodeID(origBSI.component.getBarcodeField().getBarcodeID());
				field.setDefinition(origBSI.component.getBarcodeField().getDefinition());
				
				cloneBSI.component.setBarcodeField(field);

				for(int i=0;i<origBSI.component.getPresentedName().size();i++){
					cloneBSI.component.getPresentedName().add(
							origBSI.component.getPresentedName().get(i));
				}
				
				cloneBSI.barcodeID = origBSI.barcodeID;
				cloneBSI.inlineDefinition = origBSI.inlineDefinition;
				cloneBSI.textposition = origBSI.textposition;
				cloneBSI.symbology = origBSI.symbology;
				cloneBSI.autoheight = origBSI.autoheight;
			}
			// Copy properties particular to Vector Image 
			if(origBSI.field_type == 5){

				// Both geometric and template fields take this branch, so the component must carry
				// a GeometricField even when only templateType matters.
				GeometricField field = new GeometricField();
				field.setGeometricShape(origBSI.component.getGeometricField().getGeometricShape());
				
				cloneBSI.component.setGeometricField(field);

				for(int i=0;i<origBSI.component.getPresentedName().size();i++){
					cloneBSI.component.getPresentedName().add(
							origBSI.component.getPresentedName().get(i));
				}
				
				cloneBSI.geoShape = origBSI.geoShape;
				cloneBSI.templateType = origBSI.templateType;
				cloneBSI.arcWidth = origBSI.arcWidth;
				cloneBSI.arcHeight = origBSI.arcHeight;
				cloneBSI.style = origBSI.style;
				cloneBSI.thickness = origBSI.thickness;
				cloneBSI.autoheight = origBSI.autoheight;
				
			}
			// Copy properties particular to NutriFacts Image 
			if(origBSI.field_type == 4){

				// Nutrition facts copy only the type, autoheight, presented names and
				// templateType. Sizing of type 4 relies on the packed values copied at the top.
				NutriFactsField field = new NutriFactsField();
				field.setNutrifactType(origBSI.component.getNutriFactsField().getNutrifactType());
				
				cloneBSI.component.setNutriFactsField(field);
				
				cloneBSI.autoheight = origBSI.autoheight;
				
				for(int i=0;i<origBSI.component.getPresentedName().size();i++){
					cloneBSI.component.getPresentedName().add(
							origBSI.component.getPresentedName().get(i));
				}
				
				cloneBSI.templateType = origBSI.templateType;
				
			}
		}
		
		// At most one type branch ran, since field_type holds a single value.
		return cloneBSI;
	}
	
	public Component getComponent() {
		return component;
	}

	public void setComponent(Component component) {
		this.component = component;
	}

	public String getEnabel() {
		return enabel;
	}

	public void setEnabel(String enabel) {
		this.enabel = enabel;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getBold() {
		return bold;
	}

	public void setBold(int bold) {
		this.bold = bold;
	}

	public int getItalic() {
		return italic;
	}

	public void setItalic(int italic) {
		this.italic = italic;
	}

	public int getUnderline() {
		return underline;
	}

	public void setUnderline(int underline) {
		this.underline = underline;
	}

	public int getReversevideo() {
		return reversevideo;
	}

	public void setReversevideo(int reversevideo) {
		this.reversevideo = reversevideo;
	}

	public int getAutosize() {
		return autosize;
	}

	public void setAutosize(int autosize){
		this.autosize = autosize;
	}
	/**
	 * The text constructor forces this to 0, and the clone copies it only for types 4 to 8 with a
	 * non-null component.
	 */
	public int getAutoHeight() {
		return autoheight;
	}

	public void setAutoHeight(int autoheight){
		this.autoheight = autoheight;
	}
	public int getXmagnitude() {
		return xmagnitude;
	}

	public void setXmagnitude(int xmagnitude) {
		this.xmagnitude = xmagnitude;
	}

	public int getYmagnitude() {
		return ymagnitude;
	}

	public void setYmagnitude(int ymagnitude) {
		this.ymagnitude = ymagnitude;
	}

	public int getInterlineDistance() {
		return interlineDistance;
	}

	public void setInterlineDistance(int interlineDistance) {
		this.interlineDistance = interlineDistance;
	}

	public int getWordBreak() {
		return wordBreak;
	}

	public void setWordBreak(int wordBreak) {
		this.wordBreak = wordBreak;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public int getImageIndex() {
		return imageIndex;
	}

	public void setImageIndex(int imageIndex) {
		this.imageIndex = imageIndex;
	}

	public int getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(int scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public int getFitToSize() {
		return fitToSize;
	}

	public void setFitToSize(int fitToSize) {
		this.fitToSize = fitToSize;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getBarcodeID() {
		return barcodeID;
	}

	public void setBarcodeID(String barcodeID) {
		this.barcodeID = barcodeID;
	}

	public String getInlineDefinition() {
		return inlineDefinition;
	}

	public void setInlineDefinition(String inlineDefinition) {
		this.inlineDefinition = inlineDefinition;
	}

	public int getTextposition() {
		return textposition;
	}

	public void setTextposition(int textposition) {
		this.textposition = textposition;
	}

	public int getSymbology() {
		return symbology;
	}

	public void setSymbology(int symbology) {
		this.symbology = symbology;
	}

	public String getGeoShape() {
		return geoShape;
	}

	public void setGeoShape(String geoShape) {
		this.geoShape = geoShape;
	}

	public long getArcWidth() {
		return arcWidth;
	}

	public void setArcWidth(long arcWidth) {
		this.arcWidth = arcWidth;
	}

	public long getArcHeight() {
		return arcHeight;
	}

	public void setArcHeight(long arcHeight) {
		this.arcHeight = arcHeight;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}
	/**
	 * Set by the template constructor; the clone carries it only for types 4 and 5.
	 */
	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	/**
	 * @return the strikeThrough
	 */
	public int getStrikeThrough() {
		// getCloneOfLabelFieldBSI does not assign this member, so a clone reads 0 here.
		return strikeThrough;
	}

	/**
	 * @param strikeThrough the strikeThrough to set
	 */
	public void setStrikeThrough(int strikeThrough) {
		this.strikeThrough = strikeThrough;
	}


}
