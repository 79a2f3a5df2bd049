/*
 * Checks that every resource key has non-empty text, and that a key's arguments are placed into
 * its text in the order given.
 */
package com.mathworks.instutil;

import org.junit.Test;

import static org.junit.Assert.*;

public class InstutilResourceKeysTest {
    @Test
    public void givesTheTextOfEveryKeyWithItsArguments() {
        for (final InstutilResourceKeys key : InstutilResourceKeys.values()) {
            assertFalse(key.name(), key.getString().isEmpty());
        }
        assertEquals("The proxy server proxy.example.com requires a user name and password for Staff.",
                InstutilResourceKeys.PROXY_AUTHENTICATION_TOP_LABEL.getString("proxy.example.com", "Staff"));
    }
}
