package com.selvetra.smartlabel.editor;

/**
 * Rotation of a field or of the editor view; degree is the number of clockwise quarter turns.
 */
public enum Direction {
	/**
	 * Declared in degree order, so ordinal() equals degree.
	 */
	HORIZONTAL(0), VERTICAL_DOWN(1), HORIZONTAL_INVERSE(2), VERTICAL_UP(3);

	public final int degree;

	Direction(int degree) {
		this.degree = degree;
	}
}
