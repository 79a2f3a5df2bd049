package com.mathworks.instutil;

import java.io.File;
import java.text.MessageFormat;

/**
 * This class implements methods that allow file system operations
 * under a changed security context.
 */
public final class WindowsSecurityOverride implements SecurityOverride {

    private final WinSecurityUtil winSecurityUtil;

    /**
     * Throws JNIException if the native library cannot be loaded, so the elevated copy is never
     * attempted with unbound natives.
     */
    public WindowsSecurityOverride(String instutillib) throws JNIException {
        winSecurityUtil = new WinSecurityUtil(instutillib);
    }

    /**
     * Creates a directory as a super user
     *
     * @param dirpath - The name of the directory to create.
     * @param name    - The user name for this directory
     * @return true if successful, false otherwise
     */
    @Override
    public boolean mkdirAsRoot(String dirpath, String name) {
        return false;   //  Not available on windows platforms
    }

    /**
     * Copies a file as a super user.
     *
     * @param src  -  The name of the source file.
     * @param dest -  The target file name.
     * @return true if successful, false otherwise
     */
    @Override
    public boolean cpFileAsRoot(String src, String dest) {
        boolean result;

        //  Set up the command line.
        String cmdLine =
                MessageFormat.format("/Y \"{0}\" \"{1}\"", src, dest);
        //  Run xcopy from the destination's parent directory.
        String runDir = (new File(dest)).getParentFile().getAbsolutePath();
        try {
            // Any failure of the native call, including link errors, is reported as false instead
            // of being propagated.
            result = winSecurityUtil.runElevated("xcopy.exe", cmdLine, runDir);
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    /**
     * Prompting for an elevated admin password is not supported here.
     *
     * @return always false.
     */
    @Override
    public boolean adminPrompt() {
        return false;
    }


}
