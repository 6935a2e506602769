/*
 * Forwards log calls to the shared Logger through one lazily created instance.
 */
package com.selvetra.smartlabel.utils;

import com.mt.genx.util.Logger;

public class SmartLabelLog{
	
	public static SmartLabelLog log=null;
	
	public SmartLabelLog() {
	}
	
	public static SmartLabelLog getInstance(){
		if(log==null)
			log=new SmartLabelLog();
		return log;
	}
	
	/**
	 * Appends the exception's localized message after msg and a colon.
	 */
	public void write(int levelError,int category,Exception e,String msg){
		Logger.getInstance().log( levelError, category, msg+": "+e.getLocalizedMessage() );
		return ;
	}
	
	public void writeLogMessage(int levelError,int category,String msg){
		Logger.getInstance().log( levelError, category, msg);
		return ;
	}

}
