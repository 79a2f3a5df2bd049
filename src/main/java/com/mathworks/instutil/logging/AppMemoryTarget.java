/*
 * Buffers the unformatted message text of each published record in memory until popMessages hands
 * it all out and empties the buffer.
 */
package com.mathworks.instutil.logging;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

final class AppMemoryTarget extends Handler
{
   private final List<String> msgList = Collections.synchronizedList( new LinkedList<String>());
         
   /**
    * publish msg inside message buffer.
    * 
    * @param iRec the log record
    */
   public void publish( LogRecord iRec )
   {
      msgList.add( iRec.getMessage() );
   }
   
   public void close()
   {
      flush();
   }

   public void flush()
   {
   }

   String[] popMessages( )
   {
      // Holding the list's lock across copy and clear keeps a concurrent publish from landing
      // between them and being lost.
      synchronized( msgList )
      {
         String[] tempMsgs = msgList.toArray( new String[0] );
         msgList.clear();
         return tempMsgs;
      }
   }
  
}
