package com.mathworks.instutil.logging;

/**
 * Tells the caller to pass along all of the strings sent to it by virtue of the fact that
 * we return an empty String array in <code>getFilterPatterns()</code>.
 *
 * @see LoggingFilterStrategy
 *
 */
public class PassThroughLoggingFilterStrategyImpl implements LoggingFilterStrategy
{

     /**
      * Simply returns an empty String array because we want the shouldLog() call
      * to always return true.
      */
    public String[] getFilterPatterns()
    {
        // An empty array leaves the filter with no patterns, so shouldLog always returns true.
        return new String[0];
    }
}
