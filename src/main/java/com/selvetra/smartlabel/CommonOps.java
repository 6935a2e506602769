/*
 * Static helpers for the label code: decoding hex-encoded byte text, reordering and inspecting
 * bytes, building the one-line text shown for a label field, and finding or removing list entries
 * by identity. The helpers keep no shared state. Most of them catch any Throwable, print its stack
 * trace and return null (or -1 for getLong) instead of throwing. getFormattedText pads its
 * coordinates with getPadded and takes field names from LabelFieldConstants or
 * HandleBasicScaleComponents, localizing them through LangResource where a key exists.
 */
package com.selvetra.smartlabel;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.Basic.HandleBasicScaleComponents;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

public class CommonOps{
	
	
	
	/**
	 * Decodes each pair of hex digits, upper or lower case, into one byte; an odd trailing
	 * character is ignored, so 4A0 gives {0x4A}. With ignoreZeroes every 00 pair is dropped
	 * wherever it appears: 410042 gives {0x41, 0x42}. A non-hex character prints a stack trace and
	 * gives null; null or empty input gives null without printing.
	 */
	public static byte[] getBytesFromHexEnc(byte[] hexEnc , boolean ignoreZeroes ){
		
		if( hexEnc == null || hexEnc.length == 0 )
			return null;
		
		String chars_string_a  = "0123456789ABCDEF";
		String chars_string_b  = "0123456789abcdef";
		
		try{
								
		final byte CR = 13;
		final byte LF = 10;
		
		ByteArrayOutputStream b_out = new ByteArrayOutputStream();
		
		for (int i=0, j=0 ; i<(hexEnc.length/2) ; i++ , j=j+2) // loop through the encoded record, two by two
		{	
			int idx_b = -1 , idx_a = -1 ;
			
			idx_a = chars_string_a.indexOf(hexEnc[j]) ; 
			if( idx_a < 0  )
				idx_a = chars_string_b.indexOf(hexEnc[j]) ; 
			
			idx_b = chars_string_a.indexOf(hexEnc[j+1]);
			if( idx_b < 0   ) 
				idx_b = chars_string_b.indexOf(hexEnc[j+1]);  
						
			if (idx_a == -1 || idx_b == -1 )
				throw new IllegalArgumentException(); // unrecognized character?
			
			if( ignoreZeroes && idx_a == 0 && idx_b == 0 ) continue; 
			
			// The first digit fills the upper four bits: FF gives 15<<4|15 = 255, written as the
			// byte 0xFF.
			byte b = (byte) (idx_a<<4 | idx_b);
			
			b_out.write( b );
		}

		return b_out.toByteArray();
		
		}catch(Throwable thr){ thr.printStackTrace(); return null; }
		
	}

	/**
	 * Same decoding as getBytesFromHexEnc, but the first 00 pair ends the output like a
	 * terminator: 41420043 gives {0x41, 0x42}. Pairs after it are never checked, so a bad
	 * character there does not cause null.
	 */
	public static byte[] getStringFromHexEnc(byte[] hexEnc ){
		
		if( hexEnc == null || hexEnc.length == 0 )
			return null;
		
		String chars_string_a  = "0123456789ABCDEF";
		String chars_string_b  = "0123456789abcdef";
		
		try{
								
		final byte CR = 13;
		final byte LF = 10;
		
		ByteArrayOutputStream b_out = new ByteArrayOutputStream();
		
		for (int i=0, j=0 ; i<(hexEnc.length/2) ; i++ , j=j+2) // loop through the encoded record, two by two
		{	
			int idx_b = -1 , idx_a = -1 ;
			
			idx_a = chars_string_a.indexOf(hexEnc[j]) ; 
			if( idx_a < 0  )
				idx_a = chars_string_b.indexOf(hexEnc[j]) ; 
			
			idx_b = chars_string_a.indexOf(hexEnc[j+1]);
			if( idx_b < 0   ) 
				idx_b = chars_string_b.indexOf(hexEnc[j+1]);  
						
			if (idx_a == -1 || idx_b == -1 )
				throw new IllegalArgumentException(); // unrecognized character?
			
			if( idx_a == 0 && idx_b == 0 ) break; 
			
			byte b = (byte) (idx_a<<4 | idx_b);
			
			b_out.write( b );
		}

		return b_out.toByteArray();
		
		}catch(Throwable thr){ thr.printStackTrace(); return null; }
		
	}

	
	
	// reverses the order of the two-byte units in the array
	public static byte[] getMirroredBytes(byte[] arr)
	{
		if( arr == null || arr.length == 0 )
			return arr;
		
		try{
		
			byte[] tmp = new byte[arr.length];
			
			// j starts at the last pair and moves back as i moves forward: {1,2,3,4} becomes
			// {3,4,1,2}. With an odd length j reaches -1; for length 3 the second pass writes
			// tmp[-1], and the catch returns null.
			for( int i = 0 , j = arr.length - 1 - 1  ; i < arr.length ; i = i + 2, j = j - 2  )
			{
				tmp[j]   = arr[i];
				tmp[j+1] = arr[i+1];
			}
			
			return tmp;
		
		}catch( Throwable thr ){ thr.printStackTrace(); return null; }
	}
	
	/**
	 * Bit 0 lands at index 7, so the string reads most significant bit first: 5 gives 00000101.
	 * Only masks 0x01 to 0x80 are tested against the sign-extended byte, so -1 gives 11111111.
	 */
	public static String getBinaryString( byte b ){
		
		
		try{
			StringBuffer binSTR = new StringBuffer( "00000000" );
			
			int compBYTE = 0x00000001;
			
			for( int i = 7 ; i >= 0 ; i-- ){
				if( ( b & compBYTE ) > 0 ){
					binSTR.setCharAt( i , '1' );
				}
				compBYTE <<= 1;
		    }
			
			return binSTR.toString();
		}catch( Throwable thr ){ thr.printStackTrace();}
		
		return null;
	}
	

	// big-endian: the last byte of the array is the least significant one
	public static long getLong( byte[] arr ){
		
		try{	
				long value = 0;
		
				// The byte j places from the end is shifted left by 8*j bits: {0x01, 0x02} gives
				// 0x0102 = 258. Null input ends in the catch and gives -1.
				for (int i = arr.length - 1 , j = 0 ; i >= 0 ; i--, j++) 
				{
					value |= ((long) (arr[i] & 0xFF)) << (8 * j);
				}
				
				return value;
		}catch( Throwable thr ){ thr.printStackTrace(); return -1 ; }
		
	}
	
	public static String getFormattedText(int format_type , LabelFieldBSI lfieldBSI , ArrayList progTextList ){
		
		return getFormattedText( format_type , lfieldBSI , progTextList , true );
		
	}

	/**
	 * Builds T top  L left  text, where top and left are the field position divided by ten and
	 * left-padded to four characters: top 125 and left 50 give T 12.5  L  5.0. Any exception gives
	 * null.
	 */
	public static String getFormattedText(int format_type , LabelFieldBSI lfieldBSI , ArrayList progTextList , boolean includesProgList ){
		
		try{
			float top = lfieldBSI.getTop();
			float left = lfieldBSI.getLeft();
		
			float topF  = (float)(top/10f);
			float leftF = (float)(left/10f);
			
			String topStr  = getPadded( String.valueOf(topF) , 4 );
			String leftStr = getPadded( String.valueOf(leftF) , 4 );
		
			// Item Identifier
			int entityType = lfieldBSI.getFieldIdentifier().field_type;
			
			int    entityNmIdx = lfieldBSI.getFieldIdentifier().field_num;
		
			String entityNm = "" ;
			String textFlocked="";
			if( format_type == 9 ){
				entityNm = HandleBasicScaleComponents.getComponentPresentationName( SmartLabelConstants.current_Lang_Key , lfieldBSI.getComponent() ) ;
			}else{
			    entityNm = LabelFieldConstants.getEntityName( entityType , entityNmIdx , progTextList , format_type );
			}
			
			// The first else below belongs to the entityType 7 test and the second to this
			// empty-name test. With no name, only barcodes (type 7) get text and every other type
			// gets none.
			if( entityNm == null || entityNm.trim().length() <= 0 )
			   if( entityType == 7 )	{
				   textFlocked="Barcode-";
				   // A present, non-empty barcode ID is used; otherwise the inline definition is
				   // shown.
				   if(lfieldBSI.getBarcodeID()!=null&&!lfieldBSI.getBarcodeID().isEmpty()){
					 textFlocked+=lfieldBSI.getBarcodeID();  
				   }else
				      textFlocked+=lfieldBSI.getInlineDefinition();
				   
			   }else
				   textFlocked ="";  
			else {
		
				// Known types get a prefix and are then looked up as a localized string under a
				// type-specific key prefix (lf. for types 1 and 2, then pt., nf., g., gi.). A
				// MissingResourceException keeps the unlocalized name.
				if( entityType == 8 ){
					textFlocked ="Txt: " + entityNm;
				}else
				if( entityType == 1 ){
					textFlocked ="Fld: " + entityNm; 
					try{
						String i18_entityNm = "lf."+entityNm;
						textFlocked ="Fld: "+LangResource.getString(i18_entityNm);
					}catch(MissingResourceException me){ } 
				}else
				if( entityType == 2 ){
					textFlocked ="Lgn: " + entityNm; 
					try{
						String i18_entityNm = "lf."+entityNm;
						textFlocked ="Lgn: "+LangResource.getString(i18_entityNm);
					}catch(MissingResourceException me){ } 
				}else
				if( entityType == 3 ){
					textFlocked ="PgmTxt: " + entityNm; 
					try{
						String i18_entityNm = "pt."+entityNm;
						textFlocked ="PgmTxt: "+LangResource.getString(i18_entityNm);
					}catch(MissingResourceException me){ } 
				}else
				if( entityType == 4 ){
					textFlocked ="NF: " + entityNm; 
					try{
						String i18_entityNm = "nf."+entityNm;
						textFlocked ="NF: "+LangResource.getString(i18_entityNm);
					}catch(MissingResourceException me){ } 
				}else
				if( entityType == 5 ){
					textFlocked ="GR: " + entityNm; 
					try{
						String i18_entityNm = "g."+entityNm;
						textFlocked ="GR: "+LangResource.getString(i18_entityNm);
					}catch(MissingResourceException me){ } 
				}else
				if( entityType == 6 ){
					textFlocked ="GRImg: " + entityNm; 
					try{
						String i18_entityNm = "gi."+entityNm;
						textFlocked ="GRImg: "+LangResource.getString(i18_entityNm);
						// Reached only when the lookup above succeeded, so for format type 9 the
						// image type replaces the text only in that case.
						if( format_type == 9 )
							textFlocked ="GRImg: " + lfieldBSI.getImageType();
					}catch(MissingResourceException me){ } 
				}
				else
				    textFlocked = entityNm; 
			}
			
			return "T " + topStr +"  L "+ leftStr +"  "+textFlocked;
			
		}catch( Throwable thr ){ thr.printStackTrace(); return null; }
		
	}
	
	/**
	 * Prepends spaces up to reqWidth: 5.0 at width 4 becomes a space followed by 5.0. Null, or
	 * text already wider, is returned unchanged.
	 */
	private static String getPadded( String padStr , int reqWidth ){
		
		try{
			if( padStr == null || padStr.length() > reqWidth )
				return padStr;
			
			int no_pads = reqWidth - padStr.length();
			String paddedStr = new String(padStr);
			for( int i = 0 ; i < no_pads ; i++ )
				paddedStr = " "+paddedStr;
			
			return paddedStr;
		}catch( Throwable thr ){ thr.printStackTrace(); return null; }
		
	}

	
	/**
	 * Matches by identity, not equals. The int index makes List.remove(int) run rather than
	 * remove(Object). Nothing is removed when no entry matches.
	 */
	public static void removeFromList( List list , Object obj ){
		
		int idx = getIndexInList( list , obj );
		
		Logger.getInstance().log( 5 , 30 , "IDX 2 Remove : "+idx);
		
		if( idx < 0 )
			return;
		
		list.remove(idx);
		
	}
	
    /**
     * A negative index is ignored; an index at or beyond the list size throws from List.set.
     */
    public static void setToList( List list , Object obj , int idx ){
    	
		if( idx < 0 )
			return;
		
    	list.set( idx , obj );
    	
    }
    
	/**
	 * Uses identity comparison, so an equal but distinct object is not found; when the same object
	 * occurs twice, the first index is returned.
	 */
	public static int getIndexInList( List list , Object obj ){
		
		if( list == null || obj == null )
			return -1;
		
		for( int i = 0 ; i < list.size() ; i++ ){
			if( list.get(i) == obj )
				return i;
		}
		
		return -1;
		
	}

	
}
