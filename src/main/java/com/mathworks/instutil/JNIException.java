package com.mathworks.instutil;

/**
 * Thrown when the native library could not be loaded; the cause tells why.
 */
public class JNIException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Only a cause is kept; the message becomes the cause's toString().
     */
    public JNIException(Throwable cause) {
        super(cause);
    }
}
