/*
 * Implements WinTaskScheduler only through native methods, so the library that holds them must be
 * loaded before any call is made.
 */
package com.mathworks.instutil;

public class WinTaskSchedulerImpl implements WinTaskScheduler {

    /**
     * Loads the named library through NativeUtility, so a failed load throws JNIException and no
     * instance is created.
     */
    public WinTaskSchedulerImpl(String libName) throws JNIException {
        NativeUtility.loadNativeLibrary(libName);
    }

    /**
     * Default constructor - this call assuming the library is already loaded
     */
    public WinTaskSchedulerImpl() {
    }

    @Override
    public native int taskExists(String name);

    @Override
    public native String getTaskApplicationPath(String name);

    @Override
    public  native int taskTerminateAndDisable(String name);

    @Override
    public native int taskDelete(String name);

    @Override
    public native int taskCreate(String name, String path, String args,
                                 String workingDir);
}
