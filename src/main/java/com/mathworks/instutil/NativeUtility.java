/*
 * Loads the native library named instutil from a given folder, using the platform's file-name form
 * from System.mapLibraryName. Any failure of System.load is rethrown wrapped in a JNIException.
 */
package com.mathworks.instutil;

import java.io.File;

public class NativeUtility {
    private boolean loaded;

    protected NativeUtility(final String libraryPath) throws JNIException {
        if (!loaded) {
            try {
                NativeUtility.loadNativeLibrary(libraryPath);
                loaded = true;
            }
            catch (final Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Loads the instutil native library from the given folder.
     */
    static void loadNativeLibrary(final String libraryPath) throws JNIException {
        // For example, on Linux "instutil" maps to "libinstutil.so", and on Windows to
        // "instutil.dll".
        final String libname = System.mapLibraryName("instutil");
        final String libfile = new File(libraryPath, libname).getAbsolutePath();
        try {
            System.load(libfile);
        }
        catch (final Throwable err) {
            throw new JNIException(err);
        }
    }
}
