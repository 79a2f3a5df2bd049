/*
 * Turns a log record into text: the current time in parentheses, then the message with each <br>
 * turned into a line separator and other tags removed.
 */
package com.mathworks.instutil.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

final class AppLogFormatter extends Formatter
{
   public AppLogFormatter()
   {
   }
   
   public String format( LogRecord aRec )
   {
      String newline = System.getProperty ( "line.separator" );
      String contents = aRec.getMessage();
      contents = " " + contents + newline;
      // This must run before tag stripping, which would otherwise delete each <br> without leaving
      // a line break.
      contents = contents.replaceAll ( "<br>",  newline );
      contents = contents.replaceAll ( "<[^<>]*>", "" ); // remove tags
      
      Date today       = new Date();
      SimpleDateFormat formatter = new SimpleDateFormat( "(MMM dd, yyyy HH:mm:ss)" );
      String dateStr  = formatter.format( today );
      
      return dateStr + contents;
   }

}
