/*
 * Reads a label format pack from a stream of XML tags and turns each labelformat element into a
 * LabelFormatBSI held by a LabelFormatTreeNode. _getFormatsFromFile drives the pass: pack header,
 * optional usertextlist, then for each format its header, its labelfields block and, from pack
 * version 102 on, an optional extendedlabel block. Each reader that loops over child tags stops at
 * the first non-open tag and pushes it back, so getCloseTag can then check the matching close. The
 * static FORMAT_TYPE, versionStr and versionNo are set during the pack pass and read by the
 * per-format readers, and ImpactXlate turns file strings and pixel values into field numbers and
 * sizes.
 */
package com.selvetra.smartlabel.Impact;

import com.selvetra.smartlabel.ExtendedLabelBSI;
import com.selvetra.smartlabel.FileOps.GenericXMLParser;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphicImage;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.FormatFieldConstants.LabelField_Impact;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.editor.ExtendedLabelData;
import com.selvetra.smartlabel.utils.FormatGraphicsFileHandler;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.JOptionPane;

public class ImpactXMLParser {
	/**
	 * Shared translator from file strings and pixel values into field numbers, font and style
	 * codes, sizes and indexes; the readers below all go through this one instance.
	 */
	private static ImpactXlate xlate = ImpactXlate.getInstance();

	/**
	 * Format type of the pass in progress, set at the start of _getFormatsFromFile and read by the
	 * per-format readers. Value 10 drops extended label data and format graphics, and only 6 keeps
	 * the variable fields filtered in parseFieldIntoBSI.
	 */
	private static int FORMAT_TYPE;

	private static final int FORMAT_GRAPHICS_SUPPORT = 101;

	/**
	 * Lowest pack version number at which parseSingleFormatFromFile looks for an extendedlabel
	 * block after a format's fields.
	 */
	private static final int EXTENDED_lABEL_SUPPORT = 102;

	/**
	 * Raw version text from the pack header. It is reset to null at each header parse and stored
	 * on each new LabelFormatBSI.
	 */
	private static String versionStr;

	// returns the (possibly empty) list of formats found in the file passed in
	public static LabelFormatTreeNode[] getFormatsFromFile(
			GenericXMLParser parser, int formatType) {
		// On a parse error this shows a dialog over the main frame and returns null, not an empty
		// array, so callers must check for null.
		return _getFormatsFromFile(parser, formatType, true);
	}

	// returns the (possibly empty) list of formats found in the file passed in
	// without an error popup
	public static LabelFormatTreeNode[] getFormatsFromFileNoErrorPopup(
			GenericXMLParser parser, int formatType) {
		// Same pass as getFormatsFromFile, but a parse error is only written to the log before
		// null is returned.
		return _getFormatsFromFile(parser, formatType, false);
	}

	// returns the (possibly empty) list of formats found in the file passed in
	// with an optional error popup
	public static LabelFormatTreeNode[] _getFormatsFromFile(
			GenericXMLParser parser, int formatType, boolean showError) {

		// Nodes are kept in file order and turned into an array only after the closing
		// labelformatpack is checked, so a parse error anywhere discards every format already
		// read.
		ArrayList theNewTreeNodes = new ArrayList();
		// Must be set before any format is parsed, because parseSingleFormatFromFile and the field
		// readers read this static value rather than a parameter.
		FORMAT_TYPE = formatType;
		try {
			GenericXMLParser.XML_Tag tag = parser.getNextXmlTag();
			// Handles an optional prolog. If the first tag is an open tag not named ?xml it is
			// pushed back for getOpenTag. After a ?xml tag one more tag is read and dropped before
			// labelformatpack is expected. A first tag of any other type is consumed without a
			// check.
			if (tag.type == 0) {
				if (tag.name.equalsIgnoreCase("?xml")) {
					tag = parser.getNextXmlTag();
				} else {
					parser.ungetXmlTag(tag);
				}
			}

			// The pack must open with labelformatpack, followed directly by its header and then,
			// if present, the usertextlist.
			tag = getOpenTag("labelformatpack", parser);
			parseFormatPackHeaderInformation(parser);
			// One list object is built per pack and handed to every format kept from it.
			ArrayList pgmTextList = parseProgrammableTextList(parser);

			tag = parser.getNextXmlTag();
			ArrayList names = new ArrayList();
			// Each open tag at this level starts another labelformat. It is pushed back so
			// parseSingleFormatFromFile can check it with getOpenTag. The loop ends at the first
			// non-open tag, normally the closing labelformatpack.
			while (tag.type == 0) {
				parser.ungetXmlTag(tag);

				// parse a labelformat
				LabelFormatBSI newFormat = parseSingleFormatFromFile(parser);
				if (newFormat == null) {
					break;
				}

				// Check for duplicate format names
				if ((formatType == 10)
						|| (formatType == 11)
						|| (formatType == 6)) {

					// For format types 10, 11 and 6 a name already seen, compared without regard
					// to case, is skipped. The format has already been parsed in full, so its tags
					// are consumed and it is simply not added.
					String name = newFormat.getFormatname();
					if (names.contains(name.toLowerCase())) {
						// Reading the next tag here keeps the loop going with the tag after the
						// skipped format. Its name is added as one line to the shared
						// duplicate_fomats text, and duplicate_found is raised for the tree node
						// class.
						tag = parser.getNextXmlTag();
						LabelFormatTreeNode.duplicate_found = true;
						String duplicate_fomats = LabelFormatTreeNode.duplicate_fomats;
						LabelFormatTreeNode.duplicate_fomats = duplicate_fomats
								+ name + "\n";
						continue;

					}
				}

				// The programmable text list and format type are applied only to formats that pass
				// the duplicate check.
				newFormat.setPgmTextList(pgmTextList);

				newFormat.setFormatType(formatType);

				// build the treenode to add to the tree
				// setup label format tree node with the format
				LabelFormatTreeNode newNode = new LabelFormatTreeNode(newFormat);

				theNewTreeNodes.add(newNode); // add node to list

				// remember the format name for the duplicate check
				if ((formatType == 10)
						|| (formatType == 11)
						|| (formatType == 6)) {
					// Stored lower-cased so the check above ignores case; for example, "Meat"
					// followed by "MEAT" marks the second as a duplicate.
					names.add(newFormat.getFormatname().toLowerCase());
				}

				// read to the next node
				tag = parser.getNextXmlTag();
			}
			// Puts back the tag that ended the loop so getCloseTag can check that it closes
			// labelformatpack.
			parser.ungetXmlTag(tag);
			getCloseTag("labelformatpack", parser);
		} catch (GenericXMLParser.ParseException pe) {
			if (showError) {
				JOptionPane.showMessageDialog(SmartLabelApp.theSmartLabelFrame,
						pe.getMessage());
			}
			// The error is logged whether or not a dialog was shown, and the null return tells the
			// caller that the whole pack failed.
			SmartLabelLog.getInstance().write(30, 30, pe, "");
			return null;
		}

		// save new tree
		LabelFormatTreeNode[] theNewTree = new LabelFormatTreeNode[theNewTreeNodes
				.size()];
		// Copies the raw list into a typed array of the same size; the result is empty, not null,
		// when the pack holds no kept formats.
		for (int index = 0; index < theNewTreeNodes.size(); index++) {
			theNewTree[index] = (LabelFormatTreeNode) theNewTreeNodes
					.get(index);
		}
		return theNewTree;
	}

	/**
	 * Numeric pack version derived from versionStr. It stays 0 when the version has neither a
	 * "CLF" nor an "SL" prefix, so extended label blocks are then not looked for.
	 */
	private static int versionNo = 0;

	// parses the Format Pack header
	private static void parseFormatPackHeaderInformation(GenericXMLParser parser)
			throws GenericXMLParser.ParseException {
		// Header children may come in any order, and checkTag rejects a second copy of any known
		// one. An open tag matching none of them is passed over without reading its body.
		getOpenTag("header", parser);
		GenericXMLParser.XML_Tag tag = parser.getNextXmlTag();

		boolean foundPackName = false;
		boolean foundversion = false;
		boolean foundCreateDate = false;
		boolean foundUnitOfMeasure = false;
		boolean foundPrintHead = false;
		versionStr = null;
		versionNo = 0;

		while (tag.type == 0) {

			if (checkTag(tag, "packname", foundPackName, parser)) {
				getTagText(tag, parser);
				foundPackName = true;
			} else if (checkTag(tag, "version", foundversion, parser)) {
				versionStr = getTagText(tag, parser);
				// A "CLF" version keeps every character after the prefix, so "CLF102" gives 102
				// and turns on extended label parsing. A non-numeric rest throws
				// NumberFormatException, which is not a ParseException and so passes out of the
				// pack reader.
				if (versionStr.startsWith("CLF")) {
					versionNo = Integer.parseInt(versionStr.substring(3));
				} else if (versionStr.startsWith("SL")) {
					// An "SL" version reads only the single character at index 3, skipping index
					// 2, so it always yields one digit and stays below 102.
					versionNo = Integer.parseInt(versionStr.substring(3, 4));
				}
				foundversion = true;
			} else if (checkTag(tag, "createdate", foundCreateDate, parser)) {
				getTagText(tag, parser);
				foundCreateDate = true;
			} else if (checkTag(tag, "unitofmeasurement", foundUnitOfMeasure,
					parser)) {
				getTagText(tag, parser);
				foundUnitOfMeasure = true;
			} else if (checkTag(tag, "printhead", foundPrintHead, parser)) {
				foundPrintHead = true;
				// parsePrintBody reads the printhead children and consumes the closing printhead
				// itself, so this branch does not call getCloseTag.
				parsePrintBody(parser);
			}
			tag = parser.getNextXmlTag();
		}

		parser.ungetXmlTag(tag);
		getCloseTag("header", parser);

		// check for missing tags
		if (!foundPackName)
			throw parser.createParseException("Missing Name in Header",
					tag.lineNum);
		// Required header tags are checked only after the closing header is accepted. The error
		// reports the line of the tag that ended the loop. Packname, createdate, version,
		// unitofmeasurement and printhead are all required, even though only the version value is
		// kept.
		if (!foundCreateDate) {
			throw parser.createParseException("Missing Create Date in Header",
					tag.lineNum);
		}
		if (!foundversion) {
			throw parser.createParseException("Missing Version in Header",
					tag.lineNum);
		}
		if (!foundUnitOfMeasure) {
			throw parser.createParseException(
					"Missing Unit Of Measure in Header", tag.lineNum);
		}
		if (!foundPrintHead) {
			throw parser.createParseException("Missing Print Head in Header",
					tag.lineNum);
		}
	}

	/**
	 * Reads the printhead children up to the first non-open tag, then checks and consumes the
	 * closing printhead. Unknown open tags are passed over, and resolution and width may each
	 * appear at most once.
	 */
	private static void parsePrintBody(GenericXMLParser parser)
			throws GenericXMLParser.ParseException {
		GenericXMLParser.XML_Tag tag = parser.getNextXmlTag();
		boolean foundResolution = false;
		boolean foundWidth = false;
		while (tag.type == 0) {

			if (checkTag(tag, "resolution", foundResolution, parser)) {
				foundResolution = true;
				tag.getAttribute("pixel_per_mm");
				// Resolution carries its data as attributes, so its close tag must follow directly
				// with no text inside.
				getCloseTag("resolution", parser);
			} else if (checkTag(tag, "width", foundWidth, parser)) {
				foundWidth = true;
				getTagText(tag, parser);
			}

			tag = parser.getNextXmlTag();
		}
		parser.ungetXmlTag(tag);
		getCloseTag("printhead", parser);

	}

	/**
	 * Matches tag names without regard to case. A match while curVal is already true throws, so a
	 * caller's found-flag turns a repeated child into a parse error. Passing false, as the FGfile
	 * branch does, allows repeats.
	 */
	public static boolean checkTag(GenericXMLParser.XML_Tag tag,
			String checkName, boolean curVal, GenericXMLParser parser)
			throws GenericXMLParser.ParseException {
		if (tag.name.equalsIgnoreCase(checkName)) {
			if (curVal) { // Check whether we already found this tag
				throw parser.createParseException("Invalid LabelFormat, "
						+ "duplicate " + tag.name + "found", tag.lineNum);
			} else {
				return true;
			}
		}
		return false;
	}

	// parses the user text list
	private static ArrayList parseProgrammableTextList(GenericXMLParser parser)
			throws GenericXMLParser.ParseException {
		// Either the pack's own usertext entries, trimmed and without exact duplicates, or a
		// localized default list when the pack has no usertextlist.
		ArrayList pgmTextList = new ArrayList();
		String pgmText;

		GenericXMLParser.XML_Tag tag = null;
		boolean is_parserExp = true;

		try {
			// For usertextlist only, getOpenTag pushes back a tag whose name does not match, so
			// when the list is absent the next reader still sees the first labelformat.
			tag = getOpenTag("usertextlist", parser);
		} catch (GenericXMLParser.ParseException exception) {
			// no user text list in the file, use the default programmable text
			is_parserExp = false;
			// Each default entry is looked up under "pt." plus its value. An entry with no
			// resource is left out, so the default list can be shorter than the padded source
			// list.
			Object[] pgtext = LabelFieldPgmText.getPaddedListOfProgrammableText()
					.toArray();
			for (int i = 0; i < pgtext.length; i++) {
				try {
					pgmTextList.add(LangResource.getString("pt." + pgtext[i]));
				} catch (MissingResourceException e) {

				}
			}
		}

		if (is_parserExp) {
			// Only usertext children are read. Other open tags are passed over without reading
			// their bodies, and the loop stops at the first non-open tag.
			for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
					.getNextXmlTag()) {
				if (tag.name.equalsIgnoreCase("usertext")) {
					pgmText = getTagText(tag, parser);
					pgmText = pgmText.trim();
					// The duplicate check is exact and case-sensitive on the trimmed text; for
					// example, " Sale " then "Sale" leaves one entry.
					if (!pgmTextList.contains(pgmText)) {
						pgmTextList.add(pgmText.trim());
					}
				}
			}
			parser.ungetXmlTag(tag); // -- put back the tag that ended the list

			getCloseTag("usertextlist", parser);
		}
		return pgmTextList;
	}

	// parse a single label format from the file
	private static LabelFormatBSI parseSingleFormatFromFile(
			GenericXMLParser parser) throws GenericXMLParser.ParseException {
		// Steps run in file order: header, labelfields, then the optional extendedlabel block, and
		// finally the close. Each reader leaves the parser just past its own block.
		getOpenTag("labelformat", parser);

		LabelFormatBSI newFormat = new LabelFormatBSI();
		newFormat.setFormatType(FORMAT_TYPE);
		// Every format of the pack gets the same version text read in the header.
		newFormat.setLabel_version(versionStr);

		parseLabelFormatHeader(parser, newFormat);
		parseFormatFields(parser, newFormat);

		if (versionNo >= EXTENDED_lABEL_SUPPORT) {
			parseETLabelFormats(parser, newFormat);
		}
		getCloseTag("labelformat", parser);
		return newFormat;
	}

	// parses the optional extended label block
	private static void parseETLabelFormats(GenericXMLParser parser,
			LabelFormatBSI lfBSI) throws GenericXMLParser.ParseException {
		GenericXMLParser.XML_Tag tag;

		// The name of the next tag is checked regardless of its type. When it is not extendedlabel
		// the tag is pushed back, so the block is optional.
		tag = parser.getNextXmlTag();
		if (tag.name.equalsIgnoreCase("extendedlabel")) {
			parser.ungetXmlTag(tag);
			// Pushed back and read again so that getOpenTag also checks that it is an open tag.
			tag = getOpenTag("extendedlabel", parser);
			tag = parser.getNextXmlTag();

			ExtendedLabelBSI etBSI = new ExtendedLabelBSI();
			// For format type 10 the block is still read and checked so the parser stays in step,
			// but nothing is stored on the format.
			if (FORMAT_TYPE != 10) {
				lfBSI.setExtendedLabelBSI(etBSI);
			}

			ExtendedLabelData labelData = null;
			while (tag.type == 0) {
				if (tag.name.equalsIgnoreCase("enable")) {
					// The enable, etoverflow and secondlabelet values must be whole numbers. Other
					// text throws NumberFormatException rather than a ParseException.
					etBSI.setEnabel(Integer.parseInt(getTagText(tag, parser)));
				} else if (tag.name.equalsIgnoreCase("etoverflow")) {
					etBSI.setEtOverFlow(Integer.parseInt(getTagText(tag,
							parser)));
				} else if (tag.name.equalsIgnoreCase("secondlabelet")) {
					etBSI.setSecondLabelET(Integer.parseInt(getTagText(tag,
							parser)));
				} else if (tag.name.equalsIgnoreCase("firstlabelwithnf")) {
					// Each sub-block gets a fresh holder whose four strings start empty, so
					// missing children leave "" in place. parseETLabeldata stops before the close,
					// which is checked right after.
					labelData = new ExtendedLabelData("", "", "", "");
					parseETLabeldata(parser, labelData);
					if (FORMAT_TYPE != 10) {
						lfBSI.getExtendedLabelBSI().setFirstLabelWithNF(
								labelData);
					}
					getCloseTag("firstlabelwithnf", parser);
				} else if (tag.name.equalsIgnoreCase("firstlabelwithoutnf")) {
					labelData = new ExtendedLabelData("", "", "", "");
					parseETLabeldata(parser, labelData);
					if (FORMAT_TYPE != 10) {
						lfBSI.getExtendedLabelBSI().setFirstLabelWithoutNF(
								labelData);
					}
					getCloseTag("firstlabelwithoutnf", parser);
				} else if (tag.name.equalsIgnoreCase("secondlabelwithnf")) {
					labelData = new ExtendedLabelData("", "", "", "");
					parseETLabeldata(parser, labelData);
					if (FORMAT_TYPE != 10) {
						lfBSI.getExtendedLabelBSI().setSecondLabelWithNF(
								labelData);
					}
					getCloseTag("secondlabelwithnf", parser);
				} else if (tag.name.equalsIgnoreCase("secondlabelwithoutnf")) {
					labelData = new ExtendedLabelData("", "", "", "");
					parseETLabeldata(parser, labelData);
					if (FORMAT_TYPE != 10) {
						lfBSI.getExtendedLabelBSI().setSecondLabelWithoutNF(
								labelData);
					}
					getCloseTag("secondlabelwithoutnf", parser);
				} else if (tag.name.equalsIgnoreCase("extendedlabelformat")) {
					labelData = new ExtendedLabelData("", "", "", "");
					parseETLabeldata(parser, labelData);
					if (FORMAT_TYPE != 10) {
						lfBSI.getExtendedLabelBSI().setExtendedLabelFormat(
								labelData);
					}
					getCloseTag("extendedlabelformat", parser);
				} else {
					// Any other child of extendedlabel is rejected, unlike the header and
					// sub-block readers, which pass over unknown tags.
					throw parser.createParseException(
							"Invalid entry in Format fields:" + tag.name,
							tag.lineNum);
				}
				tag = parser.getNextXmlTag();
			}

			parser.ungetXmlTag(tag);
			getCloseTag("extendedlabel", parser);
		} else{
			parser.ungetXmlTag(tag);
		}
	}

	/**
	 * Fills the holder from its known children in any order; a repeated child overwrites the
	 * earlier value. Unknown open tags are passed over, and the closing tag is pushed back for the
	 * caller to check.
	 */
	private static void parseETLabeldata(GenericXMLParser parser,
			ExtendedLabelData labelData) throws GenericXMLParser.ParseException {
		GenericXMLParser.XML_Tag tag;

		for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
				.getNextXmlTag()) {
			if (tag.name.equalsIgnoreCase("labelstocksize")) {
				labelData.setLabelstocksize(getTagText(tag, parser));
			} else if (tag.name.equalsIgnoreCase("labeltype")) {
				labelData.setLabelStockType(getTagText(tag, parser));
			} else if (tag.name.equalsIgnoreCase("labelformatname")) {
				labelData.setLabelformatname(getTagText(tag, parser));
			} else if (tag.name.equalsIgnoreCase("labelfilename")) {
				labelData.setLabelfilename(getTagText(tag, parser));
			}
		}
		parser.ungetXmlTag(tag);
	}

	// parses the header for the individual label formats
	private static void parseLabelFormatHeader(GenericXMLParser parser,
			LabelFormatBSI lfBSI) throws GenericXMLParser.ParseException {
		// The format header must be the first element inside labelformat.
		getOpenTag("header", parser);
		parseFormatHeaderBody(parser, lfBSI);
		getCloseTag("header", parser);
	}

	// parses the body of the label format header
	private static void parseFormatHeaderBody(GenericXMLParser parser,
			LabelFormatBSI lfBSI) throws GenericXMLParser.ParseException {
		// Formatname, formatcreatedate, author, stocktype and dimension are required, and
		// description is optional. Each may appear once, and any other tag is an error.
		boolean gotName = false;
		boolean gotDescription = false;
		boolean gotCreateBy = false;
		boolean gotCreateDate = false;
		boolean gotStock = false;
		boolean gotDimension = false;
		// Kept outside the loop because the dimension branch reads it and the label size index is
		// looked up from it after the loop.
		String stockType = null;
		int width = 0, height = 0;

		GenericXMLParser.XML_Tag tag;
		for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
				.getNextXmlTag()) {
			if (checkTag(tag, "formatname", gotName, parser)) {
				gotName = true;
				String name = getTagText(tag, parser);
				lfBSI.setFormatname(name);

			} else if (checkTag(tag, "description", gotDescription, parser)) {
				gotDescription = true;
				lfBSI.setDescription(getTagText(tag, parser));
			} else if (checkTag(tag, "formatcreatedate", gotCreateDate, parser)) {
				gotCreateDate = true;
				lfBSI.setFormatcreatedate(getTagText(tag, parser));
			} else if (checkTag(tag, "author", gotCreateBy, parser)) {
				gotCreateBy = true;
				lfBSI.setAuthor(getTagText(tag, parser));
			} else if (checkTag(tag, "stocktype", gotStock, parser)) {
				stockType = getTagText(tag, parser);
				lfBSI.setStocktype(stockType);
				gotStock = true;

			} else if (checkTag(tag, "dimension", gotDimension, parser)) {
				// Width and height come from the dimension tag's attributes and must be whole
				// numbers. The element must close right away, with no text inside.
				String strW = tag.getAttribute("width");
				String strH = tag.getAttribute("height");
				getCloseTag("dimension", parser);

				try {
					width = Integer.parseInt(strW);
					height = Integer.parseInt(strH);
				} catch (Exception ex) {
					throw parser.createParseException(
							"Invalid Dimension values in Format Header:"
									+ tag.name, tag.lineNum);
				}

				// The stock type must come before the dimension tag, because it is read here and
				// would still be null otherwise.
				if (stockType.equals("UNKNOWN(10)")) {
					// custom stock: store the label length in inches
					DecimalFormat df = new DecimalFormat("###.#");
					int pixPerMM = LabelFormatConstants.getPixelsPerMM(10);
					// Integer division drops the remainder before the result is turned into inches
					// and rounded by the "###.#" pattern. For example, with 8 pixels per mm and a
					// height of 813, 813 / 8 gives 101 mm, which is then divided by MMPERINCH.
					double mm_value = height / pixPerMM;

					lfBSI.setCustomLabelLength(Double.parseDouble(df
							.format(mm_value
									/ LabelFormatConstants.MMPERINCH.doubleValue())));
				}

				// Provisional length index. After the loop it is replaced by the index from the
				// stock type whenever that lookup returns a value of 0 or more.
				lfBSI.setLabelLength_idx(10);
				gotDimension = true;
			}  else if(checkTag(tag, "FGfile",false,parser)){
		
				String filePath = getTagText(tag, parser);
				// An empty path or the text "null" in any case is stored as a real null, so no
				// graphics file is set.
				if (filePath.equalsIgnoreCase("null") || filePath.length() < 1)
					filePath = null;
				lfBSI.setFg_file_path(filePath);

			}

			else {
				throw parser.createParseException("Invalid tag in Format Header:"
						+ tag.name, tag.lineNum);
			}
		}

		parser.ungetXmlTag(tag);

		// Required tags are checked only after the tag that ended the loop has been pushed back,
		// so the error line is that tag's line.
		if (!gotName) {
			throw parser.createParseException("Missing Name in Format Header",
					tag.lineNum);
		}
		if (!gotCreateDate) {
			throw parser.createParseException(
					"Missing Create Date in Format Header", tag.lineNum);
		}
		if (!gotCreateBy) {
			throw parser.createParseException("Missing Author in Format Header",
					tag.lineNum);
		}
		if (!gotStock) {
			throw parser.createParseException(
					"Missing Stock Type in Format Header", tag.lineNum);
		}
		if (!gotDimension) {
			throw parser.createParseException(
					"Missing Dimension in Format Header", tag.lineNum);
		} else {
			int sizeIdx = xlate.getLabelSizeIdxFromStock(stockType);
			if (sizeIdx >= 0)
				lfBSI.setLabelLength_idx(sizeIdx);
		}
		// The width index is set to 2 for every parsed format, whatever the dimension width was.
		lfBSI.setLabelWidth_idx(2);

	}

	// parses the label format fields block in the file
	private static void parseFormatFields(GenericXMLParser parser,
			LabelFormatBSI lfBSI) throws GenericXMLParser.ParseException {

		// Every child of labelfields must be one of the five known kinds. Each handler consumes
		// its own element up to and including its close tag, so the loop's next read starts at a
		// sibling.
		GenericXMLParser.XML_Tag tag = getOpenTag("labelfields", parser);

		for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
				.getNextXmlTag()) {
			if (tag.name.equalsIgnoreCase("text")) {
				parseTextFields(tag, parser, lfBSI);
			} else if (tag.name.equalsIgnoreCase("geometry")) {
				parseGraphic(tag, parser, lfBSI);
			} else if (tag.name.equalsIgnoreCase("image")) {
				parseGraphicImage(tag, parser, lfBSI);
			} else if (tag.name.equalsIgnoreCase("barcode")) {
				parseBarCode(tag, parser, lfBSI);
			} else {
				if (tag.name.equalsIgnoreCase("nutrifactlabel")) {
					parseNutrifact(tag, parser, lfBSI);
				} else {
					throw parser.createParseException(
							"Invalid entry in Format fields:" + tag.name,
							tag.lineNum);
				}
			}
		}

		parser.ungetXmlTag(tag);
		getCloseTag("labelfields", parser);
	}

	// parses the barcode from the file
	private static void parseBarCode(GenericXMLParser.XML_Tag origTag,
			GenericXMLParser parser, LabelFormatBSI lfBSI)
			throws GenericXMLParser.ParseException {

		// Top and left are required attributes, while width and height are optional and stay 0
		// when absent.
		LblDimensions size = new LblDimensions();
		size = getBarCodeDimensionsFromTag(origTag, parser);

		boolean gotType = false;
		boolean gotFormat = false;
		boolean gotTextPrint = false;
		String type, format, text_print;

		LabelFieldBSI barcode = LabelFieldConstants.getVariableFieldBSIFromFN(
				17, 10);
		barcode.setTop(size.top);
		barcode.setLeft(size.left);
		// The barcode number offset is added only when a height was given; with no height the
		// field keeps the height from its template.
		if (size.height > 0) {
			barcode.setHeight(size.height + xlate.getBarcodeNumberOffset());
		}

		GenericXMLParser.XML_Tag tag;
		for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
				.getNextXmlTag()) {
			if (checkTag(tag, "type", gotType, parser)) {
				gotType = true;
				type = getTagText(tag, parser);
				// The type is trimmed and upper-cased before the lookup, so " ean13 " and "EAN13"
				// give the same index.
				barcode.setBarcode_type(getbarcodeTypeIndex(type.trim().toUpperCase()));
			} else if (checkTag(tag, "format", gotFormat, parser)) {
				gotFormat = true;
				format = getTagText(tag, parser);
				barcode.setBarcode_format(format);
			} else if (checkTag(tag, "textprint", gotTextPrint, parser)) {
				gotTextPrint = true;
				text_print = getTagText(tag, parser);
				// The textprint value must be a whole number; other text throws
				// NumberFormatException.
				barcode.setBarcode_text_Print(Integer.parseInt(text_print));
			} else {
				throw parser.createParseException("Invalid entry in barcode:"
						+ tag.name, tag.lineNum);
			}
		}
		parser.ungetXmlTag(tag);
		// All three children are optional, and the close is checked against the opening tag's own
		// name.
		getCloseTag(origTag.name, parser);
		lfBSI.addLabelFieldBSI(barcode);
	}

	/**
	 * Linear search for an exact, case-sensitive match. The count is the position of the match, so
	 * a type equal to the third entry gives 2. With no match the loop runs to the end and the
	 * array's length is returned.
	 */
	private static int getbarcodeTypeIndex(String type) {
		int count = 0;
		for(String b_type : LabelField_Impact.barcodeType){
			if(type.equals(b_type)){
				break;
			}
			count++;
		}
		return count;
	}

	// parses the Nutrifact from the file
	private static void parseNutrifact(GenericXMLParser.XML_Tag origTag,
			GenericXMLParser parser, LabelFormatBSI lfBSI)
			throws GenericXMLParser.ParseException {

		// Only position attributes are read; a nutrition fact block takes no width or height from
		// the file.
		LblDimensions position = getPositionFromTag(origTag, parser);

		// Each child is optional, so size and calorie may be null when they reach
		// getNFTypeFromSizeChart.
		String type = null, size = null, calorie = null;
		boolean gotType = false;
		boolean gotSize = false;
		boolean gotCalorie = false;
		GenericXMLParser.XML_Tag tag;

		for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
				.getNextXmlTag()) {

			if (checkTag(tag, "nutrifacttype", gotType, parser)) {
				gotType = true;
				type = getTagText(tag, parser);
			} else if (checkTag(tag, "nutrifactsize", gotSize, parser)) {
				gotSize = true;
				size = getTagText(tag, parser);
			} else if (checkTag(tag, "calorieneedschart", gotCalorie, parser)) {
				gotCalorie = true;
				calorie = getTagText(tag, parser);
			} else {
				throw parser.createParseException("Invalid entry in NutriFact:"
						+ tag.name, tag.lineNum);
			}
		}

		parser.ungetXmlTag(tag);
		getCloseTag(origTag.name, parser);

		// build the body
		LabelFieldBSI nf = new LabelFieldBSI();
		LabelFieldBSI.FieldIdentifier fid = nf.getFieldIdentifier();
		// The field number comes from the size and calorie chart pair rather than from the
		// nutrifacttype value, which is read but not used for it.
		fid.field_num = xlate.getNFTypeFromSizeChart(size, calorie);
		fid.field_type = 4;
		nf.setFieldIdentifier(fid);
		nf.setTop(position.top);
		nf.setLeft(position.left);
		nf.setWidth_mm(640);

		lfBSI.addLabelFieldBSI(nf);
	}

	// parses the graphics from the file
	private static void parseGraphic(GenericXMLParser.XML_Tag origTag,
			GenericXMLParser parser, LabelFormatBSI lfBSI)
			throws GenericXMLParser.ParseException {

		GenericXMLParser.XML_Tag tag;

		// Each child is one shape whose data is held in attributes. The shape's close is consumed
		// at the end of each pass, after its field is added.
		for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
				.getNextXmlTag()) {
			LblDimensions dimension = new LblDimensions();
			String imageType = null;
			if (tag.name.equalsIgnoreCase("rectangle")) {
				imageType = "rectangle";
				dimension = getDimensionsFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("filledrectangle")) {
				imageType = "filledrectangle";
				dimension = getDimensionsFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("roundrect")) {
				imageType = "roundrect";
				dimension = getDimensionsFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("filledroundrect")) {
				imageType = "filledroundrect";
				dimension = getDimensionsFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("ellipse")) {
				imageType = "ellipse";
				dimension = getDimensionsFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("filledellipse")) {
				imageType = "filledellipse";
				dimension = getDimensionsFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("line")) {
				imageType = "line";
				// A line gives two corner points, not a size, so it goes through
				// getLineDimensionsFromTag, which turns them into top, left, width and height.
				dimension = getLineDimensionsFromTag(tag, parser);
			} else {
				throw parser.createParseException(
						"Invalid entry in Geometry fields:" + tag.name,
						tag.lineNum);
			}

			// The shape name is mapped to a field number. A negative result is reported as a parse
			// error at the shape's line.
			int image_type = xlate.getGraphicFNFromGraphicString(imageType);
			if (image_type < 0) {
				throw parser.createParseException("Invalid entry in " + tag.name,
						tag.lineNum);
			}
			// a line that is taller than wide uses field number 1
			if (image_type == 0) {
				if (dimension.width < dimension.height) {
					image_type = 1;
				}
			}

			LabelFieldBSI imageBSI = new LabelFieldBSI();

			LabelFieldBSI.FieldIdentifier fid = imageBSI.getFieldIdentifier();
			fid.field_num = image_type;
			fid.field_type = 5;
			imageBSI.setFieldIdentifier(fid);

			imageBSI.setTop(dimension.top);
			imageBSI.setLeft(dimension.left);
			imageBSI.setWidth(dimension.width);
			imageBSI.setHeight(dimension.height);
			imageBSI.setArcWidth(dimension.arcWidth);
			imageBSI.setArcHeight(dimension.arcHeight);
			imageBSI.setThickness(dimension.thickness);
			imageBSI.setStyle(dimension.style);

			lfBSI.addLabelFieldBSI(imageBSI);
			getCloseTag(tag.name, parser);
		}
		parser.ungetXmlTag(tag);
		getCloseTag(origTag.name, parser);
	}

	// parses the images from the file
	private static void parseGraphicImage(GenericXMLParser.XML_Tag origTag,
			GenericXMLParser parser, LabelFormatBSI lfBSI)
			throws GenericXMLParser.ParseException {

		GenericXMLParser.XML_Tag tag;

		// Each child is one image kind holding its position, and formatgraphic also holds a file
		// path. Every image's close tag is consumed at the end of its pass.
		for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
				.getNextXmlTag()) {
			LblDimensions dimension = new LblDimensions();
			String imageType = null, path = null;

			if (tag.name.equalsIgnoreCase("linkedgraphic")) {
				imageType = "linkedgraphic";
				dimension = getPositionFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("storelogo")) {
				imageType = "storelogo";
				dimension = getPositionFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("safehandle")) {
				imageType = "safehandle";
				dimension = getPositionFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("linked_10")) {
				imageType = "linked_10";
				dimension = getPositionFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("linked_11")) {
				imageType = "linked_11";
				dimension = getPositionFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("linked_10_tracked")) {
				imageType = "linked_10_tracked";
				dimension = getPositionFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("linked_11_nontracked")) {
				imageType = "linked_11_nontracked";
				dimension = getPositionFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("nuval")) {
				imageType = "nuval";
				dimension = getPositionFromTag(tag, parser);
			} else if (tag.name.equalsIgnoreCase("formatgraphic")) {
				imageType = "formatgraphic";
				path = getGraphicsPathFromTag(tag, parser);
				// Only the file name after the last backslash is kept, and it is moved under
				// FormatGraphicsFileHandler.fg_folder_path. For example, "C:\x\logo.bmp" becomes
				// fg_folder_path + "/logo.bmp" (with this platform's separator).
				path = path.substring(path.lastIndexOf("\\") + 1);
				// Built with this platform's separator, so the stored path always points into the
				// format graphics folder, whatever folder the file named.
				path = FormatGraphicsFileHandler.fg_folder_path + File.separator + path; // new location of file
				dimension = getPositionFromTag(tag, parser);
			} else {
				throw parser.createParseException(
						"Invalid entry in Image fields:" + tag.name, tag.lineNum);
			}

			
			// format graphics are skipped for format type 10
			if ( (FORMAT_TYPE != 10 ) || (!tag.name.equalsIgnoreCase("formatgraphic")))
			{
				// Runs for every kind except formatgraphic when the format type is 10. A skipped
				// format graphic still has its close tag consumed below.
				int image_type = xlate.getGraphImgFNFromGraphImgString(imageType);
				if (image_type < 0) {
					throw parser.createParseException("Invalid entry in " + tag.name,
							tag.lineNum);
				}

				LabelFieldBSI imageBSI = LabelFieldGraphicImage
						.getGraphicImageBSIFromFN(image_type, FORMAT_TYPE);
				LabelFieldBSI.FieldIdentifier fid = imageBSI.getFieldIdentifier();
				fid.field_num = image_type;
				fid.field_type = 6;
				imageBSI.setFieldIdentifier(fid);

				imageBSI.setTop(dimension.top);
				imageBSI.setLeft(dimension.left);
				// Path stays null for every kind except formatgraphic.
				imageBSI.setGraphicPath(path);

				lfBSI.addLabelFieldBSI(imageBSI);
			}
			getCloseTag(tag.name, parser);
		}
		parser.ungetXmlTag(tag);
		getCloseTag(origTag.name, parser);
	}

	// parses the text for the format (simple/pre..)
	private static void parseTextFields(GenericXMLParser.XML_Tag tag,
			GenericXMLParser parser, LabelFormatBSI lfBSI)
			throws GenericXMLParser.ParseException {
		// The text element holds only simple and preformatted sections; parseTextFieldBody stops
		// before the close, which is checked here.
		parseTextFieldBody(parser, lfBSI);
		getCloseTag(tag.name, parser);
	}

	// parses the body
	private static void parseTextFieldBody(GenericXMLParser parser,
			LabelFormatBSI lfBSI) throws GenericXMLParser.ParseException {
		GenericXMLParser.XML_Tag tag;

		// Each section consumes its own close tag. Any other child is rejected with a message that
		// does not include its name.
		for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
				.getNextXmlTag()) {
			if (tag.name.equalsIgnoreCase("simple")) {
				parseCleanTextFields(tag, parser, lfBSI);
			} else if (tag.name.equalsIgnoreCase("preformatted")) {
				parseFormattedTextFields(tag, parser, lfBSI);
			} else {
				throw parser.createParseException("Invalid entry in "
						+ "text".trim(), tag.lineNum);
			}
		}
		parser.ungetXmlTag(tag);
	}

	// parses the "simple" section, i.e. the legends, fields and user text of
	// formats
	private static void parseCleanTextFields(GenericXMLParser.XML_Tag openTag,
			GenericXMLParser parser, LabelFormatBSI lfBSI)
			throws GenericXMLParser.ParseException {
		GenericXMLParser.XML_Tag tag;

		for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
				.getNextXmlTag()) {
			// Position and size are required attributes on every legend, field and usertext
			// element, and are read before the element's children.
			LblDimensions fieldDim = getDimensionsFromTag(tag, parser);

			LabelFieldBSI newField = null;

			// The element name picks the field type passed on: 2 for legend, 1 for field and 3 for
			// usertext.
			if (tag.name.equalsIgnoreCase("legend")) {
				newField = parseFieldIntoBSI(parser, 2);
			} else if (tag.name.equalsIgnoreCase("field")) {
				newField = parseFieldIntoBSI(parser, 1);
			} else if (tag.name.equalsIgnoreCase("usertext")) {
				newField = parseFieldIntoBSI(parser, 3);
			} else {
				throw parser.createParseException(
						"Invalid entry in Simple Test:" + tag.name, tag.lineNum);
			}
			// Null means parseFieldIntoBSI dropped the field for this format type. Its children
			// are already consumed, and only its close tag is read below.
			if (newField != null) {
				// With rotation 1 the box is turned, so the line count comes from the box width
				// and the stored width from its height. For example, a box 40 wide and 200 tall
				// gets lines from 40 and width_mm 200.
				if (newField.getRotation() == 1L) {
					newField.setHeight(xlate.convertSizeToLines(
							(int) newField.getFont_size(), fieldDim.width));
					newField.setWidth_mm(fieldDim.height);
				} else {
					newField.setHeight(xlate.convertSizeToLines(
							(int) newField.getFont_size(), fieldDim.height));
					newField.setWidth_mm(fieldDim.width);
				}
				String dispString = LabelFieldConstants.getTextComponentUIString(
						newField, 10);
				// Width holds the character count of the display string, not a size. The size in
				// mm was already stored above.
				newField.setWidth(dispString.length());
				newField.setTop(fieldDim.top);
				newField.setLeft(fieldDim.left);

				lfBSI.addLabelFieldBSI(newField);
			}
			// The close is matched against the element's own name, so legend, field and usertext
			// each close themselves.
			getCloseTag(tag.name, parser);
		}
		parser.ungetXmlTag(tag);
		getCloseTag(openTag.name, parser);
	}

	// parses the "preformatted" section
	private static void parseFormattedTextFields(
			GenericXMLParser.XML_Tag openTag, GenericXMLParser parser,
			LabelFormatBSI lfBSI) throws GenericXMLParser.ParseException {

		GenericXMLParser.XML_Tag tag;

		// Same layout as the simple section, but each element name maps straight to a fixed field
		// number and no field is ever dropped.
		for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
				.getNextXmlTag()) {
			LblDimensions fieldDim = getDimensionsFromTag(tag, parser);

			LabelFieldBSI newField = null;

			if (tag.name.equalsIgnoreCase("extratext")) {
				newField = parseFormattedFieldIntoBSI(parser, 20);
			} else if (tag.name.equalsIgnoreCase("cooltext")) {
				newField = parseFormattedFieldIntoBSI(parser, 39);
			} else if (tag.name.equalsIgnoreCase("linked_10_extratext")) {
				newField = parseFormattedFieldIntoBSI(parser, 1002);
			} else if (tag.name.equalsIgnoreCase("linked_11_extratext")) {
				newField = parseFormattedFieldIntoBSI(parser, 1003);
			} else {
				throw parser.createParseException(
						"Invalid entry in Formatted Test:" + tag.name,
						tag.lineNum);
			}
			// Unlike simple text, width is set to the same size value as width_mm, taken from the
			// height when rotation is 1.
			if (newField.getRotation() == 1L) {
				newField.setHeight(xlate.convertSizeToLines(
						(int) newField.getFont_size(), fieldDim.width));
				newField.setWidth_mm(fieldDim.height);
				newField.setWidth(fieldDim.height);
			} else {
				newField.setHeight(xlate.convertSizeToLines(
						(int) newField.getFont_size(), fieldDim.height));
				newField.setWidth_mm(fieldDim.width);
				newField.setWidth(fieldDim.width);
			}
			newField.setTop(fieldDim.top);
			newField.setLeft(fieldDim.left);

			lfBSI.addLabelFieldBSI(newField);
			getCloseTag(tag.name, parser);
		}
		parser.ungetXmlTag(tag);
		getCloseTag(openTag.name, parser);
	}

	// parses the field from the xml file into the BSI object for the clean
	// textfields
	private static LabelFieldBSI parseFieldIntoBSI(GenericXMLParser parser,
			int fieldType) throws GenericXMLParser.ParseException {
		// Attributes left unset stay null and are passed to the ImpactXlate lookups as null.
		String source = null, index = null, fontSize = null, fontName = null, justify = null, orient = null, bold = null, italics = null, reverse = null;
		boolean gotSource = false;
		boolean gotIndex = false;
		boolean gotFont = false;
		boolean gotFormat = false;
		GenericXMLParser.XML_Tag tag;

		// Source, index, font and format may each appear once. Font and format carry only
		// attributes and must close right away.
		for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
				.getNextXmlTag()) {
			if (checkTag(tag, "source", gotSource, parser)) {
				gotSource = true;
				source = getTagText(tag, parser);
			} else if (checkTag(tag, "index", gotIndex, parser)) {
				gotIndex = true;
				index = getTagText(tag, parser);
			} else if (checkTag(tag, "font", gotFont, parser)) {
				gotFont = true;
				fontSize = tag.getAttribute("size");
				fontName = tag.getAttribute("name");
				getCloseTag("font", parser);
			} else if (checkTag(tag, "format", gotFormat, parser)) {
				gotFormat = true;
				justify = tag.getAttribute("justification");
				orient = tag.getAttribute("orientation");
				bold = tag.getAttribute("bold");
				italics = tag.getAttribute("italic");
				reverse = tag.getAttribute("reversevideo");
				getCloseTag("format", parser);
			} else {
				throw parser.createParseException(
						"Invalid entry in Simple Text:" + tag.name, tag.lineNum);
			}
		}
		parser.ungetXmlTag(tag);

		int fieldNum = 0;
		// Programmable text is picked by its index, which must parse as a whole number; a missing
		// index also fails here.
		if (fieldType == 3) {
			try {
				fieldNum = Integer.parseInt(index);
			} catch (Exception ex) {
				throw parser.createParseException("Invalid Index for Simple Pgm Text: ", tag.lineNum);
			}
		} else {
			// Legends and variable fields are picked by their source name. A negative number from
			// the lookup means the source is unknown for this format type.
			fieldNum = xlate.getFieldNumberFromText(source, FORMAT_TYPE);
			if (fieldNum < 0) {
				throw parser.createParseException("Invalid Source for Simple Text: ", tag.lineNum);
			}
		}

		// Only variable fields are filtered, and only when the format type is not 6. Returning
		// null tells parseCleanTextFields to skip the field.
		LabelFieldBSI varBSI = null;
		// these variable fields are dropped unless the format type is 6
		if (((fieldNum == 1004)
				|| (fieldNum == 48)
				|| (fieldNum == 49)
				|| (fieldNum == 50)
				|| (fieldNum == 211)
				|| (fieldNum == 212) 
				|| (fieldNum == 213))
				&& (fieldType == 1)
				&& (FORMAT_TYPE != 6)) {
			return varBSI;
		}

		// Each template is taken for format type 10, whatever the pass's FORMAT_TYPE is, and its
		// identifier, font, rotation and justification are then overwritten from the file.
		if (fieldType == 2) {
			varBSI = LabelFieldConstants.getLegendBSIFromFN(fieldNum, 10);
		} else if (fieldType == 1) {
			varBSI = LabelFieldConstants.getVariableFieldBSIFromFN(fieldNum, 10);
		} else if (fieldType == 3) {
			varBSI = LabelFieldPgmText.getProgrammableTextBSIFromFN(fieldNum, 10);
		} else {
			varBSI = new LabelFieldBSI();
		}

		LabelFieldBSI.FieldIdentifier fid = varBSI.getFieldIdentifier();
		fid.field_type = fieldType;
		fid.field_num = fieldNum;
		varBSI.setFieldIdentifier(fid);
		varBSI.setFont_size(xlate.getFontSizeFromFontString(fontSize));
		varBSI.setFontname(fontName);
		varBSI.setRotation(xlate.getOrientationFromOrientationString(orient));
		varBSI.setH_just(xlate.getJustifyFromJustifyString(justify));
		// Vertical justification is fixed at 1 for every simple text field; the file carries no
		// value for it.
		varBSI.setV_just(1L);
		varBSI.setFont_style(xlate.getStyleFromStyleString(bold, italics,
				reverse));

		return varBSI;
	}

	// parses the field from the xml file into the BSI object for the
	// formattedfields
	private static LabelFieldBSI parseFormattedFieldIntoBSI(
			GenericXMLParser parser, int fieldNum)
			throws GenericXMLParser.ParseException {
		// Character wrap defaults to "0", so a field without a characterwrap child parses to 0. A
		// non-numeric value throws NumberFormatException at setCharacter_wrap.
		String textLength = null, index = null, fontSize = null, fontName = null, justify = null, orient = null, characterWrap = "0", bold = null, italics = null, reverse = null;
		boolean gottextLength = false;
		boolean gotindex = false;
		boolean gotCharacterWrap = false;
		boolean gotFont = false;
		boolean gotFormat = false;
		GenericXMLParser.XML_Tag tag;

		for (tag = parser.getNextXmlTag(); tag.type == 0; tag = parser
				.getNextXmlTag()) {
			if (checkTag(tag, "textlength", gottextLength, parser)) {
				gottextLength = true;
				textLength = getTagText(tag, parser);
			} else if (checkTag(tag, "index", gotindex, parser)) {
				gotindex = true;
				index = getTagText(tag, parser);
			} else if (checkTag(tag, "font", gotFont, parser)) {
				gotFont = true;
				fontSize = tag.getAttribute("size");
				fontName = tag.getAttribute("name");
				getCloseTag("font", parser);
			} else if (checkTag(tag, "format", gotFormat, parser)) {
				gotFormat = true;
				justify = tag.getAttribute("justification");
				orient = tag.getAttribute("orientation");
				bold = tag.getAttribute("bold");
				italics = tag.getAttribute("italic");
				reverse = tag.getAttribute("reversevideo");
				getCloseTag("format", parser);
			} else if (checkTag(tag, "characterwrap", gotCharacterWrap, parser)) {
				gotCharacterWrap = true;
				characterWrap = getTagText(tag, parser);
			} else {
				throw parser.createParseException(
						"Invalid entry in Simple Text:" + tag.name, tag.lineNum);
			}
		}
		parser.ungetXmlTag(tag);

		LabelFieldBSI varBSI = LabelFieldConstants.getVariableFieldBSIFromFN(
				fieldNum, 10);

		LabelFieldBSI.FieldIdentifier fid = varBSI.getFieldIdentifier();
		fid.field_type = 1;
		fid.field_num = fieldNum;
		// For field 20, a textlength of "variable" in any case switches the field number to 21;
		// any other value keeps 20.
		if ((fieldNum == 20)
				&& (textLength != null)
				&& (textLength.equalsIgnoreCase("variable"))) {
			fid.field_num = 21;
		}
		varBSI.setFieldIdentifier(fid);
		varBSI.setFont_size(xlate.getFontSizeFromFontString(fontSize));
		varBSI.setFontname(fontName);
		varBSI.setRotation(xlate.getOrientationFromOrientationString(orient));
		varBSI.setH_just(xlate.getJustifyFromJustifyString(justify));
		varBSI.setV_just(1L);
		varBSI.setCharacter_wrap(Integer.parseInt(characterWrap));
		varBSI.setFont_style(xlate.getStyleFromStyleString(bold, italics,
				reverse));
		return varBSI;
	}

	// class containing dimensions
	private static class LblDimensions {
		/**
		 * Sizes and positions here are already converted from file pixels by the translator,
		 * except thickness, which is kept as the raw number.
		 */
		int width, height;
		int top, left;
		long arcWidth, arcHeight;
		/**
		 * Line style: 0 for solid or when no style is given, 1 for dashed. Any other style text
		 * leaves 0.
		 */
		int thickness;
		int style;
	}

	private static LblDimensions getBarCodeDimensionsFromTag(
			GenericXMLParser.XML_Tag tag, GenericXMLParser parser)
			throws GenericXMLParser.ParseException {

		// Top and left are required, as in every position read. The width and height attributes
		// are optional here, unlike getDimensionsFromTag.
		LblDimensions newDim = getPositionFromTag(tag, parser);
		String widthStr = tag.getAttribute("width");
		String heightStr = tag.getAttribute("height");

		try {
			// Absent attributes leave 0 in place. A value that is not a whole number becomes a
			// ParseException reported at the tag's line.
			if (widthStr != null) {
				newDim.width = xlate.convertPixelsToSize(Integer
						.parseInt(widthStr));
			}
			if (heightStr != null) {
				newDim.height = xlate.convertPixelsToSize(Integer
						.parseInt(heightStr));
			}

		} catch (Exception ex) {
			throw parser.createParseException(
					"Invalid number in Dimension Attribute", tag.lineNum);
		}

		return newDim;
	}

	// extracts the dimensions from the tag
	private static LblDimensions getDimensionsFromTag(
			GenericXMLParser.XML_Tag tag, GenericXMLParser parser)
			throws GenericXMLParser.ParseException {
		String tagToFind;

		LblDimensions newDim = getPositionFromTag(tag, parser);

		tagToFind = "width";
		// Width and height are required and are converted only at the end, so a missing value is
		// reported before any number is parsed.
		String widthStr = tag.getAttribute(tagToFind);
		if (widthStr == null) {
			throw parser.createParseException("Missing " + tagToFind
					+ " in Header Dimension", tag.lineNum);
		}
		tagToFind = "height";
		String heightStr = tag.getAttribute(tagToFind);
		if (heightStr == null) {
			throw parser.createParseException("Missing " + tagToFind
					+ " in Header Dimension", tag.lineNum);
		}

		// Arc sizes are optional and are converted by LabelFormatConstants for format type 10, not
		// by the translator. A bad number here throws NumberFormatException, since it is outside
		// the try below.
		tagToFind = "arcwidth";
		String arcWidthStr = tag.getAttribute(tagToFind);
		if (arcWidthStr != null) {
			newDim.arcWidth = LabelFormatConstants.convertPixelsToSize(Integer
					.parseInt(arcWidthStr), 10);
		}
		tagToFind = "archeight";
		String arcHeightStr = tag.getAttribute(tagToFind);
		if (arcHeightStr != null) {
			newDim.arcHeight = LabelFormatConstants.convertPixelsToSize(Integer
					.parseInt(arcHeightStr), 10);
		}

		// Thickness is optional and stored unconverted; a bad number throws NumberFormatException.
		tagToFind = "thickness";
		String thicknessStr = tag.getAttribute(tagToFind);
		if (thicknessStr != null) {
			newDim.thickness = Integer.parseInt(thicknessStr);
		}

		tagToFind = "style";
		String styleStr = tag.getAttribute(tagToFind);
		if (styleStr != null) {
			if (styleStr.equalsIgnoreCase("solid")) {
				newDim.style = 0;
			} else if (styleStr.equalsIgnoreCase("dashed")) {
				newDim.style = 1;
			}
		}
		// Only the width and height conversions are wrapped, so their bad numbers become a
		// ParseException with the tag's line.
		try {
			newDim.width = xlate.convertPixelsToSize(Integer.parseInt(widthStr));
			newDim.height = xlate.convertPixelsToSize(Integer
					.parseInt(heightStr));
		} catch (Exception ex) {
			throw parser.createParseException(
					"Invalid number in Dimension Attribute", tag.lineNum);
		}
		return newDim;
	}

	// extracts the dimensions from the tag
	private static LblDimensions getLineDimensionsFromTag(
			GenericXMLParser.XML_Tag tag, GenericXMLParser parser)
			throws GenericXMLParser.ParseException {
		String tagToFind;

		// Top and left are one end of the line, and the right and bottom attributes are the other
		// end. Both ends are converted before the two are compared.
		LblDimensions newDim = getPositionFromTag(tag, parser);

		tagToFind = "right";
		String rightStr = tag.getAttribute(tagToFind);
		if (rightStr == null) {
			throw parser.createParseException("Missing " + tagToFind
					+ " in Header Dimension", tag.lineNum);
		}
		tagToFind = "bottom";
		String bottomStr = tag.getAttribute(tagToFind);
		if (bottomStr == null) {
			throw parser.createParseException("Missing " + tagToFind
					+ " in Header Dimension", tag.lineNum);
		}
		tagToFind = "thickness";
		String thicknessStr = tag.getAttribute(tagToFind);
		if (thicknessStr != null) {
			newDim.thickness = Integer.parseInt(thicknessStr);
		}

		tagToFind = "style";
		String styleStr = tag.getAttribute(tagToFind);
		if (styleStr != null) {
			if (styleStr.equalsIgnoreCase("solid")) {
				newDim.style = 0;
			} else if (styleStr.equalsIgnoreCase("dashed")) {
				newDim.style = 1;
			}
		}

		// convert to BSI values
		int right, bottom;
		try {
			right = xlate.convertPixelsToSize(Integer.parseInt(rightStr));
			bottom = xlate.convertPixelsToSize(Integer.parseInt(bottomStr));
		} catch (Exception ex) {
			throw parser.createParseException(
					"Invalid number in Dimension Attribute", tag.lineNum);
		}

		// normalize so that top/left are the smaller coordinates
		if (bottom < newDim.top) { // swap is up instead of down
			// Swaps the ends so top is the smaller value. For example, top 50 and bottom 10 become
			// top 10 and bottom 50, giving a height of 40.
			int bot = bottom;
			bottom = newDim.top;
			newDim.top = bot;
		}
		newDim.height = bottom - newDim.top;

		// The same for the horizontal ends. For example, left 100 and right 30 become left 30 and
		// right 100, giving a width of 70.
		if (right < newDim.left) {
			int rig = right;
			right = newDim.left;
			newDim.left = rig;
		}
		newDim.width = right - newDim.left;

		return newDim;
	}

	// extracts the position from the tag
	private static LblDimensions getPositionFromTag(
			GenericXMLParser.XML_Tag tag, GenericXMLParser parser)
			throws GenericXMLParser.ParseException {
		String tagToFind;
		// The base of every dimension reader: top and left are required and converted here, and
		// the other fields are left at 0.
		LblDimensions newDim = new LblDimensions();

		tagToFind = "top";
		String topStr = tag.getAttribute(tagToFind);
		if (topStr == null) {
			throw parser.createParseException("Missing " + tagToFind
					+ " in Position", tag.lineNum);
		}

		tagToFind = "left";
		String lefttStr = tag.getAttribute(tagToFind);
		if (lefttStr == null) {
			throw parser.createParseException("Missing " + tagToFind
					+ " in Position", tag.lineNum);
		}

		try {
			newDim.top = xlate.convertPixelsToSize(Integer.parseInt(topStr));
			newDim.left = xlate.convertPixelsToSize(Integer.parseInt(lefttStr));
		} catch (Exception ex) {
			throw parser.createParseException(
					"Invalid number in Position Attribute", tag.lineNum);
		}
		return newDim;
	}

	// retrieves the file path of the format graphics file
	private static String getGraphicsPathFromTag(GenericXMLParser.XML_Tag tag,
			GenericXMLParser parser) throws GenericXMLParser.ParseException {
		// The formatgraphic path is required and returned unchanged; parseGraphicImage keeps only
		// its file name.
		String tagToFind = "filepath";
		String pathStr = tag.getAttribute(tagToFind);
		if (pathStr == null) {
			throw parser.createParseException("Missing " + tagToFind
					+ " in Format Graphics", tag.lineNum);
		}
		return pathStr;
	}

	// returns the string contained by the tag
	private static String getTagText(GenericXMLParser.XML_Tag tag,
			GenericXMLParser parser) throws GenericXMLParser.ParseException {
		// Expects either an immediate close, which gives "", or one text block followed by a
		// close. The tag passed in is only used for its name.
		String tagToFind = tag.name;

		// type 3 is a text block, type 1 a closing tag
		tag = parser.getNextXmlTag();
		if (tag.type != 3) {
			// An empty element returns "" without checking the close tag's name.
			if (tag.type == 1) {
				return "";
			} else {
				throw parser.createParseException("Invalid " + tagToFind
						+ " Tag in header, no text", tag.lineNum);
			}
		}
		String text = tag.name;

		tag = parser.getNextXmlTag();
		if (tag.type != 1) {
			throw parser.createParseException("Invalid " + tagToFind
					+ " Tag in header, no close", tag.lineNum);
		}

		// This match is case-sensitive, unlike getCloseTag, so a text element must close with the
		// exact spelling it opened with.
		if (!tag.name.equals(tagToFind)) {
			throw parser.createParseException("Invalid " + tagToFind
					+ " Tag in header, improper close", tag.lineNum);
		}
		// Only the text is trimmed; callers that trim again, such as the usertext reader, get the
		// same value.
		return text.trim();
	}

	// returns the open tag
	private static GenericXMLParser.XML_Tag getOpenTag(String tagName,
			GenericXMLParser parser) throws GenericXMLParser.ParseException {
		String tagToFind = tagName;

		GenericXMLParser.XML_Tag tag = parser.getNextXmlTag();
		// The next tag is consumed even when it fails, so a failed check leaves the parser past
		// that tag.
		if (tag.type != 0) {
			throw parser.createParseException("Invalid " + tagToFind
					+ " Tag, no open", tag.lineNum);
		}
		if (!tag.name.equalsIgnoreCase(tagToFind)) {
			// Only usertextlist gets its tag back on a name mismatch. This lets
			// parseProgrammableTextList catch the exception and treat the list as optional without
			// losing the first labelformat tag.
			if (tagToFind.equalsIgnoreCase("usertextlist")) {
				parser.ungetXmlTag(tag);
			}
			throw parser.createParseException("Invalid " + tagToFind
					+ " Tag, improper Open", tag.lineNum);
		}
		return tag;
	}

	// reads and checks the closing tag
	private static void getCloseTag(String tagToFind, GenericXMLParser parser)
			throws GenericXMLParser.ParseException {
		// Consumes one tag, which must be a close tag whose name matches without regard to case.
		GenericXMLParser.XML_Tag tag = parser.getNextXmlTag();
		if (tag.type != 1) {
			throw parser.createParseException("Invalid " + tagToFind
					+ " Tag, no close", tag.lineNum);
		}

		if (!tag.name.equalsIgnoreCase(tagToFind)) {
			throw parser.createParseException("Invalid " + tagToFind
					+ " Tag, improper close", tag.lineNum);
		}
	}

	/**
	 * Maps a width in pixels to a width index: 640 gives 0, 576 gives 1, 512 gives 2, 422 gives 3,
	 * and any other width gives 4. The starting value of 2 is replaced in every branch.
	 */
	public static int getWidthIdx(int pixel) {
		int width_index = 2;
		switch (pixel) {
		case 640:
			width_index = 0;
			break;
		case 576:
			width_index = 1;
			break;
		case 512:
			width_index = 2;
			break;
		case 422:
			width_index = 3;
			break;
		default:
			width_index = 4;
			break; // custom width
		}
		return width_index;
	}
}
