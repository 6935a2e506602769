/*
 * Represents one label field as a leaf in a Swing tree and writes that field out as a FIELD_NODE
 * XML element. The node's display string is built once in the constructor and stored as its user
 * object. The owning LabelFormatBSI is set only through setLformatBSI, and removeField and
 * insertFieldBeforeNode need it set first. toXML picks which elements to write from the format
 * type and the field's type and number. For format type 9 it hands off to one private writer per
 * field type, and all text that could break the XML goes through handelStyleTags.
 */
package com.selvetra.smartlabel;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.Basic.HandleBasicScaleComponents;
import com.selvetra.smartlabel.FileOps.LabelFormatFileObject;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

public class LabelFieldTreeNode extends DefaultMutableTreeNode {
	/**
	 * Optional file object; when present, the display text is formatted with its prog text list
	 * instead of the four-argument overload.
	 */
	private LabelFormatFileObject lffObject;
	/**
	 * Neither constructor stores the format passed to it; this stays null until setLformatBSI is
	 * called.
	 */
	private LabelFormatBSI lformatBSI;
	private LabelFieldBSI lfieldBSI;
	static final long serialVersionUID = -20672002925206300L;
	public LabelFieldTreeNode (LabelFormatBSI labelformatBSI, LabelFieldBSI labelFieldBSI){
		this(null, labelformatBSI, labelFieldBSI);
		lfieldBSI = labelFieldBSI;
	}
	public LabelFieldTreeNode (LabelFormatFileObject labelFormatFileObject, LabelFormatBSI labelFormatBSI, LabelFieldBSI labelFieldBSI) {
		lffObject = labelFormatFileObject;
		lfieldBSI = labelFieldBSI;
		// The node has no parent yet at this point, so the stored display string always uses
		// SmartLabelApp.currentFormatType; later edits to the field don't change it unless the
		// user object is reset.
		setUserObject(getDisplayableText());
	}
	private String getDisplayableText() {
		// Once the node is in a tree, its parent's format type replaces the global current one, as
		// happens when toXML calls this.
		LabelFormatTreeNode lFormatNode = (LabelFormatTreeNode) this.getParent();
		int format_type = SmartLabelApp.currentFormatType;
		if (lFormatNode != null){
			format_type = lFormatNode.getFormatType();
		}
		if (lffObject != null){
			return CommonOps.getFormattedText(format_type, lfieldBSI, lffObject.getProgTextList());
		}
		return CommonOps.getFormattedText(format_type, lfieldBSI, null, false);
	}
	
	/**
	 * Throws NullPointerException if setLformatBSI was never called.
	 */
	public void removeField() {
		lformatBSI.removeLabelFieldBSI(lfieldBSI);
	}
	
	public void insertFieldBeforeNode(LabelFieldBSI lfieldBSI){
		// The field passed in is added to this node's format, just before this node's own field;
		// like removeField, it needs setLformatBSI.
		ArrayList<LabelFieldBSI> fields = lformatBSI.getLabelFieldList();
		// Found by equals on the list, and taken before the add so the position matches the list
		// as it was.
		int idx = fields.indexOf(this.lfieldBSI);
		lformatBSI.addLabelFieldBSI(lfieldBSI);
		// Moves the appended field from the end to this node's old index, assuming the add
		// appended to this same list; e.g. [A,B,C] with this node on B (idx 1) plus D gives
		// [A,B,C,D] and then [A,D,B,C]; if this node's field is missing (idx -1) the new one stays
		// last.
		if (idx >= 0)
			fields.add(idx, fields.remove(fields.size() - 1));
	}
	// get the labelFormatBSI for this field
	public LabelFormatBSI getLformatBSI(){
		return lformatBSI;
	}

	// test whether the BSI object passed in is identical to the one
	// enclosed in this labelfieldtreenode

	public boolean isSameUserObject(LabelFieldBSI lfieldBSI){
		// Compares by reference, so an equal but distinct field object gives false.
		if (this.lfieldBSI == lfieldBSI) return true;
		return false;
	}
	// get the encapsulated LabelFieldBSI object
	public LabelFieldBSI getLfieldBSI(){
		return lfieldBSI;
	}
	
	@Override
	public boolean getAllowsChildren(){
		// Field nodes are always leaves, so the tree never offers to drop children onto them.
		return false;
	}

	public void setLformatBSI(LabelFormatBSI lformatBSI) {
		this.lformatBSI = lformatBSI;
		
	}
	// fields of type 0 are not written out
	public void toXML(String pad,int format_type , BufferedWriter out) throws IOException{
		if(lfieldBSI.getFieldIdentifier().field_type!=0) {
			out.append(pad+"<FIELD_NODE");
			// Recomputed here instead of read from the user object, so the NAME reflects the
			// parent's current format type and field state.
			String dispText= this.getDisplayableText();
			out.append(pad+"  NAME=\""+handelStyleTags(dispText)+"\" >");
			out.newLine();
			out.append(pad+"  <FIELD_NUM>"+lfieldBSI.getFieldIdentifier().field_num+"</FIELD_NUM>");
			out.newLine();				
			out.append(pad+"  <FIELD_TYPE>"+lfieldBSI.getFieldIdentifier().field_type+"</FIELD_TYPE>");
			out.newLine();					
			// Barcode settings are written only for field number 17 of type 1.
			if((lfieldBSI.getFieldIdentifier().field_num == 17) &&
					(lfieldBSI.getFieldIdentifier().field_type == 1)) {
				int text_print = lfieldBSI.getBarcode_text_Print();
				int barcode_type = lfieldBSI.getBarcode_type();
				// Barcode type 0 forces text printing off in the output, whatever the field holds.
				if(barcode_type==0){
					text_print = 0;
				}
				String barcode_format = lfieldBSI.getBarcode_format();
				// A null or empty format is written as the literal "null" and also turns text
				// printing off; e.g. type 3 with format "" gives BARCODE_FORMAT null and
				// BARCODE_TEXTPRINT 0.
				if( barcode_format == null || barcode_format.equals("")){
					barcode_format = "null";
					text_print = 0 ;
				}
				out.append(pad+"  <BARCODE_TYPE>"+barcode_type+"</BARCODE_TYPE>");
				out.newLine();
				out.append(pad+"  <BARCODE_FORMAT>"+barcode_format+"</BARCODE_FORMAT>");
				out.newLine();
				out.append(pad+"  <BARCODE_TEXTPRINT>"+text_print+"</BARCODE_TEXTPRINT>");
				out.newLine();
			}
			out.append(pad+"  <DIRECTION>"+lfieldBSI.getRotation()+"</DIRECTION>");
			out.newLine();				
			out.append(pad+"  <HEIGHT>"+lfieldBSI.getHeight()+"</HEIGHT>");
			out.newLine();
			out.append(pad+"  <WIDTH>"+lfieldBSI.getWidth()+"</WIDTH>");
			out.newLine();
			out.append(pad+"  <WIDTH_MM>"+lfieldBSI.getWidth_mm()+"</WIDTH_MM>");
			out.newLine();
			out.append(pad+"  <TOP>"+lfieldBSI.getTop()+"</TOP>");
			out.newLine();				
			out.append(pad+"  <LEFT>"+lfieldBSI.getLeft()+"</LEFT>");				
			out.newLine();
			// Shape data (type 5) is written here only for format types 6, 10 and 11; format 9
			// writes it again later through geometricFieldToXml.
			if(((format_type==10) || 
				(format_type==11 ) || 
					(format_type==6)) && 
					(lfieldBSI.getFieldIdentifier().field_type==5)){
				// Uses the field's own field_num, not the identifier's; arc sizes go out only for
				// numbers 5 to 8, while thickness and style go out for every type 5 field.
				if((lfieldBSI.field_num == 5L) || 
						(lfieldBSI.field_num == 6L) ||
						(lfieldBSI.field_num == 7L) || 
						(lfieldBSI.field_num == 8L)) {
					out.append(pad+"  <ARC_WIDTH>"+lfieldBSI.getArcWidth()+"</ARC_WIDTH>");				
					out.newLine();
					out.append(pad+"  <ARC_HEIGHT>"+lfieldBSI.getArcHeight()+"</ARC_HEIGHT>");				
					out.newLine();
				}
				out.append(pad+"  <THICKNESS>"+lfieldBSI.getThickness()+"</THICKNESS>");				
				out.newLine();
				out.append(pad+"  <STYLE>"+lfieldBSI.getStyle()+"</STYLE>");				
				out.newLine();
			}

			out.append(pad+"  <H_JUST>"+lfieldBSI.getH_just()+"</H_JUST>");				
			out.newLine();				
			out.append(pad+"  <V_JUST>"+lfieldBSI.getV_just()+"</V_JUST>");				
			out.newLine();				
			out.append(pad+"  <KERNING>"+lfieldBSI.getKerning()+"</KERNING>");				
			out.newLine();
			out.append(pad+"  <LEADING>"+lfieldBSI.getLeading()+"</LEADING>");				
			out.newLine();
			out.append(pad+"  <FONT>"+lfieldBSI.getFont_size()+"</FONT>");				
			out.newLine();
			out.append(pad+"  <FONT_STYLE>"+lfieldBSI.getFont_style()+"</FONT_STYLE>");				
			out.newLine();
			out.append(pad+"  <FONT_NAME>"+lfieldBSI.getFontname()+"</FONT_NAME>");				
			out.newLine();
			out.append(pad+"  <LINE_STYLE>"+lfieldBSI.getLine_style()+"</LINE_STYLE>");				
			out.newLine();
			out.append(pad+"  <GRAPHIC_NAME>"+lfieldBSI.getGraphicPath()+"</GRAPHIC_NAME>");				
			out.newLine();
			// Character wrap is written only for field number 20 of type 1.
			if(lfieldBSI.getFieldIdentifier().field_num== 20) {
				if(lfieldBSI.getFieldIdentifier().field_type==1) {
					out.append(pad+"  <CHAR_WRAP>"+lfieldBSI.getCharacter_wrap()+"</CHAR_WRAP>");				
					out.newLine();
				}
			}	
			// Format type 9 adds presented names, the enable flag and type-specific elements
			// before the closing tag.
			if(format_type==9) {
				String enabel = lfieldBSI.getEnabel();
				// As with the barcode format, an empty value is written as the text "null".
				if(enabel == null || enabel.equals("")){
					enabel = "null";
				}
				String p_name = "";
				// Builds "lang=value," pairs; commas inside values become &#44; so the separator
				// stays unambiguous, e.g. en "a,b" gives "en=a&#44;b,".
				for(int i=0; i<lfieldBSI.getComponent().getPresentedName().size(); i ++){
					p_name += ((BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName) lfieldBSI.getComponent().getPresentedName().get(i)).getLanguage()+"="+
					((BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName) lfieldBSI.getComponent().getPresentedName().get(i)).getValue().replaceAll(",", "&#44;") +",";
				}
				// The trailing comma is cut off; an empty name list gives an empty string.
				out.append(pad+"<PresentedName>"+handelStyleTags(p_name.substring(0, Math.max(0, p_name.lastIndexOf(","))))+"</PresentedName>");
				out.newLine();
				out.append(pad +"<Enable>"+enabel+"</Enable>");
				out.newLine();
				// The extra out.append(pad) means the first element of each sub-writer is indented
				// twice; field types other than 4 to 8 get no extra elements.
				if(lfieldBSI.getFieldIdentifier().field_type == 8) {
					out.append(pad);
					textFieldToXml(out,pad);
				}else if(lfieldBSI.getFieldIdentifier().field_type == 6) {
					out.append(pad);
					imageFieldToXml(out,pad);
				}else if(lfieldBSI.getFieldIdentifier().field_type == 7) {
					out.append(pad);
					barcodeFieldToXml(out, pad);	
				}else if(lfieldBSI.getFieldIdentifier().field_type == 5) {
					out.append(pad);
					geometricFieldToXml(out, pad);	
				}else if(lfieldBSI.getFieldIdentifier().field_type == 4) {
					out.append(pad);
					nutriFactFieldToXml(out, pad);	
				}
			}

			out.append(pad+"</FIELD_NODE>");				
			out.newLine();
		}
	}
	private void nutriFactFieldToXml(BufferedWriter out, String pad) throws IOException {
		// Any exception here, including an IOException from the writer, is logged and swallowed,
		// so the element list may be cut short while the closing FIELD_NODE tag is still written.
		try {
			out.append(pad+"<TemplateType>"+lfieldBSI.getTemplateType()+"</TemplateType>");
			out.newLine();
			out.append(pad+"<AutoHeight>"+lfieldBSI.getAutoHeight()+"</AutoHeight>");
			out.newLine();
		}catch(Exception e){
			Logger.getInstance().log(20, 40, "LabelFieldTreeNode:nutriFactFieldToXml"+e.getMessage());
		}
		
	}
	private void geometricFieldToXml(BufferedWriter out, String pad) throws IOException {
		try {
			out.append(pad+"<GeometricShape>"+lfieldBSI.getGeoShape()+"</GeometricShape>");
			out.newLine();
			out.append(pad+"<ArcWidth>"+lfieldBSI.getArcWidth()+"</ArcWidth>");
			out.newLine();
			out.append(pad+"<ArcHeight>"+lfieldBSI.getArcHeight()+"</ArcHeight>");
			out.newLine();
			out.append(pad+"<Style>"+lfieldBSI.getStyle()+"</Style>");
			out.newLine();
			out.append(pad+"<Thickness>"+lfieldBSI.getThickness()+"</Thickness>");
			out.newLine();
		}catch(Exception e){
			Logger.getInstance().log(20, 40, "LabelFieldTreeNode:geometricFieldToXml"+e.getMessage());
		}
		
	}
	private void barcodeFieldToXml(BufferedWriter out, String pad) throws IOException {
		// Empty or null id and inline definition are written as "null" so the elements are never
		// blank.
		String id= lfieldBSI.getBarcodeID();
		String def =lfieldBSI.getInlineDefinition();
		if(id==null||id.equals("")) {
			id="null";
		}
		if(def==null||def.equals("")) {
			def="null";
		}
		try {
			out.append(pad+"<BarcodeID>"+id+"</BarcodeID>");
			out.newLine();
			out.append(pad+"<InlineDefinition>"+def+"</InlineDefinition>");
			out.newLine();
			out.append(pad+"<TextPosition>"+lfieldBSI.getTextposition()+"</TextPosition>");
			out.newLine();
			out.append(pad+"<Symbology>"+lfieldBSI.getSymbology()+"</Symbology>");
			out.newLine();
			out.append(pad+"<AutoHeight>"+lfieldBSI.getAutoHeight()+"</AutoHeight>");
			out.newLine(); 
		}catch(Exception e){
			Logger.getInstance().log(20, 40, "LabelFieldTreeNode:barcodeFieldToXml"+e.getMessage());
		}
	}
	private void imageFieldToXml(BufferedWriter out, String pad) throws IOException {
		// An empty or null source is written as "unknown".
		String source = lfieldBSI.getSource();
		if(source==null||source.equals("")) {
			source="unknown";
		}
		try {
			out.append(pad+"<ImageType>"+lfieldBSI.getImageType()+"</ImageType>");
			out.newLine();
			out.append(pad+"<Index>"+lfieldBSI.getImageIndex()+"</Index>");
			out.newLine();
			out.append(pad+"<ScaleFactor>"+lfieldBSI.getScaleFactor()+"</ScaleFactor>");
			out.newLine();
			out.append(pad+"<FitToSize>"+lfieldBSI.getFitToSize()+"</FitToSize>");
			out.newLine();
			out.append(pad+"<AutoHeight>"+lfieldBSI.getAutoHeight()+"</AutoHeight>");
			out.newLine();
			out.append(pad+"<Image>"+lfieldBSI.getImage()+"</Image>");
			out.newLine(); 
			out.append(pad+"<Source>"+source+"</Source>");
			out.newLine(); 
		}catch(Exception e){
			Logger.getInstance().log(20, 40, "LabelFieldTreeNode:imageFieldToXml"+e.getMessage());
		}
	}
	private void textFieldToXml(BufferedWriter out, String pad) throws IOException {
		try {
			// Both text values pass through handelStyleTags, so an empty text is written as
			// "Unknown".
			out.append(pad+"<Text>"+
					handelStyleTags(lfieldBSI.getComponent().getTextField().getText())+
					"</Text>");
			out.newLine();
			// The user text is the component's name in the current language key, not the field's
			// own text.
			out.append(pad+"<UserText>"+handelStyleTags(HandleBasicScaleComponents.getComponentPresentationName(SmartLabelConstants.current_Lang_Key, lfieldBSI.getComponent()))+"</UserText>");
			out.newLine();
			out.append(pad+"<Alignment>"+lfieldBSI.getAlignment()+"</Alignment>");
			out.newLine();
			out.append(pad+"<Bold>"+lfieldBSI.getBold()+"</Bold>");
			out.newLine();
			out.append(pad+"<Italic>"+lfieldBSI.getItalic()+"</Italic>");
			out.newLine();
			out.append(pad+"<Underline>"+lfieldBSI.getUnderline()+"</Underline>");
			out.newLine();
			out.append(pad+"<ReverseVideo>"+lfieldBSI.getReversevideo()+"</ReverseVideo>");
			out.newLine();
			out.append(pad+"<StrikeThrough>"+lfieldBSI.getStrikeThrough()+"</StrikeThrough>");
			out.newLine();
			out.append(pad+"<Autosize>"+lfieldBSI.getAutosize()+"</Autosize>");
			out.newLine(); 
			out.append(pad+"<AutoHeight>"+lfieldBSI.getAutoHeight()+"</AutoHeight>");
			out.newLine(); 
			out.append(pad+"<XMagnitude>"+lfieldBSI.getXmagnitude()+"</XMagnitude>");
			out.newLine();
			out.append(pad+"<YMagnitude>"+lfieldBSI.getYmagnitude()+"</YMagnitude>");
			out.newLine();
			out.append(pad+"<InterlineDistance>"+lfieldBSI.getInterlineDistance()+"</InterlineDistance>");
			out.newLine(); 
			out.append(pad+"<WordBreak>"+lfieldBSI.getWordBreak()+"</WordBreak>");
			out.newLine(); 
			out.append(pad+"<FitToSize>"+lfieldBSI.getFitToSize()+"</FitToSize>");
			out.newLine(); 
		}catch(Exception e){
			Logger.getInstance().log(20, 40, "LabelFieldTreeNode:legendFieldToXml"+e.getMessage());
		}
	}
	// escapes text for use in XML; empty or null values become "Unknown"
	public static String handelStyleTags(String value) {
		if(value==null || value.equals("")) {
			return "Unknown";
		}
		// The ampersand must be replaced first; otherwise the & in the &lt; and &gt; produced next
		// would be escaped again, e.g. "a<b" would end as "a&amp;lt;b" instead of "a&lt;b".
		value=value.replaceAll("&", "&amp;");
		value=value.replaceAll("<", "&lt;");
		value=value.replaceAll(">", "&gt;");
		value=value.replaceAll("\"", "&quot;");
		// "\\n" is the regex newline, so each line break becomes &#10; and survives inside an
		// attribute value.
		value=value.replaceAll("\\n", "&#10;");
		if(value==null || value.equals("")) {
			return "Unknown";
		}
		return value;
	}
}
