/*
 * Serialises an array of label formats into one XML request message, returned as a string, in
 * either a write form or a print-preview form. emitXMLOutput writes the header, then for each
 * format stores it in the static formatBSI. The size, frame and label-attribute helpers read
 * formatBSI, so it must be set before they run. Each field is routed by its numeric type to a
 * writer for its kind, and every writer gets its position, size, rotation and name attributes from
 * getFieldDimensionAttributes. The header leaves Message and LabelFormatTransaction open and the
 * frame helper leaves Frame open; emitXMLOutput closes all three.
 */
package com.selvetra.smartlabel.Basic;

import com.selvetra.smartlabel.Basic.LabelParser.SymbologyType;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldGeometricShapes;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFieldTreeNode;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.PrintPreview.BasicPPRequestHandler;
import com.selvetra.smartlabel.editor.Direction;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.util.ArrayList;

public class BasicLabelFormat2XML {
	public static BasicXMLtags bsTags = BasicXMLtags.getInstance();
	/**
	 * The format currently being emitted; constructSizeTag, constructBaseFrame and
	 * constructLabelAttributes take no parameters and read this field instead.
	 */
	public static LabelFormatBSI formatBSI = null;
	/**
	 * The field currently being emitted, reassigned on each pass of the inner loop in
	 * emitXMLOutput.
	 */
	public static LabelFieldBSI fieldBSI = null;

	/*
	 * Maps an alignment index to its name: left, center or right.
	 */
	public static String[] alignment = { "left", "center", "right" };
	/**
	 * Indexed by the field's text position value: 0 gives None, 1 Above, 2 Below; any other index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] textPosition = { "None", "Above", "Below" };
	/**
	 * Indexed by the field's style value: 0 gives Solid, 1 Dashed.
	 */
	public static String[] Style = { "Solid", "Dashed" };
	/**
	 * Pairs a label length index with its text; getStockType looks entries up by fieldNum, not by
	 * array position, and index 9 has no entry.
	 */
	public static BasicTranslationEntry[] stockTranslations = { new BasicTranslationEntry(0, "386"),
			new BasicTranslationEntry(1, "426"), new BasicTranslationEntry(2, "487"), new BasicTranslationEntry(3, "670"),
			new BasicTranslationEntry(4, "751"), new BasicTranslationEntry(5, "853"), new BasicTranslationEntry(6, "954"),
			new BasicTranslationEntry(7, "1036"), new BasicTranslationEntry(8, "2032"), new BasicTranslationEntry(10, "Custom") };

	/**
	 * Lookup entries keyed by fieldNum; index 3 is listed before index 2, which matters only to
	 * code that walks the array by position.
	 */
	public static BasicTranslationEntry[] widthTransaction = { new BasicTranslationEntry(0, "640"), new BasicTranslationEntry(1, "576"),
			new BasicTranslationEntry(3, "512"), new BasicTranslationEntry(2, "422") };

	/**
	 * Builds the whole message. With a null or empty list it still writes the header and the
	 * closing tags, giving a transaction with no Label elements. For each format it writes Label,
	 * ID, Name, StockType and Size, then opens Frame, appends every field inside it and closes
	 * Frame and Label. A format with no fields yields an empty Frame.
	 */
	public static String emitXMLOutput(LabelFormatBSI[] lformatBSIList, boolean is_PrintPreview) {
		StringBuffer xmlOut = new StringBuffer();
		addHeader(xmlOut, is_PrintPreview);
		if (lformatBSIList != null && lformatBSIList.length > 0) {
			for (int i = 0; i < lformatBSIList.length; i++) {
				// Must be assigned before constructLabelAttributes, constructSizeTag and
				// constructBaseFrame are called below, because they read this static field.
				formatBSI = lformatBSIList[i];
				xmlOut.append("\t\t<" + "Label" + constructLabelAttributes() + ">\n");
				int id = formatBSI.getId();
				xmlOut.append("\t\t\t<" + "ID" + ">" + id + "</" + "ID" + ">\n");
				String name = formatBSI.getFormatname();
				xmlOut.append("\t\t\t<" + "Name" + ">" + name + "</" + "Name" + ">\n");
				String sType = "DieCut";
				// Length index 8 is the only one treated as continuous stock; every other index,
				// including the custom index 10, is written as DieCut.
				if (formatBSI.labelLength_idx == 8) {
					sType = "Continuous";
				}
				xmlOut.append("\t\t\t<" + "StockType" + ">" + sType + "</" + "StockType" + ">\n");
				xmlOut.append(constructSizeTag());
				xmlOut.append(constructBaseFrame());
				ArrayList<LabelFieldBSI> fieldBSIs = formatBSI.getLabelFieldList();
				for (int j = 0; j < fieldBSIs.size(); j++) {
					fieldBSI = fieldBSIs.get(j);
					xmlOut.append(constructFieldTags(fieldBSI));
				}
				xmlOut.append("\t\t\t</" + "Frame" + ">\n");
				xmlOut.append("\t\t</" + "Label" + ">\n");
			}
		}

		// Closes the elements that addHeader opened, so both header forms must keep Message and
		// LabelFormatTransaction open.
		xmlOut.append("\t</" + "LabelFormatTransaction" + ">\n");
		xmlOut.append("</" + "Message" + ">\n");
		return xmlOut.toString();
	}

	/**
	 * Writes the XML declaration and opens Message and LabelFormatTransaction in both modes. The
	 * write form uses a self-closing ARTSCommonHeader and ActionCode Write. The preview form gives
	 * the header a MessageID child of 1 and adds PLU and DepartmentID from the
	 * BasicPPRequestHandler singleton to a Preview action.
	 */
	private static void addHeader(StringBuffer xmlOut, boolean is_PrintPreview) {
		if (!is_PrintPreview) {
			xmlOut.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			xmlOut.append("<" + "Message" + " " + constructMessgageAttributs() + ">\n");
			xmlOut.append("\t<" + "ARTSCommonHeader" + " " + "MessageType=" + "\"" + "Request" + "\"" + "/>\n");
			xmlOut.append("\t<" + "LabelFormatTransaction" + " " + "ActionCode=" + "\"" + "Write" + "\"" + ">\n");
		} else {
			xmlOut.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			xmlOut.append("<" + "Message" + " " + constructMessgageAttributs() + ">\n");
			xmlOut.append("\t<" + "ARTSCommonHeader" + " " + "MessageType=" + "\"" + "Request" + "\"" + ">\n");
			xmlOut.append("\t\t<" + "MessageID" + ">1</" + "MessageID" + ">\n");
			xmlOut.append("\t</" + "ARTSCommonHeader" + ">\n");
			xmlOut.append("\t<" + "LabelFormatTransaction" + " " + "ActionCode=" + "\"" + "Preview" + "\" " + "PLU=" + "\""
					+ BasicPPRequestHandler.getInstance().getPlu() + "\" " + "DepartmentID=" + "\""
					+ BasicPPRequestHandler.getInstance().getdID() + "\">\n");
		}
	}

	/**
	 * Scans the whole table and keeps the last matching entry, falling back to "2.4" when none
	 * matches. For example, index 3 gives "670", while index 9, which has no entry, gives "2.4".
	 */
	private static String getStockType(int labelLength_idx) {
		String stockType = "2.4";
		for (int i = 0; i < stockTranslations.length; i++) {
			if (stockTranslations[i].fieldNum == labelLength_idx)
				stockType = stockTranslations[i].text;
		}
		return stockType;
	}

	/**
	 * An unrecognised field type leaves the result empty, so that field adds nothing to the Frame.
	 */
	private static String constructFieldTags(LabelFieldBSI fBSI) {
		String outXML = "";
		LabelFieldBSI.FieldIdentifier fi = fBSI.getFieldIdentifier();
		int fieldType = fi.field_type;
		// field types: 8 text, 5 geometric, 6 image, 7 barcode, 4 nutrition facts
		if (fieldType == 8) {
			outXML = textField2XML(fBSI);
		} else if (fieldType == 5) {
			outXML = geometricfield2XML(fBSI);
		} else if (fieldType == 6) {
			outXML = ImageField2XML(fBSI);
		} else if (fieldType == 7) {
			outXML = barcodField2XML(fBSI);
		} else if (fieldType == 4) {
			outXML = nutriFactField2XML(fBSI);
		}

		return outXML;
	}

	/**
	 * Emits the text, font, size and alignment always. Each styling value is written only when it
	 * is greater than zero, so 0 or a negative value omits its element entirely. The text passes
	 * through LabelFieldTreeNode.handelStyleTags before output.
	 */
	private static String textField2XML(LabelFieldBSI fBSI) {
		StringBuffer xmlOut = new StringBuffer();
		xmlOut.append("\t\t\t\t<" + "TextField" + " " + getFieldDimensionAttributes(fBSI) + ">\n");
		xmlOut.append("\t\t\t\t\t<" + "Text" + ">" + LabelFieldTreeNode.handelStyleTags(fBSI.getComponent().getTextField().getText()) + "</" + "Text" + ">\n");

		xmlOut.append("\t\t\t\t\t<" + "Font" + ">" + fBSI.getFontname() + "</" + "Font" + ">\n");
		xmlOut.append("\t\t\t\t\t<" + "FontSize" + ">" + fBSI.getFont_size() + "</" + "FontSize" + ">\n");
		// The alignment value must be 0, 1 or 2, or the array lookup throws.
		xmlOut.append("\t\t\t\t\t<" + "Alignment" + ">" + alignment[fBSI.getAlignment()].toLowerCase() + "</" + "Alignment" + ">\n");

		if (fBSI.getBold() > 0) {
			xmlOut.append("\t\t\t\t\t<" + "Bold" + ">" + fBSI.getBold() + "</" + "Bold" + ">\n");
		}

		if (fBSI.getItalic() > 0) {
			xmlOut.append("\t\t\t\t\t<" + "Italic" + ">" + fBSI.getItalic() + "</" + "Italic" + ">\n");
		}

		if (fBSI.getUnderline() > 0) {
			xmlOut.append("\t\t\t\t\t<" + "Underline" + ">" + fBSI.getUnderline() + "</" + "Underline" + ">\n");
		}

		if (fBSI.getReversevideo() > 0) {
			xmlOut.append("\t\t\t\t\t<" + "ReverseVideo" + ">" + fBSI.getReversevideo() + "</" + "ReverseVideo" + ">\n");
		}

		if (fBSI.getStrikeThrough() > 0) {
			xmlOut.append("\t\t\t\t\t<" + "StrikeThrough" + ">" + fBSI.getStrikeThrough() + "</" + "StrikeThrough" + ">\n");
		}

		if (fBSI.getAutosize() > 0) {
			xmlOut.append("\t\t\t\t\t<" + "Autosize" + ">" + fBSI.getAutosize() + "</" + "Autosize" + ">\n");
		}

		if (fBSI.getXmagnitude() > 0) {
			xmlOut.append("\t\t\t\t\t<" + "XMagnitude" + ">" + fBSI.getXmagnitude() + "</" + "XMagnitude" + ">\n");
		}

		if (fBSI.getYmagnitude() > 0) {
			xmlOut.append("\t\t\t\t\t<" + "YMagnitude" + ">" + fBSI.getYmagnitude() + "</" + "YMagnitude" + ">\n");
		}

		if (fBSI.getInterlineDistance() > 0) {
			xmlOut.append("\t\t\t\t\t<" + "InterlineDistance" + ">" + fBSI.getInterlineDistance() + "</" + "InterlineDistance" + ">\n");
		}

		if (fBSI.getFitToSize() > 0) {
			xmlOut.append("\t\t\t\t\t<" + "FitToSize" + ">" + fBSI.getFitToSize() + "</" + "FitToSize" + ">\n");
		}

		if (fBSI.getWordBreak() > 0) {
			xmlOut.append("\t\t\t\t\t<" + "WordBreak" + ">" + fBSI.getWordBreak() + "</" + "WordBreak" + ">\n");
		}

		xmlOut.append("\t\t\t\t</" + "TextField" + ">\n");

		return xmlOut.toString();
	}

	private static String geometricfield2XML(LabelFieldBSI fBSI) {
		// Initialises the shape map in BasicLabelFieldGeometricShapes before
		// getFieldDimensionAttributes below checks the field's shape against H_Line.
		BasicLabelFieldGeometricShapes.initGeoMap();
		StringBuffer xmlOut = new StringBuffer();
		String geoShape = fBSI.getGeoShape();
		if (geoShape.equals("Diagonal Line")) {
			geoShape = "Line";
		}

		// Arc sizes are truncated toward zero, so 3.9 is written as 3.
		int arcWidth = (int) fBSI.getArcWidth();
		int arcHeight = (int) fBSI.getArcHeight();
		String style = Style[fBSI.getStyle()];
		int thickness = fBSI.getThickness();

		xmlOut.append("\t\t\t\t<" + "GeometricField" + " " + getFieldDimensionAttributes(fBSI) + ">\n");
		xmlOut.append("\t\t\t\t\t<" + "GeometricShape" + ">" + geoShape + "</" + "GeometricShape" + ">\n");
		xmlOut.append("\t\t\t\t\t<" + "ArcWidth" + ">" + arcWidth + "</" + "ArcWidth" + ">\n");
		xmlOut.append("\t\t\t\t\t<" + "ArcHeight" + ">" + arcHeight + "</" + "ArcHeight" + ">\n");
		xmlOut.append("\t\t\t\t\t<" + "Style" + ">" + style + "</" + "Style" + ">\n");
		if (thickness > 0) {
			xmlOut.append("\t\t\t\t\t<" + "Thickness" + ">" + thickness + "</" + "Thickness" + ">\n");
		}
		xmlOut.append("\t\t\t\t</" + "GeometricField" + ">\n");

		return xmlOut.toString();

	}

	/**
	 * Image type, index and scale factor are always written. FitToSize appears only when positive,
	 * and Image is omitted when it is null or the string "0".
	 */
	private static String ImageField2XML(LabelFieldBSI fBSI) {
		String imageType = fBSI.getImageType();
		int imageIndex = fBSI.getImageIndex();
		int scaleFactor = fBSI.getScaleFactor();
		int fitToSize = fBSI.getFitToSize();
		String image = fBSI.getImage();
		String source = fBSI.getSource();
		StringBuffer xmlOut = new StringBuffer();
		xmlOut.append("\t\t\t\t<" + "ImageField" + " " + getFieldDimensionAttributes(fBSI) + ">\n");
		xmlOut.append("\t\t\t\t\t<" + "ImageType" + ">" + imageType + "</" + "ImageType" + ">\n");
		xmlOut.append("\t\t\t\t\t<" + "Index" + ">" + imageIndex + "</" + "Index" + ">\n");
		xmlOut.append("\t\t\t\t\t<" + "ScaleFactor" + ">" + scaleFactor + "</" + "ScaleFactor" + ">\n");

		if (fitToSize > 0) {
			xmlOut.append("\t\t\t\t\t<" + "FitToSize" + ">" + fitToSize + "</" + "FitToSize" + ">\n");
		}

		if (image != null && !image.equals("0")) {
			xmlOut.append("\t\t\t\t\t<" + "Image" + ">" + image + "</" + "Image" + ">\n");
		}
		xmlOut.append("\t\t\t\t\t<" + "Source" + ">" + source + "</" + "Source" + ">\n");

		xmlOut.append("\t\t\t\t</" + "ImageField" + ">\n");

		return xmlOut.toString();

	}

	/**
	 * Writes BarcodeID when it is non-empty. Otherwise it writes InlineDefinition when that is
	 * non-empty, and neither when both are null or empty.
	 */
	private static String barcodField2XML(LabelFieldBSI fBSI) {
		String id = fBSI.getBarcodeID();
		String def = fBSI.getInlineDefinition();
		String align = alignment[fBSI.getAlignment()].toLowerCase();
		String txtPosition = textPosition[fBSI.getTextposition()];

		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("\t\t\t\t<" + "BarcodeField" + " " + getFieldDimensionAttributes(fBSI) + ">\n");

		if (id != null && !id.equals("")) {
			xmlOut.append("\t\t\t\t\t<" + "BarcodeID" + ">" + id + "</" + "BarcodeID" + ">\n");
		} else if (def != null && !def.equals("")) {
			xmlOut.append("\t\t\t\t\t<" + "InlineDefinition" + ">" + def + "</" + "InlineDefinition" + ">\n");
		}

		xmlOut.append("\t\t\t\t\t<" + "Alignment" + ">" + align + "</" + "Alignment" + ">\n");
		xmlOut.append("\t\t\t\t\t<" + "TextPosition" + ">" + txtPosition + "</" + "TextPosition" + ">\n");
		// The stored symbology number is used as an ordinal into SymbologyType, so it must be
		// below the number of enum constants; the element holds that constant's value() text.
		xmlOut.append("\t\t\t\t\t<" + "Symbology" + ">" + SymbologyType.values()[fBSI.getSymbology()].value() + "</" + "Symbology" + ">\n");

		xmlOut.append("\t\t\t\t</" + "BarcodeField" + ">\n");

		return xmlOut.toString();
	}

	/**
	 * Writes an empty element; its only content is the attributes, which for this type include
	 * TemplateType.
	 */
	private static String nutriFactField2XML(LabelFieldBSI fBSI) {
		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append("\t\t\t\t<" + "NutriFactField" + " " + getFieldDimensionAttributes(fBSI) + ">\n");
		xmlOut.append("\t\t\t\t</" + "NutriFactField" + ">\n");

		return xmlOut.toString();
	}

	/**
	 * Returns the attribute text shared by every field element. Left, top, width and height are
	 * truncated to int and converted with unit code 9, and the rotation index becomes degrees
	 * through getDegreeFromIndex. Text and geometric fields then adjust width and height as below.
	 * The string always ends with a space before the type-specific attribute, so type 4 output
	 * carries two spaces before TemplateType, and other types end with a space.
	 */
	private static String getFieldDimensionAttributes(LabelFieldBSI fBSI) {
		LabelFieldBSI.FieldIdentifier fid = fBSI.getFieldIdentifier();
		StringBuffer xmlOut = new StringBuffer();
		String enable = "Yes";
		int left = LabelFormatConstants.convertSizeToPixels((int) fBSI.getLeft(), 9);
		int top = LabelFormatConstants.convertSizeToPixels((int) fBSI.getTop(), 9);
		int width = LabelFormatConstants.convertSizeToPixels((int) fBSI.getWidth(), 9);
		int height = LabelFormatConstants.convertSizeToPixels((int) fBSI.getHeight(), 9);
		int rotation = getDegreeFromIndex((int) fBSI.getRotation());
		int autoheight = fBSI.getAutoHeight();
		String autoheightStr = "false";
		if(autoheight == 1){
			autoheightStr = "true";
		}
		switch (fid.field_type) {
		case 8:
			// Text fields take their width from the millimetre value rather than from getWidth.
			width = LabelFormatConstants.convertSizeToPixels(fBSI.getWidth_mm(), 9);
			// vertical text swaps width and height
			if (fBSI.getRotation() == Direction.VERTICAL_DOWN.degree || fBSI.getRotation() == Direction.VERTICAL_UP.degree) {
				int temp = height;
				height = width;
				width = temp;
			}
			break;
		case 5:
			// Geometric sizes below 2 are forced to 0 before conversion, so a line drawn as a thin
			// box reports that dimension as 0.
			double _width = fBSI.getWidth();
			double _height = fBSI.getHeight();
			if(_height<2){
				_height = 0;
			}
			if (_width<2){
				_width = 0;
			}
			width = LabelFormatConstants.convertSizeToPixels((int) _width, 9);
			height = LabelFormatConstants.convertSizeToPixels((int)_height, 9);
			if (fBSI.getComponent().getGeometricField().getGeometricShape().trim()
					.equals(BasicLabelFieldGeometricShapes.H_Line)) {
				int pixelperMM=8;
				// A horizontal line whose converted width or height equals its thickness in pixels
				// has that side zeroed. For example, thickness 5 gives round(5 * 0.2 * 8) = 8, so
				// a converted height of 8 becomes 0.
				if (width == Math.round(fBSI.getThickness() * 0.2 * pixelperMM)) {
					width = 0;
				}
				if (height == Math.round(fBSI.getThickness() * 0.2 * pixelperMM)) {
					height = 0;
				}
			}
			break;
		}
		
		
		xmlOut.append("Enable=" + "\"" + enable + "\"" + " " + "Left=" + "\"" + left + "\"" + " " + "Top=" + "\"" + top + "\"" + " " + "Width="
				+ "\"" + width + "\"" + " " + "Height=" + "\"" + height + "\"" + " " + "Rotation=" + "\"" + rotation + "\"");
		// AutoHeight is added only when the flag is exactly 1, and then it always reads "true".
		if(autoheight==1){
			xmlOut.append(" " + "AutoHeight=" + "\"" + autoheightStr + "\"");
		}
		xmlOut.append(" ");
		StringBuffer p_name = new StringBuffer();
		// Joins each presented name as language=value followed by a comma. Commas inside a value
		// are replaced with an escaped entity so they cannot be read as separators; a value "Salt,
		// fine" becomes "Salt&amp;#44; fine". The list is built for every field type but written
		// only for type 8.
		for (int i = 0; i < fBSI.getComponent().getPresentedName().size(); i++) {
			p_name = p_name.append(fBSI.getComponent().getPresentedName().get(i).getLanguage() + "="
					+ LabelFieldTreeNode.handelStyleTags(fBSI.getComponent().getPresentedName().get(i).getValue()).replaceAll(",", "&amp;#44;") + ",");
		}
		if (fid.field_type == 8) {
			// This drops the trailing comma; an empty name list gives an empty string.
			xmlOut.append("FieldName=" + "\"" + p_name.substring(0, Math.max(0, p_name.length() - 1)) + "\"");
		} else if (fid.field_type == 4) {
			xmlOut.append(" " + "TemplateType=" + "\"" + fBSI.getTemplateType() + "\"");
		}

		return xmlOut.toString();
	}

	/**
	 * Opens the Frame element at origin 0,0 with the label's width, height, rotation and
	 * auto-height flag. It leaves Frame open so emitXMLOutput can place the fields inside it. Its
	 * width and height logic repeats constructSizeTag, so the two must change together or Size and
	 * Frame will disagree.
	 */
	private static String constructBaseFrame() {
		StringBuffer xmlOut = new StringBuffer();
		String enable = "Yes";
		String left = "0";
		String top = "0";
		String width = "0";
		String height = "0";
		int rotation = getDegreeFromIndex(formatBSI.getRotation());
		String canPreRender = "true";
		// Width index 4 selects the custom width. The stored value is multiplied by 10 and
		// truncated before conversion, so 50.25 becomes 502.
		if (formatBSI.getLabelWidth_idx() == 4) {
			double Dwidth = formatBSI.getCustomLabelWidth();
			width = "" + LabelFormatConstants.convertSizeToPixels((int) (Dwidth * 10), 9);
		} else {
			width = ""
					+ LabelFormatConstants.convertSizeToPixels(LabelFormatConstants.getLabelWidthFromIndex(formatBSI.getLabelWidth_idx()),
							9);
		}
		String autoheight = "false";
		if(formatBSI.getLabelAutoHeight_idx()==1){
			autoheight="true";
		}
		// Length index 10 is the custom length, matching the Custom entry in stockTranslations;
		// 20.5 becomes 205 before conversion.
		if (formatBSI.getLabelLength_idx() == 10) {
			double lenght = formatBSI.getCustomLabelLength();
			height = "" + LabelFormatConstants.convertSizeToPixels((int) (lenght * 10), 9);
		} else {
			height = ""
					+ LabelFormatConstants.convertSizeToPixels(LabelFormatConstants.getLabelHeight(formatBSI.getLabelLength_idx()),
							9);
		}
		try {
			int h = Integer.parseInt(height);
			
			// Heights above 1200 pixels are capped at 1200 and the cap is logged; smaller heights
			// pass through unchanged.
			if (h > 1200) {
				h = 1200;
				SmartLabelLog.getInstance().writeLogMessage(50,
						40, "Height value is more than 1200 pixels , Hence setting into 1200(150 mm)");
			}
			height = h + "";
		} catch (NumberFormatException nfe) {
			SmartLabelLog.getInstance().write(20, 30, nfe,
					"height > 1200");
		}
		xmlOut.append("\t\t\t<" + "Frame" + " " + "Enable=" + "\"" + enable + "\"" + " " + "Left=" + "\"" + left + "\"" + " "
				+ "Top=" + "\"" + top + "\"" + " " + "Width=" + "\"" + width + "\"" + " " + "Height=" + "\"" + height + "\"" + " " + "Rotation="
				+ "\"" + rotation + "\"" + " " + "AutoHeight=" + "\"" + autoheight + "\"" + ">\n");
		return xmlOut.toString();
	}

	/**
	 * Computes the same width and height as constructBaseFrame, including the 1200-pixel cap, and
	 * wraps them in a Size element. The String result is returned as Object, and emitXMLOutput
	 * appends it through its toString.
	 */
	private static Object constructSizeTag() {
		String width = "";
		String height = "";
		if (formatBSI.getLabelWidth_idx() == 4) {
			double Dwidth = formatBSI.getCustomLabelWidth();
			width = LabelFormatConstants.convertSizeToPixels((int) (Dwidth * 10), 9) + "";
		} else {
			width = LabelFormatConstants.convertSizeToPixels(LabelFormatConstants.getLabelWidthFromIndex(formatBSI.getLabelWidth_idx()),
					9) + "";
		}
		if (formatBSI.getLabelLength_idx() == 10) {
			double lenght = formatBSI.getCustomLabelLength();
			height = LabelFormatConstants.convertSizeToPixels((int) (lenght * 10), 9) + "";
		} else {
			height = LabelFormatConstants.convertSizeToPixels(LabelFormatConstants.getLabelHeight(formatBSI.getLabelLength_idx()),
					9) + "";
		}
		try {
			int h = Integer.parseInt(height);
			if (h > 1200) {
				h = 1200;
				SmartLabelLog.getInstance().writeLogMessage(50,
						40, "Height value is more than 1200 pixels , Hence setting into 1200(150 mm)");
			}
			height = h + "";
		} catch (NumberFormatException nfe) {
			SmartLabelLog.getInstance().write(20, 30, nfe,
					"height > 1200");
		}
		StringBuffer xmlOut = new StringBuffer();
		xmlOut.append("\t\t\t<" + "Size" + ">\n" + "\t\t\t\t<" + "Width" + ">" + width + "</" + "Width" + ">\n"
				+ "\t\t\t\t<" + "Height" + ">" + height + "</" + "Height" + ">\n" + "\t\t\t</" + "Size" + ">\n");
		return xmlOut.toString();
	}

	/**
	 * Returns the Label attributes with a leading space. PixelsPer_mm comes from the same unit
	 * code 9 used for every size conversion in this class, so it matches the emitted pixel values.
	 */
	private static String constructLabelAttributes() {
		String version = "1.0";
		int PP_mm = LabelFormatConstants.getPixelsPerMM(9);

		String printHeadWidth = "200";
		StringBuffer xmlOut = new StringBuffer();

		xmlOut.append(" " + "PrintHeadWidth=" + "\"" + printHeadWidth + "\" " + "PixelsPer_mm=" + "\"" + PP_mm + "\" " + "Version=" + "\"" + version
				+ "\"");

		return xmlOut.toString();
	}

	/**
	 * Returns the schema attributes without a leading space; addHeader inserts the separating
	 * space.
	 */
	public static String constructMessgageAttributs() {
		StringBuffer xmlOut = new StringBuffer();
		xmlOut.append("xsi:noNamespaceSchemaLocation=" + "\"ComOneDeviceConfigurationSchemaV2.2.xsd\"" + " " + "xmlns:xsi="
				+ "\"http://www.w3.org/2001/XMLSchema-instance\"");
		return xmlOut.toString();
	}

	/**
	 * Pairs a numeric index with the text written for it; used by the lookup tables above.
	 */
	public static class BasicTranslationEntry {
		public int fieldNum;
		public String text;

		public BasicTranslationEntry(int fn, String txt) {
			fieldNum = fn;
			text = txt;
		}
	}

	/**
	 * Maps rotation index 1, 2 and 3 to 90, 180 and 270 degrees; 0 and every other index,
	 * including negatives, give 0.
	 */
	public static int getDegreeFromIndex(int index) {
		int degree = 0;
		if (index == 1)
			degree = 90;
		if (index == 2)
			degree = 180;
		if (index == 3)
			degree = 270;
		return degree;
	}

	/**
	 * Inverse of getDegreeFromIndex: null gives 0, 90, 180 and 270 give 1, 2 and 3, and any other
	 * whole number, such as 45, gives 0. Non-numeric text makes Integer.parseInt throw
	 * NumberFormatException to the caller.
	 */
	public static int getIndexFromDegree(String rotation) {
		int index = 0;
		if (rotation == null) {
			return 0;
		} else {
			int degree = Integer.parseInt(rotation);
			if (degree == 90)
				index = 1;
			if (degree == 180)
				index = 2;
			if (degree == 270)
				index = 3;
		}
		return index;
	}

}
