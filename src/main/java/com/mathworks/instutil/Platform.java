package com.mathworks.instutil;

/**
 * Encapsulation of platform-specific logic.
 */
public interface Platform {
    /**
     * Is this a Mac OS machine?
     * @return true if OS is Mac OS.
     */
    boolean isMac();

    /**
     * Is this a Windows machine?
     * @return true if OS is Windows.
     */
    boolean isWindows();

    /**
     * Is this a Linux machine?
     * @return true if OS is Linux.
     */
    boolean isLinux();

    /**
     * Get architecture string.
     * @return the platform architecture as a descriptive string, suitable for display.
     */
    String getArchString();

    /**
     * Get the maximum path length for this platform. If the maximum length is not precisely defined,
     * return the maximum Integer value.
     * @return maximum path length recognized for this platform as an integer value
     */
    int getMaxPathLength();

    /**
     * Get the native library path for this platform.
     * @param root the root folder of the installation
     * @return the path to the binaries for this platform
     */
    String getNativeLibraryPath(String root);

    /**
     * Determines whether this is a CJK locale configuration.
     * @return If the default language is Chinese, Japanese or Korean then return true. Otherwise return false.
     */
    boolean isCJK();
    
    /**
     * Determines whether this is a 64-bit platform.
     * @return If this is not a 64-bit platform then return false. Otherwise return true.
     */
    boolean is64Bit();
    
    /**
     * Returns a platform-specific override for privileged file operations. The native library path
     * is built from the given installation root.
     */
    SecurityOverride getSecurityOverride(String nativeRootPath);

    /**
     * Get the absolute path for a file localized to the current system locale.  The current
     * locale is specified in the message format pattern by the argument placeholder '{0}'.
     * @param localizedHelpFilePattern e.g. "Helptext/HelptextLicensing_{0}.properties"
     * @param baseDirectory the location of the file e.g. /Applications/MATLAB/toolbox/install/html
     * @return The path of the localized file, if it exists, else the absolute path of the base file.
     */
    String getLocalizedHelpPath(String localizedHelpFilePattern, String baseDirectory);

    /**
     * Does this platform use Windows 8 or above?
     * @return true if the Windows version is 6.2 or higher (which includes Windows 8.0, and
     * Windows 8.1)
     */
    boolean isWindows8OrAbove();

}
