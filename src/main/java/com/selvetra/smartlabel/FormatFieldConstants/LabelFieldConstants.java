/*
 * Builds lists, display strings and preset LabelFieldBSI objects for label fields, driven by a
 * per-format table of field entries. A format number picks one static FieldEntry array in
 * getFieldListForScaleType, and every other lookup walks that array. The list builders filter
 * entries through allowLegend_Field and isValidLegend, and the index-based BSI factories map a
 * list position back to the full array with translateIndex. For that mapping to hold, the index
 * must come from a list built with the same format and legend flag. Barcode setup also reads
 * shared static state: SmartLabelApp.currentFormatType, the language key and the custom formats
 * tree selection.
 */
package com.selvetra.smartlabel.FormatFieldConstants;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFieldTreeNode;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelConstants;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.editor.SmartProperties;

import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.Vector;

public class LabelFieldConstants
{
    public static final int FT_NONE = 0;

    public static final int FT_VARIABLE_FIELD = 1;

    public static final int FT_LEGEND = 2;

    public static final int FT_PROG_TEXT = 3;

    public static final int FT_NUTRI_FAX = 4;

    public static final int FT_GRAPHICS = 5;

    public static final int FT_GRAPHICS_IMAGE = 6;

    public static final int FT_BS_BARCODE = 7;

    // BasicScale TextField
    public static final int FT_BS_TEXT_FIELD = 8;

    public static final int MAX_CHARS_PER_LINE = 97;

    public static final int FN_BARCODE = 17;

    public static final int FN_XTV = 21;

    public static final int FN_XTF = 20;

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL_DOWN = 1;

    public static final int HORIZONTAL_INVERSE = 2;

    public static final int VERTICAL_UP = 3;

    public static final int LEFT_TEXT = 0;

    public static final int CENTER_TEXT = 1;

    public static final int RIGHT_TEXT = 2;

    public static final int BAR_CODE_SZ = 300;

    /**
     * Accepts the types from FT_VARIABLE_FIELD through FT_BS_TEXT_FIELD inclusive, so 1 to 8 pass
     * and FT_NONE (0) or any negative value fails.
     */
    public static boolean isValidFieldType(int ft)
    {

        if (ft >= FT_VARIABLE_FIELD && ft <= FT_BS_TEXT_FIELD)
        {
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------- //
    // Legend Handling Functions //
    // ------------------------------------------------------------- //

    // Lists of Supported Fields
    // ///////////////////////////

    /**
     * @param scaleType
     * @return - a vector of Strings containing the legend values [ "UNIT PRICE",
     *         "TOTAL PRICE" ...]
     */
    public static Vector getListOfFields(int scaleType)
    {
        // Same filtered walk as getListOfLegends, but with the legend filter off, so only the
        // process-step rule can drop entries.
        return getListOf_Legend_Field_Entities(scaleType, false);
    }

    public static Vector getListOfLegends(int scaleType)
    {
        return getListOf_Legend_Field_Entities(scaleType, true);
    }

    /**
     * Returns display strings in table order, skipping entries that allowLegend_Field rejects.
     * Each string is looked up as "lf." plus the entry's legendText. If that key is missing, the
     * raw legendText is added instead, so the list never loses an entry because a translation is
     * absent.
     */
    private static Vector getListOf_Legend_Field_Entities(int format,
            boolean isLegend)
    {
        Vector list = new Vector();
        LabelField_Generic.FieldEntry[] listOfFields = getFieldListForScaleType(format);

        for (int idx = 0; idx < listOfFields.length; ++idx)
        {
            if (allowLegend_Field(format, idx, isLegend))
            {
                try
                {
                    list.add(LangResource
                            .getString("lf." + listOfFields[idx].legendText));
                } catch (MissingResourceException e)
                {
                    list.add(listOfFields[idx].legendText);
                }
            }
        }
        return list;
    }

    //
    // Legend BSIs
    // ///////////////////////////////
    public static LabelFieldBSI getLegendBSIFromFN(int fn, int curFormat)
    {

        // Looks the field up by number, not by position. A number missing from the format's table
        // gives a null entry to getLegendBSIFromFieldEntry.
        LabelField_Generic.FieldEntry[] listOfFields = getFieldListForScaleType(curFormat);
        LabelField_Generic.FieldEntry fe = getFieldEntryFromFN(listOfFields, fn);
        return getLegendBSIFromFieldEntry(fe, curFormat);
    }

    /**
     * The index is a position in the filtered list from getListOfLegends. translateIndex maps it
     * back into the full table before the entry is read.
     */
    public static LabelFieldBSI getLegendBSIFromIndex(int index, int curFormat)
    {

        LabelField_Generic.FieldEntry[] listOfFields = getFieldListForScaleType(curFormat);
        int xlateIndex = translateIndex(index, curFormat, true);
        LabelField_Generic.FieldEntry thisField = listOfFields[xlateIndex];
        return getLegendBSIFromFieldEntry(thisField, curFormat);
    }

    // Legend String Functions
    // ///////////////////////////////
    public static String getLegendDisplayString(int field_num, int format)
    {
        // Returns the untranslated legendText from the table. The placeholder string is returned
        // when the field number is not in the format's table.
        String dispString = "Unknown Format File Type";

        int fn = field_num;
        LabelField_Generic.FieldEntry[] listOfFields = getFieldListForScaleType(format);
        LabelField_Generic.FieldEntry fe = getFieldEntryFromFN(listOfFields, fn);
        if (fe != null)
            dispString = fe.legendText;
        return dispString;
    }

    public static String getComponentname(int format, int comp_num,
            int comp_type)
    {
        String dispString = "Unknown";
        LabelField_Generic.FieldEntry[] listOfFields;
        LabelField_Generic.FieldEntry fe;
        int fieldNumber = comp_num;
        int ftype = comp_type;
        // Types 1 and 2 both resolve through the field table and are translated with the "lf."
        // prefix. Type 3 builds an "nf." key ending in "_Panel". Type 4 indexes the graphic entity
        // list by field number. Any other type returns an empty string.
        switch (ftype)
        {

            case 1:
            case 2:
                listOfFields = getFieldListForScaleType(format);
                fe = getFieldEntryFromFN(listOfFields, fieldNumber);
                // When the number is not in the table, dispString stays "Unknown" rather than
                // being translated.
                if (fe != null)
                    dispString = LangResource.getString("lf." + fe.legendText);
                break;
            case 3:

                dispString = LangResource.getString("nf."
                        + LabelFieldNutriFax.getNutriFactsEntityName(
                                fieldNumber, format)
                        + "_Panel");
                break;
            case 4:
                Vector v = LabelFieldGraphic.getListOfGraphicEntities();
                // The empty-string concatenation turns the vector element into its string form.
                dispString = "" + v.elementAt(fieldNumber);
                break;
            case 5:
                dispString = LabelFieldGraphicImage
                        .getDisplayString(fieldNumber);
                break;
            default:
                return "";
        }
        return dispString;
    }

    private static LabelFieldBSI getLegendBSIFromFieldEntry(
            LabelField_Generic.FieldEntry thisField, int curFormat)
    {
        // Starts from a default BSI and stamps it as a legend carrying the entry's field number.
        // Everything after that is layout that depends on the format number.
        LabelFieldBSI legend = new LabelFieldBSI();
        LabelFieldBSI.FieldIdentifier fI = legend.getFieldIdentifier();

        fI.field_type = FT_LEGEND;
        fI.field_num = thisField.fieldNum;
        legend.setFieldIdentifier(fI);

        // isEmbedded is tested first, so an embedded format gets size 12 even if it also matches a
        // later number. Format 5 gets 19, formats 10, 11 and 6 get 7, and any other format falls
        // back to 19.
        if (LabelFormatConstants.isEmbedded(curFormat))
        {
            legend.setFont_size(12);
        }
        else if (curFormat == 5)
        {

            legend.setFont_size(19);
        } else if (curFormat == 10
                || curFormat == 11
                || curFormat == 6)
        {
            legend.setFont_size(7);
        }

        else
        {
            legend.setFont_size(19);
        }

        legend.setRotation(0);
        legend.setTop(0);
        legend.setLeft(0);
        legend.setHeight(1);
        // Justification value 2 pairs with RIGHT_TEXT in this class's own constants.
        legend.setH_just(2);// justify to the right
        legend.setV_just(2);
        legend.setKerning(2);
        legend.setLeading(4);

        if (curFormat == 10
                || curFormat == 11
                || curFormat == 6)
        {
            legend.setFontname(LabelFieldFonts
                    .getDefaultFont(curFormat));
        }

        // width is defined as the length in characters
        legend.setWidth(getLegendDisplayString(fI.field_num, curFormat)
                .length());

        int length = 0;
        try
        {
            length = LangResource.getString(
                    "lf."
                            + getLegendDisplayString(fI.field_num,
                                    curFormat)).length();
            legend.setWidth(length);
        } catch (MissingResourceException me)
        {
            Logger.getInstance().log(30, 40,
                    me.getMessage());
        }

        // Applied last, so for Chinese it replaces the default font chosen above for formats 10,
        // 11 and 6.
        if (SmartLabelConstants.current_Lang_Key.equals("chi"))
        {
            legend.setFontname("Courier");
        }

        return legend;
    }

    // VARIABLE FIELD BSIS////
    // //////////////////////

    /**
     * @param index - a given index in the list of fields
     * @param curFormat - format for which to use the const data elements, font,
     *            width, height, etc. for the bsi that is returned
     * @return LabelFieldBSI - containing the info parsed from the constants
     */
    public static LabelFieldBSI getVariableFieldBSIFromIndex(int index,
            int curFormat)
    {
        // The index is a position in the list from getListOfFields. Passing false to
        // translateIndex keeps the legend exceptions counted, so positions line up with that list.
        LabelField_Generic.FieldEntry[] listOfFields = getFieldListForScaleType(curFormat);
        int xlateIndex = translateIndex(index, curFormat, false);
        LabelField_Generic.FieldEntry thisField = listOfFields[xlateIndex];

        int field_num = thisField.fieldNum;

        return getVariableFieldBSIFromFN(field_num, curFormat);
    }

    public static LabelFieldBSI getVariableFieldBSIFromFN(int field_num,
            int curFormat)
    {
        LabelField_Generic.FieldEntry[] listOfFields = getFieldListForScaleType(curFormat);
        LabelField_Generic.FieldEntry fe = getFieldEntryFromFN(listOfFields,
                field_num);

        // fall back to the first entry if it could not be found in the list...
        if (fe == null)
        {
            fe = listOfFields[0];
        }

        LabelFieldBSI lbsi = new LabelFieldBSI(field_num, fe.font, fe.width,
                fe.height, fe.h_just, fe.v_just);

        // Barcode fields copy type and format from an existing barcode on the selected format,
        // which only happens for formats 10, 11 and 6 (see getExistingBCdata).
        if (field_num == FN_BARCODE)
        {
            getExistingBCdata(lbsi);
        }

        // bold for selected fields of this format
        if (curFormat == 5)
        {
            if ((field_num == 0) || (field_num == 1) || (field_num == 2)
                    || (field_num == 3) || (field_num == 4) || (field_num == 5)
                    || (field_num == 6) || (field_num == 7) || (field_num == 9)
                    || (field_num == 18))
            {
                lbsi.setFont_style(1);
            }
        }

        if (curFormat == 10
                || curFormat == 11
                || curFormat == 6)
        {
            lbsi.setFontname(LabelFieldFonts
                    .getDefaultFont(curFormat));
        }

        return lbsi;
    }

    /**
     * @param field_num - the field number that we want the variable string for
     * @param curFormat - the format for which to use the fieldlist in getting
     *            the variable string
     * @return - The Variable string for the field_num under the given format
     */
    public static String getVariableFieldDisplayString(int field_num,
            int curFormat, int width, int height)
    {
        String retStr = "InvalidField";
        LabelField_Generic.FieldEntry[] listOfFields = getFieldListForScaleType(curFormat);
        LabelField_Generic.FieldEntry fe = getFieldEntryFromFN(listOfFields,
                field_num);
        // Starts from the table's VariableString, or "InvalidField" when the number is absent. The
        // checks below can still replace it even when the number was not found.
        if (fe != null)
            retStr = fe.VariableString;

        // embedded formats
        if (LabelFormatConstants.isEmbedded(curFormat))
        {
            if (field_num == 18)
            {
                retStr = "DESCRIPTION " + width + " CHARS, " + height
                        + " LINES";
            } else if (field_num == 19)
            {
                retStr = "GRADE " + width + " CHARS, " + height + " LINES";
            } else if (field_num == 20)
            {
                retStr = "EXTRATEXT(F) " + width + " CHARS, " + height
                        + " LINES";
            } else if (field_num == 22)
            {
                retStr = "ADDRESS " + width + " CHARS, " + height + " LINES";
            } else if (field_num == 28)
            {
                retStr = "OP.NUM " + width + " CHARS, " + height + " LINES";
            } else if (field_num == 29)
            {
                retStr = "OP.NAME " + width + " CHARS, " + height + " LINES";
            }
        }

        // The same COOLTEXT label is tied to field 35 in formats 4 and 7 and to field 39 in format
        // 8, because each format's table numbers that field differently.
        if (curFormat == 4
                && field_num == 35)
        {
            retStr = "COOLTEXT(F) " + width + " CHARS, " + height + " LINES";
        }

        if (curFormat == 7
                && field_num == 35)
        {
            retStr = "COOLTEXT(F) " + width + " CHARS, " + height + " LINES";
        }

        if (curFormat == 8
                && field_num == 39)
        {
            retStr = "COOLTEXT(F) " + width + " CHARS, " + height + " LINES";
        }

        return retStr;
    }

    /**
     * @param field_type - the field type of the component
     * @param field_num - the field number of the component
     * @param curFormat - the format whose field numbers are used; some
     *            variable fields get a different background colour
     * @return boolean - returning false or true
     */
    public static boolean useAlternateBackgroundColor(int field_type,
            int field_num, int curFormat)
    {
        // True only for variable fields (type 1) whose number is in the format's multi-line text
        // set. Formats 3, 4/7/8, 5 and 10/11/6 each add their own extra number to the shared set
        // of 18, 19, 20, 22, 28 and 29. Any other format always returns false.
        boolean setDefaultBackGroundColor = false;

        if (curFormat == 3)
        {
            if (field_type == 1)
            {
                if (field_num == 18
                        || field_num == 19
                        || field_num == 20
                        || field_num == 22
                        || field_num == 28
                        || field_num == 29) setDefaultBackGroundColor = true;
            }
        } else if (curFormat == 4
                || curFormat == 7
                || curFormat == 8)
        {
            if (field_type == 1)
            {
                if (field_num == 18
                        || field_num == 19
                        || field_num == 20
                        || field_num == 22
                        || field_num == 28
                        || field_num == 29
                        || field_num == 35)
                {
                    setDefaultBackGroundColor = true;
                }
            }
        } else if (curFormat == 5)
        {
            if (field_type == 1)
            {
                if (field_num == 18
                        || field_num == 19
                        || field_num == 20
                        || field_num == 22
                        || field_num == 28
                        || field_num == 29
                        || field_num == 46)
                {
                    setDefaultBackGroundColor = true;
                }
            }
        }
        else if (curFormat == 10 || curFormat == 11 || curFormat == 6)
        {
            if (field_type == 1)
            {
                if (field_num == 18
                        || field_num == 19
                        || field_num == 20
                        || field_num == 22
                        || field_num == 28
                        || field_num == 29
                        || field_num == 39)
                {
                    setDefaultBackGroundColor = true;
                }
            }
        }

        return setDefaultBackGroundColor;
    }

    public static String getTextComponentUIString(LabelFieldBSI f_info,
            int curFormat)
    {
        LabelFieldBSI.FieldIdentifier fI = f_info.getFieldIdentifier();

        int field_type = fI.field_type;
        int field_num = fI.field_num;
        // Only variable, legend, programmable text and nutrition facts types produce a string.
        // Graphics, barcode and BasicScale text fields fall through to null, so callers must
        // handle null.
        if (field_type == FT_VARIABLE_FIELD)
        {
            // Width and height are truncated to int, so the embedded "N CHARS, M LINES" text shows
            // whole numbers.
            return getVariableFieldDisplayString(field_num, curFormat,
                    (int) (f_info.getWidth()), (int) (f_info.getHeight()));
        } else if (field_type == FT_LEGEND)
        {
            return getLegendDisplayString(field_num, curFormat);
        } else if (field_type == FT_PROG_TEXT)
        {
            return LabelFieldPgmText
                    .getProgrammableTextStringFromSelectedFormat(field_num);
        } else if (field_type == FT_NUTRI_FAX)
        {
            return LangResource.getString("nf."
                    + LabelFieldNutriFax.getNutriFactsDisplayString(field_num,
                            curFormat));
        }
        return null;
    }

    public static String getEntityName(int fieldType, int fieldNum,
            ArrayList progTextList, int format_type)
    {
        String str = "";
        // The switch treats types 1 and 2 the same and gives both the untranslated legend text.
        // Unmatched types leave the empty string.
        switch (fieldType)
        {
            case 2:
            case 1:
                str = LabelFieldConstants.getLegendDisplayString(fieldNum,
                        format_type);
                break;
            case 4:
                str = LabelFieldNutriFax
                        .getNutriFactsEntityName(fieldNum, format_type);
                break;
            case 5:
                str = LabelFieldGraphic.getGraphicEntityName(fieldNum);
                break;
            case 3:
                try
                {
                    Object[] array = progTextList.toArray();
                    // The programmable text index must be below both the count for
                    // SmartLabelApp.currentFormatType (not format_type) and the list's size.
                    // Otherwise the result is null.
                    if (fieldNum < LabelFieldPgmText
                            .getPGMtxtCount(SmartLabelApp.currentFormatType)
                            && fieldNum < array.length)
                    {
                        str = array[fieldNum].toString();
                    } else
                    {
                        str = null;
                    }
                } catch (Exception exp)
                {
                    str = null;
                }
                break;
            case 6:
                str = LabelFieldGraphicImage.getGraphicImageEntityName(
                        fieldNum, format_type);
                break;
            default:
                break;
        }
        return (str);
    }

    // ------------------------------------------------------------- //
    // Helper Functions //
    // ------------------------------------------------------------- //

    // ---- Private Methods ----------------- //
    //

    // translate the index to account for the fact that this scaleType has had
    // the list of fields pared down to either a list of legend values or a
    // list of field values; returns the index in the full field list
    private static int translateIndex(int rawIdx, int scaleType, boolean isLegend)
    {
        // curIdx counts only allowed entries. The loop stops at the first full-table position
        // where that count equals rawIdx. For example, if entry 1 is filtered out, raw index 1
        // maps to full index 2.
        int curIdx = -1;
        int xlatedIdx = 0;
        LabelField_Generic.FieldEntry[] listOfFields = getFieldListForScaleType(scaleType);
        for (xlatedIdx = 0; xlatedIdx <= listOfFields.length; xlatedIdx++)
        {
            if (allowLegend_Field(scaleType, xlatedIdx, isLegend))
            {
                curIdx++;
                if (curIdx == rawIdx)
                {
                    break;
                }
            }
        }
        return xlatedIdx;
    }

    private static boolean allowLegend_Field(int scaleType, int fieldIdx,
            boolean isLegend)
    {
        LabelField_Generic.FieldEntry[] listOfFields = getFieldListForScaleType(scaleType);
        // Reads the field number at a full-table position, so fieldIdx must be a valid index into
        // the format's table.
        int fieldID = listOfFields[fieldIdx].fieldNum;

        // if this was a legend request, then make sure that the fieldNum is not
        // a legend exception
        if (isLegend)
        {
            if (!isValidLegend(scaleType, fieldID))
            {
                return false;
            }
        }

        // If Process Step Entity have to be show...Only then Process Step Entity
        // will be displayed on screen.
        if (scaleType == 5)
        {
            // The property is read on every call, and it defaults to "n" when unset.
            String enableProcessStep = SmartProperties.getProperty(
                    "PROCESS_STEP_ENABLE", "n");

            // In format 5, field numbers 51 to 63 are listed only when the property is Y or y, for
            // both legend and field lists.
            if (fieldID >= 51 && fieldID <= 63)
            {
                if (enableProcessStep.equalsIgnoreCase("Y"))
                {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * These are field numbers that exist in the table but have no legend in that format. For
     * formats 6, 10, 11 and 5 they are removed from the legend lists and from legend index
     * translation.
     */
    private static boolean isValidLegend(int scaleType, int fn)
    {
        // these formats have fields without a legend
        if (scaleType == 6)
        {
            if (fn == 19 || fn == 18 || fn == 22 || fn == 27 || fn == 25
                    || fn == 26 || fn == 17 || fn == 1001 || fn == 21
                    || fn == 20 || fn == 1002 || fn == 1003 || fn == 1004
                    || fn == 48 || fn == 49 || fn == 50 || fn == 211
                    || fn == 212 || fn == 213)
            {
                return false;
            }
        } else if (scaleType == 10 || scaleType == 11)
        {
            if (fn == 19 || fn == 18 || fn == 22 || fn == 27 || fn == 25
                    || fn == 26 || fn == 17 || fn == 1001 || fn == 21
                    || fn == 20 || fn == 1002 || fn == 1003)
            {
                return false;
            }
        } else if (scaleType == 5)
        {
            if (fn == 211)
            {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------ //
    // Helper Functions //
    // ------------------------------------------------------------ //

    private static LabelField_Generic.FieldEntry getFieldEntryFromFN(LabelField_Generic.FieldEntry[] fieldList,
            int field_num)
    {
        // Linear scan that returns the first entry with a matching number, so with duplicates the
        // earlier entry wins. Returns null when nothing matches.
        LabelField_Generic.FieldEntry fe = null;
        for (int i = 0; i < fieldList.length; ++i)
        {
            if (fieldList[i].fieldNum == field_num)
            {
                fe = fieldList[i];
                break;
            }
        }
        return fe;
    }

    private static LabelField_Generic.FieldEntry[] getFieldListForScaleType(int scaleType)
    {
        LabelField_Generic.FieldEntry[] listOfFields;
        // Formats 10 and 11 share one table. Any format not listed, including 0 or negatives,
        // falls back to the same table as format 5.
        switch (scaleType)
        {
            case 7:
                listOfFields = LabelField_ST_FL4.fieldEntries;
                break;
            case 8:
                listOfFields = LabelField_ST_FL5.fieldEntries;
                break;
            case 4:
                listOfFields = LabelField_ST_FL3.fieldEntries;
                break;
            case 3:
                listOfFields = LabelField_ST_FL2.fieldEntries;
                break;
            case 5:
                listOfFields = LabelField_UC.fieldEntries;
                break;
            case 10:
            case 11:
                listOfFields = LabelField_ImpactBase.fieldEntries;
                break;
            case 6:
                listOfFields = LabelField_Impact.fieldEntries;
                break;
            default:
                listOfFields = LabelField_UC.fieldEntries;
                break;
        }
        // Returns the static table itself, not a copy, so changing an element changes it for every
        // caller.
        return listOfFields;
    }

    /**
     * To create a Basic Scale text field object with the basic layout
     * and set current Basic Scale object as the value of it
     * 
     * @param component -
     *            current Basic Scale object
     * @return - LabelfieldBSI
     */

    public static LabelFieldBSI getBasicLegendVariableBSI(
            BasicScaleConfigComponentDAO.Model.Tab.Component component)
    {

        // Builds a new component holding only the trimmed text and the presented names, so the BSI
        // does not share those objects with the input component.
        BasicScaleConfigComponentDAO.Model.Tab.Component com1 = new BasicScaleConfigComponentDAO.Model.Tab.Component();
        BasicScaleConfigComponentDAO.Model.Tab.Component.TextField textField = new BasicScaleConfigComponentDAO.Model.Tab.Component.TextField();
        textField.setText(component.getTextField().getText().trim());
        com1.setTextField(textField);

        // Copy presentedName value from input component to new object
        // com1
        for (int i = 0; i < component.getPresentedName().size(); i++)
        {

            String lang = ((BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName) component
                    .getPresentedName().get(i)).getLanguage();
            String value = ((BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName) component
                    .getPresentedName().get(i)).getValue();

            BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName name = new BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName();
            name.setLanguage(lang);
            name.setValue(value);
            com1.getPresentedName().add(name);
        }

        LabelFieldBSI field = null;
        // Chinese uses the STSong font and every other language uses Arial. The remaining
        // constructor arguments are the same in both branches.
        if (SmartLabelConstants.current_Lang_Key.equals("chi"))
        {
            field = new LabelFieldBSI(FT_BS_TEXT_FIELD, 0, 1, 60, "STSong",
                    com1, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        } else
        {
            field = new LabelFieldBSI(FT_BS_TEXT_FIELD, 0, 1, 60, "Arial", com1,
                    "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }

        // These assignments run after construction, so they override whatever the constructor set
        // for type, width, font size and style.
        field.field_type = (long) FT_BS_TEXT_FIELD;
        field.width = 10;
        field.font_size = 12;
        field.setFont_style(0);
        return field;
    }

    /**
     * Works only when SmartLabelApp.currentFormatType is 10, 11 or 6, whatever format the BSI was
     * built for. Type, format and text-print flag are reset first, so they stay cleared when no
     * barcode is found.
     */
    public static void getExistingBCdata(LabelFieldBSI bsi)
    {
        if (SmartLabelApp.currentFormatType == 10
                || SmartLabelApp.currentFormatType == 11
                || SmartLabelApp.currentFormatType == 6)
        {
            bsi.setBarcode_type(0);
            bsi.setBarcode_format("");
            bsi.setBarcode_text_Print(0);
            // Copy existing Barcode fields Data
            // by accessing tree
            Object lpc = SmartLabelTree.getCustomFormatsTree()
                    .getLastSelectedPathComponent();
            // Copying needs the tree selection to be a field node. Its parent is cast to a format
            // node, and that node's field list is searched.
            if (lpc instanceof LabelFieldTreeNode)
            {
                LabelFieldTreeNode fNode = (LabelFieldTreeNode) lpc;
                LabelFormatTreeNode tNode = (LabelFormatTreeNode) fNode
                        .getParent();
                LabelFormatBSI formatBSI = tNode.getLformatBSI();
                for (int i = 0; i < formatBSI.getLabelFieldList().size(); i++)
                {
                    LabelFieldBSI fieldBSI = ((LabelFieldBSI) formatBSI
                            .getLabelFieldList().get(i));
                    // The first field numbered FN_BARCODE supplies type and format. The text-print
                    // flag is not copied and keeps its reset value.
                    if (fieldBSI.field_num == FN_BARCODE)
                    {

                        bsi.setBarcode_type(fieldBSI.getBarcode_type());
                        bsi.setBarcode_format(fieldBSI.getBarcode_format());
                        return;
                    }
                }
            }
        }
    }
}
