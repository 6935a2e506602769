/*
 * Handles the license menu request. It reads the state of the SWKey singleton, asks the user
 * whether to register, and applies the result to the editor, the status bar and
 * LicenseCheckerThread. handelMenuRequest picks a mode from the key: clock reset first, then demo,
 * then licensed. It flags expiry when no days remain and passes the mode and remaining days to
 * askToRegister. askToRegister builds a localized message based on
 * SmartLabelApp.LOCATION_LICENSE_INFO and shows a two-button or three-button confirmation. In the
 * "CHL" case, it can switch the location to "CHF" and rebuild the custom-format tree, or it can
 * end the process. Registration runs only when askToRegister returns true.
 */
package com.selvetra.smartlabel.security;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FileOps.ReadWriteOps;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabel;
import com.selvetra.smartlabel.SmartLabelActionListener;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartlabelStatusBar;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.utils.FileFormatParser;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.LicenseCheckerThread;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.util.Date;

import javax.swing.JOptionPane;

public class LicenseRequestHandler
{

  private static LicenseRequestHandler handler = null;
  SmartLabelActionListener saveListener; 
  FileFormatParser  fSParser;
  
  /**
   * Created lazily on first call and reused afterwards.
   */
  public static LicenseRequestHandler getInstance()
  {
    if (handler == null)
    {
      handler = new LicenseRequestHandler();
    }

    return handler;
  }

  public void handelMenuRequest()
  {
    SmartLabelLog.getInstance().writeLogMessage(20, 30,
        "**inside SmartLabelHelpListener:actionPerformed**");
    try
    {
      SWKey theKey = SWKey.getInstance();
      long days_left = theKey.daysLeft();

      boolean registerNow = false;

      // A clock reset takes precedence over demo and licensed states and passes -1, so the message
      // ends with "." instead of a day count; a key in none of the three states skips the prompt.
      if ( theKey.isClockReset() )
      {
        LicenseCheckerThread.isLicenseExpired = true;
        registerNow = askToRegister("restricted", -1, "");
      }
      else if ( theKey.isDemo() )
      {
        // Expiry is flagged at zero or fewer days, but the user is still asked.
        if ( days_left <= 0 )
        {
          LicenseCheckerThread.isLicenseExpired = true;
        }
        // Let the user tell us that he wants to register or not.
        registerNow = askToRegister("demo", days_left, "");
      }
      else if ( theKey.isLicensed() )
      {
        if ( days_left <= 0 )
        {
          LicenseCheckerThread.isLicenseExpired = true;
        }
        // Give user a choice to decide.
        registerNow = askToRegister("fullLicense", days_left, "");
      }

      if ( registerNow )
      {
        // After registration the key is checked again: with days left the editor is shown, the
        // expired flag cleared, the status bar text set and the checker thread started if not
        // alive; with zero days the editor is hidden.
        if ( theKey.registerLicense() )
        {
          if ( theKey.isLicensed() )
          {
            days_left = theKey.daysLeft();

            if ( days_left > 0 )
            {

              SmartEditor.getInstance().setEditorVisibility(true);
              LicenseCheckerThread.isLicenseExpired = false;
              SmartlabelStatusBar.getInstance().getLicenseInfoLbl()
                  .setText(
                      SmartLabel.SL_VersionString + " "
                          + LangResource.getString("runningInFullLicense_1") + " " + theKey.daysLeft() + " "
                          + LangResource.getString("runningInFullLicense_2"));

              if ( !LicenseCheckerThread.getInstance().isAlive() )
                LicenseCheckerThread.getInstance().start();

              SmartLabelLog.getInstance().writeLogMessage(20, 30,
                  "LicenseHandler.java - License Registration success with " + days_left);
            }
            else
            {
              SmartEditor.getInstance().setEditorVisibility(false);
              LicenseCheckerThread.isLicenseExpired = true;
              HandleUIMessge.showMessage(LangResource.getString("invalidLicense0valid"), JOptionPane.WARNING_MESSAGE);
              Logger
                  .getInstance()
                  .log(20, 30, "LicenseHandler.java - Invalid license with 0 days");
            }
          }
          else
          {
            Logger.getInstance().log(20, 30,
                "LicenseHandler.java - Licensing failed");
          }

        }
        else
        {
          Logger.getInstance().log(20, 30,
              "LicenseHandler.java - Licensing failed");
        }
      }
      // Sync what the user chose to display on status bar.
      SmartlabelStatusBar.getInstance().updateLicenseStatus();
    }
    catch (Exception exp)
    {
      SmartLabelLog.getInstance().write(20, 30, exp,
          "**SmartLabelHelpListener:actionPerformed**");
    }
    // Runs whether or not the try block failed, so after a normal pass the status is refreshed
    // twice.
    SmartlabelStatusBar.getInstance().updateLicenseStatus();
  }

  /**
   * 
   * This method will check with user before trying to register the
   * license.
   * 
   * @return true if the user chose to register
   */
  public boolean askToRegister(String mode, long remaining, String otherInfo)
  {
    // Under "CHF" without a clock reset, the text depends only on whether today is before
    // SWKey.end_date; otherwise it names the mode and, when remaining is 0 or more, appends the
    // count and otherInfo, e.g. 5 gives "... 5 ...", while -1 gives ".".
    String msg = "";
    boolean chinaFreeValid = false;
    
    //If Location is China Free
    
    if(SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF") && !SWKey.getInstance().isClockReset())
    {
       if(new Date().before(SWKey.end_date))
           msg = LangResource.getString("chinaFreeExpiry");
       else
           msg =  LangResource.getString("chinaFreeExpired");
    }  
    else
    {
        msg = SmartLabel.SL_VersionString + " " + LangResource.getString("askToRegister_1") + " '" +
                                LangResource.getString(mode) + "' " + LangResource.getString("askToRegister_2");

        if ( remaining >= 0 )
        {
          msg += " " + LangResource.getString("askToRegister_3") + " " + remaining + " "
                 + LangResource.getString("askToRegister_4") + " " + otherInfo ;
        }
        else
        {
          msg += ".";
        }
    }
    // The closing sentence is chosen by the current licensed state, not by the mode argument.
    if(SWKey.getInstance().isLicensed())
    {
       msg += LangResource.getString("askToRegister_6"); 
    }
    else
    {
       msg += LangResource.getString("askToRegister_5");
    }
    
    chinaFreeValid = SWKey.IsChinaFreeValid();
    boolean exitConfirm = false;
    int rc;
 

    // Three buttons appear only for "CHL" with no days left, a valid free mode and no clock reset;
    // exitConfirm records this so dismissing that dialog exits.
    if(SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHL") && remaining <= 0 && chinaFreeValid && !SWKey.getInstance().isClockReset())
    {
        exitConfirm = true;
      //Show three buttons 
        rc = HandleUIMessge.getConfirmationDialog(msg, LangResource.getString("smartLabel"), JOptionPane.YES_NO_CANCEL_OPTION);   
    }
    else
    {
        //Show two buttons only
         rc = HandleUIMessge.getConfirmationDialog(msg, LangResource.getString("smartLabel"), JOptionPane.YES_NO_OPTION);
    }
   
    if ( rc == JOptionPane.YES_OPTION )
    {
      return true;
    }
    else if ( rc == JOptionPane.NO_OPTION )
    {
      String FileName =  SmartLabel.getCurrentDumpFile();
      
      // The free-mode validity is queried again here; if it holds, the current tree is saved
      // unless the app is launching, the location becomes "CHF", and the tree is rebuilt from the
      // dump file.
      if(SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHL") && remaining <= 0 && !SWKey.getInstance().isClockReset())
      {
          chinaFreeValid = SWKey.IsChinaFreeValid();
          if(chinaFreeValid)
          {
              if(!SmartLabelApp.WHILE_LAUNCH)
              {
                 saveListener = new SmartLabelActionListener();
                 saveListener.saveTreeSelection(FileName,false); 
              }
              convertLicensedToFree(); 
              // Checked after the conversion, which stores "CHF" and reloads the location from
              // properties, so the file name is passed through the parser before the rebuild.
              if(SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF"))
              {
                fSParser = new FileFormatParser();
                FileName = fSParser.ChkIsFileValid(FileName);
              }
              //Construct the tree using Custom Formats again.
               ReadWriteOps.constructCustomFormatsTreeFromFile(FileName);
              return false;
          }
          else
          {
              return false;
          }
      }
      else
      { 
         return false;
      }
    }
    else if ( rc == JOptionPane.CANCEL_OPTION )
    {
       // Cancel exists only in the three-button dialog and ends the process with status 0.
       LicenseCheckerThread.isLicenseExpired = true;
       System.exit(0);
       return false;
    }
    else
    {
      // Any other return value ends the process only when the three-button dialog was shown.
      if ( exitConfirm )
      {
        LicenseCheckerThread.isLicenseExpired = true;
        System.exit(0);
      }
      return false;
    }
  }

  /**
   * The "CHF" location is saved to local properties and the static field is reloaded from them, so
   * later checks in this class see the new location.
   */
  private void convertLicensedToFree()
  {
    SmartProperties.setLocalProperty("LOCATION_LICENSE_INFO", "CHF");
    SmartProperties.saveLocalProperties();
    SmartLabelApp.LOCATION_LICENSE_INFO = SmartProperties.getProperty("LOCATION_LICENSE_INFO");
  }
}
