/*
 * Translates between the numeric codes held by label format and field objects and the text tokens
 * and attribute values of a label format pack markup file, and converts label sizes between
 * tenths-of-millimetre style units and printer pixels. A single lazily created instance serves all
 * callers. Most public methods pair off as forward and reverse lookups over small static tables of
 * number/text entries. All the tables are searched by the same three private or generic scanners.
 * Pixel conversions delegate to LabelFormatConstants, always passing the fixed argument 10.
 * getBottom combines field geometry with those conversions to find how far the fields reach down
 * the label.
 */
package com.selvetra.smartlabel.Impact;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;

import java.util.ArrayList;

public class ImpactXlate {
    /**
     * Holds the one shared instance; it stays null until the first getInstance call creates it.
     */
    private static ImpactXlate theInstance = null;

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and build
     * separate instances; every later call returns the same object.
     */
    public static synchronized ImpactXlate getInstance() {
        if (theInstance == null) {
            theInstance = new ImpactXlate();
        }
        return theInstance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ImpactXlate() {}

    // Tags contained in the file

    public static final String TAG_FORMAT_PACK = "labelformatpack";
    public static final String TAG_HEADER = "header";
    public static final String TAG_NAME = "packname";
    public static final String TAG_VERSION = "version";
    public static final String TAG_CREATE_DATE = "createdate";
    public static final String TAG_CREATE_BY = "createdby";
    public static final String TAG_UNIT_OF_MEASURE = "unitofmeasurement";
    /**
     * Values allowed as the text of the unitofmeasurement tag.
     */
    public static final String UNIT_PIXEL = "pixel";
    public static final String UNIT_MICRON = "micron";
    public static final String TAG_PRINTHEAD = "printhead";
    public static final String TAG_RESOLUTION = "resolution";
    /**
     * Attribute name carried on the resolution tag.
     */
    public static final String ATTRIB_RESOLUTION = "pixel_per_mm";
    public static final String TAG_WIDTH = "width";
    public static final String TAG_PGM_TEXT_LIST = "usertextlist";
    public static final String TAG_PGM_TEXT = "usertext";
    public static final int TAG_PGM_TEXT_SIZE = 64;
    public static final String TAG_FORMAT = "labelformat";
    /**
     * Has the same text as TAG_HEADER; the two constants can be used interchangeably when matching
     * tags.
     */
    public static final String TAG_FORMAT_HEADER = "header";
    public static final String TAG_FORMAT_NAME = "formatname";
    public static final int TAG_FORMAT_NAME_SIZE = 30;
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_FORMAT_CREATE_DATE = "formatcreatedate";
    public static final String TAG_FORMAT_AUTHOR = "author";
    public static final String TAG_STOCK_TYPE = "stocktype";
    /**
     * Has the same text as TAG_UNIT_OF_MEASURE.
     */
    public static final String TAG_UNIT_OF_MEASUREMENT = "unitofmeasurement";
    public static final String STOCK_TYPE_DIECUT = "diecut";
    public static final String STOCK_TYPE_CONTINUOUS = "continuous";
    public static final String TAG_DIMENSION = "dimension";
    public static final String TAG_FGFILE = "FGfile";
    /**
     * Position and dimension attribute names overlap ("top", "left"), so the same attribute text
     * is used for both meanings.
     */
    public static final String ATTRIB_POS_TOP = "top";
    public static final String ATTRIB_POS_LEFT = "left";
    public static final String ATTRIB_DIM_TOP = "top";
    public static final String ATTRIB_DIM_BOTTOM = "bottom";
    public static final String ATTRIB_DIM_LEFT = "left";
    public static final String ATTRIB_DIM_RIGHT = "right";
    public static final String ATTRIB_DIM_WIDTH = "width";
    public static final String ATTRIB_DIM_HEIGHT = "height";
    public static final String ATTRIB_DIM_ARCWIDTH = "arcwidth";
    public static final String ATTRIB_DIM_ARCHEIGHT = "archeight";
    public static final String ATTRIB_DIM_THICKNESS = "thickness";
    public static final String ATTRIB_DIM_STYLE = "style";
    public static final String TAG_FONT = "font";
    public static final String ATTRIB_FONT_SIZE = "size";
    public static final String ATTRIB_FONT_NAME = "name";
    public static final String ATTRIB_BOLD = "bold";
    public static final String ATTRIB_ITALIC = "italic";
    public static final String ATTRIB_UNDERLINE = "bold";
    public static final String ATTRIB_JUSTIFY = "justification";
    public static final String ATTRIB_REVERSEVID = "reversevideo";
    public static final String ATTRIB_ORIENTATION = "orientation";
    public static final String ATTRIB_MULTILINE = "multiline";
    public static final String ATTRIB_GRAPHIC_PATH = "filepath";
    public static final String TAG_LABEL_FIELDS = "labelfields";
    public static final String TAG_TEXT = "text";
    public static final String TAG_SIMPLE_TEXT = "simple";
    public static final String TAG_FORMATTED_TEXT = "preformatted";
    public static final String TAG_SOURCE = "source";
    public static final String TAG_STYLE = "style";
    public static final String TAG_FIELD_FORMAT = "format";
    public static final String TAG_CHARACTER_WRAP = "characterwrap";
    public static final String TAG_LEGEND = "legend";
    public static final String TAG_VARIABLE_FLD = "field";
    /**
     * Has the same text as TAG_PGM_TEXT.
     */
    public static final String TAG_PROGRAM_TEXT = "usertext";
    public static final String TAG_INDEX = "index";
    public static final String TAG_EXTRA_TEXT = "extratext";
    public static final String TAG_ET_TEXT_LENGTH = "textlength";
    public static final String ET_FIXED_LENGTH = "fixed";
    public static final String ET_VARIABLE_LENGTH = "variable";
    public static final String TAG_COOL_TEXT = "cooltext";
    public static final String TAG_LINKED_ET_10 = "linked_10_extratext";
    public static final String TAG_LINKED_ET_11 = "linked_11_extratext";
    public static final String TAG_BARCODE = "barcode";
    public static final String TAG_BARCODE_TYPE = "type";
    public static final String TAG_BARCODE_FMT = "format";
    public static final String TAG_BARCODE_TXT_PRT = "textprint";
    public static final String TAG_GRAPHIC = "geometry";
    public static final String TAG_G_RECTANGLE = "rectangle";
    public static final String TAG_G_FILLED_RECTANGLE = "filledrectangle";
    public static final String TAG_G_ROUND_RECTANGLE = "roundrect";
    public static final String TAG_G_FILLED_ROUND_RECTANGLE = "filledroundrect";
    public static final String TAG_G_ELLIPSE = "ellipse";
    public static final String TAG_G_FILLED_ELLIPSE = "filledellipse";
    public static final String TAG_G_LINE = "line";
    public static final String TAG_GRAPHIC_IMAGE = "image";
    public static final String TAG_GI_LINKEDGRAPHIC = "linkedgraphic";
    public static final String TAG_GI_LINKED_10 = "linked_10";
    public static final String TAG_GI_LINKED_10_TRACK = "linked_10_tracked";
    public static final String TAG_GI_LINKED_11 = "linked_11";
    public static final String TAG_GI_LINKED_11_NONTRACK = "linked_11_nontracked";
    public static final String TAG_GI_STORELOGO = "storelogo";
    public static final String TAG_GI_SAFEHANDLE = "safehandle";
    public static final String TAG_GI_NUVAL = "nuval";
    public static final String TAG_GI_FORMAT_GRAPHICS = "formatgraphic";
    public static final String TAG_NUTRIFACT = "nutrifactlabel";
    public static final String TAG_NF_TYPE = "nutrifacttype";
    public static final String TAG_NF_SIZE = "nutrifactsize";
    public static final String TAG_NF_CALORIE = "calorieneedschart";
    public static final String TAG_EXTENDED_LABEL = "extendedlabel";
    public static final String TAG_ENABEL = "enable";
    public static final String TAG_ET_OVERFLOW = "etoverflow";
    public static final String TAG_SECOND_LABEL_ET = "secondlabelet";
    public static final String TAG_FIRST_LABEL_WITH_NF = "firstlabelwithnf";
    public static final String TAG_FIRST_LABEL_WITHOUT_NF = "firstlabelwithoutnf";
    public static final String TAG_SECOND_LABEL_WITH_NF = "secondlabelwithnf";
    public static final String TAG_SECOND_LABEL_WITHOUT_NF = "secondlabelwithoutnf";
    public static final String TAG_EXTENDED_LABEL_FORMAT = "extendedlabelformat";
    public static final String TAG_LABEL_STOCK_SIZE = "labelstocksize";
    public static final String TAG_LABEL_STOCK_TYPE = "labeltype";
    public static final String TAG_LABEL_FORMAT_NAME = "labelformatname";
    public static final String TAG_LABEL_FILE_NAME = "labelfilename";

    // Static translations between numeric values and their text form in the file.

    private static class TranslationEntry {
        /**
         * Numeric code as stored in the label format objects.
         */
        int fieldNum;
        /**
         * Token as written in the file; lookups compare it without regard to case.
         */
        String text;
        public TranslationEntry(int fn, String txt) {
            fieldNum = fn;
            text = txt;
        }
    }


//
// Field Translations
//
    private static TranslationEntry[] fieldTranslations = {
        new TranslationEntry(0, "netweight"),
        new TranslationEntry(1, "netweightwithunit"),
        new TranslationEntry(2, "grossweight"),
        new TranslationEntry(3, "grossweightwithunit"),
        new TranslationEntry(4, "tareweight"),
        new TranslationEntry(5, "tareweightwithunit"),
        new TranslationEntry(6, "unitprice"),
        new TranslationEntry(7, "totalprice"),
        new TranslationEntry(8, "productcount"),
        new TranslationEntry(9, "netweightstatement"),
        new TranslationEntry(10, "packeddate"),
        new TranslationEntry(11, "julianpackeddate"),
        new TranslationEntry(12, "sellbydate"),
        new TranslationEntry(13, "sellbydays"),
        new TranslationEntry(14, "usebydate"),
        new TranslationEntry(15, "usebydays"),
        new TranslationEntry(16, "packtime"),
        new TranslationEntry(23, "currentdate"),
        new TranslationEntry(24, "currenttime"),
        new TranslationEntry(28, "operatornumber"),
        new TranslationEntry(29, "operatorname"),
        new TranslationEntry(31, "yousave"),
        new TranslationEntry(34, "bcregularupperwt"),
        new TranslationEntry(33, "bcmemberorlistupperwt"),
        new TranslationEntry(30, "memorfeatotalprice"),
        new TranslationEntry(32, "memorlistunitprice"),
        new TranslationEntry(35, "portions"),
        new TranslationEntry(36, "averageportionprice"),
        new TranslationEntry(37, "averageportionweight"),
        new TranslationEntry(38, "memberaverageportionprice"),
        new TranslationEntry(39, "cooltext"),
        new TranslationEntry(40, "trackingnumber1"),
        new TranslationEntry(41, "trackingnumber2"),
        new TranslationEntry(42, "plunumber"),
        new TranslationEntry(43, "itemnumber"),
        new TranslationEntry(44, "departmentnumber"),
        new TranslationEntry(1001, "departmentname"),
        new TranslationEntry(45, "gradenumber"),
        new TranslationEntry(46, "extratextnumber"),
        new TranslationEntry(47, "actionnumber"),
        new TranslationEntry(19, "gradetext"),
        new TranslationEntry(18, "description"),
        new TranslationEntry(1004, "description1"),
        new TranslationEntry(48, "description2"),
        new TranslationEntry(49, "description3"),
        new TranslationEntry(50, "description4"),
        new TranslationEntry(22, "address"),
        new TranslationEntry(27, "accumulatormode"),
        new TranslationEntry(25, "scaleunit"),
        new TranslationEntry(26, "currencysymbol"),
        new TranslationEntry(17, "barcode"),
        new TranslationEntry(211, "nfcalories"),
        new TranslationEntry(212, "servingsize1"),
        new TranslationEntry(213, "servingsize2"),
        new TranslationEntry(21, "extratext"),
        new TranslationEntry(20, "extratext"),
        new TranslationEntry(1002, "linked_10_extratext"),
        new TranslationEntry(1003, "linked_11_extratext")
    };

    /**
     * Returns the raw token or null when fn is not in fieldTranslations, for example 42 gives
     * "plunumber" and 1000 gives null. The result depends only on fn, not on formatType.
     */
    public String getSourceForFieldNumber(int fn, int formatType) {
        return genericNum2StringRaw(fn, fieldTranslations);
    }

    /**
     * Matching is case-insensitive and stops at the first entry in array order, so "extratext"
     * yields 21 even though 20 carries the same token. "Description" yields 18. An unknown or null
     * string yields -1.
     */
    public int getFieldNumberFromText(String fldText, int formatType) {
        return genericString2Num(fldText, fieldTranslations);
    }


//
// Stock Translations
//
    private static TranslationEntry[] stockTranslations = {
        new TranslationEntry(0, "1.9"),
        new TranslationEntry(1, "2.1"),
        new TranslationEntry(2, "2.4"),
        new TranslationEntry(3, "3.3"),
        new TranslationEntry(4, "3.7"),
        new TranslationEntry(5, "4.2"),
        new TranslationEntry(6, "4.7"),
        new TranslationEntry(7, "5.1"),
        new TranslationEntry(8, "continuous")
    };

    /**
     * Maps a stock token to its table index, for example "3.3" gives 3 and "continuous" gives 8.
     * An unmatched token yields -1.
     */
    int getLabelSizeIdxFromStock(String stockType) {
        int length_idx = genericString2Num(stockType, stockTranslations);
        if (length_idx >= 0) return length_idx;
        else return -1;
    }

    /**
     * Unknown indices come back as "UNKNOWN(n)", for example 9 gives "UNKNOWN(9)", rather than
     * null.
     */
    String getStockFromLabelSizeIdx(int length_idx) {
        return genericNum2String(length_idx, stockTranslations);
    }

    /**
     * Takes the label height for the index from LabelFormatConstants, multiplies it by the
     * pixels-per-mm value, then divides by 10. Integer division truncates, so any fractional pixel
     * is dropped.
     */
    public int getStockLengthFromSizeIdx(int length_idx) {
        int length = LabelFormatConstants.getLabelHeight(length_idx);
        int pixPerMM = LabelFormatConstants.getPixelsPerMM(10);
        return (length * pixPerMM) / 10;
    }

    /**
     * Inverse of getStockLengthFromSize, with truncation. If the pixels-per-mm value were 8, then
     * 400 pixels would give 400*10/8 = 500. Multiplying before dividing keeps precision.
     */
    public int getSizeFromStockLength(int lengthPixels) {
        int pixPerMM = LabelFormatConstants.getPixelsPerMM(10);

        int lengthMM = (lengthPixels*10) / pixPerMM;

        return lengthMM;
    }
    /**
     * If the pixels-per-mm value were 8, a size of 505 would give 505*8/10 = 404 pixels, truncated
     * from 404.0. Converting back then gives 505, but odd cases can lose a unit.
     */
    public int getStockLengthFromSize(int lengthMM) {
        int pixPerMM = LabelFormatConstants.getPixelsPerMM(10);
        int lengthPixels = (lengthMM * pixPerMM)/10;
        return lengthPixels;
    }

    /**
     * Converts pixels to a size first, then lets LabelFormatConstants pick the label index for
     * that size.
     */
    public int getSizeIdxFromStockLength(int lengthPixels) {
        int idx = LabelFormatConstants.convertSizeToLabelIdx(getSizeFromStockLength(lengthPixels));
        return idx;
    }

    /**
     * Fixed value, independent of any stored printhead setting.
     */
    int getPrintHeadWidth() {
        return 72;
    }

    /**
     * Returns 512 whatever widthInMM is.
     */
    int getStockWidthFromSize(int widthInMM) {
        return 512;
    }

    /**
     * Fixed offset value returned to callers.
     */
    public int getBarcodeNumberOffset() {
        return 18;
    }

//
// Font Translations
//
    private static TranslationEntry[] fontTranslations = {
        new TranslationEntry(8, "tiny"),
        new TranslationEntry(9, "verysmall"),
        new TranslationEntry(10, "small"),
        new TranslationEntry(11, "smallmedium"),
        new TranslationEntry(12, "medium"),
        new TranslationEntry(14, "big"),
    };

    /**
     * Writes the numeric size as a plain decimal string, for example 12 gives "12". The long is
     * narrowed to int first.
     */
    public String getFontStringFromFontSize(long font) {
        return Integer.toString((int)font);
    }

    /**
     * Falls back to 8 when fontStr is null, empty or not a plain integer; " 12" with a leading
     * space also gives 8, because parseInt does not trim.
     */
    public int getFontSizeFromFontString(String fontStr) {

        int iFont = 8;
        try {
            iFont = Integer.parseInt(fontStr);
        } catch (Exception ex) {
            iFont = 8;
        }
        return iFont;
    }

//
// Style Translations
//
    private static TranslationEntry[] styleTranslations = {
        new TranslationEntry(0, ""),
        new TranslationEntry(1, "bold=\"true\" "),
        new TranslationEntry(2, "italic=\"true\" "),
        new TranslationEntry(3, "bold=\"true\" italic=\"true\" "),
        new TranslationEntry(4, "reversevideo=\"true\" ")
    };

    /**
     * Returns an attribute fragment with a trailing space, ready to be placed inside a tag. Codes
     * outside 0 to 4 give "UNKNOWN(n)".
     */
    public String getStyleStringFromStyle(int style) {
        return genericNum2String(style, styleTranslations);
    }

    /**
     * Each flag counts only when it equals "true" ignoring case; null and any other text count as
     * false. For example bold "TRUE" with null italics gives 1.
     */
    public int getStyleFromStyleString(String strBold, String strItalics, String reverse) {
        boolean bold = false;
        boolean italics = false;
        int style = 0;


        if(strBold != null && strBold.equalsIgnoreCase("true"))
            bold = true;
        if(strItalics != null && strItalics.equalsIgnoreCase("true"))
            italics = true;

        // The assignments run in this order so that the combined check comes last: bold and italic
        // together end as 3, not 2.
        if(bold) style = 1;
        if(italics) style = 2;
        if(bold && italics) style = 3;
        // Reverse video overrides any other style
        if(reverse != null && reverse.equalsIgnoreCase("true"))
            style = 4;

        return style;
    }

//
// Nutrifact Label
//
    public String getSizeFromNFType(int fn) {
        // Codes 0 and 1 give "large"; 2, 3 and any other code give "small".
        switch (fn) {
            case 0:
                return "large";
            case 1:
                return "large";
            case 2:
                return "small";
            case 3:
                return "small";
            default:
                return "small";
        }
    }

    /**
     * Among the codes 0 to 3, the even ones give "true" and the odd ones give "false". Together
     * with getSizeFromNFType, this splits each code into a size part and a chart part.
     */
    public String getNeedChartFromNFType(int fn) {
        switch (fn) {
            case 0:
                return "true";
            case 1:
                return "false";
            case 2:
                return "true";
            case 3:
                return "false";
            default:
                return "small";
        }
    }

    /**
     * Reverses the two methods above for codes 0 to 3. Large with chart gives 0, large without
     * chart gives 1, small with chart gives 2, and small without chart gives 3. Any size other
     * than "large", null included, counts as small, and any chart value other than "true" counts
     * as no chart.
     */
    public int getNFTypeFromSizeChart(String size, String chart) {
        int formatType = 0;
        boolean large = false;
        boolean footnote = false;
        if(size != null && size.equalsIgnoreCase("large"))
            large = true;
        if(chart != null && chart.equalsIgnoreCase("true"))
            footnote = true;

        // The four branches cover every combination of the two flags, so the initial 0 is only
        // kept for the large-with-chart case.
        if(!large && !footnote) formatType = 3;
        else if(!large && footnote) formatType = 2;
        else if(large && !footnote ) formatType = 1;
        else if(large && footnote) formatType = 0;
        return  formatType;
    }
//
// Graphic Translations
//
    private static TranslationEntry[] graphicTypeTranslations = {
        new TranslationEntry(0, "line"),
        new TranslationEntry(1, "line"),
        new TranslationEntry(3, "rectangle"),
        new TranslationEntry(4, "filledrectangle"),
        new TranslationEntry(7, "roundrect"),
        new TranslationEntry(8, "filledroundrect"),
        new TranslationEntry(5, "ellipse"),
        new TranslationEntry(6, "filledellipse"),
    };

    /**
     * Code 2 has no entry and gives "UNKNOWN(2)". Codes 0 and 1 both give "line".
     */
    public String getGraphicTypeFromGraphicFN(long fieldNum) {
        return genericNum2String(fieldNum, graphicTypeTranslations);
    }

    /**
     * "line" maps back to 0, the first of its two entries. An unknown type gives -1.
     */
    public int getGraphicFNFromGraphicString(String graphicTypeStr) {
        return genericString2Num(graphicTypeStr, graphicTypeTranslations);
    }

    private static TranslationEntry[] graphicImageTranslations = {
        new TranslationEntry(4, "formatgraphic"),
        new TranslationEntry(0, "linkedgraphic"),
        new TranslationEntry(7, "linked_10"),
        new TranslationEntry(5, "linked_10_tracked"),
        new TranslationEntry(8, "linked_11"),
        new TranslationEntry(6, "linked_11_nontracked"),
        new TranslationEntry(100, "nuval"),
        new TranslationEntry(3, "safehandle"),
        new TranslationEntry(1, "storelogo")
    };

    /**
     * For example 100 gives "nuval" and 2 gives "UNKNOWN(2)", since 2 is not in the table.
     */
    public String getGraphImgTypeFromGraphImgFN(long fieldNum) {
        return genericNum2String(fieldNum, graphicImageTranslations);
    }

    /**
     * Unknown strings give -1, which callers must handle.
     */
    public int getGraphImgFNFromGraphImgString(String graphicImgStr) {
        return genericString2Num(graphicImgStr, graphicImageTranslations);
    }
//
// Orientation Translations
//
    private static TranslationEntry[] orientationTranslations = {
        new TranslationEntry(0, "horizontal"),
        new TranslationEntry(1, "vertical"),
    };

    /**
     * Only 0 and 1 are known; other values give "UNKNOWN(n)".
     */
    public String getOrientationStrFromOrientation(long orientation) {
        return genericNum2String(orientation, orientationTranslations);
    }

    /**
     * Unknown or null text falls back to 0, "horizontal", so the result is always a valid
     * orientation.
     */
    public int getOrientationFromOrientationString(String orientationStr) {
        int idx = genericString2Num(orientationStr, orientationTranslations);
        if (idx >= 0) return idx;
        else return 0;
    }
//
// Justification Translations
//
    private static TranslationEntry[] justifyTranslations = {
        new TranslationEntry(0, "left"),
        new TranslationEntry(1, "center"),
        new TranslationEntry(2, "right"),
    };

    /**
     * Codes outside 0 to 2 give "UNKNOWN(n)".
     */
    public String getJustifyStrFromJustify(long justify) {
        return genericNum2String(justify, justifyTranslations);
    }

    /**
     * Unknown or null text falls back to 1, so unrecognised justification is treated as "center".
     */
    public int getJustifyFromJustifyString(String justifyStr) {
        int idx = genericString2Num(justifyStr, justifyTranslations);
        if (idx >= 0) return idx;
        else return 1;
    }


    /**
     * Delegates with the same fixed argument 10 used by the stock length conversions, so text
     * sizes and stock lengths share one scale.
     */
    public int convertSizeToPixels(int size) {
        return LabelFormatConstants.convertSizeToPixels(size, 10);
    }

    public int convertPixelsToSize(int pixels) {
        return LabelFormatConstants.convertPixelsToSize(pixels, 10);
    }

    /**
     * The height is first turned into pixels, then into a line count with the per-font line height
     * below.
     */
    public int convertSizeToLines(int fontNum, int heightIn10MM) {
        int pixels = convertSizeToPixels(heightIn10MM);
        return convertPixelsToLines(fontNum, pixels);
    }

    // A text line takes (3.2 * fontNum + 1) pixels; result is rounded and at least one line
    public int convertPixelsToLines(int fontNum, int heightInPixels) {
        // For fontNum 10 each line takes 33 pixels, so 100 pixels give 3.03 lines, which round to
        // 3. 115 pixels give 3.48, which also round to 3. When fontNum is 0 the divisor is 1.
        double dLines = (double)heightInPixels / (3.2*fontNum + 1.0);
        int numLines = (int)(dLines + 0.5);
        if (numLines < 1) {
            numLines = 1;
        }
        return numLines;
    }

/**
 * Inverse of convertPixelsToLines but truncating instead of rounding; fontNum 10 and 3 lines give
 * 99 pixels, which convert back to 3 lines. Unlike its neighbours it is static.
 */
static public int convertLinesToPixels(int fontNum, int lines) {

    int heightInPixels = (int)((3.2*fontNum + 1.0) * (double)lines);

    return heightInPixels;

}


    /**
     * Linear scan that returns the text of the first entry whose number matches; the long argument
     * is compared against the int field after widening. Returns null when nothing matches.
     */
    private String genericNum2StringRaw(long fieldNum, TranslationEntry[] listToSearch) {
        int idx = 0;
        for (idx = 0; idx < listToSearch.length; idx++) {
            if (listToSearch[idx].fieldNum == fieldNum) {
                return listToSearch[idx].text;
            }
        }
        return null;
    }

    /**
     * Turns the null from a failed lookup into "UNKNOWN(n)", so writers always get a non-null
     * string.
     */
    private String genericNum2String(long fieldNum, TranslationEntry[] listToSearch) {
        String xlation = genericNum2StringRaw(fieldNum, listToSearch);
        if (xlation == null) {
            return "UNKNOWN(" + fieldNum + ")";
        } else {
            return xlation;
        }
    }
    // Return -1 if not found, the matching field number otherwise
    public int genericString2Num(String stringTxt, TranslationEntry[] listToSearch) {
        int idx = 0;
        for (idx = 0; idx < listToSearch.length; idx++) {
            if (listToSearch[idx].text.equalsIgnoreCase(stringTxt)) {
                return listToSearch[idx].fieldNum;
            }
        }
        return -1;
    }
    /**
     * Finds the lowest extent of any field as the maximum of top plus height. Height comes from
     * getHeightIn10MM(10). The running maximum starts at 0, so an empty field list, or fields all
     * at or above 0, gives 0 before conversion.
     */
    protected int getBottom(LabelFormatBSI lfBSI) {
        int bottom = 0;
        ArrayList fields = lfBSI.getLabelFieldList();
        for (int idx = 0; idx < fields.size(); idx++) {
            LabelFieldBSI fieldBSI = (LabelFieldBSI)fields.get(idx);
            // top is narrowed to int before the height is added. The sum is treated as a size
            // value and only converted once the maximum is known.
            int thisBottom = (int)fieldBSI.top + (fieldBSI.getHeightIn10MM(10));
            if (thisBottom > bottom) {
                bottom = thisBottom;
            }
        }
        // Converts the size-unit maximum to pixels with the same truncating formula as
        // getStockLengthFromSize.
        return getStockLengthFromSize(bottom);
    }


}
