/*
 * Reads and writes basic scale label formats as XML files. Export hands the LabelFormatBSI array
 * to BasicLabelFormat2XML and writes the result to a UTF-8 file. Import goes through three steps.
 * getBasicFileAsTreeNode first has handelOldFormats copy the file into a temp file wrapped in a
 * Message envelope. It then unmarshals that copy with JAXB through a StAX reader. Last,
 * getLFTreeNodes turns each Label into a LabelFormatBSI that holds one LabelFieldBSI per field.
 * Each field goes to a create*FieldBSI helper chosen by the field's class, and each helper fills
 * the shared instance field component, which getLFTreeNodes must set to a fresh Component just
 * before the call.
 */
package com.selvetra.smartlabel.FileOps;

import com.selvetra.smartlabel.Basic.BasicLabelFormat2XML;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component;
import com.selvetra.smartlabel.Basic.HandleBasicScaleComponents;
import com.selvetra.smartlabel.Basic.LabelParser.BasicLabelFormatsDAO;
import com.selvetra.smartlabel.Basic.LabelParser.ComOneLabelFieldType;
import com.selvetra.smartlabel.Basic.LabelParser.Message;
import com.selvetra.smartlabel.Basic.LabelParser.Message.LabelFormatTransaction.Label;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldGeometricShapes;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.Impact.ImpactXlate;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelConstants;
import com.selvetra.smartlabel.SmartLabelTreeParser;
import com.selvetra.smartlabel.editor.Direction;
import com.selvetra.smartlabel.utils.HandleFileEncoding;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class BasicScaleFormatFileOps {
	/**
	 * Lazily created by getInstance with an unsynchronized null check; being public, it can also
	 * be assigned directly.
	 */
	public static BasicScaleFormatFileOps fileOps;
	private ImpactXlate xlate = ImpactXlate.getInstance();
	/**
	 * The list order defines the stored codes: indexOf gives "left" 0, "center" 1, "right" 2, and
	 * -1 for any other value, including a different case.
	 */
	public ArrayList<String> alignment = new ArrayList<String>();
	/**
	 * Barcode text position codes by list position: "None" 0, "Above" 1, "Below" 2; an unknown
	 * value gives -1.
	 */
	public ArrayList<String> textPosition = new ArrayList<String>();
	/**
	 * Geometric line style codes by list position: "Solid" 0, "Dashed" 1; anything else gives -1.
	 */
	public ArrayList<String> style = new ArrayList<String>();

	/**
	 * Replaced by a fresh Component for every field in getLFTreeNodes and attached to that field's
	 * LabelFieldBSI; the create helpers then write the field-specific part and the presented names
	 * into this same object.
	 */
	public Component component;

	/**
	 * The order of the add calls fixes the indexes that indexOf returns during import, so
	 * reordering them changes the codes stored on imported fields.
	 */
	public BasicScaleFormatFileOps() {
		alignment.add("left");
		alignment.add("center");
		alignment.add("right");
		textPosition.add("None");
		textPosition.add("Above");
		textPosition.add("Below");
		style.add("Solid");
		style.add("Dashed");
	}

	public static BasicScaleFormatFileOps getInstance() {
		if (fileOps == null) {
			fileOps = new BasicScaleFormatFileOps();
		}
		return fileOps;
	}
	/**
	 * An empty array only shows the "noformatexport" message, so no file is created. The length
	 * check sits outside the try, so a null array throws instead of showing a message.
	 */
	public void saveBasicFormatFile(File myFileToExport, LabelFormatBSI lformatBSIList[], int scaleType) {
		if (lformatBSIList.length == 0) {
			HandleUIMessge.showMessageFromKey("noformatexport",0);
			return;
		}
		// Any exception raised while opening, emitting or writing is reported through the
		// "formatFileWrFail" message key and is not rethrown.
		try {
			// Opening the FileOutputStream truncates an existing file before any XML is emitted,
			// so a failure in emitXMLOutput leaves the target empty.
			Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(myFileToExport),"UTF-8"));
			StringBuffer xmlOutput = new StringBuffer();
			//for export we will not consider scale type while creating basicLabel Format file
			xmlOutput.append(BasicLabelFormat2XML.emitXMLOutput(lformatBSIList, false));
			out.write(xmlOutput.toString());
			out.flush();
			out.close();
		} catch (Exception e) {
			HandleUIMessge.showMessageFromKey("formatFileWrFail",0);
		}
	}
	
	/**
	 * Returns one tree node per Label in the file, or an empty array when the XML cannot be
	 * parsed.
	 */
	public LabelFormatTreeNode[] getBasicFileAsTreeNode(File file, int formatType) {
		// Captured before the file is swapped for its temp copy, so the error message names the
		// file the user chose and not temp_LF.xml.
		String fileName = file.getAbsolutePath();
		file = handelOldFormats(file);
		Message formatsDAO = null;
		try {
			SmartLabelLog.getInstance().writeLogMessage(50, 40,
					"Loading basicScaleComponent.xml");
			JAXBContext context = JAXBContext.newInstance(Message.class);
			Unmarshaller um = context.createUnmarshaller();
			// The JAXB unmarshaller works on the converted text of the temp copy, not on the raw
			// bytes.
			String inputdata = HandleFileEncoding.getInstance().convertFileData(file);
			//parse without DTDs or external entities
			XMLInputFactory xif = XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader xsr = xif.createXMLStreamReader(new StringReader(inputdata));
			formatsDAO = (Message) um.unmarshal(xsr);
			// At this point file refers to the temp copy, so the success log shows its name.
			SmartLabelLog.getInstance().writeLogMessage(50, 40,
					"Basic Label format loaded successfully: " + file.getName());
		} catch (JAXBException | XMLStreamException e) {
			SmartLabelLog.getInstance().write(30, 40, e,
					"Loading basicScaleComponent.xml failed: ");
			HandleUIMessge.showMessage(LangResource.getString("invalidFileFormat") + " : " + fileName,1);
		}
		// Still null only when parsing failed above, and the user has already been told in that
		// case.
		if (formatsDAO == null) {
			return new LabelFormatTreeNode[0];
		}
		ArrayList<LabelFormatTreeNode> formatNodeList = getLFTreeNodes(formatsDAO);
		return formatNodeList.toArray(new LabelFormatTreeNode[formatNodeList.size()]);
	}

	/**
	 * Copies the file line by line to res/temp/temp_LF.xml under the working directory and returns
	 * that copy. A line holding the opening LabelFormats tag gets the XML declaration, the Message
	 * element, the header and the LabelFormatTransaction opening written before it. The closing
	 * tag gets the matching closing elements written after it. Other lines pass through unchanged.
	 * Line breaks stripped by readLine are written back as "\n" after each copied line, and the
	 * inserted envelope lines append "\n" too. I/O errors are logged only, and the temp path is still
	 * returned, so the caller then parses whatever the copy holds.
	 */
	private File handelOldFormats(File file){
		BufferedWriter out = null ;
		BufferedReader in = null;
		// The path is fixed, so each import overwrites the same temp file. If res/temp does not
		// exist under the working directory, opening the writer fails, the failure is only logged,
		// and the returned path points to a missing or stale file.
		String temp_path =System.getProperty("user.dir") + File.separatorChar+"res"+File.separatorChar+"temp"+File.separatorChar+"temp_LF.xml";
		try {
			out=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(temp_path),"UTF-8"));
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8"));
			String data = null;
			while((data = in.readLine())!=null){
				// If the opening and closing tags sit on the same line, only this branch runs, so
				// the closing tag stays in the text and its envelope closing elements are not
				// written.
				if(data.trim().contains("<LabelFormats>")){
					data = data.replace("<LabelFormats>", "");
					out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+"\n");
					out.append("<Message "+BasicLabelFormat2XML.constructMessgageAttributs() +">"+"\n");
					out.append("	<ARTSCommonHeader MessageType=\"Request\"/>"+"\n");
					out.append("	<LabelFormatTransaction ActionCode=\"Write\">"+"\n");
					out.append(data+"\n");
				}
				else if(data.trim().contains("</LabelFormats>")){
					data = data.replace("</LabelFormats>", "");
					// Whatever text came before the closing tag is written with no line break, so
					// the envelope closing elements follow it directly.
					out.append(data);
					out.append("	</LabelFormatTransaction>"+"\n");
					out.append("</Message>"+"\n");
				}
				else{
					out.append(data+"\n");
				}
			}
			in.close();
			out.close();
		} catch (UnsupportedEncodingException e) {
			SmartLabelLog.getInstance().write(20, 30,
					e,
					"");
		} catch (FileNotFoundException e) {
			SmartLabelLog.getInstance().write(20, 30,
					e,
					"");
		} catch (IOException e) {
			SmartLabelLog.getInstance().write(20, 30,
					e,
					"");
		}
		return new File(temp_path);
	}
	/**
	 * Each Label gives one LabelFormatBSI. Its id, name, frame rotation index and optional auto
	 * height come from the label. Its length and width indexes are set by the two size helpers.
	 * Its fields come from the frame's mixed field list, in document order.
	 */
	public ArrayList<LabelFormatTreeNode> getLFTreeNodes(Message formatsDAO) {
		ArrayList<LabelFormatTreeNode> formatNodeList = new ArrayList<LabelFormatTreeNode>();
			for (int i = 0; i < formatsDAO.getLabelFormatTransaction().getLabel().size(); i++) {
				Label label = formatsDAO.getLabelFormatTransaction().getLabel().get(i);
				BasicLabelFormatsDAO.Frame frame = label.getFrame();
				LabelFormatBSI formatBSI = new LabelFormatBSI(9);
				formatBSI.setId(label.getID());
				formatBSI.setFormatname(label.getName());
				formatBSI.setRotation(BasicLabelFormat2XML.getIndexFromDegree(frame.getRotation()));
				// A missing autoHeight attribute leaves the format's default index unchanged.
				if (frame.isAutoHeight() != null) {
					formatBSI.setLabelAutoHeight_idx(frame.isAutoHeight() ? 1 : 0);
				}
				SetLabelLength(formatBSI, label);
				setLabelWidth(formatBSI, label);
				List<Object> obj = frame.getTextFieldOrImageFieldOrBarcodeField();
			        Iterator iterator = obj.iterator();
					while(iterator.hasNext()) {
						Object object = iterator.next();
						LabelFieldBSI fieldBSI = new LabelFieldBSI();
						fieldBSI.setFieldIdentifier(fieldBSI.getFieldIdentifier());
						// The create helpers write into the instance field, so it must be replaced
						// before each dispatch; otherwise two fields would share one Component.
						component = new Component();
						fieldBSI.setComponent(component);
						
						// field_type codes set here: text 8, image 6, geometric 5, barcode 7,
						// nutrition facts 4. An object of any other class skips every branch and
						// is still added, with its default field_type and an empty component.
						if(object instanceof ComOneLabelFieldType.TextField){
							fieldBSI.field_type= 8;
							fieldBSI= createTextFieldBSI(fieldBSI, (ComOneLabelFieldType.TextField) object);
						}
						else if(object instanceof ComOneLabelFieldType.ImageField){
							fieldBSI.field_type= 6;
							fieldBSI= createImageFieldBSI(fieldBSI, (ComOneLabelFieldType.ImageField) object);
						}
						else if(object instanceof ComOneLabelFieldType.GeometricField){
							fieldBSI.field_type= 5;
							fieldBSI= createGeometricFieldBSI(fieldBSI, (ComOneLabelFieldType.GeometricField) object);
						}
						else if(object instanceof ComOneLabelFieldType.BarcodeField){
							fieldBSI.field_type= 7;
							fieldBSI= createBarcodeFieldBSI(fieldBSI, (ComOneLabelFieldType.BarcodeField) object);
						}
						else if(object instanceof ComOneLabelFieldType.NutriFactField){
							fieldBSI.field_type= 4;
							fieldBSI= createNutriFactFieldBSI(fieldBSI, (ComOneLabelFieldType.NutriFactField) object);
						}
						else if(object instanceof ComOneLabelFieldType.Frame){
							continue;
						}

						// A null result comes only from createBarcodeFieldBSI, when the barcode
						// has neither an ID nor an inline definition; that barcode is dropped.
						if(fieldBSI!=null)
							formatBSI.addLabelFieldBSI(fieldBSI);
					}

					if(formatBSI!=null)
						formatNodeList.add(new LabelFormatTreeNode(formatBSI));
			}
		return formatNodeList;
	}

	/**
	 * Maps the label's pixel width to a width index: 640→0, 576→1, 512→2, 422→3, any other
	 * width→4. Only index 4 also stores a custom width, convertPixelsToSize(width, 9) / 10.0.
	 * intValue drops any fractional part before the match.
	 */
	private void setLabelWidth(LabelFormatBSI formatBSI, Label label) {
		int width = label.getSize().getWidth().intValue();
		int width_index=0;
		switch(width){
		case 640:
			width_index=0;
			break;
		case 576:
			width_index=1;
			break;
		case 512:
			width_index=2;
			break;
		case 422:
			width_index=3;
			break;
		default:
			width_index=4;
			break;
		}
		formatBSI.setLabelWidth_idx(width_index);
		if(width_index==4){
			formatBSI.setCustomLabelWidth(LabelFormatConstants.convertPixelsToSize(width,9)/10.0);
		}
	}
	/**
	 * Picks the length index in three steps. A DieCut stock starts at 10. Then the height's string
	 * form is compared with each stockTranslations text, and the last match wins because the loop
	 * never breaks. If the index is still 10, a custom length is stored. Continuous stock then
	 * forces 8, after the custom length may already have been set. Example: DieCut stock with a
	 * height found in no entry gives 10 and a custom length; other stock with an unmatched height
	 * gives 0.
	 */
	private void SetLabelLength(LabelFormatBSI formatBSI, Label label) {
		int len_index=0;
		// The match depends on the exact string form of getHeight(), so the same height written
		// with a different number format finds no entry.
		String height = label.getSize().getHeight()+"";
		if(label.getStockType().equals("DieCut")){
			len_index= 10;//custom length;
		}
		for(int i=0;i<BasicLabelFormat2XML.stockTranslations.length;i++){
			if(BasicLabelFormat2XML.stockTranslations[i].text.equals(height)){
				len_index = BasicLabelFormat2XML.stockTranslations[i].fieldNum;
			}
		}
		if(len_index==10){
			formatBSI.setCustomLabelLength(LabelFormatConstants.convertPixelsToSize(label.getSize().getHeight().intValue(),9)/10.0);
		}
		if(label.getStockType().equals("Continuous"))
			len_index=8;
		formatBSI.setLabelLength_idx(len_index);
	}
	/**
	 * Converts the pixel geometry with convertPixelsToSize. Any exception is logged and the partly
	 * filled field is still returned, so the caller adds it anyway.
	 */
	private LabelFieldBSI createTextFieldBSI(LabelFieldBSI fieldBSI,ComOneLabelFieldType.TextField ob) {	
		try {
			int left = LabelFormatConstants.convertPixelsToSize(ob.getLeft(), 9);
			int top = LabelFormatConstants.convertPixelsToSize(ob.getTop(), 9);
			int width = LabelFormatConstants.convertPixelsToSize(ob.getWidth(), 9);
			int height = LabelFormatConstants.convertPixelsToSize(ob.getHeight(), 9);
			
			//for component
			Component.TextField fm = new Component.TextField();
			component.setTextField(fm);
			component.getTextField().setText(SmartLabelTreeParser.handelStyleTags(ob.getText()));
			//to set the component name
			HandleBasicScaleComponents.setPresentationName(component.getPresentedName(), ob);
			
			fieldBSI.setEnabel(ob.getEnable());
			fieldBSI.setLeft(left);
			fieldBSI.setTop(top);		
			fieldBSI.setRotation(BasicLabelFormat2XML.getIndexFromDegree(ob.getRotation()));
			// Here width means the trimmed text length in characters. The converted box width is
			// stored separately through setWidth_mm below.
			fieldBSI.setWidth(ob.getText().trim().length());
			if (ob.isAutoHeight() != null) {
				fieldBSI.setAutoHeight(ob.isAutoHeight() ? 1 : 0);
			}
			// The stored rotation is the index from getIndexFromDegree. When it equals either
			// vertical Direction's degree value, the converted width and height are swapped before
			// they are stored.
			if (fieldBSI.getRotation() == Direction.VERTICAL_DOWN.degree || fieldBSI.getRotation() == Direction.VERTICAL_UP.degree) {
				int temp = height;
				height = width;
				width = temp;
			}
			fieldBSI.setWidth_mm(width);
			fieldBSI.setHeight(height);				
			fieldBSI.setFontname(ob.getFont());
			fieldBSI.setFont_size(ob.getFontSize());
			// An alignment string that is not in the list is stored as -1.
			fieldBSI.setAlignment(alignment.indexOf(ob.getAlignment()));
			fieldBSI.setBold(ob.getBold());
			fieldBSI.setItalic(ob.getItalic());
			fieldBSI.setUnderline(ob.getUnderline());
			fieldBSI.setReversevideo(ob.getReverseVideo());
			fieldBSI.setStrikeThrough(ob.getStrikeThrough());
			fieldBSI.setAutosize(ob.getAutosize());
			fieldBSI.setXmagnitude(ob.getXMagnitude());
			fieldBSI.setYmagnitude(ob.getYMagnitude());
			fieldBSI.setInterlineDistance(ob.getInterlineDistance());
			fieldBSI.setWordBreak(ob.getWordBreak());
			fieldBSI.setFitToSize(ob.getFitToSize());

			// Must run after the bold, italic, underline and reverse video flags are set, because
			// it reads them back from the field.
			setFontStyle(fieldBSI);
		} catch (Exception e) {
			SmartLabelLog.getInstance().write(20, 30,
					e,
					"Failed to create TextField"+ob.getText());
		}
		return fieldBSI;
	}

	/**
	 * Font style codes: bold and italic 3, bold only 1, italic only 2, otherwise 0. Underline and
	 * reverse video do not change the code.
	 */
	private void setFontStyle(LabelFieldBSI f_info) {
		boolean bold=getBooleanValue(f_info.getBold());
		boolean italics=getBooleanValue(f_info.getItalic());
		boolean underline = getBooleanValue(f_info.getUnderline());
		boolean reverseVideo=getBooleanValue(f_info.getReversevideo());
		
		if(bold&&italics){
			f_info.setFont_style(3);
			return;
		}
		else if(bold){
			f_info.setFont_style(1);
			return;
		}
		else if(italics){
			f_info.setFont_style(2);
			return;
		}
		f_info.setFont_style(0);	
	}

	/**
	 * Removes only lowercase b, i and u tags written exactly in this form. The patterns hold no
	 * regex metacharacters, so replaceAll matches them literally; tags with attributes or in upper
	 * case stay.
	 */
	private String removeStyleTags(String userText) {
		userText=userText.replaceAll("<b>", "");
		userText=userText.replaceAll("</b>","");
		userText=userText.replaceAll("<i>","");
		userText=userText.replaceAll("</i>","");
		userText=userText.replaceAll("<u>","");
		userText=userText.replaceAll("</u>","");
		return userText;
	}

	/**
	 * Any nonzero value, negative ones included, counts as true.
	 */
	private boolean getBooleanValue(int index){
		if(index==0)
			return false;
		return true;
	}
	/**
	 * Fills an image component with the image type and source reference, then copies the converted
	 * geometry, the index, the scale factor, the fit flag and the rotation onto the field.
	 */
	private LabelFieldBSI createImageFieldBSI(LabelFieldBSI fieldBSI,ComOneLabelFieldType.ImageField ob) {
		try {	
			//component
			Component.ImageField imageField = new Component.ImageField();
			component.setImageField(imageField);
			component.getImageField().setImageType(ob.getImageType());
			component.getImageField().setReference(ob.getSource());
			
			int left = LabelFormatConstants.convertPixelsToSize(ob.getLeft(), 9);
			int top = LabelFormatConstants.convertPixelsToSize(ob.getTop(), 9);
			int width = LabelFormatConstants.convertPixelsToSize(ob.getWidth(), 9);
			int height = LabelFormatConstants.convertPixelsToSize(ob.getHeight(), 9);
			
			//to set the component name
			HandleBasicScaleComponents.setPresentationName(component.getPresentedName(), ob);

			fieldBSI.setEnabel(ob.getEnable());
			fieldBSI.setLeft(left);				
			fieldBSI.setTop(top);
			fieldBSI.setWidth(width);
			fieldBSI.setHeight(height);
			fieldBSI.setImageType(ob.getImageType());
			fieldBSI.setImageIndex(ob.getIndex());
			fieldBSI.setScaleFactor(ob.getScaleFactor());
			fieldBSI.setFitToSize(ob.getFitToSize());
			fieldBSI.setRotation(BasicLabelFormat2XML.getIndexFromDegree(ob.getRotation()));
			fieldBSI.setSource(ob.getSource());
			if (ob.isAutoHeight() != null) {
				fieldBSI.setAutoHeight(ob.isAutoHeight() ? 1 : 0);
			}

			// The match ignores case: Item 0, Store Logo 1, Safe Handling 3, NuVal 100, Coupon 5,
			// DayGlo 6, Presentation 7, anything else 0. A null image type throws here; it is
			// logged, and the field keeps what was already set.
			if (imageField.getImageType().equalsIgnoreCase("Item")) {
				fieldBSI.field_num=0;
			}
			else if(imageField.getImageType().equalsIgnoreCase("Store Logo")){
				fieldBSI.field_num=1;
			}
			else if (imageField.getImageType().equalsIgnoreCase("Safe Handling")) {
				fieldBSI.field_num=3;
			}
			else if (imageField.getImageType().equalsIgnoreCase("NuVal")) {
				fieldBSI.field_num=100;
			}
			else if (imageField.getImageType().equalsIgnoreCase("Coupon")) {
				// Java reads 05, 06 and 07 as octal literals, which have the same values as
				// decimal 5, 6 and 7.
				fieldBSI.field_num=05;
			}
			else if (imageField.getImageType().equalsIgnoreCase("DayGlo")) {
				fieldBSI.field_num=06;
			}
			else if (imageField.getImageType().equalsIgnoreCase("Presentation")) {
				fieldBSI.field_num=07;
			}else{
				fieldBSI.field_num=0;
			}
		
		} catch (Exception e) {
			SmartLabelLog.getInstance().write(20, 30,
					e,
					"Failed to create ImageField"+ob.getImageType());
		}
		return fieldBSI;
	}
	/**
	 * Copies the shape, the converted geometry, the arc sizes, the style index, the rotation and
	 * the thickness, then derives field_num from the shape.
	 */
	private LabelFieldBSI createGeometricFieldBSI(LabelFieldBSI fieldBSI,ComOneLabelFieldType.GeometricField ob) {
		try {
			String shape=ob.getGeometricShape();
			// A D_Line becomes an H_Line both locally and on the unmarshalled object, so
			// getGeometricShape later returns H_Line too.
			if(shape.equals(BasicLabelFieldGeometricShapes.D_Line)){
				shape=BasicLabelFieldGeometricShapes.H_Line;
				ob.setGeometricShape(BasicLabelFieldGeometricShapes.H_Line);
			}
			//component
			Component.GeometricField geoField= new Component.GeometricField();
			component.setGeometricField(geoField);
			component.getGeometricField().setGeometricShape(shape);
			HandleBasicScaleComponents.setPresentationName(component.getPresentedName(), ob);
			
			int left = LabelFormatConstants.convertPixelsToSize(ob.getLeft(), 9);
			int top = LabelFormatConstants.convertPixelsToSize(ob.getTop(), 9);
			int width = LabelFormatConstants.convertPixelsToSize(ob.getWidth(), 9);
			int height = LabelFormatConstants.convertPixelsToSize(ob.getHeight(), 9);
			// A size that converts to zero is raised to 1, which the H_Line test below relies on:
			// a horizontal line of converted height 0 becomes 1 and gets field_num 0.
			if(height==0)
				height=1;
			if(width==0)
				width=1;
			
			fieldBSI.setEnabel(ob.getEnable());
			fieldBSI.setLeft(left);				
			fieldBSI.setTop(top);
			fieldBSI.setWidth(width);
			fieldBSI.setHeight(height);
			fieldBSI.setGeoShape(ob.getGeometricShape());
			fieldBSI.setArcWidth(ob.getArcWidth());
			fieldBSI.setArcHeight(ob.getArcHeight());
			fieldBSI.setStyle(style.indexOf(ob.getStyle()));
			fieldBSI.setRotation(BasicLabelFormat2XML.getIndexFromDegree(ob.getRotation()));
			if (ob.isAutoHeight() != null) {
				fieldBSI.setAutoHeight(ob.isAutoHeight() ? 1 : 0);
			}
			int thickness = ob.getThickness();
			fieldBSI.setThickness(thickness);
			// For H_Line: height 1 gives 0, otherwise width 1 gives 1, otherwise 2. Example: a 1×1
			// line gives 0. A shape matching no branch keeps the default field_num.
			if(shape.equals(BasicLabelFieldGeometricShapes.H_Line)){
				if(height==1){
					fieldBSI.field_num=0;
				} else if(width==1){
					fieldBSI.field_num=1;
				}else{
					fieldBSI.field_num=2;
				}
			}else if(shape.equals(BasicLabelFieldGeometricShapes.V_Line)){
				fieldBSI.field_num=1;
			}else if(shape.equals(BasicLabelFieldGeometricShapes.Box)){
				fieldBSI.field_num=3;
			}else if(shape.equals(BasicLabelFieldGeometricShapes.Fill_Box)){
				fieldBSI.field_num=4;
			}else if(shape.equals(BasicLabelFieldGeometricShapes.Ellipse)){
				fieldBSI.field_num=5;
			}else if(shape.equals(BasicLabelFieldGeometricShapes.Fill_Ellipse)){
				fieldBSI.field_num=6;
			}else if(shape.equals(BasicLabelFieldGeometricShapes.Rnd_Rec)){
				fieldBSI.field_num=7;
			}else if(shape.equals(BasicLabelFieldGeometricShapes.Fill_Rnd_rec)){
				fieldBSI.field_num=8;
			}
		} catch (Exception e) {
			SmartLabelLog.getInstance().write(20, 30,
					e,
					"Failed to create GeometricField"+ob.getGeometricShape());
		}
		return fieldBSI;
	}
	/**
	 * Returns null when the barcode has neither an ID nor an inline definition, and the caller
	 * then drops it. When both are present, the ID wins, for the component as well as for the
	 * field.
	 */
	private LabelFieldBSI createBarcodeFieldBSI(LabelFieldBSI fieldBSI, ComOneLabelFieldType.BarcodeField ob) {
		try {
			if(ob.getBarcodeID()==null && ob.getInlineDefinition()==null){
				return null;
			}
			//component
			Component.BarcodeField barcode = new Component.BarcodeField();
			component.setBarcodeField(barcode);
			if(ob.getBarcodeID()!= null)
				component.getBarcodeField().setBarcodeID(ob.getBarcodeID());
			else 
				component.getBarcodeField().setDefinition(ob.getInlineDefinition());
			
			//to set the component name
			HandleBasicScaleComponents.setPresentationName(component.getPresentedName(), ob);
			// When setPresentationName added no names, an English name built from "Barcode " and
			// the ID or inline definition is added so the component still has a label.
			if(component.getPresentedName()==null || !(component.getPresentedName().size()>0)){
				Component.PresentedName pName = new Component.PresentedName();
				pName.setLanguage("eng");
				if(ob.getBarcodeID()!= null){
					pName.setValue("Barcode "+ob.getBarcodeID());
				}
				else if (ob.getInlineDefinition()!= null){
					pName.setValue("Barcode "+ob.getInlineDefinition());
				}
				component.getPresentedName().add(pName);
			}

			int left = LabelFormatConstants.convertPixelsToSize(ob.getLeft(), 9);
			int top = LabelFormatConstants.convertPixelsToSize(ob.getTop(), 9);
			int width = LabelFormatConstants.convertPixelsToSize(ob.getWidth(), 9);
			int height = LabelFormatConstants.convertPixelsToSize(ob.getHeight(), 9);

			fieldBSI.setEnabel(ob.getEnable());
			fieldBSI.setLeft(left);
			fieldBSI.setTop(top);		
			fieldBSI.setWidth(width);
			fieldBSI.setHeight(height);
			if (ob.isAutoHeight() != null) {
				fieldBSI.setAutoHeight(ob.isAutoHeight() ? 1 : 0);
			}

			// The field keeps exactly one of the two references and sets the other to an empty
			// string.
			if(ob.getBarcodeID()!= null){
				fieldBSI.setBarcodeID(ob.getBarcodeID());
				fieldBSI.setInlineDefinition("");
			}
			else {
				fieldBSI.setBarcodeID("");
				fieldBSI.setInlineDefinition(ob.getInlineDefinition());
			}
			fieldBSI.setAlignment(alignment.indexOf(ob.getAlignment()));
			fieldBSI.setTextposition(textPosition.indexOf(ob.getTextPosition()));
			fieldBSI.setRotation(BasicLabelFormat2XML.getIndexFromDegree(ob.getRotation()));
			// The symbology is stored as its enum ordinal, so reordering that enum changes the
			// stored values; a missing symbology leaves the default.
			if(ob.getSymbology()!=null)
				fieldBSI.setSymbology(ob.getSymbology().ordinal());
		} catch (Exception e) {
			SmartLabelLog.getInstance().write(20, 30,
					e,
					"Failed to create BarcodeField"+ob.getBarcodeID());
		}
		return fieldBSI;
	}
	/**
	 * Nutrition facts fields copy the geometry, rotation and template type. Font, auto height,
	 * font size 4 and style 0 are set here and do not come from the source.
	 */
	private LabelFieldBSI createNutriFactFieldBSI(LabelFieldBSI fieldBSI, ComOneLabelFieldType.NutriFactField ob) {
		try {
			int left = LabelFormatConstants.convertPixelsToSize(ob.getLeft(), 9);
			int top = LabelFormatConstants.convertPixelsToSize(ob.getTop(), 9);
			int width = LabelFormatConstants.convertPixelsToSize(ob.getWidth(), 9);
			int height = LabelFormatConstants.convertPixelsToSize(ob.getHeight(), 9);
			
			//for component
			Component.NutriFactsField nfField = new Component.NutriFactsField();
			component.setNutriFactsField(nfField);
			component.getNutriFactsField().setNutrifactType(ob.getTemplateType());
			//to set the component name
			HandleBasicScaleComponents.setPresentationName(component.getPresentedName(), ob);
			
			fieldBSI.setEnabel(ob.getEnable());
			fieldBSI.setLeft(left);
			fieldBSI.setTop(top);		
			
			// The font depends only on the application language key: "chi" selects STSong and any
			// other key selects Arial Unicode MS. A null key throws, and the exception is logged
			// by the catch below.
			if(SmartLabelConstants.current_Lang_Key.equals("chi")){
				fieldBSI.setFontname("STSong");
			}else{
				fieldBSI.setFontname("Arial Unicode MS");
			}
			fieldBSI.setWidth(width);
			fieldBSI.setHeight(height);
			
			fieldBSI.setRotation(BasicLabelFormat2XML.getIndexFromDegree(ob.getRotation()));
			fieldBSI.setAutoHeight(1);//to be autoheight
			fieldBSI.setTemplateType(ob.getTemplateType());
			fieldBSI.font_size = 4;
			fieldBSI.setFont_style(0);
		} catch (Exception e) {
			SmartLabelLog.getInstance().write(20, 30,
					e,
					"Failed to create NutriFactField"+ob.getTemplateType());
		}
		return fieldBSI;
	}
}
