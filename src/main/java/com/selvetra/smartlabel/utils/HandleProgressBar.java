/*
 * Wraps a ProgressScreenDgl built at construction, with calls to show it and to dispose it only
 * while it is visible.
 */
package com.selvetra.smartlabel.utils;

public class HandleProgressBar
{

	public ProgressScreenDgl pScreen = null;

	public HandleProgressBar(boolean isIndeterminate,String progressText )
	{
		pScreen = new ProgressScreenDgl(isIndeterminate,progressText);

	}
	public void dispose(){
		if(pScreen.isVisible())
			pScreen.dispose();
	}
	
	public void setVisible()
	{
		if (pScreen != null)
		{
			pScreen.setVisible(true);
		}
	}

}
