package com.mathworks.instutil.logging;

/**
 * The <code>LoggingFilter</code> interface provides a single API that utilizes a boolean <code>shouldLog</code>
 * method to determine if a particular message should be logged. The utility of this type of logging filter is to 
 * intercept messages that are detected to contain sensitive information. This may include arguments launched by the 
 * user such as tokens, or passwords. By intercepting these arguments, the client logger can avoid displaying sensitive
 * Strings in their logs.
 *
 * @see com.mathworks.instutil.logging.ArgumentLoggingFilterImpl
 *
 */
public interface LoggingFilter
{
    /**
     * Returns true when message may be logged.
     */
    boolean shouldLog(String message);
}
