/*
 * Packs image files into one binary container and unpacks such a container back into files.
 * writeImgFile writes a fixed header of _headerSize bytes through writeHeader, then one entry per
 * existing file through writeBMPfileToByte. Each entry is a zero-padded UTF-16LE name of
 * _bmp_file_name bytes, a 4-byte length from ByteUtils.intToBytes, and the image re-encoded as BMP
 * by ImageIO. imgBytesToBmp walks the same layout past the header and writes each image under
 * fg_folder_path. Field widths are fixed, so a value too long for its slot raises
 * FgReadWriteException instead of shifting later fields.
 */
package com.selvetra.smartlabel.utils;

import com.selvetra.smartlabel.Impact.FgReadWriteException;
import com.selvetra.smartlabel.editor.SmartProperties;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;

import javax.imageio.ImageIO;

public class FormatGraphicsFileHandler
{

	public final int _sign = 15;
	
	public final int _date = 32;
	
	public final int _type = 14;
	
	public final int _ver = 10;
	
	public final int _product = 22;
	
	public final int _author = 39;
	
	public final int _reserved = 124;
	
	/**
	 * 15+32+14+10+22+39+124 = 256 bytes. writeHeader must emit exactly this many so that
	 * imgBytesToBmp and parserHeaderData find the first entry.
	 */
	public final int _headerSize = _sign + _date + _type + _ver + _product + _author + _reserved;
	
	public final int _bmp_file_name = 260;
	
	public final int _bmp_file_size = 4;
	
	public static final String fg_folder_path = "res"+File.separator+ "Format Graphics";
	
	public static final String fg_file_path = "res"+File.separator+ "temp"+File.separator+ "SL_Export.img";
	
	public static final String DATE_FORMAT_NOW = "MM/dd/yy' , 'HH:mm:ss";
	
	


	/**
	 * A null savePath falls back to fg_file_path. Entries follow the set's iteration order, and
	 * missing files are only logged. FgReadWriteException and other exceptions are rethrown as
	 * IOException, but a NullPointerException is only logged and the File is still returned.
	 */
	public File writeImgFile(String savePath, Set<String> bmpfilesSet) throws IOException{
		 if(savePath == null){
			savePath = fg_file_path;
		 }
		 FileOutputStream fos = null;
		 DataOutputStream dos = null;
		 
		 try{
			 fos = new  FileOutputStream(savePath);
			 dos = new DataOutputStream(fos);
			 
			 writeHeader(dos);
			 
			 Iterator<String> bmpFiles = bmpfilesSet.iterator();
			 while(bmpFiles.hasNext()){
				 File bmpFile = new File(bmpFiles.next());
				 if(bmpFile.exists()){
					 writeBMPfileToByte(bmpFile,dos);
				 }else{
				 	SmartLabelLog.getInstance().writeLogMessage(20, 30, bmpFile.getAbsolutePath()+" Not exist");
				 }
			 }
			 dos.flush();
		 }catch(FgReadWriteException fge){
			
			 SmartLabelLog.getInstance().writeLogMessage(20, 30, fge.getMessage());
			 throw new IOException(fge.getMessage(), fge);
		 }
		 catch(NullPointerException n){
			 
			 SmartLabelLog.getInstance().write(20, 30, n, "");
		 }
		 catch(Exception e){
			
			 SmartLabelLog.getInstance().write(20, 30, e, "");
			 throw new IOException(e.getMessage(), e);
		 }
		 finally{
			 if(fos != null){
				 fos.close();
			 }
			 if(dos != null){
				 dos.close();
			 }
		 }
		 return new File(savePath);
	}
	
	public void writeHeader(DataOutputStream dos) throws FgReadWriteException, IOException
	{
		byte[] reserved = null;        
        byte[] data = null;
        //HEADER SIGNATURE
        try{
	        
	        // Each field is tag text plus zero padding up to its width. An overlong value makes
	        // the padding size negative, and that NegativeArraySizeException becomes
	        // FgReadWriteException. With the 8-byte [SIGN] < prefix and the closing >, the SIGN
	        // value may use at most 6 bytes of the platform charset.
	        data = new String("[SIGN] <"+SmartProperties.getProperty("FG.header.SIGN")+">").trim().getBytes();
	        reserved = new byte[_sign - data.length];
	        
	        dos.write(data);
	        dos.write(reserved);
	
	        
        } catch(NegativeArraySizeException e) {
        	throw new FgReadWriteException("Format graphics file header signature is > "+_sign+" bytes");
        }
        
        //DATETIME
        try{
        String date = dateToString();
        // The quoted literal yields 19-character dates of the form MM/dd/yy , HH:mm:ss, so this
        // field fills 28 of its 32 bytes.
        data = new String("[DATE] <"+date+">").getBytes();
        reserved = new byte[_date - data.length];
        
        dos.write(data);
        dos.write(reserved);
        
        	} catch(NegativeArraySizeException e) {
        		throw new FgReadWriteException("Format graphics file header signature is > "+_date+" bytes");
        	}
        
        //TYPE
        try{
	        data = new String("[TYPE] <"+SmartProperties.getProperty("FG.header.TYPE")+">").getBytes();
	        reserved = new byte[_type - data.length];
	        
	        dos.write(data);
	        dos.write(reserved);
        
        } catch(NegativeArraySizeException e) {
        	throw new FgReadWriteException("Format graphics file header TYPE is > "+_type+" bytes");
        }
        
        //VER
        try{
	        // [VER] has no angle brackets, so its 6-byte prefix leaves 4 bytes for the value. By
	        // the same count TYPE allows 5, PRODUCT 10 and AUTHOR 28 value bytes.
	        data = new String("[VER] "+SmartProperties.getProperty("FG.header.VER")).getBytes();
	        reserved = new byte[_ver - data.length];
	        
	        dos.write(data);
	        dos.write(reserved);
        
        } catch(NegativeArraySizeException e) {
        	throw new FgReadWriteException("Format graphics file header Version is > "+_ver+" bytes");
        }
        
        //PRODUCT
        try{
	        data = new String("[PRODUCT] <"+SmartProperties.getProperty("FG.header.PRODUCT")+">").getBytes();
	        reserved = new byte[_product - data.length];
 
	        dos.write(data);
	        dos.write(reserved);
        
        }catch(NegativeArraySizeException e) {
        	throw new FgReadWriteException("Format graphics file header PRODUCT is > "+_product+" bytes");
        }
        
        //AUTHOR
        try{
	        data = new String("[AUTHOR] <"+SmartProperties.getProperty("FG.header.AUTHOR")+">").getBytes();
	        reserved = new byte[_author - data.length];
	        
	        dos.write(data);
	        dos.write(reserved);
        
        }catch(NegativeArraySizeException e) {
        	throw new FgReadWriteException("Format graphics file header AUTHOR is > "+_author+" bytes");
        }
        
        //RESERVED
        reserved = new byte[_reserved];
        dos.write(reserved);
	}
	
	public void writeBMPfileToByte(File file,DataOutputStream dos) throws FgReadWriteException, IOException
	{
		byte[] data = null;
		byte[] reserved = null;
		
		// UTF-16LE takes two bytes per BMP character, so a name longer than 130 such characters
		// gives a negative padding size. That exception is not caught here and reaches the general
		// handler in writeImgFile.
		data = file.getName().trim().getBytes(Charset.forName("UTF-16LE"));
		reserved = new byte[_bmp_file_name - data.length];
		
		dos.write(data);
		dos.write(reserved);
		
		byte[] imageInByte = null;
        try{
	        // ImageIO.read returns null for a format it cannot decode. ImageIO.write then throws
	        // IllegalArgumentException, which is reported as FgReadWriteException just like a read
	        // failure.
	        BufferedImage originalImage = ImageIO.read(file);
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        ImageIO.write( originalImage, "bmp", baos );
	        baos.flush();
	        imageInByte = baos.toByteArray();
	        baos.close();
        }catch(IOException e){
        		throw new FgReadWriteException("Format graphics Image to bytes failed "+file.getName().trim());
        }catch(IllegalArgumentException e){
    		throw new FgReadWriteException("Format graphics Image to bytes failed "+file.getName().trim());
        } 
        byte[] file_length = ByteUtils.intToBytes(imageInByte.length);
        dos.write(file_length);
        dos.write(imageInByte);
	}
	
	public static String dateToString()
	{
		Calendar cal = Calendar.getInstance(); 
		  SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);  
		 return sdf.format(cal.getTime());
	}
	
	public String parserHeaderData(byte[] data)
	{
		// data must hold at least _headerSize bytes or the copy throws
		// ArrayIndexOutOfBoundsException. The bytes are decoded with the platform charset.
		byte[] header = new byte[_headerSize];

		for(int i = 0;i < _headerSize;i++){
			header[i] = data[i];
		}
		String headerStr = new String(header);
		
		return headerStr;
	}
	
	/**
	 * The do-while runs at least once, so data needs at least one full entry after the header. An
	 * index past the end throws ArrayIndexOutOfBoundsException, which the catches below do not
	 * handle.
	 */
	public void imgBytesToBmp(byte[] data){

		int file_end_idx = data.length;
		
		int idx = _headerSize;
		
		FileOutputStream fileOuputStream;
		
		int files_completed = 0;
		do{
			try{
				int file_name_length = idx+_bmp_file_name;
				byte[] bmp_file_name  = new byte[_bmp_file_name];
				int temp_idx = 0;
				// Keeps only the non-zero bytes of the 260-byte slot, which drops the zero high
				// bytes of ASCII text in UTF-16LE: 61 00 2E 00 62 00 6D 00 70 00 reads back as
				// a.bmp.
				for(;idx < file_name_length;idx++){
					if(data[idx]!=0){
						bmp_file_name[temp_idx++] = data [idx];
					}
				}
				String bmp_name = new String(bmp_file_name, 0, temp_idx);
				
				int file_size_lenght = idx+4;
				byte[] bmp_file_size  = new byte[_bmp_file_size];
				temp_idx = 0;
				for(;idx < file_size_lenght;idx++){
					bmp_file_size[temp_idx++] = data [idx];
				}	
				long bmp_size = ByteUtils.byteToLong(bmp_file_size);
				
				// The 4-byte size is cast to int and serves both as the buffer length and as the
				// offset where the image bytes end.
				int bmp_file_length = (int)(idx + bmp_size);
				byte[] bmp_data  = new byte[(int)bmp_size];
				temp_idx = 0;

				for(;idx < bmp_file_length;idx++){				
					bmp_data[temp_idx++] = data[idx];
				}
				
	
				File bmpOutFile = new File(fg_folder_path+ File.separator+bmp_name);
				// Rejects names that resolve outside fg_folder_path, such as ones containing ..
				// segments. The IOException is logged and the loop goes on to the next entry,
				// since idx is already past this one.
				if(!isInsideFolder(bmpOutFile, new File(fg_folder_path))){
					throw new IOException("Format graphics file name is outside the folder: "+bmp_name.trim());
				}
				fileOuputStream = new FileOutputStream(bmpOutFile);
				fileOuputStream.write(bmp_data);
				fileOuputStream.close();
			} catch (FileNotFoundException e) {
				SmartLabelLog.getInstance().write(20, 30, e, "FG file parssing failed:"+files_completed);
			} catch (IOException e) {
				SmartLabelLog.getInstance().write(20, 30, e, "FG file parssing failed:"+files_completed);
			}
			
			files_completed++;
		}while(idx < file_end_idx);
		SmartLabelLog.getInstance().writeLogMessage(20, 30, "Format graphics file parsing completed: "+files_completed);
		
	}
	
	private static boolean isInsideFolder(File file, File folder) throws IOException
	{
		// Canonical paths resolve . and .. and symbolic links. Path.startsWith compares whole name
		// elements, so a sibling folder whose name merely begins with Format Graphics does not
		// match.
		return file.getCanonicalFile().toPath().startsWith(folder.getCanonicalFile().toPath());
	}
	
	public static String getFileExtension(File file)
	{
			String fileName = file.getName();
			// a.bmp gives bmp and a.b.c gives c. A name with no dot, or whose only dot is its
			// first character as in .bmp, gives an empty string.
			if(fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) return fileName.substring(fileName.lastIndexOf(".")+1);
			else return "";
	}

	
	public static void main(String [] args) {
	}
}
