package com.selvetra.smartlabel.uccomm.dobj;

import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.uccomm.ErrorFile;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class GenxConnection {
 
 //attributes
 
 final String USER = SmartProperties.getProperty("uc.scale.db.user");
 /**
  * The same user and password, read from the settings, are used by both constructors.
  */
 final String PASSWORD = SmartProperties.getProperty("uc.scale.db.password");
 
 private Connection con;
 
 private String driver = new String();
 private String url = new String();
 
 
 public GenxConnection() throws Exception {
  
  //default values
  driver = "sun.jdbc.odbc.JdbcOdbcDriver";
  // MT_Genx_Setup must be an ODBC data source configured on the host.
  url = "jdbc:odbc:MT_Genx_Setup";
  
  try {
   Class.forName (driver);
   //get a connection, the first argument is the URL for the DB
   //the user and password of the settings (uc.scale.db.user, uc.scale.db.password) are used
   con = DriverManager.getConnection(url, USER, PASSWORD) ;   
  } catch (SQLException sqlEx) {
   ErrorFile error = new ErrorFile();
   error.writeFatal("SQLExecption in GenxConnection", sqlEx.getMessage());
   // The original cause goes only to the error file; the thrown exception carries a fixed message.
   throw new Exception("Could not create a Connection to the Genx Database!");
  } catch (ClassNotFoundException notFound) {
   ErrorFile error = new ErrorFile();
   error.writeFatal("ClassNotFoundException in GenxConnection", notFound.getMessage());
   throw new Exception("Could not create a Connection to the Genx Database!");
  }
 } 


 public GenxConnection(String driverString, String connectionString) throws ClassNotFoundException, SQLException {
  
  Properties props = new Properties();
  // User and password are passed as properties, the form DriverManager uses for drivers that read
  // connection options from a Properties object.
  props.put("user", USER);
  props.put("password", PASSWORD);
  
  driver = driverString;
  url = connectionString;
  
  try {
   Class.forName (driverString);
   //get a connection, the first argument is the URL for the DB
   //the user and password of the settings (uc.scale.db.user, uc.scale.db.password) are used
   con = DriverManager.getConnection(url, props) ;   
  } catch (SQLException sqlEx) {
   ErrorFile error = new ErrorFile();
   error.writeFatal("SQLExecption in GenxConnection", sqlEx.getMessage());
   throw new SQLException("Could not create a Connection to the Genx Database!");
  } catch (ClassNotFoundException notFound) {
   ErrorFile error = new ErrorFile();
   error.writeFatal("ClassNotFoundException in GenxConnection", notFound.getMessage());
   throw new ClassNotFoundException("Could not create a Connection to the Genx Database!");
  }
 }
 
 
 
 public void closeConnection() throws SQLException {
  try {
   // If the constructor failed, con is still null; callers only hold an instance after a
   // successful connect, so this close has a connection to act on.
   con.close();
  } catch (SQLException e) {
   ErrorFile error = new ErrorFile();
   error.writeFatal("SQLException in GenxConnection", e.getMessage());
   throw new SQLException("Could not close Connection to the Genx Database!");
  }
 }
 
 public Connection getConnection() {
  return con;
 }

 public String getDriverSting() {
  return driver;
 }

 public String getConnectionString() {
  return url;
 }


 }
