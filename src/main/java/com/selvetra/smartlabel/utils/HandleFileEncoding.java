/*
 * Reads a whole file into a String, choosing the charset with the juniversalchardet
 * UniversalDetector. convertFileData asks getEncodingType for the detected charset name and loads
 * the file's bytes. When the charset is UTF-8, it strips a leading three-byte UTF-8 byte-order
 * mark, then decodes. When detection yields no charset, the platform default is used. Open, read
 * and decode failures are logged through the shared SmartLabelLog instead of being thrown, and
 * getInstance hands out one lazily created instance.
 */
package com.selvetra.smartlabel.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.mozilla.universalchardet.UniversalDetector;

public class HandleFileEncoding
{
	/**
	 * Null until the first getInstance call creates it.
	 */
	public static HandleFileEncoding encoding = null;
	public SmartLabelLog log = SmartLabelLog.getInstance();

	public static HandleFileEncoding getInstance()
	{
		if (encoding == null)
		{
			encoding = new HandleFileEncoding();
		}
		return encoding;
	}

	/**
	 * 
	 * @param file
	 * @return file content decoded with the detected encoding, it will return
	 *         null if the detected encoding is not supported.
	 */
	public String convertFileData(File file)
	{
	    // Stays null when the String constructor throws UnsupportedEncodingException, so a
	    // detected name the JVM cannot decode reaches the caller as null.
	    String filedata = null;
		try
		{
			String encodeType = getEncodingType(file);
			byte[] bt = convertFiletoByteArray(file);
			// Only the detector's UTF-8 names trigger mark removal; for example the bytes EF BB BF
			// 41 become just 41, so the text starts with 'A' and not with a U+FEFF character.
			if (encodeType != null && (encodeType.equals("UTF-8") || encodeType.equals("UTF8")) && isBOMFound(bt))
			{
				bt = removeBOM(bt);
			}
			if (encodeType != null)
			{
			    filedata = new String(bt, encodeType);
			}
			else
			{
			    // if encodeType is null then consider default char set
			    filedata = new String(bt);
			}
		}
		catch (UnsupportedEncodingException e)
		{
          log.write(20, 40, e, "File: "+file.getAbsolutePath()+": ");
		}
		
		return filedata;
	}

	/**
	 * Feeds the file to the detector in 4096-byte chunks until the stream ends or the detector
	 * reports it has seen enough, then calls dataEnd so the guess is finalised. Returns null when
	 * nothing was detected or when the file could not be opened or read.
	 */
	public String getEncodingType(File file)
	{
		String encoding = null;
		try
		{

			byte[] buf = new byte[4096];
			FileInputStream fis = new FileInputStream(file);
			UniversalDetector detector = new UniversalDetector(null);

			int nread;
			while ((nread = fis.read(buf)) > 0 && !detector.isDone())
			{
				detector.handleData(buf, 0, nread);
			}
			detector.dataEnd();

			encoding = detector.getDetectedCharset();
			if (encoding != null)
			{
			    // Found and missing charsets are logged with the same message but different first
			    // arguments, 50 versus 20.
			    SmartLabelLog.getInstance().writeLogMessage(50, 40, "File: "+file.getAbsolutePath()+", Encoding: "+encoding);
			}
			else
			{
			    SmartLabelLog.getInstance().writeLogMessage(20, 40, "File: "+file.getAbsolutePath()+", Encoding: "+encoding);
			}

			detector.reset();
		}
		catch (FileNotFoundException e)
		{
		    log.write(20, 40, e, "File: "+file.getAbsolutePath()+": ");
		}
		catch (IOException e)
		{
		    log.write(20, 40, e, "File: "+file.getAbsolutePath()+": ");
		}
		
		return encoding;
	}

	/**
	 * Requires at least three bytes, which isBOMFound ensures; a shorter array would give a
	 * negative size and throw NegativeArraySizeException. A 5-byte input yields 2 bytes, the
	 * original indexes 3 and 4.
	 */
	private byte[] removeBOM(byte[] bt)
	{
		byte[] btWithoutBOM = new byte[bt.length - 3];
		int j = 0;
		for (int i = 3; i < bt.length; i++)
		{
			btWithoutBOM[j] = (byte) bt[i];
			j++;
		}
		return btWithoutBOM;
	}

	private boolean isBOMFound(byte[] bt)
	{
		// The length check comes first so the index tests below cannot go out of bounds.
		if(bt.length < 3){
			return false;
		}
		
		if (bt[0] == (byte) 0xEF && bt[1] == (byte) 0xBB && bt[2] == (byte) 0xBF)
		{
			return true;
		}

		return false;
	}

	private byte[] convertFiletoByteArray(File file)
	{
		// Sized from File.length cast to int, so the whole file goes into one array; if opening or
		// reading fails, the array of that size is still returned, with its zero-filled bytes,
		// after logging. The content is also echoed to standard output, decoded with the platform
		// default.
		byte[] fileContent = new byte[(int) file.length()];
		try
		{
			FileInputStream fin = new FileInputStream(file);
			fin.read(fileContent);
			String filedata = new String(fileContent);
			System.out.println("File content : ");
			System.out.println(filedata);

		}
		catch (FileNotFoundException e)
		{
			SmartLabelLog.getInstance().write(30, 40, e, "File not found");
		}
		catch (IOException ioe)
		{
			SmartLabelLog.getInstance().write(30, 40, ioe, "Exception while reading the file ");
		}
		return fileContent;
	}

}
