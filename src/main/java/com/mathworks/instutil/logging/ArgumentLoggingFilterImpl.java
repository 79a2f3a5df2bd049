package com.mathworks.instutil.logging;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A logger should never log information that could be potentially sensitive to users such as tokens or passwords.
 * <p>
 * This implementation of LoggingFilter intercepts a String that is to be logged and checks it for the existence of
 * a sensitive argument (such as token or password) using an instance of LoggingFilterStrategy.
 * </p>
 *
 *
 * @see LoggingFilter
 * @see LoggingFilterStrategy
 *
 */
public class ArgumentLoggingFilterImpl implements LoggingFilter
{
    private Set<Pattern> patterns;
    private final LoggingFilterStrategy loggingFilterStrategy;

    public ArgumentLoggingFilterImpl(LoggingFilterStrategy loggingFilterStrategy)
    {
        this.loggingFilterStrategy = loggingFilterStrategy;
        generatePatterns();
    }

    private void generatePatterns()
    {
        patterns = new HashSet<Pattern>();

        for(String filterPattern: loggingFilterStrategy.getFilterPatterns())
        {
            // Patterns are matched case-insensitively, so "TOKEN" and "token" are treated the
            // same.
            patterns.add(Pattern.compile(filterPattern, Pattern.CASE_INSENSITIVE));
        }
    }

    /**
     * Returns true if the given String does NOT match a filter pattern from this instance's LoggingFilterStrategy.
     * @param message the message that may contain sensitive information that should not be logged.
     * @return <code>true</code> if <code>message</code> should be logged
     */
    public boolean shouldLog(String message)
    {
        for(Pattern pattern: patterns)
        {
            // matches() needs the whole message to match; "-token" is filtered, but "my -token x"
            // is not, unless the pattern itself allows surrounding text.
            if(pattern.matcher(message).matches())
            {
                return false;
            }
        }

        // With no patterns, as from the pass-through strategy, every message is logged.
        return true;
    }
}
