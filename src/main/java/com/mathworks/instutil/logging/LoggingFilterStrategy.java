package com.mathworks.instutil.logging;

/**
 * The <code>LoggingFilterStrategy</code> interface provides an API to retrieve an array of String patterns that
 * can be used as a filter to interpret String arguments provided by the installer's user.
 * The caller of this method can use this String array to determine if a particular argument should not be logged.
 *
 * @see LoggingFilter
 * 
 */
public interface LoggingFilterStrategy
{
    /**
     * Each string is compiled as a regular expression and must match an entire message.
     */
    String[] getFilterPatterns();
}
