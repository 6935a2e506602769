package com.selvetra.smartlabel.editor;

/**
 * A barcode field in the editor.
 */
public class BarcodeComponent extends LabelComponent {

	private static final long serialVersionUID = 1L;

	public BarcodeComponent() {
	}

	public BarcodeComponent(BasicPropertiesPane basicPropertiesPane) {
	}

	public void setWidth(double width) {
	}

	public void setHeight(double height) {
	}

	public void setOrientation(boolean vertical) {
	}
}
