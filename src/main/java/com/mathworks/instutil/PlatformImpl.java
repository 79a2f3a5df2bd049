/*
 * Answers platform questions from the JVM system properties os.name, os.version and
 * sun.arch.data.model and from the default locale. From them it derives the architecture folder
 * for native libraries and picks the native security override. Every query reads the properties
 * afresh, so nothing is cached.
 */
package com.mathworks.instutil;

import java.io.File;
import java.text.MessageFormat;
import java.util.Locale;

/**
 * Identify platform-specific logic.
 */
public class PlatformImpl implements Platform {

    public static final String WINDOWS8_VERSION = "6.2";
    public static final String WINDOWS7_VERSION = "6.1";

    @Override
    public boolean isMac() {
        return getOsName().startsWith("Mac OS");
    }

    @Override
    public boolean isWindows() {
        return getOsName().startsWith("Windows");
    }

    /**
     * @return If the default language is Chinese, Japanese or Korean then return true. Otherwise return false.
     */
    @Override
    public boolean isCJK() {
        return getDefaultLanguage().equals(Locale.JAPANESE.getLanguage()) ||
               getDefaultLanguage().equals(Locale.CHINESE.getLanguage()) ||
               getDefaultLanguage().equals(Locale.KOREAN.getLanguage());
    }
    
    private static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public boolean isLinux() {
        // Any OS that is neither Windows nor Mac counts as Linux.
        return !isWindows() && !isMac();
    }

    @Override
    public String getArchString() {
        return getArch().getString();
    }

    @Override
    public int getMaxPathLength() {
        // Windows 6.1 or later gives 2047, earlier Windows gives 1023, and every other system is
        // treated as unlimited.
        if (isWindows7OrAbove()) {
            return 2047;
        }
        else if (isWindows()) {
            return 1023;
        }
        return Integer.MAX_VALUE;
    }

    private boolean isWindows7OrAbove() {
        return isWindowsVersionAtLeast(WINDOWS7_VERSION);
    }

    @Override
    public boolean isWindows8OrAbove() {
        return isWindowsVersionAtLeast(WINDOWS8_VERSION);
    }

    private boolean isWindowsVersionAtLeast(final String minVersion) {
        // Short-circuits on non-Windows systems, so os.version is compared only on Windows.
        return isWindows() &&
                VersionUtils.compareVersionNumbers(System.getProperty("os.version"), minVersion) >= 0;
    }
    
    private String getOsName() {
        return System.getProperty("os.name");
    }

    @Override
    public String getNativeLibraryPath(final String root) {
        // Resolves to root/bin/<arch string>, so the result depends on getArch.
        return getBinArchFolder(root).getAbsolutePath();
    }

    private File getBinArchFolder(final String root) {
        return new File(getBinFolder(root), getArchString());
    }

    private static File getBinFolder(final String root) {
        return new File(root, "bin");
    }

    public Arch getArch() {
        final Arch arch;
        // Only Windows consults the data model; Mac always maps to MACI64, and every other system
        // maps to GLNXA64.
        if (isWindows()) {
            if (is64Bit()) {
                arch = Arch.WIN64;
            }
            else {
                arch = Arch.WIN32;
            }
        }
        else if (isMac()) {
            arch = Arch.MACI64;
        }
        else {
            arch = Arch.GLNXA64;
        }
        return arch;
    }
    
    @Override
    public boolean is64Bit() {
        // Reports the JVM's data model, so a 32-bit JVM on a 64-bit OS gives false.
        return "64".equals(System.getProperty("sun.arch.data.model"));
    }

    @Override
    public SecurityOverride getSecurityOverride(final String nativeRootPath) {
        SecurityOverride override;
        try {
            if (isWindows()) {
                override = new WindowsSecurityOverride(getNativeLibraryPath(nativeRootPath));
            }
            else if (isMac()) {
                override = new MacSecurityOverrideImpl(getNativeLibraryPath(nativeRootPath));
            }
            else {
                override = new DefaultSecurityOverrideImpl();
            }
        }
        catch (final JNIException e) {
            override = new DefaultSecurityOverrideImpl();
        }
        return override;
    }

    @Override
    public String getLocalizedHelpPath(final String fileNamePattern, final String baseDirectory) {
        // Formats the pattern with an empty locale, so "Helptext/HelptextLicensing_{0}.properties"
        // becomes "Helptext/HelptextLicensing_.properties"; this path is returned when no
        // localized file exists.
        final String defaultName = new MessageFormat(fileNamePattern).format(new Object[]{""});
        final String helpPath = new File(baseDirectory, defaultName).getAbsolutePath();
        final LocalizedHelpPathFinder helpPathFinder = new LocalizedHelpPathFinderImpl(fileNamePattern, baseDirectory);

        return helpPathFinder.localizedFileExists() ? helpPathFinder.getAcceptedFilePath() : helpPath;
    }
}
