package com.selvetra.smartlabel.FormatFieldConstants;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelFrontPanel;
import com.selvetra.smartlabel.SmartLabelRootNode;
import com.selvetra.smartlabel.utils.HandleUIMessge;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

public class LabelFormatConverter
{

	private static final String getMaxFieldWarning(int formatType)
	{
		return ((LabelFormatConstants.getScaleDisplayString(formatType)) + " "
			+LangResource.getString("maximumFields_1")
			+ " " + LabelFormatConstants.maxFieldsOnLabel(formatType) + " " 
			+ LangResource.getString("maximumFields_2") );

	}
	 
	/**********************************************************************************************************************************************
	 * createConvertedFormatNode
	 * Input a new format type which the copy has to be converted to and the node which has to be converted
	 * 
	 * The Logic followed in this method
	 * 	   is as follows:
	 * 		For the node provided to be converted
	 * 		Get a clone of the BSI of the node. This is LabelFormatBSI(lfBSI)
	 * 		Convert the clone to the new format type (through the generic format where needed).
	 * 			If the format node is inside a CustomCategoryNode
	 * 			add the converted format to the parent's CustomCategory Node
	 * 			Else if the format node is directly under the root node
	 * 			create a new CustomCategory node, get the last child of the parent 
	 * 			which is the new CustomCategory node and add the converted format to it.
	 * 		For Impact formats, report duplicate format names.
	 * 		Restore the tree selection listener and call scaleSelectionChanged to refresh panel	
	 * 
	 *******************************************************************************************************************************************/
	public static void createConvertedFormatNode(int newFormatType, LabelFormatTreeNode formatNode)
	{
		// The custom tree selection listener is removed while nodes are added and restored at the
		// end, even after a caught exception. An embedded conversion that returns null and an
		// unknown type exit early, and the listener is restored before each exit.
		SmartLabelFrontPanel theFrontPanel = SmartLabelApp.slFrontPanel;
		
		theFrontPanel.removeCustomTreeSelectionListener();
		
		try
		{
			LabelFormatBSI new_lfBSI = null;
			// A clone is converted, so the node that was selected is left unchanged.
			LabelFormatBSI old_lfBSI = LabelFormatBSI.getCloneOfLabelFormatBSI(formatNode.getLformatBSI(), true);
			
			/* 
			 * Add new Formats and their conversion methods here
			 */
			switch (newFormatType)
			{
				case 3: 
				case 4: 
				case 7:
				case 8:
					new_lfBSI =  convertToEmbedded(old_lfBSI, newFormatType);
					// Null means the field count is over the limit; the warning has already been
					// shown.
					if(new_lfBSI == null)
					{
						theFrontPanel.addCustomTreeSelectionListener();
						return;
					}
					break;
					
				case 5:
					new_lfBSI =  convertToUCWindows_V2(old_lfBSI);
					break;
					
				case 6:
				case 10:
				case 11:
					new_lfBSI =  convertToImpact(old_lfBSI, newFormatType);
					break;
	
				default:
					HandleUIMessge.showMessageFromKey("canNotConvert", 2);
					theFrontPanel.addCustomTreeSelectionListener();
					return;
			}
			
			// Create a new custom format node, a sibling to the selected node
			if(formatNode.getParent() instanceof SmartLabelCategoryNode)
			{
				//create clone copy for tree
				if(newFormatType != 10 && newFormatType != 11 && newFormatType != 6)
				{
					LabelFormatTreeNode.createAndAddFormatNodeToCustomTree(new_lfBSI, (SmartLabelCategoryNode)formatNode.getParent(), true);
				}
				else
				{
					LabelFormatTreeNode.createAndAddFormatNodeToCustomTree(new_lfBSI, (SmartLabelCategoryNode)formatNode.getParent(), false);
					if(LabelFormatTreeNode.duplicate_found)
					{
						HandleUIMessge.showMessageFromKey("impctRedundtNmWarning", LabelFormatTreeNode.duplicate_fomats, 2);
						LabelFormatTreeNode.duplicate_found = false;
						LabelFormatTreeNode.duplicate_fomats = "";
					}
				}
				
			}
			// Create a new custom format node in a new Custom category node at the same level of the selected node
			else if(formatNode.getParent() instanceof SmartLabelRootNode)
			{
				// createNewCustomCategory is expected to add the new category as the last child of
				// the root; the cast depends on that.
				SmartLabelApp.currentTree.createNewCustomCategory();
				SmartLabelCategoryNode parent = (SmartLabelCategoryNode)((DefaultMutableTreeNode)formatNode.getParent()).getLastChild();
				//create clone copy for tree
				if(newFormatType != 10 && newFormatType != 11 && newFormatType != 6)
				{
					LabelFormatTreeNode.createAndAddFormatNodeToCustomTree(new_lfBSI, parent, true);
				}
				else
				{
					LabelFormatTreeNode.createAndAddFormatNodeToCustomTree(new_lfBSI, parent, false);
					if(LabelFormatTreeNode.duplicate_found)
					{
						HandleUIMessge.showMessageFromKey("impctRedundtNmWarning", LabelFormatTreeNode.duplicate_fomats, 2);
						LabelFormatTreeNode.duplicate_found = false;
						LabelFormatTreeNode.duplicate_fomats = "";
					}
				}
			}
		}
		catch(Exception exp)
		{
			// Only Exception is caught; the listener is restored after this block in either case.
			Logger.getInstance().log(5, 30, "Exception:"+exp.getMessage());
		}
		
		theFrontPanel.addCustomTreeSelectionListener();
		SmartLabelApp.scaleSelectionChanged(newFormatType);
	}
	
	
	/**************************************************************************************************************************************************
	 * convertToEmbedded
	 * Convert the copy of oldformat to an embedded format.
	 * toFormat is final label format
	 * 
	 *The Logic followed in converting is as follows:
	 *  	0.	If the format already is of the target type, return it unchanged
	 *  	1. 	If the number of fields in the oldlabelformat is greater than maxFieldsOnLabel size, 
	 *  		show a warning with the maximum number of fields,
	 *  		return null and exit
	 *  	2.	Convert the oldLabelFormat to genericLabel format
	 *  	3.	Convert the generic label Format to Embedded format
	 ************************************************************************************************************************************************/
	private static LabelFormatBSI convertToEmbedded(LabelFormatBSI lformatBSI, int toFormat)
	{
		if(lformatBSI.getFormatType()== toFormat)
			return lformatBSI;
		
		int maxFields = LabelFormatConstants.maxFieldsOnLabel(toFormat);
		if(lformatBSI.getNo_of_fields() > maxFields)
		{
			HandleUIMessge.showMessage(getMaxFieldWarning(toFormat), 2);
			return null;
		}
		
		LabelFormatBSI lfBSI_g = convertToGeneric(lformatBSI);
		
		return genericToEmbedded(lfBSI_g, toFormat);
	}

	/**************************************************************************************************************************************************
	 * convertToUCWindows_V2
	 * 
	 * Convert to Generic with convertToGeneric, then to Windows_V2.
	 * The format name of the label gets a " W2" suffix.
	 *	
	 **************************************************************************************************************************************************/
	private static LabelFormatBSI convertToUCWindows_V2(LabelFormatBSI lformatBSI) 
	{
		if(lformatBSI.getFormatType() == 5)
			return lformatBSI;
		
		LabelFormatBSI lfBSI_g = convertToGeneric(lformatBSI);
		
		return genericToWindowsV2(lfBSI_g);
	}


	/*********************************************************************************************************************************************************************************
	 * convertToImpact
	 *  Converts to one of the 3 Impact versions through the generic format.
	 *  If old and new format type are the same, the format is returned unchanged.
	 *
	 ****************************************************************************************************************************************************************************************/
	private static LabelFormatBSI convertToImpact(LabelFormatBSI lformatBSI, int newformatType)
	{
		if(lformatBSI.getFormatType() == newformatType)
			return lformatBSI;

		LabelFormatBSI lfBSI_g = convertToGeneric(lformatBSI);

		return genericToImpact(lfBSI_g, newformatType);
	}


	/********************************************************************************************************************************************
	 * convertToGeneric
	 * This is the first step in the logic of conversion. In this, 
	 * if it is embedded, call embeddedToGeneric();
	 * if it is UC Windows , call windowsV2ToGeneric()
	 * if it is Impact, call impactToGeneric()
	 * anything else is treated as embedded format 4
	 **********************************************************************************************************************************************/
	private static LabelFormatBSI convertToGeneric(LabelFormatBSI lfBSI)
	{
		LabelFormatBSI lfBSI_g = null;
		
		int formatType =lfBSI.getFormatType();
		
		switch(formatType)
		{
		case 3:
		case 4:
		case 7:
		case 8:
			lfBSI_g = embeddedToGeneric(lfBSI, formatType);
			break;
			
		case 5:
			lfBSI_g = windowsV2ToGeneric(lfBSI);
			break;
			
		case 6:
		case 10:
		case 11:
			lfBSI_g = impactToGeneric(lfBSI);
			break;
			
		default:
			lfBSI_g = embeddedToGeneric(lfBSI, 4);
			break;
		}
			
		return lfBSI_g;
	}

	/*************************************************************************************************************************************
	 * embeddedToGeneric
	 * 
	 * Steps folowed in this method:
	 * 1. Get the list of fields from the embedded format Label BSI
	 * 2. For each of the fields in the list
	 * 		- If the field is a text or component field, map its number to the generic field number
	 * 		- If the field is a graphic image, map it to the generic image (some become component fields)
	 * 		- If the mapped value is valid, adjust the top for rotation and add it to new field list
	 * 			else skip the field
	 ************************************************************************************************************************************/
	private static LabelFormatBSI embeddedToGeneric(LabelFormatBSI lfBSI, int fromFormat)
	{
		ArrayList aList = lfBSI.getLabelFieldList();
		ArrayList aList_new = new ArrayList();
		try
		{
			// The loop runs to getNo_of_fields(), not to the list size; if the count is larger,
			// the IndexOutOfBoundsException ends the loop and the fields collected so far are
			// still used.
			for (int i = 0; i < lfBSI.getNo_of_fields(); i++)
			{
				LabelFieldBSI lfieldBSI = (LabelFieldBSI) aList.get(i);

				LabelFieldBSI.FieldIdentifier fi = lfieldBSI .getFieldIdentifier();
				
				// Fields numbered above 34 are renumbered per embedded format, so embedded field
				// 35 of format 4 becomes generic 46, while in format 8 it becomes generic 66.
				if (fi.field_type == 1 ||
						fi.field_type == 2) 
				{
					//Skip fields with no new set
					int newFieldNum = mapEmbeddedFieldToGeneric(fi.field_num, fromFormat);
					if(newFieldNum < 0)
					{
						continue;
					}
					fi.field_num = newFieldNum;
					lfieldBSI.setFieldIdentifier(fi);
				}
				
				// This is a separate if and not an else, because the image mapping can turn an
				// image into a text field (5 becomes 70, 8 becomes 71); the text branch above has
				// already run by then, so the new number 70 or 71 is kept as it is.
				if (fi.field_type == 6) 
				{
					//tranform image type to the generic set of images
					fi = mapEmbeddedGraphicImageToGeneric(fi, fromFormat);
					
					//Skip fields with no new set
					if(fi.field_num < 0)
					{
						continue;
					}
					
					lfieldBSI.setFieldIdentifier(fi);
				}
				
				//eld top has different meaning for rotations. change for generic
				convertEmbeddedTopToGeneric(lfieldBSI, fromFormat);
				
				//add the filed to the new list
				aList_new.add(lfieldBSI);
			}
		} 
		catch (IndexOutOfBoundsException iob)
		{
			Logger.getInstance().log(20, 40, "EmbeddedToGeneric:IndexOutOfBoundsException:"+iob.getMessage());
		}
		
		//set the genric type
		lfBSI.setFormatType(100);
		
		//set the program text
		lfBSI.setPgmTextList(lfBSI.getPgmTextList());
		
		//update the fieldlist
		lfBSI.setLabelFieldList(aList_new);
		
		//update format name
		lfBSI.setFormatname(lfBSI.getFormatname());
		
		return lfBSI;
	}

	/**********************************************************************************************************************************
	 * genericToEmbedded
	 * 
	 * In this method, we convert the given generic format BSI to embedded BSI.
	 * Steps followed in this method:
	 * 1. Get each of the field from the list of fields present in the Generic format BSI, set its 
	 * 		width to 0 and adjust the top for rotation.
	 * 2. If the field type is a text or component field, map the field number to the embedded field number.
	 * 3 else if the field type is a graphics field, call mapGenericGraphicsImageToEmbedded() and reset the rotation.
	 * 4. Text fields get the default font of the format, lines get line style 1.
	 * 5. Skip fields that can not be mapped, nutrition facts and lines the format does not have.
	 * 6. Set the format type to the given embedded format type and shorten the format name.
	 * 7. Set the updated fields list to the BSI.
	 *********************************************************************************************************************************/
	private static LabelFormatBSI genericToEmbedded(LabelFormatBSI lfBSI, int toFormat)
	{
		ArrayList aList = lfBSI.getLabelFieldList();
		ArrayList aList_new = new ArrayList();
		
		try
		{
			for (int i = 0; i < lfBSI.getNo_of_fields(); i++)
			{
				
				LabelFieldBSI lfieldBSI = (LabelFieldBSI) aList.get(i);
				// The width is set to 0 before the top is converted, so the width passed to
				// getWidthIn10MM is computed after the reset.
				lfieldBSI.setWidth_mm(0);
	
				LabelFieldBSI.FieldIdentifier fi = lfieldBSI.getFieldIdentifier();
				
				//convert any rotations
				convertGenericTopToEmbedded(lfieldBSI, toFormat);
				
				boolean isTextField = false;
				
				// Values for Textfield and Construed field types are same
				if (fi.field_type == 1 ||
						fi.field_type == 2 )
				{
					isTextField = true;
					
					// values for the constants are same
					fi = mapGenericFieldToEmbedded(fi, toFormat);

					lfieldBSI.setFieldIdentifier(fi);
					
					// The identifier is stored before the -1 check, so a skipped field keeps -1 on
					// the shared field object.
					if(fi.field_num < 0)
					{
						//skip uknown fields
						continue;
					}
				} 
				
				else if (fi.field_type == 6)
				{
					// Images are checked against the target format; formats 3 and 4 keep only
					// images 0 to 3.
					fi.field_num = mapGenericGraphicsImageToEmbedded(fi.field_num, toFormat);
					lfieldBSI.setFieldIdentifier(fi);
					// The rotation is reset only after the top has been converted with the old
					// rotation.
					lfieldBSI.setRotation(0);
					if(fi.field_num < 0)
					{
						//skip uknown fields
						continue;
					}
				}
				else if(fi.field_type == 3)
				{
					isTextField = true;
				}
				else if(fi.field_type == 4)
				{
					 //skip extra nutrition components if new format does not have
					if(fi.field_num >= LabelFieldNutriFax.getListOfNutriFactsEntities(3).size())
					{
						//skip uknown fields
						continue;
					}
				}
				
				if(isTextField)
				{
					//Set generic font to default font
					lfieldBSI.setFontname(LabelFieldFonts.getDefaultFont(toFormat));
				}
				
				// This is tested on the field type as it is after mapping, separately from the
				// chain above.
				if(fi.field_type == 5)
				{
					//lines above 4 are skipped for embedded
					if(fi.field_num > 4)
						continue;

					lfieldBSI.setLine_style(1);
				}
				
				//if the field added to BSI will not cause more than max fields, then add it  
				int maxFields = LabelFormatConstants.maxFieldsOnLabel(toFormat);
				if(aList_new.size() < maxFields )
				{
					aList_new.add(lfieldBSI);
				}
				else
				{
					Logger.getInstance().log(20, 40, "GenericToEmbedded Tried to add more fields than supported");
				}
			} //for
		}
		catch (IndexOutOfBoundsException iob)
		{
			Logger.getInstance().log(20, 40, "genericToEmbedded:IndexOutOfBoundsException:"+iob.getMessage());
		}

		//Set the Format Type
		lfBSI.setFormatType(toFormat);
		
		// The name is cut to 21 characters before the version string is appended, so its final
		// length depends on that string.
		String text = lfBSI.getFormatname().trim();

		// trim() would already have thrown on a null name, so the null test here has no effect.
		if(text != null && text.length() > 21)
		{	
			text = text.substring(0, 21);
			lfBSI.setFormatname(text);
		}
		
		lfBSI.setFormatname(lfBSI.getFormatname() + " " + LabelFormatConstants.getVersionString(toFormat));
		
		//set the program text
		lfBSI.setPgmTextList(lfBSI.getPgmTextList());
		
		//set the labelfield list
		lfBSI.setLabelFieldList(aList_new);
		
		return lfBSI;
	}

	/***************************************************************************************************************************
	 * mapEmbeddedFieldToGeneric
	 * Maps an embedded field number of the given embedded format to the generic field number.
	 * Field numbers up to 34 are the same; unknown fields return -1.
	 **************************************************************************************************************************/
	private static int mapEmbeddedFieldToGeneric(int fieldNum, int fromFormat)
	{
		// Field numbers 0 to 34 and negative numbers pass through unchanged in every format.
		if(fieldNum <= 34)
		{
			return fieldNum;
		}
		
		// A format type not listed here returns -1, so all of its fields above 34 are dropped.
		switch(fromFormat)
		{
		case 3:
			switch(fieldNum)
			{
				case 35:
					return 35;
				case 36:
					return 36;
				case 37:
					return 37;
				case 38:
					return 38;
				case 39:
					return 39;
				case 40:
					return 40;
				// Format 3 uses the generic numbers 35 to 40 as they are.
				default:
					return -1; //skip unknown fields
			}
		
		case 4:
		case 7:
			switch(fieldNum)
			{
				case 35:
					return 46;
				case 36:
					return 64;
				case 37:
					return 65;
				case 38:
					return 35;
				case 39:
					return 36;
				case 40:
					return 37;
				case 41:
					return 38;
				case 42:
					return 39;
				case 43:
					return 40;
				default:
					return -1; //skip unknown fields
			}
		case 8:
			switch(fieldNum)
			{
				case 35:
					return 66;
				case 36:
					return 67;
				case 37:
					return 68;
				case 38:
					return 69;
				case 39:
					return 46;
				case 40:
					return 64;
				case 41:
					return 65;
				case 42:
					return 35;
				case 43:
					return 36;
				case 44:
					return 37;
				case 45:
					return 38;
				case 46:
					return 39;
				case 47:
					return 40;
				default:
					return -1; //skip unknown fields
			}
		}
		
		return -1;
	}
	
	/***************************************************************************************************************************
	 * mapGenericFieldToEmbedded
	 * Maps the generic field number of fi to the field number of the given embedded format.
	 * Some generic fields become graphic images. Unknown fields get field number -1.
	 **************************************************************************************************************************/
	private static LabelFieldBSI.FieldIdentifier mapGenericFieldToEmbedded(LabelFieldBSI.FieldIdentifier fi, int fromFormat)
	{
		int fieldNum = fi.field_num;
		// Generic numbers up to 34 return the same identifier unchanged.
		if(fieldNum <= 34)
		{
			return fi;
		}
		
		// The field number is preset to -1, so any generic number that has no case in the target
		// format is marked to be skipped.
		fi.field_num = -1;
		
		switch(fromFormat)
		{
		case 3:
			switch(fieldNum)
			{
				case 35:
					fi.field_num = 35;
					break;
				case 36:
					fi.field_num = 36;
					break;
				case 37:
					fi.field_num = 37;
					break;
				case 38:
					fi.field_num = 38;
					break;
				case 39:
					fi.field_num = 39;
					break;
				case 40:
					fi.field_num = 40;
					break;

			}
			break;
		
			
		// Formats 4 and 7 share the same text mapping; only format 7 also turns 70 and 71 into
		// images.
		case 4:	
			switch(fieldNum)
			{
				case 35:
					fi.field_num = 38;
					break;
				case 36:
					fi.field_num = 39;
					break;
				case 37:
					fi.field_num = 40;
					break;
				case 38:
					fi.field_num = 41;
					break;
				case 39:
					fi.field_num = 42;
					break;
				case 40:
					fi.field_num = 43;
					break;
				case 46:
					fi.field_num = 35;
					break;
				case 64:
					fi.field_num = 36;
					break;
				case 65:
					fi.field_num = 37;
					break;
			}
			break;
			
		case 7:	
			switch(fieldNum)
			{
				case 35:
					fi.field_num = 38;
					break;
				case 36:
					fi.field_num = 39;
					break;
				case 37:
					fi.field_num = 40;
					break;
				case 38:
					fi.field_num = 41;
					break;
				case 39:
					fi.field_num = 42;
					break;
				case 40:
					fi.field_num = 43;
					break;
				case 46:
					fi.field_num = 35;
					break;
				case 64:
					fi.field_num = 36;
					break;
				case 65:
					fi.field_num = 37;
					break;
				//these become graphic images
				case 70:
					fi.field_num = 5;
					fi.field_type = 6;
					break;
				case 71:
					fi.field_num = 8;
					fi.field_type = 6;
					break;
			}
			break;
			
		case 8:	
			switch(fieldNum)
			{
				case 35:
					fi.field_num = 42;
					break;
				case 36:
					fi.field_num = 43;
					break;
				case 37:
					fi.field_num = 44;
					break;
				case 38:
					fi.field_num = 45;
					break;
				case 39:
					fi.field_num = 46;
					break;
				case 40:
					fi.field_num = 47;
					break;
				case 46:
					fi.field_num = 39;
					break;
				case 64:
					fi.field_num = 40;
					break;
				case 65:
					fi.field_num = 41;
					break;
				case 66:
					fi.field_num = 35;
					break;
				case 67:
					fi.field_num = 36;
					break;
				case 68:
					fi.field_num = 37;
					break;
				case 69:
					fi.field_num = 38;
					break;
				//these become graphic images
				case 70:
					fi.field_num = 5;
					fi.field_type = 6;
					break;
				case 71:
					fi.field_num = 8;
					fi.field_type = 6;
					break;
			}
			break;
		}
		return fi;
	}
	

	/****************************************************************************************************************************
	 * mapEmbeddedGraphicImageToGeneric
	 * In this method,
	 * 1. map the given embedded graphic image number to the generic image number.
	 * 2. some images become component fields; field_type of fi is changed for them.
	 * 3. unknown images get field number -1
	 ****************************************************************************************************************************/
	private static LabelFieldBSI.FieldIdentifier mapEmbeddedGraphicImageToGeneric(LabelFieldBSI.FieldIdentifier fi, int fromFormat)
	{
		int fieldNum = fi.field_num;

		// Images not listed here keep -1 and are skipped by the caller.
		fi.field_num = -1;
		switch(fieldNum)
		{
			//these map directly
			case 0:
			case 1:
			case 2:
			case 3:
				fi.field_num = fieldNum;
				break;
			case 4:
				fi.field_num = 9;
				break;
			case 5:
				// These images become text fields, and generic 70 and 71 turn them back into
				// images 5 and 8.
				fi.field_type = 1;
				fi.field_num = 70;
				break;
			case 6:
				fi.field_num = 7;
				break;
			case 7:
				fi.field_num = 5;
				break;
			case 8:
				fi.field_type = 1;
				fi.field_num = 71;
				break;
			case 9:
				fi.field_num = 8;
				break;
			case 10:
				fi.field_num = 6;
				break;
		}
		
		return fi;
	}

	/*********************************************************************************************************************************
	 * mapGenericGraphicsImageToEmbedded
	 * this method is to, 
	 * 1. get a generic graphic image and map it into an embedded graphic image field num, -1 if not supported.
	 ********************************************************************************************************************************/
	private static int mapGenericGraphicsImageToEmbedded(int fieldNum, int fromFormat)
	{
		// fromFormat is the target embedded format in this method; each format supports its own
		// set of images.
		switch(fromFormat)
		{
		case 3:
		case 4:
			switch(fieldNum)
			{
				case 0:
				case 1:
				case 2:
				case 3:
					return fieldNum;

			}
			// Formats 3 and 4 have no images above 3.
			return -1;
			
		case 7:
			switch(fieldNum)
			{
				case 0:
				case 1:
				case 2:
				case 3:
					return fieldNum;
				case 5:
					return 7;
				case 6:
					return 10;
				case 7:
					return 6;
				case 8:
					return 9;
			}
			return -1;
			
		case 8:
			switch(fieldNum)
			{
				case 0:
				case 1:
				case 2:
				case 3:
					return fieldNum;
				case 5:
					return 7;
				case 6:
					return 10;
				case 7:
					return 6;
				case 8:
					return 9;
				case 9:
					return 4;
			}
			return -1;
		}
		return -1;
	}

	/***************************************************************************************************************************************
	 * convertEmbeddedTopToGeneric, convertGenericTopToEmbedded()
	 * 
	 * The top value changes depending on rotation for fields rotated by 1: the width of the field
	 * is subtracted for generic and added back for embedded
	 * 
	 **************************************************************************************************************************************/
	private static void convertEmbeddedTopToGeneric(LabelFieldBSI lfBSI, int scaleType)
	{
		// Only rotation 1 moves the top. For example, a top of 500 with a width of 120 becomes 380
		// in the generic format, and genericToEmbedded adds the 120 back.
		if(lfBSI.rotation == 1)
		{
			long oldTop = lfBSI.getTop();

			long width = lfBSI.getWidthIn10MM(scaleType);
			
			long newTop = oldTop - width;
			lfBSI.setTop(newTop);
		}
	}
	
	private static void convertGenericTopToEmbedded(LabelFieldBSI lfBSI, int scaleType)
	{
		if(lfBSI.rotation == 1)
		{
			long oldTop = lfBSI.getTop();

			long width = lfBSI.getWidthIn10MM(scaleType);
			
			long newTop = oldTop + width;
			lfBSI.setTop(newTop);
		}
	}
	
	/*****************************************************************************************************************************
	 * windowsV2ToGeneric
	 * This method is converting the UC Windows labeled BSI to Generic labeled BSI 
	 * Steps followed in this method:
	 * 1. For text, component and type 3 fields, convert the UC font size to the embedded font size.
	 * 2. Set the format type to 100 and the updated list to the BSI.
	 *****************************************************************************************************************************/
	private static LabelFormatBSI windowsV2ToGeneric(LabelFormatBSI lfBSI)
	{
		ArrayList aList = lfBSI.getLabelFieldList();
		ArrayList aList_new = new ArrayList();
		
		try
		{
			for (int i = 0; i < lfBSI.getNo_of_fields(); i++)
			{
				
				LabelFieldBSI lfieldBSI = (LabelFieldBSI) aList.get(i);
	
				LabelFieldBSI.FieldIdentifier fi = lfieldBSI.getFieldIdentifier();
				if(fi.field_type == 1 || 
						fi.field_type == 2 || 
						fi.field_type == 3)
				{
					// The size is cast to int before conversion, so any fraction is lost.
					int oldFont = (int)lfieldBSI.getFont_size();
					int genericFont = LabelFieldFonts.getEmbeddedFontFromUC(oldFont);
					lfieldBSI.setFont_size(genericFont);
				}
				
				aList_new.add(lfieldBSI);
			}
		} catch (IndexOutOfBoundsException iob)
		{
			Logger.getInstance().log(20, 40, "windowsV2ToGeneric:IndexOutOfBoundsException:"+iob.getMessage());
		}
		
		lfBSI.setFormatType(100);
		
		lfBSI.setPgmTextList(lfBSI.getPgmTextList());
		lfBSI.setLabelFieldList(aList_new);
		lfBSI.setFormatname(lfBSI.getFormatname());
		
		return lfBSI;
	}

	/*****************************************************************************************************************************
	 * genericToWindowsV2
	 * This method is converting the generic labeled BSI to UC Windows labeled BSI 
	 * Steps followed in this method:
	 * 1. For text and component fields, replace invalid fonts and convert the font size.
	 * 2. Map graphic images and skip the unsupported ones.
	 * 3. Add fields up to the maximum for the format, shorten the format name and add " W2".
	 *****************************************************************************************************************************/
	private static LabelFormatBSI genericToWindowsV2(LabelFormatBSI lfBSI)
	{
		ArrayList aList = lfBSI.getLabelFieldList();
		ArrayList aList_new = new ArrayList();
		
		// Type 5 is the Windows V2 format, and it is used for the font and field limits here.
		int newFormatType = 5;
		
		try
		{
			for (int i = 0; i < lfBSI.getNo_of_fields(); i++)
			{
				
				LabelFieldBSI lfieldBSI = (LabelFieldBSI) aList.get(i);
	
				LabelFieldBSI.FieldIdentifier fi = lfieldBSI.getFieldIdentifier();
				
				//for text fields
				if(fi.field_type == 1 || 
						fi.field_type == 2 )
				{
					//replace fonts that are not valid with the current format
					if(!LabelFieldFonts.isFontValid(newFormatType, lfieldBSI.getFontname())){
						
						//replace the fontname
						String fontName = lfieldBSI.getFontname();
						lfieldBSI.setFontname(LabelFieldFonts.getDefaultFont(newFormatType));
					}
					
					//correct the font size
					int correctedFont = LabelFieldFonts.getUCFontFromEmbedded((int)lfieldBSI.getFont_size());
					lfieldBSI.setFont_size(correctedFont);
				}
				if(fi.field_type == 3)
				{
					lfieldBSI.setFont_size(LabelFieldFonts.getUCFontFromEmbedded((int)lfieldBSI.getFont_size()));
				}
				if (fi.field_type == 6)
				{
					fi.field_num = mapGenericGraphicsImageToUC(fi.field_num);
					lfieldBSI.setFieldIdentifier(fi);
					if(fi.field_num < 0)
					{
						//skip uknown fields
						continue;
					}
				}
				
				if(aList_new.size() < LabelFormatConstants.maxFieldsOnLabel(newFormatType))
				{
					aList_new.add(lfieldBSI);
				}
				else
				{
					Logger.getInstance().log(20, 40, "GenericToWindowsV2 Tried to add more fields than supported");
				}
			}
		} catch (IndexOutOfBoundsException iob)
		{
			Logger.getInstance().log(20, 40, "genericToWindowsV2 IndexOutOfBoundsException:"+iob.getMessage());
		}
		
		
		 // The name is cut to 57 characters before " W2" is added.
		 String text = lfBSI.getFormatname().trim();

		if(text != null && text.length() > 57)
		{	
			text = text.substring(0, 57);
			lfBSI.setFormatname(text);
		}
		lfBSI.setFormatType(5);
		
		lfBSI.setPgmTextList(lfBSI.getPgmTextList());
		lfBSI.setLabelFieldList(aList_new);
		lfBSI.setFormatname(lfBSI.getFormatname() + " W2");
		
		return lfBSI;
	}
	
	// Generic images 0-9 are supported by UC Windows
	private static int mapGenericGraphicsImageToUC(int fieldNum)
	{
		switch(fieldNum)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				return fieldNum;
		}
		return -1;
	}
	
	/*****************************************************************************************************************************
	 * impactToGeneric
	 * In this method, we are converting the Impact BSI to a generic BSI.
	 * Steps followed in this method:
	 * 1. Get the field list from the BSI
	 * 2. For text and component fields, map the field number to the generic field number, skip unknown fields
	 * 3. if the field is an image, map it to the generic image number
	 * 4. For text, component and type 3 fields, convert the font size
	 * 5. Add the field to the newly created list.
	 * 6. set the format type to 100 and set the updated list to the BSI
	 *****************************************************************************************************************************/
	private static LabelFormatBSI impactToGeneric(LabelFormatBSI lfBSI)
	{
		ArrayList aList = lfBSI.getLabelFieldList();
		ArrayList aList_new = new ArrayList();
	  
		// The source type is read before it is overwritten with 100 below, and it decides which
		// field table is used.
		int format_Type = lfBSI.format_type;
		int newFieldNum = -1;
		
		try
		{
			for (int i = 0; i < lfBSI.getNo_of_fields(); i++)
			{
				
				LabelFieldBSI lfieldBSI = (LabelFieldBSI) aList.get(i);
	
				LabelFieldBSI.FieldIdentifier fi = lfieldBSI.getFieldIdentifier();

				if (fi.field_type == 1 ||
					fi.field_type == 2 ) 
				{
					
					// newFieldNum is declared outside the loop and is not reset per field, so a
					// text field in a format other than 6, 10 or 11 reuses the number mapped for
					// the previous field; it starts at -1, so such a field is skipped only if it
					// comes first.
					if (format_Type == 10 ||
						format_Type == 11)
					{
							newFieldNum = mapImpactBaseFieldToGeneric(fi.field_num);
					}
					else if(format_Type == 6)
					{
						newFieldNum = mapImpactFieldToGeneric(fi.field_num);
					}
					
					//Skip fields with no new set
					if(newFieldNum < 0)
					{
						continue;
					}
					
					fi.field_num = newFieldNum;
					
					lfieldBSI.setFieldIdentifier(fi);
					
				} 
				// This runs after the text-field mapping, so a field whose type was changed
				// earlier is tested again here with its new type.
				if (fi.field_type == 6)
				{
					// Impact image 100 becomes generic 9; all other numbers are kept as they are,
					// even unsupported ones.
					fi.field_num = mapImactGraphicsImageToGeneric(fi.field_num);
					lfieldBSI.setFieldIdentifier(fi);
				}
				
				// The font size is converted for type 3 fields as well, even though their field
				// numbers are never mapped.
				if(fi.field_type == 1 ||
				   fi.field_type == 2 ||
				   fi.field_type == 3)
				{
					
					int oldFont = (int)lfieldBSI.getFont_size();
					int genericFont = LabelFieldFonts.getEmbeddedFontFromImpact(oldFont);
					lfieldBSI.setFont_size(genericFont);
				}
				
				aList_new.add(lfieldBSI);
			}
		} catch (IndexOutOfBoundsException iob)
		{
			Logger.getInstance().log(20, 40, "ImpactSToGeneric:IndexOutOfBoundsException:"+iob.getMessage());
		}
		
		lfBSI.setFormatType(100);
		
		lfBSI.setPgmTextList(lfBSI.getPgmTextList());
		lfBSI.setLabelFieldList(aList_new);
		lfBSI.setFormatname(lfBSI.getFormatname());
		
		return lfBSI;
		
	}

	
	/********************************************************************************************************************************************************************
	 * genericToImpact
	 * 
	 * In this method, we are converting generic BSI to Impact BSI. Depending on the format type, the fields are mapped from the generic field numbers to the given newFormatType
	 * Steps followed in this method:
	 * 1. Get the field list from the BSI and for each of the field.
	 * 2. If the field type is a text or component field, map the field number for newFormatType, skip unknown fields
	 * 3. If the field type is an image, map the image for newFormatType, skip unsupported images
	 * 4. Convert the font size of text, component and type 3 fields.
	 * 5. Skip nutrition facts the format does not have; replace invalid fonts.
	 * 6. finally add the field to the newly created list.
	 * 7. Shorten the format name, set the format type to given newFormatType and add the version to the name
	 * 8. Set the list to the BSI
	 **********************************************************************************************************************************************************************/
	private static LabelFormatBSI genericToImpact(LabelFormatBSI lfBSI, int newFormatType)
	{
		ArrayList aList = lfBSI.getLabelFieldList();
		ArrayList aList_new = new ArrayList();
		int newFieldNum = -1;
		
		try
		{
			for (int i = 0; i < lfBSI.getNo_of_fields(); i++)
			{
				LabelFieldBSI lfieldBSI = (LabelFieldBSI) aList.get(i);
	
				LabelFieldBSI.FieldIdentifier fi = lfieldBSI.getFieldIdentifier();

				if(fi.field_type == 1 ||
					fi.field_type == 2 )
				{
					
					// newFieldNum is declared outside the loop and is not reset per field, so for
					// a format type other than 6, 10 or 11 a text field keeps the number mapped
					// for the previous field.
					if (newFormatType == 10 ||
						newFormatType == 11)
					{
						newFieldNum = mapGenericFieldToImpactBase(fi.field_num);
					}
					else if(newFormatType == 6)
					{
						newFieldNum = mapGenericFieldToImpact(fi.field_num);
					}
					//Skip fields with no new set
					if(newFieldNum < 0)
					{
						continue;
					}
					
					fi.field_num = newFieldNum;
					
					lfieldBSI.setFieldIdentifier(fi);
					//field 21 gets a height of 1
					if(fi.field_num == 21)
					{
						lfieldBSI.setHeight(1);
					}
					
					//field 17 with no barcode format gets an empty one
					if(fi.field_num == 17 && lfieldBSI.getBarcode_format() == null)
					{
						lfieldBSI.setBarcode_format("");
					}
				} 
				//remap images and remove unsupported image graphics fields
				if(fi.field_type == 6)
				{
					fi.field_num = mapGenericGraphicsImageToImpact(fi.field_num, newFormatType);
					lfieldBSI.setFieldIdentifier(fi);
					
					if(fi.field_num < 0)
					{
						//skip uknown fields
						continue;
					}
				}
				
				//Convert Font
				if(fi.field_type == 1 ||
						 fi.field_type == 2 ||
						 fi.field_type == 3)
				{
					int correctedFont = LabelFieldFonts.getImpactFontFromEmbedded((int)lfieldBSI.getFont_size());
					lfieldBSI.setFont_size(correctedFont);
				}
			
				// Skip any extra nutrition facts
				if(fi.field_type == 4)
				{
					if(fi.field_num >=LabelFieldNutriFax.getListOfNutriFactsEntities(3).size())
					{
						continue;
					}
				}
				
				//replace fonts that are not valid with the current format
				if(!LabelFieldFonts.isFontValid(newFormatType, lfieldBSI.getFontname())){
					
					String fontName = lfieldBSI.getFontname();
					lfieldBSI.setFontname(LabelFieldFonts.getDefaultFont(newFormatType));
				}
				
				aList_new.add(lfieldBSI);
			}//for
		} 
		catch (IndexOutOfBoundsException iob)
		{
			Logger.getInstance().log(20, 40, "GenericToImpact IndexOutOfBoundsException:"+iob.getMessage());
		}
		
		// The name is cut to 24 characters before the model suffix is added.
		String text = lfBSI.getFormatname().trim();

		if(text != null && text.length() > 24)
		{	
			text = text.substring(0, 24);
			lfBSI.setFormatname(text);
		}
		
		lfBSI.setPgmTextList(lfBSI.getPgmTextList());
		lfBSI.setLabelFieldList(aList_new);
		lfBSI.setFormatType(newFormatType);
		// Each Impact type gets its own name suffix.
		if(newFormatType == 10){
			lfBSI.setFormatname(lfBSI.getFormatname() + " IM100");
		}
		else if(newFormatType == 11){
			lfBSI.setFormatname(lfBSI.getFormatname() + " IM101");
		}
		else if(newFormatType == 6){
			lfBSI.setFormatname(lfBSI.getFormatname() + " IM103");
		} 
		
		return lfBSI;
		
	}
	
	//	 Map Impact Field Numbers to Generic Field Numbers
	private static int mapImpactFieldToGeneric(int fieldNum)
	{
		//return its self if the same
		if(fieldNum <= 34)
		{
			return fieldNum;
		}
		
		switch(fieldNum)
		{
		case 35:
			return 66;
		case 36:
			return 67;
		case 37:
			return 68;
		case 38:
			return 69;
		case 39:
			return 46;
		case 40:
			return 64;
		case 41:
			return 65;
		case 42:
			return 35;
		case 43:
			return 36;
		case 44:
			return 37;
		case 45:
			return 38;
		case 46:
			return 39;
		case 47:
			return 40;
		case 48:
			return 48;
		case 49:
			return 49;
		case 50:
			return 50;
		case 211:
			return 211;
		case 212:
			return 212;
		case 213:
			return 213;
		// Impact field 1001 is always dropped.
		case 1001:
			return -1;
		case 1002:
			return 70;
		case 1003:
			return 71;
		case 1004:
			// Impact 1004 and generic 47 map to each other in the format 6 tables only.
			return 47;
		}
		
		//skip the unknow fields
		return -1;
	}
			
	// Map Impact base Field Numbers to Generic Field Numbers
	private static int mapImpactBaseFieldToGeneric(int fieldNum)
	{
		//return its self if the same
		if(fieldNum <= 34)
		{
			return fieldNum;
		}
		
		// The base table for formats 10 and 11 does not have the fields 48 to 50, 211 to 213 and
		// 1004 that format 6 has.
		switch(fieldNum)
		{
		case 35:
			return 66;
		case 36:
			return 67;
		case 37:
			return 68;
		case 38:
			return 69;
		case 39:
			return 46;
		case 40:
			return 64;
		case 41:
			return 65;
		case 42:
			return 35;
		case 43:
			return 36;
		case 44:
			return 37;
		case 45:
			return 38;
		case 46:
			return 39;
		case 47:
			return 40;
		case 1002:
			return 70;
		case 1003:
			return 71;
		default:
			return -1; //these are the only field numbers...  
		}
	}
	
	// Map Generic Field Numbers to Impact Field Numbers
	private static int mapGenericFieldToImpact(int fieldNum)
	{
		//return its self if the same
		if(fieldNum <= 34)
		{
			return fieldNum;
		}
		
		switch(fieldNum)
		{	
		case 35:
			return 42;
		case 36:
			return 43;
		case 37:
			return 44;
		case 38:
			return 45;
		case 39:
			return 46;
		case 40:
			return 47;
		case 46:
			return 39;
		case 47:
			return 1004;
		case 48:
			return 48;
		case 49:
			return 49;
		case 50:
			return 50;
		case 64:
			return 40;
		case 65:
			return 41;
		case 66:
			return 35;
		case 67:
			return 36;
		case 68:
			return 37;
		case 69:
			return 38;
		case 70:
			return 1002;
		case 71:
			return 1003;
		case 211:
			return 211;
		case 212:
			return 212;
		case 213:
			return 213;

		default:
			return -1; //these are the only field numbers...
		}
	}
	
	// Map Generic Field Numbers to Impact base Field Numbers
	private static int mapGenericFieldToImpactBase(int fieldNum)
	{
		//return its self if the same
		if(fieldNum <= 34)
		{
			return fieldNum;
		}
		
		switch(fieldNum)
		{
		case 35:
			return 42;
		case 36:
			return 43;
		case 37:
			return 44;
		case 38:
			return 45;
		case 39:
			return 46;
		case 40:
			return 47;
		case 46:
			return 39;
		case 64:
			return 40;
		case 65:
			return 41;
		case 66:
			return 35;
		case 67:
			return 36;
		case 68:
			return 37;
		case 69:
			return 38;
		case 70:
			return 1002;
		case 71:
			return 1003;

		default:
			return -1; //these are the only field numbers...
		}
	}

	private static int mapImactGraphicsImageToGeneric(int fieldNum)
	{
		//Impact image 100 is generic image 9
		if(fieldNum == 100){
			return 9;
		}

		//all other numbers map back into the same places
		return fieldNum;
	}
	
	
	private static int mapGenericGraphicsImageToImpact(int fieldNum, int newFormatType)
	{
		switch(fieldNum)
		{
		// Image 2 is missing here and is dropped for every Impact format.
		case 0:
		case 1:
		case 3:
		case 5:
		case 6:
		case 7:
		case 8:
			return fieldNum;
		
		//only formats 11 and 6 support image 4
		case 4:	
			if(newFormatType != 11 &&
			   newFormatType != 6 ){
				return -1;
			}
			return fieldNum;
		case 9:
			return 100;

			
		//anyting else is not supported
		default:
			return -1;
		}
		
	}


}
