package com.mathworks.instutil.logging;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.MemoryHandler;

public class AppLoggerImpl implements AppLogger
{
   private final static Level DEFAULT_LEVEL = Level.INFO;
   private final Logger theJavaLogger;
   private FileHandler    fileHandler    = null;
   private ConsoleHandler consoleHandler = null;
   private MemoryHandler  memHandler     = null;
   private AppMemoryTarget     localMemTarget = null;
   private String         path;
   
   public AppLoggerImpl()
   {
      // The logger is named for the package, so every instance shares one Logger and its handlers.
      theJavaLogger = Logger.getLogger( "com.mathworks.instutil.logging" );
      // Configuration must come before the header, so the header is buffered in memory and can be
      // replayed later.
      configLogger();
      printLogHeader();
   }
   
   /**
    * Sets up logging to file. Stores info and log msgs inside file. Files are appended to,
    * not overwritten.
    * 
    * @param iPath the file name pattern passed to java.util.logging.FileHandler.
    */
   public synchronized void enableFileLogging(String iPath) throws IOException
   {
      path = iPath;
      if( fileHandler != null)
      {
         fileHandler.close();
         theJavaLogger.removeHandler( fileHandler );
      }
      // Limit 0 means no size limit, count 1 means a single file, and true appends to an existing
      // file.
      fileHandler = new FileHandler( iPath, 0, 1, true );
      fileHandler.setLevel( DEFAULT_LEVEL );
      fileHandler.setFormatter( new AppLogFormatter() );
      theJavaLogger.addHandler( fileHandler );
      // Removing the memory handler stops buffering; buffered messages stay in localMemTarget
      // until dumpStoredMessages is called.
      theJavaLogger.removeHandler( memHandler );
      memHandler = null;
   }

   public synchronized void enableConsoleLogging()
   {
      if( consoleHandler != null)
      {
         consoleHandler.close();
         theJavaLogger.removeHandler( consoleHandler );
      }
      // The subclass writes to System.out instead of the standard error stream ConsoleHandler uses
      // by default.
      consoleHandler = new StdOutConsoleHandler();
      consoleHandler.setLevel( DEFAULT_LEVEL );
      consoleHandler.setFormatter( new AppLogFormatter() );
      theJavaLogger.addHandler( consoleHandler );
      theJavaLogger.removeHandler( memHandler );
      memHandler = null;
   }

   
   /**
    * Internal class that forces ConsoleHandler to use stdout not stderr. 
    */
   private static class StdOutConsoleHandler extends ConsoleHandler
   {
      // ConsoleHandler's constructor passes System.err here; System.out is set in its place, so no
      // earlier stream is replaced and System.err is never closed.
      @Override
      protected synchronized void setOutputStream( OutputStream out )
      {
         super.setOutputStream( System.out );
      }
   }
   
   /**
    * Dumps out all log messages that were held in memory via the message
    * buffer to the target handlers that have been enabled since.
    * 
    */
   public synchronized void dumpStoredMessages()
   {
      // Replay happens only after file or console logging has removed the buffer; otherwise
      // messages would be buffered again.
      if (memHandler == null) 
      {
         // Popping empties the buffer, so a second call replays nothing; replayed messages get the
         // current time, not the original one.
         String [] StoredMsgs = localMemTarget.popMessages();
         for (String msg : StoredMsgs) 
         {
          logMsg( msg );
         }
      }
   }

   /**
    * Sets the level of the logger and of all its handlers.
    */
   public void setLevel(Level iLevel) throws java.lang.SecurityException
   {
      theJavaLogger.setLevel(iLevel);
      // Handler levels must change too, because each handler was set to INFO and would otherwise
      // drop finer records such as debugMsg output.
      for(Handler h : theJavaLogger.getHandlers())
      {
         h.setLevel(iLevel);
      }
   }
   
   
   /**
    * logs msg, using java.util.logging.Level.INFO.
    * 
    * @param msg message inserted inside log file.
    */
   public void logMsg (String msg)
   {
      logLevel(Level.INFO, msg);
   }
   

   /**
    * debugMsg, using java.util.logging.Level.FINE. 
    * 
    * @param msg message inserted inside log file. 
    */
   public void debugMsg (String msg)
   {
      logLevel(Level.FINE, msg);
   }
   
   private void logLevel (Level iLogLvl, String msg)
   {
      theJavaLogger.log(iLogLvl, msg);
   }
   

   /**
    * Closes all handlers the app logger is holding and removes them from theJavaLogger.
    */
   public synchronized void close ()
   {
      if( fileHandler != null)
         fileHandler   .close();
      if( consoleHandler != null)
         consoleHandler.close();
      if( memHandler    != null)
         memHandler    .close();
      // removeHandler ignores null, so handlers never created are skipped without error.
      theJavaLogger.removeHandler( fileHandler  );
      theJavaLogger.removeHandler( consoleHandler );
      theJavaLogger.removeHandler( memHandler  );
   }

   /**
    * Returns the file name as set by enableFileLogging(); <p>CAN BE NULL</p>.
    * 
    * @return java.lang.String
    */
    public synchronized String getPath()
   {
      return path;
   }
    
    public Logger getLogger()
    {
       return theJavaLogger;
    }
      
   /**
    * Internal routine to add a standard header to the logfile.
    * 
    */
   private void printLogHeader ()
   {
      logMsg ( "##################################################################" );
      logMsg ( "#"                                                                  );
      logMsg ( "# Today's Date: ");
      logMsg ( new Date().toString()                                               );
      logMsg ( ""                                                                  );
      logMsg ( "System Info"                                                       );
      logMsg ("OS: "           + System.getProperty("os.name") + ' '
                               + System.getProperty("os.version")                  );
      logMsg ("Arch: "         + System.getProperty("os.arch")                     );
      logMsg ("Data Model: "   + System.getProperty("sun.arch.data.model")         );
      logMsg ("Language: "     + Locale.getDefault().getLanguage()                 );
      logMsg ("Java Vendor: "  + System.getProperty("java.vendor")                 );
      logMsg ("Java Home: "    + System.getProperty("java.home")                   );
      logMsg ("Java Version: " + System.getProperty("java.version")                );
      logMsg ("Java VM Name: " + System.getProperty("java.vm.name")                );
      logMsg ("Java Class Path: " + System.getProperty("java.class.path")          );
      logMsg ("User Name: "  + System.getProperty("user.name")    );
      logMsg ("Current Directory: "  + System.getProperty("user.dir")    );
      
      
   }
 
   /**
    * Internal method that configures the the theJavaLogger object.
    * 
    * Internally, first makes sure that the parent handlers are not used, then
    * creates and sets up an localMemTarget, and a memHandler.
    *  
    */
   private synchronized void configLogger() 
   {
      // Parent handlers are disabled so records are not also printed by the root logger's console
      // handler.
      theJavaLogger.setUseParentHandlers( false );
      theJavaLogger.setLevel( DEFAULT_LEVEL );
      theJavaLogger.setFilter( null );
      localMemTarget = new AppMemoryTarget();
      localMemTarget.setFormatter( new AppLogFormatter() );
      localMemTarget.setLevel( DEFAULT_LEVEL );
      // MemoryHandler pushes to the target only at SEVERE by default or when full; with 1000
      // slots, older records are overwritten once the buffer fills.
      memHandler = new MemoryHandler(localMemTarget,1000, DEFAULT_LEVEL );
      memHandler.setFormatter( new AppLogFormatter() );
      memHandler.setLevel( DEFAULT_LEVEL );
      theJavaLogger.addHandler( memHandler );
    }
   
    public Object clone() throws CloneNotSupportedException
    {
     throw new CloneNotSupportedException();
    }   


}
