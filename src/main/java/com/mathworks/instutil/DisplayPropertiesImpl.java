/*
 * Reports high-contrast mode through a native method; the constructor hands the library name to
 * NativeUtility.
 */
package com.mathworks.instutil;

public final class DisplayPropertiesImpl extends NativeUtility implements DisplayProperties {

    public DisplayPropertiesImpl(String libraryName) throws JNIException {
        super(libraryName);
    }

    public native boolean isHighContrast();
}
