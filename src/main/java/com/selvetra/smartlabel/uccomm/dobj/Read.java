/*
 * Reads label format definitions and database version data over one JDBC connection, turning rows
 * into HashMaps and LabelFieldBSI objects. oneLabelFormat resolves a format name to its number. It
 * then runs one reader per field table, which tag their fields with field types 1 to 6, and merges
 * in the format attributes, the programmable-text list and a label length read from the cassette
 * size description. Each private reader catches SQLException, logs it through ErrorFile, sets
 * UCScaleImport.entity_Import_Status to false and returns whatever it had collected. The remaining
 * methods pull major and minor version numbers out of dbversiontable and application_support_table
 * strings.
 */
package com.selvetra.smartlabel.uccomm.dobj;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldFonts;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.uccomm.ErrorFile;
import com.selvetra.smartlabel.uccomm.UCScaleImport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class Read
{
	/**
	 * Shared by every query in the class; nothing here closes it, so its lifetime belongs to the
	 * caller.
	 */
	private Connection conn = null;
	private ErrorFile error = new ErrorFile();
	

	 /**
	  * Only written by setDBMajorVer and read by getDBMajorVer; readSetupDBVersion returns its
	  * result rather than storing it here.
	  */
	 public int marjorVerInt = 0;
	 /**
	  * Scratch state for readSetupDBVersion, reset to '_' for each row it reads.
	  */
	 private char verdelimit = '_';
		
	
	public Read(Connection conn)
	{
		this.conn = conn;
	}
	
	
	/**
	 * 
	 * @return ArrayList: list of formats with format attributes
	 */
	public ArrayList allLabelFormats() throws SQLException
	{
		// one HashMap for each current format and a list to hold them
		ArrayList allFormats = new ArrayList();
		
		// statement object for the allLabelFormats sql query
		// NOTE: exclude the Blank Format since it should never be changed
		try
		{
			Statement selectStmt = conn.createStatement();		

			// Columns are read by position, so the table's first four columns must be number,
			// type, name and size in that order.
			ResultSet rs = selectStmt.executeQuery("select * from label_formats where name != 'Blank Format'");

			while(rs.next())
			{		
				// one HashMap for each current format
				HashMap currentFormat = new HashMap();					
				currentFormat.put("format number", new Integer(rs.getInt(1)));
				currentFormat.put("label format type", new Integer(rs.getInt(2)));
				currentFormat.put("format name", rs.getString(3));
				currentFormat.put("size", new Integer(rs.getInt(4)));
				
				// add format data to the arraylist
				allFormats.add(currentFormat);
			}
		}
		catch(Exception e)
		{
			error.writeFatal("Could not read the formats", e.getMessage());
			// Any exception, including one raised while reading rows, is logged and replaced by a
			// new SQLException with a fixed message; the original exception is not attached as the
			// cause.
			throw new SQLException("Could not create a connection to the NextGen database");
		}
		
		return allFormats;
	}
	
	
	/**
	 * 
	 * @param formatName : name of format for which data is needed
	 * @return HashMap : label format data
	 */
	public HashMap oneLabelFormat(String formatName)
	{

		HashMap format = new HashMap();	
		try
		{
			// When the name has no row, getFormatNumber logs the failure and returns 0, and every
			// reader below then queries format number 0.
			int formatNumber = getFormatNumber(formatName);		
			ArrayList fields = new ArrayList();

			//add all field objects to the arraylist
			fields.addAll(field(formatNumber));			
			// Fields are appended in a fixed order: label fields, legends, programmable text,
			// nutrition panels, graphics, then graphic images.
			fields.addAll(legend(formatNumber));
			//programmableText returns multiple data objects
			HashMap map = programmableText(formatNumber);
			//check for null pointer exception i.e no data
			Object obj = map.get("fields");
			// programmableText returns an empty map when its query fails, so "fields" can be
			// absent and addAll(null) would throw.
			if (obj != null)
			{				
				fields.addAll((ArrayList)map.get("fields"));
			}
			fields.addAll(nutritionFactPanel(formatNumber));
			fields.addAll(graphic(formatNumber));
			fields.addAll(graphicImage(formatNumber));
						
			//add data objects to the HashMap
			format.put("fields", fields);			
			// format adds its own keys beside "fields"; if its lookup fails it may add only
			// "format number" or nothing.
			format.putAll(format(formatNumber));
			//to display the correct data object from the HashMap
			ArrayList pList  = (ArrayList) map.get("pList");
			// pList is null when programmableText failed, and null is stored under the key.
			format.put("pList", pList);
			// Worked example: a cassette description of 1.5" yields 1.5 here.
			Double formatlength = getCustomFormatLength(formatName, formatNumber);
			
			format.put("label_length", formatlength);
		  	
		}

	catch(Exception e)
		{
			// Any other exception, such as a NumberFormatException from the length parse, leaves a
			// partly filled map, so callers must handle missing keys.
			e.printStackTrace();
		}
			
		return format;
	}
	
	/**
	 * 
	 * @param none
	 * @return true: if custom formats exists user editing
	 *         false: if no custom formats available
	 */
	public boolean customFormatsExists()
	{
		boolean exists = false;

		try
		{
			 // statement object for the customeFormatsExists sql query
			Statement selectStmt = conn.createStatement();		
			
			// At least one row with lab_formattype 10 is enough for true; a query failure is
			// logged and yields false.
			ResultSet rs = selectStmt.executeQuery("select * from label_formats where lab_formattype = 10");			
			
			if(rs.next())
				exists = true;
				
			rs.close();
			selectStmt.close();
		}
		catch(SQLException sqlEx)
		{
			error.writeFatal("SQLExecption in Read.customFormatsExists: ", sqlEx.getMessage());
		}
		
		return exists;
	}
	
	
	/**
	 * 
	 * @param formatNumber : of the current format
	 * @return ArrayList : graphicImage data objects
	 */
	
	private ArrayList graphicImage(final int formatNumber)
	{
		ArrayList fields = new ArrayList();
		
		try
		{
			Statement selectStmt = conn.createStatement();		
	
			// Column 6 is not read, and each row becomes one field.
			ResultSet rs = selectStmt.executeQuery("select * from label_graphic_image where format_number = '"+formatNumber+"'");			
			
	
			while(rs.next())
			{	
					LabelFieldBSI currentField = new LabelFieldBSI();
					
					LabelFieldBSI.FieldIdentifier fI = currentField.getFieldIdentifier();
					// Graphic images are tagged with field type 6, separating them from the types
					// 1 to 5 set by the other readers.
					fI.field_type = 6;
					fI.field_num = rs.getInt(2);
					currentField.setFieldIdentifier(fI);
					currentField.setRotation(rs.getInt(3));
					currentField.setTop(rs.getInt(4));
					currentField.setLeft(rs.getInt(5));					
					currentField.setHeight(rs.getInt(7));
					currentField.setWidth(rs.getInt(8));
					currentField.setGraphicPath(rs.getString(9));				
					fields.add(currentField);				
			}
		
			rs.close();
			selectStmt.close();
		}
	
		catch(SQLException sqlEx)
		{
			// An SQL failure marks the shared import as failed; fields already added are still
			// returned.
			if(UCScaleImport.entity_Import_Status)
				UCScaleImport.entity_Import_Status = false;
				error.writeFatal("SQLExecption in Read.labelGraphicimage: ", sqlEx.getMessage());		
		}

		return fields;
	}


	/**
	 * 
	 * @param formatNumber : of the current format
	 * @return ArrayList : graphic data objects
	 */	
	private ArrayList graphic(final int formatNumber)
	{
		ArrayList fields = new ArrayList();
		
		try
		{
			Statement selectStmt = conn.createStatement();		

			ResultSet rs = selectStmt.executeQuery("select * from label_graphic where format_number = '"+formatNumber+"'");						
		
			while(rs.next())
			{
					// maps the stored shape index to a graphic field number
					int[] shape_val = { 5, 7, 3, 6, 8, 4, 1, 0 };
					
					LabelFieldBSI currentField = new LabelFieldBSI();
					
					LabelFieldBSI.FieldIdentifier fI = currentField.getFieldIdentifier();
					fI.field_type = 5;
					
					int fNum = rs.getInt(2);
										
					//skip frameID
					currentField.setWidth(rs.getInt(3));
					currentField.setHeight(rs.getInt(4));
					currentField.setRotation(rs.getInt(5));
					currentField.setTop(rs.getInt(6));
					currentField.setLeft(rs.getInt(7));					
					// Stored line style is shifted by 2, and the result 5 is folded to 1: stored 0
					// gives 2, 2 gives 4, 3 gives 1.
					int line_style = rs.getInt(9)+ 2; 			
					int shape = rs.getInt(10);
					if(line_style == 5)
						line_style = 1;
					currentField.setLine_style(line_style);									
					
					// Field numbers 1 and 2 are kept as stored; any higher number is replaced
					// through the shape table, for example fNum 4 with shape 0 gives 5.
					if(fNum <= 2)
						fI.field_num = fNum;
					else
						fI.field_num = shape_val[shape];
					
					currentField.setFieldIdentifier(fI);
					fields.add(currentField);								
			}
		
			rs.close();
			selectStmt.close();
		}
	
		catch(SQLException sqlEx)
		{
			if(UCScaleImport.entity_Import_Status)
				UCScaleImport.entity_Import_Status = false;
			error.writeFatal("SQLExecption in Read.labelGraphic: ", sqlEx.getMessage());
		}

		return fields;
	}



	/**
	 * 
	 * @param formatNumber : of the current format
	 * @return ArrayList  : nutritionFactPanel data objects
	 */
	private ArrayList nutritionFactPanel(final int formatNumber)
	{
		ArrayList fields = new ArrayList();
		
		try
		{
			Statement selectStmt = conn.createStatement();		

			// Columns 3 and 7 are skipped; the panel's font name, size and style come from columns
			// 10 to 12.
			ResultSet rs = selectStmt.executeQuery("select * from label_nutrifact where format_number = '"+formatNumber+"'");						
		
			while(rs.next())
			{
					LabelFieldBSI currentField = new LabelFieldBSI();
					
					LabelFieldBSI.FieldIdentifier fI = currentField.getFieldIdentifier();
					// Nutrition panels are tagged with field type 4.
					fI.field_type = 4;
					fI.field_num = rs.getInt(2);
					currentField.setFieldIdentifier(fI);					
					currentField.setRotation(rs.getInt(4));					
					currentField.setTop(rs.getInt(5));
					currentField.setLeft(rs.getInt(6));					
					currentField.setWidth(rs.getInt(8));					
					currentField.setHeight(rs.getInt(9));
					currentField.setFontname(rs.getString(10));
					currentField.setFont_size(rs.getInt(11));
					currentField.setFont_style(rs.getInt(12));
					fields.add(currentField);								
			}
		
			rs.close();
			selectStmt.close();
		}
	
		catch(SQLException sqlEx)
		{
			if(UCScaleImport.entity_Import_Status)
				UCScaleImport.entity_Import_Status = false;
			sqlEx.printStackTrace();
			error.writeFatal("SQLExecption in Read.nutritionFactPanel: ", sqlEx.getMessage());
		}

		return fields;
	}




	/**
	 * 
	 * @param formatNumber : of the current format
	 * @return HashMap   : programmableText data objects
	 */
	private HashMap programmableText(final int formatNumber)
	{
		ArrayList fields = new ArrayList();
		// Starts from a copy of the known programmable-text strings so that their indexes stay
		// fixed; names not in it are appended and get the next index.
		ArrayList prgtxt_list = new ArrayList(LabelFieldPgmText.getListOfPgmTextStrings());
		HashMap map = new HashMap();		
		
		try
		{
			Statement selectStmt = conn.createStatement();		
														
			ResultSet rs = selectStmt.executeQuery("select * from label_program_text where format_number = '"+formatNumber+"'");			
			Statement pTextStmt;
				
			while(rs.next())
			{
				 // A second statement is needed per row because running another query on
				 // selectStmt would close rs while it is being iterated.
				 pTextStmt = conn.createStatement();								
				LabelFieldBSI currentField = new LabelFieldBSI();
				
				LabelFieldBSI.FieldIdentifier fI = currentField.getFieldIdentifier();
				fI.field_type = 3;				
				
				currentField.setH_just(rs.getInt(3));				
				currentField.setV_just(rs.getInt(4));
				currentField.setRotation(rs.getInt(5));
				currentField.setWidth(rs.getInt(6));
				currentField.setHeight(rs.getInt(7));
				currentField.setTop(rs.getInt(8));
				currentField.setLeft(rs.getInt(9));
				//skipped frame_id_ref
				currentField.setFont_style(rs.getInt(12));
				//skipped point size
				currentField.setFontname(rs.getString(15));
				currentField.setFont_size(rs.getInt(16));
				
				currentField.setWidth_mm(rs.getInt(17));
				// For rotation 1 the top is moved up by the width in mm; for example top 100 and
				// width_mm 30 give 70.
				if(currentField.getRotation() == 1L){
					currentField.setTop(currentField.getTop() - currentField.getWidth_mm());
					}
				
				Integer pTextID = new Integer(rs.getInt(11));
				// Column 11 identifies which programmable text the field shows.
				ResultSet pt = pTextStmt.executeQuery("select * from labelpgmtext_ri where type = '"+pTextID+"'");
				
				while(pt.next()){					
					String ptxt = pt.getString(2);										
					if(!prgtxt_list.contains(ptxt)){
						prgtxt_list.add(ptxt);
					}					
					// field_num becomes the position of the text in the list; if several rows
					// match, the last one wins, and with no match the value from
					// getFieldIdentifier is kept.
					fI.field_num = prgtxt_list.indexOf(ptxt);		
				}						
						
				currentField.setFieldIdentifier(fI);							
				pt.close();
				pTextStmt.close();
				fields.add(currentField);								
			}
		
			rs.close();
			selectStmt.close();
			
			// Both keys are set only after every row succeeded, so a failure leaves the map empty.
			map.put("fields", fields);			
			map.put("pList", prgtxt_list);
			
			
		}
	
		catch(SQLException sqlEx)
		{
			if(UCScaleImport.entity_Import_Status)
				UCScaleImport.entity_Import_Status = false;
			sqlEx.printStackTrace();
			error.writeFatal("SQLExecption in Read.ProgText: ", sqlEx.getMessage());
		}
			return map;
	}



	/**
	 * 
	 * @param formatNumber : of the current format
	 * @return ArrayList : field data objects
	 */
	
	private ArrayList field(final int formatNumber)
	{
		// Field number 17 is the only one treated as a barcode below.
		int FN_BARCODE = 17;
		ArrayList fields = new ArrayList();
		try
		{
			Statement selectStmt = conn.createStatement();		
			
			
			// Prepared once and reused for every barcode field; a barcode row is matched by format
			// number, position and field number.
			String query = "SELECT barcode_type, barcode_format, human_readable "
							+  "from \"system\".\"label_barcode_format\" WHERE "
							+ "\"format_number\" = ? AND "
							+ "\"top\" = ? AND "
							+ "\"left\" = ? AND "
							+ "\"field_type\" = ?";
			PreparedStatement pStmt = conn.prepareStatement(query);


			ResultSet rs = selectStmt.executeQuery("select * from label_field where format_number = '"+formatNumber+"'");			
			
	
			while(rs.next())
			{
					LabelFieldBSI currentField = new LabelFieldBSI();
					
					LabelFieldBSI.FieldIdentifier fI = currentField.getFieldIdentifier();
					fI.field_type = 1;
					fI.field_num = rs.getInt(2);
					currentField.setFieldIdentifier(fI);	
					currentField.setH_just(rs.getInt(4));
					currentField.setV_just(rs.getInt(5));
					currentField.setRotation(rs.getInt(6));
					currentField.setWidth(rs.getInt(7));					
					currentField.setHeight(rs.getInt(8));
					currentField.setTop(rs.getInt(9));
					currentField.setLeft(rs.getInt(10));										
					//skip frameID					
					currentField.setFontname(rs.getString(12));
					
					// For rotation 1, width_mm must be read before the top is shifted; it is set
					// again below for all rotations.
					if(currentField.getRotation() == 1L){
						currentField.setWidth_mm(rs.getInt(18));
						currentField.setTop(currentField.getTop() - currentField.getWidth_mm());
						}
					// A stored font size of zero or less is replaced by the size derived from the
					// embedded font in column 3.
					if (rs.getInt(13) <= 0) {				
						currentField.setFont_size(LabelFieldFonts.getUCFontFromEmbedded(rs.getInt(3)));						 
					} else {
						currentField.setFont_size(rs.getInt(13));
					}
					currentField.setFont_style(rs.getInt(14));
					
					currentField.setWidth_mm(rs.getInt(18));
					
					// The barcode table is consulted only when the database version is 5 or
					// higher.
					if (fI.field_num == FN_BARCODE && UCScaleImport.DB_Version >= 5) {
						int barcodeType = -1;
						String barcodeFormat = null;
						int textPrint = 0;						
						pStmt.setInt(1, formatNumber);
						// The top passed here is the already-shifted value for rotation 1 fields,
						// so the barcode row must store that same top.
						pStmt.setInt(2, (int) currentField.getTop());
						pStmt.setInt(3, (int) currentField.getLeft());
						pStmt.setInt(4, fI.field_num);
												
						ResultSet resultSet = pStmt.executeQuery();
						
						if (resultSet.next()){
							barcodeType = resultSet.getInt("barcode_type");
							// Stored barcode types 0 to 3 become 1 to 4; 4 and above are kept, so
							// both 3 and 4 end as 4.
							if(barcodeType < 4)
								barcodeType++;
							barcodeFormat = resultSet.getString("barcode_format");
							textPrint = resultSet.getInt("human_readable");						
							// Barcode settings are applied only when a format string exists;
							// otherwise the field keeps its defaults.
							if (barcodeType >= 0 && barcodeFormat != null){
								currentField.setBarcode_type(barcodeType);
								currentField.setBarcode_format(barcodeFormat);
								currentField.setBarcode_text_Print(textPrint);
							}
						}
						
						resultSet.close(); 					
					}
					
					fields.add(currentField);								
			}
			
			rs.close();
			selectStmt.close();
		}

	
		catch(SQLException sqlEx)
		{
			if(UCScaleImport.entity_Import_Status)
				UCScaleImport.entity_Import_Status = false;
			error.writeFatal("SQLExecption in Read.field: ", sqlEx.getMessage());
		}

		return fields;
	}



	/**
	 * 
	 * @param formatNumber : of the current format
	 * @return ArrayList : legend data objects
	 */
	private ArrayList legend(final int formatNumber)
	{
		ArrayList fields = new ArrayList();
		
		try
		{
			Statement selectStmt = conn.createStatement();		

			// Columns 3, 11, 15 and 16 are skipped; the width in mm comes from column 17 here, not
			// 18 as in label fields.
			ResultSet rs = selectStmt.executeQuery("select * from label_legend where format_number = '"+formatNumber+"'");			
		
			while(rs.next())
			{
					LabelFieldBSI currentField = new LabelFieldBSI();
					
					LabelFieldBSI.FieldIdentifier fI = currentField.getFieldIdentifier();
					// Legends are tagged with field type 2.
					fI.field_type = 2;
					fI.field_num = rs.getInt(2);
					currentField.setFieldIdentifier(fI);
					currentField.setH_just(rs.getInt(4));					
					currentField.setV_just(rs.getInt(5));
					currentField.setRotation(rs.getInt(6));					
					currentField.setTop(rs.getInt(7));					
					currentField.setLeft(rs.getInt(8));					
					currentField.setWidth(rs.getInt(9));					
					currentField.setHeight(rs.getInt(10));
					//skip FrameID
					currentField.setFontname(rs.getString(12));	
					currentField.setFont_size(rs.getInt(13)); 
					currentField.setFont_style(rs.getInt(14));
					//skip point size
					currentField.setWidth_mm(rs.getInt(17));
					
					// Same rotation 1 shift as label fields, applied after width_mm is set.
					if(currentField.getRotation() == 1L){
						currentField.setTop(currentField.getTop() - currentField.getWidth_mm());
						}
					
					fields.add(currentField);		
			}
		
			rs.close();
			selectStmt.close();
		}
	
		catch(SQLException sqlEx)
		{
			if(UCScaleImport.entity_Import_Status)
				UCScaleImport.entity_Import_Status = false;
			error.writeFatal("SQLExecption in Read.legend: ", sqlEx.getMessage());
		}

		return fields;
	}



	/**
	 * 
	 * @param formatNumber : of the current label
	 * @return HashMap :  format information / attributes
	 */
	private HashMap format(final int formatNumber)
	{
				
		HashMap currentFormat = new HashMap();
		
		try
		{
			Statement selectStmt = conn.createStatement();		
			
			ResultSet rs = selectStmt.executeQuery("select * from label_formats where number = '"+formatNumber+"'");						
			
			// If no row matches, "format number" is stored, then getInt throws and is caught, so
			// the map holds only that key.
			rs.next();
			currentFormat.put("format number", new Integer(formatNumber));
			currentFormat.put("label format type", new Integer(rs.getInt(2)));
			currentFormat.put("format name", rs.getString(3));
			currentFormat.put("size", new Integer(rs.getInt(4)));
		
			rs.close();
			selectStmt.close();
		}
	
		catch(SQLException sqlEx)
		{
			if(UCScaleImport.entity_Import_Status)
				UCScaleImport.entity_Import_Status = false;
			error.writeFatal("SQLExecption in Read.format: ", sqlEx.getMessage());
		}
		
		return currentFormat;
	}


	
	/**
	 * 
	 * @param formatName : name of the current format
	 * @return int : number of the format
	 */
	private int getFormatNumber(final String formatName)
	{
		int formatNumber = 0;
	
		try
		{
			PreparedStatement selectStmt = conn.prepareStatement("select number from label_formats where name = ?");
			selectStmt.setString(1, formatName);
				
			ResultSet rs = selectStmt.executeQuery();						
			
			// With no matching name getInt throws; the catch logs it and 0 is returned.
			rs.next();
			formatNumber = rs.getInt(1);
		
			rs.close();
			selectStmt.close();
		}
	
		catch(SQLException sqlEx)
		{
			if(UCScaleImport.entity_Import_Status)
				UCScaleImport.entity_Import_Status = false;
			error.writeFatal("SQLExecption in Read.getFormatNumber: ", sqlEx.getMessage());
		}
		
		return formatNumber;
	}
	
	/**
	 * Reads the label length of a format from its cassette size description.
	 * @param formatName : name of the current format
	 * @param formatNmuber : number of the current format
	 * @return Double : label length, 0 if the description has no length
	 */
	private Double getCustomFormatLength(final String formatName,int formatNmuber)
	{
		Double formatlength = new Double(0)  ;
		int formatsize = 0;
		String length_desc = "";
		try
		{
			// Size is looked up by name, not by the number passed in, and then used as the
			// cassette id.
			PreparedStatement selectStmt = conn.prepareStatement("select size from label_formats where " +
					"name = ?");
			selectStmt.setString(1, formatName);
				
			ResultSet rs = selectStmt.executeQuery();						
			rs.next();
			formatsize = rs.getInt(1);		
			rs.close();
			selectStmt.close();
			
			Statement selectStmt1 = conn.createStatement();		
			
			ResultSet rs1 = selectStmt1.executeQuery("select description from " +
					"cassette_size_ri where " +
						"cassetteid = '"+formatsize+"'");						
			rs1.next();
			length_desc  = rs1.getString(1);		
			rs1.close();
			
			selectStmt1.close();
			
			// Only a description with a double quote after its first character is parsed; one
			// without a quote leaves the length at 0.
			if(length_desc.indexOf('"') > 0){
				//remove the " in description 
				//for example: 1.5"
				StringBuffer tmp = new StringBuffer(length_desc);
				int tmpInt = tmp.indexOf("\""); 
				// Only the first quote is removed, so "1.5"" parses to 1.5, while extra text like
				// "1.5" wide" throws a NumberFormatException that this method does not catch.
				tmp.deleteCharAt(tmpInt);
				formatlength = new Double(tmp.toString());
			}
		}
			
		catch(SQLException sqlEx)
		{
			if(UCScaleImport.entity_Import_Status)
				UCScaleImport.entity_Import_Status = false;
			error.writeFatal("SQLExecption in Read.getCustomFormatLength: ", sqlEx.getMessage());
		}
		
		return formatlength;
	
	}	
	
	public int readSetupDBVersion()
	{
		
		int value = 0;
		try
		{
			String temp = "";
			String temp1 = "";
						
			
			Statement stmtValidateRecord = conn.createStatement();
			String statementString = "select * from dbversiontable where " +
					"version like 'MTDB%'";

			ResultSet  rs = stmtValidateRecord.executeQuery(statementString);			

			// With several matching rows the last one decides the result; no rows leaves 0.
			while(rs.next()) {
							temp = rs.getString("version");
							verdelimit = '_';
							// Takes the text between the first and last underscore: "MTDB_5_2_0"
							// gives "5_2", and "MTDB_5.2_1" gives "5.2".
							temp1 = temp.substring(temp.indexOf(verdelimit) + 1,
									temp.lastIndexOf(verdelimit));
							// Once a dot is seen, the delimiter becomes '.' for the cut below; it
							// is set back to '_' for each row.
							if(temp1.contains("."))
		 					{									
		 						verdelimit = '.';									
		 					}
							// Keeps the part before the delimiter: "5_2" gives 5 and "5.2" gives
							// 5; if the delimiter is absent, substring throws, and only
							// SQLException is caught.
							temp = temp1.substring(0, temp1.indexOf(verdelimit));		
							value = Integer.parseInt(temp);	
			}
			
			rs.close();
		}
		catch(SQLException sqlEx)
		{
			error.writeFatal("SQLExecption in Read.dbversiontable: ", sqlEx.getMessage());
		}		
		return  value;	
	}

	public HashMap getSetupDBVersion() throws SQLException
	{
		HashMap theMap = new HashMap();
		
		// Unlike the readers above, failures here propagate to the caller as SQLException.
		Statement stmtValidateRecord = conn.createStatement();
		String statementString = "select * from dbversiontable where " +
				"version like 'MTDB%'";

		ResultSet  rs = stmtValidateRecord.executeQuery(statementString);
		

		while(rs.next()) {
			// Holds the last matching version string if several rows start with MTDB.
			theMap.put("dbversion", rs.getString("version"));
		}
		
		rs.close();


		statementString = "select * from application_support_table";

		// Reusing the statement is possible because the first result set is already closed.
		rs = stmtValidateRecord.executeQuery(statementString);
		

		while(rs.next()) {
			if(theMap.containsKey(rs.getString("application_name"))) {
				// several supported versions for one application are collected in a list
				Object tmpObj = theMap.get(rs.getString("application_name"));
				ArrayList myArrayList;
				// The first version for an application is stored as a String; a second one turns
				// the entry into an ArrayList holding both, and later ones are appended.
				if (tmpObj instanceof ArrayList) {
					myArrayList = (ArrayList)tmpObj;
				}
				else {
					myArrayList = new ArrayList();
					myArrayList.add(theMap.get(rs.getString("application_name")));
				}
				myArrayList.add(rs.getString("supported_db_version"));
				
				theMap.put(rs.getString("application_name"), myArrayList);
			}
			else {
				theMap.put(rs.getString("application_name"), rs.getString("supported_db_version"));
			}	
		}

		rs.close();
		
		return theMap;
	}
	
	
	public HashMap getSetupMajorMinor(String verStr)
	{
		HashMap<String, String> verMap = new HashMap<String, String>();
		
		StringTokenizer verStrTok = new StringTokenizer(verStr,"_",false);
		String identifierToken;
		String majorVer;
		String minorVer;
		// Four or five underscore tokens: "MTDB_5_2_0" gives identifier MTDB, major 5 and minor 2;
		// any trailing tokens are ignored.
		if (verStrTok.countTokens() == 4 || verStrTok.countTokens() == 5)
		{
			identifierToken = verStrTok.nextToken();
			verMap.put("identifierToken", identifierToken);
			majorVer = verStrTok.nextToken();
			verMap.put("majorVer", majorVer);
			minorVer = verStrTok.nextToken();
			verMap.put("minorVer", minorVer);			
		}
		else if(verStrTok.countTokens() == 2){
			verMap.put("identifierToken", "appsupporteddb");
			majorVer = verStrTok.nextToken();
			verMap.put("majorVer", majorVer);
			minorVer = verStrTok.nextToken();
			verMap.put("minorVer", minorVer);
		}
		else if (verStrTok.countTokens() == 3){
			verMap.put("identifierToken", verStrTok.nextToken());
			
			//if the version is in UnitedCountertRuby_Build1_ 4.2.1 format
			while (verStrTok.hasMoreElements()) {
				String version = verStrTok.nextToken();
					try {
						if (version.contains(".")) {
							StringTokenizer verTokens = new StringTokenizer(
									version, ".", false);
							String ver = verTokens.nextToken();
							verMap.put("majorVer", ver);
							ver = verTokens.nextToken();
							verMap.put("minorVer", ver);
						}
					} catch (NoSuchElementException nse) {
						// A dotted token with fewer than two parts makes the result null.
						verMap = null;
					}				
			}
			
		}
		else
		{
			// Any other token count also yields null, so callers must check for null before
			// reading keys.
			verMap = null;
		}
		
		return verMap;
	}
	
	public void setDBMajorVer(int ver)
	{
		marjorVerInt = ver;
	}
	
	public int getDBMajorVer()
	{
		return marjorVerInt;
	}
	

}
