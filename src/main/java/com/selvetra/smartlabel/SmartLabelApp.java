package com.selvetra.smartlabel;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.Basic.Discover.DiscoverBasicScale;
import com.selvetra.smartlabel.FileOps.LoadBasicScaleComponents;
import com.selvetra.smartlabel.FileOps.ReadWriteOps;
import com.selvetra.smartlabel.Language.AppLanguageUpdator;
import com.selvetra.smartlabel.Language.GlobalLangVariables;
import com.selvetra.smartlabel.communication.ScaleConfigDetails;
import com.selvetra.smartlabel.editor.BasicPropertiesPane;
import com.selvetra.smartlabel.editor.CommonPropertiesPane;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.security.SWKey;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleProgressBar;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SmartLabelLog;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/** 
 * SmartLabelApp is the main Application class of SmartLabel application which 
 * initializes the application on start-up.
 */
public class SmartLabelApp {

	private static File lockFile; // This file is created to lock the execution of more than one SmartLabel instances.
	private static FileChannel channel;
	private static FileLock lock;

	public static JFrame theSmartLabelFrame;
	public static CurrentFormatTree currentTree;

	public static SmartLabelFrontPanel slFrontPanel; // Container class for Custom and Basic Scale Panel.
	public static SmartLabelFrameMenu slFrameMenu;

	public static int currentFormatType = 0;

	private static CommonPropertiesPane slPropertiesPane; // Container class Currently selected screen feature (Field or Category Tree node) properties
	private static BasicPropertiesPane basicPropertiesPane;

	public static Properties applicationProperty; // Properties file
	public static SmartlabelStatusBar statusBar;
	private static BasicScaleConfigComponentDAO bscDAO; // Basic scale data handler
	public static FontsDAO fontsDAO;
	
	// It is a variable to handle those events which we want to execute while application is loading for the first time.
	public static boolean isapplicationStartUp = false;
	
	public static String LOCATION_LICENSE_INFO = "CHF"; // Changed to "CHL" once a valid China license is found.
	
	public static boolean WHILE_LAUNCH = true;
	
	private static HandleProgressBar handelPB;

	/**
	 * This is the main method for SmartLabel. It does the following -
	 * Creates the lock file to lock out any other instances.
	 * Checks if the current dump file exists. If not, then create one.
	 * Updates several static variables. 
	 * Opens the SmartLabel's main screen.
	 * 
	 * @param  args String containing any arguments passed.
	 */

	public static void main(String[] args) 
	{

		// The two blocks are independent: a failure anywhere here is only logged and startup still
		// continues into the UI block below, which then works with whatever static state was set
		// before the failure.
		try {
			createLogger(); // Create Log File Instance

			getLangProperty(); // To Set Language from Property File.

			// The lock is taken after logging and language setup so the "alreadyRunning" message
			// can be logged and shown in the configured language.
			applySingleInstanceLock(); // Locking Application to only one instance. Not able to open more than instance.

			currentTree = new CurrentFormatTree(); // Initialize Current Format Tree

			currentFormatType = SmartProperties.getCurrentFormatTypeFromProperties();// Specfies current format the application is configured with

			// Runs again in the second block, so the discover file is rewritten twice per launch;
			// each run reads the file fully before reopening it for writing.
			updateDiscoverFile();  // Update IP Address of System
			
			// Load all required basic scale components.
			LoadBasicScaleComponents.getInstance(); 

			bscDAO = LoadBasicScaleComponents.getComponentDAO(); // Get instance of static bscDAO.

			fontsDAO = LoadBasicScaleComponents.getFontDAO();  // Get the static fontDAO

			registerBasicFonts(); // Register Basic fonts.

		} catch (Exception e) {
			SmartLabelLog.getInstance().write(20, 30, e, "");
		}
		
		// Set only after the first block, so code running during component loading sees false;
		// reset to false once the main frame exists.
		isapplicationStartUp = true;//Change the value of this variable while load executes for the very first time

		try { 
			updateDiscoverFile(); // Update IP Address of System
			currentFormatType = SmartProperties.getCurrentFormatTypeFromProperties(); // Specfies current format the application is configured with
			
			AppLanguageUpdator.updateFileChooserLanguage(); // Change Language of File Chooser Component.. If Language Changes.

			// Display splash screen.
			SmartSplash smartSplash = new SmartSplash();

			smartSplash.pack();

			WindowsUtils.centerWindow(smartSplash);

			smartSplash.setVisible(true);

			smartSplash.toFront();

			// Must run before the tree load starts, since the background task reads the custom
			// formats tree from this file.
			chckDfltFileAvailabilty(); // Checks whether default file present or not.

			// Load the custom formats tree while a progress bar is shown.
			handelPB = new HandleProgressBar(true,LangResource.getString("OpenfileData"));

			// LoadFileData is an inner class, so it needs an enclosing SmartLabelApp instance even
			// though everything else here is static.
			LoadFileData task = new SmartLabelApp().new LoadFileData(handelPB);

			task.execute();
			
			// The progress screen is shown after execute(); done() disposes it on the event thread
			// once the tree has loaded and the screen has opened. The screen is modal, so this
			// thread builds the panels below only after that.
			handelPB.pScreen.setVisible(true);
			
			

			slPropertiesPane = CommonPropertiesPane.getInstance();
			
			basicPropertiesPane = BasicPropertiesPane.getInstance();

			slFrontPanel = new SmartLabelFrontPanel(slPropertiesPane, basicPropertiesPane);

			slFrameMenu = new SmartLabelFrameMenu();

			statusBar = SmartlabelStatusBar.getInstance();

			// The splash stays up until all panels exist, and is disposed just before the main
			// frame is created.
			smartSplash.dispose();
			theSmartLabelFrame = new SmartLabelFrame(slFrontPanel, slFrameMenu,statusBar);

			
			isapplicationStartUp = false;//Change the value of this variable once load is complete
			
			SmartlabelStatusBar.getInstance().updateLicenseStatus();

			
		} catch (Exception e) {
			SmartLabelLog.getInstance().write(20, 30, e, "");
			// Any failure while building the UI ends the process with status 0, as on a normal
			// exit.
			System.exit(0);
		}
		
		
	}
	
	private static void chckDfltFileAvailabilty() {
		String defaultDumpFile = "sample formats" + File.separatorChar + "NewTreeDump.slx";
		String dfltFileName = SmartProperties.getProperty("DEFAULT_FILE", defaultDumpFile);

		// The default file path from the properties is always resolved relative to the working
		// directory, so it must be given as a relative path.
		dfltFileName = System.getProperty("user.dir") + File.separatorChar+ dfltFileName;

		File dfltFile = new File(dfltFileName);
		// An existing file is never overwritten; only a missing one is created as an empty tree
		// with the configured version.
		if (dfltFile.exists() == true)
			return;

		try {
			String slx_Version = SmartProperties.getProperty("SLX_VERSION");

			StringBuffer toWrite = new StringBuffer();

			toWrite.append("<SMARTLABEL_FORMAT_TREE Version=\""+ slx_Version + "\">\n");

			toWrite.append("<ROOT_NODE>\n</ROOT_NODE>\n");

			toWrite.append("</SMARTLABEL_FORMAT_TREE>\n");

			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dfltFile), "UTF-8"));

			out.write(toWrite.toString());

			out.flush();
			out.close();

		} catch (Exception exp) {

			SmartLabelLog.getInstance().write(20, 30, exp,"SmartLabelApp - chckDfltFileAvailabilty()");
		}

	}

	private static void registerBasicFonts() {
		
		// Register the custom STSONG font file and make it available. 
		String font_path = System.getProperty("user.dir")+File.separatorChar+"res"+File.separatorChar+"Font res"+File.separatorChar+"STSONG.ttf";
		
		try {
			// The derived 5pt font is never used; registration below loads the file again.
			Font aFont = Font.createFont(Font.TRUETYPE_FONT, new File(font_path));

			aFont = aFont.deriveFont(5f);

			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

			String[] fonts = ge.getAvailableFontFamilyNames();
			
			// Only logs a name clash; registration is still attempted, and registerFont returns
			// false when the family already exists.
			for (String s : fonts) 
			{
				if(s.equalsIgnoreCase("stsong"))
				{
					SmartLabelLog.getInstance().writeLogMessage(20, 30,"Font '"+s+"' already available in java local environment. So the custom font might not get registered..");   
				}
			}
			
			boolean isfont_registered = ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, new File(font_path)));

			if(!isfont_registered)
				SmartLabelLog.getInstance().writeLogMessage(20, 30,"STSONG.ttf font is not registered");   
				else
				SmartLabelLog.getInstance().writeLogMessage(50, 30,"STSONG.ttf font is registered successfully");   

		} catch (IOException e) {
			SmartLabelLog.getInstance().write(20, 30, e, "");
			
		}

		catch (FontFormatException e) 
		{

			SmartLabelLog.getInstance().write(20, 30, e, "");
			
		}

	}

	/***
	 * 
	 * This method will get called when user selects new scale type using the
	 * menu option
	 */
	public static void scaleSelectionChanged(int formatType) 
	{
		try {
			// The new type is persisted before the UI refresh, so a failure below leaves the saved
			// type changed; revokeScaleTypeSelectionTo only resets the menu selection.
			SmartProperties.saveCurrentFormatTypeToProperties(formatType);

			slFrontPanel.refreshUIForNewScaleSelection(formatType);

			slPropertiesPane.alterComboDataForScaleSelection(formatType);

			LabelFieldBSI finfo = SmartEditor.getInstance().getComponentProperties();
			// Spinner limits depend on the selected field's type and number, so they are adjusted
			// only when a field is selected in the editor.
			if (finfo != null) 
			{
				LabelFieldBSI.FieldIdentifier fi = finfo.getFieldIdentifier();
				slPropertiesPane.alterSpinnerModel(formatType, fi.field_type,fi.field_num);
			}

		} catch (Exception exp) {
			Logger.getInstance().log(20, 40,"SmarLabelFrame:scaleSelectionChanged: " + exp.getMessage());
		}

	}

	/**
	 * This is a callback method that should get called if
	 * scaleSelectionChanged aborts. The purpose is to revert back to the
	 * previous scale selection when a new one could not be applied.
	 * 
	 * @param prev_type
	 *                The previous scale type.
	 */
	public static void revokeScaleTypeSelectionTo(int prev_type) {
		slFrameMenu.setSelectedScaleType(prev_type);
	}

	/**
	 * This method is called when user selects to EXIT SmartLabel. It removes the
	 * undo files and saves the current dump file before exiting.
	 */
	public static void exitApplication() {
		
		// Application License Data Store
		SWKey.getInstance().updateUsedDate();
		
		ScaleConfigDetails.getInstance().saveConnectionDetails();
		
		// Undo files are numbered from 1 up to undoFile_Count inclusive.
		for(int i=1;i<=SmartLabelEditListener.undoFile_Count;i++)
		{
			File undoFile = new File(System.getProperty("user.dir") + File.separatorChar+"sample formats"+File.separatorChar+"Undo"+i+".ser");	
				
			if(undoFile.exists())
		  {
			  undoFile.delete(); 			 
		  }							
		}
		
		// The process exits only if saving the tree does not return -1; on a failed save the
		// application stays open and the properties files are not saved.
		if (ReadWriteOps.saveCustomFormatsTree(SmartLabel.getCurrentDumpFile(), GlobalValues.isLabelEdited) != -1) 
		{
			SmartProperties.savePropertiesFiles();

			System.exit(0);
		}
	}

	private static void createLogger() {
		Properties props = SmartProperties.getAllProperties();
		try {
			Logger.createLogger(props);

		} catch (java.lang.InstantiationException e) {
			System.err.println("Caught InstantiationException: " + e.getMessage());

		} catch (Exception anyExc) {
			// Any other failure is taken to mean the log file is missing: an empty file is created
			// and the logger is built once more.
			String path = System.getProperty("user.dir") + File.separatorChar
					+ "properties" + File.separatorChar
					+ "SmartLabel.log";

			System.out.println("File not exist");
			try {
				FileOutputStream logFile = new FileOutputStream(path);
				logFile.close();
				Logger.createLogger(SmartProperties.getAllProperties());
			} catch (Exception e) {
				System.out.println("Could not create log file: "
						+ e.getMessage());
			}
		}

		try {
			boolean showTiming = props
					.getProperty("Logger.showTiming", "false")
					.equalsIgnoreCase("true");

			String logFilterLevel = props.getProperty("Logger.level.filter","0");

			// Detailed logging needs both showTiming and a filter level above 40; a non-numeric
			// level throws and is only logged.
			if (showTiming && (new Integer(logFilterLevel).intValue() > 40)) 
			{
				Logger.getInstance().setLogDetailsHigh();
			} else {
				Logger.getInstance().setLogDetailsLow();
			}
		} catch (Exception ex) {
			Logger.getInstance().log(30, 40,
					ex.getMessage());
		}

		Logger.getInstance().log(50, 10,
				"SmartLabel Start");
	}

	/**
	 * This method is for accessing the static JFrame under SmartLabel class.
	 * 
	 * @return JFrame SmartLabelFrame.
	 */
	public static JFrame getSmartLabelFrame() {
		return theSmartLabelFrame;
	}

	/**
	 * This method is to get the language data from property file.
	 */
	private static void getLangProperty() {
		try {

			String appLanguage = SmartProperties.getProperty("appLanguage").toString();

			// Any other value, or a missing property that throws on toString(), keeps the language
			// defaults.
			if (appLanguage.equalsIgnoreCase("zn")) {
				GlobalLangVariables.current_language = "Chinese";
				SmartLabelConstants.current_Lang_Key = "chi";
			} else if (appLanguage.equalsIgnoreCase("en")) {
				GlobalLangVariables.current_language = "English(U.S)";
				SmartLabelConstants.current_Lang_Key = "eng";
			}

			else if (appLanguage.equalsIgnoreCase("de")) {
				GlobalLangVariables.current_language = "German";
				SmartLabelConstants.current_Lang_Key = "ger";
			}
		} catch (Exception e) {
			Logger.getInstance().log(30, 40,
					e.getMessage());
		}
	}

	private static void getLoctn() {
		try {
			LOCATION_LICENSE_INFO = SmartProperties.getProperty("LOCATION_LICENSE_INFO").toString();
			// Only "CHF" is checked; once a positive remaining-day count is found "CHL" is saved,
			// so the check is not repeated on later launches.
			if (LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF")) {
				SWKey s = new SWKey(0);
				long remaining_days = s.checkChinaLicenseVaildity();
				if (remaining_days > 0) {
					SmartProperties.setLocalProperty("LOCATION_LICENSE_INFO", "CHL");
					SmartProperties.saveLocalProperties();
					LOCATION_LICENSE_INFO = SmartProperties.getProperty("LOCATION_LICENSE_INFO");
				}
			}

		} catch (Exception e) {
			Logger.getInstance().log(30, 40,
					e.getMessage());
		}
	}

	
	
	/***
	 * Returns the main application frame.
	 * @return JFrame SmartLabelFrame.
	 */
	public static JFrame getInstance() {
		return theSmartLabelFrame;
	}

	/**
	 * This method is for locking the SmartLabel application so that only one
	 * instance can run at a time.
	 */
	private static void applySingleInstanceLock() {

		// The relative path puts the lock file in the working directory, so instances started from
		// different directories do not exclude each other.
		lockFile = new File("UnInstall.lock");

		try {
			channel = new RandomAccessFile(lockFile, "rw").getChannel();
			lock = channel.tryLock();

			// tryLock returns null when another process holds the lock; the lock and channel stay
			// open in static fields so the lock lasts for the life of the process.
			if (lock == null) {
				channel.close();

				HandleUIMessge.showMessageFromKey("alreadyRunning",JOptionPane.ERROR_MESSAGE);

				System.exit(0);
			}
			// Only the instance that holds the lock removes the file when it exits.
			lockFile.deleteOnExit();
		} catch (FileNotFoundException e) {
			SmartLabelLog.getInstance().write(30, 40, e, "");

		} catch (IOException e) {
			SmartLabelLog.getInstance().write(30, 40, e, "");
		}

	}

	/**
	 * This method is for updating discover file with system IP each time the
	 * SmartLabel opens.
	 */
	public static void updateDiscoverFile() {
		try {

			InetAddress ip = InetAddress.getLocalHost();
			DiscoverBasicScale.pcIP = ip;

			String path = System.getProperty("user.dir") + File.separatorChar
					+ "res" + File.separatorChar + "basicScale"
					+ File.separatorChar + "discoverBasicScales.xml";

			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(path), "UTF-8"));

			String line;
			StringBuffer formatData = new StringBuffer();

			while ((line = in.readLine()) != null) {
				// Every line whose trimmed text starts with "<IPAddress>" is replaced whole with
				// this host's address; other lines are copied as read.
				if (line.trim().startsWith("<IPAddress>"))
					line = "\t\t<IPAddress>" + ip.getHostAddress()
							+ "</IPAddress>";

				formatData.append(line + "\n");
			}

			in.close();

			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(path), "UTF-8"));

			out.write(formatData.toString());

			out.close();

		} catch (UnknownHostException e) {

			SmartLabelLog.getInstance().write(30, 30, e, "");
		} catch (UnsupportedEncodingException e) {
			SmartLabelLog.getInstance().write(30, 30, e, "");
		} catch (FileNotFoundException e) {
			SmartLabelLog.getInstance().write(30, 30, e, "");
		} catch (IOException e) {
			SmartLabelLog.getInstance().write(30, 30, e, "");
		}

	}

	/**
	 * This method is for getting the static BasicScaleConfigComponentDAO instance.
	 * 
	 * @return BasicScaleConfigComponentDAO Object.
	 */
	public static BasicScaleConfigComponentDAO getBscDAO() {
		return bscDAO;
	}

	
	/**
	 * This method is for changing the instance of BasicScaleConfigComponentDAO
	 */
	public static void setBscDAO(BasicScaleConfigComponentDAO bscDAO) {
		SmartLabelApp.bscDAO = bscDAO;
	}


	// To Display progress bar While Launching
	class LoadFileData extends SwingWorker<Void,Void>{
		
		HandleProgressBar handelPB;
		 

		public LoadFileData(HandleProgressBar handelPB){
			
			this.handelPB=handelPB;
		}
		
		protected Void doInBackground() throws Exception {
			
			// Runs off the event thread; the tree is assigned to the shared currentTree while the
			// UI is still being built.
			currentTree.setCurrentlySelectedTree(SmartLabelTree
					
					.getCustomFormatsTree());

			return null;
			
		}

		
		public void done(){
		
			// When the load ends before the progress screen shows, the screen is disposed as soon
			// as it has opened, so that it does not block the start.
			if (!handelPB.pScreen.isVisible())
				handelPB.pScreen.addWindowListener(new WindowAdapter() {
					public void windowOpened(WindowEvent e) {
						handelPB.dispose();
					}
				});
			handelPB.dispose();
		}
		
		
		
	}
	
}
