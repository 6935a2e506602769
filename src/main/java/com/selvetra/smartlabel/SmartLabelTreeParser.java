/*
 * Reads a label format tree from the token stream of a GenericXMLParser and builds a
 * SmartLabelTreeModel of category, format and field nodes. getFormatTreeRootNodeFromFile checks
 * the outer SMARTLABEL_FORMAT_TREE tags and hands off to parseRootNode, which recurses through
 * parseCategoryNode and parseFormatNode; each format reads its size elements, its programmable
 * texts and its FIELD_NODE and EXTENDEDLABEL children. Every step reads tags in a fixed order
 * through parseGenericValue and its int wrapper, so the element order in the file must match the
 * order of the calls. The tree version from the outer tag is held in the static
 * currentTree_version and decides which optional elements later fields carry. duplicate_found,
 * duplicate_fomats and FileFormatParser.only_bplus are static flags set as side effects that
 * nothing in this class resets.
 */
package com.selvetra.smartlabel;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.Basic.BasicLabelFormat2XML;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.BarcodeField;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.GeometricField;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.ImageField;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.NutriFactsField;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.TextField;
import com.selvetra.smartlabel.FileOps.GenericXMLParser;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.FormatFieldConstants.LabelField_Generic;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.editor.ExtendedLabelData;
import com.selvetra.smartlabel.editor.FormatEditor;
import com.selvetra.smartlabel.utils.FileFormatParser;
import com.selvetra.smartlabel.utils.SmartLabelLog;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;

import java.util.ArrayList;
import java.util.MissingResourceException;

public class SmartLabelTreeParser {

	/**
	 * Overwritten from the Version attribute on each read of the outer tag. parseFieldNode
	 * compares it as a string with "3.0" and "3.1", and it is also parsed as a double against the
	 * thresholds below, so it must hold numeric text.
	 */
	public static String currentTree_version = "3.0";
	/**
	 * Thresholds compared with the parsed currentTree_version: from 3.4 text fields carry
	 * StrikeThrough, from 3.5 they carry FitToSize, and from 3.6 formats of type 9 carry
	 * AUTO_HEIGHT and several field kinds carry AutoHeight.
	 */
	public static double SLV5_2_Tree_version = 3.4;
	public static double SLV5_2_4_Tree_version = 3.5;
	public static double SLV5_6_Tree_version = 3.6;

	/*
	 * Set when duplicate formats were skipped while parsing; the names of the
	 * skipped formats are collected, one per line.
	 */
	public static boolean duplicate_found = false;
	public static String duplicate_fomats = "";

	/**
	 * Create a new Smart Label tree from a flat file
	 * 
	 * @param parser
	 *            input file
	 * @return the root node of the new tree; null if the input is empty
	 * @throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException
	 */
	public static SmartLabelTreeModel getFormatTreeRootNodeFromFile(
			GenericXMLParser parser) throws GenericXMLParser.ParseException {

		GenericXMLParser.XML_Tag tkn_obj;

		// Read SMARTLABEL_FORMAT_TREE open tag
		tkn_obj = parser.getNextXmlTag();
		// A null first tag is taken as empty input and gives null rather than an exception. Type 0
		// is the open-tag type that is checked throughout this class.
		if (tkn_obj == null) {
			return null;
		} else if (tkn_obj.type != 0) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing proper open", tkn_obj.lineNum);
		} else if (!tkn_obj.name.equalsIgnoreCase("SMARTLABEL_FORMAT_TREE")) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing valid open tag",
					tkn_obj.lineNum);
		} else {
			// The version is stored before any node is parsed, because parseFormatNode and
			// parseFieldNode consult it to decide which optional elements to read.
			String version = tkn_obj.getAttribute("Version");
			currentTree_version = version.trim();
		}

		// Read ROOT_NODE open tag
		// Parse all contents of Format Tree

		SmartLabelTreeModel slNewRootNode = parseRootNode(parser);

		// Read SMARTLABEL_FORMAT_TREE close tag

		tkn_obj = parser.getNextXmlTag();

		// Type 1 is the close-tag type. The root parser has already consumed ROOT_NODE's close, so
		// the next tag must close the outer element.
		if (tkn_obj == null) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing close", tkn_obj.lineNum);
		} else if (tkn_obj.type != 1) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing proper close",
					tkn_obj.lineNum);
		} else if (!tkn_obj.name.equalsIgnoreCase("SMARTLABEL_FORMAT_TREE")) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing valid open close",
					tkn_obj.lineNum);
		}

		// Check for any extraneous data/tags
		tkn_obj = parser.getNextXmlTag();
		// After the outer close the next token must be of type 99. Any other token counts as data
		// after the close.
		if ((tkn_obj == null)
				|| (tkn_obj.type != 99)) {
			throw parser
					.createParseException(
							"Invalid LabelFormat, extraneous data after close",
							tkn_obj.lineNum);
		}

		// Return the new Root node
		return slNewRootNode;
	}

	/**
	 * Parses the XML file and create a root node.
	 * 
	 * @param parser
	 * @return
	 * @throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException
	 */
	private static SmartLabelTreeModel parseRootNode(GenericXMLParser parser)
			throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException {
		GenericXMLParser.XML_Tag tkn_obj;
		// A fresh model named CUSTOM_TREE is built on each call. Parsed categories and formats are
		// added to its rootNode in file order.
		SmartLabelTreeModel slNewModel = SmartLabelTreeModel
				.getNewSmartLabelTreeModel("CUSTOM_TREE");
		SmartLabelRootNode slNewRootNode = slNewModel.rootNode;
		// Read node open tag

		tkn_obj = parser.getNextXmlTag();

		if (tkn_obj == null) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing Root node open",
					tkn_obj.lineNum);
		} else if (tkn_obj.type != 0) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing Root node open",
					tkn_obj.lineNum);
		} else if (!tkn_obj.name.equalsIgnoreCase("ROOT_NODE")) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing valid Root node open tag",
					tkn_obj.lineNum);
		}

		// Read data/token/contents

		while (parser.hasMoreTokens()) {

			tkn_obj = parser.getNextXmlTag();

			// Handle ROOT_NODE close tag

			if (tkn_obj.type == 1) {
				// Any close tag ends the root, and it must be ROOT_NODE's own close.
				if (!tkn_obj.name.equalsIgnoreCase("ROOT_NODE")) {
					throw parser.createParseException(
							"Invalid LabelFormat, missing ROOT close",
							tkn_obj.lineNum);
				}
				return slNewModel;
			}

			if (tkn_obj.type != 0) {
				throw parser.createParseException(
						"Invalid LabelFormat, missing proper open",
						tkn_obj.lineNum);
			}

			// Handle CATEGORY_NODE_OPEN_TAG

			if (tkn_obj.name.equalsIgnoreCase("CATEGORY_NODE")) {
				SmartLabelCategoryNode newCat = parseCategoryNode(tkn_obj,
						parser);
				slNewRootNode.add(newCat);
			}

			// Handle FORMAT_NODE_OPEN_TAG

			else if (tkn_obj.name.equalsIgnoreCase("FORMAT_NODE")) {
				LabelFormatTreeNode newFormat = parseFormatNode(tkn_obj, parser);
				// The duplicate check runs only for format types 10, 11 and 6. It tests whether
				// the list from getFromRoot contains the lowercased displayable text: a format
				// shown as "Beef" is skipped if the list holds "beef". Formats of other types are
				// added even when their names repeat.
				if ((newFormat.getLformatBSI().format_type == 10)
						|| (newFormat.getLformatBSI().format_type == 11)
						|| (newFormat.getLformatBSI().format_type == 6)) {

					ArrayList names = SwingComponentsUtill.getInstance()
							.getFromRoot(slNewRootNode);
					if (names.contains(newFormat.getDisplayableText()
							.toLowerCase())) {
						duplicate_found = true;
						duplicate_fomats += newFormat.getDisplayableText()
								+ "\n";
						// The skipped format's tags were all consumed by parseFormatNode, so
						// continuing keeps the stream in step while dropping the node.
						continue;
					}
				}
				slNewRootNode.add(newFormat);
			}

			// Handle unknown/junk OPEN_TAG's

			else if (!tkn_obj.name.equalsIgnoreCase("ROOT_NODE")) {
				throw parser.createParseException(
						"Invalid LabelFormat, invalid tag in root",
						tkn_obj.lineNum);
			}

			// A nested ROOT_NODE open tag ends parsing as a missing close
			else {
				break;
			}
		}

		// Reached when tokens run out or after the break, so a root with no close tag always ends
		// in an exception.
		throw parser.createParseException(
				"Invalid LabelFormat, missing close", tkn_obj.lineNum);
	}

	/**
	 * Parses the category node and creates a category object.
	 * 
	 * @param openTag
	 * @param parser
	 * @return
	 * @throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException
	 */
	private static SmartLabelCategoryNode parseCategoryNode(
			GenericXMLParser.XML_Tag openTag, GenericXMLParser parser)
			throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException {

		// Create category with attributes.
		GenericXMLParser.XML_Tag tkn_obj = openTag;
		// The entity form without a semicolon becomes a double quote, which translateLabelLang
		// then uses to choose the size-label form.
		String label = openTag.getAttribute("LABEL");
		label = label.replace("&#34", "\"");

		// Translate the label

		SmartLabelCategoryNode slNewCategory = null;
		slNewCategory = translateLabelLang(label);

		// Read all entries in the category
		while (parser.hasMoreTokens()) {

			tkn_obj = parser.getNextXmlTag();

			// Handle CATEGORY_NODE close tag

			if (tkn_obj.type == 1) {
				// A close tag ends the category only if it names CATEGORY_NODE. A close for any
				// other element is rejected.
				if (!tkn_obj.name.equalsIgnoreCase("CATEGORY_NODE")) {
					throw parser.createParseException(
							"Invalid LabelFormat, missing Category node",
							tkn_obj.lineNum);
				}
				return slNewCategory;
			}

			if (tkn_obj.type != 0) {
				throw parser.createParseException(
						"Invalid LabelFormat, missing member of Category",
						tkn_obj.lineNum);
			}

			// Categories nest recursively, and each nested call consumes tags up to its own
			// CATEGORY_NODE close before returning here.
			if (tkn_obj.name.equalsIgnoreCase("CATEGORY_NODE")) {
				SmartLabelCategoryNode newNode = parseCategoryNode(tkn_obj,
						parser);
				slNewCategory.add(newNode);
			} else if (tkn_obj.name.equalsIgnoreCase("FORMAT_NODE")) {
				LabelFormatTreeNode newFormat = parseFormatNode(tkn_obj, parser);
				if ((newFormat.getLformatBSI().format_type == 10)
						|| (newFormat.getLformatBSI().format_type == 11)
						|| (newFormat.getLformatBSI().format_type == 6)) {

					// The duplicate check here is scoped to the names gathered from this category,
					// while the root loop checks names from the root.
					ArrayList names = SwingComponentsUtill.getInstance()
							.getFromCategory(slNewCategory);
					if (names.contains(newFormat.getDisplayableText()
							.toLowerCase())) {
						duplicate_found = true;
						duplicate_fomats += newFormat.getDisplayableText()
								+ "\n";
						continue;
					}
				}
				slNewCategory.add(newFormat);
			} else {
				throw parser.createParseException(
						"Invalid LabelFormat, invalid tag in Category",
						tkn_obj.lineNum);
			}
		}

		throw parser.createParseException(
				"Invalid LabelFormat, missing close for Category",
				tkn_obj.lineNum);
	}

	/**
	 * This method is created for locallization. It will translate the mul -
	 * language
	 * 
	 * @param label
	 * @return
	 */
	private static SmartLabelCategoryNode translateLabelLang(String label) {
		SmartLabelCategoryNode categoryNode = null;
		// A label with a quote keeps the text before the first quote, followed by a quote, a space
		// and the key tree.stdSizeDefault. For example, 4" Wide becomes the node text 4"
		// tree.stdSizeDefault.
		if (label.contains("\"")) {
			String temp[] = label.split("\"");
			label = temp[0] + "\" "
					+ LangResource.getString("tree.stdSizeDefault");
			categoryNode = new SmartLabelCategoryNode(temp[0] + "\" "
					+ "tree.stdSizeDefault");
		} else {
			// Otherwise spaces are removed and the text lowercased to form a resource key: Fresh
			// Meat becomes tree.freshmeat. If the lookup succeeds, the node stores the key. If it
			// throws MissingResourceException, the node keeps the original label text.
			String cloneLbltxt = label;
			label = label.replaceAll(" ", "").toLowerCase();
			String temp = label;
			try {
				label = LangResource.getString("tree." + label);
				categoryNode = new SmartLabelCategoryNode("tree." + temp);
			} catch (MissingResourceException e) {
				label = cloneLbltxt;
				categoryNode = new SmartLabelCategoryNode(cloneLbltxt);
			}
		}
		return categoryNode;
	}

	/**
	 * Creates a logic format based on the attribute passed through the XML
	 * file.
	 * 
	 * @param openTag
	 * @param parser
	 * @return
	 * @throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException
	 */
	private static LabelFormatTreeNode parseFormatNode(
			GenericXMLParser.XML_Tag openTag, GenericXMLParser parser)
			throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException {

		// Parse generic attributes

		GenericXMLParser.XML_Tag tkn_obj = openTag;
		String fmtName = openTag.getAttribute("NAME");
		fmtName = fmtName.replace("&#34", "\"");
		// 101 is the ID kept when no integer follows the last -ID in the name.
		int ID = 101;
		String idValue = "";
		// Takes the text after the last -ID, so Meat-ID42 gives 42. If that text is not an
		// integer, parseInt fails and ID stays 101.
		idValue = fmtName.substring(fmtName.lastIndexOf("-ID") + 3,
				fmtName.length());
		try {
			ID = Integer.parseInt(idValue);
		} catch (NumberFormatException e) {
			idValue = "";
		}

		try {
			// Without -ID, lastIndexOf gives -1 and substring throws. The catch absorbs this and
			// the whole name is kept, so Meat-ID42 becomes Meat while Meat stays Meat.
			fmtName = fmtName.substring(0, fmtName.lastIndexOf("-ID"));
		} catch (StringIndexOutOfBoundsException e) {
			// No "-ID" suffix; keep the name as it is
		}

		String rotation = openTag.getAttribute("ROTATION");
		// FORMAT_TYPE must be the first child element, because parseGenericValue reads whatever
		// tag comes next.
		int format_type = parseGenericInt(parser, "FORMAT_TYPE");

		// Basic scale format types (900 and above) are mapped to format type 9
		if (format_type >= 900) {
			format_type = 9;
		}

		/*
		 * If any one of the format type is not basic plus type(Default -Custom)
		 * only_bplus will set to false ("only_bplus" variable will help us to
		 * find out if format is default -custom type(Basic scale label ) or
		 * not.)
		 */
		if (FileFormatParser.only_bplus
				&& format_type != 9) {
			FileFormatParser.only_bplus = false;
		}

		/*
		 * Trim the format name to the maximum length allowed for its format
		 * type.
		 */
		String text = fmtName.trim();
		// The caps are 25 characters for types that LabelFormatConstants.isEmbedded accepts, 60
		// for type 5, 30 for types 10, 11 and 6, and 100 for type 9, checked in that order. A
		// 40-character name of type 10 keeps its first 30 characters. A name within its limit is
		// left as read, untrimmed, because fmtName changes only when the name is cut.
		if (text != null) {
			if ((text.length() > 25)
					&& (LabelFormatConstants.isEmbedded(format_type))) {
				text = text.substring(0, 25);
				fmtName = text + "";
			} else if ((text.length() > 60)
					&& (5 == format_type)) {
				text = text.substring(0, 60);
				fmtName = text + "";
			} else if ((text.length() > 30)
					&& ((format_type == 10)
							|| (format_type == 11) || (format_type == 6))) {
				text = text.substring(0, 30);
				fmtName = text + "";
			} else if ((text.length() > 100)
					&& (9 == format_type)) {
				text = text.substring(0, 100);
				fmtName = text + "";
			}
		}

		LabelFormatBSI formatBSI = new LabelFormatBSI(format_type);
		formatBSI.setFormatname(fmtName);
		formatBSI.setFormatType(format_type);
		formatBSI.setId(ID);
		// Without a ROTATION attribute the rotation index is 0. Otherwise BasicLabelFormat2XML
		// maps the degree text to an index.
		if (rotation != null) {
			formatBSI.setRotation(BasicLabelFormat2XML
					.getIndexFromDegree(rotation));
		} else {
			formatBSI.setRotation(0);
		}
		// LABELSIZE is either a length index or lengthWwidth. 7W3 gives length 7 and width 3,
		// while a bare 7 gives length 7 and width index 2. A length outside 0 to 10 becomes 10,
		// and the width is taken as given.
		String Labelsize = parseGenericValue(parser, "LABELSIZE");
		int length_idx = 0;
		if (Labelsize.contains("W")) {
			String dimension[] = Labelsize.split("W");
			length_idx = Integer.parseInt(dimension[0]);
			if ((length_idx < 0) || (length_idx > 10)) {
				length_idx = 10;
			}
			int width_idx = Integer.parseInt(dimension[1]);

			formatBSI.setLabelLength_idx(length_idx);
			formatBSI.setLabelWidth_idx(width_idx);
		} else {
			int labelLength_idx = Integer.parseInt(Labelsize);
			if ((labelLength_idx < 0) || (labelLength_idx > 10)) {
				labelLength_idx = 10;
			}
			length_idx = labelLength_idx;
			formatBSI.setLabelLength_idx(labelLength_idx);
			formatBSI.setLabelWidth_idx(2);
		}

		// AUTO_HEIGHT is read only for type 9 formats in trees of version 3.6 or later. In older
		// trees the element must be absent, or it would be read where CUSTOM_LABELSIZE is
		// expected.
		if (formatBSI.getFormatType() == 9
				&& Double.parseDouble(currentTree_version) >= SLV5_6_Tree_version) {
			int autoheightIdx = parseGenericInt(parser, "AUTO_HEIGHT");
			formatBSI.setLabelAutoHeight_idx(autoheightIdx);
		}

		SmartLabelLog.getInstance().writeLogMessage(20, 30,
				"Parsing custom format.");

		if (format_type == 9) {
			// length_idx is used as an array index. It holds the parsed length in both LABELSIZE
			// forms, so "7" and "7W3" both index slot 7.
			formatBSI.setStocktype(FormatEditor.getInstance().basic_stocksize[length_idx]);
		} else {
			// Types other than 9 index common_stocksize with the same bounded length index.
			formatBSI.setStocktype(FormatEditor.getInstance().common_stocksize[length_idx]);
		}

		// CUSTOM_LABELSIZE uses the same W form with decimals: 50.5W40 gives length 50.5 and width
		// 40, while a single number keeps the default custom width. An empty element reaches
		// Double.parseDouble as an empty string and throws NumberFormatException, which is not
		// caught here.
		String customLabelsize = parseGenericValue(parser,
				"CUSTOM_LABELSIZE");
		if (customLabelsize.contains("W")) {
			String dimension[] = customLabelsize.split("W");
			double length = Double.parseDouble(dimension[0]);
			double width = Double.parseDouble(dimension[1]);

			formatBSI
					.setCustomLabelLength(length);
			formatBSI
					.setCustomLabelWidth(width);
		} else {
			formatBSI
					.setCustomLabelLength(
							Double.parseDouble(customLabelsize));
			formatBSI.setCustomLabelWidth(LabelFormatConstants.DEFAULTCUSTOMLABELWIDTH);

		}

		// Create a new format node with basic data.
		LabelFormatTreeNode slNewFormat = new LabelFormatTreeNode(formatBSI);
		// The PROGRAMMABLE_TEXT block must come directly after CUSTOM_LABELSIZE. An empty block
		// makes the format use its default programmable text list.
		ArrayList pgmText = parseProgText(parser);
		LabelFormatBSI lfBSI = slNewFormat.getLformatBSI();
		// If programmableText list is empty add default list to list textBSI.
		if (pgmText.size() < 1) {
			lfBSI.addDefaultListOfProgrammableText();
		} else {
			// If programmable text list is not empty then add parsed list to
			// textBSI.
			lfBSI.setPgmTextList(pgmText);
		}

		// Now, get list of text fields

		while (parser.hasMoreTokens()) {

			tkn_obj = parser.getNextXmlTag();

			// Handle FORMAT_NODE close tag

			if (tkn_obj.type == 1) {
				// Any close tag ends the format, and it must name FORMAT_NODE.
				if (!tkn_obj.name.equalsIgnoreCase("FORMAT_NODE")) {
					throw parser.createParseException(
							"Invalid LabelFormat, missing FORMAT close",
							tkn_obj.lineNum);
				}
				return slNewFormat;
			}

			if (tkn_obj.type != 0) {
				throw parser.createParseException(
						"Invalid LabelFormat, missing member of Format",
						tkn_obj.lineNum);
			}

			// Handle FIELD_NODE and EXTENDEDLABEL open tags

			if (tkn_obj.name.equalsIgnoreCase("FIELD_NODE")) {
				// format_type is the remapped value here, so a file type of 900 or above arrives
				// as 9 and gets the component elements.
				LabelFieldBSI newField = parseFieldNode(tkn_obj, parser,
						format_type);
				// A null result means the field type was rejected after the whole FIELD_NODE was
				// consumed. The field is dropped and parsing goes on with the next sibling.
				if (newField != null) {
					LabelFieldTreeNode newNode = slNewFormat
							.addFieldToFormat(newField);
					slNewFormat.add(newNode);
				}
			} else if (tkn_obj.name.equalsIgnoreCase("EXTENDEDLABEL")) {
				// An EXTENDEDLABEL block may appear among the fields. If there are several, the
				// last one read is the one that stays set.
				ExtendedLabelBSI extendedlabelBSI = parseExtendedLabelDATA(
						tkn_obj, parser);
				formatBSI.setExtendedLabelBSI(extendedlabelBSI);
			} else {
				throw parser.createParseException(
						"Invalid LabelFormat, invalid tag in Category",
						tkn_obj.lineNum);
			}
		}

		throw parser.createParseException(
				"Invalid LabelFormat, missing close for Format", tkn_obj.lineNum);
	}

	/**
	 * Reads the PROGRAMMABLE_TEXT block that must come next and returns its PGM_TEXT entries,
	 * trimmed and without duplicates, in the order first seen. An empty block gives an empty list.
	 */
	private static ArrayList parseProgText(GenericXMLParser parser)
			throws GenericXMLParser.ParseException {
		GenericXMLParser.XML_Tag tkn_obj;
		ArrayList pgmTextList = new ArrayList();
		// Read node open tag

		tkn_obj = parser.getNextXmlTag();

		if (tkn_obj == null) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing ProgText in format",
					tkn_obj.lineNum);
		} else if (tkn_obj.type != 0) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing ProgText open",
					tkn_obj.lineNum);
		} else if (!tkn_obj.name.equalsIgnoreCase("PROGRAMMABLE_TEXT")) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing ProgText tag", tkn_obj.lineNum);
		}

		// Read data/token/contents

		while (parser.hasMoreTokens()) {

			// Open tags other than PGM_TEXT are passed over without their content being read.
			tkn_obj = parser.getNextXmlTag();

			// Handle PROGRAMMABLE_TEXT close tag

			if (tkn_obj.type == 1) {
				if (!tkn_obj.name.equalsIgnoreCase("PROGRAMMABLE_TEXT")) {
					throw parser.createParseException(
							"Invalid LabelFormat, missing ProgText close",
							tkn_obj.lineNum);
				}
				return pgmTextList;
			}

			if (tkn_obj.type != 0) {
				throw parser.createParseException(
						"Invalid LabelFormat, missing member of ProgText",
						tkn_obj.lineNum);
			}

			// Handle PGM_TEXT open tag

			if (tkn_obj.name.equalsIgnoreCase("PGM_TEXT")) {
				tkn_obj.getAttribute("ID");
				// parseProgTextNode turns an empty PGM_TEXT into a fixed underscore line, so two
				// empty entries collapse into one list item.
				String newPgmText = parseProgTextNode(parser);
				newPgmText = newPgmText.trim();
				// contains uses String.equals, so entries that differ only in case are both kept.
				if (!pgmTextList.contains(newPgmText)) {
					pgmTextList.add(newPgmText.trim());
				}
			}
		}
		throw parser
				.createParseException(
						"Invalid LabelFormat, missing close for ProgText",
						tkn_obj.lineNum);
	}

	/**
	 * Reads the content of one PGM_TEXT whose open tag is already consumed. An immediate close
	 * gives a fixed underscore line. A text token must be followed by the PGM_TEXT close. Any
	 * other token is an error.
	 */
	private static String parseProgTextNode(GenericXMLParser parser)
			throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException {
		GenericXMLParser.XML_Tag tkn_obj;
		tkn_obj = parser.getNextXmlTag();
		if (tkn_obj.type == 1) {
			return "__________________________________";
		} else if (tkn_obj.type == 3) {
			String text = tkn_obj.name;
			tkn_obj = parser.getNextXmlTag();
			if (tkn_obj == null) {
				throw parser
						.createParseException(
								"Invalid LabelFormat, missing text close for ProgText",
								tkn_obj.lineNum);
			} else if (tkn_obj.type != 1) {
				throw parser
						.createParseException(
								"Invalid LabelFormat, invalid text close for ProgText",
								tkn_obj.lineNum);
			} else if (!tkn_obj.name.equalsIgnoreCase("PGM_TEXT")) {
				throw parser
						.createParseException(
								"Invalid LabelFormat, invalid text close tag for ProgText",
								tkn_obj.lineNum);

			}
			return text;
		} else {
			throw parser.createParseException(
					"Invalid LabelFormat, missing text for ProgText",
					tkn_obj.lineNum);
		}
	}

	/**
	 * Works like parseGenericInt, except the caller has already read the open tag and passes it
	 * in. This lets parseFieldNode look at a tag name before deciding which element it holds. An
	 * empty element or non-integer text gives 0.
	 */
	private static int parseSpecialCase(GenericXMLParser.XML_Tag tkn_obj, String tagName,
			GenericXMLParser parser)
			throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException {
		if (tkn_obj.type != 0) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing " + tagName + " open in Format",
					tkn_obj.lineNum);
		} else if (!tkn_obj.name.equalsIgnoreCase(tagName)) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing " + tagName + " tag in Format",
					tkn_obj.lineNum);
		} else {
			tkn_obj = parser.getNextXmlTag();
		}
		if (tkn_obj.type != 3) {
			if (tkn_obj.type == 1) {
				return 0;
			} else
				throw parser.createParseException(
						"Invalid LabelFormat, missing " + tagName + " in Format",
						tkn_obj.lineNum);
		}
		String value = tkn_obj.name.trim();

		tkn_obj = parser.getNextXmlTag();
		if (tkn_obj.type != 1) {
			throw parser.createParseException("Invalid LabelFormat, missing "
					+ tagName + " close in Format", tkn_obj.lineNum);
		} else if (!tkn_obj.name.equalsIgnoreCase(tagName)) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing " + tagName + " tag in Format",
					tkn_obj.lineNum);
		}

		int intValue;
		try {
			intValue = Integer.parseInt(value);
		} catch (NumberFormatException exp) {
			intValue = 0;
		}

		return intValue; // and all done

	}

	/**
	 * Reads one FIELD_NODE body in a fixed element order and returns the filled LabelFieldBSI, or
	 * null when LabelFieldConstants rejects its field type. On a normal return the FIELD_NODE
	 * close has been consumed, so the caller stays aligned either way.
	 */
	private static LabelFieldBSI parseFieldNode(GenericXMLParser.XML_Tag openTag,
			GenericXMLParser parser, int format_type)
			throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException {

		GenericXMLParser.XML_Tag tkn_obj;

		String escFieldName = openTag.getAttribute("NAME");
		handelStyleTags(escFieldName);

		LabelFieldBSI slFieldBSI = new LabelFieldBSI();
		LabelFieldBSI.FieldIdentifier fiNew = slFieldBSI.getFieldIdentifier();
		fiNew.field_num = parseGenericInt(parser, "FIELD_NUM");
		fiNew.field_type = parseGenericInt(parser, "FIELD_TYPE");

		slFieldBSI.setFieldIdentifier(fiNew);
		boolean isSpecialCase = false;
		GenericXMLParser temp_parser = null;
		// In trees other than 3.0, field number 17 of type 1 has three barcode elements directly
		// after FIELD_TYPE and before DIRECTION.
		if (!currentTree_version.equals("3.0")) {
			if (fiNew.field_num == 17 && fiNew.field_type == 1) {
				setBarcodeSpecificValues(slFieldBSI, parser);
			}
		}
		slFieldBSI.setRotation(parseGenericInt(parser, "DIRECTION"));
		slFieldBSI.setHeight(parseGenericInt(parser, "HEIGHT"));
		slFieldBSI.setWidth(parseGenericInt(parser, "WIDTH"));
		slFieldBSI.setWidth_mm(parseGenericInt(parser, "WIDTH_MM"));
		slFieldBSI.setTop(parseGenericInt(parser, "TOP"));
		slFieldBSI.setLeft(parseGenericInt(parser, "LEFT"));

		// Geometric shapes need shape specific attributes.
		// Parse generic attributes
		if (((format_type == 10)
				|| (format_type == 11)
				|| (format_type == 6)) && fiNew.field_type == 5) {
			// All Geo Shapes has rectangle as default.
			if (fiNew.field_num == 5 || fiNew.field_num == 6
					|| fiNew.field_num == 7 || fiNew.field_num == 8) {

				// For field numbers 5 to 8 the next tag is read ahead. ARC_WIDTH means arc height,
				// thickness and style follow before H_JUST. H_JUST means those elements are absent
				// and this tag is H_JUST itself. A tag with any other name is consumed without
				// use.
				tkn_obj = parser.getNextXmlTag();
				if (tkn_obj.name.trim().equalsIgnoreCase("ARC_WIDTH")) {

					slFieldBSI.setArcWidth(parseSpecialCase(tkn_obj,
							"ARC_WIDTH", parser));
					slFieldBSI.setArcHeight(parseGenericInt(parser,
							"ARC_HEIGHT"));
					slFieldBSI.setThickness(parseGenericInt(parser,
							"THICKNESS"));
					slFieldBSI.setStyle(parseGenericInt(parser, "STYLE"));
				}
				// Getting parsed value of Hjust
				else if (tkn_obj.name.trim().equalsIgnoreCase("H_JUST")) {
					isSpecialCase = true;
					slFieldBSI
							.setH_just(parseSpecialCase(tkn_obj, "H_JUST",
									parser));
				}
			} else {
				// Other geometric field numbers look ahead the same way. THICKNESS brings
				// thickness and style. Any other tag is handed to parseSpecialCase as H_JUST's
				// open tag, which throws if its name differs.
				tkn_obj = parser.getNextXmlTag();
				if (tkn_obj.name.trim().equalsIgnoreCase("THICKNESS")) {
					slFieldBSI.setThickness(parseSpecialCase(tkn_obj,
							"THICKNESS", parser));
					slFieldBSI.setStyle(parseGenericInt(parser, "STYLE"));
				}
				// Getting parsed value of Hjust
				else {
					isSpecialCase = true;
					slFieldBSI
							.setH_just(parseSpecialCase(tkn_obj, "H_JUST",
									parser));
				}

			}
		}
		// isSpecialCase records that H_JUST was already consumed by the look-ahead, so it is not
		// read a second time.
		if (!isSpecialCase) {
			slFieldBSI.setH_just(parseGenericInt(parser, "H_JUST"));
		}
		slFieldBSI.setV_just(parseGenericInt(parser, "V_JUST"));
		slFieldBSI.setKerning(parseGenericInt(parser, "KERNING"));
		slFieldBSI.setLeading(parseGenericInt(parser, "LEADING"));
		slFieldBSI.setFont_size(parseGenericInt(parser, "FONT"));
		slFieldBSI.setFont_style(parseGenericInt(parser, "FONT_STYLE"));
		slFieldBSI.setFontname(parseGenericValue(parser, "FONT_NAME"));
		slFieldBSI.setLine_style(parseGenericInt(parser, "LINE_STYLE"));

		slFieldBSI.setGraphicPath(parseGenericValue(parser, "GRAPHIC_NAME"));

		// The literal text null in GRAPHIC_NAME, in any case, means the field has no graphic path.
		if (slFieldBSI.getGraphicPath().equalsIgnoreCase("null")) {
			slFieldBSI.setGraphicPath(null);
		}
		if (!currentTree_version.equals("3.0")) {
			if (!currentTree_version.equals("3.1")) {
				// Character wrap is not present in tree versions 3.0 and 3.1
				if (fiNew.field_num == 20 && fiNew.field_type == 1) {
					slFieldBSI.setCharacter_wrap(parseGenericInt(parser,
							"CHAR_WRAP"));
				}
			}
		}
		// Type 9 formats give each field a component model. It holds the presented names and an
		// Enable value, then elements that depend on the field type.
		if (format_type == 9) {
			BasicScaleConfigComponentDAO.Model.Tab.Component component = new BasicScaleConfigComponentDAO.Model.Tab.Component();
			slFieldBSI.setComponent(component);
			// PresentedName is a comma-separated list of "language=value" pairs. A comma inside a
			// value is written as "&amp;#44;". Reading stops at the first entry without "=", and
			// later entries are ignored.
			String p_name[] = (parseGenericValue(parser, "PresentedName"))
					.split(",");
			// For example, en=Price,fr=Prix&amp;#44; net gives en mapped to Price and fr mapped to
			// "Prix, net". Because the split keeps only the first two parts, a value containing =
			// is cut at that =.
			for (int i = 0; i < p_name.length; i++) {
				PresentedName presentedName = new PresentedName();
				if (p_name[i].contains("=")) {
					String key_Value[] = p_name[i].split("=", -1);
					presentedName.setLanguage(key_Value[0].trim());
					// Unescape commas and XML entities in the value

					String value = key_Value[1].trim();
					value = value.replaceAll("&amp;#44;", ",");
					value = handelStyleTags(value);
					presentedName.setValue(value);
					component.getPresentedName().add(presentedName);
				} else {
					break;
				}
			}
			// Enable text of null, in any case, is stored as an empty string.
			String enabel = parseGenericValue(parser, "Enable");
			if (enabel.equalsIgnoreCase("null")) {
				enabel = "";
			}
			slFieldBSI.setEnabel(enabel);
			// Field type 8 fills a TextField. The elements run in fixed order from Text through
			// WordBreak. StrikeThrough, AutoHeight and FitToSize are present only from tree
			// versions 3.4, 3.6 and 3.5 respectively.
			if (fiNew.field_type == 8) {
				TextField textField = new TextField();
				component.setTextField(textField);
				String text = parseGenericValue(parser, "Text");

				text = handelStyleTags(text);

				component.getTextField().setText(text);

				String userText;
				try {
					userText = parseGenericValue(parser, "UserText");
					userText = handelStyleTags(userText);

				} catch (Exception e) {
					System.out.println();
				}
				slFieldBSI.setAlignment(parseGenericInt(parser, "Alignment"));
				slFieldBSI.setBold(parseGenericInt(parser, "Bold"));
				slFieldBSI.setItalic(parseGenericInt(parser, "Italic"));
				slFieldBSI.setUnderline(parseGenericInt(parser, "Underline"));
				slFieldBSI.setReversevideo(parseGenericInt(parser,
						"ReverseVideo"));

				if (Double.parseDouble(currentTree_version) >= SLV5_2_Tree_version) {
					slFieldBSI.setStrikeThrough(parseGenericInt(parser,
							"StrikeThrough"));
				}
				slFieldBSI.setAutosize(parseGenericInt(parser, "Autosize"));

				if (Double.parseDouble(currentTree_version) >= SLV5_6_Tree_version)
					slFieldBSI.setAutoHeight(parseGenericInt(parser,
							"AutoHeight"));

				slFieldBSI.setXmagnitude(parseGenericInt(parser, "XMagnitude"));
				slFieldBSI.setYmagnitude(parseGenericInt(parser, "YMagnitude"));
				slFieldBSI.setInterlineDistance(parseGenericInt(parser,
						"InterlineDistance"));
				slFieldBSI.setWordBreak(parseGenericInt(parser, "WordBreak"));
				if (Double.parseDouble(currentTree_version) >= SLV5_2_4_Tree_version) {
					slFieldBSI.setFitToSize(parseGenericInt(parser,
							"FitToSize"));
				}
			} else if (fiNew.field_type == 6) {

				// Field type 6 builds an ImageField from the ImageType and Source values, after
				// the index, scale, fit, optional AutoHeight and Image elements are read.
				slFieldBSI.setImageType((parseGenericValue(parser, "ImageType")));
				slFieldBSI.setImageIndex(parseGenericInt(parser, "Index"));
				slFieldBSI.setScaleFactor(parseGenericInt(parser, "ScaleFactor"));
				slFieldBSI.setFitToSize(parseGenericInt(parser, "FitToSize"));
				if (Double.parseDouble(currentTree_version) >= SLV5_6_Tree_version)
					slFieldBSI.setAutoHeight(parseGenericInt(parser,
							"AutoHeight"));
				slFieldBSI.setImage(parseGenericValue(parser, "Image"));

				slFieldBSI
						.setSource(parseGenericValue(parser, "Source"));

				ImageField imageField = new ImageField();
				imageField.setImageType(slFieldBSI.getImageType());
				imageField.setReference(slFieldBSI.getSource());
				component.setImageField(imageField);
			} else if (fiNew.field_type == 7) {
				String id = parseGenericValue(parser, "BarcodeID");
				String definition = parseGenericValue(parser, "InlineDefinition");
				// BarcodeID takes priority. InlineDefinition is set only when the ID is empty or
				// the literal null, so only one of the two setters is called.
				if (id != null && !id.equals("null") && !id.isEmpty()) {
					slFieldBSI.setBarcodeID(id);
				} else if (definition != null && !definition.equals("null")
						&& !definition.isEmpty()) {
					slFieldBSI
							.setInlineDefinition(definition);
				}
				slFieldBSI.setTextposition(parseGenericInt(parser,
						"TextPosition"));
				slFieldBSI.setSymbology(parseGenericInt(parser, "Symbology"));
				if (Double.parseDouble(currentTree_version) >= SLV5_6_Tree_version)
					slFieldBSI.setAutoHeight(parseGenericInt(parser,
							"AutoHeight"));

				BarcodeField barcodeField = new BarcodeField();
				barcodeField.setBarcodeID(slFieldBSI.getBarcodeID());
				barcodeField.setDefinition(slFieldBSI.getInlineDefinition());
				component.setBarcodeField(barcodeField);
			} else if (fiNew.field_type == 5) {
				// Field type 5 reads the shape name, the arc sizes, the style and the thickness,
				// and wraps the shape name in a GeometricField.
				slFieldBSI.setGeoShape(parseGenericValue(parser,
						"GeometricShape"));
				slFieldBSI.setArcWidth(parseGenericInt(parser, "ArcWidth"));
				slFieldBSI.setArcHeight(parseGenericInt(parser, "ArcHeight"));
				slFieldBSI.setStyle(parseGenericInt(parser, "Style"));
				slFieldBSI.setThickness(parseGenericInt(parser, "Thickness"));
				GeometricField geometricField = new GeometricField();
				geometricField.setGeometricShape(slFieldBSI.getGeoShape());
				component.setGeometricField(geometricField);
			} else if (fiNew.field_type == 4) {
				NutriFactsField nutrifactField = new NutriFactsField();
				slFieldBSI
						.setTemplateType((parseGenericValue(parser, "TemplateType")));
				int autoHeight;
				// AutoHeight for field type 4 always ends as 1. In 3.6 trees the element is still
				// read to keep the stream aligned, and a stored 0 becomes 1.
				if (Double.parseDouble(currentTree_version) >= SLV5_6_Tree_version) {
					autoHeight = parseGenericInt(parser, "AutoHeight");

					if (autoHeight != 1) {
						autoHeight = 1;
					}
					slFieldBSI.setAutoHeight(autoHeight);
				} else {
					slFieldBSI.setAutoHeight(1);
				}
				component.setNutriFactsField(nutrifactField);
				component.getNutriFactsField().setNutrifactType(
						slFieldBSI.getTemplateType());
			}

		}
		// The FIELD_NODE close must follow the last element read above, so any unexpected extra
		// element in a field fails here.
		tkn_obj = parser.getNextXmlTag();

		if (tkn_obj == null) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing entries in field",
					tkn_obj.lineNum);
		} else if (tkn_obj.type != 1) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing close in field",
					tkn_obj.lineNum);
		} else if (!tkn_obj.name.equalsIgnoreCase("FIELD_NODE")) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing field close",
					tkn_obj.lineNum);
		}
		// The type is checked after the close tag, so a rejected field leaves the stream
		// positioned for the next sibling.
		boolean validFieldType = LabelFieldConstants.isValidFieldType(fiNew.field_type);

		if (validFieldType) {
			return slFieldBSI;
		} else
			return null;

	}

	/**
	 * Reads an EXTENDEDLABEL body whose open tag the caller consumed. Three integer flags come
	 * first, then any of the five named label blocks in any order until the first non-open tag.
	 * That tag must be the EXTENDEDLABEL close. A repeated block overwrites the earlier one.
	 */
	private static ExtendedLabelBSI parseExtendedLabelDATA(
			GenericXMLParser.XML_Tag tkn_obj, GenericXMLParser parser)
			throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException {
		ExtendedLabelBSI bsi = new ExtendedLabelBSI();
		ExtendedLabelData labelData = null;
		bsi.setEnabel(parseGenericInt(parser, "ENABLE"));
		bsi.setEtOverFlow(parseGenericInt(parser, "ETOVERFLOW"));
		bsi.setSecondLabelET(parseGenericInt(parser, "SECONDLABELET"));
		tkn_obj = parser.getNextXmlTag();
		while (tkn_obj.type == 0) {
			if (tkn_obj.name.equalsIgnoreCase("FIRSTLABELWITHNF")) {
				bsi.setFirstLabelWithNF(parseETLabeldata(parser,
						"FIRSTLABELWITHNF"));
			} else if (tkn_obj.name.equalsIgnoreCase("FIRSTLABELWITHOUTNF")) {
				bsi.setFirstLabelWithoutNF(parseETLabeldata(parser,
						"FIRSTLABELWITHOUTNF"));
			} else if (tkn_obj.name.equalsIgnoreCase("SECONDLABELWITHNF")) {
				bsi.setSecondLabelWithNF(parseETLabeldata(parser,
						"SECONDLABELWITHNF"));
			} else if (tkn_obj.name.equalsIgnoreCase("SECONDLABELWITHOUTNF")) {
				bsi.setSecondLabelWithoutNF(parseETLabeldata(parser,
						"SECONDLABELWITHOUTNF"));
			} else if (tkn_obj.name.equalsIgnoreCase("EXTENDEDLABELFORMAT")) {
				bsi.setExtendedLabelFormat(parseETLabeldata(parser,
						"EXTENDEDLABELFORMAT"));
			} else {
				throw parser.createParseException(
						"Invalid entry in Format fields:" + tkn_obj.name,
						tkn_obj.lineNum);
			}
			tkn_obj = parser.getNextXmlTag();
		}
		if (tkn_obj == null) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing entries in field",
					tkn_obj.lineNum);
		} else if (tkn_obj.type != 1) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing close in field",
					tkn_obj.lineNum);
		} else if (!tkn_obj.name.equalsIgnoreCase("EXTENDEDLABEL")) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing field close",
					tkn_obj.lineNum);
		}
		return bsi;
	}

	/**
	 * Reads the four value elements of one extended label block in fixed order, then requires the
	 * close tag named by toFindTag. Empty elements give empty strings.
	 */
	private static ExtendedLabelData parseETLabeldata(GenericXMLParser parser,
			String toFindTag)
			throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException {
		ExtendedLabelData labelData = new ExtendedLabelData("", "", "", "");
		labelData.setLabelstocksize(parseGenericValue(parser,
				"LABELSTOCKSIZE"));
		labelData
				.setLabelStockType(parseGenericValue(parser, "LABELTYPE"));
		labelData.setLabelformatname(parseGenericValue(parser,
				"LABELFORMATNAME"));
		labelData.setLabelfilename(parseGenericValue(parser,
				"LABELFILENAME"));
		GenericXMLParser.XML_Tag tkn_obj;
		tkn_obj = parser.getNextXmlTag();

		if (tkn_obj == null) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing entries in field",
					tkn_obj.lineNum);
		} else if (tkn_obj.type != 1) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing close in field",
					tkn_obj.lineNum);
		} else if (!tkn_obj.name.equalsIgnoreCase(toFindTag)) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing field close",
					tkn_obj.lineNum);
		}
		return labelData;
	}

	/**
	 * Only these four entities are decoded. Because "&amp;" is replaced first, "&amp;lt;" decodes
	 * to "<", not "&lt;".
	 */
	public static String handelStyleTags(String value) {
		// replaceAll takes regular expressions, but these four patterns contain no special
		// characters, so they match literally.
		value = value.replaceAll("&amp;", "&");
		value = value.replaceAll("&lt;", "<");
		value = value.replaceAll("&gt;", ">");
		value = value.replaceAll("&quot;", "\"");
		return value;
	}

	/**
	 * Reads the three barcode elements for a barcode field, storing a literal null format as an
	 * empty string. Any exception, including a ParseException from a misplaced tag, is logged and
	 * not passed on, so parsing resumes from wherever the stream stopped.
	 */
	private static void setBarcodeSpecificValues(LabelFieldBSI slFieldBSI,
			GenericXMLParser parser) {
		try {
			slFieldBSI.setBarcode_type(parseGenericInt(parser, "BARCODE_TYPE"));
			String format = parseGenericValue(parser, "BARCODE_FORMAT");
			if (format.equals("null")) {
				format = "";

			}
			slFieldBSI.setBarcode_format(format);
			slFieldBSI.setBarcode_text_Print(parseGenericInt(parser,
					"BARCODE_TEXTPRINT"));
		} catch (Exception e) {
			Logger.getInstance().log(20, 40,
					"BARCODE PARSING FAILED: " + e.getMessage());
		}
	}

	private static void setdefaultBCvalues(LabelFieldBSI slFieldBSI) {
		slFieldBSI.setBarcode_type(LabelField_Generic.BAR_CODE_TYPE);
		slFieldBSI.setBarcode_format(LabelField_Generic.BAR_CODE_FORMAT);
	}

	/**
	 * Reads one element through parseGenericValue and parses it as an int. An empty element or
	 * text such as 12.5 gives 0 rather than an error, while a wrong or missing tag still throws.
	 */
	private static int parseGenericInt(GenericXMLParser parser, String tagName)
			throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException {
		String value = parseGenericValue(parser, tagName);
		int intValue;

		try {
			intValue = Integer.parseInt(value);
		} catch (NumberFormatException exp) {
			intValue = 0;
		}

		return intValue; // and all done

	}

	/**
	 * The double counterpart of parseGenericInt: an empty element or unparsable text gives 0.0.
	 */
	private static double parseGenericDouble(GenericXMLParser parser,
			String tagName)
			throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException {
		String value = parseGenericValue(parser, tagName);
		double doubleValue;

		try {
			doubleValue = Double.parseDouble(value);
		} catch (NumberFormatException exp) {
			doubleValue = 0;
		}

		return doubleValue; // and all done

	}

	/**
	 * Consumes exactly one element: the open tag named tagName, matched without regard to case,
	 * then an optional text token returned trimmed, then the matching close. An immediate close
	 * returns an empty string. Because it never skips tags, callers must request elements in the
	 * order the file stores them.
	 */
	private static String parseGenericValue(GenericXMLParser parser,
			String tagName)
			throws com.selvetra.smartlabel.FileOps.GenericXMLParser.ParseException {

		GenericXMLParser.XML_Tag tkn_obj;
		tkn_obj = parser.getNextXmlTag();
		if (tkn_obj.type != 0) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing " + tagName + " open in Format",
					tkn_obj.lineNum);
		} else if (!tkn_obj.name.equalsIgnoreCase(tagName)) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing " + tagName + " tag in Format",
					tkn_obj.lineNum);
		} else {
			tkn_obj = parser.getNextXmlTag();
		}

		// Type 3 is the text token. A type 1 at this point means the element is empty.
		if (tkn_obj.type != 3) {
			if (tkn_obj.type == 1) {
				return "";
			} else
				throw parser.createParseException(
						"Invalid LabelFormat, missing " + tagName + " in Format",
						tkn_obj.lineNum);
		}
		String value = tkn_obj.name.trim();

		tkn_obj = parser.getNextXmlTag();
		if (tkn_obj.type != 1) {
			throw parser.createParseException("Invalid LabelFormat, missing "
					+ tagName + " close in Format", tkn_obj.lineNum);
		} else if (!tkn_obj.name.equalsIgnoreCase(tagName)) {
			throw parser.createParseException(
					"Invalid LabelFormat, missing " + tagName + " tag in Format",
					tkn_obj.lineNum);
		}

		return value; // and all done

	}
}
