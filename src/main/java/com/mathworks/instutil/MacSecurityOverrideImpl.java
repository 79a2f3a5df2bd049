package com.mathworks.instutil;

/**
 * File system operations under an administrator's rights on Mac OS. The privileged copy and
 * directory creation are carried out by the native library.
 */
public class MacSecurityOverrideImpl extends NativeUtility implements SecurityOverride {

    /**
     * The superclass constructor loads the native library from the given folder. It throws
     * JNIException if loading fails, so no instance exists without the native methods bound.
     */
    public MacSecurityOverrideImpl(String nativeLibFolder) throws JNIException {
        // A wrong folder therefore fails here, as JNIException, rather than as
        // UnsatisfiedLinkError at the first native call.
        super(nativeLibFolder);
    }

    /**
     * On Mac OS the privileged operations can ask an administrator for authorization.
     *
     * @return always true.
     */
    @Override
    public boolean adminPrompt() {
        // Nothing is checked; the answer is fixed for this class.
        return true;
    }

    /**
     * Copies a file as a super user.
     *
     * @param src  -  The name of the source file.
     * @param dest -  The target file name.
     * @return true if successful, false otherwise
     */
    @Override
    public native boolean cpFileAsRoot(String src, String dest);

    /**
     * Creates a directory, and any missing parents, as a super user.
     *
     * @param dirpath        - The name of the directory to create.
     * @param permDefinition - passed to the native library as given
     * @return true if the directory exists afterwards, false otherwise
     */
    @Override
    public native boolean mkdirAsRoot(String dirpath, String permDefinition);
}
