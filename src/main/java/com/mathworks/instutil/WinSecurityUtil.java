/*
 * Binds the WinSecurity operations to native methods, and its constructor hands the library name
 * to NativeUtility, which can throw JNIException.
 */
package com.mathworks.instutil;

public class WinSecurityUtil extends NativeUtility implements WinSecurity {
    public WinSecurityUtil(String libName) throws JNIException {
        super(libName);
    }

    @Override
    public native boolean runAsStdUser(String appName, String commandLine, String appDir);
    @Override
    public native boolean runElevated(String appName, String commandLine, String appDir);
}
