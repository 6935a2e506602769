package com.selvetra.smartlabel.utils;

import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Asks which scale type a label format is for: a combo box of scale type display strings, each
 * with its tooltip, in an OK / Cancel dialog.
 */
public class LFselectionDialog {

	private final Object[] options;

	/** Tooltip of each option, by its position in the combo box. */
	private final String[] fmt_name_tooltips;

	/**
	 * The scale types a new label format can be made for (LabelFormatConstants.getScaleDisplayStrings,
	 * so Basic only under the CHF licence location), each with the tooltip of
	 * LabelFormatConstants.fmt_name_tooltips that starts with its display string.
	 */
	public LFselectionDialog() {
		options = LabelFormatConstants.getScaleDisplayStrings();
		// Entries default to "" so the renderer never sets a null tooltip. Index i matches
		// options[i].
		fmt_name_tooltips = new String[options.length];
		for (int i = 0; i < options.length; i++) {
			fmt_name_tooltips[i] = "";
			// Matching is by prefix only and the loop does not stop, so when several tips start
			// with a display string, the last one wins.
			for (String tip : LabelFormatConstants.fmt_name_tooltips) {
				if (tip.length() > 0 && tip.startsWith(String.valueOf(options[i])))
					fmt_name_tooltips[i] = tip;
			}
		}
	}

	/** The display string of the chosen scale type, or null on cancel. */
	public Object getLFtype() {
		Object[] opt = { LangResource.getString("btn.ok"), LangResource.getString("btn.cancel") };
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(LangResource.getString("selectLblFormatType")), BorderLayout.CENTER);
		// options is shared with fmt_name_tooltips, so combo box indexes line up with the tooltip
		// array.
		JComboBox box = new JComboBox(options);
		panel.add(box, BorderLayout.PAGE_END);
		box.setRenderer(new ComboBoxRenderer());
		final int result = JOptionPane.showOptionDialog(  SmartLabelApp.theSmartLabelFrame, 
															panel, 
															LangResource.getString("smartLabel"), 
															JOptionPane.OK_CANCEL_OPTION, 
															JOptionPane.QUESTION_MESSAGE, 
															null, opt, opt[0]);
		// The OK button is opt[0], so showOptionDialog returns index 0, which equals YES_OPTION.
		// Cancel or closing the dialog gives null.
		if( result == JOptionPane.YES_OPTION ) {
			return box.getSelectedItem();
		}
		return null;
	}

	class ComboBoxRenderer extends BasicComboBoxRenderer
	{
	    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	    { 
	    	if (isSelected) {
				// The tooltip goes on the list, so the popup shows the tip of the row under
				// selection and keeps it until another row is selected.
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
				// The renderer is also called with index -1 for the closed combo box display.
				if (-1 < index && index < fmt_name_tooltips.length) {
					list.setToolTipText(fmt_name_tooltips[index]); 
				}
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			} //if - else
			
	        setFont( list.getFont() );
	        // A null value renders as an empty row.
	        setText( (value == null) ? "" : value.toString() );
	        
	        return this;
	    }
	}
}
