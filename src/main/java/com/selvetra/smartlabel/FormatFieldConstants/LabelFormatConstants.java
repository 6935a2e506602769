/*
 * Maps the numeric scale and label format codes to their version tags, display names, capacity
 * limits, pixel densities and label dimensions, and converts sizes between inches, tenths of a
 * millimetre and screen pixels. Scale-type lookups go through the static map scaleDisplayStrings,
 * which is filled once when the class initialises. The Basic scale models that
 * LoadBasicScaleComponents supplies are added to that map and to the selectable list. Label sizes
 * are chosen by index: the label_Size_*_idx and WIDTH_* values index parallel arrays of stored
 * sizes and menu strings. The stored sizes are in tenths of a millimetre, and getPixelsPerMM turns
 * them into pixels for the chosen format.
 */
package com.selvetra.smartlabel.FormatFieldConstants;

import com.selvetra.smartlabel.Basic.BasicModelList;
import com.selvetra.smartlabel.FileOps.LoadBasicScaleComponents;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabel;
import com.selvetra.smartlabel.SmartLabelApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class LabelFormatConstants {

	// Field Constants
    public static String getScaleVersionString(int formatType) {
        // Returns the scale version tag for an embedded format. Any other code, including the
        // Impact, Basic and UC-CW types, falls back to the FL2 tag.
        switch (formatType) {
			case FORMAT_TYPE_EMBEDDED_FL2:
				return VERSION_FS;
			case FORMAT_TYPE_EMBEDDED_FL3:
				return VERSION_FL3;
			case FORMAT_TYPE_EMBEDDED_FL4:
				return VERSION_FL4;
			case FORMAT_TYPE_EMBEDDED_FL5:
				return VERSION_FL5;
			default:
				return VERSION_FS;
        }
    }
	/**
	 * Case-insensitive inverse of getScaleVersionString; vers must not be null. The standard and
	 * FL1 tags (VERSION_STD, VERSION_FSU) have no branch here, so they give FORMAT_TYPE_UNKNOWN
	 * like any other unmatched text.
	 */
	public static int getScaleTypeFromScaleVersion(String vers)
	{
		if (vers.equalsIgnoreCase(VERSION_FS)) return FORMAT_TYPE_EMBEDDED_FL2;
		if (vers.equalsIgnoreCase(VERSION_FL3)) return FORMAT_TYPE_EMBEDDED_FL3;
		if (vers.equalsIgnoreCase(VERSION_FL4)) return FORMAT_TYPE_EMBEDDED_FL4;
		if (vers.equalsIgnoreCase(VERSION_FL5)) return FORMAT_TYPE_EMBEDDED_FL5;
		return FORMAT_TYPE_UNKNOWN;
	}

    /**
     * Short FL name with no "LB" suffix, with the same FL2 fallback for codes that are not
     * embedded types.
     */
    public static String getVersionString(int formatType) {
        switch (formatType) {
            case FORMAT_TYPE_EMBEDDED_FL2:
                return "FL2";
            case FORMAT_TYPE_EMBEDDED_FL3:
                return "FL3";
            case FORMAT_TYPE_EMBEDDED_FL4:
                return "FL4";
            case FORMAT_TYPE_EMBEDDED_FL5:
                return "FL5";
            default:
                return "FL2";
        }
    }

    /**
     * FL2 allows 30 formats and FL3 to FL5 allow 40; every type that is not embedded gets a limit
     * of 256.
     */
    public static int maxLabelFormats(int formatType) {
        if (formatType == FORMAT_TYPE_EMBEDDED_FL2)
            return MAX_EMBEDDED_V1_LABEL_FORMATS;
        else if (formatType == FORMAT_TYPE_EMBEDDED_FL3)
            return MAX_EMBEDDED_V2_LABEL_FORMATS;
        else if (formatType == FORMAT_TYPE_EMBEDDED_FL4)
            return MAX_EMBEDDED_V2_LABEL_FORMATS;
        else if (formatType == FORMAT_TYPE_EMBEDDED_FL5)
            return MAX_EMBEDDED_V2_LABEL_FORMATS;
        else
            return 256;
    }

    /**
     * Uses the same split as maxLabelFormats: 30 fields for FL2, 40 for FL3 to FL5, and 256 for
     * other types.
     */
    public static int maxFieldsOnLabel(int formatType) {
        if (formatType == FORMAT_TYPE_EMBEDDED_FL2)
            return MAX_EMBEDDED_V1_LABEL_ITEMS;
        else if (formatType == FORMAT_TYPE_EMBEDDED_FL3)
            return MAX_EMBEDDED_V2_LABEL_ITEMS;
        else if (formatType == FORMAT_TYPE_EMBEDDED_FL4)
            return MAX_EMBEDDED_V2_LABEL_ITEMS;
        else if (formatType == FORMAT_TYPE_EMBEDDED_FL5)
            return MAX_EMBEDDED_V2_LABEL_ITEMS;
        else
            return 256;
    }

	/**
	 * Default label geometry values; LABELWIDTH 640 equals the 64 mm width in tenths of a
	 * millimetre, and getLabelWidthFromIndex returns it for unknown indexes.
	 */
	public static final int GAPLENGTH = 32;
    public static final int ISSTRIPPED = 0;
	public static final int LABELWIDTH = 640;
	public static final int EJECTLENGTH = 100;
	public static final int LABELTYPE = 0;
	public static final int IMAGEOFFSET = 0;
	public static final int GRAPHICSFORMAT = 0;
    public static final int PRINTERID = 0;

    public static final String DEFAULT_SCALEID = "DEFAULT_SERVICE";
    public static final int UC_DEFAULT_PRINTERID = 0;
    public static final int STYLEID_MAX = 3;
    public static final int STYLENUMBER_MAX = 7;
    public static final int NF_VER_RUN_STYLENUMBER = 0;  // verification run label
	public static final int VERIFICATION_STYLEID = 5;   // verification label style
	public static final int RUN_TOTALS_STYLEID = 6;   // run totals label style
    public static final int NF_STYLEID = 7;
	
	/**
	 * Boxed millimetres-per-inch factor used by convertInchTo10MM.
	 */
	public static final Double MMPERINCH = new Double(25.4);

	public static final String CASSETTENAME = "Label Stock";
	
	/**
	 * Version tags that the scale version lookups compare against. Only the FL2 to FL5 tags are
	 * mapped back to a format type.
	 */
	private static final String VERSION_STD = "100LB";
	private static final String VERSION_FSU = "FL1LB";
	private static final String VERSION_FS = "FL2LB";
	private static final String VERSION_FL3 = "FL3LB";
	private static final String VERSION_FL4 = "FL4LB";
    private static final String VERSION_FL5 = "FL5LB";

    /**
     * The format codes are not contiguous, so don't use them as array indexes. For example, Impact
     * V103 is 6, while Impact V100 and V101 are 10 and 11.
     */
    public static final int FORMAT_TYPE_UNKNOWN = 0;
    public static final int FORMAT_TYPE_EMBEDDED_FL2 = 3;
	public static final int FORMAT_TYPE_EMBEDDED_FL3 = 4;
	public static final int FORMAT_TYPE_UC_WINDOWS_V2 = 5;
	public static final int FORMAT_TYPE_EMBEDDED_FL4 = 7;
    public static final int FORMAT_TYPE_EMBEDDED_FL5 = 8;
	public static final int FORMAT_TYPE_BASIC = 9;
	public static final int FORMAT_SLX = 99;
	public static final int FORMAT_TYPE_GENERIC = 100;
	public static final int FORMAT_TYPE_IMPACT_B = 10;
	public static final int FORMAT_TYPE_IMPACT_V101 = 11;
	public static final int FORMAT_TYPE_IMPACT_V103 = 6;



    public static final String TXT_EMBEDDED_FL2 = "UC-ST/84xx/83xx (FL2)";
    public static final String TXT_EMBEDDED_FL3 = "UC-ST/84xx/83xx V2 (FL3)";
    public static final String TXT_EMBEDDED_FL4 = "UC-ST/84xx/83xx V3 (FL4)";
	public static final String TXT_EMBEDDED_FL5 = "UC-ST/84xx/83xx (FL5)";
	public static final String TXT_UC_V2 = "UC-CW Windows V2";
	public static final String TXT_BASIC = "Basic scale";
	public static final String TXT_IMPACT_B = "Impact (V100)";
	public static final String TXT_IMPACT_V101 = "Impact (V101)";
	public static final String TXT_IMPACT_V103 = "Impact (V103)";

    /**
     * The array has eight entries. Only entries 4 to 6 carry text, for the three Impact versions,
     * and the rest are empty.
     */
    public static final String[] fmt_name_tooltips = {
            "",
            "",
            "",
            "",
            "Impact (V100) Scales (IMM <V1.44; IMS <V1.6.6)",
            "Impact (V101) Scales (IMM V1.4.4; IMS V1.6.6)",
            "Impact (V103) Scales (IMM => V1.5.10)",
            ""
    };

	public static final String VRSN_IMPCT_BASE = "SL 3.0";
	public static final String VRSN_IMPCT_V101 = "CLF101";
	public static final String VRSN_IMPCT_V103 = "CLF103";
	
	/**
	 * returns true if this format type is embedded
	 * @param format the format type
	 * @return true for the embedded FL2, FL3, FL4 and FL5 format types
	 */
	public static boolean isEmbedded(int format) { 
        // The UC-CW Windows V2 type is not counted as embedded here, even though getPixelsPerMM
        // gives it the same density as the embedded types.
        if (format == FORMAT_TYPE_EMBEDDED_FL2 || format == FORMAT_TYPE_EMBEDDED_FL3 
           || format == FORMAT_TYPE_EMBEDDED_FL4 || format == FORMAT_TYPE_EMBEDDED_FL5) return true;
        else return false;
	}

    private static final int MAX_EMBEDDED_V1_LABEL_FORMATS = 30;
    private static final int MAX_EMBEDDED_V2_LABEL_FORMATS = 40;
	
	private static final int MAX_EMBEDDED_V1_LABEL_ITEMS = 30;
	private static final int MAX_EMBEDDED_V2_LABEL_ITEMS = 40;
	
	/**
	 * The anonymous-subclass initialiser runs once, during class initialisation. Every Basic model
	 * name is put under the single key FORMAT_TYPE_BASIC, so each put replaces the previous one
	 * and only the last model's name stays in the map. If the Basic list is empty, the map has no
	 * Basic key at all.
	 */
	final private static HashMap scaleDisplayStrings = new HashMap()
	{
		{
            put(new Integer(FORMAT_TYPE_EMBEDDED_FL2), TXT_EMBEDDED_FL2);
            put(new Integer(FORMAT_TYPE_EMBEDDED_FL3), TXT_EMBEDDED_FL3);
            put(new Integer(FORMAT_TYPE_EMBEDDED_FL4), TXT_EMBEDDED_FL4);
            put(new Integer(FORMAT_TYPE_EMBEDDED_FL5), TXT_EMBEDDED_FL5);
			put(new Integer(FORMAT_TYPE_UC_WINDOWS_V2), TXT_UC_V2);
			put(new Integer(FORMAT_TYPE_IMPACT_B), TXT_IMPACT_B);
			put(new Integer(FORMAT_TYPE_IMPACT_V101), TXT_IMPACT_V101);
			put(new Integer(FORMAT_TYPE_IMPACT_V103), TXT_IMPACT_V103);
			if(!LoadBasicScaleComponents.getBasicScalesList().isEmpty())
			{
				for (int i=0;i<LoadBasicScaleComponents.getBasicScalesList().size();i++)
					{
					put(new Integer(FORMAT_TYPE_BASIC), ((BasicModelList)LoadBasicScaleComponents.getBasicScalesList().get(i)).getModel_name());
					}
			}
		}
	};

	/**
	 * Builds the ordered list of scale names for selection. Under the "CHF" location licence, only
	 * the Basic model names are listed.
	 */
	public static String[] getScaleDisplayStrings()
	{
		Vector scaleStrings = new Vector();

		if( SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF"))
		{
			for (int i=0;i<LoadBasicScaleComponents.getBasicScalesList().size();i++)
			{
			scaleStrings.add(((BasicModelList)LoadBasicScaleComponents.getBasicScalesList().get(i)).getModel_name());
			}
		}
		else
		{
		// Fixed order: FL2, FL3, FL4, then FL5 if allowed, then UC-CW V2, then the three Impact
		// versions if allowed, then every Basic model. For example, with FL5 and Impact disallowed
		// and two Basic models, the result has 6 entries.
		scaleStrings.add(scaleDisplayStrings.get(new Integer(FORMAT_TYPE_EMBEDDED_FL2)));
        scaleStrings.add(scaleDisplayStrings.get(new Integer(FORMAT_TYPE_EMBEDDED_FL3)));
        scaleStrings.add(scaleDisplayStrings.get(new Integer(FORMAT_TYPE_EMBEDDED_FL4)));
        if (SmartLabel.allowFL5Scales()) {
            scaleStrings.add(scaleDisplayStrings.get(new Integer(FORMAT_TYPE_EMBEDDED_FL5)));
        }
        scaleStrings.add(scaleDisplayStrings.get(new Integer(FORMAT_TYPE_UC_WINDOWS_V2)));
        if (SmartLabel.allowImpactScales()) {
            scaleStrings.add(scaleDisplayStrings.get(new Integer(FORMAT_TYPE_IMPACT_B)));
            scaleStrings.add(scaleDisplayStrings.get(new Integer(FORMAT_TYPE_IMPACT_V101)));
            scaleStrings.add(scaleDisplayStrings.get(new Integer(FORMAT_TYPE_IMPACT_V103)));
        }
		for(int i=0;i<LoadBasicScaleComponents.getBasicScalesList().size();i++)
        	{
			scaleStrings.add(((BasicModelList)LoadBasicScaleComponents.getBasicScalesList().get(i)).getModel_name());
        	}
		}

		// Passing a zero-length array makes toArray allocate a String array that is exactly as
		// long as the vector.
		String[] returnA = new String[0];
		returnA = (String[])scaleStrings.toArray(returnA);

		return returnA;
	}
	
	/**
	 * Looks the name up in scaleDisplayStrings, so FORMAT_TYPE_BASIC gives the last loaded model's
	 * name, not TXT_BASIC. It gives the fallback text if no Basic models were loaded.
	 */
	public static String getScaleDisplayString(int format)
	{
		Integer iFormat = new Integer(format);
		if (scaleDisplayStrings.containsKey(iFormat)) {
			return (String)scaleDisplayStrings.get(iFormat);
		} else {
			return "Unknown Format Scale Type";
		}
	}
	
	public static int getFormatTypeFromDisplayString(String scaleType)
	{
		// Returns FORMAT_TYPE_UNKNOWN when no display string or Basic model name matches.
		int formatType = LabelFormatConstants.FORMAT_TYPE_UNKNOWN;
		Map.Entry curEntry;
		// Scans every entry without stopping early, so the last matching entry in iteration order
		// wins. The display strings are distinct, so at most one built-in entry can match.
		Iterator iterTypes = scaleDisplayStrings.entrySet().iterator();
		
		while (iterTypes.hasNext()) {
			curEntry = (Map.Entry)iterTypes.next();
			if (scaleType.equals(curEntry.getValue())) {
				formatType = ((Integer)curEntry.getKey()).intValue();
			}
		}
		// Runs after the map scan so that any Basic model name maps to FORMAT_TYPE_BASIC,
		// including names that the map no longer holds because their key was overwritten.
		for (int i=0;i<LoadBasicScaleComponents.getBasicScalesList().size();i++)
		{
			if (scaleType.equals(LoadBasicScaleComponents.getBasicScalesList().get(i).getModel_name()))
				formatType = FORMAT_TYPE_BASIC;
		}
		return formatType;
	}
	
	/**
	 * Unlike getScaleDisplayString, this returns the fixed TXT_BASIC text for Basic scales and
	 * does not consult the map.
	 */
	public static String getScaleTypeFile(int format)
	{
		switch (format) {
			case FORMAT_TYPE_EMBEDDED_FL2:
				return TXT_EMBEDDED_FL2;
			case FORMAT_TYPE_EMBEDDED_FL3:
				return TXT_EMBEDDED_FL3;
			case FORMAT_TYPE_EMBEDDED_FL4:
				return TXT_EMBEDDED_FL4;
            case FORMAT_TYPE_EMBEDDED_FL5:
                return TXT_EMBEDDED_FL5;
			case FORMAT_TYPE_BASIC:
				return TXT_BASIC;
			case FORMAT_TYPE_IMPACT_B:
				return TXT_IMPACT_B;
			case FORMAT_TYPE_IMPACT_V101:
				return TXT_IMPACT_V101;
			case FORMAT_TYPE_IMPACT_V103:
				return TXT_IMPACT_V103;
			case FORMAT_TYPE_UC_WINDOWS_V2:
				return TXT_UC_V2;
			default:
                return "Unknown Format File Type";
		}
	}

    /**
     * Heights in tenths of a millimetre, indexed by the label_Size_*_idx constants. Index 10
     * (custom) holds the continuous length of 2540, and index 9 (DayGlo) repeats the 2.4-inch
     * value of 609.
     */
    private static int label_Heights[] = {
			LabelFormatConstants.SizeIn10MM_1_9, LabelFormatConstants.SizeIn10MM_2_1, LabelFormatConstants.SizeIn10MM_2_4, LabelFormatConstants.SizeIn10MM_3_3,
            LabelFormatConstants.SizeIn10MM_3_7, LabelFormatConstants.SizeIn10MM_4_2, LabelFormatConstants.SizeIn10MM_4_7, LabelFormatConstants.SizeIn10MM_5_1,
            LabelFormatConstants.SizeIn10MM_Cont, LabelFormatConstants.SizeIn10MM_DayGLO, LabelFormatConstants.SizeIn10MM_Cont};

    /**
     * Menu texts that run parallel to label_Heights; the three localised entries are resolved
     * once, when the class initialises.
     */
    public static String label_height_string[] = {"1.9\" (48.3mm)", "2.1\" (53.3mm)", "2.4\" (61.0mm)", "3.3\" (83.8mm)",
			"3.7\" (94.0mm)", "4.2\" (106.7mm)", "4.7\" (119.4mm)", "5.1\" (129.5mm)", LangResource.getString("combo.continuous"), LangResource.getString("combo.dayglo"), LangResource.getString("combo.customLength") + " (Inches)"};
	
	/**
	 * Entries 0 to 3 line up with WIDTH_80MM to WIDTH_51MM. The Basic list adds a custom-width
	 * entry at WIDTH_CUSTOM_IDX (4).
	 */
	public static final String label_width_strings[] = {" 3.1\" (80mm - UC-PW Only)", " 2.8\" (72mm)", " 2.5\" (64mm)", " 2.0\" (51mm)"};
    public static final String basic_label_width_strings[] = {"80mm (3.1\" - UC-PW Only)", "72mm (2.8\")", "64mm (2.5\")", "51mm (2.0\")", LangResource.getString("combo.customLength") + " (mm)"};
    public static String basic_label_height_string[] = {"48.3mm (1.9\")", "53.3mm (2.1\")", "61.0mm (2.4\")", "83.8mm (3.3\")",
			"94.0mm (3.7\")", "106.7mm (4.2\")", "119.4mm (4.7\")", "129.5mm (5.1\")", LangResource.getString("combo.continuous") + " (mm)", LangResource.getString("combo.dayglo"), LangResource.getString("combo.customLength") + " (mm)"};
	
	/**
	 * Counts the height menu entries, continuous, DayGlo and custom included, so the result is 11.
	 */
	public static int getNumLabelSizes()
	{
		return label_height_string.length;
	}

	public static String getLabelString(int index) {
		// An out-of-range index falls back to the first (1.9-inch) entry instead of throwing an
		// exception.
		if (index < 0 || index >= label_height_string.length) return label_height_string[0]; 
		return label_height_string[index]; 
	}

    /**
     * Embedded and UC-CW formats use 10 pixels per mm, Basic and Impact use 8, and unknown codes
     * use 10.
     */
    public static final int getPixelsPerMM(int formatType) {
        switch (formatType) {
            case FORMAT_TYPE_EMBEDDED_FL2:
            case FORMAT_TYPE_EMBEDDED_FL3:
            case FORMAT_TYPE_EMBEDDED_FL4:
            case FORMAT_TYPE_EMBEDDED_FL5:
            case FORMAT_TYPE_UC_WINDOWS_V2: return 10;
            case FORMAT_TYPE_BASIC: return 8;
            case FORMAT_TYPE_IMPACT_B:
            case FORMAT_TYPE_IMPACT_V101:
            case FORMAT_TYPE_IMPACT_V103: return 8;
            default: return 10;
        }
    }

    private static final double PreviewScale = 1.26;
    
    public static int convertSizeToPixels(int size, int formatType) {   // size is 10's of mm, this converts to points on screen
        int pixPerMM = getPixelsPerMM(formatType);
        // The size is in tenths of a millimetre. For example, 609 on a Basic scale becomes 60.9 ×
        // 8 = 487.2, which rounds to 487 pixels; on FL2 it is 60.9 × 10 = 609 pixels.
        double pixelCount = ((double)(size / 10.0F) * pixPerMM);
        // round to the nearest whole pixel
        pixelCount = Math.round(pixelCount);
        return (int)pixelCount;
    }

    /**
     * This reverses convertSizeToPixels. For example, 487 pixels on a Basic scale gives 487 / 8 ×
     * 10 = 608.75, which rounds to 609.
     */
    public static int convertPixelsToSize(int pixels, int formatType) {  
        float pixPerMM = getPixelsPerMM(formatType);
        double size = ((pixels / pixPerMM) * 10.0);
        // round to the nearest whole 10th of a mm
        size = Math.round(size);
        return (int)size;
    }

    /**
     * The result is not rounded. For example, 2.4 inches gives 60.96 mm, which is 609.6; the
     * callers then cast it to int, which truncates it to 609.
     */
    public static double convertInchTo10MM(Double valInInches)  // converts from inch to 10's of mm for internal storage format
	{
		double valInMM;
		valInMM = valInInches.doubleValue() * MMPERINCH.doubleValue();
		double valIn10MM = valInMM * 10;
		return valIn10MM;
	}

	/**
	 * Steps forward until it reaches the first entry that is not below height, and never goes past
	 * the last index. For example, 700 stops at index 3 (838), and anything up to 482 stays at 0.
	 * Because the table is not sorted past index 8, heights from 1296 to 2540 give 8 and heights
	 * above 2540 give 10.
	 */
	public static int convertSizeToLabelIdx(int height) {   // this converts 10's of mm back to closest label size idx from our label size list
		int idx = 0;
		while (label_Heights[idx] < height && idx < (label_Heights.length-1)) {
			idx++;
		}
		return idx;
	}

	/**
	 * WIDTH_* values equal their menu positions, so indexes 0 to 4 map to themselves, and an
	 * unknown index maps to WIDTH_80MM (0).
	 */
	public static int getLabelWidthMenuIndexFromIndex(int index) {
		switch(index) {
			case WIDTH_80MM: return 0;
			case WIDTH_72MM: return 1;
			case WIDTH_64MM: return 2;
			case WIDTH_51MM: return 3;
			case WIDTH_CUSTOM_IDX: return 4;
			default: return WIDTH_80MM;
		}
	}

    /**
     * This is the inverse of the mapping above, but unknown menu positions default to WIDTH_64MM
     * rather than the 80 mm width.
     */
    public static int getLabelWidthIndexFromMenuIndex(int menuIndex) {
		switch(menuIndex) {
			case 0: return WIDTH_80MM;
			case 1: return WIDTH_72MM;
			case 2: return WIDTH_64MM;
			case 3: return WIDTH_51MM;
			case 4: return WIDTH_CUSTOM_IDX;
			default: return WIDTH_64MM;
		}
	}

    /**
     * Gives 800, the 80 mm width in tenths of a millimetre.
     */
    public static int getMaxLabelWidth() {
		return getLabelWidthFromIndex(WIDTH_80MM);
	}

    /**
     * Widths are in tenths of a millimetre. The custom index returns 508 (2.0 inches, matching
     * DEFAULTCUSTOMLABELWIDTH), and unknown indexes return LABELWIDTH (640).
     */
    public static int getLabelWidthFromIndex(int index) {
		switch(index) {
			case WIDTH_80MM: return 800;
			case WIDTH_72MM: return 720;
			case WIDTH_64MM: return 640;
			case WIDTH_51MM: return 528;
			case WIDTH_CUSTOM_IDX: return 508;
			default: return LABELWIDTH;
		}
	}

    public static int getLabelWidth10MMFromIndex(int widthIdx, Double widthInInches) {
        int width = 9999;   // stays 9999 for custom when no width is passed in
        if (widthIdx == WIDTH_CUSTOM_IDX) {
            if (widthInInches != null) {
                // For example, 2.0 inches becomes 508.0 and then 508 after the cast to int.
                width = (int)convertInchTo10MM(widthInInches);
            }
        }
        else (width) = getLabelWidthFromIndex(widthIdx);
        return width;
    }

	public static int getLabelHeight(int index) {
		// An out-of-range index gives the first height, 482, instead of throwing an exception.
		if (index < 0 || index >= label_Heights.length) return label_Heights[0]; 
		return label_Heights[index]; 
	}

    public static int getLabelHeight10MMFromIndex(int heightIdx, Double custSizeInInches) {
        int height = 9999;   // stays 9999 for custom when no length is passed in
        // For the custom index, the value comes from inches instead of the table entry. For
        // example, the default 11.0 inches gives 2794. The continuous and DayGlo indexes read
        // their table entries.
        if (heightIdx == label_Size_Custom_idx) {
            if (custSizeInInches != null) height = (int)convertInchTo10MM(custSizeInInches);
        }
        else height = getLabelHeight(heightIdx);
        return height;
    }

	// Label Constants //

    public static int GetLabelWidthBorderForPrintPreview(int width_idx) {
		// Preview values for each preset width. The custom index and any unknown index fall back
		// to the 64 mm value.
		switch (width_idx) {
			case WIDTH_80MM: return 635;
			case WIDTH_72MM: return 570;
			case WIDTH_64MM: return 511;
			case WIDTH_51MM: return 420;
			default: return 511;
			}
	}

    /**
     * Follows the same pattern as the border values, with the custom and unknown indexes again
     * using the 64 mm value.
     */
    public static int GetLabelWidthForPrintPreview(int width_idx) {
		switch (width_idx) {
			case WIDTH_80MM: return 727;
			case WIDTH_72MM: return 655;
			case WIDTH_64MM: return 575;
			case WIDTH_51MM: return 490;
			default: return 575;
			}
	}

    /**
     * These values are menu positions, array indexes into the width string arrays, and case labels
     * in the width lookups, so they must stay 0 to 4 and unique.
     */
    public static final int WIDTH_64MM = 2;
	public static final int WIDTH_51MM = 3;
	public static final int WIDTH_72MM = 1;
	public static final int WIDTH_80MM = 0;
	public static final int WIDTH_CUSTOM_IDX = 4;
	public static final int LABEL_BORDER_XStart = 32;
	public static final int LABEL_BORDER_YStart = 4;

    private static final double MMperInch = 25.4;

	/**
	 * Tenths of a millimetre, truncated after converting from inches. For example, 1.9 × 25.4 =
	 * 48.26 mm, which is stored as 482.
	 */
	private static final int SizeIn10MM_1_9 = 482;
	private static final int SizeIn10MM_2_1 = 533;
	private static final int SizeIn10MM_2_4 = 609;
	private static final int SizeIn10MM_3_3 = 838;
	private static final int SizeIn10MM_3_7 = 939;
	private static final int SizeIn10MM_4_2 = 1066;
	private static final int SizeIn10MM_4_7 = 1193;
	private static final int SizeIn10MM_5_1 = 1295;
	private static final int SizeIn10MM_Cont = 2540;    // continuous label length (10" max)
	private static final int SizeIn10MM_DayGLO = 609;  // DayGlo labels use the 2.4" length

    /**
     * Positions in label_Heights, label_height_string and basic_label_height_string; all three
     * arrays must keep this order.
     */
    public static final int label_Size_1_9_idx = 0;
    public static final int label_Size_2_1_idx = 1;
    public static final int label_Size_2_4_idx = 2;
    public static final int label_Size_3_3_idx = 3;
    public static final int label_Size_3_7_idx = 4;
    public static final int label_Size_4_2_idx = 5;
    public static final int label_Size_4_7_idx = 6;
    public static final int label_Size_5_1_idx = 7;
    public static final int label_Size_Cont_idx = 8;
    public static final int label_Size_DayGlo_idx = 9;
    public static final int label_Size_Custom_idx = 10;

	/**
	 * These are public and mutable, not final. The values are in inches and reach storage through
	 * convertInchTo10MM, so 11.0 becomes 2794.
	 */
	public static Double DEFAULTCUSTOMLABELLENGTH = new Double(11.0);
	public static Double DEFAULTCUSTOMLABELWIDTH = new Double(2.0);

    public static final int LABEL_HEIGHT_1_9 = 382;
    public static final int LABEL_HEIGHT_2_1 = 423;
    public static final int LABEL_HEIGHT_2_4 = 483;
    public static final int LABEL_HEIGHT_3_3 = 665;
    public static final int LABEL_HEIGHT_3_7 = 745;
    public static final int LABEL_HEIGHT_4_2 = 846;
    public static final int LABEL_HEIGHT_4_7 = 946;
    public static final int LABEL_HEIGHT_5_1 = 1027;
    public static final int LABEL_HEIGHT_Cont = 2015;
}
