/*
 * Persists scale connection settings as one serialized object shared through a static instance.
 * getInstance loads it on first call by deserializing a fixed file under the working directory,
 * and falls back to an empty instance when the file is absent or cannot be read.
 * saveConnectionDetails writes that same shared instance back to the same path. Callers work on
 * the maps held by the instance, and resetMap renumbers the connection map's keys.
 */
package com.selvetra.smartlabel.communication;

import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ScaleConfigDetails implements Serializable
{
	private static final long				serialVersionUID	= 1L;
	/**
	 * Shared instance set by getConnectionProperties; being static, it is not part of the
	 * serialized data.
	 */
	private static ScaleConfigDetails		configDetails		= null;
	private ConnectionDetails				connectionDetails	= null;
	/**
	 * Connections keyed by an Integer index; after resetMap the keys run contiguously from zero.
	 */
	private HashMap<Integer, ConnectionDetails>	connectionDetailsMap	= null;
	private HashMap<Integer, Boolean>		scaleSelectionMap	= null;
	
	public ScaleConfigDetails()
	{
		connectionDetailsMap = new HashMap<Integer, ConnectionDetails>();
		scaleSelectionMap = new HashMap<Integer, Boolean>();
	}
	
	/**
	 * Lazily loads the shared instance from disk on first call. If the file does not exist an
	 * empty instance is made, and saved on exit.
	 */
	public static ScaleConfigDetails getInstance()
	{
		if(configDetails == null)
			configDetails = getConnectionProperties();
		return configDetails;
	}
	/**
	 * This function resets the map
	 */
	public void resetMap()
	{
		// With no map there is nothing to renumber.
		if(connectionDetailsMap == null)
			return ;
		Collection<ConnectionDetails> values = connectionDetailsMap.values();
		HashMap<Integer, ConnectionDetails> newMap = new HashMap<Integer, ConnectionDetails>();
		// Keys become 0, 1, 2 and so on in the order the HashMap yields its values, so entries
		// under keys 3 and 7 end up under 0 and 1 in some order, and the old keys are dropped.
		int key = 0;
		Iterator<ConnectionDetails> itr = values.iterator();
		while(itr.hasNext())
			newMap.put(key++, itr.next());
		setConnectionDetailsMap(newMap);
	}
	/**
	 * Saves the scale list data into the serialized file.
	 */
	public void saveConnectionDetails()
	{
		FileOutputStream f_os = null;
		ObjectOutputStream o_os = null;
		try
		{
			String path = System.getProperty("user.dir") + File.separator + "res" + File.separator + "properties" + File.separator + "app_settings" + File.separator + "connection.properties";
			File file = new File(path);
			f_os = new FileOutputStream(file);
			o_os = new ObjectOutputStream(f_os);
			// Writes the shared instance, not this object, so calling this on another instance
			// still saves the shared one.
			o_os.writeObject(ScaleConfigDetails.getInstance());
			o_os.flush();
			f_os.close();
			o_os.close();
		}
		catch (Exception ex)
		{
			// Any failure, for example a missing app_settings directory, is only logged and the
			// caller is not told.
			SmartLabelLog.getInstance().write(20,
					30, ex, "Saving connection details");
		}
	}
	/**
	 * Get the connection properties.
	 */
	private static ScaleConfigDetails getConnectionProperties()
	{
		FileInputStream f_is = null;
		ObjectInputStream obj_is = null;
		try
		{
			File file_obj = null;
			String name = System.getProperty("user.dir") + File.separator + "res" + File.separator + "properties" + File.separator + "app_settings" + File.separator + "connection.properties";
			file_obj = new File(name);
			// Reads from the same path that saveConnectionDetails writes to.
			if (file_obj.exists())
			{
				f_is = new FileInputStream(file_obj);
				obj_is = new ObjectInputStream(f_is);
				configDetails = (ScaleConfigDetails) obj_is.readObject();
				f_is.close();
				obj_is.close();
			}
			else
				configDetails = new ScaleConfigDetails();
		}
		catch (Exception ex)
		{
			SmartLabelLog.getInstance().write(20,
					30, ex, "");
			// An unreadable or incompatible file, or a class that fails to load, also yields a
			// fresh empty instance.
			configDetails = new ScaleConfigDetails();
		}
		return configDetails;
	}

	public ConnectionDetails getConnectionDetails()
	{
		return connectionDetails;
	}

	public void setConnectionDetails(ConnectionDetails connectionDetails)
	{
		this.connectionDetails = connectionDetails;
	}
	public HashMap<Integer, ConnectionDetails> getConnectionDetailsMap()
	{
		return connectionDetailsMap;
	}
	public void setConnectionDetailsMap(
			HashMap<Integer, ConnectionDetails> connectionDetailsMap)
	{
		this.connectionDetailsMap = connectionDetailsMap;
	}
	public HashMap<Integer, Boolean> getScaelSelectionMap() 
	{
		return scaleSelectionMap;
	}
	public void setScaelSelectionMap(HashMap<Integer, Boolean> scaelSelectionMap) 
	{
		this.scaleSelectionMap = scaelSelectionMap;
	}
}
