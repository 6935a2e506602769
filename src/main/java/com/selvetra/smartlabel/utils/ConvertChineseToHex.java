package com.selvetra.smartlabel.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.Character.UnicodeBlock;
import java.util.HashSet;
import java.util.Set;

public class ConvertChineseToHex 
{
	 /**
	  * Blocks tested by char2HexUnicode, filled by the instance initializer of an anonymous
	  * HashSet subclass, so each instance gets its own set.
	  */
	 public Set<Character.UnicodeBlock> chineseUnicodeBlocks = new HashSet<Character.UnicodeBlock>(){
	        {
	            add(UnicodeBlock.CJK_COMPATIBILITY);
	            add(UnicodeBlock.CJK_COMPATIBILITY_FORMS);
	            add(UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS);
	            add(UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT);
	            add(UnicodeBlock.CJK_RADICALS_SUPPLEMENT);
	            add(UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION);
	            add(UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);
	            add(UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A);
	            add(UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B);
	            add(UnicodeBlock.KANGXI_RADICALS);
	            add(UnicodeBlock.IDEOGRAPHIC_DESCRIPTION_CHARACTERS);
	        }
	      };
	      
	      private static ConvertChineseToHex chineseToHex;
	      
	      public static ConvertChineseToHex getInstance(){
	    	  if(chineseToHex == null){
	    		  chineseToHex = new ConvertChineseToHex();
	    	  }
	    	  return chineseToHex;
	      }
	      
	      public String  str2HexUnicode(String str){
	    	  String hex = "";
	    	  // Iterates UTF-16 chars, so a supplementary character such as one from Extension B
	    	  // arrives as two surrogate halves. Their block is a surrogate block, not one in the
	    	  // set, so both halves are copied unchanged.
	    	  for (char c : str.toCharArray()){
	    		 hex = hex+ char2HexUnicode(c);
	    	  }
	    	  return hex;
	      }

	  // Chinese characters become a "\\uXXXX" escape, all others are returned unchanged
	  public String char2HexUnicode(char ch) {
	      UnicodeBlock ubn = null;
	      String hexStr = "" + ch;
	      try
	    	{
	    		 ubn = UnicodeBlock.of(ch);
	    		if(chineseUnicodeBlocks.contains(ubn))
	    		{
	    			System.out.println(ch +" is chinese");
	    			 hexStr = "\\u"+Integer.toHexString(ch|0x10000).substring(1);
	    		}
			else {
				System.out.println(ch + " is not chinese");
			}
	    	}//try
	    	catch(Exception ex)
	    	{
	    		SmartLabelLog.getInstance().write(20, 30, ex, "");
	    	}//catch
			return hexStr != null ? hexStr : "";
	     
}
		
	      
	      
	      private void convertFile(String path){
	    	  String str = null;
		      File infile  = 
		  		new File(path);
		      // Inserts _hex before the last dot, so a/b.properties becomes a/b_hex.properties. A
		      // path with no dot makes substring throw StringIndexOutOfBoundsException before any
		      // file is opened.
		      File outfile = 
		  		new File(path.substring(0, path.lastIndexOf('.'))+"_hex."+
		  				path.substring(path.lastIndexOf('.')+1, path.length()));
		      try {
				BufferedReader in = new BufferedReader(new  InputStreamReader(new FileInputStream(infile), "UTF8"));
				str = "";
				BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outfile),"UTF8"));
				// readLine drops line terminators, so every output line ends in a single \n
				// whatever the input used.
				while ((str = in.readLine()) != null) {
					str = str2HexUnicode(str);
					
					out.append(str+"\n");
				} 
				
				in.close();
				out.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		      
	      }

	public static void main(String[] args) {
		ConvertChineseToHex con = new ConvertChineseToHex();
		
		con.convertFile("D:\\Eclipse Workspace\\SL_language_zh.properties");
	}
	
}
