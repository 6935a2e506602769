package com.selvetra.smartlabel.editor;

import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * Static access to three property files (SmartLabel defaults, SmartLabelLocal and Application),
 * all read as UTF-8.
 */
public class SmartProperties {

	//The Properties file to use
	private static String sl_prop_filename = "res" + File.separator + "properties" + File.separator + 
					 "app_settings" + File.separator + "SmartLabel.properties";
	// The Local Properties file to use
	private static String sl_localProp_filename = "res" + File.separator + "properties" + File.separator + 
		"app_settings" + File.separator + "SmartLabelLocal.properties";
	// The Application Properties file to use
	private static String app_Prop_filename = "res" + File.separator + "properties" + File.separator + 
			"app_settings" + File.separator + "Application.properties";

	//SmartLabel Defaults PropertiesObject
	private static Properties slProperties = new Properties();
	// SmartLabel Local Properties
	private static Properties slLocalProperties = new Properties();
	//Application Properties
	private static Properties appProperties = new Properties();
	
	//
	//The defined Property Names
	//
	private static final String UCWINDOWS = "W";
	private static final String UCLINUX = "L";
	private static final String EMBEDDED_FL2 = "E";
	private static final String EMBEDDED_FL3 = "E2";
	private static final String EMBEDDED_FL4 = "E3";
	private static final String EMBEDDED_FL5 = "E4";
	private static final String UCWINDOWS_V2 = "W2";
	private static final String IMPACT_B = "IM_B";
	private static final String IMPACT_V101 = "IM_V101";
	private static final String IMPACT_V103 = "IM_V103";
	private static final String BASIC = "BS_";
	private static final String SCALE_TYPE_PROPERTY = "SCALE_TYPE";
	
	/**
	 * Load the properties files when the class is loaded
	 */
	static {
		// Runs once when the class loads; read errors are logged, not thrown.
		initialize();
	}
	
	/**
	 * Get Property, checks SmartLabelLocal properties first, then Application properties, then SmartLabel properties
	 * @param prop_name
	 * @return
	 */
	public static String getProperty(String prop_name) {
		//make sure we are asking for a valid property
		if(prop_name == null)
			return null;
		
		//First look in Local Properties for the property
		String propValue = slLocalProperties.getProperty(prop_name);
		
		//If not null use our value
		if(propValue != null)
			return propValue;
		else {
			// then look in the Application properties
			propValue = appProperties.getProperty(prop_name);
			if(propValue != null)
				return propValue;	
			else
				return slProperties.getProperty(prop_name);
		}
	}

	/**
	 * Get Property with specified default value
	 * @param prop_name
	 * @param prop_default_value
	 * @return
	 */
	public static String getProperty(String prop_name, String prop_default_value) {
		// The default is used only when no file defines the key.
		String value = getProperty(prop_name);
		
		if(value == null)
			return prop_default_value;
		return value;
	}
	
	
	//Initialize the properties object and open file stream
	public static void initialize() {
		//Initialize the Properties file object
		//Open the file and set the Properties object to the file stream
		try{
			//Open the application properties file
			InputStreamReader f_in = null;
			f_in = new InputStreamReader(new FileInputStream(sl_prop_filename), Charset.forName("UTF-8"));
			//Set the properties object to the reference of the file stream
			Properties tmpProperties = new Properties();
			// Loading into a temporary set lets the path be fixed before it is merged into the
			// shared object.
			tmpProperties.load(f_in);
			f_in.close();
			
			//now fix logger path
			String loggerPath = tmpProperties.getProperty("Logger.filePath");
			// The defaults file must define Logger.filePath, because fixPath calls indexOf on the
			// value.
			tmpProperties.setProperty("Logger.filePath", fixPath(loggerPath));			

			slProperties.putAll(tmpProperties);
			
			// lets check if our SmartLabelLocal.properties file exists
			File f = new File(sl_localProp_filename);			
            if(f.exists()) {
			
            //Open local properties file
			f_in = new InputStreamReader(new FileInputStream(sl_localProp_filename), Charset.forName("UTF-8"));
			//Set the properties object to the reference of the file stream
			tmpProperties = new Properties();
			tmpProperties.load(f_in);
			f_in.close();
			
			//now fix the label format path in the local properties
			String recent_lblFormatPath = tmpProperties.getProperty("LABEL_FORMAT_FILE");
			// The label format path is fixed only when the local file defines it.
			if(recent_lblFormatPath != null)
				tmpProperties.setProperty("LABEL_FORMAT_FILE", fixPath(recent_lblFormatPath));

			slLocalProperties.putAll(tmpProperties);
            }
			
			//Open Application.properties file
			f_in = new InputStreamReader(new FileInputStream(app_Prop_filename), Charset.forName("UTF-8"));
			//Set the Application properties object to the reference of the file stream
			appProperties.load(f_in);
			
		}catch(Exception e){
			// A failure stops loading at that point: sets merged before it keep their values, and
			// later ones stay empty.
			SmartLabelLog.getInstance().write(20, 30, e, "");
		}
		
	}
	
	/**
	 * Replaces only the first %INSTALL_DIR% with the working directory, so
	 * "%INSTALL_DIR%/logs/a.log" run from /opt/app gives "/opt/app/logs/a.log". A value without
	 * the key is returned unchanged.
	 */
	private static String fixPath(String origPath) {
		final String DIR_KEY = "%INSTALL_DIR%";
		String path = System.getProperty("user.dir");

		// search for DIR_KEY in path. if not found, return origPath
		// if found, substitute it with the working directory
		int idIndex = origPath.indexOf(DIR_KEY);
		if (idIndex < 0) {
			return origPath;
		}

		String newLoggerPath = origPath.substring(0,idIndex)
			+ path
			+ origPath.substring(idIndex+DIR_KEY.length());

		return newLoggerPath;
	}
	
	/**
	 * Save all Properties to file
	 */
	public static void savePropertiesFiles() {
		saveLocalProperties();
		saveAppProperties();
	}
	
	public static void saveLocalProperties() {
		try {
			OutputStreamWriter fout_stream;
			   fout_stream = new OutputStreamWriter(new FileOutputStream(sl_localProp_filename),
			                                       "UTF-8");
			   // Rewrites the whole local file from memory, so LABEL_FORMAT_FILE is written with
			   // its expanded path, not the placeholder.
			   slLocalProperties.store(fout_stream,"Local SmartLabel Properties");
			   fout_stream.close();
		} catch(Throwable thr_exp)
		  {
			// Only the message is logged; the caller is not told of the failure.
			SmartLabelLog.getInstance().writeLogMessage(20,
					30, thr_exp.getMessage());
		  }
	}
	
	public static void saveAppProperties() {
		try {
			OutputStreamWriter fout_stream;
			   fout_stream = new OutputStreamWriter(new FileOutputStream(app_Prop_filename),
			                                       "UTF-8");
			   appProperties.store(fout_stream,"Application Properties");
			   fout_stream.close();
		} catch(Throwable thr_exp)
		  {
			SmartLabelLog.getInstance().writeLogMessage(20, 
					30, thr_exp.getMessage());
		  }
	}
	
	public static void setLocalProperty(String key, String value) {
		// Properties rejects null keys and values, so such calls are dropped. Changes stay in
		// memory until they are saved.
		if(key==null||value==null)
			return;
		slLocalProperties.put(key, value);
	}
	
	public static void setAppProperty(String key, String value) {
		if(key==null||value==null)
			return;

		appProperties.put(key, value);
	}

	public static Properties getAllProperties(){
		Properties allProps = new Properties();
		
		//add the properties to the new Properties set; later sets override earlier ones
		allProps.putAll(slProperties);
		allProps.putAll(slLocalProperties);
		allProps.putAll(appProperties);
		//return the new properties reference
		return allProps;
	}

	public static void saveCurrentFormatTypeToProperties(int formatType) {
		String scaleTypeToUse = "";
		// Type 9 is stored as "BS_9" and read back by parsing the number after the prefix; each
		// other type maps to one fixed code.
		if (formatType == 9) {
			scaleTypeToUse = BASIC + formatType;
		} else if (formatType == 3) {
			scaleTypeToUse = EMBEDDED_FL2;
		} else if (formatType == 4) {
			scaleTypeToUse = EMBEDDED_FL3;
		} else if (formatType == 5) {
			scaleTypeToUse = UCWINDOWS_V2;
		} else if (formatType == 6) {
			scaleTypeToUse = IMPACT_V103;
		} else if (formatType == 7) {
			scaleTypeToUse = EMBEDDED_FL4;
		} else if (formatType == 8) {
			scaleTypeToUse = EMBEDDED_FL5;
		} else if (formatType == 10) {
			scaleTypeToUse = IMPACT_B;
		} else if (formatType == 11) {
			scaleTypeToUse = IMPACT_V101;
		}
		// The local file is written at once, with every in-memory local setting.
		setLocalProperty(SCALE_TYPE_PROPERTY,scaleTypeToUse);
		saveLocalProperties();		
	}
	public static int getCurrentFormatTypeFromProperties() {
		// now test for scale type in SmartLabelLocal.properties file
		String scale_type = getProperty(SCALE_TYPE_PROPERTY);
 		// Codes are compared ignoring case. A "BS_" value with a non-numeric suffix, or any
 		// unknown code, yields 3.
 		if (scale_type.equalsIgnoreCase(EMBEDDED_FL2))
 			return 3;
 		else if (scale_type.equalsIgnoreCase(EMBEDDED_FL3))
 			return 4;
 		else if (scale_type.equalsIgnoreCase(EMBEDDED_FL4))
 			return 7;
		else if (scale_type.equalsIgnoreCase(EMBEDDED_FL5))
			return 8;		
 		else if (scale_type.equalsIgnoreCase(UCWINDOWS_V2))
 			return 5;
 		else if (scale_type.equalsIgnoreCase(IMPACT_B))
 			return 10;
 		else if (scale_type.equalsIgnoreCase(IMPACT_V101))
 			return 11;
		else if (scale_type.equalsIgnoreCase(IMPACT_V103))
			return 6;
 		else if (scale_type.startsWith(BASIC))
			try {
	 			if (scale_type.startsWith(BASIC)) {
	 				int scaleTypeIntValue = Integer.parseInt(scale_type.substring(BASIC.length()));
	 				return(scaleTypeIntValue);
	 			} else
		 			return 3;
			} catch (NumberFormatException e) {
				SmartLabelLog.getInstance().write(30, 40, e, 
					"getCurrentFormatTypeFromProperties");
				return 3;
			} 
 		// fall back to the default format type
 		return 3;
	}
}
