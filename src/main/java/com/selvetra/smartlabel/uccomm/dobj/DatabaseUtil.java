package com.selvetra.smartlabel.uccomm.dobj;

import com.selvetra.smartlabel.uccomm.ErrorFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class DatabaseUtil {
 
 //attributes
 Connection conn;
 
 
 public DatabaseUtil(Connection conn) {
  this.conn = conn;
 }
 
 
 // Doubles single quotes so a value can be embedded in a SQL string literal
 private static String escapeSql(String value) {
  return value == null ? null : value.replace("'", "''");
 }
 
 
 /**
  * Look for a label with this name and deleted all
  * associated records in other tables that reference
  * this row.  The function is called before we create
  * a new custom label because we remove a label with
  * the same name, if it exist.
  *
  * @param formatName
  */
 public boolean checkLabelFormat(String formatName) {
 
  boolean status = true;
 
  try {
  
   //see if this label already exist
   Statement selectStmt = conn.createStatement();
   // Only the first matching row is used; if several labels share the name, the others and their
   // child rows are left in place.
   ResultSet selectResult = selectStmt.executeQuery("select number from label_formats where name = '"+escapeSql(formatName)+"'");
  
   // No existing label counts as failure here, so a false return means either "not found" or an
   // exception, and callers cannot tell them apart.
   if (selectResult.next() == false) 
    return false;
   else {
   
    String formatNumber = new String();
  
    Statement deleteStmt = conn.createStatement();
 
    // The number is read as text and quoted into each delete, so it is compared as a string
    // literal against format_number.
    formatNumber = selectResult.getString(1);
    // Only the child tables are cleared; the label_formats row itself is kept, unlike in
    // deleteAllCustomFormats.
    deleteStmt.executeUpdate("delete from label_graphic where format_number = '"+formatNumber+"'");
    deleteStmt.executeUpdate("delete from label_graphic_image where format_number = '"+formatNumber+"'");
    deleteStmt.executeUpdate("delete from label_program_text where format_number = '"+formatNumber+"'");
    
    
    //the barcode format table may not exist in every GENX installation
    
    String checkBCTable =new String( "select name from sysobjects where name = 'label_barcode_format'");
	  Statement stmt= conn.createStatement();
	  // The lookup goes through the sysobjects catalog, which ties this check to a database that
	  // provides that table.
	  ResultSet resultSet = stmt.executeQuery(checkBCTable);
    
	  boolean exist=resultSet.next();
	  if(exist){
   	   // Skipped when the table is absent, because a delete against a missing table would throw
   	   // and abort the remaining deletes.
   	   deleteStmt.executeUpdate("delete from label_barcode_format where format_number = '"+formatNumber+"'");
	  }
	  
	  
    deleteStmt.executeUpdate("delete from label_nutrifact where format_number = '"+formatNumber+"'");
    deleteStmt.executeUpdate("delete from label_field where format_number = '"+formatNumber+"'");
    deleteStmt.executeUpdate("delete from label_legend where format_number = '"+formatNumber+"'");
    
    deleteStmt.close();
   }
  } catch (Exception e) {
   // Any failure partway leaves the tables that were already deleted in that state, since no
   // transaction is opened here.
   status = false;
   ErrorFile error = new ErrorFile();
   error.writeFatal("Execption in DatabaseUtil.checkLabelFormat", e.getMessage());   
  }
  return status;
 }
 
 
 /**
  * Remove all the custom labels from the database and all associated
  * data.
  */
 public void deleteAllCustomFormats() {
  
  try {
   //the barcode format table may not exist in every GENX installation
   PreparedStatement bcStmt = conn.prepareStatement("select name from sysobjects where name = ?");
   bcStmt.setString(1, "label_barcode_format");
   ResultSet bcResult = bcStmt.executeQuery();
   boolean bcTableExists = bcResult.next();
   bcResult.close();
   bcStmt.close();
   
   //select all the formats with lab_formattype = 10
   Statement selectStmt = conn.createStatement();
   ResultSet selectResult = selectStmt.executeQuery("select number from label_formats where lab_formattype = 10");
  
   // The delete statements run on the same connection while this result set is still open; the
   // driver must allow that for the loop to visit every row.
   while (selectResult.next() == true) {
   
    String formatNumber = new String();
  
    Statement deleteStmt = conn.createStatement();
 
    formatNumber = selectResult.getString(1);
    deleteStmt.executeUpdate("delete from label_graphic where format_number = '"+formatNumber+"'");
    deleteStmt.executeUpdate("delete from label_graphic_image where format_number = '"+formatNumber+"'");
    deleteStmt.executeUpdate("delete from label_program_text where format_number = '"+formatNumber+"'");
    deleteStmt.executeUpdate("delete from label_nutrifact where format_number = '"+formatNumber+"'");
    // As in checkLabelFormat, label_barcode_format is only cleared when the table exists.
    if (bcTableExists)
     deleteStmt.executeUpdate("delete from label_barcode_format where format_number = '"+formatNumber+"'");
    deleteStmt.executeUpdate("delete from label_field where format_number = '"+formatNumber+"'");
    deleteStmt.executeUpdate("delete from label_legend where format_number = '"+formatNumber+"'");
    // The parent row goes last so that the child rows are gone before their label_formats entry is
    // removed.
    deleteStmt.executeUpdate("delete from label_formats where number = '"+formatNumber+"'");
   }
  } catch (Exception e) {
   ErrorFile error = new ErrorFile();
   error.writeFatal("Execption in DatabaseUtil.deleteAllCustomFormats", e.getMessage());   
  }
 }
 
 
 /**
  * Check the "programmable text" table for an entry.
  * If the entry is found, then retrieve the "type" value for
  * the entry and return it.
  * If the entry not is found, then retrive the number of records
  * in the table and add the text with that entry as the "type"
  * value.  Then retrun the number just inserted in the table as
  * the "type" value.
  * Return 999 for error.
  * 
  * @param pText The programmable text you are looking for
  * @return int  the "type" to use in the LabelProgramText table
  */
 public int checkProgrammableText(String pText) {
  
  try {
   //look for the text
   Statement selectStmt = conn.createStatement();
   // compare(...) = 0 is a database function, not standard SQL, so the match rules come from the
   // server.
   ResultSet selectResult = selectStmt.executeQuery("select type from labelpgmtext_ri where compare (name, '"+escapeSql(pText)+"') = 0");
   if (selectResult.next() == true) {
    int type = selectResult.getInt(1);
    return type;
   } else {
		Statement countStmt = conn.createStatement();
		ResultSet cs = countStmt.executeQuery("select count(*) from labelpgmtext_ri");
    cs.next();
		// The new type is the current row count, e.g. 7 existing rows gives type 7; this is unique
		// only if types run 0..n-1 with no gaps and no other insert runs at the same time.
		int numberOfProgText = cs.getInt(1);
    cs.close();
		countStmt.close();
    
		Statement addStmt = conn.createStatement();
		StringBuffer insertPT = new StringBuffer("insert into labelpgmtext_ri (\"type\", \"name\") ");
    insertPT.append("values (").append(numberOfProgText).append(",'").append(escapeSql(pText)).append("')");
		addStmt.executeUpdate(insertPT.toString());
    addStmt.close();
    
    // The caller cannot tell 999 from a real type once the table holds 999 or more rows.
    return numberOfProgText;
   }
  } catch (Exception e) {
   ErrorFile error = new ErrorFile();
   // The log message names checkLabelFormat, so errors from this method appear under that name.
   error.writeFatal("Execption in DatabaseUtil.checkLabelFormat", e.getMessage());
  }
  return 999; //just put some high number for error
 }
   
  
 /**
  * Retrieve the number of label formats in the database
  *
  * @return int The number of label formats in the database
  */
 public int countLabelFormats() {
  int numberOfLabels = 0;
  try {
   Statement selectStmt = conn.createStatement();
   ResultSet rs = selectStmt.executeQuery("select count(*) from label_formats");
   rs.next();
   numberOfLabels = rs.getInt(1);
   rs.close();
   selectStmt.close();
  } catch (Exception e) {
   ErrorFile error = new ErrorFile();
   error.writeFatal("Execption in DatabaseUtil.countLabelFormats", e.getMessage());
  }
  // Returns 0 on error as well as for an empty table.
  return numberOfLabels;
 }
 
 
 /**
  * Retrieve the number of data fields in a label format.
  * Only row with a specific format_number is counted.  This
  * is the only column that is parsed.
  * This method will count the records in the following tables
  *      label_graphic
  *      label_graphic_image
  *      label_program_text
  *      label_nutrifact
  *      label_field
  *      label_legend
  *
  * @param formatNumber The label format number we are looking for
  */
 public int countFieldsForOneLabel(int formatNumber) {
 
  try {
   int numberOfFields = 0;
   Statement selectStmt = conn.createStatement();
   
   // formatNumber is an int but is quoted, so the database compares it with format_number as a
   // string literal.
   ResultSet rs = selectStmt.executeQuery("select count(*) from label_graphic where format_number = '"+formatNumber+"'");
   rs.next();
   numberOfFields += rs.getInt(1);
   rs.close();
   
   rs = selectStmt.executeQuery("select count(*) from label_graphic_image where format_number = '"+formatNumber+"'");
   rs.next();
   numberOfFields += rs.getInt(1);
   rs.close();
   
   rs = selectStmt.executeQuery("select count(*) from label_program_text where format_number = '"+formatNumber+"'");
   rs.next();
   numberOfFields += rs.getInt(1);
   rs.close();
   
   // label_barcode_format is not counted, although both delete methods clear it.
   rs = selectStmt.executeQuery("select count(*) from label_nutrifact where format_number = '"+formatNumber+"'");
   rs.next();
   numberOfFields += rs.getInt(1);
   rs.close();
   
   rs = selectStmt.executeQuery("select count(*) from label_field where format_number = '"+formatNumber+"'");
   rs.next();
   numberOfFields += rs.getInt(1);
   rs.close();
   
   rs = selectStmt.executeQuery("select count(*) from label_legend where format_number = '"+formatNumber+"'");
   rs.next();
   numberOfFields += rs.getInt(1);
   rs.close();
   
   selectStmt.close();
   
   return numberOfFields;
  } catch (Exception e) {
   ErrorFile error = new ErrorFile();
   error.writeFatal("Execption in DatabaseUtil.countFieldsForOneLabel", e.getMessage());
   // A failure on any table discards the partial sum and returns 0.
   return 0;
  }
 }
 
 
}
