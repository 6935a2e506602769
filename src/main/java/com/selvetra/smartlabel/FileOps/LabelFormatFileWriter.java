package com.selvetra.smartlabel.FileOps;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.Huffman;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.ProgTextBSI;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LabelFormatFileWriter
{
	private LabelFormatFileObject labelFormatFileObject = null;
	private String absoluteFilepath = null;
	
	public LabelFormatFileWriter (LabelFormatFileObject labelFormatFileObject_arg, String absoluteFilepath_arg)
	{
		labelFormatFileObject = labelFormatFileObject_arg;
		absoluteFilepath    = absoluteFilepath_arg;
	}

	byte [] CRLF = { 0x0D, 0x0A };	// Carriage Return and Line Feed; <CRLF>
	
	/*
	 * Layout of the generated contents:
	 *   version line
	 *   <CRLF> one hex record per program text
	 *   <CRLF> per label format: the format record, then <CRLF> all its label field records joined
	 *   <CRLF> EOF byte (0x1A)
	 */
	private String getContents ()
	{
		byte [] EOF = { 0x1a };	// Ascii code for CTRL+Z i.e. 0x1A; <EOF>
		
		String contents = labelFormatFileObject.getVersionString ();
		String s;
		StringBuffer sb;
		
		{
			ArrayList progTextList = labelFormatFileObject.getProgTextList ();
			for (int i = 0; i < progTextList.size (); i ++)
			{
				ProgTextBSI prg = (ProgTextBSI) progTextList.get (i);
				BitSequenceGenerator bsg = new BitSequenceGenerator (prg);
				bsg.generateSequence ();
				s = new String (bsg.getSequenceAsHex ());
				sb = wrapWithCRLF (s);
				contents += new String (CRLF) + sb.toString ();
			}
		}
		
		{
			ArrayList labelFormatList = labelFormatFileObject.getLabelFormatList ();
			for (int i = 0; i < labelFormatList.size (); i ++)
			{
				LabelFormatBSI lformatBSI = (LabelFormatBSI) labelFormatList.get (i);
				BitSequenceGenerator bsg = new BitSequenceGenerator (lformatBSI);
				bsg.generateSequence ();
				s = new String (bsg.getSequenceAsHex ());
				sb = wrapWithCRLF (s);
				contents += new String (CRLF) + sb.toString ();
				{
					String tempContents = "";
					ArrayList lss = lformatBSI.getLabelFieldList ();
					// All field records of one format are joined with no separator and then
					// wrapped as one block.
					for (int j = 0; j < lss.size (); j ++)
					{
						LabelFieldBSI lfbx = (LabelFieldBSI) lss.get (j);
						BitSequenceGenerator bsgx = new BitSequenceGenerator (lfbx);
						bsgx.generateSequence ();
						String sx = new String (bsgx.getSequenceAsHex ());
						tempContents += sx;
					}				
					// A format without label fields adds no record, so no blank row follows its
					// format record.
					if (tempContents.length () > 0)
					{
						StringBuffer sbb = wrapWithCRLF (tempContents);
						contents += new String (CRLF) + sbb.toString ();
					}
				}
			}
		}
		// The EOF byte ends up as the last token when the text is split on CR and LF.
		// getLabelDataFromObject relies on this to drop it.
		return contents + new String (CRLF) + new String (EOF);
	}
	
	public String [] getLabelDataFromObject (int formatType)
	{
		String label_data_string = getContents ();

        // The delimiter string is a set of characters, so each CR and each LF splits and empty
        // tokens are skipped. A block of exactly 97*n chars gets a trailing CRLF, and that doubled
        // break adds no empty entry.
        StringTokenizer st = new StringTokenizer(label_data_string, new String(CRLF));
        
        int arr_count = 0;
        // This is one slot fewer than the tokens. The version token is replaced, and the final EOF
        // token is never stored because the loop stops when the array is full.
        String [] ldata = new String [st.countTokens () - 1];
        
        ldata[arr_count ++] = LabelFormatConstants.getVersionString (formatType);
        st.nextToken ();	// Ignore the version.
        while (st.hasMoreTokens()) 
        {
            ldata [arr_count ++] = st.nextToken();
            if (arr_count == ldata.length) break;
        }
        return ldata;
	}
	
	// Writes the contents, Huffman compressed, to the file at absoluteFilepath
	public void write ()
	{
		try {
			String contents = getContents ();

			ByteArrayInputStream biStream = new ByteArrayInputStream(contents.getBytes());
			FileOutputStream fiStream = new FileOutputStream (absoluteFilepath);

			// The length passed is a char count. It equals the byte count from getBytes only while
			// every char is single-byte, as the hex rows, CRLF and EOF are.
			new Huffman(biStream, fiStream, contents.length(), true);
			fiStream.close ();
		}
		catch (Throwable thr)
		{
			thr.printStackTrace ();
			Logger.getLogger("").log(Level.SEVERE, thr.toString());
			// Failures reach the caller wrapped, after being printed and logged.
			throw new RuntimeException (thr);
		}
	}

	@SuppressWarnings("unused")
    private StringBuffer wrapWithCRLF_old (String str)
	{
		if(str == null) return null;
		
		// Each row has 97 chars excluding the termination <CRLF>
		int no_of_lines = str.length() / 97;
		StringBuffer sb = new StringBuffer (str);
		// If no_of_lines > 0, then insert  <CRLF> for no_of_lines times
		if (no_of_lines > 0)
		{
			// Insert <CRLF>;
			for (int i = 1; i <= no_of_lines; i ++)
			{
				int offset = no_of_lines * 97;
				sb.insert (offset, '\r');
				sb.insert (offset + 1, '\n');
			}
			return sb;
		}
		return sb;
	}
	private StringBuffer wrapWithCRLF (String str)
	{
		if(str == null) return null;
		
		// Each row has 97 chars excluding the termination <CRLF>
		int no_of_lines = str.length() / 97;
		StringBuffer sb = new StringBuffer (str);
		// If no_of_lines > 0, then insert  <CRLF> for no_of_lines times
		if (no_of_lines > 0)
		{
			// Insert <CRLF>;
			int offset = 0;
			for (int i = 1; i <= no_of_lines; i ++)
			{
				// Example: 200 chars gives 2 breaks, at 97 and at 2*97+2 = 196, so every full row
				// stays 97 chars.
				offset = i * 97 + (i - 1) * 2;
				// Inserted from top to bottom, so each offset accounts for the 2 chars of every <CRLF> already inserted
				sb.insert (offset, '\r');
				sb.insert (offset + 1, '\n');
			}
			return sb;
		}
		return sb;
	}
}
