package com.selvetra.smartlabel.ImportExport;

import com.mt.genx.remote.Scale;

import java.util.ArrayList;

/**
 * This class is used for search of scales which are on the
 * network.
 */
public class Discover 
{
	/**
	 * Finds the scales and replaces "localhost" in their connect strings
	 * with the scale's host address.
	 */
	public static ArrayList findScales()
	{
		try
		{
			final String REPLACE = "localhost";
			ArrayList availableScales = new ArrayList();
			Scale [] allScales = com.mt.genx.remote.Scale.findScales();
			for(int i=0; i< allScales.length; i++)
			{
				String connectionString = allScales[i].getConnectString();
				if(connectionString != null)
				{
					StringBuffer buffer = new StringBuffer(connectionString);
					int startIndex = connectionString.indexOf(REPLACE);
					// indexOf returns -1 when "localhost" is absent; such a connect string is
					// kept as it is, and the scale is listed either way.
					if(startIndex >= 0)
					{
						int endIndex = startIndex+REPLACE.length();
						buffer = buffer.replace(startIndex,endIndex,allScales[i].getAddress().getHostAddress());
					
						allScales[i].setConnectString(buffer.toString()); 
					}
					availableScales.add(allScales[i]);
				}
			} 
			return availableScales;
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
		return null;
	}
}
