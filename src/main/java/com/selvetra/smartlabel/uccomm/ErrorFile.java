/*
 * Appends timestamped, categorized message blocks to a text log file named by a path and a file
 * name, with defaults taken from the user.dir system property. Each write opens the file in append
 * mode, writes, and closes it. Any I/O failure is only printed as a stack trace, so callers are
 * never told that a write failed.
 */
package com.selvetra.smartlabel.uccomm;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;
import java.util.TimeZone;

public class ErrorFile
{


  private String fileName = new String();
  private String path  = new String();
  private Properties    prop = new Properties();


  /**
   * Default constructor.
   *
   * The default errorlog file name is Error.log.
   * The default error log path is user.dir/log.
   *
   */
  public ErrorFile()
  {
    // The default target is user.dir/log/Error.log; the log directory is not created here, so if
    // it is absent, writes fail and only print a trace.
    fileName = "Error.log";
    prop = System.getProperties();
    path =(String)prop.get("user.dir") + File.separatorChar + "log";

  }

  /**
   * With a name only, the file sits directly in user.dir.
   */
  public ErrorFile(String fName)
  {
    fileName = fName;
    prop = System.getProperties();
    path =(String)prop.get("user.dir");
  }


  public ErrorFile(String fName, String filePath)
  {
    fileName = fName;
    prop = System.getProperties();
    path = filePath;
  }


  public String getFileName()
  {
    return(fileName);
  }


  public String getPath()
  {
    return(path);
  }


  public void setFileName(String name)
  {
    fileName = name;
  }


  public void setPath(String path)
  {
    this.path = path;
  }

  /**
   * Writes an error message to file.
   *
   * @param errorMessage
   */
  public void writeError(String errorMessage)
  {
    write(errorMessage,"","Error",true);
  }

  /**
   * Writes a warning message to the file.
   *
   * @param warning
   */
  public void writeWarning(String warning)
  {
    write(warning,"","Warning",true);
  }


  /**
   * Writes a fatal message to file.
   *
   * @param msg1
   * @param msg2
   */
  public void writeFatal(String msg1, String msg2)
  {
    write(msg1,msg2,"Fatal",true);
  }

  /**
   * Writes a display message to temporary file.
   *
   * @param displayMessage
   */
  public void writeForDisplay(String displayMessage)
  {
    // This permanently points the object at display.tmp in user.dir, so later writeError or
    // writeWarning calls go to that file too.
    setFileName("display.tmp");
    path=(String)prop.get("user.dir");
    PrintWriter     pw = new PrintWriter(System.out);
    // The separators come from system properties, so the file uses the platform's line ending.
    String newLine = new String((prop.get("line.separator").toString()));
    String            fileSeparator = new String(
                    (prop.get("file.separator").toString()));

    try
    {
      FileWriter outStream =
              new FileWriter(path + fileSeparator + fileName, true);

      outStream.write(displayMessage);
      outStream.write(newLine);
      outStream.flush();
      outStream.close();
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
   *
   * Writes message to the error log file.
   *
   * @param  msg1
   * @param  msg2
   * @param category
   * @param append
   *
   */
  private void write(String msg1, String msg2, String category, boolean append)
  {

    String newLine = new String((prop.get("line.separator").toString()));
    String            fileSeparator = new String(
                    (prop.get("file.separator").toString()));

    // The timestamp is the current time in the default time zone, formatted as yyyy-MM-dd
    // HH:mm:ss.
    Calendar          cal = Calendar.getInstance(TimeZone.getDefault()); //The system default locale time zone
    String            DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    SimpleDateFormat sdf = new SimpleDateFormat(
                    DATE_FORMAT);

    try
    {
      // Each call appends one block: a rule line, DATE, CATEGORY, a MESSAGE header, msg1 and msg2
      // on their own lines, and a closing rule. Single-message callers pass an empty msg2, which
      // leaves a blank line.
      FileWriter outStream = new FileWriter(path + fileSeparator + fileName, true);

      outStream.write(
              "=================================================================================");
      outStream.write(newLine);
      outStream.write("DATE:      ");
      outStream.write(sdf.format(cal.getTime()));
      outStream.write(newLine);
      outStream.write("CATEGORY:  ");
      outStream.write(category);
      outStream.write(newLine);
      outStream.write("MESSAGE:   ");
      outStream.write(newLine);
      outStream.write( msg1);
      outStream.write(newLine);
      outStream.write( msg2);
      outStream.write(newLine);
      outStream.write(
              "=================================================================================");
      outStream.write(newLine);
      outStream.flush();
      outStream.close();
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
  }
}
