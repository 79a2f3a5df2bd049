package com.mathworks.instutil;

/**
 * Lets callers query display settings without depending on the native implementation.
 */
public interface DisplayProperties {
    /**
     * Returns true if the application is running in high contrast mode, false otherwise.
     *
     * @return true if in high contrast mode
     */
    boolean isHighContrast();
}
