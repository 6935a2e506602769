/*
 * Describes the graphic images a label can hold, with one table of entries per format type, each
 * entry giving a field number, a name and a default width and height. getGraphicImageEntries picks
 * the table, and every public method goes through it. The order of a table's entries fixes both
 * the order of the names shown to the user and the index that getGraphicImageBSIFromIndex accepts,
 * so a position picked in that list can be passed straight back as an index.
 * getGraphicImageBSIFromFN searches for a field number and then builds the same BSI by index.
 */
package com.selvetra.smartlabel.FormatFieldConstants;

import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LangResource;

import java.util.MissingResourceException;
import java.util.Vector;

/**
 * Static helper class for graphic images
 * 
 */
public class LabelFieldGraphicImage {

	/**
	 * These field numbers serve the FL2 and FL3 tables and are shared by the FL4 and FL5 tables; a
	 * number identifies an image only within the table chosen by the format type.
	 */
	public static final int FN_LINKED_GRAPHIC = 0;
	public static final int FN_STORE_LOGO = 1;
	public static final int FN_SATALLITE = 2;
	public static final int FN_SAFE_HANDLING = 3;
	public static final int FN_NUVAL_ST = 4;
	
	// Field numbers for FL4 and FL5
	public static final int FN_LINKED10_ET_ST           = 5;
	public static final int FN_LINKED10_GR_ST           = 6;
	public static final int FN_LINKED10_TRK_ST          = 7;
	public static final int FN_LINKED11_ET_ST           = 8;
	public static final int FN_LINKED11_GR_ST           = 9;
	public static final int FN_LINKED11_NON_TRK_ST      = 10;
	
	// Field numbers for Universal Content.
	
	public static final int FN_FORMAT_GRAPHIC           = 4;
	public static final int FN_LARGE_TRACKING_UC        = 5;
	public static final int FN_LARGE_NON_TRACKING_UC    = 6;
	public static final int FN_LINKED10_GR_UC           = 7;
	public static final int FN_LINKED11_GR_UC           = 8;
	public static final int FN_NUVAL_UC                 = 9;
	
	/**
	 * Kept apart from the 0 to 10 range above; only the two Impact tables use it.
	 */
	public static final int FN_NUVAL_IMPACT             = 100;
	
	
	/**
	 * Each name is stored in an entry and, with the prefix "gi.", forms the resource key for its
	 * display text.
	 */
	private static final String LINKED = "LINKED";
	private static final String STORE_LOGO = "STORE_LOGO";
	private static final String SATELLITE = "SATELLITE";
	private static final String SAFE_HANDLING = "SAFE_HANDLING";
	private static final String FORMATE_GRAPHIC="FORMATE_GRAPHIC";
	private static final String LARGE_TRACKING="LARGE_TRACKING";
	private static final String LARGE_NON_TRACKING="LARGE_NON_TRACKING";

	private static final String Linked_10_GR = "Linked_10_GR";
	private static final String Linked_10_TRK = "Linked_10_TRK";
	private static final String Linked_11_GR = "Linked_11_GR";
	private static final String Linked_11_NON_TRK = "Linked_11_NON_TRK";
	private static final String Linked_10_ET ="Linked_10_ET";
	private static final String Linked_11_ET ="Linked_11_ET";


	private static final String NUVAL = "NUVAL";
	
	/**
	 * One table row: a field number, the resource name, and the default width and height given to
	 * a new BSI.
	 */
	private static class GraphicImageEntry {
		int fieldNum;
		int width;
		int height;
		String name;

		public GraphicImageEntry(int fn, String n, int w, int h) {
			fieldNum = fn;
			width = w;
			height = h;
			name = n;
		}
	};

	/**
	 * FL2 and FL3 hold the same four rows in the same order, so indexes agree between the two
	 * formats.
	 */
	private final static GraphicImageEntry[] graphicsImage_FL2 = {
		new GraphicImageEntry(FN_LINKED_GRAPHIC, LINKED, 100, 85),
		new GraphicImageEntry(FN_SAFE_HANDLING, SAFE_HANDLING, 315, 110),
		new GraphicImageEntry(FN_SATALLITE, SATELLITE, 100, 85),
		new GraphicImageEntry(FN_STORE_LOGO, STORE_LOGO, 100, 85)
	};
	
	private final static GraphicImageEntry[] graphicsImage_FL3 = {
		new GraphicImageEntry(FN_LINKED_GRAPHIC, LINKED, 100, 85),
		new GraphicImageEntry(FN_SAFE_HANDLING, SAFE_HANDLING, 315, 110),
		new GraphicImageEntry(FN_SATALLITE, SATELLITE, 100, 85),
		new GraphicImageEntry(FN_STORE_LOGO, STORE_LOGO, 100, 85)
	};
	
	/**
	 * FL4 adds the Linked 10 and Linked 11 rows to the FL2 set; FL5 is FL4 with a NUVAL row
	 * inserted before SAFE_HANDLING, which shifts the index of each later row by one.
	 */
	private final static GraphicImageEntry[] graphicsImage_FL4 = {
		new GraphicImageEntry(FN_LINKED_GRAPHIC,LINKED,100,85),
		new GraphicImageEntry(FN_LINKED10_ET_ST,Linked_10_ET,300,5),
		new GraphicImageEntry(FN_LINKED10_GR_ST,Linked_10_GR,300,500),
		new GraphicImageEntry(FN_LINKED10_TRK_ST,Linked_10_TRK,300,500),
		new GraphicImageEntry(FN_LINKED11_ET_ST,Linked_11_ET,300,5),
		new GraphicImageEntry(FN_LINKED11_GR_ST,Linked_11_GR,300,500),
		new GraphicImageEntry(FN_LINKED11_NON_TRK_ST,Linked_11_NON_TRK,300,500),
		new GraphicImageEntry(FN_SAFE_HANDLING, SAFE_HANDLING, 315, 110),
		new GraphicImageEntry(FN_SATALLITE, SATELLITE, 100, 85),
		new GraphicImageEntry(FN_STORE_LOGO, STORE_LOGO, 100, 85)
	};
	
	private final static GraphicImageEntry[] graphicsImage_FL5 = {
		new GraphicImageEntry(FN_LINKED_GRAPHIC,LINKED,100,85),
		new GraphicImageEntry(FN_LINKED10_ET_ST,Linked_10_ET,300,5),
		new GraphicImageEntry(FN_LINKED10_GR_ST,Linked_10_GR,300,500),
		new GraphicImageEntry(FN_LINKED10_TRK_ST,Linked_10_TRK,300,500),
		new GraphicImageEntry(FN_LINKED11_ET_ST,Linked_11_ET,300,5),
		new GraphicImageEntry(FN_LINKED11_GR_ST,Linked_11_GR,300,500),
		new GraphicImageEntry(FN_LINKED11_NON_TRK_ST,Linked_11_NON_TRK,300,500),
		new GraphicImageEntry(FN_NUVAL_ST, NUVAL, 304, 234),
		new GraphicImageEntry(FN_SAFE_HANDLING, SAFE_HANDLING, 315, 110),
		new GraphicImageEntry(FN_SATALLITE, SATELLITE, 100, 85),
		new GraphicImageEntry(FN_STORE_LOGO, STORE_LOGO, 100, 85)
	};
	
	/*
	 * This entry is for universal content
	 */
	private final static GraphicImageEntry[] graphicsImageUC = {
		new GraphicImageEntry(FN_FORMAT_GRAPHIC,FORMATE_GRAPHIC,300,300),
		new GraphicImageEntry(FN_LINKED_GRAPHIC,LINKED,100,85),
		new GraphicImageEntry(FN_LINKED10_GR_UC,Linked_10_GR,300,500),
		new GraphicImageEntry(FN_LARGE_TRACKING_UC,LARGE_TRACKING,300,500),
		new GraphicImageEntry(FN_LINKED11_GR_UC,Linked_11_GR,300,500),
		new GraphicImageEntry(FN_LARGE_NON_TRACKING_UC,LARGE_NON_TRACKING,300,500),
		new GraphicImageEntry(FN_NUVAL_UC, NUVAL, 304, 234),
		new GraphicImageEntry(FN_SAFE_HANDLING, SAFE_HANDLING, 315, 110),
		new GraphicImageEntry(FN_SATALLITE, SATELLITE, 100, 85),
		new GraphicImageEntry(FN_STORE_LOGO, STORE_LOGO, 100, 85)
	};
	
	/**
	 * Neither Impact table has a SATELLITE row, so FN_SATALLITE gives null for those formats. The
	 * Base table also lacks FORMATE_GRAPHIC, so each of its rows sits one index earlier than the
	 * same row here.
	 */
	private final static GraphicImageEntry[] graphicsImageImpact = {
		new GraphicImageEntry(FN_FORMAT_GRAPHIC,FORMATE_GRAPHIC,100,100),	
		new GraphicImageEntry(FN_LINKED_GRAPHIC,LINKED,100,85),
		new GraphicImageEntry(FN_LINKED10_GR_UC,Linked_10_GR,300,500),
		new GraphicImageEntry(FN_LARGE_TRACKING_UC,LARGE_TRACKING,300,500),
		new GraphicImageEntry(FN_LINKED11_GR_UC,Linked_11_GR,300,500),
		new GraphicImageEntry(FN_LARGE_NON_TRACKING_UC,LARGE_NON_TRACKING,300,500),
		new GraphicImageEntry(FN_NUVAL_IMPACT, NUVAL, 304, 234),
		new GraphicImageEntry(FN_SAFE_HANDLING, SAFE_HANDLING, 315, 110),	
		new GraphicImageEntry(FN_STORE_LOGO, STORE_LOGO, 100, 85)

	};
	
	private final static GraphicImageEntry[] graphicsImageImpact_Base = {
		new GraphicImageEntry(FN_LINKED_GRAPHIC,LINKED,100,85),
		new GraphicImageEntry(FN_LINKED10_GR_UC,Linked_10_GR,300,500),
		new GraphicImageEntry(FN_LARGE_TRACKING_UC,LARGE_TRACKING,300,500),
		new GraphicImageEntry(FN_LINKED11_GR_UC,Linked_11_GR,300,500),
		new GraphicImageEntry(FN_LARGE_NON_TRACKING_UC,LARGE_NON_TRACKING,300,500),
		new GraphicImageEntry(FN_NUVAL_IMPACT, NUVAL, 304, 234),
		new GraphicImageEntry(FN_SAFE_HANDLING, SAFE_HANDLING, 315, 110),	
		new GraphicImageEntry(FN_STORE_LOGO, STORE_LOGO, 100, 85)

	};
	/**
	 * Get the user-displayable list of graphic images
	 */
	public static Vector getListOfGraphicImageEntities(int formatType) {
		boolean embedded = false;
		// List position i names entry i of the table for this format type.
		return getEntryList(getGraphicImageEntries(formatType));
	}
	/**
	 * Returns the first matching entry's name, or null when this format's table has no such field
	 * number.
	 */
	protected static String getGraphicImageEntityName(int fieldNum, int formatType) {
		GraphicImageEntry[] entries = getGraphicImageEntries(formatType);
		for (int idx = 0; idx < entries.length; idx++) {
			if (entries[idx].fieldNum == fieldNum)
				return entries[idx].name;
		}
		return null;
	}
	
	/**
	 * Get the basic BSI for a field number
	 */
	public static LabelFieldBSI getGraphicImageBSIFromFN(int fn, int formatType) {
		// Turns a field number into its index in this format's table. For example, format type 7
		// with fn 6 finds FN_LINKED10_GR_ST at index 2, giving a 300 by 500 BSI. Returns null when
		// nothing matches.
		GraphicImageEntry[] entries = getGraphicImageEntries(formatType);
		for (int index = 0; index < entries.length; index++) {
			if (entries[index].fieldNum == fn) {
				return getGraphicImageBSIFromIndex(index, formatType);
			}
		}
		
		return null;
	}
	
	/**
	 * Get the basic BSI for this index from the array
	 */
	public static LabelFieldBSI getGraphicImageBSIFromIndex(int index, int formatType) {
		// Each call builds a new BSI. The index must lie from 0 to the table length minus one, or
		// the array access throws ArrayIndexOutOfBoundsException.
		LabelFieldBSI graphic_image = new LabelFieldBSI();
		LabelFieldBSI.FieldIdentifier fI = graphic_image.getFieldIdentifier();
		
		// graphic field type
		fI.field_type = 6;
		GraphicImageEntry[] entries = getGraphicImageEntries(formatType);
		// The stored field number, not the index, is written, so the index is only a position in
		// the table.
		fI.field_num = entries[index].fieldNum;
		
		graphic_image.setWidth(entries[index].width);
		graphic_image.setHeight(entries[index].height);

		
		graphic_image.setFieldIdentifier(fI);
		
		// New images start at the origin.
		graphic_image.setTop(0);
		graphic_image.setLeft(0);
		

		return graphic_image;
	}

	/**
	 * Format types without a case, including 5, fall to the universal content table.
	 */
	private static GraphicImageEntry[] getGraphicImageEntries(int formatType) {
		switch(formatType)
		{
			case 3: 
			  return graphicsImage_FL2; 
			case 4:
			  return graphicsImage_FL3; 
			case 6:
			// Format types 6 and 11 share the Impact table.
			case 11:
				return graphicsImageImpact;
			case 7:
				return graphicsImage_FL4;
			case 8:
				return graphicsImage_FL5;
			case 10:
				return graphicsImageImpact_Base;
			default :
				return graphicsImageUC;
		}
	}
	
	private static Vector getEntryList(GraphicImageEntry[] entries) {
		Vector list = new Vector();
		for (int i = 0; i < entries.length; i++) {
			try {
				// A missing resource falls back to the bare entry name, so the list always has one
				// item per entry.
				list.add(LangResource.getString("gi." + entries[i].name));
			} catch (MissingResourceException e) {
				list.add(entries[i].name);
			}
		}
		return list;
	}
	public static String getDisplayString(int fNum) {
		// Only the universal content table is searched, whatever the format. For example, fNum 4
		// gives the text for FORMATE_GRAPHIC. No match returns an empty string.
		GraphicImageEntry[] ge = graphicsImageUC;
		GraphicImageEntry g;
		for(int idx = 0; idx < ge.length; idx++)
		{
			g = ge[idx];
			if(g.fieldNum == fNum) {
				return LangResource.getString("gi." + g.name);
			}
		}
	  return "";  
	}
}
