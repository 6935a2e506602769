/*
 * Holds shared constants for label format fields: justification codes, string keys that name field
 * kinds, sample strings that show what a field's contents may look like, a few public settings,
 * and a small record for one field's layout. There is no logic here; the class declares only
 * static members and one nested class, and no methods. Protected members are reachable from
 * subclasses and from the same package. The public statics are not final, so they act as global
 * state that every user of the class reads and writes. FieldEntry groups one field's number, two
 * strings, a font code, its size and the two justification codes.
 */
package com.selvetra.smartlabel.FormatFieldConstants;

public class LabelField_Generic {

	protected static final int    BAR_CODE_SZ     = 300;
	/**
	 * Horizontal and vertical codes share values: left and top are both 0, and right and bottom
	 * are both 2. A code therefore means horizontal or vertical only by where it is stored, such
	 * as h_just or v_just in FieldEntry, so a value must not be copied from one slot to the other
	 * by name alone.
	 */
	protected static final int    L_JUST          = 0;	// Left justified
	protected static final int    R_JUST          = 2;	// Right justified
	/**
	 * CENTER is the only declared code with value 1, and it is not labelled as horizontal or
	 * vertical.
	 */
	protected static final int    CENTER          = 1;	// Center justified
	protected static final int    T_JUST          = 0;	// Top justified
	protected static final int    B_JUST          = 2;	// Bottom justified


	// Field Descriptions
	protected static final String ACCUMULATOR_MODE = "ACCUMULATOR_MODE";
	/**
	 * Each key in this block is a string equal to its own constant name, so a stored key can be
	 * matched back to its constant by plain string comparison.
	 */
	protected static final String ACTION_NUMBER = "ACTION_NUMBER";
	protected static final String ADDRESS = "ADDRESS";
	protected static final String BAR_CODE = "BAR_CODE";
	protected static final String BC_MEM_LIST_UP_WGT = "BC_MEM_LIST_UP_WGT";
	protected static final String BC_REG_UP_WGT = "BC_REG_UP_WGT";
	protected static final String COOL_TEXT_F = "COOL_TEXT_F";
	protected static final String COOL_TRACKING_NUMBER1 = "COOL_TRACKING_NUMBER1";
	protected static final String COOL_TRACKING_NUMBER2 = "COOL_TRACKING_NUMBER2";
	protected static final String COUNT_PACKAGES = "COUNT_PACKAGES";
	protected static final String CURRENCY_SYMBOL = "CURRENCY_SYMBOL";
	protected static final String CURRENT_DATE = "CURRENT_DATE";
	protected static final String CURRENT_TIME = "CURRENT_TIME";
	protected static final String DEPARTMENT = "DEPARTMENT";
	protected static final String DESCRIPTION = "DESCRIPTION";
	protected static final String DESCRIPTION1 = "DESCRIPTION1";
	protected static final String DESCRIPTION2 = "DESCRIPTION2";
	protected static final String DESCRIPTION3 = "DESCRIPTION3";
	protected static final String DESCRIPTION4 = "DESCRIPTION4";
	protected static final String EXTRA_TEXT_F = "EXTRA_TEXT_F";
	protected static final String EXTRA_TEXT_V = "EXTRA_TEXT_V";
	protected static final String GRADE = "GRADE";
	protected static final String GRADE_NUMBER = "GRADE_NUMBER";
	protected static final String GROSS_WT = "GROSS_WT";
	protected static final String GROSS_WT_UT = "GROSS_WT_UT";
	protected static final String NET_WT = "NET_WT";
	protected static final String NET_WT_UT = "NET_WT_UT";
	protected static final String NET_WT_STATEMENT = "NET_WT_STATEMENT";
	protected static final String ITEM_NUMBER = "ITEM_NUMBER";
	protected static final String JULIAN_PACK_DATE = "JULIAN_PACK_DATE";
	protected static final String MEM_LIST_PRICE = "MEM_LIST_PRICE";
	protected static final String MEM_LIST_UNIT_PRICE = "MEM_LIST_UNIT_PRICE";
	protected static final String OPERATOR_NUMBER = "OPERATOR_NUMBER";
	protected static final String OPERATOR_NAME = "OPERATOR_NAME";
	protected static final String PACK_DATE = "PACK_DATE";
	protected static final String PACK_TIME = "PACK_TIME";
	protected static final String PLU_NUMBER = "PLU_NUMBER";
	protected static final String PLU_DEPT_NO = "PLU_DEPT_NO";
	protected static final String SCALE_UNITS = "SCALE_UNITS";
	protected static final String SELL_BY_DATE = "SELL_BY_DATE";
	protected static final String SELL_BY_DAYS = "SELL_BY_DAYS";
	protected static final String TARE_WT = "TARE_WT";
	protected static final String TARE_WT_UT = "TARE_WT_UT";
	protected static final String TEXT_NUMBER = "TEXT_NUMBER";
	protected static final String TOTAL_PRICE = "TOTAL_PRICE";
	protected static final String UNIT_PRICE = "UNIT_PRICE";
	protected static final String USE_BY_DATE = "USE_BY_DATE";
	protected static final String USE_BY_DAYS = "USE_BY_DAYS";
	protected static final String U_SAVE_PRICE = "U_SAVE_PRICE";
	protected static final String RUNTOTAL_PACKAGES = "RUNTOTAL_PACKAGES";
	protected static final String RUNTOTAL_TOTALP = "RUNTOTAL_TOTALP";
	protected static final String RUNTOTAL_WEIGHT = "RUNTOTAL_WEIGHT";
	protected static final String RUNTOTAL_COUNT = "RUNTOTAL_COUNT";
	protected static final String STEPID = "STEPID";
	protected static final String STEPNAME = "STEPNAME";
	protected static final String STEPLGN = "STEPLGN";
	protected static final String DURATIONLGN = "DURATIONLGN";
	protected static final String DURATION = "DURATION";
	protected static final String STARTUSELGN = "STARTUSELGN";
	protected static final String STARTUSEDATETIME = "STARTUSEDATETIME";
	protected static final String STARTUSETXT = "STARTUSETXT";
	protected static final String STARTUSEDELAY = "STARTUSEDELAY";
	protected static final String ENDUSELGN = "ENDUSELGN";
	protected static final String ENDUSEDATETIME = "ENDUSEDATETIME";
	protected static final String ENDUSETXT = "ENDUSETXT";
	protected static final String PROCESSTXT = "PROCESSTXT";
	/**
	 * These two names use mixed case, and their values keep that case, so a match against them is
	 * case sensitive.
	 */
	protected static final String Linked_10_ET = "Linked_10_ET";
	protected static final String Linked_11_ET = "Linked_11_ET";

	protected static final String PULL_TIME = "PULL_TIME"; 	
	protected static final String PULL_DATE = "PULL_DATE";	
	protected static final String AVERAGE_PORTION_PRICE = "AVERAGE_PORTION_PRICE";
	protected static final String AVERAGE_PORTION_WEIGHT = "AVERAGE_PORTION_WEIGHT";
	protected static final String DEPARTMENT_NAME = "DEPARTMENT_NAME";
	protected static final String DEPARTMENT_NUM = "DEPARTMENT_NUM";
	protected static final String MEMBER_AVERAGE_PORTION_PRICE = "MEMBER_AVERAGE_PORTION_PRICE"; 
	protected static final String PORTION = "PORTION"; 
	protected static final String TRAKING_DATA_1 = "TRAKING_DATA_1";
	protected static final String TRAKING_DATA_2 = "TRAKING_DATA_2";
	
	protected static final String NF_CAL = "NF_CAL";
	protected static final String SERVING1 = "SERVING1";
	protected static final String SERVING2 = "SERVING2";

	protected static final String ORDER_NO = "ORDER_NO";
	protected static final String ORDER_TOTAL = "ORDER_TOTAL";

	/**
	 * Unlike the keys above, these values differ from their constant names; for example CUSTNAME
	 * holds "CUSTOMER_NAME". ORDERNUMBER ("ORDER_NUMBER") and ORDER_NO ("ORDER_NO") are two
	 * distinct keys and do not compare equal.
	 */
	protected static final String ORDERNUMBER	= "ORDER_NUMBER";
	protected static final String CUSTNAME		= "CUSTOMER_NAME";
	protected static final String CUSTPH		= "CUSTOMER_PHONE";
	protected static final String PICKUP			= "PICKUP";
	// Sample contents of the fields
	protected static String CURRENCY_6DIGIT_wz = "9999.99"; 
	/**
	 * The sample strings in this block are not final, so any code that can reach them may reassign
	 * them at run time and every later reader sees the new value. The final samples further down
	 * cannot change.
	 */
	protected static String CURRENCY_6DIGIT_XXX_wz = "9999.99 XXX";
	protected static String CURRENCY_$4DIGIT_XXX_wz = "$99.99/XXX";
	protected static String CURRENCY_$5DIGIT_wz = "$999.99";
	protected static String NUM_3DIGIT_wz = "999"; 
	protected static String NET_WT_STMT_wz = "NET WT. 99.9oz (9.99lb)";
	protected static String DATE_wz = "99/99/99"; 
	protected static String NUM_8DIGIT_wz = "99999999"; 
	protected static String TIME_wz = "99:95";
	protected static String SP_wz = "";
	/**
	 * Several samples spell out a capacity in their own text, such as characters per line and line
	 * count; that text is only sample content and nothing in this class checks or enforces it.
	 */
	protected static String DESCRIPTION_wz = "DESCRIPTION 32 CHARS, 1-4 LINES";
	protected static String GRADE_wz = "GRADE 23 CHARS, 1 LINES";
	protected static String EXTRATEXT_F_wz = "EXTRATEXT(F) 42 CHARS, 5 LINES";
	protected static String EXTRATEXT_V_wz = "------- VARIABLE LENGTH EXTRA TEXT ------";
	protected static String ADDRESS_wz = "ADDRESS 32 CHARS, 2 LINES";
	protected static String CHAR_1DIGIT_wz = "X";
	protected static String CHAR_3DIGIT_wz = "XXX";
	protected static String OP_NUM_wz = "OP.NUM 20 CHARS. 1 L";
	protected static String OP_NAME_wz = "OP.NAME 20 CHARS. 1";
	protected static String COOL_TEXT_wz = "COOLTEXT(F) 42 CHARS, 5 LINES";
	protected static String NUM_28DIGIT_wz = "999999999999999999999999";
	protected static String NUM_6DIGIT_wz = "999999";
	protected static String NUM_14DIGIT_wz = "99999999999999";
	protected static String NUM_10DIGIT_wz = "9999999999";
	protected static String NUM_4DIGIT_wz = "9999";
	protected static String NUM_2DIGIT_wz = "99";

	/**
	 * Unlike DESCRIPTION_wz, which mentions one to four lines, each of these four samples mentions
	 * a single line.
	 */
	protected static String DESCRIPTION1_wz = "DESCRIPTION1 32 CHARS, 1 LINE";
	protected static String DESCRIPTION2_wz = "DESCRIPTION2 32 CHARS, 1 LINE";
	protected static String DESCRIPTION3_wz = "DESCRIPTION3 32 CHARS, 1 LINE";
	protected static String DESCRIPTION4_wz = "DESCRIPTION4 32 CHARS, 1 LINE";

	protected static String LINKED_10_ET_wz = "Linked 10 ET 42 CHARS, 5 LINES";
	protected static String LINKED_11_ET_wz = "Linked 11 ET 42 CHARS, 5 LINES";

	protected static String Name_wz = "Sample Name";
	protected static String PULL_DATE_wz = "01/17/2004";
	protected static String PULL_TIME_wz = "13:30";

	/**
	 * Public, static and non-final: these bar code settings start at 0, an empty string and 0, and
	 * are shared by all code in the program, so a change made in one place is seen everywhere.
	 */
	public static int BAR_CODE_TYPE = 0;
	public static String BAR_CODE_FORMAT  = "";
	public static int BAR_CODE_TEXT_PRINT = 0;

	/**
	 * Also public and mutable shared state, starting empty.
	 */
	public static String SLX_VERSION = "";

	/**
	 * These samples are final, so unlike the earlier ones they cannot be reassigned.
	 */
	protected static final String NF_CAL_wz = "9999";
	protected static final String SERVING1_wz = "Serving size 1";
	protected static final String SERVING2_wz = "Serving size 2";

	protected static final String ORDER_NO_wz = "99999";

	/**
	 * Holds the layout data for one field; its members have package access and there are no
	 * getters, so only code in this package or this class reads them directly.
	 */
	protected static class FieldEntry {
		int fieldNum;
		String legendText;
		String VariableString;
		int font;
		int width;
		int height;
		/**
		 * h_just and v_just take the justification codes declared at the top of the class.
		 */
		int h_just;
		int v_just;

		/**
		 * The constructor copies each argument into the member of the same name, in the order
		 * given. Six of the eight parameters are ints, so swapping two of them, such as width and
		 * height, still compiles but stores wrong values.
		 */
		public FieldEntry(int fieldNum, String legendText, String VariableString, int font, int width, int height,
				int h_just, int v_just) {
			this.fieldNum = fieldNum;
			this.legendText = legendText;
			this.VariableString = VariableString;
			this.font = font;
			this.width = width;
			this.height = height;
			this.h_just = h_just;
			this.v_just = v_just;
		}
	}

}
