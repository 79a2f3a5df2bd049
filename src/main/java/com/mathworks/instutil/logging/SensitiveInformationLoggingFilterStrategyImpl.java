package com.mathworks.instutil.logging;

/**
 * A <code>LoggingFilterStrategy</code> implementation that determines if an argument that is requested to be logged
 * contains sensitive information (i.e., tokens or passwords) that should not be logged out to clear text.
 * <p>
 * This implementation returns a filter string array containing two patterns - one for tokens and one for passwords
 * that is passed to be used by a ArgumentLoggingFilterImpl instance.
 * </p>
 * 
 *
 * @see LoggingFilterStrategy
 *
 */
public class SensitiveInformationLoggingFilterStrategyImpl implements LoggingFilterStrategy
{
    /**
     * Returns a String array of filter patterns to check arguments and log messages against in order to determine if logging these
     * strings will result in sensitive information represented in plain text in log files. This method returns a String array of two
     * filter patterns looking for tokens and passwords. The first pattern matches the word "token" with an optional leading '-'
     * and is NOT case-sensitive. The second pattern matches any string containing the 8 consecutive characters p, a, s, s, w, o, r,
     * and d and is NOT case-sensitive.
     *
     * @return String array of patterns that should be searched for when checking if we should log a String
     */
    public String[] getFilterPatterns()
    {
        // The first pattern matches only the whole message "token" or "-token"; the second matches
        // any message containing "password".
        return new String[] {"-?token",
                             "(?s).*password.*"};
    }
}
