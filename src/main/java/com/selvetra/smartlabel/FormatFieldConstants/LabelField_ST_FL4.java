package com.selvetra.smartlabel.FormatFieldConstants;

/**
 * The fields of the embedded FL4 (format type 7) label formats: number, legend, sample text, font size, width in
 * characters (the barcode in tenths of a millimetre), height in lines and justification.
 */
public class LabelField_ST_FL4 extends LabelField_Generic {

	static FieldEntry[] fieldEntries = {
		new FieldEntry(0, NET_WT, CURRENCY_6DIGIT_wz, 12, CURRENCY_6DIGIT_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(1, NET_WT_UT, CURRENCY_6DIGIT_XXX_wz, 12, CURRENCY_6DIGIT_XXX_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(2, GROSS_WT, CURRENCY_6DIGIT_wz, 12, CURRENCY_6DIGIT_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(3, GROSS_WT_UT, CURRENCY_6DIGIT_XXX_wz, 12, CURRENCY_6DIGIT_XXX_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(4, TARE_WT, CURRENCY_6DIGIT_wz, 12, CURRENCY_6DIGIT_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(5, TARE_WT_UT, CURRENCY_6DIGIT_XXX_wz, 12, CURRENCY_6DIGIT_XXX_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(6, UNIT_PRICE, CURRENCY_$4DIGIT_XXX_wz, 12, CURRENCY_$4DIGIT_XXX_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(7, TOTAL_PRICE, CURRENCY_$5DIGIT_wz, 12, CURRENCY_$5DIGIT_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(8, COUNT_PACKAGES, NUM_3DIGIT_wz, 12, NUM_3DIGIT_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(9, NET_WT_STATEMENT, NET_WT_STMT_wz, 12, NET_WT_STMT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(10, PACK_DATE, DATE_wz, 12, DATE_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(11, JULIAN_PACK_DATE, NUM_3DIGIT_wz, 12, NUM_3DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(12, SELL_BY_DATE, DATE_wz, 12, DATE_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(13, SELL_BY_DAYS, NUM_3DIGIT_wz, 12, NUM_3DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(14, USE_BY_DATE, DATE_wz, 12, DATE_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(15, USE_BY_DAYS, NUM_3DIGIT_wz, 12, NUM_3DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(16, PACK_TIME, TIME_wz, 12, TIME_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(17, BAR_CODE, NUM_28DIGIT_wz, 12, BAR_CODE_SZ, BAR_CODE_SZ / 2, L_JUST, T_JUST),
		new FieldEntry(18, DESCRIPTION, DESCRIPTION_wz, 12, 32, 2, L_JUST, T_JUST),
		new FieldEntry(19, GRADE, GRADE_wz, 12, 23, 1, L_JUST, T_JUST),
		new FieldEntry(20, EXTRA_TEXT_F, EXTRATEXT_F_wz, 12, 42, 5, L_JUST, T_JUST),
		new FieldEntry(21, EXTRA_TEXT_V, EXTRATEXT_V_wz, 12, 42, 1, L_JUST, T_JUST),
		new FieldEntry(22, ADDRESS, ADDRESS_wz, 12, 32, 2, L_JUST, T_JUST),
		new FieldEntry(23, CURRENT_DATE, DATE_wz, 12, DATE_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(24, CURRENT_TIME, TIME_wz, 12, TIME_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(25, SCALE_UNITS, CHAR_3DIGIT_wz, 12, CHAR_3DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(26, CURRENCY_SYMBOL, CHAR_1DIGIT_wz, 12, CHAR_1DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(27, ACCUMULATOR_MODE, CHAR_1DIGIT_wz, 12, CHAR_1DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(28, OPERATOR_NUMBER, OP_NUM_wz, 12, 20, 1, L_JUST, T_JUST),
		new FieldEntry(29, OPERATOR_NAME, OP_NAME_wz, 12, 20, 1, L_JUST, T_JUST),
		new FieldEntry(30, MEM_LIST_PRICE, CURRENCY_$5DIGIT_wz, 12, CURRENCY_$5DIGIT_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(31, U_SAVE_PRICE, CURRENCY_$5DIGIT_wz, 12, CURRENCY_$5DIGIT_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(32, MEM_LIST_UNIT_PRICE, CURRENCY_$4DIGIT_XXX_wz, 12, CURRENCY_$4DIGIT_XXX_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(33, BC_MEM_LIST_UP_WGT, NUM_6DIGIT_wz, 12, NUM_6DIGIT_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(34, BC_REG_UP_WGT, NUM_6DIGIT_wz, 12, NUM_6DIGIT_wz.length(), 1, R_JUST, T_JUST),
		new FieldEntry(35, COOL_TEXT_F, COOL_TEXT_wz, 12, 42, 5, L_JUST, T_JUST),
		new FieldEntry(36, COOL_TRACKING_NUMBER1, NUM_28DIGIT_wz, 12, NUM_28DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(37, COOL_TRACKING_NUMBER2, NUM_28DIGIT_wz, 12, NUM_28DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(38, PLU_NUMBER, NUM_6DIGIT_wz, 12, NUM_6DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(39, ITEM_NUMBER, NUM_10DIGIT_wz, 12, NUM_10DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(40, PLU_DEPT_NO, NUM_4DIGIT_wz, 12, NUM_4DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(41, GRADE_NUMBER, NUM_4DIGIT_wz, 12, NUM_4DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(42, TEXT_NUMBER, NUM_4DIGIT_wz, 12, NUM_4DIGIT_wz.length(), 1, L_JUST, T_JUST),
		new FieldEntry(43, ACTION_NUMBER, NUM_4DIGIT_wz, 12, NUM_4DIGIT_wz.length(), 1, L_JUST, T_JUST)
	};
}
