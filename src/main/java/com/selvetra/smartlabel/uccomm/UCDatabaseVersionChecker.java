/*
 * Decides whether the setup database's version fits the running application, and records a
 * database major version for a later format check. validateSetupDBVersion reads the version table
 * through Read and splits versions into major/minor maps. It accepts the database if its
 * "major.minor" appears in the FORCED_CAPABLE property. It also accepts it if a table entry keyed
 * by the application name and the application's major.minor lists a matching version. If there is
 * no such entry, it accepts a database whose major equals the application's major or is one below
 * it. isVersionCompatable runs that check, reports to a progress dialog, then requires a major of
 * at least 2 for format type 5 and returns the number of errors.
 */
package com.selvetra.smartlabel.uccomm;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.uccomm.dobj.GenxConnection;
import com.selvetra.smartlabel.uccomm.dobj.Read;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

public class UCDatabaseVersionChecker 
{
   /**
    * Replaced by each successful read. It holds the "dbversion" key and entries keyed by
    * application name and version, whose values are either a String or an ArrayList of supported
    * versions.
    */
   private HashMap theVersion = new HashMap(12);
   
   /**
    * These three maps are filled during validateSetupDBVersion and read by validateMajorMinor, so
    * validateMajorMinor only makes sense after they are set.
    */
   private HashMap AppSupportedMajorMinorMap = new HashMap();
   
   private HashMap AppMajorMinorMap = new HashMap();
   
   private HashMap dbMajorMinorMap = new HashMap();
   
   private static String MAJOR_VER_NAME = "majorVer";
   
   private static String MINOR_VER_NAME = "minorVer";
   
   private static String DB_VERSION = "dbversion";
   
   /**
    * Static, so every instance shares it. It starts at 0 and is not reset when validation fails,
    * so a failed call leaves the value from an earlier call in place.
    */
   private static int marjorVerInt = 0;
   
   private static Integer dbmajorVerNum = new Integer(0);
   
   public UCDatabaseVersionChecker()
   {}
   
   /**
    * @param genxSetupConn a DB Connection - checks the setup DB version 
    * @uses HashMaps, TAVerInfo, MajorMinorInfo
    * @synchronized method, blocks other calls
    * @return boolean valid
    * 
   */    
   synchronized protected boolean validateSetupDBVersion(GenxConnection genxSetupConn)
   {  
      boolean valid = false;
      int i = 0;
      
      SmartProperties appProperties = new SmartProperties();
      String appVersion = appProperties.getProperty("PRODUCT_VERSION");
      String applicationName = appProperties.getProperty("PRODUCT_NAME");
                    
      Read readdb = new Read(genxSetupConn.getConnection());
      
      // get the version info of the DB
      try
      {
         // On a SQL error it returns false before any major version is recorded.
         theVersion = readdb.getSetupDBVersion();
      }
      catch (SQLException sqlExcept)
      {
         Logger.getInstance().log(20, 40,
            "SQLException occured while retrieving Item Version Info: " + sqlExcept.getMessage());        
            
         return false;
      }
      
      dbMajorMinorMap = readdb.getSetupMajorMinor((String) theVersion.get(DB_VERSION));
      
      Logger.getInstance().log(50, 40,
      "Setup DBVersion: "+(String)theVersion.get(DB_VERSION));
      
      //Return the Valid state if it is any of Force_Capable Ver.
      String forcedCompatability = appProperties.getProperty("FORCED_CAPABLE");
      // Builds the database version text. For example, a major of "3" and a minor of "1" give
      // "3.1".
      String dbVersionStr = (String) dbMajorMinorMap.get(MAJOR_VER_NAME)+"."+(String) dbMajorMinorMap.get(MINOR_VER_NAME);
      
      // A plain substring test on the property text. For example, a property of "3.1,3.2" accepts
      // a database at "3.1".
      if (forcedCompatability.contains(dbVersionStr))
      {
         // A forced match records major 4 whatever the real major is, so the type-5 check in
         // isVersionCompatable then passes.
         setDBMajorVer(4);
         return true;
      }
      
      AppMajorMinorMap = readdb.getSetupMajorMinor(appVersion);      
      
      Logger.getInstance().log(50, 40,
         "SmartLabel AppVersion: "+appVersion);
         
      // Both majors must be numeric strings. Integer parsing throws otherwise, and nothing here
      // catches it.
      Integer dbMajorNum = new Integer((String) dbMajorMinorMap.get(MAJOR_VER_NAME));
      Integer appMajorNum = new Integer((String) AppMajorMinorMap.get(MAJOR_VER_NAME));
      
      // The lookup key is the application name, a space, then the application's major.minor. For
      // example, name "X" with version major 5 and minor 2 gives "X 5.2".
      if (theVersion.containsKey(applicationName + " " + AppMajorMinorMap.get(MAJOR_VER_NAME) +
         "." + AppMajorMinorMap.get(MINOR_VER_NAME)))
      {
         Object myObj = theVersion.get(applicationName + " " + AppMajorMinorMap.get(MAJOR_VER_NAME) +
         "." + AppMajorMinorMap.get(MINOR_VER_NAME));
         
         if (myObj instanceof ArrayList)
         {
            ArrayList tmpList = (ArrayList) myObj;
            
            // Stops at the first listed version whose major and minor both equal the database's.
            // The call to validateMajorMinor then records the major.
            for (i = 0; i < tmpList.size(); i++)
            {
               AppSupportedMajorMinorMap = readdb.getSetupMajorMinor((String) tmpList.get(i));
               
               if (validateMajorMinor())
               {
                  valid = true;
                  break;
               }
            }
            
            Logger.getInstance().log(50, 40,
            "Application's Supported Ver: "+tmpList.toString());
            
            // Returns at once for the list form; the final return is used only by the
            // single-string form and the fallback.
            return valid;
         }
         else
         {
            AppSupportedMajorMinorMap = readdb.getSetupMajorMinor((String) theVersion.get(applicationName + " " + AppMajorMinorMap.get(MAJOR_VER_NAME) +
            "." + AppMajorMinorMap.get(MINOR_VER_NAME)));           
            
            Logger.getInstance().log(50, 40,
            "Application's Supported Ver: "+(String) theVersion.get(applicationName + " " + AppMajorMinorMap.get(MAJOR_VER_NAME) +
            "." + AppMajorMinorMap.get(MINOR_VER_NAME)));
            
            valid = validateMajorMinor();
         }
      }
      else //Backwards compatability check in case no app entry in DB
      {
         // Used when the table has no entry. With application major 5, a database major of 4 or 5
         // is accepted and recorded. A database major of 3 is rejected, and the recorded major
         // stays unchanged.
         if (appMajorNum.intValue() - 1 == dbMajorNum.intValue())
         {
            Logger.getInstance().log(50, 40,
            "Application's Backwards Compatability Supported AppMajorVer: "+appMajorNum.intValue()+" DBMajorVer: "+dbMajorNum.intValue());
            
            setDBMajorVer(dbMajorNum.intValue());
            valid = true;
         }
         else if (appMajorNum.intValue() == dbMajorNum.intValue()) //Compatability check in case no app entry in DB
         {
            Logger.getInstance().log(50, 40,
            "Application's Compatability Supported AppMajorVer: "+appMajorNum.intValue()+" DBMajorVer: "+dbMajorNum.intValue());
            
            setDBMajorVer(dbMajorNum.intValue());
            valid = true;
         }
         else
         {
            Logger.getInstance().log(20, 40,
            "No Entry In Application Support Table For: "+appVersion);
            valid = false;
         }
      }
      
      return valid;
   }
   
   private boolean validateMajorMinor()
   {      
      try
      {
         // Compares the major and minor as strings, so both parts must match exactly. If a key is
         // missing, the null.equals call throws, the catch below handles it, and the method gives
         // false.
         if (dbMajorMinorMap.get(MAJOR_VER_NAME).equals(AppSupportedMajorMinorMap.get(MAJOR_VER_NAME)) &&
             dbMajorMinorMap.get(MINOR_VER_NAME).equals(AppSupportedMajorMinorMap.get(MINOR_VER_NAME)))
         {
            String majorVerStr = (String) dbMajorMinorMap.get(MAJOR_VER_NAME);
            // A non-numeric major also lands in the catch and gives false without recording
            // anything.
            dbmajorVerNum = new Integer(majorVerStr);
            setDBMajorVer(dbmajorVerNum.intValue());
            return true;
         }
         else return false;
      }
      catch(Exception e)
      {
         Logger.getInstance().log(20, 40,
            "validateMajorMinor:Exception: " +e.getMessage());        
      }
      
      return false;
   }
   
   private void setDBMajorVer(int ver)
   {
      marjorVerInt = ver;
   }
   
   private int getDBMajorVer()
   {
      return marjorVerInt;
   }
      
   /**     
    * @param genx_connection, pScreen, format_type
    * @return int
    * 
    * Checks to see if version is accepted
   */    
   protected int isVersionCompatable(GenxConnection genx_connection, ProgressScreenDgl pScreen, int format_type)
   {      
      // Ends at 0, 1 or 2: one for failed setup validation and one for an unsupported format type.
      int err_cnt = 0;
      // 1st check to see if the setup DB version is valid
      if (validateSetupDBVersion(genx_connection))
      {
         pScreen.setStatusLabel(LangResource.getString("setupDBvalid"));
           
         pScreen.setStatusAreaText("\t" + LangResource.getString("setupDBvalid"));
      }
      else 
      {
         pScreen.setStatusLabel(LangResource.getString("dbValidationFailed"));
         pScreen.setStatusAreaText("\t"+LangResource.getString("dbValidationFailed"));
         HandleUIMessge.showMessageFromKey("dbValidationFailed", 0);
         err_cnt++;
      }
     
      //Check if the format type is supported by the database major version
      if (format_type == 5)
      {
         // This check runs after validation because validation sets the major it reads. If
         // validation failed with no earlier value, the major is 0. Format type 5 then fails as
         // well, and the count becomes 2.
         if (getDBMajorVer() < 2)
         {
            // If no version was ever read, theVersion is still its initial empty map, and the text
            // shows "null".
            String dbNotCompatableMsg = LabelFormatConstants.getScaleDisplayString(5)
               + " Not Compatable with Database Version: "+(String) theVersion.get(DB_VERSION);
         
            pScreen.setStatusLabel(dbNotCompatableMsg);
            pScreen.setStatusAreaText("\t"+dbNotCompatableMsg);
            
            // Modal over the progress dialog, so it blocks until the user dismisses it, and only
            // then is the error counted.
            JOptionPane.showMessageDialog(pScreen, dbNotCompatableMsg);
         
            err_cnt++;
         }
      }
      
      return err_cnt;
   }
}
