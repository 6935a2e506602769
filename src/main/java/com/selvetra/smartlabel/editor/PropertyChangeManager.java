/*
 * Turns edits made in property panes (spinners, combo boxes and text fields) into updates of the
 * selected field's LabelFieldBSI and of the component drawn in the SmartEditor. Most handlers
 * follow one sequence. They fetch the properties from the shared editor and compare the new value
 * with the stored one to raise the global GlobalValues.isLabelEdited flag. They then write the
 * value, hand the object back through setComponentProperties, and push a converted value into
 * theEditor.drag_component_ref, cast to the class the field type implies. Spinner sizes are stored
 * multiplied by ten, and the on-screen component receives that stored value divided by
 * SmartEditor.LABEL_PROPORTION. Several "ForBasic" setters change only the property object, and
 * some handlers also refresh the selected tree node or copy barcode settings to sibling fields.
 */
package com.selvetra.smartlabel.editor;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldFonts;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFieldBSI.FieldIdentifier;
import com.selvetra.smartlabel.LabelFieldTreeNode;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelConstants;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Applies user changes of component and format label properties to the editor
 * and to the component's property object (LabelFieldBSI).
 */
public class PropertyChangeManager {

	/**
	 * The editor that supplies the selected field's properties and the drag_component_ref the
	 * handlers update; it is assigned once in the constructor.
	 */
	private SmartEditor theEditor;

	public PropertyChangeManager(SmartEditor editorToUse) {
		theEditor = editorToUse;
	}

	/***
	 * This method is for UC and reads the value from the font size text field.
	 * @NOTE: this method should execute in EDT.
	 * @param fontSizeTxt
	 */
	void fontSizeChangedForUC(JTextField fontSizeTxt) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		FieldIdentifier fi = f_info.getFieldIdentifier();
		String txt = fontSizeTxt.getText();
		int font_size = 0;
		try {
			font_size = Integer.parseInt(txt);
		} catch (NumberFormatException exp) {
			exp.printStackTrace();
			// A non-numeric entry is mapped to -1 so that it joins the invalid-size branch below;
			// a typed "-1" parses to the same value and takes the same path.
			font_size = -1;
		}
		if (font_size == -1) {
			HandleUIMessge.showMessageFromKey("invalidFontSize",JOptionPane.OK_OPTION);
			// The text field is restored to the stored size, so the rejected text does not stay
			// visible.
			fontSizeTxt.setText(String.valueOf(f_info.getFont_size()));
			return;
		}
		else {
			// An unchanged size returns here before the edited flag, the editor or the component
			// is touched, so committing the same text again does nothing further.
			if (f_info.getFont_size() == font_size) {
				return;
			}
			GlobalValues.isLabelEdited = true;
			// The property object keeps the size exactly as typed; only the local copy is reduced
			// for drawing. For example, 12 becomes 12 * 5 = 60, integer division by 8 gives 7, and
			// Math.round then returns 7.
			f_info.setFont_size(font_size);
			font_size = (int) Math.round(font_size * 5 / 8);
		} 
		theEditor.setComponentProperties(f_info);
		// A field with type 1 and number 17 is not resized on screen. Every other combination
		// casts drag_component_ref to LabelTextFieldComponent, so the selected component must be
		// of that class.
		if (fi.field_type != 1 || fi.field_num != 17) {
			((LabelTextFieldComponent) theEditor.drag_component_ref).setFontSize(font_size);
		}
	}	
	/***
	 * This method is for SCALE and while getting value from fontSize combobox.
	 * @NOTE: this method should execute in EDT.
	 * @param fontSizeCbm
	 */
	void fontSizeChangedForBasic(JComboBox fontSizeCbm) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		FieldIdentifier fi = f_info.getFieldIdentifier();
		String txt = (String)fontSizeCbm.getSelectedItem();
		// Starting at -1 means a failed parse leaves the sentinel in place without a separate
		// assignment in the catch block.
		int font_size = -1;
		try {
			font_size = Integer.parseInt(txt);
		} catch (NumberFormatException exp) {
			exp.printStackTrace();
		}
		if (font_size == -1) {
			HandleUIMessge.showMessageFromKey("invalidFontSize",JOptionPane.OK_OPTION);
			// On an invalid selection the combo box jumps to its first entry instead of the stored
			// size.
			fontSizeCbm.setSelectedIndex(0);
			return;
		}
		else {
			// Unlike the text-field variant, an unchanged size does not return early. Only the
			// edited flag is skipped; the size is rewritten and the component is resized anyway.
			if (f_info.getFont_size() != font_size) {
				GlobalValues.isLabelEdited = true;
			}
			f_info.setFont_size(font_size);
			// Scales the font size by 5/8 for display on the editor.
			font_size = (int) Math.round(font_size * 5 / 8);
		}
		theEditor.setComponentProperties(f_info);
		if (fi.field_type != 1 || fi.field_num != 17) {
			((LabelTextFieldComponent) theEditor.drag_component_ref).setFontSize(font_size);
		}

	}
	/**
	 * Sets the width and height spinners to fit the given string in the component's font.
	 * @param comp
	 * @param string 
	 */
	private void alterWithHeightByFont(LabelTextFieldComponent comp, String string) {
		FontMetrics fm = comp.getFontMetrics(((LabelTextFieldComponent) theEditor.drag_component_ref).getFont());
		int width = fm.stringWidth(string);
		int height = fm.getHeight();
		BasicPropertiesPane.getInstance().getWidth_spinner().setValue(width*SmartEditor.LABEL_PROPORTION/10 + 2);
		BasicPropertiesPane.getInstance().getHeight_spinner().setValue(height*SmartEditor.LABEL_PROPORTION/10);		
	}

	public void compTopChanged(JSpinner top_spinner) {
		// The spinner must hold a Double or the cast fails. The value is stored times ten and
		// rounded: 3.25 becomes 32.5, which Math.round turns into 33.
		Double val = (Double) top_spinner.getValue();
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		long top = Math.round(val * 10);
		long oldTop = f_info.getTop();
		if (oldTop != top) {
			GlobalValues.isLabelEdited = true;
		}
		f_info.setTop(top);
		// The validity warning runs only when the top value increases; moving it to a smaller
		// value skips warnUserIfInvalid.
		if(oldTop < top){
			WindowsUtils.warnUserIfInvalid(f_info);
		}
		theEditor.setComponentProperties(f_info);
		// Long division by LABEL_PROPORTION drops any remainder of the stored value.
		long paneTop = top / SmartEditor.LABEL_PROPORTION;
		// For embedded formats with a non-zero rotation, the pane top is shifted by the text
		// width. The field width is turned into pixels by getWidthForNumChars_ST, scaled by
		// LABEL_PROPORTION and subtracted before the division. Components that are not text fields
		// add zero width, so only the plain division applies to them.
		if (isCurrentFormatEmbedded() && f_info.getRotation() != 0) {
			int txt_width_pixels = 0;
			if (theEditor.drag_component_ref instanceof LabelTextFieldComponent) {
				txt_width_pixels = LabelFieldFonts.getWidthForNumChars_ST(f_info, (int) f_info.getWidth());
			}
			int width_mm = txt_width_pixels * SmartEditor.LABEL_PROPORTION;
			paneTop = (top - width_mm) / SmartEditor.LABEL_PROPORTION;
		}
		// Set the position for label components only.
		if (theEditor.drag_component_ref instanceof LabelComponent) {
			theEditor.drag_component_ref.setTop(paneTop);
		}
		LabelFormatTreeNode.refreshSelectedNode();
	}

	public void compLeftChanged(JSpinner left_spinner) {
		Double val = (Double) left_spinner.getValue();
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		long left = Math.round(val * 10);
		long oldLeft = f_info.getLeft();
		if (oldLeft != left) {
			GlobalValues.isLabelEdited = true;
		}
		f_info.setLeft(left);
		if(oldLeft < left){
			WindowsUtils.warnUserIfInvalid(f_info);
		}
		theEditor.setComponentProperties(f_info);
		// Unlike compTopChanged, no rotation offset is applied to the left edge.
		long paneLeft = left / SmartEditor.LABEL_PROPORTION;
		if (theEditor.drag_component_ref instanceof LabelComponent) {
			theEditor.drag_component_ref.setLeft(paneLeft);
		}
		LabelFormatTreeNode.refreshSelectedNode();
	}

	public void compWidthChanged(JSpinner width_spinner) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		// The spinner model may yield an Integer or a Double, so most branches below accept both
		// before scaling.
		Object val = width_spinner.getValue();
		FieldIdentifier fi = f_info.getFieldIdentifier();
		// Each branch handles one group of field types and casts the dragged component to the
		// matching class. Field types that no branch names, such as 4, change nothing.
		if (fi.field_type == 1 || fi.field_type == 2 || fi.field_type == 3 || fi.field_type == 8) {
			int width = 0;
			if (isCurrentFormatEmbedded()) {
				// In embedded formats the spinner must hold an Integer. That count is stored
				// unscaled through setWidth and converted to pixels by getWidthForNumChars_ST. The
				// pixel value is multiplied by LABEL_PROPORTION here so that the shared division
				// below returns it.
				int ival = (Integer) val;
				width = LabelFieldFonts.getWidthForNumChars_ST(f_info, ival);
				if (f_info.getWidth() != ival) {
					GlobalValues.isLabelEdited = true;
				}
				f_info.setWidth(ival);
				width = width * SmartEditor.LABEL_PROPORTION;
			} else {
				double dval = 0;
				if (val instanceof Integer) {
					dval = (Integer) val;
				} else {
					dval = (Double) val;
				}
				
				// Non-embedded text widths are truncated, not rounded: 2.57 gives 25.7 and is
				// stored as 25 in the millimetre width.
				width = (int) (dval * 10);
				if (f_info.getWidth_mm() != width) {
					GlobalValues.isLabelEdited = true;
				}
				f_info.setWidth_mm(width);
			}
			theEditor.setComponentProperties(f_info);
			width = width / SmartEditor.LABEL_PROPORTION;
			// Rotations 1 and 3 swap axes, so the width value is applied to the component's
			// height.
			if (f_info.getRotation() == 1 || f_info.getRotation() == 3) {
				((LabelTextFieldComponent) theEditor.drag_component_ref).setHeight(width);
			} else {
				((LabelTextFieldComponent) theEditor.drag_component_ref).setWidth(width);
			}
		}else if (fi.field_type == 5) {
			double dval = 0;
			if (val instanceof Integer) {
				dval = (Integer) val;
			} else {
				dval = (Double) val;
			}
			// For format type 9 with a thickness above 1, the spinner value is multiplied by twice
			// the thickness before storing. For example, 1.5 with thickness 3 becomes 9.0 and is
			// stored as 90.
			if (SmartLabelApp.currentFormatType == 9 && f_info.getThickness() > 1) {
				dval = dval * f_info.getThickness() * 2;
			}
			// Shapes round to the nearest unit, while the image and barcode branches below
			// truncate.
			int width = (int) Math.round(dval * 10);
			if (f_info.getWidth() != width) {
				GlobalValues.isLabelEdited = true;
			}
			f_info.setWidth(width);
			theEditor.setComponentProperties(f_info);
			width = width / SmartEditor.LABEL_PROPORTION;
			((GeometricShapesComponent) theEditor.drag_component_ref).setWidth(width);
		} else if (fi.field_type == 6) {
			double dval = 0;
			if (val instanceof Integer) {
				dval = (Integer) val;
			} else {
				dval = (Double) val;
			}
			int width = (int) ((dval * 10));
			if (f_info.getWidth() != width) {
				GlobalValues.isLabelEdited = true;
			}
			f_info.setWidth(width);
			theEditor.setComponentProperties(f_info);
			width = width / SmartEditor.LABEL_PROPORTION;

			((GraphicsImageComponent) theEditor.drag_component_ref).setWidth(width);
		} else if (fi.field_type == 7){
			double dval = 0;
			if (val instanceof Integer) {
				dval = (Integer) val;
			} else {
				dval = (Double) val;
			}
			
			int width = (int)((dval*10));
			if(f_info.getWidth()!= width){
				GlobalValues.isLabelEdited = true;
			}
			f_info.setWidth(width);
			theEditor.setComponentProperties(f_info);
			width = width/SmartEditor.LABEL_PROPORTION;
			((BarcodeComponent)theEditor.drag_component_ref).setWidth(width);
		}
		
	}

	public void compHeightChanged(JSpinner height_spinner) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		Object val = height_spinner.getValue();
		FieldIdentifier fi = f_info.getFieldIdentifier();
		// The barcode test comes first and ignores the field type, so any field reporting
		// isBarcode is sized as a BarcodeComponent.
		if (f_info.isBarcode()) {
			double dval = 0;
			if (val instanceof Integer) {
				dval = (Integer) val;
			} else {
				dval = (Double) val;
			}
			int height = (int) ((dval * 10));
			if (f_info.getHeight() != height) {
				GlobalValues.isLabelEdited = true;
			}
			f_info.setHeight(height);
			theEditor.setComponentProperties(f_info);
			height = height / SmartEditor.LABEL_PROPORTION;
			((BarcodeComponent) theEditor.drag_component_ref).setHeight(height);
		} else if (fi.field_type == 1 || fi.field_type == 2 || fi.field_type == 3) {
			// Text heights are truncated to an int and stored unscaled. The pixel height comes
			// from getHeightForTextComponent using the current tree's format type, and no
			// LABEL_PROPORTION division is applied in this branch.
			int height = 0;
			int ival = 0;
			if (val instanceof Integer) {
				ival = (Integer) val;
			} else {
				ival = ((Double)val).intValue();
			}
				int format_type = SmartLabelApp.currentTree.getCurrentFormatType();
				height = LabelFieldFonts.getHeightForTextComponent(format_type, (LabelTextFieldComponent) theEditor.drag_component_ref,ival);
			if(f_info.getHeight() != ival){
				GlobalValues.isLabelEdited = true;
			}
			f_info.setHeight(ival);
			theEditor.setComponentProperties(f_info);
			// As for width, rotations 1 and 3 swap axes, so the height goes to the component's
			// width.
			if (f_info.getRotation() == 1 || f_info.getRotation() == 3) {
				((LabelTextFieldComponent) theEditor.drag_component_ref).setWidth(height);
			} else {
				((LabelTextFieldComponent) theEditor.drag_component_ref).setHeight(height);
			}
		} else if (fi.field_type == 6) {
			double dval = 0;
			if (val instanceof Integer) {
				dval = (Integer) val;
			} else {
				dval = (Double) val;
			}
			int height = (int) ((dval * 10));
			if (f_info.getHeight() != height) {
				GlobalValues.isLabelEdited = true;
			}
			f_info.setHeight(height);
			theEditor.setComponentProperties(f_info);
			height = height / SmartEditor.LABEL_PROPORTION;

			((GraphicsImageComponent) theEditor.drag_component_ref).setHeight(height);

		}else if (fi.field_type == 8) {
			double dval = 0;
			if (val instanceof Integer) {
				dval = (Integer) val;
			} else {
				dval = (Double) val;
			}
			int height = (int) ((dval * 10));
			if (f_info.getHeight() != height) {
				GlobalValues.isLabelEdited = true;
			}
			f_info.setHeight(height);
			theEditor.setComponentProperties(f_info);
			height = height / SmartEditor.LABEL_PROPORTION;
			if (f_info.getRotation() == 1 || f_info.getRotation() == 3) {
				((LabelTextFieldComponent) theEditor.drag_component_ref).setWidth(height);
			} else {
				((LabelTextFieldComponent) theEditor.drag_component_ref).setHeight(height); 
			}
		} else {
			// Every remaining type falls into the shape branch, which applies the same format-9
			// thickness multiplier as the width handler.
			double dval = 0;
			if (val instanceof Integer) {
				dval = (Integer) val;
			} else {
				dval = (Double) val;
			}
			if (SmartLabelApp.currentFormatType == 9
					&& f_info.getThickness() > 1) {
				dval = dval * f_info.getThickness() * 2;
			}
			int height = (int) Math.round(dval * 10);
			if (f_info.getHeight() != height) {
				GlobalValues.isLabelEdited = true;
			}
			f_info.setHeight(height);
			theEditor.setComponentProperties(f_info);
			height = height / SmartEditor.LABEL_PROPORTION;
			((GeometricShapesComponent) theEditor.drag_component_ref).setHeight(height);
		}
		
	}

	public void arcHeightChanged(JSpinner arcHeight) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		Double val = (Double) arcHeight.getValue();
		// The stored arc height is the spinner value times ten, rounded. The component instead
		// receives Math.round(val) with no LABEL_PROPORTION division: 2.4 is stored as 24 and
		// drawn as 2.
		long Height = Math.round(val * 10);
		if (f_info.getArcHeight() != Height) {
			GlobalValues.isLabelEdited = true;
		}
		f_info.setArcHeight(Height);
		theEditor.setComponentProperties(f_info);
		((GeometricShapesComponent) theEditor.drag_component_ref).setArcHeight(Math.round(val));
	}

	public void arcWeightChanged(JSpinner arcWidth) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		Double val = (Double) arcWidth.getValue();
		// Same scaling as arcHeightChanged: the stored width is the value times ten, while the
		// component receives the rounded, unscaled value.
		long Width = Math.round(val * 10);
		if(f_info.getArcWidth() != Width){
			GlobalValues.isLabelEdited = true;
		}
		f_info.setArcWidth(Width);
		theEditor.setComponentProperties(f_info);
		((GeometricShapesComponent) theEditor.drag_component_ref).setArcWidth(Math.round(val));
	}

	public void thicknessChanged(JComboBox thickness) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		// The selected index, not the item, becomes the thickness, so the first entry maps to 0.
		// The round trip through toString and parseInt always reproduces the index, and an empty
		// selection gives -1.
		Object val = thickness.getSelectedIndex();
		int thick_val = Integer.parseInt(val.toString());
		if (f_info.getThickness() != thick_val) {
			GlobalValues.isLabelEdited = true;
		}
		f_info.setThickness(thick_val);
		theEditor.setComponentProperties(f_info);
		((GeometricShapesComponent) theEditor.drag_component_ref).setThickness(thick_val);
	}

	public void styleChanged(JComboBox style) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		// As with thickness, the style stored is the combo position.
		Object val = style.getSelectedIndex();
		int style_val = Integer.parseInt(val.toString());
		if(f_info.getStyle() != style_val){
			GlobalValues.isLabelEdited = true;
		}
		f_info.setStyle(style_val);
		theEditor.setComponentProperties(f_info);
		((GeometricShapesComponent) theEditor.drag_component_ref).setStyle(style_val);
	}

	public void orientationChanged(JComboBox orientation) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		FieldIdentifier fi = f_info.getFieldIdentifier();
		int selidx = orientation.getSelectedIndex();
        if(f_info.getRotation() != selidx){
        	GlobalValues.isLabelEdited = true;
        }
		f_info.setRotation(selidx);
		theEditor.setComponentProperties(f_info);
		// The combo index is saved as the rotation. Only indices 1 and 3 count as vertical, and
		// the editor direction collapses to 3 or 0, so index 2 keeps rotation 2 but direction 0.
		boolean vertical = (selidx == 1 || selidx == 3);
		if (vertical) {
			theEditor.drag_component_ref.setDirection(3);
		} else {
			theEditor.drag_component_ref.setDirection(0);
		}
		// Dispatch order matters: barcodes first, then type 6 or type 4 with number 4 or 5 as
		// images, type 5 as shapes, and everything else as text components.
		if (f_info.isBarcode()) {
			((BarcodeComponent) theEditor.drag_component_ref).setOrientation(vertical);
		} else if (fi.field_type == 6 || (fi.field_type == 4 && (fi.field_num == 4 || fi.field_num == 5))) {
			((GraphicsImageComponent) theEditor.drag_component_ref).setOrientation(vertical);
		} else if (fi.field_type == 5) {
			((GeometricShapesComponent) theEditor.drag_component_ref).setOrientation(vertical);
		} else {
			((LabelTextFieldComponent) theEditor.drag_component_ref).setOrientation(vertical);
		}
		
	}
	/**For scale Component , Angle rotation. 
           */
	public void basicCompRotationChanged(JComboBox orientation) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		FieldIdentifier fi = f_info.getFieldIdentifier();
		int selidx = orientation.getSelectedIndex();
        if(f_info.getRotation() != selidx){
        	GlobalValues.isLabelEdited = true;
        }
		f_info.setRotation(selidx);
		theEditor.setComponentProperties(f_info);
		boolean vertical = (selidx == 1 || selidx == 3);
		// Unlike orientationChanged, the raw index 0 to 3 is passed as the direction, and type 4
		// fields are not routed to the image component.
		theEditor.drag_component_ref.setDirection(selidx);
		if (f_info.isBarcode()) {
			((BarcodeComponent) theEditor.drag_component_ref).setOrientation(vertical);
		} else if (fi.field_type == 6) {
			((GraphicsImageComponent) theEditor.drag_component_ref).setOrientation(vertical);
		} else if (fi.field_type == 5) {
			((GeometricShapesComponent) theEditor.drag_component_ref).setOrientation(vertical);
		} else {
			((LabelTextFieldComponent) theEditor.drag_component_ref).setOrientation(vertical);
		}
	}
	
	public void fontSizeChanged(JComboBox fontSize) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		int fontIdx = fontSize.getSelectedIndex();
		// The combo index is mapped to a size through getFontFromEmbeddedIndex.
		int fsize = LabelFieldFonts.getFontFromEmbeddedIndex(fontIdx);
		// Only embedded formats store the mapped size, but non-barcode components are resized with
		// it in either case.
		if (isCurrentFormatEmbedded()) {
			if (f_info.getFont_size() != fsize) {
				GlobalValues.isLabelEdited = true;
			}
			f_info.setFont_size(fsize);
		}
		theEditor.setComponentProperties(f_info);
		if (!f_info.isBarcode()) {
			((LabelTextFieldComponent) theEditor.drag_component_ref).setFontSize(fsize);
		}

	}

	/***
	 * this method is for SCALE and raised a event when combobox font name is change .
	 * @param fontName : A combbox contain font name style
	 */
	void fontNameChanged(JComboBox fontName) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		// A missing property object skips all updates.
		if(f_info!= null){
			FieldIdentifier fi = f_info.getFieldIdentifier();
			String fname = fontName.getSelectedItem().toString();
			if (!fname.equals(f_info.getFontname())) {
				GlobalValues.isLabelEdited = true;
			}
			f_info.setFontname(fname);
			theEditor.setComponentProperties(f_info);
			// The same type 1 and number 17 exception as the font-size handlers keeps that field
			// from being redrawn.
			if (fi.field_type != 1 || fi.field_num != 17) {
				if (SmartLabelApp.currentFormatType == 9) {
					int index = fontName.getSelectedIndex();
					// For format type 9 the stored name stays the combo text, while the name used
					// for drawing is looked up at the same index in the scale instance's font
					// list. This relies on that list matching the combo order. An empty or null
					// SmartLabel name falls back to the scale name.
					fname = BasicPropertiesPane.getInstance().getScaleInstance().getFont().get(index).getName().getSmartLabel();
					if(fname == null||fname.length()<=0){
						// STRICTLY FOR RENDERING ON THE SMARTLABEL EDITOR SCREEN.
						fname = BasicPropertiesPane.getInstance().getScaleInstance().getFont().get(fontName.getSelectedIndex()).getName().getScale();
					}
				}
				((LabelTextFieldComponent) theEditor.drag_component_ref).setFontName(fname, f_info.getFont_style());
			}
		}
		int currentFormatType = SmartLabelApp.currentFormatType;
	}

	public void fontStyleChanged(JComboBox fontStyle) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		if (f_info == null) {
			return;
		}
		int style = fontStyle.getSelectedIndex();
		if(f_info.getFont_style() != style){
			GlobalValues.isLabelEdited = true;
		}
		f_info.setFont_style(style);
		theEditor.setComponentProperties(f_info);
		// The style index is always stored, but the component is updated only when it is a text
		// field.
		if (theEditor.drag_component_ref instanceof LabelTextFieldComponent) {
			((LabelTextFieldComponent) theEditor.drag_component_ref).setFontStyle(style);
		}
	}

	public void pgmTextChanged(JComboBox pgmText) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		String pgmIndex = pgmText.getSelectedItem().toString();
		if(!pgmIndex.equals(f_info.getBarcode_format())){
			GlobalValues.isLabelEdited = true;
		}
		theEditor.setComponentProperties(f_info);
		int current_format = SmartLabelApp.currentFormatType;
		// The selected text is stored as the barcode format only for embedded formats and format
		// type 5.
		if (LabelFormatConstants.isEmbedded(current_format) || current_format == 5) {
			f_info.setBarcode_format( pgmIndex);

		}
	}

	public void horizontalJustificationChanged(JComboBox hJust) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		int h_just = hJust.getSelectedIndex();
		if(f_info.getH_just() != h_just){
		GlobalValues.isLabelEdited = true;
		}
		f_info.setH_just(h_just);
		// The same index is written to both the justification and the alignment.
		f_info.setAlignment(h_just);
		theEditor.setComponentProperties(f_info);
		((LabelTextFieldComponent) theEditor.drag_component_ref).setHorizontalJustification(h_just);
	}

	public void verticalJustificationChanged(JComboBox vJust) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		int v_just = vJust.getSelectedIndex();
		if(f_info.getV_just() != v_just){
		GlobalValues.isLabelEdited = true;
		}
		f_info.setV_just(v_just);
		theEditor.setComponentProperties(f_info);
		((LabelTextFieldComponent) theEditor.drag_component_ref).setVerticalJustification(v_just);
	}

	
	public void lineStyleChanged(JComboBox lineStyle) {

		LabelFieldBSI f_info = theEditor.getComponentProperties();
		int style = lineStyle.getSelectedIndex();
		if(f_info.getLine_style() != style){
		GlobalValues.isLabelEdited = true;
		}
		f_info.setLine_style(style);
		theEditor.setComponentProperties(f_info);
		((GeometricShapesComponent) theEditor.drag_component_ref).setLineStyle(style);

	}
	
	public void barcodeFormatChanged( JTextField barcodeFormatetxt) {

		LabelFieldBSI f_info = theEditor.getComponentProperties();
		String barcodeFormat = barcodeFormatetxt.getText().trim();
		// Both sides are trimmed before comparing, so whitespace-only differences do not mark the
		// label edited. Calling trim on the stored format requires it to be non-null.
		if(!barcodeFormat.equals(f_info.getBarcode_format().trim())){
		GlobalValues.isLabelEdited = true;
		}
		f_info.setBarcode_format(barcodeFormat);
		theEditor.setComponentProperties(f_info);
		// After the property object is updated, the barcode type and format are copied to the
		// sibling fields of the selected format.
		updateAllBarcode(f_info);

	}
	public void barcodeTypeChanged( JComboBox barcodeFormatetxt) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		int barcodeType = barcodeFormatetxt.getSelectedIndex();
		if(f_info.getBarcode_type() != barcodeType){
			GlobalValues.isLabelEdited = true;
		}
		f_info.setBarcode_type(barcodeType);
		theEditor.setComponentProperties(f_info);
		// Type changes are propagated to the other barcode fields just like format changes.
		updateAllBarcode(f_info);

	}
	public void barcodeTextPrintChanged( JComboBox getbarcodeType_combo) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		int barcodeTextPrint = getbarcodeType_combo.getSelectedIndex();
		if(f_info.getBarcode_text_Print() != barcodeTextPrint){
			GlobalValues.isLabelEdited = true;
		}
		f_info.setBarcode_text_Print(barcodeTextPrint);
		theEditor.setComponentProperties(f_info);
		updateAllBarcode(f_info);

	}
	
	private boolean isCurrentFormatEmbedded() {
		// Reads the format type from the current tree rather than the static
		// SmartLabelApp.currentFormatType used by other handlers.
		int curFormat = SmartLabelApp.currentTree.getCurrentFormatType();
		return LabelFormatConstants.isEmbedded(curFormat);
	}

	public void xMagnitudeChangeForBasic(JTextField getxMagnitudeTxt) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		// Non-numeric text throws NumberFormatException to the caller. A valid, different value is
		// written to the property object only; neither the editor nor the component is refreshed.
		int x_mag = Integer.parseInt(getxMagnitudeTxt.getText().trim());
		if(x_mag != f_info.getXmagnitude()){
			f_info.setXmagnitude( x_mag);
		    GlobalValues.isLabelEdited = true;
		}
		
	}
	
	public void yMagnitudeChangeForBasic(JTextField getyMagnitudeTxt) {

		LabelFieldBSI f_info = theEditor.getComponentProperties();
		// Same behaviour as the X magnitude handler, applied to the Y value.
		int y_mag = Integer.parseInt(getyMagnitudeTxt.getText().trim());
		if(y_mag != f_info.getYmagnitude()){
			f_info.setYmagnitude(y_mag);
			GlobalValues.isLabelEdited = true;
		}
		
	}

	public void interLineDistanceTxtChangeForBasic(JTextField interLineDistanceTxt) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		// Parsing and the conditional write follow the magnitude handlers; the drawing is not
		// changed.
		int  interlineDistance = Integer.parseInt(interLineDistanceTxt.getText().trim());
		if(interlineDistance != f_info.getInterlineDistance()){
			f_info.setInterlineDistance(interlineDistance);
			GlobalValues.isLabelEdited = true;
		}
		
	}

	/**
	 * These setters do not refresh the editor.
	 */
	public void imageIndexTxtChangeForBasic(JTextField imageIndexTxt) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		// The flag is raised before parsing and regardless of the old value, so even non-numeric
		// text that makes parseInt throw leaves the label marked edited.
		GlobalValues.isLabelEdited = true;
		f_info.setImageIndex( Integer.parseInt(imageIndexTxt.getText().trim()));
	}

	public void scaleFactorTxtChangeForBasic(JTextField scaleFactorTxt) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		f_info.setScaleFactor(Integer.parseInt(scaleFactorTxt.getText().trim()));
		
	}

	public void imageTxtChangeForBasic(JTextField imageTxt) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		f_info.setImage(imageTxt.getText().trim());
		
	}

	public void sourceTxtChangeForBasic(JTextField sourceTxt) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		f_info.setSource(sourceTxt.getText().trim());
		
	}

	public void barcodeIDtxtChangeForBasic(JTextField barcodeIDtxt) {
		// Blank text is ignored. A non-blank barcode ID clears the inline definition, so the two
		// settings are never both set by these handlers.
		if(barcodeIDtxt.getText().trim().isEmpty()){
			return;
		}
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		f_info.setBarcodeID(barcodeIDtxt.getText().trim());
		GlobalValues.isLabelEdited = true;
		f_info.setInlineDefinition("");
		
	}

	public void inLineDefSymbologytxtChangeForBasic(JTextField inLineDefSymbologytxt) {
		// The counterpart of the barcode ID handler: a non-blank inline definition clears the
		// barcode ID.
		if(inLineDefSymbologytxt.getText().trim().isEmpty()){
			return;
		}
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		f_info.setInlineDefinition(inLineDefSymbologytxt.getText().trim());
		GlobalValues.isLabelEdited = true;
		f_info.setBarcodeID("");
		
	}

	public void symbologyChangeForBasic(JComboBox jComboBox) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		int Symbology = jComboBox.getSelectedIndex();
		if(f_info.getSymbology() != Symbology){
			GlobalValues.isLabelEdited = true;
		}
		f_info.setSymbology(Symbology);
		// The symbology index is stored and passed to the editor, but no component is redrawn.
		theEditor.setComponentProperties(f_info);
		
	}

	public void arcWidthTxtChangeForBasic(JTextField arcWidthTxt) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		// Unlike arcWidthChanged, the typed value is stored as is, without the times-ten scaling,
		// and the drawing is not updated.
		f_info.setArcWidth(Integer.parseInt(arcWidthTxt.getText().trim()));
		
	}

	public void arcHeightTxtChangeForBasic(JTextField arcHeightTxt) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		// The same as the arc width text handler: the value is stored unscaled and the component
		// is untouched.
		f_info.setArcHeight(Integer.parseInt(arcHeightTxt.getText().trim()));
		
	}

	public void styleChangeForBasic(JComboBox jComboBox) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		int styleType = jComboBox.getSelectedIndex();
		if(f_info.getStyle() != styleType ){
			GlobalValues.isLabelEdited = true;
		}
		f_info.setStyle(styleType);
		theEditor.setComponentProperties(f_info);
		((GeometricShapesComponent) theEditor.drag_component_ref).setStyle(styleType);
		
	}

	public void thicknessCmbChangeForBasic(JComboBox thickness) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		try{
			// The selected item must be an Integer. An unchanged value returns before the
			// component is touched, and a selection that is not an Integer throws inside the try,
			// so the thickness falls back to 0.
			if(f_info.getThickness() == (Integer)thickness.getSelectedItem()){
				return;
			}
			GlobalValues.isLabelEdited = true;
			f_info.setThickness((Integer)thickness.getSelectedItem() );
		}catch(Exception e){
			f_info.setThickness(0);
		}
		((GeometricShapesComponent) theEditor.drag_component_ref).setThickness(f_info.getThickness());
		
	}

	public void templateTypeTxtChangeForBasic(JTextField templateTypeTxt) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		f_info.setTemplateType(templateTypeTxt.getText().trim());
		
	}

	public void enableTxtChangeForBasic(JTextField enableTxt) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		String enable = enableTxt.getText().trim();
		// The enable text is compared after trimming and written only when it differs.
		if(!enable.equals(f_info.getEnabel())){
			f_info.setEnabel(enable);
			GlobalValues.isLabelEdited =true;
		}
		
	}

	public void horizontalJustificationChangedBasic(JComboBox hJust) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		int h_just = hJust.getSelectedIndex();
		if(f_info.getH_just() != h_just){
			GlobalValues.isLabelEdited = true;
		}
		f_info.setAlignment(h_just);
		theEditor.setComponentProperties(f_info);
		((LabelTextFieldComponent) theEditor.drag_component_ref).setHorizontalJustification(h_just);
	}

	public void boldStyleChangeBasic(JComboBox jComboBox) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		// The flag is raised even when the index is unchanged. The index is stored, then
		// setFontStyle recombines all four style flags into the drawn font.
		GlobalValues.isLabelEdited = true;
		int bold = jComboBox.getSelectedIndex();
		f_info.setBold(bold);
		theEditor.setComponentProperties(f_info);
		setFontStyle(f_info); 
		
	}

	public void italicStyleChangeBasic(JComboBox jComboBox) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		int italic = jComboBox.getSelectedIndex();
		f_info.setItalic(italic);
		theEditor.setComponentProperties(f_info);
		setFontStyle(f_info);
		
	}

	public void underLineStyleChangeBasic(JComboBox jComboBox) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		int under_line  = jComboBox.getSelectedIndex();
		f_info.setUnderline(under_line);
		theEditor.setComponentProperties(f_info);
		setFontStyle(f_info);
	}

	public void reverseVideoStyleChangeBasic(JComboBox jComboBox) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		int reverse_video  = jComboBox.getSelectedIndex();
		f_info.setReversevideo(reverse_video);
		theEditor.setComponentProperties(f_info);
		setFontStyle(f_info);
		
	}

	

	
	private void setFontStyle(LabelFieldBSI f_info) {
		// Any non-zero index counts as on. Underline and reverse video are applied directly, while
		// bold and italic are combined into one AWT style. Bold plus italic gives Font.BOLD |
		// Font.ITALIC, which is 3, and that value is also written back as the field's font style.
		boolean bold = getBooleanValue(f_info.getBold());
		boolean italics = getBooleanValue(f_info.getItalic());
		boolean underline = getBooleanValue(f_info.getUnderline());
		boolean isReverseVid = getBooleanValue(f_info.getReversevideo());
		((LabelTextFieldComponent) theEditor.drag_component_ref).setReverseVid(isReverseVid);
		((LabelTextFieldComponent) theEditor.drag_component_ref).setUnderLine(underline);
		if (bold && italics) {
			((LabelTextFieldComponent) theEditor.drag_component_ref).setFontStyle(Font.ITALIC |
					Font.BOLD);
			f_info.setFont_style(Font.ITALIC | Font.BOLD);
			return;
		}

		if (bold) {
			((LabelTextFieldComponent)theEditor.drag_component_ref).setFontStyle(Font.BOLD);
			f_info.setFont_style(Font.BOLD);
			return;
		}

		if (italics) {
			((LabelTextFieldComponent)theEditor.drag_component_ref).setFontStyle(Font.ITALIC);
			f_info.setFont_style(Font.ITALIC);
			return;
		}

		// If Control reach here means all are false and now setting the default
		// i.e plain and setting to the default true case
		
		((LabelTextFieldComponent) theEditor.drag_component_ref).setFontStyle(Font.PLAIN);
		f_info.setFont_style(Font.PLAIN);

	
}
	private boolean getBooleanValue(int index){
		// Only 0 maps to false; every other index, including -1 for an empty selection, maps to
		// true.
		if(index==0){
			return false;
		}
		return true;	
	}

	public void autoSizeChangeBasic(JComboBox jComboBox) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		// The index is stored as is, and the component receives true for any non-zero index.
		int auto_size  = jComboBox.getSelectedIndex();
		f_info.setAutosize(auto_size);
		theEditor.setComponentProperties(f_info);
		((LabelTextFieldComponent) theEditor.drag_component_ref).setAutoSize(auto_size!=0);
	}

	public void autoHeightChangeBasic(JComboBox jComboBox) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		// Auto height is stored only; the drawn component is not changed.
		int autoheight  = jComboBox.getSelectedIndex();
		f_info.setAutoHeight(autoheight);
		theEditor.setComponentProperties(f_info);
		
	}

	public void wordBreakChangeBasic(JComboBox jComboBox) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		int word_break = jComboBox.getSelectedIndex();
		f_info.setWordBreak(word_break);
		theEditor.setComponentProperties(f_info);
		((LabelTextFieldComponent) theEditor.drag_component_ref).setWordBreak(word_break!=0);
		
	}

	public void fitToSizeChangeBasic(JComboBox jComboBox) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		int fittosize = jComboBox.getSelectedIndex();
		if(f_info.getFitToSize() != fittosize){
			GlobalValues.isLabelEdited = true;
		}
		f_info.setFitToSize(fittosize);
		theEditor.setComponentProperties(f_info);
		// The fit-to-size flag reaches the component only when it is a text field; the index is
		// stored for every type.
		if(theEditor.drag_component_ref instanceof LabelTextFieldComponent){
		  ((LabelTextFieldComponent) theEditor.drag_component_ref).setIs_fitToSize((fittosize!=0)? true:false);
		}
		
	}

	public void textPositionChangeForBasic(JComboBox textPositionCbm) {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		int textPosition  = textPositionCbm.getSelectedIndex();
		if(f_info.getTextposition() != textPosition){
		GlobalValues.isLabelEdited = true;
		}
		f_info.setTextposition(textPosition);
		theEditor.setComponentProperties(f_info);
		// The text position is set on the base component reference, so no cast is needed here.
		theEditor.drag_component_ref.setTextPosition(textPosition);
		
	}

	public void userTxtChange(JTextField userTextTxt){
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		GlobalValues.isLabelEdited = true;
		// Only the first presented-name entry whose language equals current_Lang_Key is updated.
		// If no entry matches, the list is unchanged, but the component still shows the new text
		// and is resized by autoComponentSize.
		for(int i=0;i<f_info.getComponent().getPresentedName().size();i++){
			if(f_info.getComponent().getPresentedName().get(i).getLanguage().equals(SmartLabelConstants.current_Lang_Key)){
				f_info.getComponent().getPresentedName().get(i).setValue(userTextTxt.getText().trim());
				break;
			}
		}
		((LabelTextFieldComponent)theEditor.drag_component_ref).setBasicComponentList(f_info.getComponent().getPresentedName());
		((LabelTextFieldComponent) theEditor.drag_component_ref).setText(userTextTxt.getText().trim());
	    ((LabelTextFieldComponent) theEditor.drag_component_ref).autoComponentSize();
	    LabelFormatTreeNode.refreshSelectedNode();
	}
	
    public void dataSourceTxtChange(JTextField dataSourceTxt){

		LabelFieldBSI f_info = theEditor.getComponentProperties();
		// Fields without a component are skipped. Comparison uses trimmed text, so whitespace-only
		// edits are ignored, while a real change stores the text untrimmed.
		if(f_info.getComponent() == null ){
			return;
		}
		if(f_info.getComponent().getTextField().getText().trim().equals(dataSourceTxt.getText().trim())){
			return;
		}
	    f_info.getComponent().getTextField().setText(dataSourceTxt.getText());
	    GlobalValues.isLabelEdited = true;
		LabelFormatTreeNode.refreshSelectedNode();
    
    }
    
	/***
	 * Copies the barcode type and format of the given field to the other
	 * barcode fields (field 17) of the same format.
	 */
	public void updateAllBarcode(LabelFieldBSI bsi){
		// Propagation runs only for format types 10, 11 and 6. The format is found through the
		// custom-formats tree selection, whose parent node must be a LabelFormatTreeNode.
		if((SmartLabelApp.currentFormatType == 10)||
				(SmartLabelApp.currentFormatType == 11)||
				(SmartLabelApp.currentFormatType == 6)){
			Object lpc = SmartLabelTree.getCustomFormatsTree().getLastSelectedPathComponent();
			if (lpc instanceof LabelFieldTreeNode) {
				LabelFieldTreeNode fNode = (LabelFieldTreeNode) lpc;
				LabelFormatTreeNode tNode = (LabelFormatTreeNode) fNode.getParent();
				LabelFormatBSI formatBSI = tNode.getLformatBSI();
				for(int i=0;i<formatBSI.getLabelFieldList().size(); i++){
					LabelFieldBSI fieldBSI = formatBSI.getLabelFieldList().get(i);
					// The source field is skipped by identity. Only fields whose field_num is 17
					// receive its barcode type and format, whatever their field type.
					if(bsi!=fieldBSI){
						if(fieldBSI.field_num == 17){
						fieldBSI.setBarcode_type(bsi.getBarcode_type());
						fieldBSI.setBarcode_format(bsi.getBarcode_format());
					}
					}
				}
			}	
		}
	}
	
	
   
	private void setComponentSizeUIonly(LabelFieldBSI fi, boolean vertical) {
	}
		
	public void characterWarapChanged(JTextField charWarp_txt){
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		String charWarp = charWarp_txt.getText().trim();
		// Empty text is treated as "0". Other non-numeric text makes parseInt throw before
		// anything is stored.
		if(charWarp.equals("") || charWarp==null){
			charWarp = "0";
		}
		if(f_info.getCharacter_wrap() != Integer.parseInt(charWarp)){
			GlobalValues.isLabelEdited = true;
		}
		
		f_info.setCharacter_wrap(Integer.parseInt(charWarp));
		theEditor.setComponentProperties(f_info);
	}
	
	public void basicFrameRotationChanged(JComboBox  rotationCmb, LabelFormatBSI formatBSI) {
		int selidx = rotationCmb.getSelectedIndex();
		// The format's rotation and the FormatEditor direction change only when the index differs;
		// the component editor is not involved.
		if(formatBSI.getRotation() != selidx){
			GlobalValues.isLabelEdited = true;
			formatBSI.setRotation(selidx);
			FormatEditor.getInstance().setDirection(selidx);
		}
		
	}

/**
 * text Strike Through Basic. 
 */
	public void StrikeThroughChangeBasic(JComboBox strikeThroughCmb) {                                                            
		LabelFieldBSI fBsi = theEditor.getComponentProperties();
		int index = strikeThroughCmb.getSelectedIndex();
		// Every update, including the component's strike-through flag and the edited flag, happens
		// only when the index differs; index 0 means no strike-through.
		if (index != fBsi.getStrikeThrough()) {
			fBsi.setStrikeThrough(index);
			 ((LabelTextFieldComponent) theEditor.drag_component_ref).setStrikeThrough(index==0?false:true);
			theEditor.setComponentProperties(fBsi);
			GlobalValues.isLabelEdited = true;
		}
	
	}
	                                       
}
