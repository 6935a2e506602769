/*
 * A single Swing panel that places label fields as draggable child components on a null layout. It
 * keeps each child's field properties in fieldsTable, keyed by the decimal string of the child's
 * hashCode. addField picks a component kind from the field type and number, and divides stored
 * positions by LABEL_PROPORTION to get screen positions. The panel listens to every child's mouse
 * events: a click selects a child, and Control-click adds it to a group. A drag draws XOR outlines
 * and feeds live positions to the property pane; the release moves the selected child and its
 * group, then writes positions back multiplied by LABEL_PROPORTION. Format type 9 uses
 * BasicPropertiesPane, other formats use CommonPropertiesPane, and mouse and key editing is
 * refused while the editor's Direction has a nonzero degree.
 */
package com.selvetra.smartlabel.editor;

import com.selvetra.smartlabel.Basic.HandleBasicScaleComponents;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldFonts;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatFrameBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartEditorPopupMenu;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelConstants;
import com.selvetra.smartlabel.utils.GlobalValues;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

public class SmartEditor extends JPanel implements MouseListener, MouseMotionListener, KeyListener {
  	/**
  	 * Grab offset of the pointer inside the dragged component, recorded on the second drag event.
  	 * Later event points subtract it so the component's corner follows the pointer, and
  	 * mouseReleased sets it back to 0 afterwards.
  	 */
  	private int init_x = 0;
  	private int init_y = 0;
   
    /**
     * When true, every child added here gets the shared blue matte border. It is read from the
     * "borderView" property at construction and switched by handelBoderViewRequest.
     */
    public boolean isborderView = false;
    /** Field properties, keyed by the hash code of the editor component */
    public Hashtable fieldsTable = new Hashtable();
	/**
	 * Set lazily by getInstance, and also set inside the constructor itself.
	 */
	private static SmartEditor editor_reference = null;
  	/**
  	 * Changed to 1 by the constructor when "view.standard" is "false". Since it is static, that
  	 * change affects every later conversion, for example a stored left of 200 is shown at x 200
  	 * instead of 100.
  	 */
  	public static int LABEL_PROPORTION = 2; //label size in chooser / editor size = proportion 
    
	/**
	 * Returns the one editor, building it on the first call; the constructor is private, so this
	 * is the only way to get an instance.
	 */
	public static SmartEditor getInstance() {
  		if(editor_reference == null) {
			editor_reference = new SmartEditor();
		}
		return editor_reference;
	}
	
    
    /**
     * Set only by disableEditing; highlightSelectedComponent does nothing while it is true.
     */
    public boolean editor_disabled = false;
	/**
	 * The selected component. Each add method also points it at the component it just created, so
	 * after loading, the last field added is the current one for getComponentProperties and
	 * removeField.
	 */
	public LabelComponent drag_component_ref = null;
	/**
	 * The component selected before the current one. The next selection clears its border, and a
	 * Control-click with an empty group adds it as the first group member.
	 */
	public LabelComponent prev_drag_comp_ref = null;
	/**
	 * Receives the component that lost selection whenever setAsSelectedComponent switches to a
	 * different component.
	 */
	public LabelComponent focusLost_drag_comp_ref = null;
	/**
	 * The frame most recently added by addFrame; the key for getFrameComponentProperties and
	 * setFrameComponentProperties.
	 */
	public FrameComponent drag_frame_ref = null;
 	private FrameComponent prev_drag_frame_ref = null;
  	/**
  	 * Set by mouseDragged and consumed by mouseReleased, so a press and release with no drag
  	 * between them does not relocate anything.
  	 */
  	private boolean comp_dragged = false;
  
    /**
     * The most recently created text component. addField reads it right after addTextField or
     * addNFField to apply text properties, so it must be set by the call just before.
     */
    private LabelTextFieldComponent l_comp = null;
  	private GeometricShapesComponent g_comp = null;
  	private BarcodeComponent b_comp = null;
  	private GraphicsImageComponent fg_comp = null;
  	private FrameComponent fm_comp = null;
  
  
  	/**
  	 * Components selected together with Control. All of them move by the same offset when a drag
  	 * of the selected one ends.
  	 */
  	private ArrayList groupComponentList = new ArrayList();
  	/**
  	 * Refreshed from the Control modifier on every click, or set from outside through
  	 * setControlKeyActive and resetControlKeyActive.
  	 */
  	private boolean controlKeyActive = false;
  	public DropTarget dropTarget = null;
    public DropEntityHandler drop_listener = null;
    
    private CommonPropertiesPane thePropertyPane ;
    private BasicPropertiesPane basicPropertiesPane;
   
    private MatteBorder matteBorder =null;
    private static final Color borderViewColor = Color.BLUE;
    /**
     * View rotation chosen by setDirection. paintComponent switches on it, and a nonzero degree
     * blocks selection, dragging and the Delete key.
     */
    private Direction rotation;
    
 
	private SmartEditor() {
		super();
		 // Must run before any paint, since paintComponent switches on getDirection() and a null
		 // enum in a switch throws NullPointerException.
		 setDirection(0);
		// Null layout: children keep the bounds that their own setLeft, setTop, setWidth and
		// setHeight give them.
		setLayout(null);
		isborderView =	SmartProperties.getProperty("borderView").equalsIgnoreCase("true");
  		// Only the exact text "false" (any case) switches to proportion 1; any other value keeps
  		// the default of 2.
  		if(SmartProperties.getProperty("view.standard").equalsIgnoreCase("false"))
  			LABEL_PROPORTION = 1;
  
		setBackground(Color.white);
  		addKeyListener(this);
  		
  		// Storing this before the property panes are fetched means any SmartEditor.getInstance()
  		// reached from them returns this instance rather than building a second one.
  		editor_reference = this;
  		drop_listener = new DropEntityHandler();
  		// Registers the panel as a drop target, with drop_listener handling dropped entities.
  		dropTarget = new DropTarget(this, drop_listener);
  		thePropertyPane = CommonPropertiesPane.getInstance();
  		basicPropertiesPane = BasicPropertiesPane.getInstance();
  		thePropertyPane.setEditor(this);
  		basicPropertiesPane.setEditor();
  
		// One shared border instance is reused for every child in border view.
		matteBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, borderViewColor);
	}

    /**
     * Always reports double buffering, whatever setDoubleBuffered was given.
     */
    public boolean isDoubleBuffered() { return true; }
  
    /**
     * Properties of the selected component; null when nothing is selected or its entry has been
     * removed.
     */
    public LabelFieldBSI getComponentProperties() {
        if(drag_component_ref == null) return null;
        return (LabelFieldBSI)fieldsTable.get(String.valueOf(drag_component_ref.hashCode()));
    }
  
	/**
	 * Same lookup for any component, for example hashCode 12345 looks up key "12345"; null for a
	 * null component or one not in the table.
	 */
	public LabelFieldBSI getComponentProperties(JComponent comp) {
		if(comp == null) return null;
		return (LabelFieldBSI)fieldsTable.get(String.valueOf(comp.hashCode()));
  	}
  
    /**
     * Replaces the selected component's entry; does nothing when nothing is selected.
     */
    public void setComponentProperties(LabelFieldBSI f_info) {
        if(drag_component_ref == null) return;
        fieldsTable.put(String.valueOf(drag_component_ref.hashCode()),f_info);
    }
  
    /**
     * Frame counterpart of getComponentProperties, read through drag_frame_ref.
     */
    public LabelFormatFrameBSI getFrameComponentProperties() {
        if(drag_frame_ref == null) return null;
        return (LabelFormatFrameBSI)fieldsTable.get(String.valueOf(drag_frame_ref.hashCode()));
    }
  
	private LabelFormatFrameBSI getFrameComponentProperties(JComponent comp) {
		if(comp == null) return null;
		return (LabelFormatFrameBSI)fieldsTable.get(String.valueOf(comp.hashCode()));
  	}
  
    /**
     * Replaces the current frame's entry; does nothing when no frame has been added.
     */
    public void setFrameComponentProperties(LabelFormatFrameBSI frameBSI) {
        if(drag_frame_ref == null) return;
        fieldsTable.put(String.valueOf(drag_frame_ref.hashCode()),frameBSI);
    }
  
  	/** Just adds the field to the format editor, knowing the type and number of the field */
	public void addField(LabelFieldBSI f_info, int format_type) {
		LabelFieldBSI.FieldIdentifier fI = f_info.getFieldIdentifier(); //getting the identifier
    	int field_type = fI.field_type;
    	int field_num = fI.field_num;
    	
    	//First, checking exceptions
    	
    	//geometric shapes
  		if(field_type == 5) {
      		addGraphicField(f_info,format_type);
  		} 
  		//field 17 of type 1 is a bar code
  		else if(field_type == 1 && field_num == 17) {
      		addBarcodeField(f_info,format_type);
  		}
  		//embedded formats: graphic fields 5 and 8 are shown as text
  		else if(field_type == 6 && LabelFormatConstants.isEmbedded(format_type) &&  
  				(field_num == 5 || field_num == 8)) {
      		addTextField(f_info,format_type);
      		setTextComponentProperties(l_comp, f_info,format_type);
  		}
  
    	//graphic fields (even for embedded formats)
  		else if(field_type == 6) {
      		addGraphicImageField(f_info,format_type);
  		}
   
    	//textual fields
  		else if(field_type == 2){
    		addTextField(f_info,format_type);
      		setTextComponentProperties(l_comp, f_info,format_type);  
  		}
  		else if(field_type == 4){
      		// addNFField builds an image, not text, for numbers 4 and 5, so l_comp then still
      		// points at an earlier text component. The guard keeps text properties off it, and
      		// formats other than 9 keep addNFField's fixed font and colours.
      		addNFField(f_info,format_type);
      		if (format_type == 9 && field_num != 4 && field_num != 5) setTextComponentProperties(l_comp, f_info,format_type);
  		}else if(field_type == 3){
    		addTextField(f_info,format_type);
      		setTextComponentProperties(l_comp, f_info,format_type);
  		}else if(field_type == 8){
    		addTextField(f_info,format_type);
      		setTextComponentProperties(l_comp, f_info,format_type);
  			}
  		else if(field_type == 1){
    		addTextField(f_info,format_type);
      		setTextComponentProperties(l_comp, f_info,format_type);
  		}else if(field_type == 7){ 
      		addBarcodeField(f_info,format_type);
  		}
		// prev_drag_comp_ref is seeded only when empty, so after a format loads it holds the first
		// field added, not the last.
		repaint();
    
		if(prev_drag_comp_ref == null)
			prev_drag_comp_ref = drag_component_ref;
	}
  
	public void setEditorVisibility(boolean visible) {
    	this.setVisible(visible);
  	}
  
    /**
     * Fields flagged by useAlternateBackgroundColor get an opaque light green background. Other
     * fields get opaque white, except type 1 number 21, which is made transparent.
     */
    private void setDefaultBackgroundColorForField(LabelTextFieldComponent lblComp,int format_type,int field_type, int field_num) {
    	boolean setDefaultBackGroundColor = LabelFieldConstants.useAlternateBackgroundColor(field_type,field_num,format_type);
    	
    	if (setDefaultBackGroundColor) {
    		lblComp.setOpaque(true);
    		lblComp.setBackground(new Color(191, 255, 191)); // green
    	}else {
    		// With current format type 9, a field without the alternate colour keeps its existing
    		// opacity and background.
    		if(SmartLabelApp.currentFormatType == 9) return;
    		boolean opaqueProperty = true;
    		if((field_type == 1) && (field_num== 21)) {
    			opaqueProperty = false;
    		}
    		lblComp.setOpaque(opaqueProperty);
    		lblComp.setBackground(new Color(255, 255, 255));
    	}
    }

    /**
    * Adds a geometric shapes component knowing the shape type
	*/
     private void addGraphicField(LabelFieldBSI f_info,int format_type){
      
      LabelFieldBSI.FieldIdentifier fI = f_info.getFieldIdentifier(); //getting the identifier
      int field_num = fI.field_num;   
      // Format 9 shapes report to the basic pane and all others to the common pane; the same split
      // recurs in the other add methods.
      if(format_type == 9){
        g_comp = new GeometricShapesComponent(field_num, basicPropertiesPane); }
        
      else {
        g_comp = new GeometricShapesComponent(field_num, thePropertyPane);  
      }
  
      addListeners(g_comp);	
      drag_component_ref = g_comp ;
      
      // Registered under the new component's hash code before sizing, so later lookups find this
      // same f_info object.
      fieldsTable.put(String.valueOf(g_comp.hashCode()), f_info);
      
      g_comp.setLeft((f_info.getLeft()/LABEL_PROPORTION));
      g_comp.setTop((f_info.getTop()/LABEL_PROPORTION));
	  if(!LabelFormatConstants.isEmbedded(format_type))
	  		g_comp.setLineStyle(f_info.getLine_style());
      // Sizes use floating division so they keep fractions, for example a stored width of 7
      // becomes 3.5 at proportion 2.
      double width = (double)(f_info.getWidth())/LABEL_PROPORTION;
      double height =(double) (f_info.getHeight())/LABEL_PROPORTION;
      // Outside format 9 each side is raised to at least 5, so a stored width of 4 (2.0 on screen)
      // is shown as 5.
      if(SmartLabelApp.currentFormatType != 9){
        if(width<5) width = 5;
        if(height<5) height = 5;
      }
      g_comp.setWidth(width);
      g_comp.setHeight(height);     
      // Outside format 9 any nonzero rotation collapses to direction 3, so only 0 and 3 reach the
      // component; for example rotation 1 gives 3. c_vertical below still reads the uncollapsed
      // rotation.
      int direction = (int)f_info.getRotation();
      if(SmartLabelApp.currentFormatType != 9){
      direction = (direction!=0)? 3: 0;     
      }
      g_comp.setDirection(direction);
      g_comp.c_vertical = (f_info.getRotation()==1 || f_info.getRotation()==3);
      // A vertical field swaps shape types 0 and 1; other shape types are left as they are.
      if(g_comp.c_vertical){
        if(g_comp.getShape_type() == 0)
          g_comp.setShape_type(1); 
        else if (g_comp.getShape_type() == 1)
          g_comp.setShape_type(0);                                                                           
      }
	   // For format 9 shape types 0 to 2, a width of at most 2 or at most the thickness marks a
	   // vertical line. The height test runs after it, so a shape thin on both sides ends up with
	   // isHline true and isVline false.
	   if(SmartLabelApp.currentFormatType==9){
	    if(g_comp.getShape_type() == 0 
	      || g_comp.getShape_type() == 1
	      || g_comp.getShape_type() == 2){
	  
            width = g_comp.getWidth();
            height =  g_comp.getHeight();
          if(width<=2.0 || width<=f_info.getThickness()){
            g_comp.isVline = true;
            g_comp.isHline = false;
          }
          if(height<=2.0 || height<=f_info.getThickness()){
            g_comp.isVline = false;
            g_comp.isHline = true;
          }
        }
      }
        
   //Arc sizes scaled down for these formats and shapes
		if((SmartLabelApp.currentFormatType == 10 || 
					SmartLabelApp.currentFormatType == 11 ||
					SmartLabelApp.currentFormatType == 6) &&
				(	(field_num==5)||
					(field_num==6)||
					(field_num==7)||
					(field_num==8)
				)){
			// This condition tests the global current format type, not the format_type argument.
			g_comp.setArcWidth((f_info.getArcWidth()/10));
			g_comp.setArcHeight((f_info.getArcHeight()/10));
		}

      g_comp.setThickness(f_info.getThickness());
      g_comp.setStyle(f_info.getStyle());
     if(isborderView)
		g_comp.setBorder(matteBorder);
	 else
		g_comp.setBorder(null);
      	add(g_comp);
		repaint();
    }   
   		
  	/**
  	* Adds a bar code component
  	*/
	private void addBarcodeField(LabelFieldBSI f_info,int format_type){
  		// Only format 9 bar codes get the basic pane; other formats use the no-argument
  		// constructor.
  		if(format_type == 9)
    		b_comp = new BarcodeComponent(basicPropertiesPane);  
  		else
    		b_comp = new BarcodeComponent();  
    	
    	addListeners(b_comp);
    	drag_component_ref = b_comp ;
    	fieldsTable.put(String.valueOf(b_comp.hashCode()), f_info);
    
    	b_comp.setLeft(((double)f_info.getLeft())/LABEL_PROPORTION);
    	b_comp.setTop(((double)f_info.getTop())/LABEL_PROPORTION);
  		b_comp.setWidth((f_info.getWidth())/LABEL_PROPORTION);
  		b_comp.setHeight((f_info.getHeight())/LABEL_PROPORTION);
  
  		// Same direction rule as for shapes: outside format 9 any nonzero rotation becomes 3.
  		int direction = (int)f_info.getRotation();
  		if(SmartLabelApp.currentFormatType != 9)
      		direction = (direction!=0)? 3: 0;
  
  		b_comp.setDirection(direction);
  		b_comp.c_vertical = (f_info.getRotation()==1 || f_info.getRotation()==3);
  
  		b_comp.setTextPosition(f_info.getTextposition());
  		b_comp.repaint();
  		if(isborderView)
			b_comp.setBorder(matteBorder);
		else
			b_comp.setBorder(null);
   		add(b_comp);
	}   
   
  	/**
  	* Adds a general image info panel
  	*/
	private void addGraphicImageField(LabelFieldBSI f_info,int format_type){
      
      LabelFieldBSI.FieldIdentifier fI = f_info.getFieldIdentifier(); //getting the identifier
      int field_num = fI.field_num; 
      if(format_type == 9)
        fg_comp = new GraphicsImageComponent(basicPropertiesPane);  
      else
        fg_comp = new GraphicsImageComponent(thePropertyPane, true);  
  
      addListeners(fg_comp);
      drag_component_ref = fg_comp ;
      fieldsTable.put(String.valueOf(fg_comp.hashCode()), f_info);
      fg_comp.setLeft((((double)f_info.getLeft())/LABEL_PROPORTION));
  	  fg_comp.setTop((((double)f_info.getTop())/LABEL_PROPORTION));
      
      //These fields are shown with the NUVAL image
      if(LabelFormatConstants.isEmbedded(format_type) && field_num==4)
        field_num = 100;
	// Format 5 number 9 also takes the shared image that number 100 selects.
	if(format_type == 5 && field_num==9)
        field_num = 100;
  	  
  		// Picks a built-in image by field number; a number with no case adds the component with no
  		// image set.
  		switch(field_num){
        case 0:
                fg_comp.setGraphicImage(fg_comp.graphic_image_logo,format_type);
                break;
        case 1:
                fg_comp.setGraphicImage(fg_comp.graphic_image_Store_logo,format_type); 
            break;
        case 2: 
                fg_comp.setGraphicImage(fg_comp.graphic_image_sat,format_type); 
                break;
        case 3: 
                fg_comp.setGraphicImage(fg_comp.graphic_image_safeH,format_type);
                break;
        case 4:
        // Number 4 loads a file only in formats 5, 11 and 6; any other format leaves the image
        // unset.
        if(format_type != 5 && format_type != 11 && format_type != 6) break;
        try{
       		if(f_info.getGraphicPath()==null){
           		fg_comp.setGraphicImage(null,format_type);
           		break;
          	}
          	// A bad path or a failed load prints the stack trace, and the component is still added
          	// without an image.
          	fg_comp.setGraphicImage(new File(f_info.getGraphicPath()).toURL(),format_type);
        }catch(Exception exp){
          exp.printStackTrace();
        } 
               break;
        // Numbers 5 to 10 share one image. Embedded numbers 5 and 8 never get here, since addField
        // shows them as text.
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
    case 10:
    			fg_comp.setGraphicImage(fg_comp.graphic_image_largeG,format_type);
        break;
      	case 100://NUVAL image
        fg_comp.setGraphicImage(fg_comp.graphic_image_NUVAL,format_type);
        break;
        
      } //switch
		  	
      	int direction = (int)f_info.getRotation();
      if(SmartLabelApp.currentFormatType != 9)
        direction = (direction!=0)? 3: 0;
      fg_comp.setDirection(direction);
      fg_comp.c_vertical = (f_info.getRotation()==1 || f_info.getRotation()==3);   
          if(isborderView)
		fg_comp.setBorder(matteBorder);
	else
		fg_comp.setBorder(null);   	
      add(fg_comp);
    }   
    
  	/**
  	* Adds a text info panel
  	*/
    private void addTextField(LabelFieldBSI f_info,int format_type){
   
       LabelFieldBSI.FieldIdentifier fI = f_info.getFieldIdentifier(); //getting the identifier
       int field_type = fI.field_type;
       int field_num = fI.field_num;
       // Only format 9 text fields get the basic pane.
       if(format_type == 9)
        l_comp = new LabelTextFieldComponent(basicPropertiesPane);
        else{      
            l_comp = new LabelTextFieldComponent(thePropertyPane);
         }
	// Any nonzero reverse-video value turns reverse video on.
	l_comp.setReverseVid(f_info.getReversevideo()!=0);
      addListeners(l_comp);
      drag_component_ref = l_comp ;
      fieldsTable.put(String.valueOf(l_comp.hashCode()), f_info);   
  	  l_comp.setLeft(((double)f_info.getLeft()/LABEL_PROPORTION));
	 	// Rotated embedded text is shifted up by its own text width. Text properties are applied
	 	// first, ahead of that width calculation, and addField applies them again afterwards.
	 	// Example: 40 pixels of text at proportion 2 gives width_mm 80, so a stored top of 300
	 	// becomes (300-80)/2 = 110. reLocate adds the same width back when saving.
	 	if(LabelFormatConstants.isEmbedded(format_type)){
			if(f_info.getRotation()!=0){ //fixes the vertical positions
				setTextComponentProperties(l_comp,f_info,format_type);

                int txt_width_pixels = LabelFieldFonts.getWidthForNumChars_ST(f_info,(int) f_info.getWidth());
                int width_mm = txt_width_pixels * LABEL_PROPORTION;
				  l_comp.setTop(
				  		(((double)f_info.getTop() - width_mm)
						   						  /LABEL_PROPORTION));
			}
		    else
        	    l_comp.setTop((((double)f_info.getTop())/LABEL_PROPORTION));
        }
      else {
      l_comp.setTop((((double)f_info.getTop())/LABEL_PROPORTION));
     }
      
      // Embedded formats skip the stored font style; setTextComponentProperties forces style 0 for
      // them.
      if(!LabelFormatConstants.isEmbedded(format_type))
		l_comp.setFontStyle(f_info.getFont_style());
      
	  setDefaultBackgroundColorForField(l_comp,format_type,field_type,field_num);
	 
   if(isborderView)
		l_comp.setBorder(matteBorder);
	else
		l_comp.setBorder(null);   	
      add(l_comp);
    }   
  
    private void addNFField(LabelFieldBSI f_info,int format_type){
      LabelFieldBSI.FieldIdentifier fI = f_info.getFieldIdentifier(); //getting the identifier
      if(fI.field_num != 4 && fI.field_num != 5){ //fields other than 4 and 5 are shown as text
          addTextField(f_info, format_type);
          // These fields always use Arial 11 plain, whatever the stored font.
          Font nfFont = new Font("Arial", Font.PLAIN, 11);
          l_comp.setFont(nfFont);
          // The property must hold an integer; a non-numeric value makes parseInt throw
          // NumberFormatException.
          int width_idx = Integer.parseInt(SmartProperties.getProperty("LABEL_WIDTH_INDEX"));
          // Spans the label width minus 4 pixels, for example a label width of 800 at proportion 2
          // gives 396.
          l_comp.setWidth((LabelFormatConstants.getLabelWidthFromIndex(width_idx) / LABEL_PROPORTION - 4));
          String l_text = LabelFieldConstants.getTextComponentUIString(f_info, format_type);
          l_comp.setText(l_text);
          // Height of one line of the fixed font.
          l_comp.setHeight(LabelFieldFonts.getHeightForTextComponent(format_type, nfFont, 1, 1.0));
          l_comp.setHorizontalAlignment(JTextField.CENTER);
          int direction = (int) f_info.getRotation();
          if (SmartLabelApp.currentFormatType != 9)
            direction = (direction != 0) ? 3 : 0;
          l_comp.setDirection(direction);
          l_comp.setOrientation(f_info.getRotation() !=0);
		l_comp.setOpaque(true);
          // Opaque pink background with blue text, set after addTextField so it replaces the
          // default background.
          l_comp.setBackground(new Color(255,190,255));
		l_comp.setForeground(Color.blue);
          if(isborderView)
		l_comp.setBorder(matteBorder);
      	else
		l_comp.setBorder(null);   	
      } else { //fields 4 and 5 are shown as an image
        // The image branch always uses the common pane, and its direction below always collapses
        // to 0 or 3, even in format 9.
        fg_comp = new GraphicsImageComponent(thePropertyPane, false);
        addListeners(fg_comp);
        
        drag_component_ref = fg_comp;
        fieldsTable.put(String.valueOf(fg_comp.hashCode()), f_info);
        fg_comp.setLeft((((double) f_info.getLeft()) / LABEL_PROPORTION));
        fg_comp.setTop((((double) f_info.getTop()) / LABEL_PROPORTION));
        
        if(fI.field_num == 4)           
            fg_comp.setGraphicImage(fg_comp.graphic_image_FUF1,format_type);  
        else
            fg_comp.setGraphicImage(fg_comp.graphic_image_FUF4,format_type);
        
        int direction = (int) f_info.getRotation();
        direction = (direction != 0) ? 3 : 0;
      
        fg_comp.setDirection(direction);
        fg_comp.c_vertical = (f_info.getRotation() == 1 || f_info.getRotation() == 3);
	       if(isborderView)
		fg_comp.setBorder(matteBorder);
	      else
		fg_comp.setBorder(null);   	
        
        add(fg_comp);
      }
    }  
    
    /**
     * Finds the table entry holding this exact f_info object, compared by reference. It skips
     * entries whose component is no longer a child and selects the first match.
     */
    public void highlightSelectedComponent(LabelFieldBSI f_info,int format_type){
    	if(editor_disabled) return;
    	Enumeration keys = fieldsTable.keys();
    	while(keys.hasMoreElements()) {
    		String key = (String)keys.nextElement();
    		LabelFieldBSI info_obj = (LabelFieldBSI)fieldsTable.get(key);
    		if(info_obj != f_info) continue;
    		LabelComponent comp_ref = getComponentByHashcode(key);
    		if(comp_ref == null) continue;
    		setAsSelectedComponent(comp_ref,format_type);
    		break;
    	}
    }
  /**
   * Linear scan of the children comparing hash strings; only a LabelComponent can match, and null
   * is returned when none does.
   */
  public LabelComponent getComponentByHashcode(String hashcode){
    Component[] comp_array = getComponents();
    LabelComponent reference = null;
    for(int i=0;i<comp_array.length;i++){
        String hash = String.valueOf(comp_array[i].hashCode());
      if(hash.equals(hashcode) &&  comp_array[i] instanceof LabelComponent){
        reference = (LabelComponent)comp_array[i];
        break;
      }
    }
    return reference;
  }
  
    /**
     * Same scan restricted to FrameComponent children.
     */
    public FrameComponent getFrameComponentByHashcode(String hashcode){
	    Component[] comp_array = getComponents();
	    FrameComponent reference = null;
	    for(int i=0;i<comp_array.length;i++){
	        String hash = String.valueOf(comp_array[i].hashCode());
	      if(hash.equals(hashcode) &&  comp_array[i] instanceof FrameComponent){
	        reference = (FrameComponent)comp_array[i];
	        break;
	      }
	    }
	    return reference;
 	}
  
	/**
	 * Disabling each child and removing this editor as its mouse listener stops selection and
	 * dragging; the common pane's controls are turned off too.
	 */
	public void disableEditing() {
		editor_disabled = true;
	    Component[] comp_array = getComponents();
	    for(int i=0;i<comp_array.length;i++){
	       	comp_array[i].setEnabled(false);
	       	removeListeners(comp_array[i]);
	    }  
	    repaint();
	    thePropertyPane.toogleSetEnabelPropertyAllComp(false);
        thePropertyPane.toogleBarcodeSpecificComponents(false);
        thePropertyPane.toogleGraphicSpecificComponents(false,5);
	}
  
  	/**
  	 * Removes every child, frames included, and clears the table, the group and both selection
  	 * references.
  	 */
  	public void deleteAllComponents() {
    	Component[] comp_array = getComponents();
    	for(int i=0;i<comp_array.length;i++) remove(comp_array[i]);
    	fieldsTable.clear();
    	repaint();
    	thePropertyPane.toogleSetEnabelPropertyAllComp(false);
    	thePropertyPane.toogleBarcodeSpecificComponents(false);
    	thePropertyPane.toogleGraphicSpecificComponents(false,5);
    	groupComponentList.clear();
    	prev_drag_comp_ref = null;
    	drag_component_ref = null;
  	}
  
  	/**
  	 * Sets up a text component's label, font, justification and direction. On a field's first
  	 * load, when width_mm is still 0, it also computes and stores that width. The stored width is
  	 * read as a character count in nchars, for example 32 for the fixed long fields below.
  	 */
  	private void setTextComponentProperties(LabelTextFieldComponent l_comp, LabelFieldBSI f_info,int format_type) {
  		boolean fieldInitialized = f_info.getWidth_mm() != 0;
 	 	int nchars = (int)(f_info.getWidth());
  		LabelFieldBSI.FieldIdentifier fI = f_info.getFieldIdentifier(); //getting the identifier
    	int field_type = fI.field_type;
    	int field_num = fI.field_num;
    	String l_text = null ;
        // Format 9 takes its text from the component's presentation name in the current language,
        // and falls back to "Text Field".
        if(SmartLabelApp.currentFormatType == 9){
        	l_text = HandleBasicScaleComponents.getComponentPresentationName(SmartLabelConstants.current_Lang_Key , f_info.getComponent());
          l_comp.setBasicComponentList(f_info.getComponent().getPresentedName());
          if(l_text ==null) l_text = "Text Field";
          l_comp.setName(l_text);
          l_comp.setText(l_text);
          l_comp.setWordBreak(f_info.getWordBreak()!=0);
          l_comp.setAutoSize(f_info.getAutosize()!=0);
		  l_comp.setIs_fitToSize(f_info.getFitToSize()!=0);
        }
        
      // Embedded formats always get style 0 here, but the next check can still raise it to 1 for
      // an unsized large font.
      if(LabelFormatConstants.isEmbedded(format_type)){
        f_info.setFont_style(0);
      }
  		
  		// An unsized field larger than 14 points gets style 1, except in format 9.
  		if(!fieldInitialized && f_info.getFont_size() > 14 && format_type != 9){
      		f_info.setFont_style(1);
      }
      
        // Both paths leave l_text non-null, since format 9 falls back to "Text Field" and the
        // others to "UNKNOWN". The length() calls below rely on that.
        if(format_type != 9){
		  		l_text = LabelFieldConstants.getTextComponentUIString(f_info, format_type);
		  		
		  		//Custom labels post processing
		  		if(LabelFormatConstants.isEmbedded(format_type) && field_type == 6){
		    		if(field_num == 5) l_text = LabelFieldConstants.getVariableFieldDisplayString(70, 5, 0, 0);
		    		else if(field_num == 8)  l_text = LabelFieldConstants.getVariableFieldDisplayString(71, 5, 0, 0);
		  		}		   		
		  		if(l_text == null) l_text = "UNKNOWN";  
		  
      			// Type 1 shows the raw text. Types 2, 4 and 3 use it as a resource key with prefix
      			// "lf.", "nf." or "pt.". The component name is set to that key before the lookup,
      			// so it keeps the key even when the lookup fails.
      			if(field_type == 1)
        			l_comp.setText(l_text);
      			else{
    				try{
    					if(field_type == 2){
							l_comp.setName("lf." + l_text);
							l_text = LangResource.getString("lf." + l_text);
		  				}else if( field_type == 4){
							l_comp.setName("nf." + l_text);
              				l_text = LangResource.getString("nf." + l_text);
						}else if( field_type == 3){
							l_comp.setName("pt." + l_text);
							l_text = LangResource.getString("pt." + l_text);
		  				}
                    }catch(MissingResourceException e){//no resource -> leave l_text as is	
                    	l_comp.setText(l_text);
                    }      
				}
      			l_comp.setText(l_text);	
  }//end if(format_type != 9)
  		
  // Sizing happens only once per field, when width_mm is 0, and never for embedded formats.
  if(!LabelFormatConstants.isEmbedded(format_type)){
    	if(!fieldInitialized){//width not set yet
      		Font lfFont = LabelFieldFonts.buildFont(f_info, format_type);
      		double scaling = LabelFieldFonts.getFontScaling(format_type);
      		int width_mm = LabelFieldFonts.getWidthForTextComponent(lfFont, l_text.length(), scaling);
      
            // Formats 10, 11, 6 and 9 use font size times characters times scaling instead, for
            // example 12 × 5 × 0.5 = 30.
            if(format_type == 10 || format_type == 11 || format_type == 6 || format_type == 9) {
                width_mm = (int)(f_info.getFont_size() * l_text.length() * scaling); 
            }  
            
            int lblWidthIdx = FormatEditor.getInstance().getSelectedWidthIndex();
            
      		// Any width above the selected label width is capped to it. The fourfold width for
      		// type 4 in format 9 with "chi" is applied only when the width is under that cap, so
      		// the result itself is not capped.
      		if(width_mm > LabelFormatConstants.getLabelWidthFromIndex(lblWidthIdx)) {
                f_info.setWidth_mm(LabelFormatConstants.getLabelWidthFromIndex(lblWidthIdx));
          	} else if ( format_type == 9 && field_type == 4 && SmartLabelConstants.current_Lang_Key.equals("chi")){
            f_info.setWidth_mm(width_mm*4); // nf need more space for chinese.
          } else {
          	f_info.setWidth_mm(width_mm);
          }
      
        		if(field_type == 1){//long fields take the label width
          			// 32-character fields numbered 18 or 22 take the width for index 0 and left 1.
          			boolean fixedLongFields = nchars == 32 && (field_num == 18 || field_num == 22);
          		if(fixedLongFields) {
            			f_info.setWidth_mm(LabelFormatConstants.getLabelWidthFromIndex(0));
            			f_info.setLeft(1);
          		}
        		}if(field_type == 1){
	          		// Each format has its own list of field numbers; a field in that list with 42
	          		// or 54 characters takes the width for index 0. It is also moved to left 1
	          		// unless its rotation is 1.
	          		boolean fieldNeedsToLeftJustify = false;
	          		if(format_type == 5){
	          			fieldNeedsToLeftJustify =(field_num == 20 || field_num == 21 || field_num == 70 || field_num == 71 || field_num == 46);
	          		}
	          		if(format_type == 10 || format_type == 11 || format_type == 6){
	          			fieldNeedsToLeftJustify =(field_num == 20 || field_num == 21 || field_num == 1002 || field_num == 1003 || field_num == 39);
	          		}
	          		if(fieldNeedsToLeftJustify && (nchars ==42 || nchars == 54)){
				        f_info.setWidth_mm(LabelFormatConstants.getLabelWidthFromIndex(0));
				        if (f_info.getRotation() != 1)  f_info.setLeft(1);
	          		}
        		}
    	}
  }//end if not Embedded
  
   // The font is built after the style changes above so that it reflects them.
   Font lcFont = LabelFieldFonts.buildFont(f_info, format_type);
   l_comp.setFont(lcFont);
   l_comp.setVerticalJustification((int)(f_info.getV_just()));
    // Format 9 takes horizontal justification from the alignment value, other formats from h_just.
    if(SmartLabelApp.currentFormatType == 9)
      l_comp.setHorizontalJustification(f_info.getAlignment());
	else 
      l_comp.setHorizontalJustification((int)(f_info.getH_just()));
	l_comp.c_vertical = (f_info.getRotation()==1 || f_info.getRotation()==3);

  		int direction = (int)f_info.getRotation();
  		if(SmartLabelApp.currentFormatType != 9)
            direction = (direction!=0)? 3: 0;
    
  		l_comp.setDirection(direction);    
  		l_comp.setOrientation(f_info.getRotation()==1 || f_info.getRotation()==3);
    	l_comp.setUnderLine(f_info.getUnderline()!=0);
    	l_comp.setStrikeThrough(f_info.getStrikeThrough()!=0);
    	
    	l_comp.repaint();
    }   
  
  /**
   * The editor itself receives each child's mouse events, so the handlers work with getSource() as
   * the child.
   */
  private void addListeners(JComponent comp){
    comp.addMouseListener(this);
    comp.addMouseMotionListener(this);
  }
  private void removeListeners(Component comp){
    comp.removeMouseListener(this);
    comp.removeMouseMotionListener(this);
  }
    /**
     * Removal goes through the front panel rather than calling removeField here; does nothing
     * without a selection.
     */
    public void deleteSelectedField(){
        if(drag_component_ref == null) return;
		SmartLabelApp.slFrontPanel.removeSelectedComponentFromEditor();
    }
  
	/**
	 * Reads the hash before removal, then drops the table entry, the child, and its group
	 * membership, and clears the selection references. Frame entries share the table, so the panes
	 * are turned off only when no field or frame remains.
	 */
	public void removeField() {
	    if(drag_component_ref == null) return;
		int hash_code = drag_component_ref.hashCode();
	    fieldsTable.remove(String.valueOf(hash_code));
	    remove(drag_component_ref);
	    repaint();
	    groupComponentList.remove(drag_component_ref);
	    if(prev_drag_comp_ref == drag_component_ref) prev_drag_comp_ref = null;
	    drag_component_ref = null;
 	   if(fieldsTable.size() == 0){
	       thePropertyPane.toogleSetEnabelPropertyAllComp(false);
       		thePropertyPane.toogleBarcodeSpecificComponents(false);
       		thePropertyPane.toogleGraphicSpecificComponents(false,5);
         prev_drag_comp_ref = null;
    }
  }
  
  /**
   * Removes only the first entry holding this exact f_info object, and skips entries whose
   * component is no longer a child.
   */
  public void removeField(LabelFieldBSI f_info) {
    Enumeration keys = fieldsTable.keys();
    while(keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      LabelFieldBSI info_obj = (LabelFieldBSI)fieldsTable.get(key);
      if(info_obj != f_info) continue;
      JComponent comp_ref = getComponentByHashcode(key);
      if(comp_ref == null) continue;
      fieldsTable.remove(key);
      remove(comp_ref);
      repaint();
      groupComponentList.remove(comp_ref);
      if(prev_drag_comp_ref == comp_ref) prev_drag_comp_ref = null;
      if(drag_component_ref == comp_ref) drag_component_ref = null;
      break;
    }
  }
  
  /**
   * While the view is rotated, selection only disables the basic pane and leaves everything else
   * untouched.
   */
  private void setAsSelectedComponent(LabelComponent comp,int format_type) {
	  if(SmartEditor.getInstance().getDirection().degree!=0){
		  basicPropertiesPane.toogleSetEnabelPropertyAllComp(false);
		  return;
	  }
	  
    // The first Control-click on a different component seeds the group with the previous
    // selection, so the group starts with two members.
    if(controlKeyActive == true && groupComponentList.isEmpty() && prev_drag_comp_ref != null && comp != prev_drag_comp_ref)
        groupComponentList.add(prev_drag_comp_ref);
    // Adds comp to the group unless it is already a member.
    Iterator lookIT = groupComponentList.iterator();
    boolean found=false;
    while(lookIT.hasNext()) {
			LabelComponent groupComp = (LabelComponent)lookIT.next();
			if(groupComp == comp) found = true;
     	}
    if (!found) groupComponentList.add(comp);
        
    // A plain click resets the borders of every other group member and then empties the group.
    if (controlKeyActive == false) { //control key not held
      Iterator it = groupComponentList.iterator();
      while(it.hasNext()) {
        LabelComponent groupComp = (LabelComponent)it.next();
        if(groupComp == comp) continue;
        if(isborderView)
		groupComp.setBorder(matteBorder); 
	else
		groupComp.setBorder(null); 
        groupComp.repaint();
      }
      groupComponentList.clear();
    }
        
    if(prev_drag_comp_ref != null) {
      prev_drag_comp_ref.setSelected(false); 
      
      // This if governs only the border if/else; the repaint below runs either way.
      if (controlKeyActive == false) 
        if(isborderView)
		prev_drag_comp_ref.setBorder(matteBorder); //clears the selection border 
	    else
		prev_drag_comp_ref.setBorder(null); //clears the selection border
 
        prev_drag_comp_ref.repaint();
      }
    // Re-clicking the selected component leaves both previous references unchanged.
    if(comp != prev_drag_comp_ref) {
        focusLost_drag_comp_ref = prev_drag_comp_ref;
   		prev_drag_comp_ref = comp;
      }
   	
    drag_component_ref = comp; 
        comp.setSelected(true); 
    comp.setBorder(new LineBorder(Color.green));
    comp.repaint();
    
    //loading its properties
    LabelFieldBSI finfo = getComponentProperties(comp); 
    if(finfo != null){
      if(format_type == 9)
        basicPropertiesPane.loadComponentProperties(format_type, finfo);
      else
        thePropertyPane.loadProperties(format_type, finfo);
    }
    SmartLabelApp.slFrontPanel.selectLabelFieldTreeNode(finfo); 
  }
  
  /**
   * divider uses integer division, so it is 5 at proportion 2 and 10 at proportion 1. Spinner
   * values are the stored units divided by 10. Example at proportion 2: newY 60 gives top 120 and
   * a spinner value of 12.0.
   */
  private void reLocate(MouseEvent e, JComponent comp,int format_type) {
	    double divider = 10/LABEL_PROPORTION;
	    // Shifts the child-relative event into editor coordinates. This changes the event itself,
	    // so mouseReleased reads its x and y before calling here.
	    e.translatePoint(comp.getX(), comp.getY());
	    int newX = e.getX() - init_x , newY = e.getY() - init_y;
	    if(newX<0) newX = 0; if(newY<0) newY = 0;
	    // Positions are clamped into the label, from 0 up to the label width or length in tenths
	    // divided by the proportion, minus 1.
	    int maxX = FormatEditor.getInstance().getCurrentLabelWidth10MM()/LABEL_PROPORTION;
	    if( newX>=maxX ) newX = maxX-1;
	     int maxY = FormatEditor.getInstance().getCurrentLabelLength10MM()/LABEL_PROPORTION;
	    if( newY>=maxY ) newY = maxY-1;
	    comp.setBounds(newX,newY,comp.getWidth(),comp.getHeight());
	    LabelFieldBSI l_info = getComponentProperties(comp);        
	      long newTop = newY*LABEL_PROPORTION ;
	      long newLeft = newX*LABEL_PROPORTION;
	    Double newTopSpinnerValue = new Double((newY)/divider);
	    Double newLeftSpinnerValue	=new Double((newX)/divider);
	   
	    // Rotated embedded text adds its text width back, undoing the upward shift from
	    // addTextField, and the top spinner is taken from that adjusted value.
	    if(LabelFormatConstants.isEmbedded(format_type) && l_info.getRotation()!=0){
                int txt_width_pixels = LabelFieldFonts.getWidthForNumChars_ST(l_info,(int) l_info.getWidth());
                int width_mm = txt_width_pixels * LABEL_PROPORTION;
	      newTop = newY*LABEL_PROPORTION + width_mm;
		newTopSpinnerValue = new Double((newTop)/(double)10);
	    }
	    l_info.setTop(newTop);
	    l_info.setLeft(newLeft);
		LabelFormatTreeNode.refreshSelectedNode();
	    fieldsTable.put(String.valueOf(comp.hashCode()),l_info);
	    // The pane's property listeners are detached for the two spinner updates, so those changes
	    // do not reach them, and then reattached.
	    if(SmartLabelApp.currentFormatType == 9){
	      basicPropertiesPane.removePropertyListeners();
	      basicPropertiesPane.setTopSpinnerValue(newTopSpinnerValue, l_info);
	      basicPropertiesPane.setLeftSpinnerValue(newLeftSpinnerValue, l_info);
	      basicPropertiesPane.addPropertyListeners();   
	    }else {
	      thePropertyPane.removePropertyListeners();   
	      thePropertyPane.setTopSpinnerValue(newTopSpinnerValue, l_info);
	      thePropertyPane.setLeftSpinnerValue(newLeftSpinnerValue, l_info);
	      thePropertyPane.addPropertyListeners();
	    }
	    repaint();  
	    GlobalValues.isLabelEdited = true;
	  }
  
  	/**
  	 * The group member moves by the same amount as the pointer moved inside the dragged component.
  	 * Example: with init_x 10 and a release at event x 40, a member at x 100 moves to 130.
  	 */
  	private void reLocateGroupedFields(int eventX, int eventY, JComponent selectComp, JComponent groupComp,int format_type) {
  
		//first we position the component
	  	double divider = 10/LABEL_PROPORTION;
	  	int eventPointX = eventX + groupComp.getX();
	  	int eventPointY = eventY + groupComp.getY();
	  	// A negative result, or one beyond 409.6 top or 102.3 left in spinner units, leaves the
	  	// member in place and reloads its properties into the common pane.
	  	if((eventPointX-init_x)>=0 && (eventPointY-init_y)>=0){
	    double top_val = (eventPointY - init_y)/divider;
	    double left_val = (eventPointX - init_x)/divider;
	    if(top_val>409.6 || left_val>102.3){ //out of the allowed position range
	      thePropertyPane.loadProperties(format_type, getComponentProperties(groupComp));
	       //defaulting to component information 
	    }else{
	      //modifying the rectangle limits
	      Rectangle new_rect = new Rectangle();
	      new_rect.x = (eventPointX - init_x);
	      new_rect.y = (eventPointY - init_y);
	      new_rect.width = groupComp.getWidth(); 
	      new_rect.height = groupComp.getHeight();
	      groupComp.setBounds(new_rect);
	          
	      LabelFieldBSI l_info = getComponentProperties(groupComp);        
	      long newTop = new_rect.y*LABEL_PROPORTION ;
	      if(LabelFormatConstants.isEmbedded(format_type) && l_info.getRotation()!=0){
		         int txt_width_pixels = LabelFieldFonts.getWidthForNumChars_ST(l_info,(int)  l_info.getWidth());
		         int width_mm = txt_width_pixels * LABEL_PROPORTION;
	        newTop = new_rect.y*LABEL_PROPORTION + width_mm;
	      }
	      
	      l_info.setTop(newTop);
	      l_info.setLeft(new_rect.x*LABEL_PROPORTION);
	      LabelFormatTreeNode.refreshSelectedNode();
	     
	      fieldsTable.put(String.valueOf(groupComp.hashCode()),l_info);   
	    }
			}else{
	      thePropertyPane.loadProperties(format_type, getComponentProperties(groupComp));
	       //defaulting to component information
	    }
	  }
  
  
  // Component events management

  public void mousePressed(MouseEvent e) {
      if (e.isPopupTrigger()) mouseReleased(e); // the press is the popup trigger on some systems
  }
  public void mouseMoved(MouseEvent e){}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) { }
  /**
   * Refuses with a message while rotated. In format 9 a popup trigger shows the menu only when the
   * group is non-empty, and it never relocates.
   */
  public void mouseReleased(MouseEvent e) {
	  if(SmartEditor.getInstance().getDirection().degree!=0){
		  HandleUIMessge.showMessageFromKey("editRestriction", 2);
	  	return;
	  }

      if( e.isPopupTrigger() && (SmartLabelApp.currentFormatType==9)){

          if(getInstance().getGroupComponentList().size()>0){
          SmartEditorPopupMenu.getInstance().showPopup((LabelComponent)e.getSource(), e.getX(), e.getY());
          }
         
         return;
            
      }
      
      // Any focused text field in either pane gets a focus-lost event before selection or moves
      // are handled.
      if (basicPropertiesPane.is_txtField_focused) basicPropertiesPane.fireFocusLostEvent();
      if (thePropertyPane.is_txtField_focused) thePropertyPane.fireFocusLostEvent();
      if (drag_component_ref != null)   prev_drag_comp_ref = drag_component_ref;
    // Only a release that ends a drag relocates; the flag is cleared first so the next release
    // starts fresh.
    if(comp_dragged == false) return;
    comp_dragged = false;
    if(drag_component_ref == null) return;
    
    // Read before reLocate translates the event, so group members get the child-relative point.
    int eventX = e.getX();
    int eventY = e.getY();

    //moving group of components
    int curFormat = SmartLabelApp.currentTree.getCurrentFormatType();
    reLocate(e, drag_component_ref,curFormat);
    
    Iterator it = groupComponentList.iterator();
    while(it.hasNext()) {
      LabelComponent groupComp = (LabelComponent)it.next();
      if(drag_component_ref == groupComp) continue;
      reLocateGroupedFields(eventX, eventY, drag_component_ref, groupComp,curFormat);
    }

    // Clearing prev_rect and the offset makes the next drag take a new grab offset.
    prev_rect = null; init_x = 0; init_y = 0;
    repaint();
  }
  
  // REDRAW MANAGEMENT
	private Rectangle prev_rect = null;
  	/**
  	 * Only the selected component can be dragged. Outlines are drawn straight onto the panel's
  	 * Graphics rather than through paint. Example of a later event: pointer at (30,5) inside a
  	 * child at (100,50) with offset (10,5) gives an outline at (120,50).
  	 */
  	public void mouseDragged(MouseEvent mouseEvent) {
	    if(SmartEditor.getInstance().getDirection().degree!=0){
	    	HandleUIMessge.showMessageFromKey("editRestriction", 2);
	          return;
	      }
	      
	    if(drag_component_ref == null || drag_component_ref != mouseEvent.getSource()) return;
	    int format_type = SmartLabelApp.currentTree.getCurrentFormatType();
	    JComponent src_comp = (JComponent) mouseEvent.getSource();
	    Graphics graphics = getGraphics();
	    comp_dragged = true;
	    int init_e_X = mouseEvent.getX();
	    int init_e_Y = mouseEvent.getY();
	    Rectangle new_rect = new Rectangle();
	    mouseEvent.translatePoint(src_comp.getX(), src_comp.getY());
	    new_rect.x = mouseEvent.getX() - init_x;
	    new_rect.y = mouseEvent.getY() - init_y;
	    new_rect.width = src_comp.getWidth(); 
	    new_rect.height = src_comp.getHeight();
	    boolean firstTime = true;
	    // Later events erase the previous outline and, when its corner is at least (1,1), update
	    // the spinners from it. When prev_rect is still null, the pointer position is recorded as
	    // the grab offset.
	    if (prev_rect != null) {
	        firstTime = false;
	        clearRectangle(graphics, prev_rect);
	        if((prev_rect.x - 1) >= 0 && (prev_rect.y - 1) >= 0) {
	        	setSpinners(src_comp,prev_rect,format_type);
	        }
	    } else {
	        init_x = init_e_X;
	        init_y = init_e_Y;
	    }
	
	    paintRectangleAroundComponent(graphics, new_rect, Color.white);
	    prev_rect = new_rect;    
	    
	    //then the grouped components
	    Iterator it = groupComponentList.iterator();
	    while(it.hasNext()) {
	        LabelComponent groupComp = (LabelComponent)it.next();
	     	if(src_comp == groupComp) continue;
	     	if(firstTime == false) {
		       	Rectangle oldRec = new Rectangle();
		       	
		       	oldRec.x = groupComp.getOldXY().x;
		       	oldRec.y = groupComp.getOldXY().y;	
		       	
		    	oldRec.width = groupComp.getWidth();
		    	oldRec.height = groupComp.getHeight();
		    	clearRectangle(graphics, oldRec);
          }
	        Rectangle newRec = new Rectangle();
	        
	     	newRec.x = init_e_X + groupComp.getX() - init_x;
	     	newRec.y = init_e_Y + groupComp.getY() - init_y;
	     	groupComp.setOldXY(newRec.x, newRec.y);
	     	
	        newRec.width = groupComp.getWidth();
	        newRec.height = groupComp.getHeight();
	     	paintRectangleAroundComponent(graphics, newRec, Color.white);
	    }
	 }
  
  /**
   * XOR drawing means drawing the same rectangle twice restores the pixels, which is how
   * clearRectangle erases it.
   */
  private void paintRectangleAroundComponent(Graphics graphics,Rectangle rectToPaint, Color color) {
	    graphics.setXORMode(color); // Paint lines XOR'd against the background
	    graphics.drawRect(rectToPaint.x, rectToPaint.y, rectToPaint.width, rectToPaint.height);
 }
  
  /**
   * Erases by XOR-drawing the same rectangle again in white; this only works when it matches the
   * earlier draw exactly.
   */
  private void clearRectangle(Graphics graphics, Rectangle rectToClear) {
	    graphics.setXORMode(Color.white); // Deface by erasing previous rectangle
	    graphics.drawRect(rectToClear.x, rectToClear.y, rectToClear.width, rectToClear.height);
  }
  
  /**
   * divider is floating here (5.0 at proportion 2), and 1 is taken off each coordinate first, so y
   * 61 gives 12.0. The rotated embedded correction adds width_mm/10 in integer division, so 85
   * adds 8.
   */
  private void setSpinners(JComponent srcComp,Rectangle rectOfComp,int format_type) {
	    double divider = 10.0/LABEL_PROPORTION; 
	    LabelFieldBSI l_info = getComponentProperties(srcComp);
	    
	    Double newTopValue = new Double((rectOfComp.y-1)/divider);
	    Double newLeftValue = new Double((rectOfComp.x-1)/divider);
	    
	    if(LabelFormatConstants.isEmbedded(format_type) && l_info.getRotation()!=0){
                int txt_width_pixels = LabelFieldFonts.getWidthForNumChars_ST(l_info,(int) l_info.getWidth());
                int width_mm = txt_width_pixels * LABEL_PROPORTION;
	      newTopValue = new Double((rectOfComp.y-1)/divider + width_mm/10);
	    }
	    
	    if(format_type == 9){
	      
	      basicPropertiesPane.removePropertyListeners();
	      basicPropertiesPane.setTopSpinnerValue(newTopValue, l_info);
	      basicPropertiesPane.setLeftSpinnerValue(newLeftValue, l_info);
	      basicPropertiesPane.addPropertyListeners();
	    }else {
	      thePropertyPane.removePropertyListeners();
	      thePropertyPane.setTopSpinnerValue(newTopValue, l_info);
	      thePropertyPane.setLeftSpinnerValue(newLeftValue, l_info);
	      thePropertyPane.addPropertyListeners();
	    }
	  }
  
  
  /**
   * Control state is taken from every click. A click on any source that is not a LabelComponent,
   * such as a frame with these listeners attached, shows a warning.
   */
  public void mouseClicked(MouseEvent e) {
   
  if(e.isControlDown()){
      controlKeyActive=true;
         
    }else{
    controlKeyActive=false;
  }
    
    if(e.getSource() instanceof LabelComponent){
      int format_type = SmartLabelApp.currentTree.getCurrentFormatType();
      setAsSelectedComponent((LabelComponent)e.getSource(),format_type); 
      
    // Give focus to the current tree in the current frame.
     SmartLabelApp.currentTree.switchFocusToCustomFormatsTreeFromEditor();
    }else{
   
      WindowsUtils.showSimpleOKWarning(LangResource.getString("invalidComponent" ));
      
    
    }
  }
    
  	public void keyReleased(KeyEvent ke) { 
	 
	}
    
 	public void keyTyped(KeyEvent ke) { }
  
    
  public void keyPressed(KeyEvent ke) {
	  	//editing is only allowed for rotation 0
	    if(SmartEditor.getInstance().getDirection().degree!=0) return;
  		
      // Delete goes through the frame menu's delete action.
      if(ke.getKeyCode()==KeyEvent.VK_DELETE){
        SmartLabelApp.slFrameMenu.doDelete();
      }
      
    }
  
  
  public void setControlKeyActive(){
    
    controlKeyActive = true;
  }
   
  public void resetControlKeyActive(){
    
    controlKeyActive = false;
  }

  /**
   * A new frame is half the editor's size at the origin and reports to the basic pane. It shares
   * fieldsTable with the fields and becomes drag_frame_ref.
   */
  public void addFrame(LabelFormatFrameBSI frameBSI){
    fm_comp = new LabelFrameField(basicPropertiesPane);
    fm_comp.setSize(getWidth()/2,getHeight()/2);
    fm_comp.setTop(0);
    fm_comp.setLeft(0);
    addListeners(fm_comp);

	    fieldsTable.put(String.valueOf(fm_comp.hashCode()),frameBSI);
	      drag_frame_ref = fm_comp ;
	 
	    add(fm_comp);

   
    this.repaint() ;
   
  }
  
 
	/**
	 * Indexes 0 to 3 map to the four directions; any other index keeps the current rotation but
	 * still repaints.
	 */
	public void setDirection(int index) {
		if(index == 0)
  			this.rotation = Direction.HORIZONTAL;
  		else if(index == 1)
  			this.rotation = Direction.VERTICAL_DOWN;
  		else if(index == 2)
  			this.rotation = Direction.HORIZONTAL_INVERSE;
  		else if(index == 3)
  			this.rotation = Direction.VERTICAL_UP;
  		
        repaint();
  	}
  
  	public Direction getDirection() {
  		return rotation;
  	}    
  	public Graphics2D gg;
     /**
      * The background is painted once untransformed, then again after a quadrant rotation with a
      * translate that brings the rotated area back into view. For example, quadrant 2 turns 180°
      * and (-width,-height) returns it. gg keeps the last Graphics2D used.
      */
     public void paintComponent(Graphics g) {
       super.paintComponent(g);
       gg = (Graphics2D) g;
       
       switch(getDirection()) {
           case HORIZONTAL:
               gg.transform(AffineTransform.getQuadrantRotateInstance(0));
               gg.translate(0,0);
               break;
           case HORIZONTAL_INVERSE:
               gg.transform(AffineTransform.getQuadrantRotateInstance(2));
               gg.translate(-getWidth(),-getHeight());
               break;
           case VERTICAL_UP:
               gg.transform(AffineTransform.getQuadrantRotateInstance(3));
               gg.translate(-getHeight(),0);
               break;
           case VERTICAL_DOWN:
               gg.transform(AffineTransform.getQuadrantRotateInstance(1));
               gg.translate(0,-getWidth());
               break;
           default:
           	break;
       }
       super.paintComponent(gg);
    }
     
     /**
      * Persists the setting as "True" or "False", which the constructor's case-insensitive test
      * reads back. The selected component and all group members then get their green border again
      * after the blanket reset.
      */
     public void handelBoderViewRequest(boolean isboderView){
    	 isborderView = isboderView;
    	 SmartProperties.setAppProperty("borderView",isboderView?"True":"False");
    	 Component []comp = getComponents();
    	 for(int i = 0;i<comp.length;i++){
    		 if(comp[i] instanceof LabelComponent ){
    			 LabelComponent lblcomp =(LabelComponent) comp[i];
    			 if(isboderView){
    				 lblcomp.setBorder(matteBorder);
    			 }else{
    				 lblcomp.setBorder(null);
    			 }
    			 lblcomp.repaint();
    		 }
    	 }
		if(drag_component_ref != null && drag_component_ref.isSelected()){
		    drag_component_ref.setBorder(new LineBorder(Color.GREEN));
		    drag_component_ref.repaint();
		}
		  if(!groupComponentList.isEmpty()){
			    Iterator lookIT = groupComponentList.iterator();
			    boolean found=false;
			    while(lookIT.hasNext()) {
						LabelComponent groupComp = (LabelComponent)lookIT.next();
						groupComp.setBorder(new LineBorder(Color.GREEN));
						groupComp.repaint();
					}
		  }
			
		getInstance().repaint();  
	}

	/**
	 * @return the groupComponentList
	 */
	public ArrayList getGroupComponentList() {
		// Returns the live list, so callers see and change the same group the editor uses.
		return groupComponentList;
	}

	/**
	 * @param groupComponentList the groupComponentList to set
	 */
	public void setGroupComponentList(ArrayList groupComponentList) {
		// Replaces the group list outright; the editor uses whatever list is set here from then
		// on.
		this.groupComponentList = groupComponentList;
	}

	/**
	 * @return the fieldsTable
	 */
	public Hashtable getFieldsTable() {
		// Returns the live table shared with all lookups in this class.
		return fieldsTable;
	}

	/**
	 * @param fieldsTable the fieldsTable to set
	 */
	public void setFieldsTable(Hashtable fieldsTable) {
		// A replacement table must use the same hash-string keys, or lookups and removal find
		// nothing.
		this.fieldsTable = fieldsTable;
	}
    /**
     * Returning false tells Swing that children may overlap, so repaints cover every overlapping
     * child.
     */
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }
}
