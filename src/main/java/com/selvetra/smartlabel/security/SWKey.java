/*
 * Decides whether the application may run by wrapping a native license-file library. The
 * constructor checks for a scale installation, loads and verifies the library, reads the license
 * file into the demo, license, clock-reset and days-left fields, and logs the result.
 * validateLicense and isLicenseExpired then judge those fields. When they fall short, the user is
 * asked to register through a dialog; the two entered values are decoded against machine numbers
 * and written back into the file with a new expiry. The static SmartLabelApp.LOCATION_LICENSE_INFO
 * mode (NAL, CHL, CHF) changes which checks apply and is rewritten to local properties on
 * registration or conversion. Native calls only work after loadAndVerifyIFC, and fullPathName must
 * be set by a license-file read before setValidLicense or updateUsedDate reopen the file.
 */
package com.selvetra.smartlabel.security;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FileOps.ReadWriteOps;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabel;
import com.selvetra.smartlabel.SmartLabelActionListener;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.utils.FileFormatParser;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.LicenseCheckerThread;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.swing.JOptionPane;

public class SWKey
{
    /**
     * Name of the license file, always looked for under user.dir/res/Properties; loadLicenseKey
     * and checkChinaLicenseVaildity build fullPathName from it.
     */
    private final String lfFile = "SmartLabel.lf";
    private String fullPathName;

    /**
     * Passed to every ppLFOpen call in this class.
     */
    private final String LF_PASSWORD = "<LF_PASSWORD>";

    /**
     * Fixed seeds for the two decode steps: TC_SEED goes to ppTCode and TD_SEED to ppTData, so the
     * values a user types must suit these same seeds.
     */
    private final long TC_SEED = 6887L;
    private final long TD_SEED = 202L;

    /**
     * DEMO_PERIOD is the day count written into a FRESH file by setDemoModeIfNeeded;
     * LICENSE_TRIGGER_CODE is the only decoded trigger code getValuesFromCryptedValues accepts.
     */
    private final int DEMO_PERIOD = 30;
    private final int LICENSE_TRIGGER_CODE = 22;

    
    /**
     * Set by __isRunningOnScale in the constructor; when true the native library is never loaded
     * and the instance counts as licensed.
     */
    private boolean isRunningOnScale = false;
    
    /**
     * libLoaded becomes true only after the library loads and passes ppLibtest, lfLoaded only
     * after loadLicenseKey opens the file; reasonString and registerLicense test them in that
     * order.
     */
    private boolean libLoaded = false;
    private boolean lfLoaded = false;
    private boolean is64BitOS = false;
    
    /**
     * Results of the last license-file read; loadLicenseKey clears isDemo, isLicensed and daysLeft
     * first, and setValidLicense overwrites all four after a registration.
     */
    private boolean isDemo = false;
    private boolean isLicensed = false;
    private boolean isclockReset = false;
    private long daysLeft = 0;  // Meaningful only if isDemo or isLicensed
    /**
     * Cut-off for CHF mode: checkForLicense and IsChinaFreeValid count the remaining days against
     * it.
     */
    public static Date end_date = new GregorianCalendar(2021, Calendar.JANUARY, 1).getTime();
    public static SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Holds the most recent instance built by getInstance.
     */
    private static SWKey theSWKey = null;
    public String dll_path = System.getProperty("user.dir") + File.separatorChar + "res" + File.separatorChar + "dll" + File.separatorChar;
    SmartLabelActionListener saveListener;
    FileFormatParser fSParser;
    

    /**
     * Entry points in the native library; they link only after loadAndVerifyIFC has run
     * System.loadLibrary. Calls taking an lfId expect the nonzero handle returned by ppLFOpen.
     */
    private native long ppIs64Bit();
    private native int ppLibtest(long seed1, long seed2);
    private native int ppLFOpen(String fullFilename, String Dummy_Pwd);
    private native int ppLFClose(long lfId);
    private native long ppCompNo();
    private native long ppCompNoDEP();
    private native long ppCeNum();
    private native int ppCopyCheckTH(long lfId, long computerNum);
    private native long ppTCode(long triggerCode, long key1, long key2, long seed );
    private native long ppTData(long triggerCode, long seed );
    private native String ppGetUserStr(long lfID);
    private native int ppSetUserStr(long lfID, String usrStr);
    private native int ppSetExpDate(long lFID, long numberOfDays);
    private native int ppSetExpType(long lfID, String expType);
    private native int ppCopyAdd(long lfID, long computerNumber);
    private native int ppValDate(long lfID);
    private native int ppUpdDate(long lfID);
    private native int ppExpired(long lfID);
    private native long ppDaysLeft(long lfID);
    

    /**
     * Builds an instance without any check: the library is not loaded and every status flag keeps
     * its default false, so reasonString reports the library-load failure.
     */
    public SWKey(int check)
    {
    }
    
    /**
     * Each call builds and stores a fresh instance, so the scale test, the library load and the
     * license-file read all run again and earlier state is not reused.
     */
    public static SWKey getInstance()
    {
        theSWKey = new SWKey();
        return theSWKey;
    }
    
    public boolean isDemo()
    {
        return isDemo;
    }
    
    public boolean isLicensed()
    {
        return isLicensed;
    }
    
    public boolean isClockReset()
    {
        return isclockReset;
    }
    
    public long daysLeft()
    {
        return daysLeft;
    } 
    
    /**
     * Picks the first failed stage: library not loaded, then license file not opened (with
     * fullPathName appended), otherwise a generic no-valid-license text taken from LangResource.
     */
    public String reasonString()
    {
        String reason;
        
        if (!libLoaded)
        {
            reason=LangResource.getString("loadSWkeyfail");
        }
        else if (!lfLoaded) 
        {  
           reason=LangResource.getString("licenseLoadFail")+fullPathName;
        }
        else 
        {
           reason=LangResource.getString("noValidlicense"); 
        }
        
        return reason;
    }
    
    /**
     * On a scale this only marks the instance licensed. Otherwise the dialog-driven registration
     * runs only when both the library and the license file were loaded; with either missing it
     * returns false without prompting.
     */
    public boolean registerLicense()
    {
        if (isRunningOnScale)
        {
            isLicensed = true;
            return true;
        }
        
        // Invoke user registration steps
        if (libLoaded && lfLoaded) return getInfoFromUserAndRegister();

        return false;
    }
    
    
    /**
     * The scale test comes first because a scale skips everything else, and the library must be
     * verified before ppIs64Bit or any native call. A return inside the try leaves loadLicenseKey
     * and the mode log unrun. An exception falls through to them, and loadLicenseKey then returns
     * early if libLoaded is still false.
     */
    private SWKey()
    {
        super();

        try{
            // Decide if we are running in the default mode (check if
            //   SmartLabel is running on a scale).
            isRunningOnScale = __isRunningOnScale();
            // Drop out now if using default mode
            if (isRunningOnScale)
            {
                isLicensed = true;
                return;
            }

            if (!loadAndVerifyIFC()) 
            {
                LF_ERROR_MSG("No valid SoftKey DLL Found");
                return;
            }
            libLoaded = true;
           

            // Check if 64-bit OS is in use
            long rc = ppIs64Bit();
            // A result of 1 marks a 64-bit system; the flag only feeds the status log.
            if (rc == 1) is64BitOS = true;
        }catch (Exception e){
            System.out.println();
        }
        // Open .lf and load information from it
        loadLicenseKey();

        // Log some info
        LogCurrentMode();
    }
    
    /**
     * Reads the remaining days straight from the license file without touching the status fields.
     * It returns 0 when the library fails, the file cannot be opened or the copy check for this
     * computer fails. It also sets fullPathName, which setValidLicense and updateUsedDate later
     * reuse.
     */
    public long checkChinaLicenseVaildity()
    {
        long remaining_days = 0;
        try{
            if (!loadAndVerifyIFC()) 
            {
                LF_ERROR_MSG("No valid SoftKey DLL Found");
            }
            else 
            {
                    // Open the License File
                    fullPathName = System.getProperty("user.dir") + File.separator + "res" + File.separator + "Properties" + File.separator + lfFile;
                    long lfHandle = ppLFOpen(fullPathName, LF_PASSWORD);
                    if (lfHandle == 0L)
                    {
                        LF_ERROR_MSG("No Valid License File Found: "+fullPathName);
                    }
                    else 
                    {
                        
                            // Get our hardware identifier and compare copy
                            final long computerNumber = ppCompNo();
                            int rc = ppCopyCheckTH(lfHandle,computerNumber);
                            // A 0 result counts as a pass; ppCopyAdd in setValidLicense records
                            // the computer number this check compares against.
                            if (rc == 0) // passes copy check
                            {
                                remaining_days = ppDaysLeft(lfHandle);
                            }
                    }//End check for API failure
            }//End check for SoftKey library working Ok
        }catch (Exception e){
            System.out.println();
        }
        
        return remaining_days;
    }
    
    /**
     * Loads a fixed properties file and reports a scale when any property value equals one of the
     * two listed texts, since Properties.contains tests values, not keys. A missing or unreadable
     * file lands in the catch and yields false, so ordinary desktops take the license-file path.
     */
    private boolean __isRunningOnScale()
    {
         boolean isOnScale = false;
         try{
             Properties properties = new Properties();
             String propFile = "C:\\Program Files\\Example Vendor\\Service\\scaleapp.properties";
             properties.load(new FileInputStream(propFile));
             if (properties.contains("Service Scale") || properties.contains("Prepack Controller")) {
            	 isOnScale = true;
             }else {
            	 isOnScale = false;
             }

           }catch (Exception fnf){
        	   isOnScale = false;
        }
         return isOnScale;
    }
    
    //
    // Internal Methods
    //
    private void loadLicenseKey()
    {
        // Opens the license file and moves a FRESH file into its demo period, then sets the status
        // fields from the copy check. Only NAL installations without a valid license go on to the
        // demo check; every other case just runs the clock-reset check. All steps share the one
        // open handle, which is closed before lfLoaded is set.
        long lfHandle = 0;

        // reset all values for this check
        isDemo = false;
        // Reset before any early return, so a missing library leaves the instance unlicensed with
        // zero days instead of keeping old values.
        isLicensed = false;
        daysLeft = 0;
        
        // Bail out if library couldn't be loaded
        if (!libLoaded) return;
        
        // Determine path and .lf file to use
        System.getProperties().getProperty("java.library.path");
        String userDir = System.getProperty("user.dir");
        
        // Stored in the field because setValidLicense and updateUsedDate reopen the file by this
        // path.
        fullPathName = userDir + File.separator + "res" + File.separator + "Properties" + File.separator + lfFile;
        // Open the License File
        lfHandle = ppLFOpen(fullPathName, LF_PASSWORD);
        // ppLFOpen returns 0 on failure; lfLoaded then stays false and reasonString reports this
        // path.
        if (lfHandle == 0L)
        { 
            LF_ERROR_MSG("No Valid License File Found: "+fullPathName); 
        }
        else 
        {
            // Make sure we are at the correct userString for demo operation
            setDemoModeIfNeeded(lfHandle);
            
            // Check for valid regular license
            checkForLicense(lfHandle);
            
            // Check for DEMO if no valid license was found and this is an NAL installation,
            //   otherwise only check whether a clock reset has been detected.
            if (!isLicensed && SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("NAL")){
                // For NAL the demo check may set isDemo, daysLeft and isclockReset.
                checkForDemo(lfHandle);
            }else{
                isclockReset = checkForClockReset(lfHandle);
            }
            
            
            // Close the license file
            ppLFClose(lfHandle);
            
            // The library is loaded, and there is a .lf file 
            lfLoaded = true;
        }
    }
    
    /**
     * The user string works as a sticky flag: once it holds CY, every later check reports a reset
     * without asking the library again. A nonzero ppValDate result writes CY so the detection
     * persists across runs, and only setValidLicense writes OK back.
     */
    private boolean checkForClockReset(long lfHandle){
        String clockResetDetectionFlag = ppGetUserStr(lfHandle);
        LOG("ClockReset="+clockResetDetectionFlag);

        // We need to detect when the date has been changed backwards, 
        //   so if we already had this detect, or we find a new one then a clock reset is reported.
        if (clockResetDetectionFlag.equals("CY")) {
            LF_ERROR_MSG("System clock was previously reset");
            return true;
        }
        int rc = ppValDate(lfHandle);
        if (rc != 0)
        {
            LF_ERROR_MSG("System clock was reset");
            ppSetUserStr(lfHandle, "CY");
            return true;
        }
        
        return false;
   }
    
    /**
     * Registration inputs: three keys read from SmartProperties and the two machine numbers used
     * to decode what the user types.
     */
    protected static class KeySetContext
    {
        public String uniqueKey;
        public String licenseKey;
        public String enterpriseKey;
        public long userKey1;
        public long userKey2;
    }
    
    /**
     * Returned by the registration dialog; when valuesSet is false the user supplied nothing and
     * getInfoFromUserAndRegister stops.
     */
    protected static class CryptedTriggerValues
    {
        public boolean valuesSet;
        public long cryptedCode;
        public long cryptedData;
    }
    
    /**
     * valid is set only when both the code check and the data check pass; otherwise the numeric
     * fields stay 0.
     */
    protected static class TriggerValues
    {
        public boolean valid;
        public long triggerCode;
        public long triggerData;
    }
    
    /**
     * Gathers the machine keys, shows the dialog, decodes the two entered values and writes the
     * license. It returns false when the dialog yields no values or decoding fails; the error
     * dialogs for bad values come from getValuesFromCryptedValues.
     */
    private boolean getInfoFromUserAndRegister()
    {
        SWKeyRegisterDialog regDialog = new SWKeyRegisterDialog();
        
        KeySetContext userInfoContext = getUserInfoFromEnvironment();
                
        CryptedTriggerValues ctv = regDialog.getTriggerValuesFromUser(userInfoContext);

        // Get the values if they were set by the user
        if (!ctv.valuesSet)
        {
            return false;
        }
        TriggerValues ks = getValuesFromCryptedValues(userInfoContext, ctv);

        if (ks.valid)
        {

            // The decoded trigger data serves as the license duration.
            return registerInfo(ks.triggerData);
        }
        
        // The user was able to enter some values, but they didn't work.
        return false;
    }
    
    /**
     * userKey1 is the stored USER_KEY1 when that parses to a non-negative long, else the ppCeNum
     * value; userKey2 is always ppCompNo. For example " 42 " trims to 42 and is kept, while "-1"
     * and "abc" both end as -1 and are replaced. A null property keeps the starting 0. The chosen
     * value is saved to local properties, and a successful registerInfo resets it to -1 so the
     * next registration takes a new ppCeNum value.
     */
    private KeySetContext getUserInfoFromEnvironment()
    {
        long userKey1 = 0;
        
        KeySetContext ksContext = new KeySetContext();
        
        // Get keys etc
        ksContext.uniqueKey = SmartProperties.getProperty("UNIQUE_LICENSE_KEY");
        ksContext.licenseKey = SmartProperties.getProperty("LICENSE_KEY");
        ksContext.enterpriseKey = SmartProperties.getProperty("ENTERPRISE_STRING");
        
        // Get computer number. First look for magic value, then covert to long.
        String strUserKey1 = SmartProperties.getProperty("USER_KEY1");
        if( strUserKey1 != null)
        {
            strUserKey1 = strUserKey1.trim();
            if( ! strUserKey1.equals("-1")){
                try {
                    userKey1 = Long.parseLong(strUserKey1);
                } catch (Exception e) {
                    userKey1 = -1;
                }
            }else{
                userKey1 = Long.parseLong(strUserKey1);
            }
        }
        if( userKey1 < 0) 
        { 
            // Couldn't convert to long, or the magic value was set
            userKey1 = ppCeNum();
        }
        
        // Prepare call to JNI
        final long userKey2 = ppCompNo();
        
        USER_INFO("UserKey1 = "+userKey1);
        USER_INFO("UserKey2 = "+userKey2);      
        ksContext.userKey1 = userKey1;
        ksContext.userKey2 = userKey2;

        // Save the computer number in local preferences.
        SmartProperties.setLocalProperty("USER_KEY1", Long.toString(userKey1));
        SmartProperties.saveLocalProperties();
  
        return ksContext;        
    }
    
    /**
     * ppTCode combines the entered code with both user keys and TC_SEED, and ppTData combines the
     * entered data with TD_SEED only. For example a decoded code of 7 fails the check and the
     * error dialog shows 7; a decoded code of 22 with data 365 returns valid with triggerData 365.
     */
    private TriggerValues getValuesFromCryptedValues(KeySetContext ksContext, CryptedTriggerValues cryptedTriggerVals)
    {
        long userVal1 = ksContext.userKey1;
        long userVal2 = ksContext.userKey2;
        
        TriggerValues triggerVals = new TriggerValues();
        
        triggerVals.valid = false;
        
        // JNI high-level call to get trigger code, and check it
        final long triggerCode = ppTCode(cryptedTriggerVals.cryptedCode, userVal1, userVal2, TC_SEED);
        // Logs the decoded code and which trigger to pick in the license editor.
        USER_INFO("TriggerCode = " + triggerCode);
        USER_INFO("Use the License File Editor-> Tools -> Trigger Codes");
        USER_INFO("Select the Trigger " + LICENSE_TRIGGER_CODE+ " and enter the two codes:");
        if (triggerCode != LICENSE_TRIGGER_CODE)
        {
            // Error message
            SWKeyRegisterDialog.informUserOfError(LangResource.getString("invalidRegCode_1")+ " "+triggerCode +" "+LangResource.getString("invalidRegCode_2"), 0);
            // Return not valid and zeros
            return triggerVals;
        }
        triggerVals.triggerCode = triggerCode;
        
        // JNI high-level call to get trigger data, and check it
        final long triggerData = ppTData(cryptedTriggerVals.cryptedData, TD_SEED);
        USER_INFO("TriggerData = " + triggerData);
        // Negative data is rejected; zero passes here and becomes a zero-day duration.
        if (triggerData < 0)
        {
            // Error message
            SWKeyRegisterDialog.informUserOfError(LangResource.getString("invalidRegData"), 2);
            // Return not valid and zeros
            return triggerVals;
        }
        triggerVals.triggerData = triggerData;

        triggerVals.valid = true;
        
        return triggerVals;
    }
    
    /**
     * The success dialog, the USER_KEY1 reset and the location update run only when daysLeft is
     * positive; a zero duration still returns true but skips them. A CHF installation is moved to
     * CHL, and the static location is reloaded from properties so it matches what was saved.
     */
    private boolean registerInfo(long licenseDuration)
    {
        USER_INFO(LangResource.getString("validLicense"));
        
        // Write the license for this computer into the .lf file
        int retVal = setValidLicense(licenseDuration);
        if (retVal == 0) // OK
        {
            if (daysLeft > 0)
            {
              SWKeyRegisterDialog.informUserOfError(LangResource.getString("registerSuccess"), 1);
              if (SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF")){
                  SmartProperties.setLocalProperty("LOCATION_LICENSE_INFO", "CHL");
              }
          
              SmartProperties.setLocalProperty("USER_KEY1", Long.toString(-1));
              SmartProperties.saveLocalProperties();
              SmartLabelApp.LOCATION_LICENSE_INFO = SmartProperties.getProperty("LOCATION_LICENSE_INFO");            
            }
            return true;
        } 
        
        SWKeyRegisterDialog.informUserOfError(LangResource.getString("registerFail"), 1);
        return false;
    }
    
    /**
     * Writes, in order, the expiry type, the computer number, the expiry days, the used date, then
     * the OK user string that clears any CY flag. Each failed step closes the handle and returns
     * -1, and the status fields change only when every write succeeds.
     */
    private int setValidLicense(long licenseDuration)
    {
        // -1 signals failure to registerInfo, the same value as the other error exits.
        if (!libLoaded) return -1;
        
        LOG("Setting License to Valid for this Machine");        
        // Open the license file
        long lfHandle = ppLFOpen(fullPathName, LF_PASSWORD);
        if (lfHandle != 0)
        {
            // Set the expiration type
            int rc = ppSetExpType(lfHandle,"P");
            if (rc != 0)
            {
                LF_ERROR_MSG("Cannot set Expire Type");
                
                ppLFClose(lfHandle);
                return -1;
            }
            
            // Enter the Computer Number - used by JNI ppCopyCheckTH
            long computerNumber = ppCompNo();
            rc = ppCopyAdd(lfHandle, computerNumber);
            if (rc != 0)
            {
                LF_ERROR_MSG("Cannot set Expire Type");
                
                ppLFClose(lfHandle);
                return -1;
            }
            // Set the license duration passed to us as part of the registration step.
            rc = ppSetExpDate(lfHandle,licenseDuration);
            if (rc != 0)
            {
                LF_ERROR_MSG("Error in SetExpirationDate");
                
                ppLFClose(lfHandle);
                return -1;
            }

            // Store the date and time when the update was done
            rc = ppUpdDate(lfHandle);
            if (rc != 0)
            {
                LF_ERROR_MSG("Update last used date and time failed");
                
                ppLFClose(lfHandle);
                return -1;
            }

            // Make sure we don't detect a clock reset on a license
            ppSetUserStr(lfHandle, "OK");
            // Close the license file
            ppLFClose(lfHandle);

            // daysLeft takes the requested duration directly rather than being read back from the
            // file.
            daysLeft = licenseDuration;
            isLicensed = true;
            isDemo = false;
            isclockReset = false;
            return 0; // OK
        } else {  
            LF_ERROR_MSG("No Valid License File Found");
        }
        
        return -1;
    }
    
    /**
     * Runs on every load before the license check; a file still marked FRESH gets DEMO_PERIOD days
     * and the OK marker, so the demo period starts only once.
     */
    private void setDemoModeIfNeeded(long lfHandle)
    {
        // Start the demo period when the .lf file still
        // has "FRESH" as its user string.

        String userString = ppGetUserStr(lfHandle);
        LOG("UserString="+userString);
        if (userString.equals("FRESH"))
        {
            ppSetExpDate(lfHandle,DEMO_PERIOD);
            ppSetUserStr(lfHandle, "OK");
        }
    }
    
    /**
     * In CHF mode the copy-check result is ignored: the instance counts as licensed, and daysLeft
     * is the count of days to end_date, staying at the 0 set by loadLicenseKey once that moment
     * has passed. In other modes a passing copy check reads the days from the file.
     */
    private void checkForLicense(long lfHandle)
    {
        // Get our hardware identifier and compare copy
        final long computerNumber = ppCompNo();
        USER_INFO("Found Computer Number = "+computerNumber);
        int rc = ppCopyCheckTH(lfHandle,computerNumber);
        if (SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF")) {
        	isLicensed = true;
            if (new Date().before(end_date)){
        	    // Integer division plus one counts any part of a day as a whole day: 1.5 days
        	    // (129600000 ms) gives 1 + 1 = 2, and 10 ms gives 0 + 1 = 1.
        	    long diff = end_date.getTime() - System.currentTimeMillis();
    		    daysLeft = diff / (24 * 60 * 60 * 1000) + 1;
           	 }
        }else if (rc == 0) // passes copy check
        {
            
            daysLeft = ppDaysLeft(lfHandle);
            isLicensed = true;
        }
        else { 
            
            LF_ERROR_MSG("No Valid License Found"); 
        }
    }
    
    /**
     * Returns true exactly when the current time is before end_date, because any positive
     * difference yields at least 1 day under the rounding used in checkForLicense.
     */
    public static boolean IsChinaFreeValid(){
    	long no_of_days_left=0;
    	if (new Date().before(end_date))
    	{
    		long diff = end_date.getTime() - System.currentTimeMillis();
    		no_of_days_left = diff / (24 * 60 * 60 * 1000) + 1;
    	}
    	if(no_of_days_left<=0)
    	{
    		return false;
    	}
    	return true;
    }
    
    /**
     * The clock-reset checks come first and return with isDemo false. After them isDemo stays true
     * even when the demo has expired or has no days left, so callers must also test daysLeft; only
     * a running demo gets its used date updated.
     */
    private void checkForDemo(long lfHandle)
    {    
        isDemo = false;
        
        String clockResetDetectionFlag = ppGetUserStr(lfHandle);
        if (clockResetDetectionFlag.equals("CY")) {
            LF_ERROR_MSG("System clock was previously reset");
            isclockReset = true;
            return;
        }
        int rc = ppValDate(lfHandle);
        if (rc != 0)
        {
            LF_ERROR_MSG("System clock was reset");
            ppSetUserStr(lfHandle, "CY");
            isclockReset = true;
            return;
        }
        isDemo = true;
        
        // Check if demo too long ago
        rc = ppExpired(lfHandle);
        if (rc != 0)
        {
            LF_ERROR_MSG("Demo period has expired");
            return;
        }
            
        // An expired demo returns before this point, leaving daysLeft at the 0 set by
        // loadLicenseKey.
        daysLeft = ppDaysLeft(lfHandle);
        if (daysLeft <= 0)
        {
            LF_ERROR_MSG("Demo period has zero days left");
            return;
        }
        
        USER_INFO("Days Left in Demo:" + daysLeft);

        ppUpdDate(lfHandle);
    }
    
    /**
     * Loading must come before any native call. The library then has to answer ppLibtest with 0
     * for the fixed seed pair; a nonzero result or an exception returns false and leaves libLoaded
     * unset.
     */
    private boolean loadAndVerifyIFC()
    {
        try {
            // Load SoftKey library
            System.loadLibrary("SKCL_Ifc");        
        } catch (UnsatisfiedLinkError e) {
            LF_ERROR_MSG("Cannot load Software Key Library:" + e.toString());
            return false;
        }
        
        try {
            // Verify integrity of SoftKey library
            int rc = ppLibtest(1383365537L, 3820734L);
            if (rc != 0)
            {
                LF_ERROR_MSG("Invalid Library, Software Key Library validation error");
                return false;
            }

            return true;
        } catch (Exception e) {
            LF_ERROR_MSG("Cannot Validate Software Key Library:" + e.toString());
            return false;
        }
    }

    /**
     * A scale installation is forced to NAL and passes. In other cases the status fields decide
     * whether the user is asked to register, and the outcome of that registration, or of a
     * CHL-to-CHF conversion, gives the result.
     */
    public synchronized boolean validateLicense() {
    	if (__isRunningOnScale()){
    		SmartProperties.setLocalProperty("LOCATION_LICENSE_INFO", "NAL");
	        SmartProperties.saveLocalProperties();
	        SmartLabelApp.LOCATION_LICENSE_INFO = SmartProperties.getProperty("LOCATION_LICENSE_INFO");            
    		return true;
    	}
    	boolean is_licensed=false;
    	try{
		    // Stamps the used date first, then branches on the state read when the instance was
		    // built.
		    updateUsedDate();
			long days_left = daysLeft();
			boolean registerNow=false;
			if (isClockReset()){
			 	registerNow = askToRegister("restricted",-1,"");
			}
			else if (isDemo()){
				// A running demo or license with days left passes at once without prompting.
				if (days_left > 0) return true;
			 	registerNow = askToRegister("demo",days_left,"");
		    }
			else if (isLicensed()){
				if (days_left > 0) return true;
				registerNow = askToRegister("fullLicense",days_left,"");
			}
			// registerNow is false when the user declined or when no status flag is set; that path
			// passes only for a CHF installation inside the free period and without a clock reset.
			if (registerNow){
			  if(!registerLicense()){
				  // For CHL with the free period still open, the prompt repeats until registration
				  // succeeds or the dialog returns false, which may switch the installation to
				  // CHF; Cancel ends the process inside popUpConfirmatnDialog.
				  if(SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHL") && !isClockReset() && daysLeft()<=0 && IsChinaFreeValid()){
					  boolean doRegister = false;
					  boolean isRegOk =false;
					  while(!isRegOk){
						  doRegister = popUpConfirmatnDialog();
						  if(doRegister){
							  isRegOk = registerLicense();					  
						  }else{
							  isRegOk = true;
						  }
					  }
					  // If the prompt converted the installation to CHF the free mode is accepted;
					  // otherwise control falls to the isLicensed check below.
					  if (SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF") && IsChinaFreeValid() && !isClockReset()){
				    	  	return true;
				      }	  
				  }else{
					  SmartLabelLog.getInstance().writeLogMessage(20, 30, "License Registration Failed");				  
					  return false;  
				  }
			   }
			  // Success is judged by isLicensed and the days set by setValidLicense; a zero-day
			  // registration shows a warning and fails.
			  if (isLicensed()){				  	
				 days_left = daysLeft();
				 if(days_left<=0)
				 {
				  	HandleUIMessge.showMessage(LangResource.getString("invalidLicense0valid"), JOptionPane.WARNING_MESSAGE);
				  	return false;
				 }else{
				  	SmartLabelLog.getInstance().writeLogMessage(20,30,"License Registration success with "+days_left);
				 	return true;
				 }
			  }else{
				  SmartLabelLog.getInstance().writeLogMessage(20,30,"License Registration Failed");				  
				  return false;
			  }
			}else{
			   if(SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF") && IsChinaFreeValid() && !isClockReset()){
				   return true;
			   }
			}
		}catch (Exception e){
		 // Any exception is logged and the method returns false through is_licensed.
		 Logger.getInstance().log(20, 40,"SmarLabelFrame:validateLicense: " + e.getMessage());
		}
		return is_licensed;
  }
    
    
   /**
    * The prompt gets the days count when it is not negative, plus a licensed or unlicensed suffix.
    * The dialog's last argument differs for CHL installations with no days left inside the free
    * period. The answer maps as follows: 0 asks for registration, 1 declines, and 2 or any other
    * value sets the expired flag and exits the process.
    */
   boolean  popUpConfirmatnDialog(){
      String  msg = "";
      msg = SmartLabel.SL_VersionString + " " + LangResource.getString("askToRegister_1") + " '" + LangResource.getString("fullLicense") + "' " + LangResource.getString("askToRegister_2");

      if (daysLeft() >= 0) {
    	  msg += " " + LangResource.getString("askToRegister_3") + " " + daysLeft() + " " + LangResource.getString("askToRegister_4");
      } else {
    	  msg += ".";
      }
    	
    	// getInstance builds a new instance here, so this tests a fresh license-file read rather
    	// than this object's fields.
    	if (getInstance().isLicensed()) {
    		msg += LangResource.getString("askToRegister_6");
    	} else {
    		msg += LangResource.getString("askToRegister_5");
    	}
    	
    	// Bring up dialog confirmation and act on it
    	int rc = 0;
    	if((SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHL") && (daysLeft() <=0 ) && IsChinaFreeValid()))
        {
        	rc = HandleUIMessge.getConfirmationDialog(msg, LangResource.getString("smartLabel"), 1);
        }else{
        	rc = HandleUIMessge.getConfirmationDialog(msg, LangResource.getString("smartLabel"), 0);
        }
            
        if (rc == 0) { // OK
            return true;
        }
        else if (rc == 1){ //No
		     String FileName = SmartLabel.getCurrentDumpFile();
		     // Declining converts a CHL installation with no days left to CHF while the free
		     // period lasts. The current tree selection is saved unless the app is still
		     // launching, the location is switched, and the custom-format tree is rebuilt from the
		     // dump file after FileFormatParser checks it; every decline returns false.
		     if (SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHL") && (daysLeft() <=0))
		     {
		       	 boolean chinaFreeValid =IsChinaFreeValid();
		       	if(chinaFreeValid)
		       	{
		       		if(!SmartLabelApp.WHILE_LAUNCH){
		     		    saveListener = new SmartLabelActionListener();
		     	        saveListener.saveTreeSelection(FileName, false);
		     		 }
		            // Now convert this to China Free
		            convertLicensedToFree();
		              	
		            //Insert report into treemodel
		            if(SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF"))
		            {
		             	fSParser = new FileFormatParser();
		             	FileName = fSParser.ChkIsFileValid(FileName);
		            }    	  
				  ReadWriteOps.constructCustomFormatsTreeFromFile(FileName);
			  }
		       	return false;	
		     }else{
			   return false;
		     }
		
        }
        else if (rc == 2) { //cancel
        	LicenseCheckerThread.isLicenseExpired = true;
            System.exit(0);
            return false;
        }
        LicenseCheckerThread.isLicenseExpired = true;
        System.exit(0);
        return false;
    }
    
    /**
     * Persists CHF to local properties and reloads the static location from them, so later checks
     * in this process see the new mode.
     */
    private void convertLicensedToFree()
    {
    	    SmartProperties.setLocalProperty("LOCATION_LICENSE_INFO", "CHF");
            SmartProperties.saveLocalProperties();
            SmartLabelApp.LOCATION_LICENSE_INFO = SmartProperties.getProperty("LOCATION_LICENSE_INFO");
             
    }

    
    //
    // Some other methods
    //
    
    public boolean askToRegister(String mode, long remaining, String otherInfo) {
        // Hands the prompt to the shared LicenseRequestHandler; this class passes the modes
        // restricted, demo and fullLicense.
        LicenseRequestHandler licenseRequestHandler = LicenseRequestHandler.getInstance();
        
        return licenseRequestHandler.askToRegister(mode, remaining, otherInfo);
    }
    
    /**
     * The three logging helpers differ only in the first number passed to Logger.log.
     */
    private void USER_INFO(String msg)
    {
        Logger.getInstance().log(50, 30, msg);
    }
    
    private void LF_ERROR_MSG(String msg)
    {
        Logger.getInstance().log(20, 30, msg);
    }
    
    private void LOG(String msg)
    {
        Logger.getInstance().log(40, 30, msg); 
    }
    
    /**
     * Written once at the end of the constructor to record the outcome of the checks.
     */
    private void LogCurrentMode()
    {
        Logger.getInstance().log(50, 30, 
            "STATUS:  Demo:"+isDemo+" License:"+isLicensed+
            " Days Left:"+ daysLeft + " OnScale:"+ isRunningOnScale+" 64Bit OS:"+ is64BitOS);
    }
    /**
     * Reports CY for a clock reset and EXPIRED for a demo or license with no days left; scale
     * installations and every other case give OK.
     */
    public synchronized  String isLicenseExpired(){
	    	String Status="OK";
	    	if (__isRunningOnScale()) return Status;
	       	try{
	    		long days_left = daysLeft();
			   	if (isClockReset()){
			   		Status="CY";
			    }
			   	else if (isDemo() || isLicensed()){
					 if(days_left<=0){
						 Status="EXPIRED";
					 }
			   	 }
		   }catch (Exception e){
			   Logger.getInstance().log(20,40,"SmarLabelFrame:validateLicense: "+e.getMessage());
		   }
	    	
	    	return Status;
	}
   /**
    * Reopens the license file at fullPathName and stamps the used date. On a scale it does
    * nothing, and an exception is logged rather than thrown, so validateLicense continues either
    * way.
    */
   public void updateUsedDate() {
	 	try{
	 		if (__isRunningOnScale()) return;
	 		// Open the license file
	        long lfHandle = ppLFOpen(fullPathName, LF_PASSWORD);
	        // Store the date and time when the update was done
	        ppUpdDate(lfHandle);
	 	}catch(Exception e){
	 		SmartLabelLog.getInstance().write(20,30,e,"Updating used date failed- ppUpdDate() ");
	 	}
  }
}
