/*
 * Checks that ArgumentLoggingFilterImpl follows its strategy: the pass-through one allows every
 * argument, while the sensitive-information one blocks text holding the word token or password in
 * any case and on any line. The word is matched whole, so -tokens still passes.
 */
package com.mathworks.instutil.logging;

import org.junit.Test;

import static org.junit.Assert.*;

public class ArgumentLoggingFilterImplTest {
    @Test
    public void passThroughLogsEverything() {
        final LoggingFilter filter = new ArgumentLoggingFilterImpl(new PassThroughLoggingFilterStrategyImpl());

        assertTrue(filter.shouldLog("-token"));
        assertTrue(filter.shouldLog("password=secret"));
    }

    @Test
    public void sensitiveInformationIsNotLogged() {
        final LoggingFilter filter = new ArgumentLoggingFilterImpl(new SensitiveInformationLoggingFilterStrategyImpl());

        assertFalse(filter.shouldLog("-token"));
        assertFalse(filter.shouldLog("TOKEN"));
        assertFalse(filter.shouldLog("my Password is secret"));
        assertFalse(filter.shouldLog("first line\npassword=secret"));
        assertTrue(filter.shouldLog("-tokens"));
        assertTrue(filter.shouldLog("-mode online"));
    }
}
