/*
 * Holds a model name, scale type and file index for one entry, and normalises the model name in
 * the constructor before the setters store all three values.
 */
package com.selvetra.smartlabel.Basic;

import com.selvetra.smartlabel.utils.SmartLabelLog;

public class BasicModelList {

	public String model_name = null;
	public int scale_type = 9;
	public int file_index = 0;

	public BasicModelList(String modelName, int scaleType, int index) {
		super();
		
		// For a slash-separated name, each part sets the name to "bPlus", and a warning is logged
		// for each part that is not bPlus, FreshBase or bComS. For example, "FreshBase/Foo" logs
		// once for "Foo" and stores "bPlus".
		if(modelName.contains("/")) {
			
			String[] scaleList = modelName.split("/");
			
			for (String scale : scaleList) {
					if (!scale.equalsIgnoreCase("bPlus") && !scale.equalsIgnoreCase("FreshBase") 
									&& !scale.equalsIgnoreCase("bComS")) {
							SmartLabelLog
											.getInstance()
											.writeLogMessage(
															30,
															40,
															"The scale type is not bPlus/FreshBase/bComS, setting to default \"bPlus/FreshBase/bComS\"");
							modelName = "bPlus";
					} else {
							modelName = "bPlus";
					}
			}
	} else {
		// Without a slash, only a case-insensitive match of the three names becomes "bPlus"; any
		// other name is kept unchanged.
		if (modelName.equalsIgnoreCase("bPlus") || modelName.equalsIgnoreCase("FreshBase") 
						|| modelName.equalsIgnoreCase("bComS")) {
				modelName = "bPlus";
		}
	  }

		
		
		setModel_name(modelName);
		setScale_type(scaleType);
		setFile_index(index);		
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public int getScale_type() {
		return scale_type;
	}

	public void setScale_type(int scale_type) {
		this.scale_type = scale_type;
	}

	public int getFile_index() {
		return file_index;
	}

	public void setFile_index(int file_index) {
		this.file_index = file_index;
	}
}
