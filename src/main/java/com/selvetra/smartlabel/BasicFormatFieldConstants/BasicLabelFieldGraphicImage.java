/*
 * Turns an image component into a label field and holds the image field numbers and image type
 * names. getGraphicImageBSIFrom copies the trimmed image type, the reference and the
 * presented-name entries into a new component. It then matches the type, ignoring case, against
 * seven names to choose a field number and a size, and passes all of them to a LabelFieldBSI
 * constructor. A type matching none of the names keeps field number 0 and the 100 by 85 default.
 */
package com.selvetra.smartlabel.BasicFormatFieldConstants;

import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.ImageField;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LangResource;

import java.util.MissingResourceException;
import java.util.Vector;

public class BasicLabelFieldGraphicImage 
{
	// Field numbers
	public static final int FN_LINKED_GRAPHIC = 0;
	public static final int FN_STORE_LOGO = 1;
	public static final int FN_SATALLITE = 2;
	public static final int FN_SAFE_HANDLING = 3;
	public static final int FN_NUVAL_ST = 4;
	public static final int FN_LINKED10_ET_ST = 5;
	public static final int FN_LINKED10_GR_ST = 6;
	public static final int FN_LINKED10_TRK_ST = 7;
	public static final int FN_LINKED11_ET_ST = 8;
	public static final int FN_LINKED11_GR_ST = 9;
	public static final int FN_LINKED11_NON_TRK_ST = 10;
	/**
	 * Field numbers 4 to 9 here repeat values of the _ST constants above, so a number alone does
	 * not tell which group it belongs to.
	 */
	public static final int FN_FORMAT_UC = 4;
	public static final int FN_LARGE_TRACKING_UC = 5;
	public static final int FN_LARGE_NON_TRACKING_UC = 6;
	public static final int FN_LINKED10_GR_UC = 7;
	public static final int FN_LINKED11_GR_UC = 8;
	public static final int FN_NUVAL_UC = 9;
	/**
	 * Chosen for the NuVal type; it lies outside the 0 to 10 range of the other field numbers.
	 */
	public static final int FN_NUVAL_IMPACT = 100;
	
	public static final String ITEM = "Item";
	public static final String STORE_LOGO = "Store Logo";
	public static final String SAFE_HANDLING = "Safe Handling";
	public static final String BS_NULVAL = "NuVal";
	public static final String COUPON = "Coupon";
	public static final String DAYGLO = "DayGlo";
	public static final String PRESENTATION = "Presentation";
	
	private static class GraphicImageEntry {

		public GraphicImageEntry(int fn, String n, int w, int h) {
			fieldNum = fn;
			width = w;
			height = h;
			name = n;
		}

		int fieldNum;
		int width;
		int height;
		String name;
	}
	
	public static LabelFieldBSI getGraphicImageBSIFrom(Component component) {
		Component newComp = new Component();
		ImageField img = new ImageField();
		img.setImageType(component.getImageField().getImageType().trim());
		img.setReference(component.getImageField().getReference());
		newComp.setImageField(img);
		for (int i = 0; i < component.getPresentedName().size(); i++) {
			newComp.getPresentedName().add(component.getPresentedName().get(i));
		}
		
		// These defaults hold when no name matches: field number 0 with a 100 by 85 box, the same
		// as for Item.
		int field_num = 0;
		int width = 100;
		int height = 85;
		LabelFieldBSI graphicImage = null;
		// Matching uses the trimmed type from the copy. The trimmed type is also passed into the
		// field.
		String imageType = img.getImageType();
		// The reference is taken from the source as is, without trimming.
		String reference = component.getImageField().getReference();
		// Example: " safe handling " trims to "safe handling", matches SAFE_HANDLING regardless of
		// case and gives field number 3 with a 315 by 110 box; "nuval" gives 100 with 304 by 234.
		if (imageType.equalsIgnoreCase(ITEM)) {
			field_num = FN_LINKED_GRAPHIC;
			width = 100;
			height = 85;
		} else if (imageType.equalsIgnoreCase(STORE_LOGO)) {
			field_num = FN_STORE_LOGO;
			width = 100;
			height = 85;
		} else if (imageType.equalsIgnoreCase(SAFE_HANDLING)) {
			field_num = FN_SAFE_HANDLING;
			width = 315;
			height = 110;
		} else if (imageType.equalsIgnoreCase(BS_NULVAL)) {
			field_num = FN_NUVAL_IMPACT;
			width = 304;
			height = 234;
		} else if (imageType.equalsIgnoreCase(COUPON)) {
			// Coupon, DayGlo and Presentation take field numbers 5, 6 and 7 and keep the default
			// 100 by 85 size.
			field_num = FN_LINKED10_ET_ST;
			width = 100;
			height = 85;
		} else if (imageType.equalsIgnoreCase(DAYGLO)) {
			field_num = FN_LINKED10_GR_ST;
			width = 100;
			height = 85;
		} else if (imageType.equalsIgnoreCase(PRESENTATION)) {
			field_num = FN_LINKED10_TRK_ST;
			width = 100;
			height = 85;
		}
		graphicImage = new LabelFieldBSI(newComp, width, height, imageType, 1, 0, 1, "0",reference, field_num);
		return graphicImage;
	}
	
	private static Vector getEntryList(GraphicImageEntry[] attrArr) {
		Vector list = new Vector();
		for (int i = 0; i < attrArr.length; i++) {
			try {
				list.add(LangResource.getString("gi." + attrArr[i].name));
			} catch (MissingResourceException mre) {
				// add non-internationalized entity name
				list.add(attrArr[i].name);
			}
		}
		return list;
	}
}
