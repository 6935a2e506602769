/*
 * Checked exception that carries an optional detail message passed up to Exception.
 */
package com.selvetra.smartlabel.Impact;

public class FgReadWriteException extends Exception
{

   /**
    *  constructor 
    */
   public FgReadWriteException(final String message)
   {
      super(message);
   }

   /**
    * Leaves the detail message null, as Exception's no-argument constructor does.
    */
   public FgReadWriteException()
   {
   }

}
