/*
 * Supplies ArgumentsUtility instances while keeping the package-private implementation class
 * hidden from callers.
 */
package com.mathworks.instutil.args;

import com.mathworks.instutil.InstUtilResourceBundle;

import java.util.logging.Logger;

/**
 * <p/>
 * Factory that creates an <code>ArgumentsUtility</code>.
 */
public class ArgumentsUtilityFactory {
    /**
     * Each call builds a new instance around the given logger and resource bundle.
     */
    public static ArgumentsUtility createArgumentsUtility(
            final Logger logger,
            final InstUtilResourceBundle res) {
        return new ArgumentsUtilityImpl(logger, res);
    }
}
