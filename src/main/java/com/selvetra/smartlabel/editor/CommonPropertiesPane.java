/*
 * Builds and drives a single shared Swing side panel that shows and edits the properties of the
 * selected label field. The panel is laid out on a two-column grid: labels in column 0 and editors
 * in column 1, rows 1 to 16. Lazy getters create each component on first use. loadProperties takes
 * a format code and a LabelFieldBSI, detaches every listener, and reshapes rows 5, 8 and 10 to 13
 * and the spinner models to suit the field type. It then fills the editors from the field, showing
 * stored coordinates divided by 10, and attaches the listeners again. After that, user edits flow
 * from ComboListener, SpinnerListener and the text-field listeners into a PropertyChangeManager.
 * That manager exists only after setEditor has run, and the browse button applies a chosen image
 * file to the edited component. The public isListening flag is the shared guard that keeps
 * programmatic updates from being reported back as user edits.
 */
package com.selvetra.smartlabel.editor;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldFonts;
import com.selvetra.smartlabel.FormatFieldConstants.LabelField_Impact;
import com.selvetra.smartlabel.FormatFieldConstants.LabelField_UC;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelTreeSelectionListener;
import com.selvetra.smartlabel.swingsControl.JTextFieldFilter;
import com.selvetra.smartlabel.utils.FileChooser;
import com.selvetra.smartlabel.utils.FormatGraphicsFileHandler;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.SmartLabelLog;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Only one instance exists, created lazily by getInstance. Callers must call setEditor before any
 * user edit reaches the listeners, because every listener callback dereferences propertyMgr, which
 * stays null until then.
 */
public class CommonPropertiesPane extends JPanel {

	private JLabel ivjcomp_left_lab = null;

	private JLabel ivjcomp_top_lab = null;

	private JLabel ivjcomp_height_lab = null;

	private JLabel ivjcomp_width_lab = null;

	private JLabel ivjfont_size_lab = null;

	private JComboBox ivjfont_size_combo = null;

	private JLabel ivjDirection_lab = null;

	private JComboBox ivjDirection_combo = null;

	private JLabel ivjjustify_lab = null;

	private JComboBox ivjjustify_combo = null;

	private JComboBox ivjfontstyle_combo = null;

	private JLabel ivjfontstyle_lab = null;

	private JComboBox ivjpgm_text_combo = null;

	private JButton ivjbrowse_button = null;

	private JPanel ivjgraphicname_panel = null;

	private JLabel ivjgraphicname_lab = null;

	private JTextField ivjgraphicname_tf = null;

	private JPanel ivjproperties_panel = null;

	private JComboBox ivjlinestyle_combo = null;

	private JLabel ivjlinestyle_lab = null;

	private JComboBox ivjfontname_combo = null;

	private JLabel ivjfontname_lab = null;

	private JTextField charWarp_txt = null;

	private JLabel charWarp_lap = null;

	private JComboBox ivjvjust_combo = null;

	private JLabel ivjvjust_lab = null;

	private JComboBox barcodeType_combo = null;

	private JLabel barcodeType_lab = null;

	private JTextField barcodeFormat_txt = null;

	private JLabel barcodeFormat_lap = null;

	private JComboBox barcode_textprint_combo = null;

	private JLabel barcode_textprint_lab = null;

	/**
	 * Handles the browse button action
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();

	private JTextField fontsize_tf = new JTextField();

	private JLabel Arcwidth_lab = null;

	private JLabel Archeight_lab = null;

	private JComboBox thickness_combo = null;

	private JLabel thickness_lab = null;

	private JComboBox style_combo = null;

	private JLabel style_lab = null;

	private JPanel emptyPane = new JPanel();

	/**
	 * Top position in display units, from 0.0 to 250.0 in steps of 0.1. Stored values are divided
	 * by 10 before they land here, so a stored top of 125 shows as 12.5.
	 */
	private SpinnerNumberModel top_model = new CleanSpinnerNumberModel(0.0,
			0.0, 250.0, 0.1);

	private SpinnerNumberModel left_model = new CleanSpinnerNumberModel(0.0,
			0.0, 130.0, 0.1);

	/**
	 * Integer model used for width in characters on embedded formats, 1 to 55. The width spinner
	 * swaps between this model and decimal_width_model depending on the format and field type.
	 */
	private SpinnerNumberModel width_model = new CleanSpinnerNumberModel(1, 1,
			55, 1);

	/**
	 * Integer model for height in lines, used by text fields. Graphic fields switch the height
	 * spinner to decimal_height_model instead.
	 */
	private SpinnerNumberModel height_model = new CleanSpinnerNumberModel(1, 1,
			99, 1);

	/**
	 * Decimal millimetre models for width and height, 1.0 to 260.0 in steps of 0.1. They are used
	 * for graphics and for width on non-embedded text formats.
	 */
	private SpinnerNumberModel decimal_width_model = new CleanSpinnerNumberModel(
			1.0, 1.0, 260.0, 0.1);

	private SpinnerNumberModel decimal_height_model = new CleanSpinnerNumberModel(
			1.0, 1.0, 260.0, 0.1);

	/**
	 * Arc sizes for rounded shapes, 0.0 to 225.0. Their spinners only appear in rows 10 and 11
	 * when addGraphicsRelatedProperties swaps them in.
	 */
	private SpinnerNumberModel arc_width_model = new CleanSpinnerNumberModel(
			0.0, 0.0, 225.0, 0.1);

	private SpinnerNumberModel arc_height_model = new CleanSpinnerNumberModel(
			0.0, 0.0, 225.0, 0.1);

	private JSpinner topSpinner = new JSpinner(top_model);

	private JSpinner leftSpinner = new JSpinner(left_model);

	private JSpinner width_spinner = new JSpinner(width_model);

	private JSpinner height_spinner = new JSpinner(height_model);

	private JSpinner arc_width_spinner = new JSpinner(arc_width_model);

	private JSpinner arc_height_spinner = new JSpinner(arc_height_model);

	/**
	 * Set while one of the three watched text fields has focus, and cleared on focus loss after
	 * the edit is committed.
	 */
	public boolean is_txtField_focused = false;

	/**
	 * The watched text field that most recently gained focus. fireFocusLostEvent reads it to know
	 * which property to commit, and focus loss resets it to null.
	 */
	public JTextField cur_textfield = null;

	private JScrollPane propertyScrollPane;

	/**
	 * Text the current field held when it gained focus, or the last committed value.
	 * fireFocusLostEvent compares against it to skip unchanged edits and restores it on rejected
	 * input.
	 */
	public String oldValue = "";

	/**
	 * This is to stop self firing action events in the properties pane this is
	 * set to false just before prog making any changes to compproperties e.g.
	 * in loadproperties()
	 */
	public boolean isListening = false;

	/**
	 * This function sets top spinner value.
	 */
	public void setTopSpinnerValue(Double val, LabelFieldBSI lField) {
		// setValue on the spinner fires a change event. If spin_listener is attached, this reaches
		// propertyMgr as though the user had edited it, which is why loadProperties detaches
		// listeners before calling these setters.
		topSpinner.setValue(val);
	}

	/**
	 * This function sets left spinner value.
	 */
	public void setLeftSpinnerValue(Double val, LabelFieldBSI lField) {
		leftSpinner.setValue(val);
	}

	public void setArcWidthSpinnerValue(Double val) {
		arc_width_spinner.setValue(val);
	}

	/**
	 * This function sets arc height spinner value.
	 */
	public void setArcHeightSpinnerValue(Double val) {
		arc_height_spinner.setValue(val);
	}

	/**
	 * This function sets width spinner value.
	 */
	public void setWidthSpinnerValue(Double val) {
		width_spinner.setValue(val);
	}

	/**
	 * This function sets height spinner value.
	 */
	public void setHeightSpinnerValue(Double val) {
		height_spinner.setValue(val);
	}

	/**
	 * For text fields, height is always in lines. Embedded formats measure width in characters
	 * with the integer model, while other formats use millimetres with the decimal model. The
	 * label's name is changed together with its text, so the name always holds the resource key
	 * that matches the visible caption.
	 */
	public void setSpinnerModelsForText(int curFormat) {
		getcomp_height_lab().setText(LangResource.getString("lbl.height.lines"));
		getcomp_height_lab().setName("lbl.height.lines");
		height_spinner.setModel(height_model);
		if (LabelFormatConstants.isEmbedded(curFormat)) {
			getcomp_width_lab().setText(LangResource.getString("lbl.width.char"));
			getcomp_width_lab().setName("lbl.width.char");
			width_spinner.setModel(width_model);
		} else {
			getcomp_width_lab().setText(LangResource.getString("lbl.width.mm"));
			getcomp_width_lab().setName("lbl.width.mm");
			width_spinner.setModel(decimal_width_model);
		}
	}

	/*
	 * This function is use to set text related fields when a text field is
	 * selected.
	 */
	public void addTextRelatedProperties(int curFormat) {
		// Puts the text editors back into rows 10 to 13 in place of the graphic editors: justify
		// over arc width, vertical justify over arc height, font style over thickness, and font
		// name over style. Removing a component that is not in the panel has no effect, so the
		// method can run whichever set is currently shown.
		getproperties_panel().remove(getArcwidth_lab());
		getproperties_panel().add(getjustify_lab(), new GridBagConstraints(0,
				10, 1, 1, 0.5, 0.08, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

		getproperties_panel().remove(arc_width_spinner);
		getproperties_panel()
				.add(getjustify_combo(),
						new GridBagConstraints(1, 10, 1, 1, 0.5, 0.08,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(4, 4, 4,
										4), 0, 0));
		getproperties_panel().remove(getArcheight_lab());
		getproperties_panel().add(getvjust_lab(), new GridBagConstraints(0, 11,
				1, 1, 0.5, 0.08, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

		getproperties_panel().remove(arc_height_spinner);
		getproperties_panel()
				.add(getvjust_combo(),
						new GridBagConstraints(1, 11, 1, 1, 0.5, 0.08,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(4, 4, 4,
										4), 0, 0));
		getproperties_panel().remove(getThickness_lab());
		getproperties_panel().add(getfontstyle_lab(),
				new GridBagConstraints(0, 12, 1, 1, 0.5, 0.08,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(4, 4, 4, 4), 0, 0));
		getproperties_panel().remove(getThickness_combo());
		getproperties_panel()
				.add(getfontstyle_combo(),
						new GridBagConstraints(1, 12, 1, 1, 0.5, 0.08,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(4, 4, 4,
										4), 0, 0));
		getproperties_panel().remove(getStyle_lab());
		getproperties_panel().add(getfontname_lab(),
				new GridBagConstraints(0, 13, 1, 1, 0.5, 0.08,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(4, 4, 4, 4), 0, 0));
		getproperties_panel().remove(getStyle_combo());
		getproperties_panel()
				.add(getfontname_combo(),
						new GridBagConstraints(1, 13, 1, 1, 0.5, 0.08,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(4, 4, 4,
										4), 0, 0));

	}


	/**
	 * This function is use to set spinner value for graphic fields.
	 */
	public void setSpinnerModelsForGraphics() {
		getcomp_width_lab().setText(LangResource.getString("lbl.width.mm"));
		getcomp_width_lab().setName("lbl.width.mm");
		// Graphics measure both width and height in millimetres, so both spinners use the decimal
		// models regardless of format.
		width_spinner.setModel(decimal_width_model);
		getcomp_height_lab().setText(LangResource.getString("lbl.height.mm"));
		getcomp_height_lab().setName("lbl.height.mm");
		height_spinner.setModel(decimal_height_model);
	}

	/**
	 * This function is use to set graphics related fields (arc size,
	 * thickness, style) for graphic fields in formats 10, 11 and 6.
	 */
	public void addGraphicsRelatedProperties(int field_num, int field_type) {
		// The format is read from the application tree rather than passed in, so the row swap
		// below follows the format currently open in the tree.
		int curFormat = SmartLabelApp.currentTree.getCurrentFormatType();
		if (curFormat == 10
				|| curFormat == 11
				|| curFormat == 6) {
			// Only field type 5 with field numbers 5 to 8 gets the arc width and height spinners,
			// in rows 10 and 11. For other type 5 fields those rows keep whatever was there
			// before.
			if (field_type == 5
					&& (field_num == 7
							|| field_num == 8
							|| field_num == 5 || field_num == 6)) {

				getproperties_panel().remove(getjustify_lab());
				getproperties_panel().add(getArcwidth_lab(),
						new GridBagConstraints(0, 10, 1, 1, 0.5, 0.08,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(4, 4, 4, 4),
								0, 0));

				getproperties_panel().remove(getjustify_combo());
				getproperties_panel()
						.add(arc_width_spinner,
								new GridBagConstraints(1, 10, 1, 1, 0.5, 0.08,
										GridBagConstraints.WEST,
										GridBagConstraints.NONE, new Insets(4,
												4, 4, 4), 0, 0));
				getproperties_panel().remove(getvjust_lab());
				getproperties_panel().add(getArcheight_lab(),
						new GridBagConstraints(0, 11, 1, 1, 0.5, 0.08,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(4, 4, 4, 4),
								0, 0));

				getproperties_panel().remove(getvjust_combo());
				getproperties_panel()
						.add(arc_height_spinner,
								new GridBagConstraints(1, 11, 1, 1, 0.5, 0.08,
										GridBagConstraints.WEST,
										GridBagConstraints.NONE, new Insets(4,
												4, 4, 4), 0, 0));

			}
			// Every type 5 field on formats 10, 11 and 6 gets thickness in row 12 and style in row
			// 13, replacing the font style and font name editors.
			if (field_type == 5) {
				getproperties_panel().remove(getfontstyle_lab());
				getproperties_panel().add(getThickness_lab(),
						new GridBagConstraints(0, 12, 1, 1, 0.5, 0.08,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(4, 4, 4, 4),
								0, 0));
				getproperties_panel().remove(getfontstyle_combo());
				getproperties_panel()
						.add(getThickness_combo(),
								new GridBagConstraints(1, 12, 1, 1, 0.5, 0.08,
										GridBagConstraints.WEST,
										GridBagConstraints.NONE, new Insets(4,
												4, 4, 4), 0, 0));
				getproperties_panel().remove(getfontname_lab());
				getproperties_panel().add(getStyle_lab(),
						new GridBagConstraints(0, 13, 1, 1, 0.5, 0.08,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(4, 4, 4, 4),
								0, 0));

				getproperties_panel().remove(getfontname_combo());
				getproperties_panel()
						.add(getStyle_combo(),
								new GridBagConstraints(1, 13, 1, 1, 0.5, 0.08,
										GridBagConstraints.WEST,
										GridBagConstraints.NONE, new Insets(4,
												4, 4, 4), 0, 0));
			}
		}
		// This check sits outside the format test, so for field type 5 with field number 0 or 1
		// the orientation editor is disabled on every format.
		if (field_type == 5
				&& (field_num == 0 || field_num == 1)) {
			getDirection_lab().setEnabled(false);
			getDirection_combo().setEnabled(false);
		}

	}

	/**
	 * Routes only the browse button's action to browseButtonPressed; any other source is ignored.
	 */
	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == CommonPropertiesPane.this.getbrowse_button())
				CommonPropertiesPane.this.browseButtonPressed(e);
		}
	}


	/**
	 * One listener instance of each kind is shared by all components. removePropertyListeners must
	 * pass these same objects, or the listeners would stay attached.
	 */
	private ComboListener combo_listener = new ComboListener();

	private SpinnerListener spin_listener = new SpinnerListener();

	private TFActionListener tfActionListener = new TFActionListener();

	private TFFocusListener tfFocusListener = new TFFocusListener();

	/**
	 * Last image file chosen on formats other than 6, 10 and 11, reused as the starting point of
	 * the next browse dialog.
	 */
	private File browse_dir_cache = null;

	/**
	 * Counterpart for formats 6, 10 and 11. It starts from
	 * FormatGraphicsFileHandler.fg_folder_path when nothing has been chosen yet.
	 */
	private File browse_dir_cache_IM = null;
	/**
	 * The editor on which all properties listeners are applied
	 */
	private SmartEditor theEditor;
	
	/**
	 * PropertyChangeManager contains unified property events handlers
	 */
	private PropertyChangeManager propertyMgr;
	
	/**
	 * CommonPropertiesPane is a Singleton class. This is the ref to the only
	 * instance of this class
	 */
	static private CommonPropertiesPane thePropertiesPane = null;
	
	/**
	 * The first call builds the pane and every later call returns that same object. Construction
	 * reads SmartLabelApp.currentTree, so the tree must exist before the first call.
	 */
	static public CommonPropertiesPane getInstance() {
		if (thePropertiesPane == null) {
			thePropertiesPane = new CommonPropertiesPane();						
		}
		return thePropertiesPane;
	}

	/**
	 * The order matters. Components are created and laid out first, then the combos are filled
	 * while isListening is still false, so filling them raises no property events. Only then are
	 * the listeners attached, which sets isListening to true.
	 */
	private CommonPropertiesPane() {		
		initialize();
		initializeComboData(SmartLabelApp.currentTree.getCurrentFormatType());
		setFontToSpinners(new Font("Dialog", Font.BOLD, 14));
		addPropertyListeners();
		addUndoRedoListeners();
		// Replaces the font size field's document with a JTextFieldFilter built from the ten
		// digits and the number 2.
		fontsize_tf.setDocument(new JTextFieldFilter("0123456789", 2));
	}
	
	/**
	 * Binds the pane to the editor from SmartEditor.getInstance() and builds the
	 * PropertyChangeManager that all listener callbacks use.
	 */
	public void setEditor(SmartEditor slEditor){
		theEditor = SmartEditor.getInstance();
		propertyMgr = new PropertyChangeManager(theEditor);
		
	}

	/**
	 * Browse button function...
	 */
	private void browse_button_ActionPerformed() {
		try {
			File file_dir = null;

			// The start folder defaults to the working directory given by the user.dir system
			// property until a file has been chosen once.
			if (browse_dir_cache == null) {
				file_dir = new File(System.getProperty("user.dir"));
			} else {
				file_dir = browse_dir_cache;
			}

			File dirToLock = null;

			// Formats 6, 10 and 11 start from the format graphics folder instead, and their cache
			// is kept separate from the one used by the other formats.
			if (browse_dir_cache_IM == null) {

				dirToLock = new File(FormatGraphicsFileHandler.fg_folder_path);
			} else {
				dirToLock = browse_dir_cache_IM;
			}

			FileChooser fChoo;
			// Formats 6, 11 and 10 record their start location in browse_dir_cache_IM before the
			// dialog even opens. This keeps the starting folder the same on later opens even if
			// the user cancels.
			if (SmartLabelApp.currentFormatType == 6
					|| SmartLabelApp.currentFormatType == 11
					|| SmartLabelApp.currentFormatType == 10) {
				browse_dir_cache_IM = dirToLock;
				fChoo = new FileChooser(dirToLock);
				// The chooser's first filter, at index 0, is replaced by a GraphicFileFilter. On
				// formats 6, 10 and 11 that filter is built with "bmp".
				fChoo
						.removeChoosableFileFilter(fChoo
								.getChoosableFileFilters()[0]);
				fChoo
						.addChoosableFileFilter(new com.selvetra.smartlabel.editor.GraphicFileFilter(
								"bmp"));

			} else {
				fChoo = new FileChooser(file_dir);
				fChoo
						.removeChoosableFileFilter(fChoo
								.getChoosableFileFilters()[0]);
				fChoo
						.addChoosableFileFilter(new com.selvetra.smartlabel.editor.GraphicFileFilter());
			}

			// The dialog is modal over the main frame. The JFileChooser CANCEL_OPTION constant
			// equals 1, which is the value the next check relies on.
			int res = fChoo.showOpenDialog(SmartLabelApp.theSmartLabelFrame);

			// 1 is the cancel option
			if (res == 1) {
				return;
			}
			File fl = fChoo.getSelectedFile();

			// A null or nonexistent selection, for example a typed name that does not exist,
			// returns without touching the field.
			if (fl == null || !fl.exists()) {
				return;
			}

			// Any exception from the chooser or from applying the image is printed and the dialog
			// simply ends.
			applyImageToEntity(fl);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Called when the browse button is pressed.
	 */
	private void browseButtonPressed(ActionEvent arg1) {
		// Throwables from the browse flow are logged through handleException instead of reaching
		// the event dispatch thread.
		try {
			browse_button_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	

	/**
	 * Return the graphicname_panel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getgraphicname_panel() {
		if (ivjgraphicname_panel == null) {
			try {
				ivjgraphicname_panel = new JPanel();
				ivjgraphicname_panel.setName("graphicname_panel");
				ivjgraphicname_panel
						.setLayout(getgraphicname_panelFlowLayout());
				// The panel field is already assigned here, so these nested getgraphicname_panel
				// calls return it instead of recursing. The button is added before the text field,
				// so it sits on the left.
				getgraphicname_panel().add(getbrowse_button(),
						getbrowse_button().getName());
				getgraphicname_panel().add(getgraphicname_tf(),
						getgraphicname_tf().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjgraphicname_panel;
	}

	/**
	 * Return the graphicname_panelFlowLayout property value.
	 * 
	 * @return java.awt.FlowLayout
	 */
	private FlowLayout getgraphicname_panelFlowLayout() {
		FlowLayout ivjgraphicname_panelFlowLayout = null;
		try {
			/* Create part */
			ivjgraphicname_panelFlowLayout = new FlowLayout();
			// Alignment 0 is FlowLayout.LEFT. Together with 1-pixel gaps, this keeps the button
			// and the name field packed at the start of the row.
			ivjgraphicname_panelFlowLayout.setAlignment(0);
			ivjgraphicname_panelFlowLayout.setVgap(1);
			ivjgraphicname_panelFlowLayout.setHgap(1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjgraphicname_panelFlowLayout;
	}

	/**
	 * Return the graphicname_tf property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getgraphicname_tf() {
		if (ivjgraphicname_tf == null) {
			try {
				ivjgraphicname_tf = createTextField("graphicname_tf");
				// The name field is read-only; it is filled only by applyImageToEntity and
				// loadProperties.
				ivjgraphicname_tf.setEditable(false);
				ivjgraphicname_tf.setColumns(20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjgraphicname_tf;
	}

	/**
	 * Return the properties_panel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getproperties_panel() {
		if (ivjproperties_panel == null) {
			try {
				ivjproperties_panel = new JPanel();
				ivjproperties_panel.setName("properties_panel");
				ivjproperties_panel.setBorder(new EtchedBorder());
				// The panel is stored in the field before the label and field adders run. Those
				// adders call getproperties_panel themselves, and they must get this instance back
				// instead of starting a second build.
				ivjproperties_panel.setLayout(new GridBagLayout());
				/* Add Properties Label */
				addPropertiesLabel();
				/* ADD Properties Field */
				addPropertiesFields();

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjproperties_panel;
	}

	/**
	 * This function is use to set fields for Properties Field.
	 */
	private void addPropertiesFields() {
		// Column 1 editors in rows 1 to 16: the three barcode editors, orientation, font size,
		// top, left, width, height, horizontal justify, vertical justify, font style, font name,
		// character wrap, the graphic name panel and line style. Rows 5, 8 and 10 to 13 are later
		// swapped by makeComboToTextField, alterSpinnerModel and the text or graphics property
		// methods.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(getbarcodeType_combo(), constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(getbarcodeFormat_txt(), constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(getbarcode_textprint_combo(), constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(getDirection_combo(), constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 5;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(getfont_size_combo(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 6;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(topSpinner, constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 7;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(leftSpinner, constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 8;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(width_spinner, constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 9;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(height_spinner, constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 10;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(getjustify_combo(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 11;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(getvjust_combo(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 12;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(getfontstyle_combo(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 13;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(getfontname_combo(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 14;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getCharWarp_txt(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 15;
		// The graphic name panel spans two columns and stretches horizontally, so the browse
		// button and the 20-column name field are not squeezed into a single cell.
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(getgraphicname_panel(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 16;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(4, 4, 4, 4);

		getproperties_panel().add(getlinestyle_combo(), constraints);
	}

	/**
	 * This function is use to set label for Properties Field.
	 */
	private void addPropertiesLabel() {
		// Column 0 captions for the same rows 1 to 16, each matched to the editor added at the
		// same row by addPropertiesFields. If a row number changes here, the matching editor row
		// must change too.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getbarcodeType_lab(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getbarcodeFormat_lap(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getbarcode_textprint_lab(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getDirection_lab(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getfont_size_lab(), constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getcomp_top_lab(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 7;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getcomp_left_lab(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 8;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getcomp_width_lab(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 9;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getcomp_height_lab(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 10;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getjustify_lab(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 11;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getvjust_lab(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 12;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getfontstyle_lab(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 13;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getfontname_lab(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 14;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getCharWarp_lap(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 15;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getgraphicname_lab(), constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 16;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		constraints.weighty = 0.08;
		constraints.insets = new Insets(4, 4, 4, 4);
		getproperties_panel().add(getlinestyle_lab(), constraints);
	}

	

	
	/**
	 * Returns the shared extended pane used for format 6 frame properties; loadFrameProperties
	 * shows it in place of the properties panel.
	 */
	public JPanel getExtendedLblPane() {
		return ExtendedLabelPropertiesPane.getInstance();
	}


	/**
	 * Logs an exception thrown while building or using the pane.
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {

		// Only the exception's toString text is passed to the logger; the stack trace is not
		// recorded.
		Logger.getInstance().log(5, 30, exception.toString());

	}

	/**
	 * Initializes connections
	 * 
	 * @exception java.lang.Exception
	 *                The exception description.
	 */
	private void initConnections() throws java.lang.Exception {
		/* Register listeners */
		getbrowse_button().addActionListener(ivjEventHandler);
	}

	/**
	 * Initializes the pane layout and components.
	 */
	private void initialize() {
		try {
			setName("PropertiesPane");
			setLayout(new BorderLayout());
			setSize(307, 399);
			propertyScrollPane = new JScrollPane();
			// All three panels are placed under the scroll pane. Which one is actually shown is
			// decided later by setViewportView in loadProperties and loadFrameProperties.
			propertyScrollPane.add(getExtendedLblPane());
			propertyScrollPane.add(getproperties_panel());
			propertyScrollPane.add(emptyPane);
			add(propertyScrollPane, BorderLayout.CENTER);
			// Only the browse button is wired here. All property listeners are attached separately
			// by addPropertyListeners.
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Use to convert Font size combo box to Font size text field, or back.
	 * The text field lets the user enter any font size.
	 */
	private void makeComboToTextField(boolean isUCFormat) {
		// True puts the free-entry font size text field in row 5; false puts back the combo with
		// sizes 1 to 7. alterSpinnerModel passes true for non-embedded formats, so those formats
		// type a numeric size while embedded formats pick from the list.
		if (isUCFormat) {
			getproperties_panel().remove(getfont_size_combo());
			getproperties_panel().add(fontsize_tf,
					new GridBagConstraints(1, 5, 1, 1, 0.5, 0.08,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
							new Insets(4, 4, 4, 4), 0, 0));
		} else {
			getproperties_panel().remove(fontsize_tf);
			getproperties_panel().add(getfont_size_combo(),
					new GridBagConstraints(1, 5, 1, 1, 0.5, 0.08,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
							new Insets(4, 4, 4, 4), 0, 0));
		}
	}

	/**
	 * Initializes combo data.
	 */
	private void initializeComboData(int curFormat) {
		try {

			// The order of each option list is significant. loadProperties selects entries by the
			// index stored on the field: rotation 0 selects horizontal and 1 vertical, while
			// justification 0, 1 and 2 select left, center and right or top, center and bottom.
			String[] orientation_options = {
					LangResource.getString("combo.horizontal"),
					LangResource.getString("combo.vertical") };

			// Seven embedded size steps. Their count is the clamp limit that loadProperties uses
			// when mapping a stored font size to an index.
			String[] font_sizes = { "1", "2", "3", "4", "5", "6", "7" };

			String[] h_just_options = { LangResource.getString("combo.left"),
					LangResource.getString("combo.center"),
					LangResource.getString("combo.right") };

			String[] v_just_options = { LangResource.getString("combo.top"),
					LangResource.getString("combo.center"),
					LangResource.getString("combo.bottom") };

			String[] linestyle_options = {
					LangResource.getString("combo.solid"),
					LangResource.getString("combo.dashed"),
					LangResource.getString("combo.dashedDot"),
					LangResource.getString("combo.roundDot") };

			String[] barcode_textPrint = { LangResource.getString("no"),
					LangResource.getString("yes") };

			String[] style_options = { LangResource.getString("combo.solid"),
					LangResource.getString("combo.dashed") };

			// Thickness entries run from 0 to 32, so an index equals the thickness it shows; index
			// 3 is "3".
			String thickness_options[] = { "0", "1", "2", "3", "4", "5", "6",
					"7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
					"17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
					"27", "28", "29", "30", "31", "32" };

			String[] barcodeType = LabelField_Impact.barcodeType;

			for (int i = 0; i < orientation_options.length; i++) {
				getDirection_combo().addItem(orientation_options[i]);
			}

			for (int i = 0; i < font_sizes.length; i++) {
				getfont_size_combo().addItem(font_sizes[i]);
			}

			for (int i = 0; i < h_just_options.length; i++) {
				getjustify_combo().addItem(h_just_options[i]);
			}

			for (int i = 0; i < v_just_options.length; i++) {
				getvjust_combo().addItem(v_just_options[i]);
			}

			String[] font_style_options = LabelFieldFonts
					.getFontStyleList(curFormat);
			for (int i = 0; i < font_style_options.length; i++) {
				getfontstyle_combo().addItem(font_style_options[i]);
			}

			for (int i = 0; i < linestyle_options.length; i++) {
				getlinestyle_combo().addItem(linestyle_options[i]);
			}

			for (int i = 0; i < barcodeType.length; i++) {

				getbarcodeType_combo().addItem(barcodeType[i]);

			}

			for (int i = 0; i < barcode_textPrint.length; i++) {

				getbarcode_textprint_combo().addItem(barcode_textPrint[i]);

			}

			for (int i = 0; i < style_options.length; i++) {
				getStyle_combo().addItem(style_options[i]);
			}
			for (int i = 0; i < thickness_options.length; i++) {
				getThickness_combo().addItem(thickness_options[i]);
			}
			// This call clears the font style combo and refills it, along with the font names and,
			// for formats 5, 6, 10 and 11, the barcode types.
			alterComboDataForScaleSelection(curFormat);
		} catch (Exception e) {

		}
	}

	/**
	 * This is where all undo/redo listeners are attached
	 */
	public void addUndoRedoListeners() {
	}

	/**
	 * This is where all listeners are attached
	 */
	public void addPropertyListeners() {

		// The isListening flag makes attaching idempotent. A second call while attached returns at
		// once, so the combo item listeners, which have no duplicate check, are never registered
		// twice.
		if (isListening)
			return;

		getDirection_combo().addItemListener(combo_listener);

		getfont_size_combo().addItemListener(combo_listener);

		getjustify_combo().addItemListener(combo_listener);

		getvjust_combo().addItemListener(combo_listener);

		getfontstyle_combo().addItemListener(combo_listener);

		getlinestyle_combo().addItemListener(combo_listener);

		getfontname_combo().addItemListener(combo_listener);

		getbarcodeType_combo().addItemListener(combo_listener);
		getbarcode_textprint_combo().addItemListener(combo_listener);

		getStyle_combo().addItemListener(combo_listener);

		getThickness_combo().addItemListener(combo_listener);

		topSpinner.addChangeListener(spin_listener);

		leftSpinner.addChangeListener(spin_listener);

		width_spinner.addChangeListener(spin_listener);

		height_spinner.addChangeListener(spin_listener);

		fontsize_tf.addActionListener(tfActionListener);

		fontsize_tf.addFocusListener(tfFocusListener);

		barcodeFormat_txt.addActionListener(tfActionListener);

		barcodeFormat_txt.addFocusListener(tfFocusListener);

		charWarp_txt.addActionListener(tfActionListener);

		charWarp_txt.addFocusListener(tfFocusListener);

		arc_width_spinner.addChangeListener(spin_listener);

		arc_height_spinner.addChangeListener(spin_listener);
		
		// Programmatic changes to combos, spinners and text fields are reported to propertyMgr
		// from here on.
		isListening = true;
	}

	public void removePropertyListeners() {

		// Detaching is skipped when nothing is attached. Together with the check in
		// addPropertyListeners, this keeps the two calls balanced.
		if (!isListening)
			return;

		getDirection_combo().removeItemListener(combo_listener);

		getfont_size_combo().removeItemListener(combo_listener);

		getjustify_combo().removeItemListener(combo_listener);

		getvjust_combo().removeItemListener(combo_listener);

		getfontstyle_combo().removeItemListener(combo_listener);

		getlinestyle_combo().removeItemListener(combo_listener);

		getfontname_combo().removeItemListener(combo_listener);

		getbarcodeType_combo().removeItemListener(combo_listener);

		getbarcode_textprint_combo().removeItemListener(combo_listener);

		getStyle_combo().removeItemListener(combo_listener);

		getThickness_combo().removeItemListener(combo_listener);

		topSpinner.removeChangeListener(spin_listener);

		leftSpinner.removeChangeListener(spin_listener);

		width_spinner.removeChangeListener(spin_listener);

		height_spinner.removeChangeListener(spin_listener);

		fontsize_tf.removeActionListener(tfActionListener);

		fontsize_tf.removeFocusListener(tfFocusListener);

		barcodeFormat_txt.removeActionListener(tfActionListener);

		barcodeFormat_txt.removeFocusListener(tfFocusListener);

		charWarp_txt.removeActionListener(tfActionListener);

		charWarp_txt.removeFocusListener(tfFocusListener);

		arc_width_spinner.removeChangeListener(spin_listener);

		arc_height_spinner.removeChangeListener(spin_listener);
		
		// With the flag false, SpinnerListener also ignores any event that still arrives.
		isListening = false;
	}


	/**
	 * This function is use to set value in combo box (Font name, font style,
	 * barcode type) based on format.
	 */
	public void alterComboDataForScaleSelection(int curFormat) {
		// Detaches listeners so that repopulating the combos below sends no change events to
		// propertyMgr. On return, listeners are attached again only if they were attached on entry.
		boolean wasListening = isListening;
		// removeAllItems and addItem change the selection, which would otherwise reach
		// ComboListener as user edits.
		removePropertyListeners();
		String[] font_names = LabelFieldFonts.getFontList(curFormat);
		JComboBox fnCombo = getfontname_combo(); 
		// This flag is a second guard so that font name events from repopulating are ignored even
		// if the listener were still attached. It is cleared right after the refill.
		combo_listener.ignoreFontChange = true;
			fnCombo.removeAllItems();
		for (int i = 0; i < font_names.length; i++) {
				fnCombo.addItem(font_names[i]);
		}
		combo_listener.ignoreFontChange = false; 

		getfontstyle_combo().removeAllItems();
		String[] font_style_options = LabelFieldFonts.getFontStyleList(curFormat);
		for (int i = 0; i < font_style_options.length; i++) {
			getfontstyle_combo().addItem(font_style_options[i]);
		}
		// Formats 10, 11 and 6 take their barcode list from LabelField_Impact and format 5 from
		// LabelField_UC. For any other format the barcode combo keeps its previous entries.
		if (curFormat == 10
				|| curFormat == 11
				|| curFormat == 6) {
			String[] type = LabelField_Impact.barcodeType;
			getbarcodeType_combo().removeAllItems();
			for (int i = 0; i < type.length; i++) {

				getbarcodeType_combo().addItem(type[i]);

			}
		} else if (curFormat == 5) {
			String[] type = LabelField_UC.barcodeType;
			getbarcodeType_combo().removeAllItems();
			for (int i = 0; i < type.length; i++) {

				getbarcodeType_combo().addItem(type[i]);

			}
		}
		// Listeners are restored only when they were attached on entry. During loadProperties they
		// were detached first, so they stay off until loadProperties itself re-adds them.
		if (wasListening)
			addPropertyListeners();
	}

	/**
	 * This function is use to changed spinner model in properties panel
	 */
	public void alterSpinnerModel(int curFormat, int field_type, int field_num) {

		// Embedded formats show the font size combo in row 5, and all other formats show the text
		// field.
		if (isCurrentFormatEmbedded(curFormat)) {
			makeComboToTextField(false);
		} else {
			makeComboToTextField(true);
		}
		getcomp_width_lab().setText(LangResource.getString("lbl.width.mm"));
		getcomp_width_lab().setName("lbl.width.mm");
		// Row 8 is reset to the width spinner on every call. This undoes a programmable text combo
		// left there by an earlier field before the field type is examined.
		getproperties_panel().remove(getpgm_text_combo());
		getproperties_panel().remove(width_spinner);
		getproperties_panel().add(width_spinner,
				new GridBagConstraints(1, 8, 1, 1, 0.5, 0.08,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(4, 4, 4, 4), 0, 0));

		// Field type 1 with number 17 replaces the width spinner in row 8 with the programmable
		// text combo and relabels the width caption. Other type 1, 2, 3 and 4 fields use text
		// models and the text rows. Type 5 uses graphic models and rows, and type 6 only switches
		// to the millimetre models.
		if (field_type == 1) {
			if (field_num == 17) {
				setSpinnerModelsForGraphics();
				getcomp_width_lab().setText(LangResource.getString("lbl.programmableText"));
				getcomp_width_lab().setName("lbl.programmableText");
				getproperties_panel().remove(width_spinner);
				getproperties_panel().add(getpgm_text_combo(),
						new GridBagConstraints(1, 8, 1, 1, 0.5, 0.08,
								GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4),
								0, 0));
				getpgm_text_combo().removeAllItems();
				// The combo is emptied with its listener off. loadProperties attaches
				// combo_listener again only after refilling the list and restoring the selection.
				getpgm_text_combo().removeItemListener(combo_listener);
				addTextRelatedProperties(curFormat);
			} else {
				setSpinnerModelsForText(curFormat);
				addTextRelatedProperties(curFormat);
			}
		} else if (field_type == 2
				|| field_type == 3) {
			setSpinnerModelsForText(curFormat);
			addTextRelatedProperties(curFormat);
		} else if (field_type == 4) {
			setSpinnerModelsForText(curFormat);
			addTextRelatedProperties(curFormat);
		} else if (field_type == 5) {
			setSpinnerModelsForGraphics();
			addGraphicsRelatedProperties(field_num, field_type);
		} else if (field_type == 6) {
			setSpinnerModelsForGraphics();
		}
		// The panel's children were added and removed above, so the layout is revalidated for the
		// new rows to appear.
		validate();
	}
	
	public void loadProperties(int curFormat,LabelFieldBSI f_info) {
		// Every setter below fires Swing events. Listeners are detached first so that loading a
		// field does not write its own values back through propertyMgr.
		removePropertyListeners();
		// The common properties panel becomes the visible view, replacing the extended pane shown
		// by loadFrameProperties for format 6.
		propertyScrollPane.setViewportView(getproperties_panel());
		alterComboDataForScaleSelection(curFormat);
		try {
			int field_num = 0;
			int field_type = 0;

			LabelFieldBSI.FieldIdentifier fi = f_info.getFieldIdentifier();
			field_num = fi.field_num;
			field_type = fi.field_type;
		
			// Enablement is set before the rows and models are rearranged and before the values
			// are filled in.
			tooglePropertyComponents(curFormat, field_type, field_num);

			// Spinner models must be swapped before the values are set. Setting a width before the
			// model switch would apply it to the model that is about to be replaced.
			alterSpinnerModel(curFormat, field_type, field_num);

			if (field_type == 1) {
				if (field_num == 17) {
					// Programmable Text
					alterComboDataForScaleSelection(curFormat);
					getbarcodeFormat_txt().setText(f_info.getBarcode_format());
					getbarcodeType_combo()
							.setSelectedIndex(f_info.getBarcode_type());
					getbarcode_textprint_combo().setSelectedIndex(
							f_info.getBarcode_text_Print());
					getDirection_combo().setSelectedIndex(
							(int) f_info.getRotation());
					// Coordinates are stored in tenths of the display unit, so a stored left of 37
					// appears as 3.7.
					setLeftSpinnerValue(new Double(f_info.getLeft() / 10.0),
							f_info);
					setTopSpinnerValue(new Double(f_info.getTop() / 10.0),
							f_info);
					// For programmable text the height is shown as a decimal, in tenths, because
					// alterSpinnerModel gave this field type the millimetre models.
					height_spinner.setValue(new Double(f_info.getHeight() / 10.0));
					getfontname_combo().setSelectedItem(f_info.getFontname());
					getpgm_text_combo().removeAllItems();
					// Programmable text choices come from the format selected in the tree. When no
					// format is selected, the combo stays empty.
					LabelFormatTreeNode formatNode = SmartLabelTreeSelectionListener
							.getInstance().getSelectedFormat();
					if (formatNode != null) {
						LabelFormatBSI lformatBSI = formatNode
								.getLformatBSI();
						ArrayList pgmlist = lformatBSI.getPgmTextList();
						for (int i = 0; i < pgmlist.size(); i++) {
							String pgText = (String) pgmlist.get(i);
							// Each entry is looked up as a resource under the key "pt." plus the
							// raw text. When the key is missing, the raw text is used; in both
							// cases it is trimmed before being added.
							try {
								pgText = LangResource.getString("pt."
										+ pgText);
							} catch (MissingResourceException e) {
							}
							getpgm_text_combo().addItem(pgText.trim());
						}
						// The stored barcode format string is selected by value, so it must equal
						// one of the displayed, translated and trimmed entries to show as
						// selected.
						try {
							getpgm_text_combo().setSelectedItem(
									f_info.getBarcode_format());
						} catch (Exception e) {
							Logger.getInstance().log(5, 40,
									e.toString());
						}
					}
					// The listener is re-attached only after the list and selection are final, so
					// filling the combo raises no pgmTextChanged.
					getpgm_text_combo().addItemListener(combo_listener);
					// Programmable text ends by setting the barcode format and programmable text
					// enablement for the format.
					handelBarcodeFields(curFormat);
				} else {

					getDirection_combo().setSelectedIndex(
							(int) f_info.getRotation());
					getjustify_combo().setSelectedIndex((int) f_info.getH_just());
					getvjust_combo().setSelectedIndex((int) f_info.getV_just());
					setLeftSpinnerValue(
							new Double(f_info.getLeft() / 10.0), f_info);
					setTopSpinnerValue(
							new Double(f_info.getTop() / 10.0), f_info);
					// Plain text height is a whole number of lines, so the stored height is cast
					// to int rather than divided by 10.
					height_spinner
							.setValue(new Integer((int) f_info.getHeight()));
					// The character wrap count is written as its decimal string into the
					// digit-filtered field.
					getCharWarp_txt().setText(
							new StringBuilder().append(
									f_info.getCharacter_wrap()).toString());
					// Non-embedded formats take width from the millimetre value in tenths and show
					// the font size as typed text. Embedded formats use the character width and
					// the size combo.
					if (!isCurrentFormatEmbedded(curFormat)) {

						width_spinner.setValue(new Double(
								f_info.getWidth_mm() / 10.0));
						getfontstyle_combo().setSelectedIndex(
								f_info.getFont_style());
						fontsize_tf.setText(String.valueOf(f_info
										.getFont_size()));
						getfontname_combo().setSelectedItem(f_info.getFontname());
					} else {
						width_spinner.setValue(new Integer((int) f_info
								.getWidth()));
						// The stored font size is mapped to a combo index and clamped into 0 to 6
						// for the seven size entries. The size matching the clamped index is
						// written back to the field, so an out-of-range size becomes the nearest
						// listed step.
						int index = LabelFieldFonts.getEmbeddedIndexFromFont((int) f_info.getFont_size());
						if (index <= 0)
							index = 0;
						if (index >= getfont_size_combo().getItemCount())
							index = getfont_size_combo().getItemCount() - 1;
						f_info.setFont_size(LabelFieldFonts
								.getFontFromEmbeddedIndex(index));
						getfont_size_combo().setSelectedIndex(index);
					}
				}
			} else if (field_type == 2
					|| field_type == 3) {

				getDirection_combo()
						.setSelectedIndex((int) f_info.getRotation());
				getjustify_combo().setSelectedIndex((int) f_info.getH_just());
				getvjust_combo().setSelectedIndex((int) f_info.getV_just());
				setLeftSpinnerValue(new Double(f_info.getLeft() / 10.0),
						f_info);
				setTopSpinnerValue(new Double(f_info.getTop() / 10.0), f_info);
				height_spinner.setValue(new Integer((int) f_info.getHeight()));
				getfontname_combo().setSelectedItem(f_info.getFontname());
				if (isCurrentFormatEmbedded(curFormat)) {
					width_spinner
							.setValue(new Integer((int) f_info.getWidth()));

					// Field types 2 and 3 map font size to an index by subtracting 11, so 13
					// selects index 2, which is "3". A result above the item count (7), such as 20
					// giving 9, selects index 4. A result of exactly 7, from 18, is clamped to 6.
					if (((int) (f_info.getFont_size() - 11)) > getfont_size_combo()
							.getItemCount()) {
						getfont_size_combo().setSelectedIndex(4);
					} else {
						int actualFont = ((int) f_info.getFont_size()) - 11;
						if (actualFont >= getfont_size_combo().getItemCount()) {
							actualFont = getfont_size_combo().getItemCount() - 1;
						}
						getfont_size_combo().setSelectedIndex(actualFont);
					}
				} else {

					width_spinner.setValue(new Double(f_info.getWidth_mm()
							/ 10.0));
					getfontstyle_combo().setSelectedIndex(f_info.getFont_style());
					fontsize_tf.setText(String.valueOf(f_info.getFont_size()));
					getfontname_combo().setSelectedItem(f_info.getFontname());
				}
			} else if (field_type == 4) {
				getDirection_combo().setSelectedIndex((int) f_info.getRotation());
				setLeftSpinnerValue(new Double(f_info.getLeft() / 10.0),
						f_info);
				setTopSpinnerValue(new Double(f_info.getTop() / 10.0), f_info);
				// Field type 4 loads only position and orientation, plus the font style index on
				// embedded formats.
				if (isCurrentFormatEmbedded(curFormat)) {
					getfontstyle_combo().setSelectedIndex(f_info.getFont_style());
				}

			} else if (field_type == 5) {
				// Simple Graphic
				setLeftSpinnerValue(new Double(f_info.getLeft() / 10.0),
						f_info);
				setTopSpinnerValue(new Double(f_info.getTop() / 10.0), f_info);
				getDirection_combo().setSelectedIndex((int) f_info.getRotation());
				// Field number 1 loads only height and field number 0 only width, matching the
				// single dimension tooglePropertyComponents enabled for them. Numbers 5 to 8 also
				// load the arc sizes.
				if (field_num == 1) {
					height_spinner.setValue(new Double(f_info.getHeight() / 10.0));
					validate();
				} else if (field_num == 0) {
					width_spinner.setValue(new Double(f_info.getWidth() / 10.0));
					validate();
				} else if (field_num == 7
						|| field_num == 8
						|| field_num == 5
						|| field_num == 6) {
					setArcHeightSpinnerValue(new Double(f_info.getArcHeight() / 10.0));
					setArcWidthSpinnerValue(new Double(f_info.getArcWidth() / 10.0));
					width_spinner.setValue(new Double(f_info.getWidth() / 10.0));
					height_spinner.setValue(new Double(f_info.getHeight() / 10.0));
					validate();
				} else {
					width_spinner.setValue(new Double(f_info.getWidth() / 10.0));
					height_spinner.setValue(new Double(f_info.getHeight() / 10.0));
					validate();
				}
				// A nonzero thickness t is first selected at index t-1 and a zero thickness at
				// index 1, each with the listener off.
				if (f_info.getThickness() != 0) {
					int thickness = (int) f_info.getThickness() - 1;
					getThickness_combo().removeItemListener(combo_listener);
					getThickness_combo().setSelectedIndex(thickness);
					if (isListening)
						getThickness_combo().addItemListener(combo_listener);

				} else {
					int thickness = (int) f_info.getThickness() + 1;
					getThickness_combo().removeItemListener(combo_listener);
					getThickness_combo().setSelectedIndex(thickness);
					if (isListening)
						getThickness_combo().addItemListener(combo_listener);
				}
				// After the guarded selection above, the index is set again to the stored
				// thickness.
				getThickness_combo().setSelectedIndex(f_info.getThickness());
				// Style and line style indices come straight from the field, so they must lie
				// within the two style entries and four line style entries.
				getStyle_combo().setSelectedIndex(f_info.getStyle());
				if (isCurrentFormatEmbedded(curFormat)) {
					getlinestyle_combo().setSelectedIndex(f_info.getLine_style());
				}

			} else if (field_type == 6) {
				setLeftSpinnerValue(new Double(f_info.getLeft() / 10.0),
						f_info);
				setTopSpinnerValue(new Double(f_info.getTop() / 10.0), f_info);
				width_spinner.setValue(new Double(f_info.getWidth() / 10.0));
				height_spinner.setValue(new Double(f_info.getHeight() / 10.0));
				getDirection_combo().setSelectedIndex((int) f_info.getRotation());
				// Only field number 4 of type 6 shows an image name. The text after the last
				// backslash is shown, so a path ending in "\logo.bmp" shows "logo.bmp", and a path
				// with no backslash shows whole because lastIndexOf returns -1.
				if (field_num == 4) {
					String fName = f_info.getGraphicPath();
					getgraphicname_tf().setText(
							fName.substring(fName.lastIndexOf("\\") + 1));
					getgraphicname_tf().setEnabled(true);
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		// This runs after the catch, so listeners are re-attached even when loading a field throws
		// partway.
		addPropertyListeners();
	}
	
	/**
	 * This function is use to enable and disable label and filed in properties
	 * panel.
	 */
	public void toogleSetEnabelPropertyAllComp(boolean enable) {
		// Enables or disables every general caption and editor at once. Arc, thickness, style and
		// barcode components are not covered; they have their own toggle methods.
		getcomp_left_lab().setEnabled(enable);
		leftSpinner.setEnabled(enable);
		getcomp_top_lab().setEnabled(enable);
		topSpinner.setEnabled(enable);
		getcomp_height_lab().setEnabled(enable);
		height_spinner.setEnabled(enable);
		getcomp_width_lab().setEnabled(enable);
		width_spinner.setEnabled(enable);
		getfont_size_lab().setEnabled(enable);
		getfont_size_combo().setEnabled(enable);
		fontsize_tf.setEnabled(enable);
		getDirection_combo().setEnabled(enable);
		getDirection_lab().setEnabled(enable);
		getjustify_combo().setEnabled(enable);
		getjustify_lab().setEnabled(enable);
		getfontstyle_lab().setEnabled(enable);
		getfontstyle_combo().setEnabled(enable);
		getvjust_lab().setEnabled(enable);
		getvjust_combo().setEnabled(enable);
		getfontname_lab().setEnabled(enable);
		getfontname_combo().setEnabled(enable);
		getCharWarp_lap().setEnabled(enable);
		getCharWarp_txt().setEnabled(enable);
		getgraphicname_tf().setEnabled(enable);
		getgraphicname_lab().setEnabled(enable);
		getbrowse_button().setEnabled(enable);
		// Line style and the programmable text combo are turned off whatever the argument is; only
		// the specific code paths turn them back on.
		getlinestyle_lab().setEnabled(false);
		getlinestyle_combo().setEnabled(false);
		getpgm_text_combo().setEnabled(false);

	}

	/**
	 * This function is use to make Visible or invisible label and filed in
	 * properties panel
	 * 
	 * @param enable
	 *            true for visible, false for invisible
	 */
	private void toogleSetVisibleProperty(boolean enable) {
		getcomp_left_lab().setVisible(enable);
		leftSpinner.setVisible(enable);
		getcomp_top_lab().setVisible(enable);
		topSpinner.setVisible(enable);
		getcomp_height_lab().setVisible(enable);
		height_spinner.setVisible(enable);
		getcomp_width_lab().setVisible(enable);
		width_spinner.setVisible(enable);
		getfont_size_lab().setVisible(enable);
		getfont_size_combo().setVisible(enable);
		fontsize_tf.setVisible(enable);
		getDirection_combo().setVisible(enable);
		getDirection_lab().setVisible(enable);
		getjustify_combo().setVisible(enable);
		getjustify_lab().setVisible(enable);
		getfontstyle_lab().setVisible(enable);
		getfontstyle_combo().setVisible(enable);
		getvjust_lab().setVisible(enable);
		getvjust_combo().setVisible(enable);
		getfontname_lab().setVisible(enable);
		getfontname_combo().setVisible(enable);
		// Hiding also clears the image name, so a later show does not display a name left over
		// from another field.
		if(!enable){
			getgraphicname_tf().setText("");
		}
		getgraphicname_tf().setVisible(enable);
		getgraphicname_lab().setVisible(enable);
		getbrowse_button().setVisible(enable);
		getCharWarp_lap().setVisible(enable);
		getCharWarp_txt().setVisible(enable);
		// As with enabling, line style and programmable text stay hidden whatever the argument is.
		getlinestyle_lab().setVisible(false);
		getlinestyle_combo().setVisible(false);
		getpgm_text_combo().setVisible(false);
	}

	/**
	 * Shows or hides the barcode specific components.
	 */
	public void toogleBarcodeSpecificComponents(boolean isVisible) {
		// Barcode type, barcode format and text print are shown or hidden as a group.
		getbarcodeType_lab().setVisible(isVisible);
		getbarcodeType_combo().setVisible(isVisible);
		getbarcodeFormat_lap().setVisible(isVisible);
		getbarcodeFormat_txt().setVisible(isVisible);
		getbarcode_textprint_combo().setVisible(isVisible);
		getbarcode_textprint_lab().setVisible(isVisible);
	}

	/**
	 * Arc components follow the flag only for field numbers 5 to 8, while thickness and style
	 * follow it for any field number.
	 */
	public void toogleGraphicSpecificComponents(boolean isVisible, int field_num) {
		if (field_num == 5
				|| field_num == 6
				|| field_num == 7
				|| field_num == 8) {
			getArcwidth_lab().setEnabled(isVisible);
			arc_width_spinner.setEnabled(isVisible);
			getArcheight_lab().setEnabled(isVisible);
			arc_height_spinner.setEnabled(isVisible);
		}
		getThickness_lab().setEnabled(isVisible);
		getThickness_combo().setEnabled(isVisible);
		getStyle_lab().setEnabled(isVisible);
		getStyle_combo().setEnabled(isVisible);
	}

	/**
	 * This function is use to enable and disable label and filed in properties
	 * panel.
	 */

	private void tooglePropertyComponents(int curFormat, int field_type,
			int field_num) {

		// Each call starts from a fully disabled state with barcode components hidden. Passing 5
		// makes sure the arc editors are included in the reset, so only the branches below turn
		// anything back on.
		toogleSetEnabelPropertyAllComp(false);
		toogleBarcodeSpecificComponents(false);
		toogleGraphicSpecificComponents(false, 5);
		if (field_type == 1) {

			// Type 1 enables all text editors, including the graphic name caption and browse
			// button. Those two are switched off again at the end of this branch.
			toogleFieldProperties(true);

			if (field_num == 17) {
				getpgm_text_combo().setEnabled(true);
				toogleBarcodeSpecificComponents(true);

			} else if (field_num == 20
					|| field_num == 21
					|| field_num == 1002
					|| field_num == 1003
					|| field_num == 39) {
				// Character wrap is enabled only for text field numbers 20, 21, 39, 1002 and 1003.
				getCharWarp_lap().setEnabled(true);
				getCharWarp_txt().setEnabled(true);
			}
			getgraphicname_lab().setEnabled(false);
			getbrowse_button().setEnabled(false);
			getlinestyle_lab().setEnabled(false);
			getlinestyle_combo().setEnabled(false);

		} else if (field_type == 2
				|| field_type == 3) {

			// Field types 2 and 3 start from everything enabled and then turn off graphic, line
			// style and wrap editors.
			toogleSetEnabelPropertyAllComp(true);
			getgraphicname_lab().setEnabled(false);
			getbrowse_button().setEnabled(false);
			getlinestyle_lab().setEnabled(false);
			getlinestyle_combo().setEnabled(false);
			getCharWarp_lap().setEnabled(false);
			getCharWarp_txt().setEnabled(false);
			
		} else if (field_type == 4) {

			// Field type 4 gets only orientation and position; size and font editors stay disabled
			// from the reset.
			getDirection_combo().setEnabled(true);
			getDirection_lab().setEnabled(true);
			getcomp_left_lab().setEnabled(true);
			leftSpinner.setEnabled(true);
			getcomp_top_lab().setEnabled(true);
			topSpinner.setEnabled(true);
			getCharWarp_lap().setEnabled(false);
			getCharWarp_txt().setEnabled(false);
			
		} else if (field_type == 5) {

			getDirection_combo().setEnabled(true);
			getDirection_lab().setEnabled(true);
			getcomp_left_lab().setEnabled(true);
			leftSpinner.setEnabled(true);
			getcomp_top_lab().setEnabled(true);
			topSpinner.setEnabled(true);
			getlinestyle_lab().setEnabled(true);
			getlinestyle_combo().setEnabled(true);
			// The enabled dimensions match what loadProperties fills in: number 1 enables height
			// only, number 0 width only, and any other number enables both.
			if (field_num == 1) {
				getcomp_height_lab().setEnabled(true);
				height_spinner.setEnabled(true);
			} else if (field_num == 0) {
				getcomp_width_lab().setEnabled(true);
				width_spinner.setEnabled(true);
			} else {
				getcomp_height_lab().setEnabled(true);
				height_spinner.setEnabled(true);
				getcomp_width_lab().setEnabled(true);
				width_spinner.setEnabled(true);
			}

			// Arc, thickness and style editors are enabled only on formats 10, 11 and 6.
			if (curFormat == 10
					|| curFormat == 11
					|| curFormat == 6) {

				toogleGraphicSpecificComponents(true, field_num);
			}
			getCharWarp_lap().setEnabled(false);
			getCharWarp_txt().setEnabled(false);
		} else if (field_type == 6) {

			// Only field number 4 of type 6 can browse for an image; other type 6 fields keep the
			// browse button disabled.
			if (field_num == 4) {
				getgraphicname_lab().setEnabled(true);
				getbrowse_button().setEnabled(true);
			}
			// Embedded formats then disable orientation for type 6, overriding the enable just
			// before.
			getDirection_combo().setEnabled(true);
			if (isCurrentFormatEmbedded(curFormat)) {
				getDirection_combo().setEnabled(false);
				getDirection_lab().setEnabled(false);
			} else {
				getDirection_combo().setEnabled(true);
				getDirection_lab().setEnabled(true);
			}
			getcomp_top_lab().setEnabled(true);
			topSpinner.setEnabled(true);
			getcomp_left_lab().setEnabled(true);
			leftSpinner.setEnabled(true);
			getcomp_height_lab().setEnabled(true);
			height_spinner.setEnabled(true);
			getcomp_width_lab().setEnabled(true);
			width_spinner.setEnabled(true);
			getCharWarp_lap().setEnabled(false);
			getCharWarp_txt().setEnabled(false);
		}
		// These closing steps run after every branch. Embedded formats never get font style, and
		// line style ends disabled in all cases, including after the type 5 branch enabled it.
		if (isCurrentFormatEmbedded(curFormat)) {
			getfontstyle_lab().setEnabled(false);
			getfontstyle_combo().setEnabled(false);
		}
		getlinestyle_lab().setEnabled(false);
		getlinestyle_combo().setEnabled(false);
		
	}

	/**
	 * This function is use to enable and disable label and filed in properties
	 * panel.
	 * 
	 */
	private void toogleFieldProperties(boolean enable) {
		// Unlike toogleSetEnabelPropertyAllComp, this leaves the character wrap, line style and
		// programmable text components untouched.
		getDirection_combo().setEnabled(enable);
		getDirection_lab().setEnabled(enable);
		getfont_size_lab().setEnabled(enable);
		getfont_size_combo().setEnabled(enable);

		fontsize_tf.setEnabled(enable);
		getcomp_top_lab().setEnabled(enable);
		topSpinner.setEnabled(enable);
		getcomp_left_lab().setEnabled(enable);
		leftSpinner.setEnabled(enable);
		getcomp_width_lab().setEnabled(enable);
		width_spinner.setEnabled(enable);
		getcomp_height_lab().setEnabled(enable);
		height_spinner.setEnabled(enable);
		getjustify_combo().setEnabled(enable);
		getjustify_lab().setEnabled(enable);
		getvjust_lab().setEnabled(enable);
		getvjust_combo().setEnabled(enable);
		getfontstyle_lab().setEnabled(enable);
		getfontstyle_combo().setEnabled(enable);
		getfontname_lab().setEnabled(enable);
		getfontname_combo().setEnabled(enable);
		getgraphicname_lab().setEnabled(enable);
		getbrowse_button().setEnabled(enable);

	}

	/**
	 * This function is use to set label and filed in Graphics Properties panel.
	 * Imported Image file is set to entity and to graphics label text field.
	 * 
	 * @param img_file
	 *            use to apply Imported Image to label field.
	 */
	private void applyImageToEntity(File img_file) {
		// The chosen file is remembered in the cache for its format group, so the next browse
		// dialog starts from it.
		try {
			if (SmartLabelApp.currentFormatType == 6
					|| SmartLabelApp.currentFormatType == 11
					|| SmartLabelApp.currentFormatType == 10) {
				browse_dir_cache_IM = img_file;
			} else {
				browse_dir_cache = img_file;
			}
			String img_path = img_file.getAbsolutePath();

			// The editor's current field properties are updated with the absolute path and written
			// back. The global edited flag is then set before the displayed name and the drawn
			// image are refreshed.
			LabelFieldBSI f_info = theEditor.getComponentProperties();
			f_info.setGraphicPath(img_path);
			theEditor.setComponentProperties(f_info);
			GlobalValues.isLabelEdited = true;
			getgraphicname_tf().setText(img_file.getName());
			((GraphicsImageComponent) theEditor.drag_component_ref).setGraphicImage(img_file.toURL(),SmartLabelApp.currentFormatType);

		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Use this method to set font size of spinners
	 * 
	 * @param font_obj
	 *            - the font object to set
	 */
	private void setFontToSpinners(Font font_obj) {
		// Only the spinner editors get the bold 14-point Dialog font; combos and text fields keep
		// their defaults.
		topSpinner.getEditor().setFont(font_obj);
		leftSpinner.getEditor().setFont(font_obj);
		width_spinner.getEditor().setFont(font_obj);
		height_spinner.getEditor().setFont(font_obj);
		arc_width_spinner.getEditor().setFont(font_obj);
		arc_height_spinner.getEditor().setFont(font_obj);
	}


	/**
	 * These are the listeners for all comboboxes
	 *
	 */
	public class ComboListener implements ItemListener {
		
		/**
		 * Set by alterComboDataForScaleSelection while it repopulates font names, so those
		 * selections are not reported as user font changes.
		 */
		public boolean ignoreFontChange = false;
		ComboListener() {
			
		}
		
		public void itemStateChanged(ItemEvent ie) {

			// A selection change fires a DESELECTED event for the old item and a SELECTED event
			// for the new one. Returning on DESELECTED reports each change to propertyMgr once.
			if (ie.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			
			if (ie.getSource() == getDirection_combo()) {
				propertyMgr.orientationChanged(getDirection_combo());
			}

			else if (ie.getSource() == getfont_size_combo()) {
				propertyMgr.fontSizeChanged(getfont_size_combo());
			} else if (ie.getSource() == getpgm_text_combo()) {
				// The chosen programmable text is copied into the barcode format field before the
				// manager is told about the change.
				getbarcodeFormat_txt().setText(
						getpgm_text_combo().getSelectedItem().toString());
				propertyMgr.pgmTextChanged(getpgm_text_combo());
			} else if (ie.getSource() == getjustify_combo()) {
				propertyMgr.horizontalJustificationChanged(getjustify_combo());
			} else if (ie.getSource() == getvjust_combo()) {
				propertyMgr.verticalJustificationChanged(getvjust_combo());
			} else if (ie.getSource() == getfontstyle_combo()) {
				propertyMgr.fontStyleChanged(getfontstyle_combo());
			} else if (ie.getSource() == getlinestyle_combo()) {
				propertyMgr.lineStyleChanged(getlinestyle_combo());
			} else if (ie.getSource() == getfontname_combo()) {
				if(!ignoreFontChange){
					propertyMgr.fontNameChanged(getfontname_combo());
				}
			} else if (ie.getSource() == getbarcodeType_combo()) {
				propertyMgr.barcodeTypeChanged(getbarcodeType_combo());
			} else if (ie.getSource() == getbarcode_textprint_combo()) {
				propertyMgr.barcodeTextPrintChanged(getbarcode_textprint_combo());
			} else if (ie.getSource() == getThickness_combo()) {
				propertyMgr.thicknessChanged(getThickness_combo());
			} else if (ie.getSource() == getStyle_combo()) {
				propertyMgr.styleChanged(getStyle_combo());
			}
		}// end of itemStateChanged()
	}// end of ComboListener

	class SpinnerListener implements ChangeListener {
		public void stateChanged(ChangeEvent ce) {

			// Spinner setters fire change events even when called from code. While isListening is
			// false, those events are dropped here.
			if(!isListening)
				return;
			
			if (ce.getSource() == topSpinner) {
				propertyMgr.compTopChanged(topSpinner);
			}

			else if (ce.getSource() == leftSpinner) {
				propertyMgr.compLeftChanged(leftSpinner);
			} else if (ce.getSource() == width_spinner) {
				propertyMgr.compWidthChanged(width_spinner);
			} else if (ce.getSource() == height_spinner) {
				propertyMgr.compHeightChanged(height_spinner);
			} else if (ce.getSource() == arc_height_spinner) {
				propertyMgr.arcHeightChanged(arc_height_spinner);
			} else if (ce.getSource() == arc_width_spinner) {
				propertyMgr.arcWeightChanged(arc_width_spinner);
			}

		}
	} // end of sp ChangeListener

	class TFFocusListener implements FocusListener {
		/**
		 * Focus loss commits only if a watched field recorded itself on focus gain. cur_textfield
		 * is then cleared, so a second focus loss does not commit again.
		 */
		public void focusLost(FocusEvent fe) {
			if (cur_textfield != null) {
				fireFocusLostEvent();
				is_txtField_focused = false;
				cur_textfield = null;
			}
		}

		public void focusGained(FocusEvent e) {
			// The text at focus time becomes the baseline for deciding on focus loss whether
			// anything changed.
			oldValue = ((JTextField) e.getSource()).getText();
			is_txtField_focused = true;
			cur_textfield = (JTextField) e.getSource();
		}
	}

	/**
	 * Commits the current text field's value to propertyMgr. It is reached both on focus loss and
	 * when Enter fires the field's action. After an Enter commit, oldValue equals the new text, so
	 * the later focus loss finds no change and returns early.
	 */
	public void fireFocusLostEvent() {
		try {
			String new_val = cur_textfield.getText().trim();
			// Format 9 skips committing entirely; the field keeps whatever text was typed.
			if(SmartLabelApp.currentFormatType == 9){
				return;
			}
			// Text that is neither empty nor "0" is committed unless it equals the baseline. For
			// example, changing font size from "10" to "12" commits 12, while leaving "10" does
			// nothing.
			if (!new_val.isEmpty() && !new_val.equals("0")) {
				if (new_val.equals(oldValue)) {
					return;
				}
			} else {
				// Empty or "0" in the font size or barcode format field is rejected by restoring
				// the baseline text.
				if (cur_textfield != charWarp_txt) {
					cur_textfield.setText(oldValue);
					return;
				} else if (charWarp_txt != null) {
					if (new_val.isEmpty()) {
						cur_textfield.setText(oldValue);
						return;
					}
				}
			}
			// Font size, barcode format and character wrap are the only fields these listeners are
			// attached to, so one of these three branches handles each committed edit.
			if (cur_textfield == fontsize_tf) {
				propertyMgr.fontSizeChangedForUC(fontsize_tf);
			} else if (cur_textfield == barcodeFormat_txt) {
				
				propertyMgr.barcodeFormatChanged(barcodeFormat_txt);
			} else if (cur_textfield == charWarp_txt) {
				propertyMgr.characterWarapChanged(charWarp_txt);
			}

			// The committed value becomes the new baseline, which is what makes a following focus
			// loss with the same text a no-op.
			oldValue = new_val;
		} catch (Exception e) {
			SmartLabelLog.getInstance().write(20, 30, e, "");
		}
	}

	class TFActionListener implements ActionListener {
		/**
		 * Pressing Enter commits the value without waiting for the field to lose focus.
		 */
		public void actionPerformed(ActionEvent ae) {
			try {
				fireFocusLostEvent();
			} catch (Exception e) {
				System.out.println(e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Spinner model that registers a given ChangeListener only once.
	 */
	public class CleanSpinnerNumberModel extends SpinnerNumberModel {

		public CleanSpinnerNumberModel(double value, double min, double max,
				double step) {
			super(value, min, max, step);
		}

		public CleanSpinnerNumberModel(int value, int min, int max, int step) {
			super(value, min, max, step);
		}

		/**
		 * Delegates to the standard model unchanged; range checks and change events are those of
		 * SpinnerNumberModel.
		 */
		@Override
		public void setValue(Object obj) {
			super.setValue(obj);
		}

		@Override
		public void addChangeListener(ChangeListener l) {
			// Scans the registered listeners by identity and adds this one only if it is absent.
			// Registering the same listener twice leaves it with one registration and one
			// notification per change. The add goes straight into the protected listenerList
			// inherited from the spinner model base class.
			EventListener[] el = getChangeListeners();
			int numL = el.length;
			boolean found = false;
			for (int idx = 0; idx < numL; ++idx) {
				if (el[idx] == l) {
					found = true;
					break;
				}
			}
			if (!found) {
				listenerList.add(ChangeListener.class, l);
			}
		}
	}

	/**
	 * return true if Current format type is Embedded otherwise return false.
	 * 
	 */
	private boolean isCurrentFormatEmbedded(int curFormat) {
		// The embedded test is delegated to LabelFormatConstants, the same check
		// setSpinnerModelsForText uses directly.
		return LabelFormatConstants.isEmbedded(curFormat);

	}

	/**
	 * Everything starts disabled. Format 5 and embedded formats then enable the programmable text
	 * combo and width caption. Formats 6, 10 and 11 enable the barcode format field and disable
	 * the programmable text, and because that test comes last it overrides an earlier match.
	 */
	public void handelBarcodeFields(int format_type) {
		getbarcodeFormat_lap().setEnabled(false);
		getbarcodeFormat_txt().setEnabled(false);
		getpgm_text_combo().setEnabled(false);
		getcomp_width_lab().setEnabled(false);
		if (format_type == 5) {
			getbarcodeFormat_lap().setEnabled(false);
			getbarcodeFormat_txt().setEnabled(false);
			getpgm_text_combo().setEnabled(true);
			getcomp_width_lab().setEnabled(true);
		} else if (LabelFormatConstants.isEmbedded(format_type)) {
			getbarcodeFormat_lap().setEnabled(false);
			getbarcodeFormat_txt().setEnabled(false);
			getpgm_text_combo().setEnabled(true);
			getcomp_width_lab().setEnabled(true);
		}
		if (format_type == 6
				|| format_type == 11
				|| format_type == 10) {
			getbarcodeFormat_lap().setEnabled(true);
			getbarcodeFormat_txt().setEnabled(true);
			getpgm_text_combo().setEnabled(false);
			getcomp_width_lab().setEnabled(false);
		}
	}

	/**
	 * create Label for properties text box based on given name
	 * 
	 */
	private JLabel createLabel(String name) {
		return SwingComponentsUtill.getInstance().createLabel(name);
	}

	/**
	 * create text field based on given name
	 * 
	 * 
	 */
	private JTextField createTextField(String name) {
		return SwingComponentsUtill.getInstance().createTextField(name);
	}

	/**
	 * create combo box based on given name
	 */
	private JComboBox createComboBox(String name) {
		return SwingComponentsUtill.getInstance().createComboBox(name);
	}

	/**
	 * Return the browse_button property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getbrowse_button() {
		if (ivjbrowse_button == null) {
			try {
				ivjbrowse_button = new JButton();
				ivjbrowse_button.setName("btn.browse");
				ivjbrowse_button.setText(LangResource.getString("btn.browse"));
				// The button text set from the resource is cleared again, so the button shows only
				// the browse icon; its name keeps the resource key.
				getbrowse_button().setText("");
				getbrowse_button().setIcon(
						new ImageIcon(getClass().getResource(
								"/images/browse_icon.gif")));

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjbrowse_button;
	}

	/**
	 * Return the comp_height_lab property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getcomp_height_lab() {
		if (ivjcomp_height_lab == null) {

			ivjcomp_height_lab = createLabel("lbl.height.mm");

		}
		return ivjcomp_height_lab;
	}

	/**
	 * Return the comp_left_lab property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getcomp_left_lab() {
		if (ivjcomp_left_lab == null) {

			ivjcomp_left_lab = createLabel("lbl.left.mm");

		}
		return ivjcomp_left_lab;
	}

	/**
	 * Return the comp_top_lab property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getcomp_top_lab() {
		if (ivjcomp_top_lab == null) {

			ivjcomp_top_lab = createLabel("lbl.top.mm");

		}
		return ivjcomp_top_lab;
	}

	/**
	 * Return the comp_width_lab property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getcomp_width_lab() {
		if (ivjcomp_width_lab == null) {

			ivjcomp_width_lab = createLabel("lbl.width.mm");

		}
		return ivjcomp_width_lab;
	}

	/**
	 * Return the font_size_combo property value.
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getfont_size_combo() {
		if (ivjfont_size_combo == null) {
			ivjfont_size_combo = createComboBox("font_size_combo");
		}
		return ivjfont_size_combo;
	}

	/**
	 * This combo is never placed by the initial grid build; alterSpinnerModel inserts it in row 8
	 * only for programmable text.
	 */
	private JComboBox getpgm_text_combo() {
		if (ivjpgm_text_combo == null) {
			ivjpgm_text_combo = createComboBox("pgm_text_combo");
		}
		return ivjpgm_text_combo;
	}

	/**
	 * Return the font_size_lab property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getfont_size_lab() {
		if (ivjfont_size_lab == null) {

			ivjfont_size_lab = createLabel("lbl.fontSize");

		}
		return ivjfont_size_lab;
	}

	/**
	 * Return the orientation_combo property value.
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getDirection_combo() {
		if (ivjDirection_combo == null) {
			ivjDirection_combo = createComboBox("direction_combo");

		}
		return ivjDirection_combo;
	}

	/**
	 * Return the orientation_lab property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getDirection_lab() {
		if (ivjDirection_lab == null) {

			ivjDirection_lab = createLabel("lbl.orientation");

		}
		return ivjDirection_lab;
	}

	/**
	 * Return the fontstyle_combo property value.
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getfontstyle_combo() {
		if (ivjfontstyle_combo == null) {
			ivjfontstyle_combo = createComboBox("fontstyle_combo");

		}
		return ivjfontstyle_combo;
	}

	/**
	 * Return the fontstyle_lab property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getfontstyle_lab() {
		if (ivjfontstyle_lab == null) {

			ivjfontstyle_lab = createLabel("lbl.fontStyle");

		}
		return ivjfontstyle_lab;
	}

	/**
	 * Return the graphicname_lab property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getgraphicname_lab() {
		if (ivjgraphicname_lab == null) {

			ivjgraphicname_lab = createLabel("lbl.graphicName");

		}
		return ivjgraphicname_lab;
	}

	public JComboBox getfontname_combo() {
		if (ivjfontname_combo == null) {
			ivjfontname_combo = createComboBox("fontname_combo");
		}
		return ivjfontname_combo;
	}

	private JLabel getfontname_lab() {
		if (ivjfontname_lab == null) {

			ivjfontname_lab = createLabel("lbl.fontName");

		}
		return ivjfontname_lab;
	}

	private JComboBox getvjust_combo() {
		if (ivjvjust_combo == null) {
			ivjvjust_combo = createComboBox("Vjustify_combo");

		}
		return ivjvjust_combo;
	}

	private JLabel getvjust_lab() {
		if (ivjvjust_lab == null) {

			ivjvjust_lab = createLabel("lbl.jvert");

		}
		return ivjvjust_lab;
	}

	private JLabel getbarcodeType_lab() {
		if (barcodeType_lab == null) {

			barcodeType_lab = createLabel("lbl.barcodeType");

		}
		return barcodeType_lab;
	}

	private JComboBox getbarcodeType_combo() {
		if (barcodeType_combo == null) {
			barcodeType_combo = createComboBox("barcodeType_combo");
		}
		return barcodeType_combo;
	}

	private JLabel getbarcodeFormat_lap() {
		if (barcodeFormat_lap == null) {

			barcodeFormat_lap = createLabel("lbl.barcodeFormat");
		}
		return barcodeFormat_lap;
	}

	private JTextField getbarcodeFormat_txt() {
		if (barcodeFormat_txt == null) {
			barcodeFormat_txt = createTextField("barcodeFormat_txt");
		}
		return barcodeFormat_txt;
	}

	private JLabel getbarcode_textprint_lab() {
		if (barcode_textprint_lab == null) {

			barcode_textprint_lab = createLabel("lbl.barcodeTextPrint");

		}
		return barcode_textprint_lab;
	}

	private JComboBox getbarcode_textprint_combo() {
		if (barcode_textprint_combo == null) {
			barcode_textprint_combo = createComboBox("barcode_textprint_combo");
		}
		return barcode_textprint_combo;
	}

	private JComboBox getjustify_combo() {
		if (ivjjustify_combo == null) {
			ivjjustify_combo = createComboBox("Hjustify_combo");

		}
		return ivjjustify_combo;
	}

	private JLabel getjustify_lab() {
		if (ivjjustify_lab == null) {

			ivjjustify_lab = createLabel("lbl.jHorz");

		}
		return ivjjustify_lab;
	}

	private JComboBox getlinestyle_combo() {
		if (ivjlinestyle_combo == null) {
			ivjlinestyle_combo = createComboBox("linestyle_combo");

		}
		return ivjlinestyle_combo;
	}

	private JLabel getlinestyle_lab() {
		if (ivjlinestyle_lab == null) {

			ivjlinestyle_lab = createLabel("lbl.lineStyle");

		}
		return ivjlinestyle_lab;
	}

	public JTextField getCharWarp_txt() {
		if (charWarp_txt == null) {
			charWarp_txt = createTextField("charWarp_txt");
			// The document is replaced as soon as the field is created, so the wrap count is
			// always held in a JTextFieldFilter built from the ten digits and the number 2.
			charWarp_txt.setDocument(new JTextFieldFilter("0123456789", 2));
		}
		return charWarp_txt;
	}

	public void setCharWarp_txt(JTextField charWarp_txt) {
		this.charWarp_txt = charWarp_txt;
	}

	public JLabel getCharWarp_lap() {
		if (charWarp_lap == null) {

			charWarp_lap = createLabel("lbl.charWarp");

		}
		return charWarp_lap;
	}

	public void setCharWarp_lap(JLabel charWarp_lap) {
		this.charWarp_lap = charWarp_lap;
	}

	private JLabel getArcwidth_lab() {
		if (Arcwidth_lab == null) {

			Arcwidth_lab = createLabel("lbl.arcWidth");

		}
		return Arcwidth_lab;
	}

	private JLabel getArcheight_lab() {
		if (Archeight_lab == null) {

			Archeight_lab = createLabel("lbl.arcHeight");

		}
		return Archeight_lab;
	}

	private JComboBox getThickness_combo() {
		if (thickness_combo == null) {
			thickness_combo = createComboBox("Thickness_combo");

		}
		return thickness_combo;
	}

	private JLabel getThickness_lab() {
		if (thickness_lab == null) {

			thickness_lab = createLabel("lbl.thickness");

		}
		return thickness_lab;
	}

	private JComboBox getStyle_combo() {
		if (style_combo == null) {
			style_combo = createComboBox("style_combo");

		}
		return style_combo;
	}

	private JLabel getStyle_lab() {
		if (style_lab == null) {

			style_lab = createLabel("lbl.style");

		}
		return style_lab;
	}

	/**
	 * Shows the extended label pane for format 6, otherwise the common
	 * properties panel.
	 */
	public void loadFrameProperties() {
		// Format 6 loads and shows the extended label pane; every other format shows the common
		// properties panel as it is.
		if (SmartLabelApp.currentFormatType == 6) {
			ExtendedLabelPropertiesPane.getInstance().loadFrameProperties();
			propertyScrollPane.setViewportView(getExtendedLblPane());			
		} else {
			propertyScrollPane.setViewportView(getproperties_panel());			
		}
	}

}
