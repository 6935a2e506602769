package com.selvetra.smartlabel.FileOps;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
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
import java.io.Writer;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Reads and writes label format files as comma-separated lines: one format-info line, one
 * programmable-text line, then one line per field; formats follow each other in the same file.
 */
public class UCFormatFileOps {

	private static final char FIELD_SEPARATOR = ',';
	private static String eng_lang_propFile = "res" + File.separator + "lang res" + File.separator + "SL_language_en.properties";
	
	public UCFormatFileOps()
	{
	}
	
	public static LabelFormatTreeNode[] getUCFileAsTreeNode(File file_path)
	{
		boolean newFmt = false;
		
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file_path), "UTF-8"));
			String rdLine = null;
			int numOfNodes = 0, numOfFormats = 0;
			ArrayList contentList = new ArrayList();
			ArrayList singleFmtList = new ArrayList();

			while((rdLine = br.readLine()) != null)
				contentList.add(rdLine);  // repeat until all lines are read
			
			// counting the number of label formats in this file
			for(int i=0; i < contentList.size(); i++)
			{
				StringTokenizer st = new StringTokenizer((String)contentList.get(i), ",");
				// A line with at most 14 comma tokens counts as a format-info line; field lines
				// carry more tokens, so every short line here starts a new format.
				if(st.countTokens() <= 14) // check that this line is the format info line
					numOfFormats++;
			}

			// Sized from the short-line count; a programmable-text line with 14 or fewer entries
			// is also counted, so the array can be too long. It is cut to the formats read before
			// it is returned.
			LabelFormatTreeNode[] lFormatNode = new LabelFormatTreeNode[numOfFormats];

			for(int j=0; j < contentList.size(); j++)
			{
				StringTokenizer st = new StringTokenizer((String)contentList.get(j), ",");
				
				// check whether this line is label format info line
				if(st.countTokens() <= 14)
					newFmt = true;
				else 
					newFmt = false;

				// reading label one by one
				if(newFmt && singleFmtList.size() > 1)
				{
					LabelFormatBSI locallfBSI = new LabelFormatBSI();
					parseUCdata(locallfBSI, singleFmtList);
					lFormatNode[numOfNodes] = new LabelFormatTreeNode(locallfBSI);
					singleFmtList = new ArrayList();
					singleFmtList.add((String)contentList.get(j));
					numOfNodes++;
				} 
				else
					singleFmtList.add((String)contentList.get(j));
			}
			
			// for last label
			LabelFormatBSI lfBSI = new LabelFormatBSI();
			// The final format is flushed after the loop; on an empty file singleFmtList is empty
			// and get(0) throws, so null is returned.
			parseUCdata(lfBSI, singleFmtList);
			lFormatNode[numOfNodes] = new LabelFormatTreeNode(lfBSI);
			
			LabelFormatTreeNode[] result = new LabelFormatTreeNode[numOfNodes + 1];
			System.arraycopy(lFormatNode, 0, result, 0, numOfNodes + 1);
			return result;
		} 
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
		// Null is returned on any read or parse failure, so callers must check for it.
		return null;
	} // end of getUCFileAsTreeNode method
	
	private static void parseUCdata(LabelFormatBSI lfBSI, ArrayList singleFmtList)
	{
		// Line 0 is format info, line 1 the programmable-text list, lines 2 and up are fields; a
		// format line that fails to parse means the file is not a UC format file.
		if(parseFormatDetails(lfBSI, (singleFmtList.get(0)).toString())) // format info
		{
			// parse programmable text list line
			if( singleFmtList.size() > 1)
				parseProgTextList(lfBSI, (singleFmtList.get(1)).toString());
			
			// parse fields
			for(int i=2; i < singleFmtList.size(); i++)
				parseAndAddFieldTo(lfBSI, (singleFmtList.get(i)).toString());
		}// end of if parse format data
		else
			throw new IllegalArgumentException("Not a UC format line: " + singleFmtList.get(0));
	} // end of parseUCdata method
	
	private static void parseProgTextList(LabelFormatBSI lfBSI, String pText)
	{
		// if programmable text list is empty (i.e. BLANK ) then 
		// create array of default start number of programmable texts
		if(pText == null || pText.trim().length() <= 0)
		{
			lfBSI.addDefaultListOfProgrammableText();
			return;
		}
			
		// parsing string of all programmable text and converting it to ArrayList
		StringTokenizer st = new StringTokenizer(pText, ",");
		ArrayList aList = new ArrayList();
		
		while(st.hasMoreTokens())
			aList.add(st.nextToken());
			
		// add programmable text list
		lfBSI.setPgmTextList(aList);
			
	} // end of parseProgTextList method 
	
	private static boolean parseFormatDetails(LabelFormatBSI lformatBSI, String format_info)
	{
		try 
		{
			// StringTokenizer skips empty tokens, so an empty column shifts all later values one
			// place left.
			StringTokenizer st = new StringTokenizer(format_info, String.valueOf(FIELD_SEPARATOR));
			
			// converting str token to long then converted to int while putting it to bean object.
			lformatBSI.setFormatType(new Long(getValue(st.nextToken())).intValue()); 
			// format type is always stored as 5
			lformatBSI.setFormatType(5);
			lformatBSI.setFormatname(st.nextToken());
			// skip the number of fields
			getValue(st.nextToken());
			lformatBSI.setReserved(getValue(st.nextToken()));
	
			// Label length index and custom length are optional trailing columns; older lines may
			// stop after the reserved value.
			if(st.hasMoreElements()) {
				Long tmpLong = new Long(getValue(st.nextToken()));
				lformatBSI.setLabelLength_idx(tmpLong.intValue());
			}
			
			if(st.hasMoreElements()) {
				Double tmpDouble = new Double(st.nextToken());
				lformatBSI.setCustomLabelLength(tmpDouble);
			}
			
			return true;
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}	
		return false;
	} // end of parseFormatDetails method
	
	private static void parseAndAddFieldTo(LabelFormatBSI lformatBSI, String field_info)
	{
		try
		{
			StringTokenizer st = new StringTokenizer(field_info, String.valueOf(FIELD_SEPARATOR));

			LabelFieldBSI lfieldBSI = new LabelFieldBSI();
			
			LabelFieldBSI.FieldIdentifier fi = lfieldBSI.getFieldIdentifier();
			//setting field identifier.
			fi.field_type = (int)getValue(st.nextToken());
			fi.field_num = (int)getValue(st.nextToken());
			lfieldBSI.setFieldIdentifier(fi);
			
			lfieldBSI.setRotation(getValue(st.nextToken()));
			lfieldBSI.setFont_size(getValue(st.nextToken()));
			lfieldBSI.setTop(getValue(st.nextToken()));
			lfieldBSI.setLeft(getValue(st.nextToken()));
			lfieldBSI.setWidth(getValue(st.nextToken()));
			lfieldBSI.setHeight(getValue(st.nextToken()));
			lfieldBSI.setH_just(getValue(st.nextToken()));
			lfieldBSI.setV_just(getValue(st.nextToken()));
			lfieldBSI.setKerning(getValue(st.nextToken()));
			lfieldBSI.setLeading(getValue(st.nextToken()));
			lfieldBSI.setWidth_mm((int)getValue(st.nextToken()));

			lfieldBSI.setFont_style((int)getValue(st.nextToken()));
			lfieldBSI.setLine_style((int)getValue(st.nextToken()));
			lfieldBSI.setFontname(st.nextToken());
			
			lfieldBSI.setGraphicPath(st.nextToken());
			
			// if field_type of field is barcode
			if(fi.field_num == 17 && fi.field_type == 1)
			{
				lfieldBSI.setBarcode_type((int)getValue(st.nextToken()));
				lfieldBSI.setBarcode_format(st.nextToken());
				lfieldBSI.setBarcode_text_Print((int)getValue(st.nextToken()));

			}
			lformatBSI.addLabelFieldBSI(lfieldBSI);
		}
		catch(Exception exp)
		{
			// A bad field line is logged and dropped, so the other fields of the format still
			// load.
			SmartLabelLog.getInstance().write(20, 30, exp, "Parsing UCCW label fields: ");
		}
	} // end of parseAndAddFieldTo method
	
	
	/**
	 * Non-numeric or out-of-int-range text gives 0; parseInt also rejects decimals, so "1.5" reads
	 * as 0.
	 */
	private static long getValue(String sval)
	{
		long i = 0;
		try
		{
			i = Integer.parseInt(sval);
		}
		catch(NumberFormatException nfe)
		{
			i = 0;
		}
	    return i;
	} // end of getValue method
	
	/**
	 * Returns true when any single format failed to serialize, and false when all were written;
	 * the file is still written for the rest.
	 */
	public static boolean saveUCFormatFile(File file_path, LabelFormatBSI[] ucFmtList, int formatType)
	{
		boolean retCode = false;
		try
		{
			Writer f_os = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file_path), "UTF-8")); 
			int len = 0;
						
			for(int k=0;k<ucFmtList.length;k++)
			{
				LabelFormatBSI lfBSI = ucFmtList[k];
				try
				{
					String CRLF = "\r\n";

					ArrayList aList = new ArrayList();
					
					// Sub label Format name - replacing "," with "-" - start
					String tmpLabelName=lfBSI.getFormatname();
					String newLabelName="";
					StringTokenizer st_name = new StringTokenizer(tmpLabelName, ",", false);
					// Commas in the name would break the column layout, so each is replaced by
					// '-'; every part gets a trailing '-', e.g. "A,B" becomes "A-B-".
					if(st_name.countTokens()>1)
					{
						while(st_name.hasMoreTokens())
						{
							newLabelName+=st_name.nextToken()+"-";
						}
					}
					else
					{
						newLabelName=lfBSI.getFormatname();
					}
					// Sub label Format name - replacing "," with "-" - end
					
					// convert format info to String with separator
					String format_string = "";
					// The custom length column is written only for type 5 with an index of 10 or
					// more, matching the optional column the reader accepts.
					if(formatType == 5 && lfBSI.getLabelLength_idx() >= 10)
						format_string = formatType + "," + newLabelName + "," + lfBSI.getNo_of_fields()	+ "," + lfBSI.getReserved() + "," + lfBSI.getLabelLength_idx() + "," + lfBSI.getCustomLabelLength();
					else
						format_string = formatType + "," + newLabelName + "," + lfBSI.getNo_of_fields()	+ "," + lfBSI.getReserved() + "," + lfBSI.getLabelLength_idx();

					// now add format info to list
					aList.add(format_string);
					
					// convert programmable text list to string with ',' separator
					String pTextString  = getProgrammableTextListAsArray(lfBSI.getPgmTextList());
					
					// now add total programmable text list to list
					aList.add(pTextString);
					ArrayList fieldList = lfBSI.getLabelFieldList();
					for(int i=0; i < fieldList.size(); i++)
					{
						// now add total added fields to list
						aList.add(getFieldString((LabelFieldBSI)fieldList.get(i)));
					}
									
					len = aList.size();
					for(int i=0; i < len; i++)
					{
						if(i == (len-1))
							f_os.write(aList.get(i).toString());
						else
							f_os.write(aList.get(i).toString() + CRLF);
					}
					// Each format block ends with CRLF so the next format's info line starts on
					// its own line.
					f_os.write(CRLF);
					
				}
				catch(Exception exp){
					exp.printStackTrace();
					// Marks a failure and moves on to the next format.
					retCode = true;
				}
			}

			f_os.flush();
			f_os.close();
			return retCode;
		}
		catch(FileNotFoundException fnf){
			Logger.getInstance().log(5, 30, "fnf: " + fnf.getMessage());
			fnf.printStackTrace();
		}
		catch(IOException ioe){
			Logger.getInstance().log(5, 30, "ioe: " + ioe.getMessage());
			ioe.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Writes a single format in UTF-8; unlike the array version it leaves no trailing CRLF.
	 */
	public static boolean saveUCFormatFile(File file_path, LabelFormatBSI lfBSI, int formatType)
	{
		try
		{
			String CRLF = "\r\n";

			ArrayList aList = new ArrayList();
			
			// Sub label Format name - replacing "," with "-" - start
			String tmpLabelName=lfBSI.getFormatname();
			String newLabelName="";
			StringTokenizer st_name = new StringTokenizer(tmpLabelName, ",", false);
			if(st_name.countTokens()>1)
			{
				while(st_name.hasMoreTokens())
				{
					newLabelName+=st_name.nextToken()+"-";
				}
			}
			else
			{
				newLabelName=lfBSI.getFormatname();
			}
			// Sub label Format name - replacing "," with "-" - end
			
			// convert format info to String with separator
			String format_string = "";
			if(formatType == 5 && lfBSI.getLabelLength_idx() >= 10)
				format_string = formatType + ","    + newLabelName + "," + lfBSI.getNo_of_fields()			
						+ "," + lfBSI.getReserved() + "," + lfBSI.getLabelLength_idx() + "," + lfBSI.getCustomLabelLength();
			else
				format_string = formatType + ","    + newLabelName + "," + lfBSI.getNo_of_fields()
								+ "," + lfBSI.getReserved() + "," + lfBSI.getLabelLength_idx();
			// now add format info to list
			aList.add(format_string);
			
			// convert programmable text list to string with ',' separator
			String pTextString  = getProgrammableTextListAsArray(lfBSI.getPgmTextList());
			
			// now add total programmable text list to list
			aList.add(pTextString);
			
			ArrayList fieldList = lfBSI.getLabelFieldList();
			for(int i=0; i < fieldList.size(); i++)
			{
				// now add total added fields to list
				aList.add(getFieldString((LabelFieldBSI)fieldList.get(i)));
			}
			
			// The file is opened only after all lines are built, so a serialization error leaves
			// an existing file untouched.
			FileOutputStream f_os = new FileOutputStream(file_path);
			int len = aList.size();
			for(int i=0; i < len; i++)
			{
				if(i == (len-1)){
					f_os.write(aList.get(i).toString().getBytes("UTF-8"));
				}
				else{
					f_os.write( (aList.get(i).toString()+CRLF).getBytes("UTF-8") );
				}
			}
			
			f_os.flush();
			f_os.close();
			return true;

		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
		return false;
	} // end of saveUCFormatFile method	
	
	private static String getProgrammableTextListAsArray(ArrayList pList)
	{
		if(pList != null && pList.size() > 0)
		{
			StringBuffer pString = new StringBuffer();
			int len = pList.size();
			
			for(int i=0; i < pList.size(); i++ )
			{
				String str = pList.get(i).toString();
				
				Properties langProp = new Properties();
				// The language file is reloaded for every entry; if it is missing, langProp stays
				// empty and entries are written as they are.
				try {langProp.load(new FileInputStream(eng_lang_propFile));} catch (FileNotFoundException e) {} catch (IOException e) {}
				
				try
				{
					// use the English text for a known key, otherwise store user defined prog. text as it is
					if( langProp.getProperty("pt." + str) != null)
						str = langProp.getProperty("pt." + str);
				}
				catch(Exception exp)
				{}
				
				// appends each string of array with ',' except at last item.
				if(i == (len-1))
					pString.append(str);
				else
					pString.append(str + ",");
			}
			return pString.toString();
		}
		// No list gives an empty line, which parseProgTextList treats as blank on reading.
		return "";
	} // end of getProgrammableTextListAsArray method
	
	private static String getFieldString(LabelFieldBSI lfieldBSI)
	{
		LabelFieldBSI.FieldIdentifier fi = lfieldBSI.getFieldIdentifier();
		
		// Column order here must match parseAndAddFieldTo exactly, since the reader knows columns
		// only by position.
		String field_string = String.valueOf(fi.field_type) + FIELD_SEPARATOR;
		field_string += String.valueOf(fi.field_num) + FIELD_SEPARATOR;
		field_string += String.valueOf(lfieldBSI.getRotation()) + FIELD_SEPARATOR;
		field_string += String.valueOf(lfieldBSI.getFont_size()) + FIELD_SEPARATOR;
	
		field_string += String.valueOf(lfieldBSI.getTop()) + FIELD_SEPARATOR;
		field_string += String.valueOf(lfieldBSI.getLeft()) + FIELD_SEPARATOR;
		
		field_string += String.valueOf(lfieldBSI.getWidth()) + FIELD_SEPARATOR;
		field_string += String.valueOf(lfieldBSI.getHeight()) + FIELD_SEPARATOR;
		
		
		field_string += String.valueOf(lfieldBSI.getH_just()) + FIELD_SEPARATOR;
		field_string += String.valueOf(lfieldBSI.getV_just()) + FIELD_SEPARATOR;
		field_string += String.valueOf(lfieldBSI.getKerning()) + FIELD_SEPARATOR;
		
		field_string += String.valueOf(lfieldBSI.getLeading()) + FIELD_SEPARATOR;
		field_string += String.valueOf(lfieldBSI.getWidth_mm()) + FIELD_SEPARATOR;
		
		field_string += String.valueOf(lfieldBSI.getFont_style()) + FIELD_SEPARATOR;
				
		field_string += String.valueOf(lfieldBSI.getLine_style()) + FIELD_SEPARATOR;
		field_string += lfieldBSI.getFontname() + FIELD_SEPARATOR;
		field_string += lfieldBSI.getGraphicPath();
		
		if(fi.field_num == 17 && fi.field_type == 1)
		{
			field_string += (FIELD_SEPARATOR + String.valueOf(lfieldBSI.getBarcode_type())+ FIELD_SEPARATOR);
			
			String bFormat = lfieldBSI.getBarcode_format().trim();
			// An empty barcode format is written as a single space, because the reader's tokenizer
			// would skip an empty token and shift the next column.
			if(bFormat.length()<=0)
				bFormat = " "; 
			field_string += bFormat + FIELD_SEPARATOR;
			// The trailing separator after the last barcode column adds no token when read, since
			// StringTokenizer ignores it.
			field_string += String.valueOf(lfieldBSI.getBarcode_text_Print())+ FIELD_SEPARATOR;
		}
		
		return field_string;
	} // end of getFieldString method

	
	public static void main(String[] args)
	{
		new UCFormatFileOps();
	}
	
}
