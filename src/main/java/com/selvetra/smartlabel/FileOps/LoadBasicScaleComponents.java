/*
 * Loads the basic-scale component XML and the font configuration XML into static DAO fields by
 * unmarshalling them with JAXB, then builds a scale model list from the component data. All state
 * is static, so every caller of the getters sees whatever the most recent construction loaded. The
 * constructor must run the component load before building the list, because the list is derived
 * from the component DAO. A failed parse shows a message, logs it and leaves the matching DAO null
 * rather than throwing.
 */
package com.selvetra.smartlabel.FileOps;

import com.selvetra.smartlabel.Basic.BasicModelList;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.FontsDAO;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.utils.HandleFileEncoding;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class LoadBasicScaleComponents {

	/**
	 * Filled on the first getInstance call and returned as is after that.
	 */
	public static LoadBasicScaleComponents loadBasicComponent = null;
	
	public static BasicScaleConfigComponentDAO DAO = null;
	
	public static FontsDAO fDAO = null;
	
	/**
	 * Cleared and refilled by setBasicScaleList, so after construction it holds at most one entry.
	 */
	public static ArrayList<BasicModelList> basicScalesList = new ArrayList<BasicModelList>();
	
	/**
	 * Resolved against the working directory when the class loads, not against the location of the
	 * class files.
	 */
	public static String path = System.getProperty("user.dir") + File.separatorChar + 
 		"res" + File.separatorChar + "basicScale" + File.separatorChar + "basicScaleComponents.xml";
	
	public static String font_path = System.getProperty("user.dir") + File.separatorChar + 
	 		"res" + File.separatorChar + "Font res" + File.separatorChar + "FontConfiguration.xml";
	
	public static LoadBasicScaleComponents getInstance()
	{
		if ( loadBasicComponent == null )
		{
			loadBasicComponent = new LoadBasicScaleComponents ();
		}
		return loadBasicComponent;
	}
	
	/**
	 * Each new instance re-reads both files and overwrites the shared static fields, including
	 * those an earlier getInstance call already filled.
	 */
	public LoadBasicScaleComponents ()
	{
		unmarshallBScomponentXML (path);
		
		unmarshallBSfontXML (font_path);
		
		// Reads the DAO just set by unmarshallBScomponentXML, so it must stay after that call.
		setBasicScaleList (DAO);
	}
	
	public void unmarshallBSfontXML (String font_path)
	{		
		File in = new File(font_path);
		
		fDAO =  FontUnmarshall (in); 
		
	}

	public void unmarshallBScomponentXML (String filename)
	{		
		File in = new File(filename);
		
		DAO = ComponentsUnmarshall (in); 
		
	}
	
	public static BasicScaleConfigComponentDAO getComponentDAO() {
		return DAO;
	}

	public static void setComponentDAO(BasicScaleConfigComponentDAO dAO) {
		DAO = dAO;
	}
	
	public static ArrayList<BasicModelList> getBasicScalesList() {
		return basicScalesList;
	}
	
	public static FontsDAO getFontDAO()
	{
		return fDAO;
	}

	public static void setFontDAO(FontsDAO fDAO) {
		LoadBasicScaleComponents.fDAO = fDAO;
	}

	public static void setBasicScalesList(ArrayList<BasicModelList> basicScalesList) {
		LoadBasicScaleComponents.basicScalesList = basicScalesList;
	}

	/**
	 * A null DAO or an empty model list leaves the list empty.
	 */
	private static void setBasicScaleList(BasicScaleConfigComponentDAO dao) 
	{
		
		basicScalesList.clear();
		
		int scale_type = 9;
		
		if( dao != null && dao.getModel().size() > 0 ) 
		{
			// Only the model at index 0 is used; if the XML lists three models, the list still
			// holds one entry, named after the first, with scale type 9 and 0.
			basicScalesList.add(new BasicModelList((((BasicScaleConfigComponentDAO.Model)dao.getModel().get(0)).getModelName()),scale_type,0));
		}
	}

	@SuppressWarnings(value={"static-access","unchecked"})
    private BasicScaleConfigComponentDAO ComponentsUnmarshall(File file) 
    {
    	
        BasicScaleConfigComponentDAO scaleComponentDAO = null;

        try {

        	SmartLabelLog.getInstance().writeLogMessage(50, 30, "Loading basicScaleComponent.xml");
            
        	JAXBContext context = JAXBContext.newInstance(BasicScaleConfigComponentDAO.class);
        	
            Unmarshaller um = context.createUnmarshaller();
            
            // The file is read to a string through the encoding helper first, so JAXB parses text
            // rather than raw bytes.
            String inputdata = HandleFileEncoding.getInstance ().convertFileData (file);
            
            scaleComponentDAO = (BasicScaleConfigComponentDAO) um.unmarshal(new StringReader(inputdata));
            
            SmartLabelLog.getInstance().writeLogMessage(50, 30, "basicScaleComponent.xml Loaded successfully");
            
        } catch (JAXBException e) {
            
        	// Only JAXBException is caught here; other runtime exceptions reach the constructor's
        	// caller.
        	HandleUIMessge.showMessage(LangResource.getString("invalidFileFormat")+":\n" +file.getAbsolutePath(), 1);
        	
        	SmartLabelLog.getInstance().write(30, 30, e , "Loading basicScaleComponent.xml failed: ");
        	
        }
        
        // Null when parsing failed, which setBasicScaleList treats as no models.
        return scaleComponentDAO;
        
    } 
	
	/**
	 * Follows the same steps as ComponentsUnmarshall but binds to FontsDAO, returning null on a
	 * JAXBException.
	 */
	private FontsDAO FontUnmarshall (File file) 
    {
        FontsDAO fontsDAO = null;

        try {

        	SmartLabelLog.getInstance().writeLogMessage(50, 30, "Loading basicScaleComponent.xml");
            
        	JAXBContext context = JAXBContext.newInstance(FontsDAO.class);
        	
            Unmarshaller um = context.createUnmarshaller();
            
            String inputdata = HandleFileEncoding.getInstance ().convertFileData (file);
            
            fontsDAO = (FontsDAO) um.unmarshal(new StringReader(inputdata));
            
            SmartLabelLog.getInstance().writeLogMessage(50, 30, "basicScaleComponent.xml Loaded successfully");
            
        } catch (JAXBException e) {
            
        	HandleUIMessge.showMessage(LangResource.getString("invalidFileFormat")+":\n" +file.getAbsolutePath(), 1);
        	
        	SmartLabelLog.getInstance().write(30, 30, e , "Loading basicScaleComponent.xml failed: ");
        	
        }
        
        return fontsDAO;
        
    }

}
