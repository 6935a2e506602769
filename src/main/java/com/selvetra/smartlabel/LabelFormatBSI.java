/*
 * Holds one label format: its descriptive strings, size indexes and custom dimensions, the fields
 * and nested frames placed on it, and the programmable text values. Through the BitSequencingInfo
 * hooks it describes a 256-bit header (name, field count, reserved) and decodes that header from
 * hex form. The add and remove methods keep no_of_fields, no_of_frames and a barcode-field count
 * in step with the lists, and changing fields sets the global edited flag.
 * getCloneOfLabelFormatBSI builds a copy through the constructor, so format-type defaults apply
 * before the source values overwrite them.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FileOps.BitSequencingInfo;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.RandomString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/*
 * Label Format Bit Sequencing Info
 */
public class LabelFormatBSI extends BitSequencingInfo implements Serializable{
	private static final long serialVersionUID = 5429550343938284505L;

	public String formatname = "";
	public String description = "";
	public String formatcreatedate = "";
	public String author = "";
	public String stocktype = "";
	public String unitofmeasurement = ""; 
	public String pixelPerMM = "";
	public String printHead_width = ""; 
	public String labeltype = "custom";
	public String label_version = null;
	public String fg_file_path = null;

	/**
	 * Width of the name in bits; in the hex-encoded form each byte carries one nibble, so the name
	 * takes 208 / 4 = 52 bytes there.
	 */
	private static final int LABEL_NAME_LENGTH = 208;

	private static final int NO_OF_FIELDS_LENGTH = 16;

    private static final int RESERVED_LENGTH = 32;

    /**
     * 16 + 208 + 32 = 256 bits, which makes SEQUENCE_LENGTH_BYTES 256 >> 3 = 32 and the
     * hex-encoded header 256 / 4 = 64 bytes.
     */
    private static final int SEQUENCE_LENGTH = NO_OF_FIELDS_LENGTH +
            LABEL_NAME_LENGTH +
            RESERVED_LENGTH
            + 0;

    /**
     * For general caluclation, all sizes would be same, so calculation would be proper
     * however, encoding would be done in NIBBLE form, hence we might need to read odd
     * bit counts.
     */
    public static final int SEQUENCE_LENGTH_BYTES = (SEQUENCE_LENGTH >>3);

    public int labelLength_idx = 1;
    public int labelWidth_idx = 1;
    public int labelAutoHeight_idx = 0;
    /**
     * Start from the shared defaults; the constructor sets both to 50.4 for format type 9.
     */
    private Double customLabelLength = LabelFormatConstants.DEFAULTCUSTOMLABELLENGTH;
    private Double customLabelWidth = LabelFormatConstants.DEFAULTCUSTOMLABELWIDTH;

    /**
     * Number of fields with field_num 17 on format types 6, 10 and 11, raised by addLabelFieldBSI
     * and lowered by removeLabelFieldBSI, which never takes it below zero.
     */
    private int impactBCFields = 0;

    /**
     * no_of_fields and no_of_frames are reset to the list sizes after each add, remove or list
     * set, but getNo_of_fields and getNo_of_frames read the lists, so direct writes here do not
     * change what those getters return.
     */
    public long no_of_fields;
    public long reserved;
    public long no_of_frames;
    private ArrayList<LabelFieldBSI> labelFieldList;
    private ArrayList<LabelFormatFrameBSI> labelFrameList;

	//In case of Programmable Label, Declaring a List to hold values pass to Programmable text fields.
	private ArrayList<String> pgmTextList;
	public int format_type;

    private int bs_id = 101;
	private int rotation = 0;
	private ExtendedLabelBSI extendedLabelBSI = new ExtendedLabelBSI();

    /**
     * The constructor fills this with a fresh random string and cloning does not copy it, so a
     * clone gets its own value.
     */
    private String uniqueID = null;

    /**
	 * @return the uniqueID
	 */
	public String getUniqueID() {
		return uniqueID;
	}

	/**
	 * @param uniqueID the uniqueID to set
	 */
	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	/* (non-Javadoc)
	 * @see com.selvetra.smartlabel.FileOps.BitSequencingInfo#setupFields()
	 */
	@Override
	public void setupFields() {
		// The registration order is formatname, no_of_fields, reserved, the same order in which
		// initializeFromHexEncoded reads the header.
		FieldInfo labelnameInfo = new FieldInfo("formatname", LABEL_NAME_LENGTH, 1001);
		FieldInfo no_of_fieldsInfo = new FieldInfo("no_of_fields", NO_OF_FIELDS_LENGTH, 1000);
		FieldInfo reservedInfo = new FieldInfo("reserved", RESERVED_LENGTH, 1000);

		addFieldInfo(labelnameInfo);
		addFieldInfo(no_of_fieldsInfo);
		addFieldInfo(reservedInfo);
	}


    public LabelFormatBSI() {
        // Format type 0 keeps both size indexes at 1 and is not counted for barcode fields.
        this(0);
    }

    private String enabel = null;
    public LabelFormatBSI(int formatType) {
        labelFieldList = new ArrayList<LabelFieldBSI>();
        labelFrameList = new ArrayList<LabelFormatFrameBSI>();
        uniqueID = RandomString.getInstance().getString();
        no_of_fields = 0;
        no_of_frames = 0;
		this.format_type = formatType;
        // Type 9 gets width index 3 and 50.4 for both custom sizes; for other types, type 7 gives
        // width index 2 and type 5 keeps 1.
        if (format_type == 9) {
            bs_id = 101;
            labelWidth_idx = 3;
            customLabelLength = 50.4;
            customLabelWidth = 50.4;
        } else {
            // Format types from 6 upwards use a different default label width
            if(format_type >= 6)
            {
                labelWidth_idx = 2;
            }
        }
        pgmTextList = new ArrayList<String>();
        addDefaultListOfProgrammableText();
	}


    /* (non-Javadoc)
	 * @see com.selvetra.smartlabel.FileOps.BitSequencingInfo#getSequenceLength()
	 */
	@Override
	public int getSequenceLength() {
		return SEQUENCE_LENGTH;
	}


    /* (non-Javadoc)
	 * @see com.selvetra.smartlabel.FileOps.BitSequencingInfo#initializeFromHexEncoded(byte[])
	 */
	@Override
	public int initializeFromHexEncoded(byte[] hexEnc) {
		// A missing or empty buffer returns 0, which looks the same as a header with no fields;
		// otherwise the buffer needs at least 64 bytes, or System.arraycopy throws
		// IndexOutOfBoundsException.
		if((hexEnc == null) || (hexEnc.length == 0))
			return 0;

		int encPos = 0;

        int nmlen = LABEL_NAME_LENGTH/4;
		byte[] lname = new byte[nmlen];
		System.arraycopy(hexEnc, encPos, lname, 0, lname.length);
		encPos += lname.length;
		lname = CommonOps.getStringFromHexEnc(lname);
		// -1 marks a name that could not be decoded; formatname keeps its previous value in that
		// case.
		if(lname == null)
			return -1;
		this.formatname = new String(lname);


		byte[] no_flds = new byte[NO_OF_FIELDS_LENGTH/4];
		System.arraycopy(hexEnc, encPos, no_flds, 0, no_flds.length);
		// Advancing by 4 equals NO_OF_FIELDS_LENGTH / 4, so the reserved part starts at byte 56.
		encPos += 4;

		no_flds = CommonOps.getMirroredBytes(no_flds);

		// The decoded field count is returned, not stored; no_of_fields goes on following the
		// field list as fields are added.
		int no_labelFieldsEncoded = (int)CommonOps.getLong(CommonOps.getBytesFromHexEnc(no_flds, false));

		byte[] resvd = new byte[RESERVED_LENGTH/4];
		// This reads bytes 56 to 63, the end of the 64-byte header, so encPos is not advanced
		// again.
		System.arraycopy(hexEnc, encPos, resvd, 0, resvd.length);

		resvd = CommonOps.getMirroredBytes(resvd);

		reserved = CommonOps.getLong(CommonOps.getBytesFromHexEnc(resvd, false));
		return no_labelFieldsEncoded;
	}

	public void setFormatname(String labelname) {
		this.formatname = labelname;
	}

	public String getFormatname() {
		return formatname;
	}

	public int getNo_of_fields(){
		return labelFieldList.size();
	}

    public void setReserved(long reserved) {
        this.reserved = reserved;
    }

    public long getReserved() {
        return reserved;
    }

    /**
     * Null is ignored; while SmartLabelApp.isapplicationStartUp is true, the global edited flag is
     * not set.
     */
    public void addLabelFieldBSI(LabelFieldBSI labelField) {
        if(labelField == null) {
            return;
        }

        labelFieldList.add(labelField);
        no_of_fields = labelFieldList.size();

        /* HACK -- Update the Barcode Fields Count. */
        if ((this.format_type == 10
                || this.format_type == 11
                || this.format_type == 6)
                && labelField.field_num == 17L) {
            this.impactBCFields++;
        }
        if(!SmartLabelApp.isapplicationStartUp)
        {
        	GlobalValues.isLabelEdited = true;
        }

    }

    public void	removeLabelFieldBSI(LabelFieldBSI field){
    	if(field == null)
			return;

		labelFieldList.remove(field);
		no_of_fields = labelFieldList.size();
    	
    	/* HACK -- Update the Barcode Fields Count. */
        if ((this.format_type == 10
                || this.format_type == 11
                || this.format_type == 6)
                && field.field_num == 17L
                && impactBCFields != 0) {
            this.impactBCFields--;
        }
        
        // Unlike adding, removal sets the edited flag regardless of start-up.
        GlobalValues.isLabelEdited = true;
    }

    /**
     * The caller's list instance is kept rather than copied, and impactBCFields is left as it was;
     * a null list fails on size().
     */
    public void setLabelFieldList(ArrayList<LabelFieldBSI> labelFieldList) {
		this.labelFieldList = labelFieldList;
		no_of_fields = labelFieldList.size();
	}


    public ArrayList<LabelFieldBSI> getLabelFieldList() {
        return labelFieldList;
    }

    @Override
    public String toString() {
    	return formatname;
	}

    //Separating list of programmable text into separate method
    public void addDefaultListOfProgrammableText()
	{
    	Vector<String> pgmText = LabelFieldPgmText.getPaddedListOfProgrammableText();
    	pgmTextList = new ArrayList<String>(pgmText);
	}

	public ArrayList<String> getPgmTextList() {
		// A null list, or one shorter than the count for the current format type, is replaced by
		// the defaults and any stored values are lost; with a required count of 10, a stored list
		// of 8 is dropped.
		if(pgmTextList == null || pgmTextList.size() < LabelFieldPgmText.getPGMtxtCount(format_type)) {
			addDefaultListOfProgrammableText();
		}
		return pgmTextList;
	}

	public void setPgmTextList(ArrayList<String> pTextList){
		pgmTextList = pTextList;
		// The method pads with a placeholder until the list reaches the count for the format type:
		// a count of 10 with 7 entries appends 3. A longer list gives a negative size, so nothing
		// is added, and the caller's list is changed in place.
		int size = LabelFieldPgmText.getPGMtxtCount(format_type)-pgmTextList.size();
		for(int i=0;i<size;i++){
			pgmTextList.add(new String("__________________________________"));
		}
	}

	public void updatePgmTextList(String pText,int index){
		// The index must lie within the current list, or ArrayList.set throws
		// IndexOutOfBoundsException.
		pgmTextList.set(index,pText);
	}

	public int getFormatType() {
		return format_type;
	}

	public void setFormatType(int ft){
		// Only the stored type changes; the width index and custom sizes chosen by the constructor
		// are not recomputed.
		format_type = ft;
	}
	
	public int getLabelLength_idx() {
		return labelLength_idx;
	}

	public void setLabelLength_idx(int labelSize) {
		this.labelLength_idx = labelSize;
	}

	public int getLabelWidth_idx() {
		return labelWidth_idx;
	}

	public void setLabelAutoHeight_idx(int labelAutoHeight_idx) {
		this.labelAutoHeight_idx = labelAutoHeight_idx;
	}

	public int getLabelAutoHeight_idx() {
		return labelAutoHeight_idx;
	}

	public void setLabelWidth_idx(int labelWidth_idx) {
		this.labelWidth_idx = labelWidth_idx;
	}
	
	public Double getCustomLabelLength() {
		return customLabelLength;
	}


	public void setCustomLabelLength(Double customLabelSize) {
		this.customLabelLength = customLabelSize;
	}


	public Double getCustomLabelWidth() {
		return customLabelWidth;
	}

	public void setCustomLabelWidth(Double customLabelWidth) {
		this.customLabelWidth = customLabelWidth;
	}
	
	/*Added for multiple frames for nested canvas*/
	
	public void addLabelFrameBSI(LabelFormatFrameBSI frameBSI) {
		if(frameBSI == null)
			return;

		this.labelFrameList.add(frameBSI);
		no_of_frames = labelFrameList.size();
	}
	
	public void removeLabelFrameBSI(LabelFormatFrameBSI frameBSI)
	{
		if(frameBSI == null)
			return;
		
		labelFrameList.remove(frameBSI);
		no_of_frames = labelFrameList.size();
	}
	
	public ArrayList<LabelFormatFrameBSI> getLabelFrameList() {
		return labelFrameList;
	}


	public void setLabelFrameList(ArrayList<LabelFormatFrameBSI> labelFrameList) {
		this.labelFrameList = labelFrameList;
		no_of_frames = this.labelFrameList.size();
	}

	public int getNo_of_frames(){
		return labelFrameList.size();
	}
	
	public String getEnabel() {
		return enabel;
	}

	public void setEnabel(String enabel) {
		this.enabel = enabel;
	}
	
	public int getRotation() {
		return rotation;
	}

	public void setRotation(int orientation) {
		this.rotation = orientation;
	}

	public int getId() {
		return bs_id;
	}

	public void setId(int id) {
		this.bs_id = id;
	}
	
	public String getLabel_version()
	{
		return label_version;
	}

	public void setLabel_version(String label_version)
	{
		this.label_version = label_version;
	}
	
	public ExtendedLabelBSI getExtendedLabelBSI() {
		return extendedLabelBSI;
	}

	public void setExtendedLabelBSI(ExtendedLabelBSI extendedLabelBSI) {
		this.extendedLabelBSI = extendedLabelBSI;
	}
	
	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getFormatcreatedate() {
		return formatcreatedate;
	}


	public void setFormatcreatedate(String formatcreatedate) {
		this.formatcreatedate = formatcreatedate;
	}


	public String getAuthor() {
		return author;
	}


	public void setAuthor(String author) {
		this.author = author;
	}


	public String getStocktype() {
		return stocktype;
	}


	public void setStocktype(String stocktype) {
		this.stocktype = stocktype;
	}


	public String getLabeltype() {
		return labeltype;
	}


	public void setLabeltype(String labeltype) {
		this.labeltype = labeltype;
	}


	public String getUnitofmeasurement() {
		return unitofmeasurement;
	}


	public void setUnitofmeasurement(String unitofmeasurement) {
		this.unitofmeasurement = unitofmeasurement;
	}


	public String getPixelPerMM() {
		return pixelPerMM;
	}


	public void setPixelPerMM(String pixelPerMM) {
		this.pixelPerMM = pixelPerMM;
	}


	public String getPrintHead_width() {
		return printHead_width;
	}


	public void setPrintHead_width(String printHead_width) {
		this.printHead_width = printHead_width;
	}


	public int getFormat_type() {
		return format_type;
	}


	public void setFormat_type(int format_type) {
		this.format_type = format_type;
	}


	public int getImpactBCFields() {
		return impactBCFields;
	}


	public void setImpactBCFields(int impactBCFields) {
		this.impactBCFields = impactBCFields;
	}


	public void setNo_of_fields(long no_of_fields) {
		this.no_of_fields = no_of_fields;
	}


	public void setNo_of_frames(long no_of_frames) {
		this.no_of_frames = no_of_frames;
	}


	public String getFg_file_path() {
		return fg_file_path;
	}


	public void setFg_file_path(String fg_file_path) {
		this.fg_file_path = fg_file_path;
	}

    public static LabelFormatBSI getCloneOfLabelFormatBSI(LabelFormatBSI originalLFBSI, boolean clone_label_fields) {
        // The constructor first applies the format-type defaults and a fresh uniqueID, and the
        // assignments below overwrite them; uniqueID, label_version, enabel and reserved are not
        // copied, so they keep their constructor values.
        LabelFormatBSI cloneLFbsi = new LabelFormatBSI(originalLFBSI.format_type);
        cloneLFbsi.formatname = originalLFBSI.formatname;
        cloneLFbsi.description = originalLFBSI.description;
        cloneLFbsi.formatcreatedate = originalLFBSI.formatcreatedate;
        cloneLFbsi.author = originalLFBSI.author;
        cloneLFbsi.stocktype = originalLFBSI.stocktype;
        cloneLFbsi.unitofmeasurement = originalLFBSI.unitofmeasurement;
        cloneLFbsi.pixelPerMM = originalLFBSI.pixelPerMM;
        cloneLFbsi.printHead_width = originalLFBSI.printHead_width;
        cloneLFbsi.labeltype = originalLFBSI.labeltype;
        cloneLFbsi.labelLength_idx = originalLFBSI.labelLength_idx;
        cloneLFbsi.labelWidth_idx = originalLFBSI.labelWidth_idx;
        cloneLFbsi.labelAutoHeight_idx = originalLFBSI.labelAutoHeight_idx;
        cloneLFbsi.no_of_fields = originalLFBSI.no_of_fields;
        cloneLFbsi.impactBCFields = originalLFBSI.impactBCFields;
        cloneLFbsi.fg_file_path = originalLFBSI.fg_file_path;
        cloneLFbsi.bs_id = originalLFBSI.bs_id;
        cloneLFbsi.rotation = originalLFBSI.rotation;
        cloneLFbsi.customLabelLength = originalLFBSI.customLabelLength;
        cloneLFbsi.customLabelWidth = originalLFBSI.customLabelWidth;
        cloneLFbsi.no_of_frames = originalLFBSI.no_of_frames;
        // Frame list is copied shallowly, so frame entries are shared with the source.
        cloneLFbsi.labelFrameList = new ArrayList<LabelFormatFrameBSI>(originalLFBSI.getLabelFrameList());
        // Programmable text list is copied shallowly
        cloneLFbsi.setPgmTextList(new ArrayList<String>(originalLFBSI.getPgmTextList()));
        // When requested, each field is cloned one by one; otherwise the clone keeps the
        // constructor's empty list while no_of_fields still holds the source count.
        if (clone_label_fields) {
            cloneLFbsi.setLabelFieldList(getClonedArrayListFrom(originalLFBSI.getLabelFieldList()));
        }
        // The extended data is shared by reference, so a change made through either object shows
        // in both.
        cloneLFbsi.extendedLabelBSI = originalLFBSI.extendedLabelBSI;
        cloneLFbsi.setupFields();

        return cloneLFbsi;
    }

    /**
     * Returns a new list in the same order, with entries made by
     * LabelFieldBSI.getCloneOfLabelFieldBSI; an empty source gives an empty list, and every
     * element must be a LabelFieldBSI or the cast fails.
     */
    private static ArrayList getClonedArrayListFrom(ArrayList src_list) {
        ArrayList aList = new ArrayList();
        for (int i = 0; i < src_list.size(); i++) {
            aList.add(LabelFieldBSI.getCloneOfLabelFieldBSI((LabelFieldBSI)src_list.get(i)));
        }
        return aList;
    }
}
