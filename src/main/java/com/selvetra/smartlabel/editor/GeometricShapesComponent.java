package com.selvetra.smartlabel.editor;

/**
 * A line, rectangle or ellipse field in the editor.
 */
public class GeometricShapesComponent extends LabelComponent {

	private static final long serialVersionUID = 1L;

	public boolean isVline = false;
	public boolean isHline = false;
	private int shape_type;

	public GeometricShapesComponent(int shapeType, BasicPropertiesPane basicPropertiesPane) {
		shape_type = shapeType;
	}

	public GeometricShapesComponent(int shapeType, CommonPropertiesPane commonPropertiesPane) {
		shape_type = shapeType;
	}

	public int getShape_type() {
		return shape_type;
	}

	public void setShape_type(int shape_type) {
		this.shape_type = shape_type;
	}

	public void setLineStyle(int lineStyle) {
	}

	public void setStyle(int style) {
	}

	public void setThickness(int thickness) {
	}

	public void setArcWidth(long arcWidth) {
	}

	public void setArcHeight(long arcHeight) {
	}

	public void setWidth(double width) {
	}

	public void setHeight(double height) {
	}

	public void setOrientation(boolean vertical) {
	}
}
