package com.selvetra.smartlabel.editor;

import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.FontsDAO;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldFonts;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class LabelTextFieldComponent extends LabelComponent{

	/**
	 * Resize handles, created lazily by their getters and added by the constructors;
	 * paintComponent places them at the midpoints of the right and bottom edges.
	 */
	private JLabel ivjresizewidth_comp = null;
	private JLabel ivjresizeheight_comp = null;

	/**
	 * Cursor saved when the pointer enters a handle and restored when it leaves.
	 */
	private Cursor default_cursor = null;
	private Cursor resizeWidth_cursor = new Cursor(Cursor.E_RESIZE_CURSOR);
	private Cursor resizeHeight_cursor = new Cursor(Cursor.N_RESIZE_CURSOR);

	/**
	 * Shared editor instance; its drag_component_ref decides whether resizing and setFontSize act
	 * on this component.
	 */
	private SmartEditor theEditor;

	/**
	 * Each constructor sets only one of these panes; the format 9 code paths read
	 * basicPropertiesPane, and the other branches of saveComponentSize read thePropertyPane.
	 */
	private CommonPropertiesPane thePropertyPane;
	private BasicPropertiesPane basicPropertiesPane;

	/**
	 * Read by setFontStyle(Graphics2D) at paint time; setUnderLine does not repaint, so a change
	 * shows at the next paint.
	 */
	private boolean isUnderLine = false;
	private boolean isStrikeThrough = false;

	/**
	 * Raw field text, which may hold "&#10;" separators; the JLabel's own text is kept empty by
	 * setText and filled from this value during paint for formats other than 9.
	 */
	private String text = "";

	private List<BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName> basicComponentList = null;
	
	/**
	 * When true, format 9 sizes the component from the measured width of the first line, and the
	 * resize handles are hidden.
	 */
	private boolean is_AutoSize = false;
	private boolean is_fitToSize = false;
	/**
	 * Horizontal and vertical factors from the font scale table for the field's font name and
	 * size, filled by setScaleFactors; drawBasicText scales the graphics by them and the wrap
	 * routines multiply measured widths by scaleX.
	 */
	private double scaleX = 0.0;
	private double scaleY= 0.0;
	/**
	 * True selects character wrapping, false word wrapping, in drawBasicText.
	 */
	private boolean is_wordBreak = false;
	/**
	 * One entry per drawn source line, filled by setText or updateNoLines; this initializer runs
	 * only after the JLabel constructor returns.
	 */
	private ArrayList<String> linesList = new ArrayList<String>();
	
	/**
	 * Adds both resize handles and wires their mouse listeners before taking the editor instance;
	 * the listeners read theEditor only when events arrive. Keeps the common properties pane for
	 * use by saveComponentSize.
	 */
	@SuppressWarnings("LeakingThisInConstructor")
	public LabelTextFieldComponent(CommonPropertiesPane slPropertyPane) {
		super();
		setOpaque(true);
		add( getresizewidth_comp(), getresizewidth_comp().getName() );
		add( getresizeheight_comp(), getresizeheight_comp().getName() );
		initConnections();
		theEditor = SmartEditor.getInstance();
		thePropertyPane = slPropertyPane;
	}
	/**
	 * Same setup as the other constructor, but keeps the basic properties pane that the format 9
	 * sizing and fit-to-size code require.
	 */
	@SuppressWarnings("LeakingThisInConstructor")
	public LabelTextFieldComponent(BasicPropertiesPane basicPropertiesPane) {
		super();
		setOpaque(true);
		add( getresizewidth_comp(), getresizewidth_comp().getName() );
		add( getresizeheight_comp(), getresizeheight_comp().getName() );
		initConnections();
		theEditor = SmartEditor.getInstance();
		this.basicPropertiesPane = basicPropertiesPane;
	}

	/**
	 * Keeps the JLabel's own text empty and stores the value in text; paintComponent copies it
	 * back into the label for formats other than 9, while format 9 draws linesList itself.
	 */
	@Override
	public void setText(String newText) {
		super.setText("");
		text = newText;
		// linesList is still null while the JLabel constructor calls setText
		if (linesList != null)
		{
			linesList.clear();
			// The literal "&#10;" separates lines; each piece becomes one entry of linesList, so a
			// text without it yields a single line. A null newText would fail here.
			String[] lines = newText.split("&#10;"); 
	    	for(int i=0;i<lines.length;i++)
	    	{	    		 
	    		linesList.add(lines[i]);
	    	}			
		}
		repaint();
	}
	
	/**
	 * Returns the JLabel's text, which is empty after setText until a paint for a format other
	 * than 9 copies the field text back in.
	 */
	public String getText()
	{
		return super.getText();
	}

	/**
	 * Points drag_component_ref at this component for the duration of setFontSize, which returns
	 * at once when it is null and reads its direction, then restores the previous reference.
	 */
	private void showComponentVertical() {
		LabelComponent comp = theEditor.drag_component_ref;
		theEditor.drag_component_ref = LabelTextFieldComponent.this;
		setFontSize(0);
		theEditor.drag_component_ref = comp;
		repaint();
	}

	/**
	 * Same steps as showComponentVertical; the resulting layout follows getDirection, not which of
	 * the two methods ran.
	 */
	private void showComponentHorizontal() {
		LabelComponent comp = theEditor.drag_component_ref;
		theEditor.drag_component_ref = LabelTextFieldComponent.this;
		setFontSize(0);
		theEditor.drag_component_ref = comp;
		repaint();
	}

	/**
	 * Looks up this field's properties in theEditor.fieldsTable, keyed by the decimal string of
	 * this component's hashCode.
	 */
	public LabelFieldBSI getLabelProperties() {
		return (LabelFieldBSI) theEditor.fieldsTable.get(String.valueOf(hashCode()));
	}

	/**
	 * @param new_size -
	 *            unused
	 */
	public void setFontSize(int new_size) {
		if (theEditor.drag_component_ref == null) {
			return;
		}
		
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		int width;
		int height;
		// Field type 0x04 keeps its current inner size instead of the size computed from the font,
		// with the larger side taken as width.
		if (f_info.field_type != 0x04L) {
			Dimension compSize = scaleFont_Component(f_info);
			width = (int) compSize.getWidth();
			height = (int) compSize.getHeight();
		} else {
			width = getWidth() - 2;
			height = getHeight() - 2;
			if (width < height) {
				int temp = width;
				width = height;
				height = temp;
			}
		}
		// Degrees 0 and 2 keep width along x; any other direction swaps the two, matching the
		// rotated painting.
		if (theEditor.drag_component_ref.getDirection().degree == 0 || theEditor.drag_component_ref.getDirection().degree == 2) {
			setComponentSize(width + 2, height + 2);
		} else {
			setComponentSize(height + 2, width + 2);
		}
		// Runs after scaleFont_Component so the style is applied to the family and size that call
		// just set.
		setFontStyle(f_info.getFont_style());
		validate();
		repaint();
		theEditor.validate();
		theEditor.repaint();
	}

	
	/**
	 * Sets the component font from the field's font data and returns the unrotated width and
	 * height, using a branch chosen by the current format type. Outside format 9 the font size is
	 * the field size times the format's font scaling divided by SmartEditor.LABEL_PROPORTION; with
	 * scaling 1.0, size 24 and a proportion of 2 the font is 12. The int casts truncate.
	 */
	private Dimension scaleFont_Component(LabelFieldBSI f_info) {
		int width = 0;
		int height = 0;
		int style = f_info.getFont_style();
		int curFormat = SmartLabelApp.currentTree.getCurrentFormatType();
		double fontScaler = LabelFieldFonts.getFontScaling(curFormat);
		Font font;
		// Embedded formats take the font from buildFont, rebuild it at the scaled size, and
		// measure width in characters of that font.
		if (LabelFormatConstants.isEmbedded(curFormat)) {
			font = LabelFieldFonts.buildFont(f_info, curFormat);
			int font_size = (int) (fontScaler * font.getSize() / SmartEditor.LABEL_PROPORTION);
			font = LabelFieldFonts.buildFont(font.getFontName(), font.getStyle(), font_size);
			setFont(font);
			width = LabelFieldFonts.getWidthForNumChars_ST(f_info, (int) f_info.getWidth());
			height = LabelFieldFonts.getHeightForTextComponent(curFormat, this, (int) f_info.getHeight());
		} else if (curFormat == 10 || curFormat == 11 || curFormat == 6) {
			int fieldFont = (int) f_info.getFont_size();
			int font_size = (int) (fontScaler * fieldFont / SmartEditor.LABEL_PROPORTION);
			font = LabelFieldFonts.buildFont(f_info.getFontname(), style, font_size);
			setFont(font);
			width = f_info.getWidth_mm() / SmartEditor.LABEL_PROPORTION;
			height = LabelFieldFonts.getHeightForTextComponent(curFormat, this, (int) f_info.getHeight());
		} else if (curFormat == 5) {
			int fieldFont = (int) f_info.getFont_size();
			int font_size = (int) (fontScaler * fieldFont / SmartEditor.LABEL_PROPORTION);
			// When scaling makes the font smaller than 8 and the proportion is above 1, the field
			// size minus 2 is used instead; size 12 with scaling 1.0 and proportion 2 gives 6, so
			// 10 is used.
			if (font_size < 8 && SmartEditor.LABEL_PROPORTION > 1) {
				font_size = (int) (fieldFont) - 2;
			}
			font = LabelFieldFonts.buildFont(f_info.getFontname(), style, font_size);
			setFont(font);
			width = f_info.getWidth_mm() / SmartEditor.LABEL_PROPORTION;
			height = LabelFieldFonts.getHeightForTextComponent( curFormat, this, (int) f_info.getHeight());
		}
		else if (curFormat == 9) {
			int fieldFont = (int) f_info.getFont_size();
			int font_size = (int) (fieldFont / SmartEditor.LABEL_PROPORTION);
			
			int font_idx = 0;
			int item_count = basicPropertiesPane.getFontNameCmb().getItemCount();
			for(int i=0;i< item_count;i++)
			{
				if(f_info.getFontname().trim().equals((String)basicPropertiesPane.getFontNameCmb().getItemAt(i)))
				{
					font_idx = i;
					break;
				}
			}

			// The matched scale-table entry supplies the font name used on screen; a null or empty
			// name falls back to the stored name.
			String f_name = basicPropertiesPane.fontDAOScale.getFont().get(font_idx).getName().getSmartLabel();
			if(f_name == null || f_name.length() <= 0)
				f_name = f_info.getFontname();	
			
			font = LabelFieldFonts.buildFont(f_name, style, font_size);
			setFont(font);
			// Must run before the auto-size branch, which multiplies the measured text size by
			// scaleX and scaleY.
			setScaleFactors();
           	if(is_AutoSize)
           	{
    			// Auto-size measures only the first entry of linesList, or the whole text while
    			// that list is empty; a first line measuring 40 wide with scaleX 1.5 gives (40 +
    			// 1) * 1.5 = 61.
    			String dText = text;
           		if(!linesList.isEmpty())
           		{
           			dText = (String)linesList.get(0);           							
           		}
       			// An identity transform with antialiasing and fractional metrics makes the measure
       			// independent of the screen graphics.
       			AffineTransform affinetransform = new AffineTransform();     
    			FontRenderContext frc = new FontRenderContext(affinetransform,true,true); 

    			int textwidth = (int) font.getStringBounds(dText, frc).getWidth(); 
    			int textheight = (int) font.getStringBounds(dText, frc).getHeight(); 

        		width = (int)((textwidth+1)*scaleX);
        		height = (int)(textheight*scaleY);     		         		         		
           	}
           	else
           	{
           		// Without auto-size, both stored dimensions are divided by the proportion.
           		width = f_info.getWidth_mm() / SmartEditor.LABEL_PROPORTION;
           		height = (int)(f_info.getHeight() / SmartEditor.LABEL_PROPORTION);
           	}			
		} 
		else {
			int fieldFont = (int) f_info.getFont_size();
			int font_size = (int) (fontScaler * fieldFont / SmartEditor.LABEL_PROPORTION);
			font = LabelFieldFonts.buildFont(f_info.getFontname(), style, font_size);
			setFont(font);
			width = f_info.getWidth_mm() / SmartEditor.LABEL_PROPORTION;
			height = LabelFieldFonts.getHeightForTextComponent(curFormat, this, (int) f_info.getHeight());
		}
		Dimension dimen = new Dimension(width, height);
		return dimen;
	}
	
	/**
	 * Finds the scale-table font whose scale name equals the field's font name ignoring case, then
	 * the size entry whose value, as a string, equals the field's size as a string. A missing
	 * match leaves index 0, so the first font or first size supplies the factors.
	 */
	private void  setScaleFactors() {
		String f_name = getLabelProperties().getFontname();
		String f_size = getLabelProperties().getFont_size()+"";
		int f_NameIndex = 0;
		int f_sizeIndex = 0;
		
		for(int i=0;i< basicPropertiesPane.getFontDAOScale().getFont().size();i++) {
			if(f_name.equalsIgnoreCase(basicPropertiesPane.getFontDAOScale().getFont().get(i).getName().getScale())){
				f_NameIndex = i;
				break;
			}
		}
		
		for(int i=0;i< basicPropertiesPane.getFontDAOScale().getFont().get(f_NameIndex).getSize().size();i++) {
			if(f_size.equalsIgnoreCase(basicPropertiesPane.getFontDAOScale().getFont().get(f_NameIndex).getSize().get(i).getValue()+"")){
				f_sizeIndex = i;
				break;
			}
		}
		
		FontsDAO.Scale.Font.Size size = basicPropertiesPane.getFontDAOScale().getFont().get(f_NameIndex).getSize().get(f_sizeIndex);
		scaleX = size.getScaleFactorX();
		scaleY = size.getScaleFactorY();
	}
	
	public void setHorizontalJustification(int alignment) {
		// map the label justification code to a Swing alignment
		if (alignment == 0) {
			alignment = JLabel.LEFT;
		} else if (alignment == 1) {
			alignment = JLabel.CENTER;
		} else if (alignment == 2) {
			alignment = JLabel.RIGHT;
		}
		// Values other than 0, 1 and 2 pass through unchanged; because SwingConstants.CENTER is 0
		// and LEFT is 2, a Swing constant with those values is remapped rather than kept.
		setHorizontalAlignment(alignment);
		repaint();
	}

	public void setComponentTransparent(boolean transparent) {
		setOpaque( !transparent);
	}

	/**
	 * Both branches run the same resize; the flag only picks which helper is called.
	 */
	public void setOrientation(boolean vertical) {
		if (vertical) {
			showComponentVertical();
		} else {
			showComponentHorizontal();
		}
		repaint();
	}

	/**
	 * Adds the 2-pixel margin used by setFontSize and keeps the current width.
	 */
	public void setHeight(double height) {
		Dimension dim = getSize();
		setComponentSize( (int) (dim.getWidth()), (int) height + 2);
		repaint();
	}

	/**
	 * Adds the 2-pixel margin used by setFontSize and keeps the current height.
	 */
	public void setWidth(double width) {
		Dimension dim = getSize();
		setComponentSize( (int) width + 2, (int) (dim.getHeight()));
		repaint();
	}

	/**
	 * Rotations 1 and 3 count as vertical, read from the editor's current component properties
	 * rather than from getLabelProperties.
	 */
	@Override
	protected boolean isVertical() {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		if (f_info.getRotation() != 1L
				&& f_info.getRotation() != 3L) {
			return false;
		}
		return true;
	}

	/**
	 * Keeps the current family and size; outside format 9 the style value 4 also turns reverse
	 * video on, and any other style turns it off.
	 */
	public void setFontStyle(int style) {
		Font f = getFont();
		String fname = f.getFamily();
		int size = f.getSize();
		Font font = LabelFieldFonts.buildFont(fname, style, size);
		setFont(font);
		if (SmartLabelApp.currentFormatType != 9)
		{
			if (style == 4) {
				setReverseVid( true);
			} else {
				setReverseVid(false);
			}
		}
		repaint();
	}

	/**
	 * The background colour shows only while the component is opaque.
	 */
	public void setReverseVid(boolean state) {
		if (state) {
			setForeground( Color.WHITE);
			setBackground( Color.BLACK);
		} else {
			setForeground( Color.BLACK);
			setBackground( Color.WHITE);
		}
	}

	/**
	 * Keeps the current font size and applies the given name and style.
	 */
	public void setFontName(String fname, int style) {
		Font f = getFont();
		int size = f.getSize();
		Font font = LabelFieldFonts.buildFont(fname, style, size);
		setFont(font);
		repaint();
	}

	public void setVerticalJustification(int alignment) {
		// map the label justification code to a Swing alignment
		if (alignment == 0) {
			alignment = JLabel.TOP;
		} else if (alignment == 1) {
			alignment = JLabel.CENTER;
		} else if (alignment == 2) {
			alignment = JLabel.BOTTOM;
		}
		// As with horizontal justification, only codes 0, 1 and 2 are remapped; Swing's TOP (1)
		// becomes CENTER and CENTER (0) becomes TOP.
		setVerticalAlignment(alignment);
		repaint();
	}

	/**
	 * The constructors call these getters first, so the handle is created once and the same
	 * instance is added and wired.
	 */
	private JLabel getresizewidth_comp() {
		if (ivjresizewidth_comp == null) {
			ivjresizewidth_comp = getSingleResizeComponent();
		}
		return ivjresizewidth_comp;
	}

	private JLabel getresizeheight_comp() {
		if (ivjresizeheight_comp == null) {
			ivjresizeheight_comp = getSingleResizeComponent();
		}
		return ivjresizeheight_comp;
	}

	public boolean isUnderLine() {
		return isUnderLine;
	}

	public void setUnderLine(boolean isUnderLine) {
		this.isUnderLine = isUnderLine;
	}

	public boolean isStrikeThrough() {
		return isStrikeThrough;
	}

	/**
	 * Unlike setUnderLine, this repaints at once.
	 */
	public void setStrikeThrough(boolean isStrike) {
		isStrikeThrough = isStrike;
		repaint();
	}
	/**
	 * Rotation happens only in painting, so for vertical directions the JLabel's preferred width
	 * and height are swapped.
	 */
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		Direction direction = getDirection();
		switch ( direction ) {
		case VERTICAL_UP: 
		case VERTICAL_DOWN:
			return new Dimension( preferredSize.height, preferredSize.width );
		default:
			return preferredSize;
		}
	}

	/**
	 * Works on a copy of the graphics so the attribute font, rotation and scale do not reach other
	 * painting. needsRotate is true only while the JLabel paints itself.
	 */
	public void paintComponent(Graphics g) {
		Graphics2D gg = (Graphics2D)g.create();
    	int height = getHeight();
        int width = getWidth();
		setFontStyle( gg );
		setRotationProperty( gg );
		needsRotate = true;
     	super.paintComponent(gg);
     	needsRotate = false;		
		// Because super.setText runs after the JLabel has painted, a text change appears on the
		// repaint that JLabel.setText requests.
		if(SmartLabelApp.currentFormatType == 9)
		{
			drawBasicText(gg);
		}
		else
		{
			super.setText(text);	
		}
		// Handles sit 6 pixels inside the right and bottom edges, offset by 3 toward the middle; a
		// 100x30 component puts them at (94, 12) and (47, 24).
		if (isSelected() && !is_AutoSize) {
			getresizewidth_comp().setLocation(width - 6, height / 2 - 3);
			getresizewidth_comp().setVisible(true);
			getresizeheight_comp().setLocation(width / 2 - 3, height - 6);
			getresizeheight_comp().setVisible(true);
		} else {
			getresizewidth_comp().setVisible(false);
			getresizeheight_comp().setVisible(false);
		}
	}

	/**
	 * The graphics are scaled before any measuring, so drawn coordinates are in scaled units while
	 * the wrap routines compare scaled widths with the component size. Fit-to-size applies only
	 * when the stored font size is not zero, and any exception is logged, leaving whatever was
	 * already drawn.
	 */
	private void drawBasicText(Graphics2D gg) {
		
		gg.scale(scaleX, scaleY);
		String displayText = this.text;
		gg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		gg.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		Font font = gg.getFont();	
		FontRenderContext frc = gg.getFontRenderContext();
		LineMetrics metrics  = font.getLineMetrics(displayText, frc);
		FontMetrics fm = gg.getFontMetrics();
			
		try
		{
			if(is_wordBreak == false)
			{
				if(is_fitToSize && getLabelProperties().getFont_size() != 0)
				{
					doFTSsentenceBreak(gg, font, frc, metrics, fm);					
				}
				else
				{
		        	doSentenceBreak(gg, font, frc, metrics, fm);									
				}
			}
			else
			{
				if(is_fitToSize && getLabelProperties().getFont_size() != 0)
				{
					doFTSCharacterBreak(gg, font, frc, metrics, fm);	
				}
				else
				{
					doCharacterBreak(gg, font, frc, metrics, fm);	
				}
			}
		}
		catch(Exception e)
		{
		    SmartLabelLog.getInstance().write(30, 30, e, "");		
		}		
	}

	/**
	 * Character wrapping that shrinks the font to fit. If a line is too tall, or one character is
	 * too wide, the size combo moves to the next smaller entry and the field is painted again. At
	 * index 0 no smaller size exists, so plain wrapping is used.
	 */
	private void doFTSCharacterBreak(Graphics2D gg, Font font, FontRenderContext frc, LineMetrics metrics, FontMetrics fm) {
	
		if(basicPropertiesPane.getFontSizeCbm().getSelectedIndex() != 0)
		{
			int line = 1;
			float c_width = getWidth();
			float c_height = getHeight();
			float _txtHeight = 0;
			float _txtwidth = 0;
			// Vertical text runs along the component's height, so the available width and height
			// are swapped.
			if(getDirection() == Direction.VERTICAL_DOWN || getDirection() == Direction.VERTICAL_UP)
			{
				c_width = getHeight();
				c_height = getWidth();
			}
			AffineTransform affinetransform = new AffineTransform();     
			frc = new FontRenderContext(affinetransform,true,true); 
			
			// The line counter spans all entries, so each drawn piece and each empty entry moves
			// one baseline down.
			for(int i=0;i<linesList.size();i++)
			{
				int index = 0;
				String displayText = "";
				String line_str = linesList.get(i);
				// An empty line (two separators in a row) is left blank.
				if(line_str.length() == 0)
				{
					line++;
					continue;
				}
				displayText = displayText + line_str.charAt(index);
				do
				{
					// Width is measured on the trimmed text and scaled as in scaleFont_Component:
					// (w + 1) * scaleX.
					_txtwidth = (float) font.getStringBounds(displayText.trim(), frc).getWidth(); 
					_txtwidth = (float)((_txtwidth+1)*scaleX);
					metrics  = font.getLineMetrics(displayText, frc);
					_txtHeight = (float) (metrics.getAscent()*scaleY*line);
					if(_txtHeight > c_height)
					{						
						// text too tall: step down to the next smaller font size and redraw
						int font_idx = basicPropertiesPane.getFontSizeCbm().getSelectedIndex() - 1;
						getLabelProperties().setFont_size(Integer.parseInt((String)basicPropertiesPane.getFontSizeCbm().getItemAt(font_idx)));
						scaleFont_Component(getLabelProperties());
						// The next paint draws the whole text again in the smaller size, rotated
						// and scaled as paintComponent sets up.
			
						basicPropertiesPane.removePropertyListeners();
						// Listeners are detached around the programmatic selection so this change
						// does not reach the pane's property handlers; the new size is already
						// stored in the properties.
						basicPropertiesPane.getFontSizeCbm().setSelectedIndex(font_idx);
						basicPropertiesPane.addPropertyListeners();
						
						repaint();
						return;
					}
					// Strictly narrower: take the next character, and at the end of the entry draw
					// what has gathered.
					if(_txtwidth < c_width)
					{				
						index++;
						if(index > line_str.length()-1)
						{
							// The baseline uses the unscaled ascent, since gg already carries the
							// scale.
							gg.drawString(displayText.trim(), (float)getStartIndex(fm, displayText), metrics.getAscent()*line++);
							 break;
						}
						displayText = displayText + line_str.charAt(index);
					}
					else
					{
						// Too wide: the last character is dropped and drawn on the next line; a
						// single character that is wider shrinks the font.
						String str = null;
						if(displayText.length() > 1)
						 {
							 str = displayText.substring(0,displayText.length()-1);
						 }
						 else 
						 {
							if(_txtwidth > c_width)
							{
								int font_idx = basicPropertiesPane.getFontSizeCbm().getSelectedIndex() - 1;
								getLabelProperties().setFont_size(Integer.parseInt((String)basicPropertiesPane.getFontSizeCbm().getItemAt(font_idx)));
								scaleFont_Component(getLabelProperties());
				
								basicPropertiesPane.removePropertyListeners();
								basicPropertiesPane.getFontSizeCbm().setSelectedIndex(font_idx);
								basicPropertiesPane.addPropertyListeners();
								repaint();
								return;							
							}
							// A single character exactly as wide as the box is drawn alone and the
							// index moves past it.
							str = displayText;
							index++;
						 }
					 	gg.drawString(str.trim(), (float)getStartIndex(fm, str), metrics.getAscent()*line++);
					 	if(index > line_str.length()-1){
					 		break;
					 	}
					 	// After dropping a character the index still points at it, so it starts
					 	// the next line.
					 	displayText = "" + line_str.charAt(index);
					}
					
				}while(index <= line_str.length()-1);
			}		
		}
		else
		{
			doCharacterBreak(gg, font, frc, metrics, fm);
		}
	}

	/**
	 * Word wrapping that shrinks the font to fit; at combo index 0 it falls back to plain word
	 * wrapping. One-word entries are checked for both width and height, and multi-word entries
	 * grow one word at a time until the next word no longer fits.
	 */
	private void doFTSsentenceBreak(Graphics2D gg, Font font, FontRenderContext frc,  LineMetrics metrics, FontMetrics fm) {

		if(basicPropertiesPane.getFontSizeCbm().getSelectedIndex() != 0)
		{
			int line = 1;
			float c_width = getWidth();
			float c_height = getHeight();
			float _txtHeight = 0;
			float _txtwidth = 0;
			
			String displayText = "";
			// Vertical text runs along the height, so the available extents are swapped.
			if(getDirection() == Direction.VERTICAL_DOWN || getDirection() == Direction.VERTICAL_UP)
			{
				c_width = getHeight();
				c_height = getWidth();
			}
			for(int i=0;i<linesList.size();i++)
			{
				String text = (String)linesList.get(i);

				// Splits on single spaces; an empty entry gives one empty word, which still takes
				// a baseline.
				String[] words = text.split(" ");

				if(words.length == 1)
				{
					_txtwidth = (float) font.getStringBounds(words[0].trim(), frc).getWidth(); 
					_txtwidth = (float)((_txtwidth+1)*scaleX);
					metrics  = font.getLineMetrics(displayText, frc);
					_txtHeight = (float) (metrics.getAscent()*scaleY*line);
					if(_txtwidth > c_width ||  _txtHeight > c_height)
					{						
						// text does not fit: step down to the next smaller font size and redraw
						int font_idx = basicPropertiesPane.getFontSizeCbm().getSelectedIndex() - 1;
						getLabelProperties().setFont_size(Integer.parseInt((String)basicPropertiesPane.getFontSizeCbm().getItemAt(font_idx)));									
						scaleFont_Component(getLabelProperties());
			
						basicPropertiesPane.removePropertyListeners();
						basicPropertiesPane.getFontSizeCbm().setSelectedIndex(font_idx);
						basicPropertiesPane.addPropertyListeners();
						repaint();
						return;
					}
					gg.drawString(words[0], (float)getStartIndex(fm, words[0]), metrics.getAscent()*line++);
				}
				else
				{
					AffineTransform affinetransform = new AffineTransform();     
					frc = new FontRenderContext(affinetransform,true,true); 
					int words_idx = 0;
					displayText = words[words_idx];
					do
					{
						// Widths are truncated to whole pixels here, unlike in the character
						// routine.
						_txtwidth = (int) font.getStringBounds(displayText.trim(), frc).getWidth(); 
						_txtwidth = (int)((_txtwidth+1)*scaleX);
						metrics  = font.getLineMetrics(displayText, frc);
						_txtHeight = (float) (metrics.getAscent()*scaleY*line);					
						if(_txtHeight > c_height)
						{						
							int font_idx = basicPropertiesPane.getFontSizeCbm().getSelectedIndex() - 1;
							getLabelProperties().setFont_size(Integer.parseInt((String)basicPropertiesPane.getFontSizeCbm().getItemAt(font_idx)));									
							scaleFont_Component(getLabelProperties());
			
							basicPropertiesPane.removePropertyListeners();
							basicPropertiesPane.getFontSizeCbm().setSelectedIndex(font_idx);
							basicPropertiesPane.addPropertyListeners();
							
							repaint();
							return;
						}
						
						// Fits: append the next word, and at the last word draw the whole line.
						if(_txtwidth < c_width)
						{				
							words_idx++;
							if(words_idx > words.length-1)
							{
								gg.drawString(displayText, (float)getStartIndex(fm, displayText), metrics.getAscent()*line++);
								 break;
							}
							displayText = displayText + " " + words[words_idx];
						}
						else
						{
							// Too wide with several words: everything up to the last space is
							// drawn and the last word starts the next line, so "big red box"
							// overflowing at "box" draws "big red" and carries "box".
							String[] dt_words = displayText.split(" ");
							if(dt_words.length > 1)
							{
								 gg.drawString(displayText.substring(0, displayText.lastIndexOf(" ")), (float)getStartIndex(fm, displayText.substring(0,displayText.lastIndexOf(" "))), metrics.getAscent()*line++);
								 displayText = dt_words[dt_words.length-1];
							}
							else
							{
								// A lone word wider than the box shrinks the font; one exactly as
								// wide is drawn on its own.
								if(_txtwidth > c_width)
								{
									int font_idx = basicPropertiesPane.getFontSizeCbm().getSelectedIndex() - 1;
									getLabelProperties().setFont_size(Integer.parseInt((String)basicPropertiesPane.getFontSizeCbm().getItemAt(font_idx)));
									scaleFont_Component(getLabelProperties());
				
									basicPropertiesPane.removePropertyListeners();
									basicPropertiesPane.getFontSizeCbm().setSelectedIndex(font_idx);
									basicPropertiesPane.addPropertyListeners();
									
									repaint();
									return;							
								}

								gg.drawString(displayText, (float)getStartIndex(fm, displayText), metrics.getAscent()*line++);
								
								words_idx++;
								if(words_idx > words.length-1)
								{
								 break;
								}
							 	displayText = words[words_idx];
							}
						}
					}while(words_idx <= words.length-1);
				}
			}		
		}
		else
		{
			doSentenceBreak(gg, font, frc, metrics, fm);
		}
	}
	
	/**
	 * Character wrapping without shrinking and without a height check, so extra lines are drawn at
	 * later baselines. With a box 30 wide and scaleX 1, "AB" measuring 20 scales to 21 and fits,
	 * "ABC" measuring 30 scales to 31, so "AB" is drawn and "C" starts the next line.
	 */
	private void doCharacterBreak(Graphics2D gg, Font font, FontRenderContext frc, LineMetrics metrics, FontMetrics fm) {
		
		int line = 1;
		int c_width = getWidth();
		if(getDirection() == Direction.VERTICAL_DOWN || getDirection() == Direction.VERTICAL_UP)
			c_width = getHeight();
				
		AffineTransform affinetransform = new AffineTransform();     
		// The passed render context is replaced by one with no transform, so measuring ignores
		// gg's scale and scaleX is applied by hand.
		frc = new FontRenderContext(affinetransform,true,true); 
		
		for(int i=0;i<linesList.size();i++)
		{
			int index = 0;
			String displayText = "";
			String line_str = (String)linesList.get(i);
			if(line_str.length() == 0)
			{
				line++;
				continue;
			}
			displayText = displayText + line_str.charAt(index);
			do
			{
				int textwidth = (int) font.getStringBounds(displayText.trim(), frc).getWidth(); 
				textwidth = (int)((textwidth+1)*scaleX);
				if(textwidth < c_width)
				{				
					index++;
					if(index > line_str.length()-1)
					{
						gg.drawString(displayText.trim(), (float)getStartIndex(fm, displayText), metrics.getAscent()*line++);
						 break;
					}
					displayText = displayText + line_str.charAt(index);
				}
				else
				{
					String str = null;
					if(displayText.length() > 1)
					 {
						 str = displayText.substring(0,displayText.length()-1);
					 }
					 else 
					 {
						str = displayText;
						index++;
					 }
				 	gg.drawString(str.trim(), (float)getStartIndex(fm, str), metrics.getAscent()*line++);
				 	if(index > line_str.length()-1){
				 		break;
				 	}
				 	displayText = "" + line_str.charAt(index);
				}
				
			}while(index <= line_str.length()-1);
		}		
	}

	/**
	 * Word wrapping without shrinking: words are added while the scaled width stays below the box,
	 * and a single word wider than the box is drawn whole on its own line.
	 */
	private void doSentenceBreak(Graphics2D gg, Font font, FontRenderContext frc, LineMetrics metrics, FontMetrics fm) {
		int line = 1;
		int c_width = getWidth();
		int c_height = getHeight();
		String displayText = "";
		if(getDirection() == Direction.VERTICAL_DOWN || getDirection() == Direction.VERTICAL_UP)
		{
			c_width = getHeight();
			c_height = getWidth();
		}
		
		for(int i=0;i<linesList.size();i++)
		{
			String text = (String)linesList.get(i);
			String[] words = text.split(" ");
			// An entry without spaces is drawn whole, however wide.
			if(words.length == 1)
			{
				gg.drawString(words[0], (float)getStartIndex(fm, words[0]), metrics.getAscent()*line++);
			}
			else
			{
				AffineTransform affinetransform = new AffineTransform();     
				frc = new FontRenderContext(affinetransform,true,true); 
				int words_idx = 0;
				displayText = words[words_idx];
				int textwidth = 0;
				do
				{
					textwidth = (int) font.getStringBounds(displayText.trim(), frc).getWidth(); 
					textwidth = (int)((textwidth+1)*scaleX);
	
					if(textwidth < c_width)
					{				
						words_idx++;
						if(words_idx > words.length-1)
						{
							gg.drawString(displayText, (float)getStartIndex(fm, displayText), metrics.getAscent()*line++);
							 break;
						}
						displayText = displayText + " " + words[words_idx];
					}
					else
					{
						// Several words overflowing: draw up to the last space and carry the last
						// word, as in the fit-to-size routine.
						String[] dt_words = displayText.split(" ");
						if(dt_words.length > 1)
						{
							 gg.drawString(displayText.substring(0, displayText.lastIndexOf(" ")), (float)getStartIndex(fm, displayText.substring(0,displayText.lastIndexOf(" "))), metrics.getAscent()*line++);
							 displayText = dt_words[dt_words.length-1];
						}
						else
						{
							gg.drawString(displayText, (float)getStartIndex(fm, displayText), metrics.getAscent()*line++);
							words_idx++;
							if(words_idx > words.length-1)
							{
							 break;
							}
						 	displayText = words[words_idx];
						}
					}
				}while(words_idx <= words.length-1);
			}
		}		
	}

	/**
	 * Returns the x position for drawString in scaled units: 1 for left alignment, otherwise from
	 * the extent along the text divided by its scale. With width 120, scaleX 2 and a string 40
	 * wide, centre gives 60/2 - 20 = 10 and right gives 60 - 40 = 20.
	 */
	private double getStartIndex(FontMetrics fm, String displayText) {
		double str_start = 1d;
		if(getDirection() == Direction.HORIZONTAL || getDirection() == Direction.HORIZONTAL_INVERSE)
		{
			if(getHorizontalAlignment() == SwingConstants.CENTER)
			{
				str_start = (getWidth()/scaleX)/2d - fm.stringWidth(displayText)/2;
			}
			else if(getHorizontalAlignment() == SwingConstants.RIGHT)
			{
				str_start = (getWidth()/scaleX) - fm.stringWidth(displayText);
			}			
		}
		else
		{
			if(getHorizontalAlignment() == SwingConstants.CENTER)
			{
				str_start = (getHeight()/scaleY)/2d - fm.stringWidth(displayText)/2;
			}
			else if(getHorizontalAlignment() == SwingConstants.RIGHT)
			{
				str_start = (getHeight()/scaleY) - fm.stringWidth(displayText);
			}			
		}
		return str_start;
	}
	
	/**
	 * Rotates by whole quarter turns and then translates so the rotated drawing lands back inside
	 * the component; HORIZONTAL leaves the graphics unchanged.
	 */
	private void setRotationProperty(Graphics2D gg)	{

		switch(getDirection())
		{
			case HORIZONTAL:
				gg.transform(AffineTransform.getQuadrantRotateInstance(0));
				gg.translate(0, 0);	
				break;
			case HORIZONTAL_INVERSE:
				gg.transform(AffineTransform.getQuadrantRotateInstance(2));
				gg.translate(-getWidth(), -getHeight());	
				break;
			case VERTICAL_UP:
				gg.transform(AffineTransform.getQuadrantRotateInstance(3));
				gg.translate(-getHeight(), 0);	
				break;			
			case VERTICAL_DOWN:
				gg.transform(AffineTransform.getQuadrantRotateInstance(1));
				gg.translate(0, -getWidth());	
				break;		
		}			
	}
	
	/**
	 * Both attributes share one map, so with underline and strike-through both set the second
	 * derived font carries both; with neither set, gg gets the component font.
	 */
	private void setFontStyle(Graphics2D gg)
	{	
		Hashtable<TextAttribute, Object> map = new Hashtable<TextAttribute, Object>();
		if(isUnderLine)
		{
			map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
			Font font = getFont();
			font = font.deriveFont(map);
			gg.setFont(font);
		}
		if(isStrikeThrough)
		{
			map.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
			Font font = getFont();
			font =font.deriveFont(map);
			gg.setFont(font);
		}		
		if(!isUnderLine )
		{
			if(!isStrikeThrough)
			{
				map.clear();
				map.put(TextAttribute.KERNING, TextAttribute.KERNING);
				Font font = getFont();
				font.deriveFont(map);
				gg.setFont(font);
			}
		}
	}
	/**
	 * Only pointer enter and exit and dragging do anything; drag coordinates are relative to the
	 * handle, not the component.
	 */
	private void initConnections() {

		getresizewidth_comp().addMouseListener(new java.awt.event.MouseListener() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
			}

			public void mouseEntered(java.awt.event.MouseEvent e) {
				resizeWidth_comp_MouseEntered();
			}

			public void mouseExited(java.awt.event.MouseEvent e) {
				resize_comp_MouseExited();
			}

			public void mousePressed(java.awt.event.MouseEvent e) {
			}

			public void mouseReleased(java.awt.event.MouseEvent e) {
			}
		});

		getresizeheight_comp().addMouseListener(new java.awt.event.MouseListener() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
			}

			public void mouseEntered(java.awt.event.MouseEvent e) {
				resizeHeight_comp_MouseEntered();
			}

			public void mouseExited(java.awt.event.MouseEvent e) {
				resize_comp_MouseExited();
			}

			public void mousePressed(java.awt.event.MouseEvent e) {

			}

			public void mouseReleased(java.awt.event.MouseEvent e) {

			}
		});

		getresizewidth_comp().addMouseMotionListener(new java.awt.event.MouseMotionListener() {
			public void mouseDragged(java.awt.event.MouseEvent e) {
				resizeWidth_comp_MouseDragged(e);
			}

			public void mouseMoved(java.awt.event.MouseEvent e) {
			}
		});

		getresizeheight_comp().addMouseMotionListener(new java.awt.event.MouseMotionListener() {

			public void mouseDragged(java.awt.event.MouseEvent e) {
				resizeHeight_comp_MouseDragged(e);
			}

			public void mouseMoved(java.awt.event.MouseEvent e) {
			}
		});
	}

	/**
	 * e.getX() is relative to the handle, so it is added to the current width; width 100 dragged
	 * 10 pixels right of the handle's left edge gives 110. Sizes below 4 pixels are ignored, and
	 * the size is saved to the field before it is applied.
	 */
	private void resizeWidth_comp_MouseDragged(MouseEvent e) {
		if (theEditor.drag_component_ref == null || theEditor.drag_component_ref != LabelTextFieldComponent.this) {
			return;
		}
		int width = 0;
		int height = 0;
		width = getWidth() + e.getX();
		height = getHeight();

		if (width < 4 || height < 4) {
			return;
		}
		saveComponentSize( SmartLabelApp.currentTree.getCurrentFormatType(), width, height);
		setComponentSize(width, height);
		validate();
		repaint();
		GlobalValues.isLabelEdited = true;
	}

	/**
	 * Same as the width drag, growing the height by e.getY().
	 */
	private void resizeHeight_comp_MouseDragged(MouseEvent e) {
		if (theEditor.drag_component_ref == null || theEditor.drag_component_ref != LabelTextFieldComponent.this) {
			return;
		}
		int width = 0;
		int height = 0;
		width = getWidth();
		height = getHeight() + e.getY();
		if (width < 4 || height < 4) {
			return;
		}
		saveComponentSize( SmartLabelApp.currentTree.getCurrentFormatType(), width, height);
		setComponentSize(width, height);
		validate();
		repaint();
		GlobalValues.isLabelEdited = true;
	}

	/**
	 * Saves the current cursor so leaving the handle can restore it.
	 */
	private void resizeWidth_comp_MouseEntered() {
		if (theEditor.drag_component_ref == null || theEditor.drag_component_ref != LabelTextFieldComponent.this) {
			return;
		}
		default_cursor = getCursor();
		setCursor( resizeWidth_cursor);
	}

	private void resizeHeight_comp_MouseEntered() {
		if (theEditor.drag_component_ref == null || theEditor.drag_component_ref != LabelTextFieldComponent.this) {
			return;
		}
		default_cursor = getCursor();
		setCursor( resizeHeight_cursor);
	}

	/**
	 * Restores the cursor only while this component is the drag target, matching the enter
	 * handlers.
	 */
	private void resize_comp_MouseExited() {
		if (theEditor.drag_component_ref == null || theEditor.drag_component_ref != LabelTextFieldComponent.this) {
			return;
		}
		setCursor(default_cursor);
	}


	
	/**
	 * Converts a pixel size into stored field values and spinner values for the current format,
	 * skipping fields of type 0x04. Height is raised to at least one text line, and rotations 1
	 * and 3 swap the two dimensions.
	 */
	private void saveComponentSize(int curFormat, int width, int height) {
		int ival = 0;
		// Spinner value is pixels times proportion / 10; with a proportion of 2, a width of 150
		// shows as 30.0.
		double scaler = SmartEditor.LABEL_PROPORTION / 10d;
		LabelFieldBSI l_info = theEditor.getComponentProperties();
		if (l_info.field_type == 0x04L) {
			return;
		}
		if (height < LabelFieldFonts.getHeightForTextComponent(curFormat, this, 1)) {
			height = LabelFieldFonts.getHeightForTextComponent(curFormat, this, 1);
		}
		int widthVal = 0;
		int heightVal = 0;
		if (l_info.getRotation() != 1L
				&& l_info.getRotation() != 3L) {
			widthVal = width;
			heightVal = height;
		} else {
			widthVal = height;
			heightVal = width;
		}

		// Height in text lines, by integer division before boxing: 45 pixels at 20 per line gives
		// 2; zero or less becomes 1.
		Double newH = new Double(heightVal / LabelFieldFonts.getHeightForTextComponent(
				curFormat, this, 1));
		if (newH <= 0d) {
			newH = 1d;
		}
		// Embedded formats store width in characters: pixel width divided by the width of one
		// character.
		if (LabelFormatConstants.isEmbedded(curFormat)) {
			thePropertyPane.setSpinnerModelsForText(curFormat);
			thePropertyPane.removePropertyListeners();

			ival = widthVal / LabelFieldFonts.getWidthForNumChars_ST(l_info, 1);
			thePropertyPane.setWidthSpinnerValue(new Double(ival));
			l_info.setWidth( widthVal / LabelFieldFonts.getWidthForNumChars_ST( l_info, 1));

			thePropertyPane.setHeightSpinnerValue(newH);
			l_info.setHeight( heightVal / LabelFieldFonts.getHeightForTextComponent( curFormat, this, 1));

			thePropertyPane.addPropertyListeners();
		} else if (curFormat == 9) {
			
			basicPropertiesPane.removePropertyListeners();
				
			basicPropertiesPane.setWidthSpinnerValue(new Double( widthVal * scaler));
			l_info.setWidth_mm(widthVal * SmartEditor.LABEL_PROPORTION );
			basicPropertiesPane.setHeightSpinnerValue(new Double( heightVal * scaler));
			l_info.setHeight( heightVal * SmartEditor.LABEL_PROPORTION);
			basicPropertiesPane.addPropertyListeners();
		}
		else {
			thePropertyPane.removePropertyListeners();
			thePropertyPane.setSpinnerModelsForText(curFormat);
			thePropertyPane.addTextRelatedProperties(curFormat);
			thePropertyPane.setWidthSpinnerValue(new Double( widthVal * scaler));
			l_info.setWidth_mm(widthVal * SmartEditor.LABEL_PROPORTION );
			thePropertyPane.setHeightSpinnerValue(newH);
			l_info.setHeight( heightVal / LabelFieldFonts.getHeightForTextComponent( curFormat, this, 1));
			thePropertyPane.addPropertyListeners();
		}
		// Writes the updated properties back to the editor.
		theEditor.setComponentProperties(l_info);
	}

	public void setComponentSize(int width, int height) {
		setSize(new Dimension(width, height));
	}
	
	public List<BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName> getBasicComponentList() {
		return basicComponentList;
	}

	public void setBasicComponentList(List<BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName> basicComponentList) {
		this.basicComponentList = basicComponentList;
	}
	
	public boolean isAutoSize() {
		return is_AutoSize;
	}
	
	/**
	 * Resizes at once through autoComponentSize, which needs drag_component_ref to be set.
	 */
	public void setAutoSize(boolean isAutoSize) {
		this.is_AutoSize = isAutoSize;
		autoComponentSize();
		repaint();
	}
	
	public void setIs_fitToSize(boolean is_fitToSize) {
		this.is_fitToSize = is_fitToSize;
		repaint();	
	}
	
	/**
	 * The size path of setFontSize without the 0x04 case, style update or revalidation; directions
	 * of degree 0 and 2 keep width along x.
	 */
	public void autoComponentSize() {
		LabelFieldBSI f_info = theEditor.getComponentProperties();
		Dimension compSize = scaleFont_Component(f_info);
		int width = (int) compSize.getWidth();
		int height = (int) compSize.getHeight();
		
		if (theEditor.drag_component_ref.getDirection().degree == 0 || theEditor.drag_component_ref.getDirection().degree == 2) {
			setComponentSize(width + 2, height + 2);
		} else {
			setComponentSize(height + 2, width + 2);
		}
		
	}

	public void setWordBreak(boolean state) {
		this.is_wordBreak = state;
		repaint();	
	}
	/**
	 * Rebuilds linesList by word-wrapping displayText for a given width, using the font of the
	 * component's current graphics, so the component must be displayable. A width of 0 means the
	 * component's extent along the text direction.
	 */
	public void updateNoLines(int width, String displayText)
	{
		Graphics2D gg = (Graphics2D)getGraphics();
		Font font = gg.getFont();	
		setScaleFactors();
		String[] words = displayText.split(" ");
		int c_width = width;
		if(width == 0)
		{
			if(getDirection() != Direction.HORIZONTAL && getDirection() != Direction.HORIZONTAL_INVERSE)
				c_width = getHeight();
			else
				c_width = getWidth();
		}
				
		AffineTransform affinetransform = new AffineTransform();     
		FontRenderContext frc = new FontRenderContext(affinetransform,true,true); 
		
		int index = 0;
		displayText = words[index];
		int textwidth;
		linesList.clear();
		do
		{
			// The measured width is halved and then scaled as (w + 2) * scaleX; 60 becomes 30,
			// then 32 with scaleX 1.0, which fits a width of 40.
			textwidth = (int) font.getStringBounds(displayText, frc).getWidth()/2; 
			textwidth = (int)((textwidth+2)*scaleX);
			if(textwidth < c_width)
			{				
				index++;
				if(index > words.length-1)
				{
					linesList.add(displayText);
					 break;
				}
				displayText = displayText + " " + words[index];
			}
			else
			{
				// Multi-word overflow keeps all but the last word, each followed by a space, so
				// such lines end in a trailing space; the last word starts the next line.
				String[] str = displayText.split(" ");
				if(str.length > 1)
				{
					String txt = "";
					for(int i=0;i<= str.length-2;i++)
					{
						txt = txt + str[i] + " ";
					}
					linesList.add(txt);
					displayText = str[str.length-1];
				}
				else
				{
					linesList.add(displayText);
					index++;
					if(index > words.length-1)
					{
					 break;
					}
					displayText = words[index];
				}
			}
		}while(index <= words.length-1);	
	}

}
