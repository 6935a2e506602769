/*
 * Saves a label format and its elements into a relational database through the JDBC connection
 * given at construction. A caller first runs format to insert or update the label_formats row and
 * get its number. That number is then passed as formatNumber to field, legend, programmableText,
 * nutritionFactPanel, graphic and graphicImage, each of which adds one row for one label element.
 * The cassette methods find or add a cassette_size_ri row and note whether it was new, then write
 * printer_cassette and label_styles rows. The static FORMAT_NAME set by format is shared by every
 * instance and appears only in error text; failed inserts are reported through the ErrorFile
 * before the method rethrows, returns false or returns 0.
 */
package com.selvetra.smartlabel.uccomm.dobj;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartUtils;
import com.selvetra.smartlabel.uccomm.ErrorFile;
import com.selvetra.smartlabel.uccomm.UCScaleExport;
import com.selvetra.smartlabel.utils.HandleUIMessge;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Holds no open statements between calls; every method creates its own statement on the shared
 * connection, so transactions and commits belong to whoever owns that connection.
 */
public class Store {
	private Connection conn = null;
	private ErrorFile error = new ErrorFile();
	/**
	 * Set only by create_cassette_size_ri and read through isNewCassette; it stays false until a
	 * cassette row has actually been inserted.
	 */
	private boolean new_cassette = false;
	/**
	 * Static, so it holds the name from the most recent format call across all Store instances;
	 * the element methods use it only to name the format in error messages.
	 */
	private static String FORMAT_NAME = "";
	/**
	 * Working delimiter for getSetupDBVersion, reset to "_" for each version row it reads.
	 */
	private String verdelimit="_";

	public Store(Connection conn) {
		this.conn = conn;
	} // constructor

	/**
	 * Inserts one data field into label_field and, for barcode fields on a database with enough
	 * support, one extra row into label_barcode_format; any SQL failure is logged and rethrown
	 * with the field's component name as its message.
	 */
	public void field(LabelFieldBSI field, int formatNumber) throws SQLException {
		// Field type numbers paired with minimum widths: a net weight field narrower than 9 is
		// widened to 9, unit price to 13, sell-by date and pack to 10.
		final int
		FN_NETWT = 0,
		FN_UNITP = 6,
		FN_SELLBYDATE = 12,
		FN_PACK = 10,
		FN_NETWT_MIN = 9,
		FN_UNITP_MIN = 13,
		FN_SELLBYDATE_MIN = 10,
		FN_PACK_MIN = 10;
		
		// Only fields of this type can produce a label_barcode_format row.
		final int FN_BARCODE = 17;
		
		LabelFieldBSI.FieldIdentifier fI = field.getFieldIdentifier();
		int type = fI.field_num;
		int fontid = 14;
		int orientation = (int)field.getRotation();
		int top = (int)field.getTop();
		int left = (int)field.getLeft();
		int width = (int)field.getWidth();
		int height = (int)field.getHeight();
		int hJustification = (int)field.getH_just();
		int vJustification = (int)field.getV_just();
		int width_mm = (int)field.getWidth_mm();
		String font_name = field.getFontname();
		int font_size = (int)field.getFont_size();
		int font_style = (int)field.getFont_style();
		String spacing = null;
		String font_color = null;
		String f_direction = null;
		
		// Get the bar code type and format for the barcode
		int barcode_type = field.getBarcode_type();
		// Before the checks below, barcode types 1 to 3 are lowered by one (3 becomes 2), while
		// type 0 becomes -1 and can then never pass the barcode_type >= 0 test.
		String barcode_format = field.getBarcode_format();
		int humanReadable = field.getBarcode_text_Print();
		
		// Barcode types below 4 are shifted down by one
		if (barcode_type < 4)
			barcode_type--;
		
		// fix rotation
		if (orientation == 1)   //if rotation == 90 degrees
			top += width_mm;
		
		// The rotation shift above runs first and so uses the raw width_mm; with orientation 1,
		// top 50 and width_mm 0, top stays 50 but 380 is stored as width_mm.
		if (width_mm == 0)
			width_mm = 380;
		
		// These clamps only raise the width; for example a unit price field of width 8 is stored
		// with width 13, while a width of 20 is left as it is.
		if ((type == FN_NETWT) && (width < FN_NETWT_MIN))
			width = FN_NETWT_MIN;
		if ((type == FN_UNITP) && (width < FN_UNITP_MIN))
			width = FN_UNITP_MIN;
		if ((type == FN_SELLBYDATE) && (width < FN_SELLBYDATE_MIN))
			width = FN_SELLBYDATE_MIN;
		if ((type == FN_PACK) && (width < FN_PACK_MIN))
			width = FN_PACK_MIN;		
	
		// Numbers are written straight into the SQL text, and only font_name goes through the
		// single ? placeholder. spacing and font_color are null, so the buffer writes the word
		// null and the database gets SQL NULL; field_direction receives the orientation value.
		StringBuffer insertSB = new StringBuffer("insert into label_field ");
		insertSB.append("(\"format_number\", \"type\", \"fontid\", \"orientation\", \"top\", \"left\",");
		insertSB.append(" \"width\", \"height\", \"hjustification\", \"vjustification\",");
		insertSB.append(" \"font_name\", \"font_size\", \"font_style\", \"field_direction\",");
		insertSB.append("\"spacing\", \"font_color\", \"width_mm\")");
		insertSB.append("values (").append(formatNumber).append(",").append(type).append(",").append(fontid).append(",");
		insertSB.append(orientation).append(",").append(top).append(",").append(left).append(",");
		insertSB.append(width).append(",").append(height).append(",").append(hJustification).append(",");
		insertSB.append(vJustification).append(",?,").append(font_size).append(",").append(font_style).append(",");
		insertSB.append(orientation).append(",").append(spacing).append(",").append(font_color).append(",").append(width_mm).append(")");
		
		try {
			// The label_field row is written first, so the barcode row below is only tried once
			// this insert has succeeded.
			PreparedStatement stmt = conn.prepareStatement(insertSB.toString());
			stmt.setString(1, font_name);
			stmt.executeUpdate();
			stmt.close();
			
			// Some barcode information is stored here as well
			// Check to make sure this is a barcode AND that the version is high enough
			if (type == FN_BARCODE && UCScaleExport.fusionDBSupport >= 5){
					// Setup the sql string to insert into the barcode table
				StringBuffer insertBC = new StringBuffer("INSERT INTO \"system\".\"label_barcode_format\"");
				// The barcode row reuses the rotation-adjusted top and left, and the field type,
				// so it pairs with the label_field row just written for the same format.
				insertBC.append("(\"format_number\", \"top\", \"left\", \"field_type\", \"barcode_type\", \"barcode_format\", \"human_readable\") ");
				insertBC.append("VALUES(").append(formatNumber).append(",").append(top).append(",").append(left).append(",").append(type).append(",");
				insertBC.append(barcode_type).append(",?,").append(humanReadable).append(")");
				
				// Check to see that the barcode_type AND barcode_format are correct
				if (barcode_type >= 0 && barcode_format != null && barcode_format.length() > 0){
					// Insert into the barcode table
					stmt = conn.prepareStatement(insertBC.toString());
					// Reached only when the shifted barcode_type is at least 0 and barcode_format
					// is non-empty; otherwise the field is saved without any barcode row and no
					// error is raised.
					stmt.setString(1, barcode_format);
					stmt.executeUpdate();
					stmt.close();
				}
			}
		}
		catch (SQLException sqlEx) {
			// The last argument to getComponentname is 1 for fields, 2 for legends, 3 for
			// nutrition panels, 4 for graphics and 5 for images. The driver message goes only to
			// the error log, while the rethrown exception carries the component name.
			String error_field = LabelFieldConstants.getComponentname(5,type,1);
			error.writeFatal("SQLExecption in Store.field: "+ sqlEx.getMessage(), 
					(insertSB.toString()+"\r\n"+LangResource.getString("errorSaveField").trim()+" in "+FORMAT_NAME+" - "+error_field+" is not a valid "+LangResource.getString("disp.field")));
	        throw new SQLException(error_field);			 
		}
		return;
	} // field


	/**
	 * Inserts one legend into label_legend with the same layout columns as a field, but without
	 * width minimums, a width_mm default or a barcode row; field_direction and font_color are
	 * written as SQL NULL.
	 */
	public void legend(LabelFieldBSI field, int formatNumber) throws SQLException {

		LabelFieldBSI.FieldIdentifier fI = field.getFieldIdentifier();
		int type = fI.field_num;
		int fontid = 14;
		int orientation = (int)field.getRotation();
		int top = (int)field.getTop();
		int left = (int)field.getLeft();
		int width = (int)field.getWidth();
		int height = (int)field.getHeight();
		int hJustification = (int)field.getH_just();
		int vJustification = (int)field.getV_just();
		int width_mm = (int)field.getWidth_mm(); 
		String font_name = field.getFontname();
		int font_size = (int)field.getFont_size();
		int font_style = (int)field.getFont_style();
		String font_color = null;
		String f_direction = null;
		
		// A 90 degree legend has its top moved down by its millimetre width, for example top 40
		// with width_mm 100 is stored as 140.
		if (orientation == 1)   //if rotation == 90 degrees
			top += width_mm;

		StringBuffer insertSB = new StringBuffer("insert into label_legend ");
		insertSB.append("(\"format_number\", \"type\", \"fontid\", \"orientation\", \"top\", \"left\",");
		insertSB.append("\"width\", \"height\", \"hjustification\", \"vjustification\", \"font_name\", \"font_size\",");
		insertSB.append("\"font_style\", \"field_direction\", \"font_color\", \"width_mm\") ");
		insertSB.append("values (").append(formatNumber).append(",").append(type).append(",").append(fontid).append(",");

		insertSB.append(orientation).append(",").append(top).append(",").append(left).append(",");
		insertSB.append(width).append(",").append(height).append(",").append(hJustification).append(",");
		insertSB.append(vJustification).append(",?,").append(font_size).append(",");
		insertSB.append(font_style).append(",").append(f_direction).append(",").append(font_color).append(",").append(width_mm).append(")");

		try {
			PreparedStatement stmt = conn.prepareStatement(insertSB.toString());
			stmt.setString(1, font_name);
			stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException sqlEx) {
			String error_field = LabelFieldConstants.getComponentname(5,type,2);
			error.writeFatal("SQLExecption in Store.legend: "+ sqlEx.getMessage(), 
					(insertSB.toString()+"\r\n"+LangResource.getString("errorSavLegend").trim()+" in "+FORMAT_NAME+" - "+error_field+" is not a valid "+LangResource.getString("disp.legend")));
	        throw new SQLException(error_field);			 
		}
		return;

	} // legend

	/**
	 * Inserts one programmable text element into label_program_text; unlike the other element
	 * methods, its type column holds the id found for the ptext name rather than the field
	 * identifier.
	 */
	public void programmableText(LabelFieldBSI field, int formatNumber, String ptext) throws SQLException, IllegalArgumentException{
		int fontid = 14;
		int orientation = (int)field.getRotation();
		int top = (int)field.getTop();
		int left = (int)field.getLeft();
		int width = (int)field.getWidth();
		int height = (int)field.getHeight();
		
		int hJustification = (int)field.getH_just();
		int vJustification = (int)field.getV_just();
		int width_mm = (int)field.getWidth_mm(); 
		int font_size = (int)field.getFont_size();
		int font_style = (int)field.getFont_style();
		String font_name = field.getFontname();
	
		String font_color = null;
		String f_direction = null;
		
		if (orientation == 1)   //if rotation == 90 degrees
			top += width_mm;

		// Look up the ptext id for the given ptext name
		DatabaseUtil dbUtil = new DatabaseUtil(conn);
		// This lookup is outside the try block, so an SQLException from it reaches the caller
		// without the writeFatal logging done for the insert.
		int pTextID = dbUtil.checkProgrammableText(ptext);
		
		
		StringBuffer insertSB = new StringBuffer("insert into label_program_text ");
		insertSB.append("(\"format_number\", \"type\", \"fontid\", \"orientation\", \"top\", \"left\",");
		insertSB.append(" \"width\", \"height\", \"hjustification\", \"vjustification\",");
		insertSB.append(" \"font_name\", \"font_size\", \"font_style\", \"field_direction\",");
		insertSB.append(" \"font_color\", \"width_mm\")");
		insertSB.append("values (").append(formatNumber).append(",").append(pTextID).append(",").append(fontid).append(",");

		insertSB.append(orientation).append(",").append(top).append(",").append(left).append(",");
		insertSB.append(width).append(",").append(height).append(",").append(hJustification).append(",");
		insertSB.append(vJustification).append(",?,").append(font_size).append(",");
		insertSB.append(font_style).append(",").append(f_direction).append(",").append(font_color).append(",");
		insertSB.append(width_mm).append(")");

		try {
			PreparedStatement stmt = conn.prepareStatement(insertSB.toString());
			stmt.setString(1, font_name);
			stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException sqlEx) {
			// The error text and the rethrown message use the programmable text name, since there
			// is no component name to look up.
			error.writeFatal("SQLExecption in Store.programmableText: "+ sqlEx.getMessage(), 
					(insertSB.toString()+"\r\n"+LangResource.getString("errorSavPgmTxt").trim()+" in "+FORMAT_NAME+" - "+ptext+" is not a valid "+LangResource.getString("disp.ptext")));
	        throw new SQLException(ptext);			 
		}
		return;
	} // programmableText	

	/**
	 * Inserts a nutrition facts panel with position and size only; no text value is involved, so a
	 * plain Statement runs the built SQL.
	 */
	public void nutritionFactPanel(LabelFieldBSI field, int formatNumber) throws SQLException {

		LabelFieldBSI.FieldIdentifier fI = field.getFieldIdentifier();
		int type = fI.field_num;
		int fontid = 14;
		int orientation = (int)field.getRotation();
		int top = (int)field.getTop();
		int left = (int)field.getLeft();
		String font_name = null;
		String font_size = null;
		String font_style = null;
		String font_color = null;
		String f_direction = null;
		int width = (int)field.getWidth();
		int height = (int)field.getHeight();

		StringBuffer insertSB = new StringBuffer("insert into label_nutrifact ");
		insertSB.append("(\"format_number\", \"type\", \"fontid\", \"orientation\", \"top\", \"left\", \"width\", \"height\")");
		insertSB.append(" values (").append(formatNumber).append(",").append(type).append(",").append(fontid).append(",");
		insertSB.append(orientation).append(",").append(top).append(",").append(left).append(",");
		insertSB.append(width).append(",").append(height).append(")");

		try {
			Statement stmt = conn.createStatement();	
			stmt.executeUpdate(insertSB.toString());
			stmt.close();
		}
		catch (SQLException sqlEx) {
			String error_field = LabelFieldConstants.getComponentname(5,type,3);
			error.writeFatal("SQLExecption in Store.nutritionFactPanel: "+ sqlEx.getMessage(), 
					(insertSB.toString()+"\r\n"+LangResource.getString("errorSaveNF").trim()+" in "+FORMAT_NAME+" - "+error_field+" is not a valid "+LangResource.getString("disp.nfact")));
	        throw new SQLException(error_field);			 
		}
		return;
	} // nutritionFactPanel

	/**
	 * Inserts one drawn graphic into label_graphic after mapping the field type and line style to
	 * the codes stored in the table.
	 */
	public void graphic(LabelFieldBSI field, int formatNumber) throws SQLException {
		LabelFieldBSI.FieldIdentifier fI = field.getFieldIdentifier();
		int type = fI.field_num;
		int o_type = type;
		int orientation = (int)field.getRotation();
		int top = (int)field.getTop();
		int left = (int)field.getLeft();
		int width = (int)field.getWidth();
		int height = (int)field.getHeight();
		// The stored line style is the field's value minus two, except that 1 is stored as 3; for
		// example 4 becomes 2, 2 becomes 0 and 1 becomes 3.
		int line_style = field.getLine_style() - 2;
		if (line_style == -1)
			line_style = 3;

		// Types 5 and 7 are stored as 3, and 6 and 8 as 4, so only types 0 to 4 reach the shape
		// lookup; o_type keeps the original for the error message.
		if (type == 5 || type == 7)
			type = 3;
		if (type == 6 || type == 8)
			type = 4;

		String shape = null;
		// shape code stored in the db, indexed by graphic type
		String[] shape_val = {"7","6",null,"2","5","0","3","1","4"};

		// The shape comes from the remapped type, for example type 0 gives "7" and type 7
		// (remapped to 3) gives "2"; type 2 gives null, written as SQL NULL, and a type outside 0
		// to 8 throws ArrayIndexOutOfBoundsException before any insert.
		shape = shape_val[type];

		StringBuffer insertSB = new StringBuffer("insert into label_graphic ");
		insertSB.append("(\"format_number\", \"type\", \"orientation\", \"top\", \"left\", \"width\", \"height\", \"line_style\", \"shape\")");
		insertSB.append("values (").append(formatNumber).append(",").append(type).append(",");
		insertSB.append(orientation).append(",").append(top).append(",").append(left).append(",");
		insertSB.append(width).append(",").append(height).append(",").append(line_style);
		insertSB.append(",").append(shape).append(")");

		try {
			Statement stmt = conn.createStatement();	
			stmt.executeUpdate(insertSB.toString());
			stmt.close();
		}
		catch (SQLException sqlEx) {
			// The component name uses the original type lowered by one above 1, so an original
			// type 5 is looked up as 4 while types 0 and 1 are looked up unchanged.
			if (o_type > 1)
				o_type -= 1;
			String error_field = LabelFieldConstants.getComponentname(5,o_type,4);
			error.writeFatal("SQLExecption in Store.graphic: "+ sqlEx.getMessage(), 
					(insertSB.toString()+"\r\n"+LangResource.getString("erroSaveGraphic").trim()+" in "+FORMAT_NAME+" - "+error_field+" is not a valid "+LangResource.getString("disp.graphic")));
	        throw new SQLException(error_field);			 
		}
		return;

	}  // graphic


	/**
	 * Inserts one image element into label_graphic_image; only format graphics also copy the image
	 * file and record its file name.
	 */
	public void graphicImage(LabelFieldBSI field, int formatNumber) throws SQLException {

		final int LINKED = 0,
		STORELOGO = 1,
		SATELITTE = 2,
		SAFEHDLG = 3,
		FORMAT_GRAPHIC = 4;

		LabelFieldBSI.FieldIdentifier fI = field.getFieldIdentifier();
		int type = fI.field_num;
		int orientation = (int)field.getRotation();
		int top = (int)field.getTop();
		int left = (int)field.getLeft();
		int height = (int)field.getHeight();
		int width = (int)field.getWidth();

		StringBuffer insertSB = new StringBuffer("insert into label_graphic_image ");
		insertSB.append("(\"format_number\", \"type\", \"orientation\", \"top\", \"left\", \"width\", \"height\")");
		insertSB.append("values (").append(formatNumber).append(",").append(type).append(",");
		insertSB.append(orientation).append(",").append(top).append(",").append(left).append(",");
		insertSB.append(width).append(",").append(height).append(")");

		//  Format graphics are copied to the service/labelimages folder and stored with their file name
		String graphic_name = null;
		// For a format graphic the file is copied before the row is written, and the SQL is
		// rebuilt with a graphic_name placeholder; the copy routine handles its own errors, so the
		// row is inserted even if the copy fails.
		if(type == FORMAT_GRAPHIC){
			File graphicFile = new File(field.getGraphicPath());
			graphic_name = graphicFile.getName();
			saveGraphicImageFileToUCScalePath(graphicFile);

			insertSB = new StringBuffer("insert into label_graphic_image ");
			insertSB.append("(\"format_number\", \"type\", \"orientation\", \"top\", \"left\", \"width\", \"height\", \"graphic_name\")");
			insertSB.append("values (").append(formatNumber).append(",").append(type).append(",");
			insertSB.append(orientation).append(",").append(top).append(",").append(left).append(",");
			insertSB.append(width).append(",").append(height).append(",?)");
		}

		try {
			PreparedStatement stmt = conn.prepareStatement(insertSB.toString());
			// Other image types use the first SQL text, which has no placeholder, so nothing is
			// bound.
			if (graphic_name != null)
				stmt.setString(1, graphic_name);
			stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException sqlEx) {
			String error_field = LabelFieldConstants.getComponentname(5,type,5);
			error.writeFatal("SQLExecption in Store.graphicImage: "+ sqlEx.getMessage(), 
					(insertSB.toString()+"\r\n"+LangResource.getString("errorSavingGI").trim()+" in "+FORMAT_NAME+" - "+error_field+" is not a valid "+LangResource.getString("disp.gImage")));
	        throw new SQLException(error_field);			 
		}
		return;

	}  // graphicImage


	/**
	 * Adds label_styles rows for a cassette, all tied to the format named 'Blank Format': 4 style
	 * ids times 8 style numbers give 32 rows, plus one row each for style ids 7, 6 and 5 at style
	 * number 0, making 35. A failed insert shows a message and makes the result false, but the
	 * remaining inserts still run.
	 */
	public boolean create_label_styles(int cassetteid_in) throws SQLException {

		boolean ret_code = true;
		String scaleid = "DEFAULT_SERVICE";
		int cassetteid = cassetteid_in;
		int labelformatnumber = 0;
		int printerid = 0;
		
		int styleid_max = 3;
		int stylenumber_max = 7;
		
		int nf_ver_run_stylenumber = 0;
		
		int verification_styleid = 5;
		int run_totals_styleid = 6;
		int nf_styleid = 7;
		
		// Created outside the try, so a failure here is thrown to the caller directly without the
		// writeFatal log.
		Statement selectStmt = conn.createStatement();
		ResultSet selectResult = null;
		try {
			selectResult = selectStmt.executeQuery("select number from label_formats where name = 'Blank Format'");

		} catch (SQLException sqle) {	
			error.writeFatal("SQLException in Store looking for Default Custom Format: "+ sqle.getMessage(), selectStmt.toString());
			throw new SQLException("Select query failed in table label_formats");
		}
		// With no 'Blank Format' row, no styles are written and false is returned.
		if(selectResult.next()) {
			labelformatnumber = selectResult.getInt(1);
		
			for (int styid = 0; styid <= styleid_max; styid++){
				for (int stynum = 0; stynum <= stylenumber_max; stynum++){
					StringBuffer insertSB = new StringBuffer("insert into label_styles ");
					insertSB.append("(scaleid, cassetteid, labelformatnumber, printerid, styleid, stylenumber)");
					insertSB.append("values (").append("'").append(scaleid).append("'").append(",").append(cassetteid).append(",").append(labelformatnumber).append(",").append(printerid).append(",");
					insertSB.append(styid).append(",").append(stynum).append(")");

					if (!insert_statement(insertSB)) {
						HandleUIMessge.showMessageFromKey("dbInsertError",2);
						ret_code = false;
					}
				}
			}
			
			//data for nutritionFact styleid = 7 stylenumber = 0
			StringBuffer nf_insertSB = new StringBuffer("insert into label_styles ");
			nf_insertSB.append("(scaleid, cassetteid, labelformatnumber, printerid, styleid, stylenumber)");
			nf_insertSB.append("values (").append("'").append(scaleid).append("'").append(",").append(cassetteid).append(",").append(labelformatnumber).append(",").append(printerid).append(",");
			nf_insertSB.append(nf_styleid).append(",").append(nf_ver_run_stylenumber).append(")");

			if (!insert_statement(nf_insertSB)) {
				HandleUIMessge.showMessageFromKey("dbNFerror",2);
				ret_code = false;
			}

			//data for run total records styleid = 6 stylenumber = 0
			StringBuffer run_total_insertSB = new StringBuffer("insert into label_styles ");
			run_total_insertSB.append("(scaleid, cassetteid, labelformatnumber, printerid, styleid, stylenumber)");
			run_total_insertSB.append("values (").append("'").append(scaleid).append("'").append(",").append(cassetteid).append(",").append(labelformatnumber).append(",").append(printerid).append(",");
			run_total_insertSB.append(run_totals_styleid).append(",").append(nf_ver_run_stylenumber).append(")");

			if (!insert_statement(run_total_insertSB)) {
				HandleUIMessge.showMessageFromKey("dbTotalFormatError",2);
				ret_code = false;
			}

			//data for verification format styleid = 5 stylenumber = 0
			StringBuffer verify_insertSB = new StringBuffer("insert into label_styles ");
			verify_insertSB.append("(scaleid, cassetteid, labelformatnumber, printerid, styleid, stylenumber)");
			verify_insertSB.append("values (").append("'").append(scaleid).append("'").append(",").append(cassetteid).append(",").append(labelformatnumber).append(",").append(printerid).append(",");
			verify_insertSB.append(verification_styleid).append(",").append(nf_ver_run_stylenumber).append(")");

			if (!insert_statement(verify_insertSB)) {
				HandleUIMessge.showMessageFromKey("dbVerificationFormatError",2);
				ret_code = false;		
			}
	
		}
		else {
			HandleUIMessge.showMessageFromKey("dbError",2);
			ret_code = false;
		}

		return ret_code;
	}  // create_label_styles


	/**
	 * Runs one prebuilt SQL text and turns any SQLException into a logged failure and a false
	 * result, so callers decide whether to go on.
	 */
	public boolean insert_statement(StringBuffer insertSB) {
		boolean ret_code = false;
		try {
			Statement stmt = conn.createStatement();	
			stmt.executeUpdate(insertSB.toString());
			stmt.close();
			ret_code = true;
		}
		catch (SQLException sqlEx) {
			error.writeFatal("SQLException During Insert: "+ sqlEx.getMessage(), insertSB.toString());
			ret_code = false;
		}
		return ret_code;
	}  // insert_statement


	/**
	 * Returns the cassetteid whose description matches the given text with a trailing double
	 * quote, adding a row with the next free id if none matches. For example "4" is matched as 4"
	 * in the table. A null description is turned into the text null by String.valueOf.
	 */
	public int create_cassette_size_ri(int cassetteid_in, String description) throws SQLException {
		int cassetteid = 0;
		String compare_description = new StringBuilder(String.valueOf(description)).append("\"").toString();
		PreparedStatement selectStmt = conn.prepareStatement("select cassetteid from cassette_size_ri where description = ?");
		selectStmt.setString(1, compare_description);
		ResultSet selectResult = selectStmt.executeQuery();
		if (selectResult.next()) {
			cassetteid = selectResult.getInt(1);
			selectStmt.close();
			new_cassette = false;
		}
		else {
			
			selectStmt.close();		
			Statement selectStmt_1 = conn.createStatement();
			// The next id is one past the largest id other than 99, and 99 itself is skipped: a
			// largest id of 42 gives 43, and 98 gives 100. On an empty table max returns SQL NULL,
			// getInt reads it as 0, and the new id is 1.
			ResultSet selectResult_1 = selectStmt_1.executeQuery("select max(cassetteid) from cassette_size_ri where cassetteid != 99");			
			try{
				selectResult_1.next();		
				cassetteid = selectResult_1.getInt(1);
				cassetteid =cassetteid+1;//increment;	
				if(cassetteid==99){
					cassetteid = cassetteid+1;
				}
				}
				catch (SQLException sqle) {
					// If reading the maximum fails, the error is only logged and the insert below
					// still runs with whatever id had been set, starting from 0.
					Logger.getInstance().log(5, 30, "Error Code:" + sqle.getErrorCode());
					Logger.getInstance().log(5, 30, "SQL State: " + sqle.getSQLState());
					Logger.getInstance().log(5, 30, "Message " + sqle.getMessage());
				}
			
			
			// This text is built only for the error message; the insert itself uses the prepared
			// statement below.
			StringBuffer insertSB = new StringBuffer("insert into cassette_size_ri ");
			insertSB.append("(\"cassetteid\", \"description\")");
			insertSB.append("values (").append(cassetteid).append(",").append("'").append(compare_description).append("'").append(")");
			
			try {
				PreparedStatement stmt = conn.prepareStatement("insert into cassette_size_ri (\"cassetteid\", \"description\") values (?, ?)");
				stmt.setInt(1, cassetteid);
				stmt.setString(2, compare_description);
				stmt.executeUpdate();
				// Set only after the insert succeeds, so a failed insert throws before
				// new_cassette is changed.
				new_cassette = true;
				stmt.close();				
			}
			catch (SQLException sqlEx) {			
				error.writeFatal("SQLException in Store cassette_size_ri: "+ sqlEx.getMessage(), insertSB.toString()+"\r\nFailed for label format: "+FORMAT_NAME);
		        throw new SQLException("could not save cassette_size_ri of the label format"+FORMAT_NAME);
			}		
		}
		return cassetteid;
	}  // create_cassette_size_ri

	/**
	 * Inserts one printer_cassette row with fixed printer settings and the given label length. The
	 * stored name is the given name followed by a quote and " Label Stock", so "4" becomes 4"
	 * Label Stock. It returns true or throws.
	 */
	public boolean store_printer_cassette(String name, int lab_formattype,   int cassetteid, int lbl_length) throws SQLException {
		boolean ret_code = true;
		int gaplength = 32;
		int isstripped = 0;
		int labelwidth = 640;
		int ejectlength = 100;
		int labeltype = 0;
		int imageoffset = 0;
		int graphicsformat = 0;
		int printerid = 0;
		String scaleid = "DEFAULT_SERVICE";
		String cassettename="Label Stock";
		name = name+"\" "+cassettename;
		StringBuffer insertSB = new StringBuffer("insert into printer_cassette ");
		insertSB.append("(cassetteid, labellength, gaplength, isstripped, labelwidth, ejectlength, ");
		insertSB.append("labeltype, imageoffset, graphicsformat, printerid, scaleid, cassettename)");
		insertSB.append("values (").append(cassetteid).append(",").append(lbl_length).append(",").append(gaplength);
		insertSB.append(",").append(isstripped).append(",").append(labelwidth).append(",").append(ejectlength).append(",");
		insertSB.append(labeltype).append(",").append(imageoffset).append(",").append(graphicsformat);
		insertSB.append(",").append(printerid).append(",").append("'").append(scaleid).append("'").append(",");
		insertSB.append("?").append(")");

		try {
			PreparedStatement stmt = conn.prepareStatement(insertSB.toString());
			stmt.setString(1, name);
			stmt.executeUpdate();
			stmt.close();	
			
		}
		catch (SQLException sqlEx) {
			error.writeFatal("SQLException in store_printer_cassette: "+ sqlEx.getMessage(), insertSB.toString());
	        throw new SQLException("could not save printer_cassette");
		}
		return ret_code;
	}  // store_printer_cassette

	
	/**
	 * Changes only labellength for the matching cassetteid; if no row matches, nothing changes and
	 * true is still returned.
	 */
	public boolean update_printer_cassette(String name, int cassetteid, int lbl_length) throws SQLException {
		boolean ret_code = true;
		
		try {
			PreparedStatement updateStmt = conn.prepareStatement("update printer_cassette set labellength=? where cassetteid=?");
			updateStmt.setInt(1, lbl_length);
			updateStmt.setInt(2, cassetteid);
			updateStmt.executeUpdate();
			updateStmt.close();	
			
		}
		catch (SQLException sqlEx) {
			error.writeFatal("SQLException in update_printer_cassette: ", sqlEx.getMessage());
	        throw new SQLException("could not save printer_cassette");
		}
		return ret_code;
	}  // update_printer_cassette
	
	
	
	/**
	 * Inserts or updates the label_formats row by name and returns its number, or 0 on any
	 * SQLException. This includes the case where the final select finds no row, because reading a
	 * column with no current row throws.
	 */
	public int format(String name, int lab_formattype, int size) {

		// Set before any database work, so every later error message, including this method's own,
		// names this format.
		FORMAT_NAME = name;
		boolean overwrite = false;
		DatabaseUtil util = new DatabaseUtil(conn);
		try {
			overwrite = util.checkLabelFormat(name);
			// When checkLabelFormat reports true, only size is updated and lab_formattype keeps
			// its earlier value.
			if (!overwrite) { // create a new label_format entry				
				PreparedStatement insertStmt = conn.prepareStatement("insert into label_formats(lab_formattype, name, size) values (?, ?, ?)");
				insertStmt.setInt(1, lab_formattype);
				insertStmt.setString(2, name);
				insertStmt.setInt(3, size);
				insertStmt.executeUpdate();
				insertStmt.close();
			}
			else { //  overwrite would be TRUE
				PreparedStatement updateStmt = conn.prepareStatement("update label_formats set size=? where name=?");
				updateStmt.setInt(1, size);
				updateStmt.setString(2, name);
				updateStmt.executeUpdate();
				updateStmt.close();			
			}		

			// find the format_number
			PreparedStatement selectStmt = conn.prepareStatement("select number from label_formats where name = ?");
			selectStmt.setString(1, name);
			ResultSet selectResult = selectStmt.executeQuery();
			selectResult.next();
			int formatNumber = selectResult.getInt(1);
			selectStmt.close();	
			return formatNumber;
		} catch (SQLException sqlEx) {
			error.writeFatal("SQLException in Store.format: ", sqlEx.getMessage()+"\r\nError in the label Format : "+FORMAT_NAME);
			return 0;	
		}		
	}


	/**
	 * Copies the image into service/labelimages under the parent of the working directory, keeping
	 * the file name and replacing any file already there. A null read result skips the copy, and
	 * any exception is printed rather than thrown.
	 */
	public void saveGraphicImageFileToUCScalePath(File graphicFile)
	{
		try {

			String userDir = System.getProperty("user.dir");
			String ucScaleGraphicImagePath = new File(userDir).getParentFile().getAbsolutePath();

			File outFile = new File(ucScaleGraphicImagePath + File.separator + "service" + File.separator + "labelimages" + File.separator
					+ graphicFile.getName());

			byte[] content = SmartUtils.getFileContent(graphicFile.getAbsolutePath());
			if(content == null){
				return;
			}
			FileOutputStream f_os = new FileOutputStream(outFile);
			f_os.write(content);
			f_os.flush();
			f_os.close();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}


	/**
	 * Reports whether the most recent create_cassette_size_ri call added a new row (true) or found
	 * an existing one (false).
	 */
	public boolean isNewCassette() {
		return new_cassette;
	}
	
	/**
	 * method to get setup database version
	 * @return the major version number of the setup database, 0 if none was found
	 */
	public int getSetupDBVersion()
	{
		// Every matching row overwrites this, so the result comes from the last row the query
		// returns.
		int value=0;
		try
		{				 
			 String temp="",temp1="";
			 Statement stmtValidateRecord = conn.createStatement();
			 final String statementString = "select * from dbversiontable where version like 'MTDB%'";
			 ResultSet rs = stmtValidateRecord.executeQuery(statementString);
	 		 while (rs.next()) 
	 		 {
	 			 temp = rs.getString("version");
	 			 verdelimit="_";
	 			 // The middle part lies between the first and last underscore, for example
	 			 // "MTDB_7.3_x" gives "7.3" and "MTDB_7_3_1" gives "7_3".
	 			 temp1 = temp.substring(temp.indexOf(verdelimit)+1,temp.lastIndexOf(verdelimit));  		
	 			 // Once a dotted middle part is seen, verdelimit becomes "." for the rest of
	 			 // this row. It is set back to "_" at the start of every row.
	 			 if(temp1.contains(".")){
	 				 verdelimit=".";
	 			 }
	 			 // The major number is taken before the first dot or underscore in the middle
	 			 // part, giving 7 in both examples; the middle part must contain one of them for
	 			 // substring to work.
	 			 temp = temp1.substring(0,temp1.indexOf(verdelimit));
	 			 value = Integer.parseInt(temp);
	 		 }
	 		 rs.close();
		}
		catch(SQLException sqlEx){
			// On an SQL error the value read so far is returned, which is 0 if no row had been
			// processed.
			error.writeFatal("SQLExecption in Read.dbversiontable: ", sqlEx.getMessage());       
		}  

		return value;
	}
	
} // Store
