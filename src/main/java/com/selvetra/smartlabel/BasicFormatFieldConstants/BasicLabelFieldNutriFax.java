/*
 * Builds nutrition-facts label fields and gives display names for four nutrition panel kinds.
 * getNutriFactsBSIFromIndex copies the nutrifact type and a fresh copy of each presented name into
 * a new component, builds the field with a font picked from the current language key, then sets
 * field type 4, font size 4, auto height, template type "1" and font style 0.
 * getListOfNutriFactsEntities looks up "nf." keys for the panel names, falling back to the raw
 * name. getNutriFactsEntityName maps field numbers 0 to 3 to short names and gives null outside
 * that range.
 */
package com.selvetra.smartlabel.BasicFormatFieldConstants;

import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.NutriFactsField;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldFonts;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelConstants;

import java.util.MissingResourceException;
import java.util.Vector;

public class BasicLabelFieldNutriFax 
{
	private static final String LgNF_FN_Panel = "LgNF_FN_Panel";
	private static final String LgNF_Panel = "LgNF_Panel";
	private static final String SmNF_FN_Panel = "SmNF_FN_Panel";
	private static final String SmNF_Panel = "SmNF_Panel";
	
	private static final String[] listOfNutritionPanelEntities = {
		LgNF_FN_Panel, LgNF_Panel, SmNF_FN_Panel, SmNF_Panel 
	};
	
	// Field names
	private static final String LgNF_FN = "LgNF_FN";
	private static final String LgNF = "LgNF";
	private static final String SmNF_FN = "SmNF_FN";
	private static final String SmNF = "SmNF";	
	
	/**
	 * Indexed by the FN_NUTRIFACT_ numbers, so 0 is LgNF_FN and 3 is SmNF.
	 */
	private static final String[] entitynmNutri = { LgNF_FN, LgNF, SmNF_FN, SmNF};

	// Field numbers
	public static final int FN_NUTRIFACT_LG_W_FN = 0;
	public static final int FN_NUTRIFACT_LG = 1;
	public static final int FN_NUTRIFACT_SMALL_W_FN = 2;
	public static final int FN_NUTRIFACT_SMALL = 3;
	
	public static Vector getListOfNutriFactsEntities() {
		Vector list = new Vector();
		for (int i = 0; i < listOfNutritionPanelEntities.length; i++) {
			try {
				// Looks up keys such as "nf.LgNF_Panel"; the list keeps the order of the four
				// panel names.
				list.add(LangResource.getString("nf." + listOfNutritionPanelEntities[i]));
			} catch (MissingResourceException mre) {
				// add non-internationalized entity name
				list.add(listOfNutritionPanelEntities[i]);
			}
		}
		return list;
	}
	
	public static LabelFieldBSI getNutriFactsBSIFromIndex(Component component) {
		Component newComp = new Component();
		NutriFactsField  field = new NutriFactsField();
		field.setNutrifactType(component.getNutriFactsField().getNutrifactType());
		newComp.setNutriFactsField(field);
		for (int i = 0; i < component.getPresentedName().size(); i++) {
			// Each entry is rebuilt as a new PresentedName with the same language and value, so
			// later changes to the copy's entries do not reach the source's entries.
			PresentedName ps = new PresentedName();
			ps.setLanguage(component.getPresentedName().get(i).getLanguage());
			ps.setValue(component.getPresentedName().get(i).getValue());
			newComp.getPresentedName().add(ps);			
		}		
		LabelFieldBSI nutriFactObj = null;
		// Only the exact key "chi" selects the first font name and any other key the second, with
		// every other argument the same; a null key throws NullPointerException.
		if(SmartLabelConstants.current_Lang_Key.equals("chi")){
			nutriFactObj = new LabelFieldBSI(8L,0L, 38L, 25L, "STSong", newComp, "Yes", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}else {
			nutriFactObj = new LabelFieldBSI(8L,0L, 38L, 25L, "Arial Unicode MS", newComp, "Yes", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}		
		// Set after construction, so these values apply whichever font branch was taken.
		nutriFactObj.field_type = 4;
		nutriFactObj.font_size = 4;
		nutriFactObj.setAutoHeight(1);
		nutriFactObj.setTemplateType("1");
		nutriFactObj.setFont_style(0);
		return nutriFactObj;
	}
	
	private static LabelFieldBSI getNutriFactsBSI(int field_num, int format_type) {
		LabelFieldBSI nutrifact = new LabelFieldBSI();
		LabelFieldBSI.FieldIdentifier identifier = nutrifact.getFieldIdentifier();
		identifier.field_type = 4;
		identifier.field_num = field_num;
		nutrifact.setFieldIdentifier(identifier);
		
		nutrifact.setTop(0);
		nutrifact.setLeft(0);
		int length = LangResource.getString("nf."+(getNutriFactsDisplayString(field_num))).length();
		nutrifact.setWidth(length);
		
		if ((format_type == 10) || (format_type == 11) || (format_type == 6)) {
			nutrifact.setFontname(LabelFieldFonts.getDefaultFont(format_type));
		}
		return(nutrifact);
	}
	
	/**
	 * Gives the same short name as getNutriFactsEntityName, for example LgNF for 1.
	 */
	public static String getNutriFactsDisplayString(int field_num) {		
		return(getNutriFactsEntityName(field_num));
	}
	
	protected static String getNutriFactsEntityName(int field_num) {
		// The bounds check stops an array index error; for example 4 or -1 returns null instead.
		if ((field_num >= 0) && (field_num < entitynmNutri.length)) {
			return entitynmNutri[field_num];
		} else {
			return null;
		}
	}
}
