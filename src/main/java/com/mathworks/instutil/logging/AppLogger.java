/*
 * Declares an application logger around a java.util.logging Logger, with methods to choose file or
 * console output, set its level, log messages and release its outputs.
 */
package com.mathworks.instutil.logging;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public interface AppLogger
{
   public void enableFileLogging (String path) throws IOException;
   public void enableConsoleLogging();
   public void dumpStoredMessages();
   public void setLevel( Level level )  throws java.lang.SecurityException;
   public void logMsg ( String msg );
   public void debugMsg ( String msg );
   public void close();
   public String getPath();
   public Logger getLogger();
   
}
