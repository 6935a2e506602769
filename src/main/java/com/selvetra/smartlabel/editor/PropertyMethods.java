package com.selvetra.smartlabel.editor;

/**
 * The property setters that the properties panes call on a component in the editor.
 */
public interface PropertyMethods {

	/**
	 * LabelComponent's justification and font size setters do nothing.
	 */
	void setHorizontalJustification(int just);

	void setComponentTransparent(boolean transparent);

	void setFontSize(int size);

	void setWidth(double width);

	void setHeight(double height);

	void setTop(double top);

	void setLeft(double left);

	void setOrientation(boolean vertical);
}
