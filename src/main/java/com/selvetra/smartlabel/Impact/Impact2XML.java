/*
 * Builds a label format pack as one XML string: a pack header, a single shared user-text list,
 * then a labelformat element for each format holding its header, its fields and, for format type
 * 6, its extended-label links. emitXMLOutput is the entry point. It clones the given formats and,
 * for a lone type 6 format, adds clones of the formats it links to. It then merges all their
 * programmable texts into one list and renumbers the text fields to match, before any field is
 * written. The format type and export flag sit in static fields that every emitter reads, and
 * ImpactXlate supplies pixel conversions and name lookups. Emitting images also records their
 * paths in ImpactFormatFileOps.bmpfilesSet.
 */
package com.selvetra.smartlabel.Impact;

import com.selvetra.smartlabel.ExtendedLabelBSI;
import com.selvetra.smartlabel.FileOps.ImpactFormatFileOps;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldFonts;
import com.selvetra.smartlabel.FormatFieldConstants.LabelField_Impact;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.PrintPreview.PrintPreview;
import com.selvetra.smartlabel.editor.ExtendedLabelData;
import com.selvetra.smartlabel.editor.ExtendedLabelPropertiesPane;
import com.selvetra.smartlabel.editor.FormatEditor;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.utils.HandleUIMessge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Every member is static; emitXMLOutput is the only public method and drives all the private
 * emitters below.
 */
public class Impact2XML {

	/**
	 * Shared converter used by most emitters for pixel sizes, stock names, orientation,
	 * justification and style strings.
	 */
	private static ImpactXlate xlate = ImpactXlate.getInstance();
	/**
	 * Relative path, so it is resolved against the process working directory when
	 * emitProgammableText loads it.
	 */
	private static String eng_lang_propFile = "res" + File.separator + "lang res"
			+ File.separator + "SL_language_en.properties";

	/**
	 * Set at the start of each emitXMLOutput call and read by the emitters during that call.
	 * Values 6, 10 and 11 pick a pack version string. Value 6 also turns on linked formats and the
	 * extendedlabel element.
	 */
	private static int FORMAT_TYPE;

	/**
	 * Holds the file_export flag passed to the most recent emitXMLOutput call.
	 */
	public static boolean is_file_export = false;

	/**
	 * Returns the complete pack XML for the given formats. The steps must run in this order:
	 * clone, merge the programmable texts, which renumbers the type 3 fields of the clones, write
	 * the text list, then write each format. The index tags written for the fields rely on that
	 * renumbering having already happened.
	 */
	public static String emitXMLOutput(LabelFormatBSI[] lformatBSIList, boolean file_export,
			int format_type) {

		is_file_export = file_export;

		FORMAT_TYPE = format_type;

		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

		xmlOut.append("<" + "labelformatpack" + ">\n");

		xmlOut.append(emitFormatPackHeader());

		// Work is done on clones because mergePgmText rewrites field identifiers in the formats it
		// is given.
		LabelFormatBSI[] adjustedBSIList = new LabelFormatBSI[lformatBSIList.length];
		for (int index = 0; index < lformatBSIList.length; index++) {
			adjustedBSIList[index] = LabelFormatBSI
					.getCloneOfLabelFormatBSI(lformatBSIList[index], true);
		}

		// Linked formats of an extended label use the same text list, so they are cloned and
		// merged as well.
		LabelFormatBSI[] linkedBSIList = getLinkedBSIList(adjustedBSIList);
		// The main formats go first, so the first given format's text list seeds the merged list;
		// linked formats only add texts that are not already present.
		ArrayList mergeList = new ArrayList();
		for (int index = 0; index < adjustedBSIList.length; index++)
			mergeList.add(adjustedBSIList[index]);
		for (int index = 0; index < linkedBSIList.length; index++)
			if (linkedBSIList[index] != null)
				mergeList.add(linkedBSIList[index]);

		// Need to work out the unified program text list first, then
		// adjust all fields based on the unified list.
		ArrayList pgmText = mergePgmText((LabelFormatBSI[]) mergeList
				.toArray(new LabelFormatBSI[0]));

		// The user-text list is written before any format, and each usertext field's index tag is
		// a position in this list.
		xmlOut.append(emitProgammableText(pgmText));

		// Every given format is written here. The linked formats are written afterwards, and only
		// in the type 6 branch.
		for (int index = 0; index < adjustedBSIList.length; index++) {
			xmlOut.append(emitLabelFormat(adjustedBSIList[index]));
		}

		// Extended Label
		if (adjustedBSIList.length == 1 && FORMAT_TYPE == 6) {
			// Each link is tested on the main format, but the matching linkedBSIList entry can
			// still be null when no format of that name was found. emitLabelFormat then returns an
			// empty string. The array positions 0 to 4 follow the order built in getLinkedBSIList.
			LabelFormatBSI bsi = adjustedBSIList[0];
			if (bsi.getExtendedLabelBSI().getFirstLabelWithNF() != null) {
				xmlOut
						.append((emitLabelFormat(linkedBSIList[0])));
			}
			if (bsi.getExtendedLabelBSI().getFirstLabelWithoutNF() != null) {
				xmlOut.append(
						(emitLabelFormat(linkedBSIList[1])));
			}
			if (bsi.getExtendedLabelBSI().getSecondLabelWithNF() != null) {
				xmlOut.append(
						(emitLabelFormat(linkedBSIList[2])));
			}
			if (bsi.getExtendedLabelBSI().getSecondLabelWithoutNF() != null) {
				xmlOut.append(
						(emitLabelFormat(linkedBSIList[3])));
			}
			if (bsi.getExtendedLabelBSI().getExtendedLabelFormat() != null) {
				xmlOut.append((emitLabelFormat(linkedBSIList[4])));
			}
		}

		// The root element is closed with no trailing newline.
		xmlOut.append("</" + "labelformatpack" + ">");

		return xmlOut.toString();

	}

	/**
	 * For a single type 6 format, clones of its five linked formats in the order first with NF,
	 * first without NF, second with NF, second without NF, extended; an entry is null when the
	 * link is unset or names no Impact format. Otherwise all five are null.
	 */
	private static LabelFormatBSI[] getLinkedBSIList(LabelFormatBSI[] bsiList) {
		// Always five slots, so emitXMLOutput can index positions 0 to 4 even when none of them is
		// filled.
		LabelFormatBSI[] linked = new LabelFormatBSI[5];
		if (bsiList.length == 1 && FORMAT_TYPE == 6) {
			ExtendedLabelBSI et = bsiList[0].getExtendedLabelBSI();
			// The array order fixes which slot each link lands in; emitXMLOutput reads the slots
			// by these positions.
			ExtendedLabelData[] data = { et.getFirstLabelWithNF(), et.getFirstLabelWithoutNF(),
					et.getSecondLabelWithNF(), et.getSecondLabelWithoutNF(),
					et.getExtendedLabelFormat() };
			for (int i = 0; i < data.length; i++) {
				// An unset link is skipped without a lookup, and a name that getETbsi cannot find
				// also leaves the slot null.
				LabelFormatBSI bsi = (data[i] == null) ? null : getETbsi(data[i]
						.getLabelformatname());
				if (bsi != null)
					linked[i] = LabelFormatBSI.getCloneOfLabelFormatBSI(bsi, true);
			}
		}
		return linked;
	}

	/**
	 * Linear search of the properties pane's format list for an exact, case-sensitive name match.
	 * It returns the first match, or null when there is none.
	 */
	private static LabelFormatBSI getETbsi(String etformatname) {
		LabelFormatBSI bsi = null;
		for (int i = 0; i < ExtendedLabelPropertiesPane.getInstance().getImpactLFlist()
				.size(); i++) {
			if (((LabelFormatBSI) ExtendedLabelPropertiesPane.getInstance()
					.getImpactLFlist().get(i)).getFormatname().equals(etformatname)) {
				bsi = ((LabelFormatBSI) ExtendedLabelPropertiesPane.getInstance()
						.getImpactLFlist().get(i));
				break;
			}
		}
		return bsi;
	}

	/**
	 * Writes the pack header: a fixed pack name, a version chosen by FORMAT_TYPE, today's date,
	 * the pixel unit and the print head's resolution and width.
	 */
	private static String emitFormatPackHeader() {

		String lfVersion = "";

		// Any FORMAT_TYPE other than 6, 10 or 11 leaves the version element empty.
		switch (FORMAT_TYPE) {
			case 6:
				lfVersion = "CLF103";
				break;
			case 10:
				lfVersion = "SL 3.0";
				break;
			case 11:
				lfVersion = "CLF101";
				break;
			default:
				break;
		}

		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("  <" + "header" + ">\n");

		xmlOut.append("    <" + "packname" + ">");
		xmlOut.append("SmartLabel Version FormatPack");
		xmlOut.append("</" + "packname" + ">\n");

		xmlOut.append("    <" + "version" + ">");
		xmlOut.append(lfVersion);
		xmlOut.append("</" + "version" + ">\n");

		xmlOut.append("    <" + "createdate" + ">");
		xmlOut.append(getMMDDYYYDate());
		xmlOut.append("</" + "createdate" + ">\n");

		xmlOut.append("    <" + "unitofmeasurement" + ">");
		xmlOut.append("pixel");
		xmlOut.append("</" + "unitofmeasurement" + ">\n");

		// The head width comes from ImpactXlate, while the resolution comes from
		// LabelFormatConstants for the argument 10.
		int width = xlate.getPrintHeadWidth();
		int pixPerMM = LabelFormatConstants.getPixelsPerMM(10);

		xmlOut.append("    <" + "printhead" + ">\n");

		xmlOut.append("      <" + "resolution" + " ");
		xmlOut.append("pixel_per_mm" + "=\"" + pixPerMM + "\" />");

		xmlOut.append("      <" + "width" + ">" + width + "</"
				+ "width" + ">\n");

		xmlOut.append("    </" + "printhead" + ">\n");

		xmlOut.append("  </" + "header" + ">\n");

		return xmlOut.toString();

	}

	/**
	 * Writes one usertext element per merged text. If the language file cannot be read, the stack
	 * trace is printed and the empty Properties object simply yields no translations, so every
	 * text is written as it is.
	 */
	private static String emitProgammableText(ArrayList listOfPgmText) {

		Properties langProp = new Properties();
		try {
			// The stream is opened here and handed to Properties.load.
			langProp.load(new FileInputStream(eng_lang_propFile));
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("  <" + "usertextlist" + ">\n");

		String pgmText;
		for (int idx = 0; idx < listOfPgmText.size(); idx++) {
			pgmText = (String) listOfPgmText.get(idx);

			// A text longer than 64 characters keeps its first 63. A 70-character text, for
			// example, is written as characters 0 to 62.
			if (pgmText.length() > 64)
				pgmText = pgmText.substring(0, (64 - 1));

			xmlOut.append("    <" + "usertext" + ">");

			// Use the English translation of the text, if there is one
			try {
				// Lookup key is "pt." plus the text after cutting, so a long text is looked up by
				// its shortened form; with no matching key the text is kept.
				if (langProp.getProperty("pt." + pgmText) != null)
					pgmText = langProp.getProperty("pt." + pgmText);
			}
			catch (Exception e) {

			}

			xmlOut.append(pgmText);

			xmlOut.append("</" + "usertext" + ">\n");
		}

		xmlOut.append("  </" + "usertextlist" + ">\n");

		return xmlOut.toString();

	}

	/**
	 * A null format yields an empty string; this is how unresolved linked formats drop out of the
	 * pack. Otherwise it writes the header, the fields and, for type 6, the extended-label block.
	 */
	private static String emitLabelFormat(LabelFormatBSI lfBSI) {

		StringBuffer xmlOut = new StringBuffer();

		if (lfBSI != null) {
			xmlOut.append("  <" + "labelformat" + ">\n");

			xmlOut.append(emitLabelFormatHeader(lfBSI));

			xmlOut.append(emitLabelFormatFields(lfBSI));

			// extended labels only for the CLF103 format
			if (FORMAT_TYPE == 6)
				xmlOut.append(emitExtendedLabels(lfBSI.getExtendedLabelBSI()));

			xmlOut.append("  </" + "labelformat" + ">\n");
		}

		return xmlOut.toString();

	}

	/**
	 * Writes the format's header. The dimension width comes from the format editor's current width
	 * selection, so every format in one pack gets the same width.
	 */
	private static String emitLabelFormatHeader(LabelFormatBSI lfBSI) {
		StringBuffer xmlOut = new StringBuffer();

		String name = lfBSI.getFormatname();
		// A name longer than 30 characters keeps its first 29. The same value is written as both
		// formatname and description.
		if (name.length() > 30)
			name = name.substring(0, (30 - 1));

		String date = getMMDDYYYDate();

		String author = "SmartLabel";

		String fgpath = null;
		try {
			fgpath = lfBSI.getFg_file_path().trim();
		}
		catch (NullPointerException e) {
			fgpath = null;
		}

		// Index-to-size-to-pixel chain: the editor's selected index gives a label width through
		// LabelFormatConstants, and ImpactXlate turns that into a stock width.
		int width_idx = FormatEditor.getInstance().getSelectedWidthIndex();
		int width = xlate.getStockWidthFromSize(LabelFormatConstants
				.getLabelWidthFromIndex(width_idx));
		int height = 0;
		// custom label length
		if (lfBSI.getLabelLength_idx() == 10) {
			// Index 10 computes the height from the format's custom length multiplied by MMPERINCH
			// and 8.0, cast to int, so any fraction is dropped.
			height = (int) (lfBSI.getCustomLabelLength() * LabelFormatConstants.MMPERINCH * 8.0);
		}
		else
			height = xlate.getStockLengthFromSizeIdx(lfBSI.getLabelLength_idx());

		// Stock type is taken from the length index before the index 8 override, so that override
		// changes only the height.
		String stock = xlate.getStockFromLabelSizeIdx(lfBSI.getLabelLength_idx());

		// For index 8 the height is replaced by xlate.getBottom for this format plus 32, whatever
		// the earlier branch computed.
		if (lfBSI.getLabelLength_idx() == 8) {
			height = xlate.getBottom(lfBSI);
			height += 32;
		}

		// now we can begin to emit the header.

		xmlOut.append("    <" + "header" + ">\n");

		xmlOut.append("      <" + "formatname" + ">" + name + "</"
				+ "formatname" + ">\n");

		xmlOut.append("      <" + "description" + ">" + name + "</"
				+ "description" + ">\n");

		xmlOut.append("      <" + "formatcreatedate" + ">" + date + "</"
				+ "formatcreatedate" + ">\n");

		xmlOut.append("      <" + "author" + ">" + author + "</"
				+ "author" + ">\n");

		xmlOut.append("      <" + "stocktype" + ">" + stock + "</"
				+ "stocktype" + ">\n");

		xmlOut.append("      <" + "dimension" + " "
				+ "width" + "=\"" + width + "\" " + "height"
				+ "=\"" + height + "\" />\n");

		xmlOut.append("    </" + "header" + ">\n");

		return xmlOut.toString();
	}

	/**
	 * Writes every field in list order inside a labelfields element; the field type picks the
	 * emitter.
	 */
	private static String emitLabelFormatFields(LabelFormatBSI lfBSI) {
		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("    <" + "labelfields" + ">\n");

		int field_type;

		ArrayList fields = lfBSI.getLabelFieldList();

		LabelFieldBSI fieldBSI;
		LabelFieldBSI.FieldIdentifier fID;

		for (int idx = 0; idx < fields.size(); idx++) {
			fieldBSI = (LabelFieldBSI) fields.get(idx);

			fID = fieldBSI.getFieldIdentifier();
			field_type = fID.field_type;
			// Type 4 goes to nutrition facts, 5 to geometry and 6 to images; any other type writes
			// nothing.
			switch (field_type) {
				// text, legend and programmable text fields
				case 1:
				case 2:
				case 3:
					// A type 1, 2 or 3 field flagged as a barcode takes the barcode path and never
					// reaches emitTextField.
					if (fieldBSI.isBarcode())
						xmlOut.append(emitBarcode(fieldBSI));
					else
						xmlOut.append(emitTextField(fieldBSI));
					break;
				case 4:
					xmlOut.append(emitNutriFacts(fieldBSI));
					break;
				case 5:
					xmlOut.append(emitGeometry(fieldBSI));
					break;
				case 6:
					xmlOut.append(emitImage(fieldBSI));
					break;
				default:
					break;
			}
		}

		xmlOut.append("    </" + "labelfields" + ">\n");

		return xmlOut.toString();
	}

	/**
	 * Writes a text element for a type 1, 2 or 3 field, picking the emitter by type and, for type
	 * 1, by field number.
	 */
	private static String emitTextField(LabelFieldBSI lfBSI) {
		StringBuffer xmlOut = new StringBuffer();

		LabelFieldBSI.FieldIdentifier fID = lfBSI.getFieldIdentifier();
		// Source name depends on both the field number and FORMAT_TYPE, so the same field can be
		// kept for one format type and dropped for another.
		String source = xlate.getSourceForFieldNumber(fID.field_num, FORMAT_TYPE);

		// text and legend fields without a source are skipped
		if ((fID.field_type == 2
				|| fID.field_type == 1) && source == null)
			return xmlOut.toString();

		xmlOut.append("        <" + "text" + ">\n");

		// The source check above runs first, so a type 1 field numbered 39, 20, 21, 1002 or 1003
		// with no source is dropped as well. Numbers 20, 21, 1002 and 1003 share emitExtraText,
		// which picks the tag and text length from the number.
		if (fID.field_type == 1) {
			if (fID.field_num == 39)
				xmlOut.append(emitCoolText(lfBSI));
			else if (fID.field_num == 20
					|| fID.field_num == 21)
				xmlOut.append(emitExtraText(lfBSI));
			else if (fID.field_num == 1002
					|| fID.field_num == 1003)
				xmlOut.append(emitExtraText(lfBSI));
			else
				xmlOut.append(emitVariableTextField(lfBSI, source));
		}
		else if (fID.field_type == 2)
			xmlOut.append(emitLegendTextField(lfBSI, source));
		else if (fID.field_type == 3)
			xmlOut.append(emitPgmText(lfBSI));

		xmlOut.append("        </" + "text" + ">\n");

		return xmlOut.toString();

	}

	/**
	 * Splits fields into those matching the given type and number (fieldsProcess) and all others
	 * (fieldsKeep). Each field lands in exactly one list, and list order is kept.
	 */
	private static void getFieldsLists(ArrayList fields, ArrayList fieldsKeep,
			ArrayList fieldsProcess, int fieldType, int fieldNum) {

		LabelFieldBSI field;
		LabelFieldBSI.FieldIdentifier fid;
		int field_type;
		int field_num;

		for (int fieldIdx = 0; fieldIdx < fields.size(); fieldIdx++) {
			field = (LabelFieldBSI) fields.get(fieldIdx);
			fid = field.getFieldIdentifier();
			field_type = fid.field_type;
			field_num = fid.field_num;

			// a negative field number matches every field of the type
			if (fieldNum < 0)
				field_num = fieldNum;

			// Example: with fieldType 3 and fieldNum -1, every type 3 field goes to fieldsProcess
			// whatever its number, and fields of other types go to fieldsKeep.
			if (field_type == fieldType && field_num == fieldNum)
				fieldsProcess.add(field);
			else
				fieldsKeep.add(field);
		}
	}

	/**
	 * Legend text: a legend element with position and size attributes, the source name, the font
	 * and the format info, wrapped in simple.
	 */
	private static String emitLegendTextField(LabelFieldBSI lfBSI, String src) {
		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("          <" + "simple" + ">\n");

		xmlOut.append("            <" + "legend"
				+ constructDimensionAttrib(lfBSI) + ">\n");

		xmlOut.append("                " + constructSourceTag(src));

		xmlOut.append("                " + constructFontTag(lfBSI));

		xmlOut.append("                " + constructFieldFormatInfoTag(lfBSI));

		xmlOut.append("            </" + "legend" + ">\n");

		xmlOut.append("          </" + "simple" + ">\n");

		return xmlOut.toString();

	}

	/**
	 * Same layout as the legend emitter but with a field element, used for type 1 text that has no
	 * special handling.
	 */
	private static String emitVariableTextField(LabelFieldBSI lfBSI, String src) {
		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("          <" + "simple" + ">\n");

		xmlOut.append("            <" + "field"
				+ constructDimensionAttrib(lfBSI) + ">\n");

		xmlOut.append("                " + constructSourceTag(src));

		xmlOut.append("                " + constructFontTag(lfBSI));

		xmlOut.append("                " + constructFieldFormatInfoTag(lfBSI));

		xmlOut.append("            </" + "field" + ">\n");

		xmlOut.append("          </" + "simple" + ">\n");

		return xmlOut.toString();
	}

	/**
	 * Programmable text has no source; instead it carries an index tag holding the field number,
	 * which mergePgmText has already set to a position in the pack's user-text list.
	 */
	private static String emitPgmText(LabelFieldBSI lfBSI) {
		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("          <" + "simple" + ">\n");

		xmlOut.append("            <" + "usertext"
				+ constructDimensionAttrib(lfBSI) + ">\n");

		xmlOut.append("                " + constructIndexTag(lfBSI));

		xmlOut.append("                " + constructFontTag(lfBSI));

		xmlOut.append("                " + constructFieldFormatInfoTag(lfBSI));

		xmlOut.append("            </" + "usertext" + ">\n");

		xmlOut.append("          </" + "simple" + ">\n");

		return xmlOut.toString();

	}

	/**
	 * Writes a preformatted extra-text element. Number 21 is marked variable, and 1002 and 1003
	 * use their own linked tag names.
	 */
	private static String emitExtraText(LabelFieldBSI lfBSI) {
		StringBuffer xmlOut = new StringBuffer();

		String textLen = "fixed";

		LabelFieldBSI.FieldIdentifier fID = lfBSI.getFieldIdentifier();

		String etTag = "extratext";
		long oldHeight = lfBSI.getHeight();

		int char_wrap = lfBSI.getCharacter_wrap();

		// For number 21 the field's height is set to 0 while the dimension and format tags are
		// built. The height is restored before returning, so the caller's field keeps its height.
		switch (fID.field_num) {
			case 21:
				textLen = "variable";
				lfBSI.setHeight(0L);
				break;
			case 1002:
				etTag = "linked_10_extratext";
				break;
			case 1003:
				etTag = "linked_11_extratext";
				break;
			default:
				break;
		}

		xmlOut.append("          <" + "preformatted" + ">\n");

		xmlOut.append(
				"            <" + etTag + constructDimensionAttrib(lfBSI) + ">\n");

		xmlOut.append("                " + constructFontTag(lfBSI));

		xmlOut.append("                " + constructFieldFormatInfoTag(lfBSI));

		xmlOut.append("                <" + "textlength" + ">"
				+ textLen + "</" + "textlength" + ">\n");

		xmlOut.append("                <" + "characterwrap" + ">"
				+ char_wrap + "</" + "characterwrap" + ">\n");

		xmlOut.append("            </" + etTag + ">\n");

		xmlOut.append("          </" + "preformatted" + ">\n");

		// Restore the original Height
		lfBSI.setHeight(oldHeight);
		return xmlOut.toString();

	}

	/**
	 * Cool text is preformatted like extra text but has no textlength element and leaves the field
	 * unchanged.
	 */
	private static String emitCoolText(LabelFieldBSI lfBSI) {
		int char_wrap = lfBSI.getCharacter_wrap();
		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("          <" + "preformatted" + ">\n");

		xmlOut.append(
				"            <" + "cooltext" + constructDimensionAttrib(lfBSI) + ">\n");

		xmlOut.append("                " + constructFontTag(lfBSI));

		xmlOut.append("                " + constructFieldFormatInfoTag(lfBSI));

		xmlOut.append("                <" + "characterwrap" + ">"
				+ char_wrap + "</" + "characterwrap" + ">\n");

		xmlOut.append("            </" + "cooltext" + ">\n");

		xmlOut.append("          </" + "preformatted" + ">\n");

		return xmlOut.toString();

	}

	/**
	 * Writes a barcode element with position and height but no width. It adds type, format and
	 * text-print children only when both the type name and the trimmed format are non-empty.
	 */
	private static String emitBarcode(LabelFieldBSI lfBSI) {
		StringBuffer xmlOut = new StringBuffer();

		// The barcode type number is used directly as an index into LabelField_Impact.barcodeType.
		String barcodeType = LabelField_Impact.barcodeType[lfBSI.getBarcode_type()];

		String barcodeFmt = "";
		// Any exception while reading or trimming the format, such as a null format, leaves it
		// empty, and then the child elements are skipped.
		try {
			barcodeFmt = lfBSI.getBarcode_format().trim();
		}
		catch (Exception e) {
			barcodeFmt = "";
		}

		String textPrint = "" + lfBSI.getBarcode_text_Print();

		// The height is lowered by the barcode number offset only while the dimension attributes
		// are built. Example: a height of 100 with an offset of 20 is converted as 80, and the
		// field is set back to 100 right after.
		long originalHeight = lfBSI.getHeight();
		// the emitted height leaves out the barcode number offset
		lfBSI.setHeight(originalHeight - xlate.getBarcodeNumberOffset());

		xmlOut.append("        <" + "barcode"
				+ constructBarCodeDimensionAttrib(lfBSI) + ">\n");
		lfBSI.setHeight(originalHeight);

		if (!(barcodeType.equals("")) && barcodeType != null
				&& !(barcodeFmt.equals("")) && barcodeFmt != null) {
			xmlOut.append("                <" + "type" + ">"
					+ barcodeType + "</" + "type" + ">\n");

			xmlOut.append("                <" + "format" + ">"
					+ barcodeFmt + "</" + "format" + ">\n");

			xmlOut.append("                <" + "textprint" + ">"
					+ textPrint + "</" + "textprint" + ">\n");
		}

		xmlOut.append("        </" + "barcode" + ">\n");

		return xmlOut.toString();
	}

	/**
	 * Writes one geometry element. Numbers 0 and 1 become lines given by their end points; 3 to 8
	 * become outlined or filled rectangles, ellipses and rounded rectangles, given by their
	 * bounds.
	 */
	private static String emitGeometry(LabelFieldBSI lfBSI) {
		LabelFieldBSI.FieldIdentifier fID = lfBSI.getFieldIdentifier();

		long width = 0;
		long height = 0;

		xlate.getGraphicTypeFromGraphicFN(fID.field_num);

		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("        <" + "geometry" + ">\n");
		xmlOut.append("                <");

		String t;
		switch (fID.field_num) {
			case 0:
				t = "line";
				xmlOut.append(t + constructLineDimensionAttrib(lfBSI));
				break;
			case 1:
				t = "line";
				xmlOut.append(t + constructLineDimensionAttrib(lfBSI));
				break;
			case 3:
				t = "rectangle";
				xmlOut.append(t + constructShapeDimensionAttrib(lfBSI));
				break;
			case 4:
				t = "filledrectangle";
				xmlOut.append(t + constructShapeDimensionAttrib(lfBSI));
				break;
			case 5:
				t = "ellipse";
				xmlOut.append(t + constructShapeDimensionAttrib(lfBSI));
				break;
			case 6:
				t = "filledellipse";
				xmlOut.append(t + constructShapeDimensionAttrib(lfBSI));
				break;
			case 7:
				t = "roundrect";
				xmlOut.append(t + constructShapeDimensionAttrib(lfBSI));
				break;
			case 8:
				t = "filledroundrect";
				xmlOut.append(t + constructShapeDimensionAttrib(lfBSI));
				break;
			default:
				break;
		}

		xmlOut.append("/>\n");

		xmlOut.append("        </" + "geometry" + ">\n");

		return xmlOut.toString();
	}

	/**
	 * Writes one image element. The tag name comes from ImpactXlate, number 4 also carries a file
	 * path, and number 2 is refused.
	 */
	private static String emitImage(LabelFieldBSI lfBSI) {
		LabelFieldBSI.FieldIdentifier fID = lfBSI.getFieldIdentifier();

		long width = 0;
		long height = 0;

		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("        <" + "image" + ">\n");
		xmlOut.append("                <");

		String tag;
		switch (fID.field_num) {
			case 0:
			case 1:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
			case 100:
				tag = xlate.getGraphImgTypeFromGraphImgFN(fID.field_num);
				xmlOut.append(tag + constructPositionAttrib(lfBSI));
				break;
			// Returning here writes neither the opening nor the closing image tag, and the user
			// sees one dialog for each such field.
			case 2:
				// scalable graphics are not supported by Impact
				HandleUIMessge.showMessageFromKey("impactNotSupportSG",
						JOptionPane.INFORMATION_MESSAGE);
				return "";
			// Only number 4 gets a filepath attribute; the position follows the path.
			case 4:
				tag = xlate.getGraphImgTypeFromGraphImgFN(fID.field_num);
				xmlOut.append(tag + constructPathAttribute(lfBSI)
						+ constructPositionAttrib(lfBSI));
				break;
			default:
				break;
		}

		xmlOut.append("/>\n");

		xmlOut.append("        </" + "image" + ">\n");

		return xmlOut.toString();
	}

	/**
	 * Builds the filepath attribute. It also adds the raw graphic path to
	 * ImpactFormatFileOps.bmpfilesSet on every call, print preview included.
	 */
	private static String constructPathAttribute(LabelFieldBSI lfBSI) {
		String path = lfBSI.getGraphicPath();

		StringBuffer xmlOut = new StringBuffer(" ");

		ImpactFormatFileOps.bmpfilesSet.add(path);

		// In print preview the local path is written as it is, except the bundled sample image,
		// which gets the working directory in front so it can be opened by absolute path.
		if (PrintPreview.isImpactPrintPreviewCall) {
			if (path.equalsIgnoreCase("res" + File.separator + "Format Graphics"
					+ File.separator + "sample.bmp")) {

				// The directory and the relative path are joined with a literal backslash, not
				// File.separator.
				xmlOut.append("filepath" + "=\""
						+ System.getProperty("user.dir") + "\\" + path + "\" ");
			}

			else
				xmlOut.append("filepath" + "=\"" + path + "\" ");

		}
		else {
			// the file is referenced on the printer's CF card
			String file_name = path.substring(path.lastIndexOf(File.separator) + 1);
			// Outside preview only the file name is kept and placed after the FG.CFcard.Path
			// property. Example: with '/' as separator, "res/Format Graphics/logo.bmp" becomes
			// that property followed by "logo.bmp".
			path = SmartProperties.getProperty("FG.CFcard.Path") + file_name;

			xmlOut.append("filepath" + "=\"" + path + "\" ");

		}
		return xmlOut.toString();
	}

	/**
	 * Writes a nutrition facts block at the field's position. The type is always USA, and the size
	 * and the calorie chart flag come from the field number through ImpactXlate.
	 */
	private static String emitNutriFacts(LabelFieldBSI lfBSI) {
		LabelFieldBSI.FieldIdentifier fID = lfBSI.getFieldIdentifier();

		long width = 0;
		long height = 0;

		String nfType = "USA";
		String nfSize = xlate.getSizeFromNFType(fID.field_num);
		String chart = xlate.getNeedChartFromNFType(fID.field_num);

		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("        <" + "nutrifactlabel"
				+ constructPositionAttrib(lfBSI) + " >\n");

		xmlOut.append("        <" + "nutrifacttype" + ">" + nfType + "</"
				+ "nutrifacttype" + ">\n");

		xmlOut.append("        <" + "nutrifactsize" + ">" + nfSize + "</"
				+ "nutrifactsize" + ">\n");

		xmlOut.append("        <" + "calorieneedschart" + ">" + chart + "</"
				+ "calorieneedschart" + ">\n");

		xmlOut.append("        </" + "nutrifactlabel" + ">\n");

		return xmlOut.toString();
	}

	/**
	 * Wraps the source name from ImpactXlate; a null source would be written as the text "null",
	 * but emitTextField drops type 1 and 2 fields without one.
	 */
	private static String constructSourceTag(String source) {
		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("<" + "source" + ">");
		xmlOut.append(source);
		xmlOut.append("</" + "source" + ">\n");

		return xmlOut.toString();
	}

	/**
	 * Writes the font size as stored and the font name, swapping in the default font for 10 when
	 * the name is not valid for 10.
	 */
	private static String constructFontTag(LabelFieldBSI lfBSI) {
		long size = lfBSI.getFont_size();// get Font size
		String name = lfBSI.getFontname();// get font Name

		boolean check = LabelFieldFonts.isFontValid(10, name);

		if (!check)
			name = LabelFieldFonts.getDefaultFont(10);

		xlate.getFontStringFromFontSize(size);

		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("<" + "font" + " ");

		xmlOut.append("size" + "=\"" + size + "\" "
				+ "name" + "=\"" + name + "\"");

		xmlOut.append(" />\n");

		return xmlOut.toString();

	}

	/**
	 * Writes orientation, justification, an optional multiline flag and the style attributes from
	 * ImpactXlate. Multiline is set when the height is greater than 1 for non-barcode text, legend
	 * and programmable text.
	 */
	private static String constructFieldFormatInfoTag(LabelFieldBSI lfBSI) {
		long orient = lfBSI.getRotation();
		long justify = lfBSI.getH_just();
		boolean multiLine = false;

		LabelFieldBSI.FieldIdentifier fid = lfBSI.getFieldIdentifier();

		switch (fid.field_type) {
			case 1:
				if (!lfBSI.isBarcode()) {
					multiLine = (lfBSI.getHeight() > 1);
				}
				break;
			case 2:
			case 3:
				multiLine = (lfBSI.getHeight() > 1);
				break;
			default:
				break;
		}

		// For type 1, numbers 18, 20 and 22 use the height rule even for barcodes, and number 21
		// is always multiline. Example: a number 21 field of height 1 still gets multiline="true".
		if (fid.field_type == 1) {
			if ((fid.field_num == 18)
					|| (fid.field_num == 22)
					|| (fid.field_num == 20))
				multiLine = (lfBSI.getHeight() > 1);

			if (fid.field_num == 21)
				multiLine = true;
		}
		StringBuffer xmlOut = new StringBuffer();

		String orientStr = xlate.getOrientationStrFromOrientation(orient);
		String justifyStr = xlate.getJustifyStrFromJustify(justify);
		int fontStyle = lfBSI.getFont_style();
		String style = xlate.getStyleStringFromStyle(fontStyle);

		xmlOut.append("<" + "format");

		xmlOut.append(" " + "orientation" + "=\"" + orientStr + "\" ");

		xmlOut.append("justification" + "=\"" + justifyStr + "\" ");

		if (multiLine)
			xmlOut.append("multiline" + "=\"true\" ");

		// Style is appended as ImpactXlate returns it, so that string must carry its own attribute
		// syntax.
		xmlOut.append(style);

		xmlOut.append(" />\n");

		return xmlOut.toString();
	}

	/**
	 * Only top and left, converted to pixels; used for images and nutrition facts, which carry no
	 * size.
	 */
	private static String constructPositionAttrib(LabelFieldBSI lfBSI) {
		lfBSI.getFieldIdentifier();

		int top = xlate.convertSizeToPixels((int) lfBSI.getTop());
		int left = xlate.convertSizeToPixels((int) lfBSI.getLeft());

		StringBuffer xmlOut = new StringBuffer(" ");

		xmlOut.append("top" + "=\"" + top + "\" ");
		xmlOut.append("left" + "=\"" + left + "\"");

		return xmlOut.toString();
	}

	/**
	 * Full dimension set including width; used for text fields and shapes.
	 */
	private static String constructDimensionAttrib(LabelFieldBSI lfBSI) {
		return constructGenericDimensionAttrib(lfBSI, true);
	}

	/**
	 * Leaves out width, so a barcode's width is left to the printer.
	 */
	private static String constructBarCodeDimensionAttrib(LabelFieldBSI lfBSI) {
		return constructGenericDimensionAttrib(lfBSI, false);
	}

	/**
	 * Converts the position and size to pixels and, for type 5 geometry, adds arc, thickness and
	 * line style attributes. Width defaults to the stored width, but non-barcode text, legend and
	 * programmable text use getWidth_mm instead.
	 */
	private static String constructGenericDimensionAttrib(LabelFieldBSI lfBSI,
			boolean addWidth) {

		LabelFieldBSI.FieldIdentifier fid = lfBSI.getFieldIdentifier();

		int width = xlate.convertSizeToPixels((int) lfBSI.getWidth());
		// Height always comes from getHeightIn10MM(10), never from the raw height, so a temporary
		// height change only has an effect through that method.
		int height = xlate.convertSizeToPixels(lfBSI.getHeightIn10MM(10));
		int top = xlate.convertSizeToPixels((int) lfBSI.getTop());
		int left = xlate.convertSizeToPixels((int) lfBSI.getLeft());

		int thickness = lfBSI.getThickness();
		int style = lfBSI.getStyle();
		// Arc sizes go through LabelFormatConstants, not ImpactXlate, and are written only for
		// numbers 5 to 8.
		long arcWidth = LabelFormatConstants.convertSizeToPixels(
				(int) lfBSI.getArcWidth(), 10);
		long arcHeight = LabelFormatConstants.convertSizeToPixels(
				(int) lfBSI.getArcHeight(), 10);

		switch (fid.field_type) {
			case 1:
				if (!lfBSI.isBarcode()) {
					width = xlate.convertSizeToPixels(lfBSI.getWidth_mm());
				}
				break;
			case 2:
			case 3:
				width = xlate.convertSizeToPixels(lfBSI.getWidth_mm());
				break;
			default:
				break;
		}

		// rotated text fields swap width and height
		if ((fid.field_type == 3
				|| fid.field_type == 2
				|| fid.field_type == 1)
				&& lfBSI.getRotation() == 1) {
			// With rotation 1 a text field's width and height swap. Example: width 120 and height
			// 40 are written as width="40" height="120".
			int temp = width;
			width = height;
			height = temp;
		}

		StringBuffer xmlOut = new StringBuffer(" ");

		// top-left is saved in pixels
		xmlOut.append("top" + "=\"" + top + "\" ");

		xmlOut.append("left" + "=\"" + left + "\" ");

		if (addWidth) {
			xmlOut.append("width" + "=\"" + width + "\" ");
		}

		xmlOut.append("height" + "=\"" + height + "\" ");

		if (fid.field_type == 5) {

			if (fid.field_num == 5
					|| fid.field_num == 6
					|| fid.field_num == 7
					|| fid.field_num == 8) {
				xmlOut.append("arcwidth" + "=\"" + arcWidth + "\" ");
				xmlOut.append("archeight" + "=\"" + arcHeight + "\" ");
			}
			xmlOut.append("thickness" + "=\"" + thickness + "\" ");

			// Style 0 is written as solid; every other value is written as dashed.
			if (style == 0)
				xmlOut.append("style" + "=\"" + "solid" + "\"");
			else
				xmlOut.append("style" + "=\"" + "dashed" + "\"");

		}

		return xmlOut.toString();
	}

	/**
	 * Shapes use the full dimension attributes, so their arc and thickness data come from
	 * constructGenericDimensionAttrib.
	 */
	private static String constructShapeDimensionAttrib(LabelFieldBSI lfBSI) {
		return constructDimensionAttrib(lfBSI);
	}

	/**
	 * Turns a line field into end points. Number 1 is drawn down from top-left by the height;
	 * every other number is drawn right by the width.
	 */
	private static String constructLineDimensionAttrib(LabelFieldBSI lfBSI) {

		int left = xlate.convertSizeToPixels((int) lfBSI.left);
		int top = xlate.convertSizeToPixels((int) lfBSI.top);

		int thickness = lfBSI.thickness;
		int style = lfBSI.style;

		LabelFieldBSI.FieldIdentifier fID = lfBSI.getFieldIdentifier();

		int right;
		int bottom;

		// field number 1 is a vertical line, otherwise horizontal
		if (fID.field_num == 1) {
			// Example: left 10, top 20 and a height of 50 pixels give right 10 and bottom 70.
			right = left;
			bottom = top + xlate.convertSizeToPixels((int) lfBSI.height);
		}
		else {
			right = left + xlate.convertSizeToPixels((int) lfBSI.width);
			bottom = top;
		}

		StringBuffer xmlOut = new StringBuffer(" ");

		xmlOut.append("top" + "=\"" + top + "\" ");
		xmlOut.append("left" + "=\"" + left + "\" ");
		xmlOut.append("bottom" + "=\"" + bottom + "\" ");
		xmlOut.append("right" + "=\"" + right + "\" ");

		xmlOut.append("thickness" + "=\"" + thickness + "\" ");

		if (style == 0)
			xmlOut.append("style" + "=\"" + "solid" + "\"");
		else
			xmlOut.append("style" + "=\"" + "dashed" + "\"");

		return xmlOut.toString();
	}

	/**
	 * The programmable text index is written with a space on each side, for example " 3 ".
	 */
	private static String constructIndexTag(LabelFieldBSI lfBSI) {
		StringBuffer xmlOut = new StringBuffer();
		LabelFieldBSI.FieldIdentifier fID = lfBSI.getFieldIdentifier();
		int index = fID.field_num;

		xmlOut.append("<" + "index" + ">");
		xmlOut.append(" " + index + " ");
		xmlOut.append("</" + "index" + ">\n");

		return xmlOut.toString();
	}

	/**
	 * Today's date from the system clock in the default time zone: two-digit month, two-digit day,
	 * four-digit year, separated by slashes.
	 */
	private static String getMMDDYYYDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		Date current_date = new Date();
		String formatted_date = sdf.format(current_date);

		return formatted_date;
	}

	/**
	 * Returns one user-text list for the whole pack and renumbers every type 3 field of the given
	 * formats to its text's position in that list. Texts match only by exact equality.
	 */
	private static ArrayList mergePgmText(LabelFormatBSI[] adjustedBSIList) {

		ArrayList pgmText = new ArrayList();

		// Always initialize the text list from the first label format.
		if (adjustedBSIList.length > 0) {
			// The first format's list, without the placeholder, seeds the merge. If the
			// placeholder was not last, that format's own fields are renumbered too.
			ArrayList basePgmTxt = adjustedBSIList[0].getPgmTextList();
			for (int pIdx = 0; pIdx < basePgmTxt.size(); pIdx++) {
				String curText = (String) basePgmTxt.get(pIdx);
				// Skip the "_______________" text which is just a place holder.
				if (curText.equalsIgnoreCase("__________________________________"))
					continue;

				pgmText.add(curText);
			}
		}

		for (int formatIdx = 0; formatIdx < adjustedBSIList.length; formatIdx++) {

			LabelFormatBSI curFormat = adjustedBSIList[formatIdx];

			ArrayList fields = curFormat.getLabelFieldList();

			for (int fieldIdx = 0; fieldIdx < fields.size(); fieldIdx++) {
				LabelFieldBSI curField = (LabelFieldBSI) fields.get(fieldIdx);
				LabelFieldBSI.FieldIdentifier fID = curField.getFieldIdentifier();

				if (fID.field_type == 3) {
					int oldIndex = fID.field_num;

					// The old number indexes the field's own format's list, and that list still
					// includes the placeholder.
					String oldText = (String) curFormat.getPgmTextList().get(oldIndex);

					// Example: merged list ["A", "B"]. A field at 1 whose text is "B" keeps 1. A
					// field at 0 whose text is "C" appends "C" and becomes 2.
					int newIndex = pgmText.indexOf(oldText);

					if (oldIndex != newIndex) {

						if (newIndex < 0) {
							pgmText.add(oldText);
							newIndex = pgmText.size() - 1;
						}

						// Set the new program text index for the field.
						fID.field_num = newIndex;
						// The rewritten identifier is stored back so the later emitters see the
						// new index.
						curField.setFieldIdentifier(fID);
					}
				}

			}

		}

		return pgmText;
	}

	/**
	 * Writes the extended-label block for one format: enable, overflow and second-label flags,
	 * then five link sections in the same order getLinkedBSIList uses. A section with no link
	 * still gets empty elements.
	 */
	private static String emitExtendedLabels(ExtendedLabelBSI etLabel) {

		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("\t" + " <" + "extendedlabel" + ">\n");

		xmlOut.append("\t\t" + " <" + "enable" + ">"
				+ etLabel.getEnabel() + "</" + "enable" + ">\n");
		xmlOut.append("\t\t" + " <" + "etoverflow" + ">"
				+ etLabel.getEtOverFlow() + "</" + "etoverflow"
				+ ">\n");
		xmlOut.append("\t\t" + " <" + "secondlabelet" + ">"
				+ etLabel.getSecondLabelET() + "</"
				+ "secondlabelet" + ">");// No LN

		xmlOut.append("   \n\t\t" + "<" + "firstlabelwithnf"
				+ ">\n");
		emitETLabelData(xmlOut, etLabel.getFirstLabelWithNF());
		xmlOut.append("   \n" + "\t\t" + "</"
				+ "firstlabelwithnf" + ">\n");

		xmlOut.append("   \t\t" + "<" + "firstlabelwithoutnf"
				+ ">\n");
		emitETLabelData(xmlOut, etLabel.getFirstLabelWithoutNF());
		xmlOut.append("   \n" + "\t\t" + "</"
				+ "firstlabelwithoutnf" + ">\n");

		xmlOut.append("   \t\t" + "<" + "secondlabelwithnf"
				+ ">\n");
		emitETLabelData(xmlOut, etLabel.getSecondLabelWithNF());
		xmlOut.append("   \n" + "\t\t" + "</"
				+ "secondlabelwithnf" + ">\n");

		xmlOut.append("   \t\t" + "<" + "secondlabelwithoutnf"
				+ ">\n");
		emitETLabelData(xmlOut, etLabel.getSecondLabelWithoutNF());
		xmlOut.append("   \n" + "\t\t" + "</"
				+ "secondlabelwithoutnf" + ">\n");

		xmlOut.append("   \t\t" + "<" + "extendedlabelformat"
				+ ">\n");
		emitETLabelData(xmlOut, etLabel.getExtendedLabelFormat());
		xmlOut.append("   \n" + "\t\t" + "</"
				+ "extendedlabelformat" + ">\n");
		xmlOut.append("\t" + "</" + "extendedlabel" + ">\n");
		return xmlOut.toString();

	}

	/**
	 * Writes the four link elements into the caller's buffer. A null link writes them all empty,
	 * and the file name is always empty.
	 */
	private static void emitETLabelData(StringBuffer xmlOut,
			ExtendedLabelData etLabeldata) {
		String stockSize = "";
		String stockType = "";
		String formatName = "";
		String fileName = "";
		if (etLabeldata != null) {
			stockSize = etLabeldata.getLabelstocksize();
			// keep only the part before the inch mark
			if (stockSize.length() > 0 && stockSize.contains("\"")) {
				stockSize = stockSize.substring(0, stockSize.indexOf("\""));
			}
			stockType = etLabeldata.getLabelStockType();
			formatName = etLabeldata.getLabelformatname();
			fileName = "";
		}
		xmlOut.append("\t\t\t" + "<" + "labelstocksize" + ">"
				+ stockSize + "</" + "labelstocksize" + ">\n");
		xmlOut.append("\t\t\t" + "<" + "labeltype" + ">"
				+ stockType + "</" + "labeltype" + ">\n");
		xmlOut.append("\t\t\t" + "<" + "labelformatname" + ">"
				+ formatName + "</" + "labelformatname"
				+ ">\n");
		xmlOut.append("\t\t\t" + "<" + "labelfilename" + ">"
				+ fileName + "</" + "labelfilename" + ">");
	}

}
