/*
 * Chooses fonts, size scaling and style labels for each numeric format type, and converts sizes
 * between the embedded, UC and Impact scales through one seven-row table. Format types 3, 4, 7 and
 * 8 use the embedded name list. Types 6, 9, 10 and 11 use the fixed list. Type 5 and every other
 * type use the families installed on the machine. buildFont turns a LabelFieldBSI's style code and
 * size into an AWT Font; for embedded formats it maps the size to a table index and then to a
 * fixed pixel size. The width and height helpers measure that font through a JLabel's FontMetrics.
 */
package com.selvetra.smartlabel.FormatFieldConstants;

import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.editor.LabelTextFieldComponent;
import com.selvetra.smartlabel.editor.SmartProperties;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;

import javax.swing.JLabel;

public class LabelFieldFonts {

	public static final int STYLE_REGULAR  = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALICS  = 2;
	public static final int STYLE_BOLD_ITALICS = 3;
	public static final int STYLE_REVERSE  = 4;

	private static double FONT_JAVA_SCALING = 4.0/3.0;    //Java renders at 1/96 of an inch per point, while font sizes
	                                                      //are given in 1/72 of an inch points.
	                                                      //This "scaling" factor normalizes the difference.

	//Scaling factors per font family
	private static double FONT_SCALING_ST_ABS = 2.0;
	/**
	 * ST is the only family not multiplied by FONT_JAVA_SCALING, so ST stays 2.0 while UC becomes
	 * about 1.333 and Impact about 3.467.
	 */
	private static double FONT_SCALING_ST = FONT_SCALING_ST_ABS;
	
	private static double FONT_SCALING_UC_ABS= 1.0;
	private static double FONT_SCALING_UC = FONT_SCALING_UC_ABS * FONT_JAVA_SCALING;
	
	private static double FONT_SCALING_IMPACT_ABS = 2.6;
	private static double FONT_SCALING_IMPACT = FONT_SCALING_IMPACT_ABS * FONT_JAVA_SCALING;	
	
	private static double FONT_SCALING_BASIC = 2.0  * FONT_JAVA_SCALING;       //set between ST and IMPACT
	
	private static String[] font_names_impact  = {"Arial","Arial Narrow", "Courier", "Symbol", "Times New Roman", "Tahoma", "Verdana", "Webdings", "Wingdings", "Wingdings 2", "Wingdings 3"};
	
	/**
	 * Read once when the class loads, so fonts installed later do not appear until restart.
	 */
	private static String[] font_names_windows = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	
	private static String[] font_names_embedded = {"California", "KFONT1", "KFONT2", "KFONT3","KFONT4","KFONT5"};
	
	/**
	 * Types 6, 9, 10 and 11 all get the Impact factor, for example 2.6 * 4/3 ≈ 3.467. Any type not
	 * listed falls back to the UC factor of about 1.333.
	 */
	public static double getFontScaling(int formatType) {
		
		double scale = 1.0;
		switch (formatType)  {
		case 5:
			scale=FONT_SCALING_UC;
		    break;
		case 3:
		case 4:
		case 7:
		case 8:
			scale=FONT_SCALING_ST;
			break;
		case 6:
		case 10:
		case 11:
			scale=FONT_SCALING_IMPACT;
			break;	
		case 9:
			scale=FONT_SCALING_IMPACT;
			break;
		default:
			scale=FONT_SCALING_UC;
		}
		return scale;
	}
	
	/**
	 * Returns the shared static array itself, not a copy, so writing into the result changes the
	 * list for every later caller.
	 */
	public static String[] getFontList(int formatType) {
		String[] fontList;
		if (formatType == 9)
			fontList = font_names_impact;
		else 
	    switch (formatType) {
	    case 3:
	    case 4:
	    case 7:
	    case 8:
	    	fontList = font_names_embedded;
	    	break;
	    case 6:
	    case 10:
	    case 11:
	    	fontList = font_names_impact;
	    	break;
	    case 5:
	    	default:
	    		fontList = font_names_windows;
	    	break;
	    }
		return fontList;
	}
	
	/**
	 * Uses the first entry of the same list that getFontList would choose; for the installed-font
	 * list, that is whatever family the platform reports first.
	 */
	public static String getDefaultFont(int formatType) {
		String defaultFont;
		if (formatType == 9)
			defaultFont = font_names_impact[0];
		else 
	    switch (formatType) {
	    case 3:
	    case 4:
	    case 7:
	    case 8:
	    	defaultFont = font_names_embedded[0];
	    	break;
	    case 6:
	    case 10:
	    case 11:
	    	defaultFont = font_names_impact[0];
	    	break;
	    case 5:
	    	default:
	    		defaultFont = font_names_windows[0];
	    	break;
	    }
		return defaultFont;
	}
	
	/**
	 * Case-insensitive linear search of the format's list; a null name never matches, so it yields
	 * false.
	 */
	public static boolean isFontValid(int formatType, String font) {
		String[] fonts = getFontList(formatType);
		boolean valid = false;
		
		for (int idx = 0; idx < fonts.length; idx++) {
			String f = fonts[idx];
			if (f.equalsIgnoreCase(font)) {
				valid = true;
				break;
			}
		}
		return valid;
	}
	
	//very approximate translation between the 3 font families
    private static class fontXlate {
    	fontXlate(int embeddedFont, int UCFont, int ImpactFont) {
    		this.embeddedFont = embeddedFont;
    		this.UCFont = UCFont;
    		this.ImpactFont = ImpactFont;
    	}
    	int embeddedFont; //the embedded font size
    	int UCFont;       //the matching UC font size
    	int ImpactFont;   //the matching Impact font size
    }
    
    
    /**
     * Rows are in ascending embedded size, 11 to 17, with the UC column strictly rising. The
     * Impact column repeats 10 and 12, so a reverse lookup by Impact size gets the first such row:
     * 10 gives 14 and 12 gives 16.
     */
    private static fontXlate[] fontTranslation = { new fontXlate (11, 15, 6),
    		                                new fontXlate (12, 19, 7),
    		                                new fontXlate (13, 22, 9),
    		                                new fontXlate (14, 26,10),
    		                                new fontXlate (15, 28,10),
    		                                new fontXlate (16, 35,12),
    		                                new fontXlate (17, 39,12)};

	/**
	 * Sizes below 11 clamp to 15 and sizes above 17 clamp to 39. Every integer from 11 to 17 has a
	 * row, so the final fallback is reached only if the table changes.
	 */
	public static int getUCFontFromEmbedded(int embeddedFont) {
		int maxIdx = fontTranslation.length - 1;
		
		if (embeddedFont < fontTranslation[0].embeddedFont) //don't allow anything smaller
			return fontTranslation[0].UCFont;
		if (embeddedFont > fontTranslation[maxIdx].embeddedFont)
			return  fontTranslation[maxIdx].UCFont;
		for (int idx=0; idx <= maxIdx; idx++) {
			if (fontTranslation[idx].embeddedFont == embeddedFont)
				return fontTranslation[idx].UCFont;
		}
		return 19; //just a reasonable default
	}
	
	/**
	 * Rounds up to the next UC step: 20 is not in the table, the first row with UC >= 20 is 22, so
	 * the result is 13. Values up to 15 give 11, and values above 39 give 17.
	 */
	public static int getEmbeddedFontFromUC(int uc_Font_Size) {
		int maxIdx = fontTranslation.length - 1;
		//iterate from the smalest to the larger
		if (uc_Font_Size <= fontTranslation[0].UCFont) //don't allow anything smaller
			return fontTranslation[0].embeddedFont;
		if (uc_Font_Size > fontTranslation[maxIdx].UCFont)
			return fontTranslation[maxIdx].embeddedFont;
		for (int idx=0; idx <= maxIdx; idx++) {
			if (fontTranslation[idx].UCFont >=uc_Font_Size) //find the first font that is equal to, or larger than
				return fontTranslation[idx].embeddedFont;
		}
		return fontTranslation[maxIdx].embeddedFont;  //default return font returned
	}
	
	/**
	 * Above 17 the table is not used; integer math runs left to right, so 20 gives 60/4 = 15.
	 * Below 11 the result is 6.
	 */
	public static int getImpactFontFromEmbedded(int embeddedFont) {
		int maxIdx = fontTranslation.length - 1;
		if (embeddedFont < fontTranslation[0].embeddedFont)
			return fontTranslation[0].ImpactFont;
		if (embeddedFont > fontTranslation[maxIdx].embeddedFont)
			//return a 3/4 multiplier from the embedded font 
			return  embeddedFont * 3/4;
		for (int idx=0; idx <= maxIdx; idx++) {
			if (fontTranslation[idx].embeddedFont == embeddedFont)
				return fontTranslation[idx].ImpactFont;
		}
		return 6;
	}
	
	/**
	 * Only exact matches are found, so an in-range size with no row, such as 8 or 11, drops
	 * through to the smallest embedded size, 11.
	 */
	public static int getEmbeddedFontFromImpact(int impact_Font_Size) {
		int maxIdx = fontTranslation.length - 1;
		if (impact_Font_Size < fontTranslation[0].ImpactFont)
			return fontTranslation[0].embeddedFont;
		if (impact_Font_Size > fontTranslation[maxIdx].ImpactFont)
			return  fontTranslation[maxIdx].embeddedFont;
		for (int idx=0; idx <= maxIdx; idx++) {
			if (fontTranslation[idx].ImpactFont == impact_Font_Size)
				return fontTranslation[idx].embeddedFont;
		}
		return fontTranslation[0].embeddedFont;  //default return
	}
	
	
    /**
     * Clamps to index 0 below 11 and to the last index above 17. Every value in between has a row.
     */
    public static int getEmbeddedIndexFromFont (int embeddedFont) {
    	if (embeddedFont < fontTranslation[0].embeddedFont)
    		return 0;
    	
    	int maxIdx = fontTranslation.length - 1;
	
		if (embeddedFont > fontTranslation[maxIdx].embeddedFont)
			return  maxIdx;
		
		for (int idx=0; idx <= maxIdx; idx++) {
			if (fontTranslation[idx].embeddedFont == embeddedFont)
				return idx;
		}
		
		return 0;
	}
	
    
    /**
     * Out-of-range indexes are clamped to 0..6 rather than rejected.
     */
    public static int getFontFromEmbeddedIndex(int eIndex) {
    	int maxIdx = fontTranslation.length - 1;
    	
    	if (eIndex < 0)
    		eIndex =0;
    	if (eIndex > maxIdx)
    		eIndex = maxIdx;
    	
    	int font = fontTranslation[eIndex].embeddedFont;
    	return font;
	}
    
    
	/**
	 * The table size is a placeholder. For indexes 0 to 6 the switch replaces it with its own
	 * pixel size, so index 3 gives 19 rather than 14. Other indexes keep the clamped table size,
	 * for example -1 gives 11. When a BSI is given, its font name is used and the property is not
	 * read.
	 */
	public static Font getSTFontFromIndex(int index, int style, LabelFieldBSI lBSI) {
		String fontProp = "FONT_OPTION_" + (index + 1); //the index is 0 based, but the properties is 1 based.
		String fontName = null;
		int	size = getFontFromEmbeddedIndex(index);
	    
		switch (index) {
	    case 0:
	    	size = 11;
	    	break;
	    case 1:
	    	size = 12;
	    	break;
	    case 2:
	    	size = 13;
	    	break;
	    case 3:
	    	size = 19;
	    	break;
	    case 4:
	    	size = 24;
	    	break;
	    case 5:
	    	size = 28;
	    	break;
	    case 6:
	    	size = 34;
	    	break;
	    	default:
	    }
    
		if (lBSI == null) 
			fontName = SmartProperties.getProperty(fontProp, "FONT_OPTION_0");
		else
			fontName = lBSI.getFontname();
	
		Font fieldFont = LabelFieldFonts.buildFont(fontName, style, size);
		return fieldFont;
    }
    
	/**
	 * Style codes 4 (reverse) and any unknown code become plain. For embedded formats the size is
	 * truncated to int, then mapped to an index and a fixed size, so 14 becomes index 3 and 19 px.
	 * The raw style code is passed on there, and buildFont(String, int, int) maps it again.
	 */
	public static Font buildFont(LabelFieldBSI	lBSI, int formatType) {
		int style = Font.PLAIN;
		switch (lBSI.getFont_style()) {
		case STYLE_BOLD:
			style = Font.BOLD;
			break;
		case STYLE_BOLD_ITALICS:
			style = Font.BOLD |	Font.ITALIC;
			break;
		case STYLE_ITALICS:
			style = Font.ITALIC;
			break;
		case STYLE_REGULAR:
			break;
			default:
		}
	
		Font current_Font;
		if (LabelFormatConstants.isEmbedded(formatType)) {
			int size = (int)lBSI.getFont_size();
			int index = getEmbeddedIndexFromFont(size);
			current_Font = getSTFontFromIndex(index, lBSI.getFont_style(), lBSI);
			} else {
				current_Font = new Font(lBSI.getFontname(),style,(int)lBSI.getFont_size());
			}
	
		return current_Font;
	}
	
	/**
	 * Style codes map the same way as in the BSI overload, with reverse and unknown codes giving
	 * Font.PLAIN.
	 */
	public static Font buildFont(String name, int fontStyle, int fontSize) {
	
		int style = Font.PLAIN;		
		switch (fontStyle) {
		case STYLE_BOLD:
			style = Font.BOLD;
			break;
		case STYLE_BOLD_ITALICS:
			style = Font.BOLD |	Font.ITALIC;
			break;
		case STYLE_ITALICS:
			style = Font.ITALIC;
			break;
		case STYLE_REGULAR:
			default:
		}
	
		Font current_Font = new Font(name,style,fontSize);
		return current_Font;
	}
    
	/**
	 * Index positions match the STYLE_ constants, so a combo selection index can be stored
	 * directly as a style code. Types 6, 9, 10 and 11 get reverse video as a fifth entry. Types 3,
	 * 4, 7 and 8 get an empty array. Every call builds new arrays of localized strings.
	 */
	public static String[] getFontStyleList(int formatType) {
		
		String[] list=new String[0];
	    if (formatType == 9) {
	    	String[] font_styles = {LangResource.getString("combo.regular"),
								   LangResource.getString("combo.bold"),
								   LangResource.getString("combo.italic"),
								   LangResource.getString("combo.bold.italic"),
								   LangResource.getString("combo.reverseVideo")};
			return font_styles;
	    }
	    
		switch (formatType) {
		case 3:
		case 4:
		case 7:
		case 8:
			return list;
		case 6:
		case 10:
		case 11:
			String[] font_styles_Impact = {LangResource.getString("combo.regular"),
										   LangResource.getString("combo.bold"),
										   LangResource.getString("combo.italic"),
										   LangResource.getString("combo.bold.italic"),
										   LangResource.getString("combo.reverseVideo")};
			return font_styles_Impact;
	    case 5:
		default:
			String[] font_styles_UC = {LangResource.getString("combo.regular"),
									   LangResource.getString("combo.bold"),
									   LangResource.getString("combo.italic"),
									   LangResource.getString("combo.bold.italic")};
			return font_styles_UC;
		}
	}

	/**
	 * Treats the field as format type 4. The result is the width in pixels of `width` letters 'Z'
	 * in the field's font, scaled by 1.10.
	 */
	public static int getWidthForNumChars_ST(LabelFieldBSI f_info, int width) {

		Font theFont = LabelFieldFonts.buildFont(f_info, 4);
		
		double scale_factor = LabelFieldFonts.getFontScaling(4);
		
		scale_factor = 1.10;  //This number is sort of a guess.  At first glace it seems as if 
		                      //the ST fonts have an actual 1 px gap between the font elements. 
		                      //Everything else seems to "touch"
		                      //the calculations are pixel based.
		                      //for very small widths this number doesnt work well.
		
		return LabelFieldFonts.getWidthForTextComponent(theFont, width, scale_factor);
	}

	//Approximate height calculation for text components
    public static int getHeightForTextComponent(int formatType, LabelTextFieldComponent lcomp, int height) {
	    	
	   	// The height argument is passed on as the line count, with no extra scaling.
	   	Font curFont = lcomp.getFont();
		return LabelFieldFonts.getHeightForTextComponent(formatType, curFont, height, 1.0);
	}
    
    /**
     * Uses the width of 'Z' as the per-character width, then truncates. For example, a 10 px 'Z'
     * with 12 characters and scaling 1.10 gives 132.
     */
    public static int getWidthForTextComponent(Font theFont, int width, double scaling) {

    	JLabel jl = new JLabel();
		FontMetrics fm = jl.getFontMetrics(theFont); 
		int length = fm.stringWidth("Z") * width;
		
		return (int)(length * scaling);
		
    }
    
    //requires a font
    public static int getHeightForTextComponent(int formatType, Font theFont, int lines, double scaling) {
    	
    	// Embedded formats take 5 px off each line and others add 2 px. With a font height of 20,
    	// 3 lines and scaling 1.0, that gives 45 for embedded and 66 otherwise.
    	JLabel jl = new JLabel();
		FontMetrics fm = jl.getFontMetrics(theFont);
		return (LabelFormatConstants.isEmbedded(formatType))?(int)((fm.getHeight()-5) * lines * scaling):(int)((fm.getHeight()+2) * lines * scaling);
	}

}
