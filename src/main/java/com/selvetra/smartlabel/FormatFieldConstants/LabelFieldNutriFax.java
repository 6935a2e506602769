/*
 * Provides the nutrition panel choices for a label and builds a BSI for the one chosen. Format
 * type 5 uses a six-entry set that adds FUF1 and FUF4; every other format uses the first four
 * entries. A panel's position in the displayed list is used directly as its field number. That
 * number is mapped back to a short name, whose localized text length becomes the panel width.
 */
package com.selvetra.smartlabel.FormatFieldConstants;

import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LangResource;

import java.util.MissingResourceException;
import java.util.Vector;

/**
 * Creates nutrition panel data
 * 
 */
public class LabelFieldNutriFax {
	/* List possible nutrition panel entities to put into the box */

	private final static String LgNF_FN_Panel = "LgNF_FN_Panel";
	private final static String LgNF_Panel = "LgNF_Panel";
	private final static String SmNF_FN_Panel = "SmNF_FN_Panel";
	private final static String SmNF_Panel = "SmNF_Panel";
	private final static String FUF1_Panel = "FUF1_Panel";
	private final static String FUF4_Panel = "FUF4_Panel";

	/**
	 * These arrays must follow the same order as entitynmNutri and the FN constants, because a
	 * displayed position becomes the field number.
	 */
	private final static String[] listOfNutritionPanelEntities = { 
			LgNF_FN_Panel, LgNF_Panel, SmNF_FN_Panel, SmNF_Panel };

	private final static String[] listOfNutritionPanelEntities_UC = { 
			LgNF_FN_Panel, LgNF_Panel, SmNF_FN_Panel, SmNF_Panel, FUF1_Panel, FUF4_Panel };
	/**
	 * Short names, looked up under "nf." to size the panel.
	 */
	private final static String LgNF_FN = "LgNF_FN";
	private final static String LgNF = "LgNF";
	private final static String SmNF_FN = "SmNF_FN";
	private final static String SmNF = "SmNF";
	private final static String FUF1 = "FUF1";
	private final static String FUF4 = "FUF4";

	private final static String[] entitynmNutri = {LgNF_FN, LgNF, SmNF_FN, SmNF};
	private final static String[] entitynmNutri_UC = {LgNF_FN, LgNF, SmNF_FN, SmNF, FUF1, FUF4};
	
	/// Nutri FNs
	/* fieldnums must correspond with the index in the list 
	 * of possible nutrition panels */
	public static final int FN_NUTRIFACT_LG_W_FN = 0;
	public static final int FN_NUTRIFACT_LG = 1;
	public static final int FN_NUTRIFACT_SMALL_W_FN = 2;
	public static final int FN_NUTRIFACT_SMALL = 3;

	/**
	 * Valid only for format type 5; elsewhere the range check in getNutriFactsEntityName returns
	 * null for them.
	 */
	public static final int FN_NUTRIFACT_FUF1 = 4;
	public static final int FN_NUTRIFACT_FUF4 = 5;
	
	/**
	 * Get the user-displayable list of nutrition panels
	 */
	public static Vector getListOfNutriFactsEntities(int format_type) 
	{
		Vector list = new Vector();
		int i = 0;
		// Format type 5 lists six panels; any other format lists four.
		if(format_type == 5)
		{
			for (i = 0; i < listOfNutritionPanelEntities_UC.length; i++) {
				try {
					// A missing resource falls back to the raw panel name.
					list.add(LangResource.getString("nf." + listOfNutritionPanelEntities_UC[i]));
				} catch (MissingResourceException e) {
					list.add(listOfNutritionPanelEntities_UC[i]);
				}
			}
		}
		else
		{
			for (i = 0; i < listOfNutritionPanelEntities.length; i++) {
				try {
					list.add(LangResource.getString("nf." + listOfNutritionPanelEntities[i]));
				} catch (MissingResourceException e) {
					list.add(listOfNutritionPanelEntities[i]);
				}
			}
		}
		return list;
	}

	/**
	 * Get the basic BSI for this index from the array
	 */
	public static LabelFieldBSI getNutriFactsBSIFromIndex(int index, int format_type) {
		// The index is used unchanged as the field number, which relies on the FN constants
		// matching list positions.
		int field_num = index;
		return getNutriFactsBSI(field_num, format_type);
	}
	
	private static LabelFieldBSI getNutriFactsBSI(int field_num, int format_type) {
		LabelFieldBSI nutrifact = new LabelFieldBSI();
		
		LabelFieldBSI.FieldIdentifier fI = nutrifact.getFieldIdentifier();
		// nutrition facts field type
		fI.field_type = 4;
		fI.field_num = field_num;
		nutrifact.setFieldIdentifier(fI);
		
		// Put at origin
		nutrifact.setTop(0);
		nutrifact.setLeft(0);
		
		// The width is the character count of the localized text for "nf." plus the short name.
		// For example, field 1 looks up "nf.LgNF".
		int length = LangResource.getString("nf." + getNutriFactsDisplayString(field_num, format_type)).length();
		nutrifact.setWidth(length);
		
		// Only format types 10, 11 and 6 get the format's default font; the others keep the font
		// the BSI was created with.
		if(format_type == 10 || format_type == 11
				|| format_type == 6 )
		{
			nutrifact.setFontname(LabelFieldFonts.getDefaultFont(format_type));
		}
		return nutrifact;
	}

	public static String getNutriFactsDisplayString(int field_num, int format_type) 
	{
		return getNutriFactsEntityName(field_num, format_type);
	}

	protected static String getNutriFactsEntityName(int field_num, int format_type) 
	{
		// For example, field 4 with format type 5 gives FUF1, while with format type 7 it fails
		// the range check and returns null.
		if(format_type == 5)
		{
			if (field_num < 0 || field_num >= entitynmNutri_UC.length) 
			{
				return null;
			}
			
			return entitynmNutri_UC[field_num];
		}
		else
		{
			if (field_num < 0 || field_num >= entitynmNutri.length) 
			{
				return null;
			}

			return entitynmNutri[field_num];
		}
		
	}
}
