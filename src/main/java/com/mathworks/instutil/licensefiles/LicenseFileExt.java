/*
 * Lists the license file extensions, and toString returns the same value as getExt, for example
 * ".lic".
 */
package com.mathworks.instutil.licensefiles;

/**
 * The License File Extensions
 */
public enum LicenseFileExt {
    DOT_LIC(".lic"),
    DOT_DAT(".dat");

    private final String fExt;

    private LicenseFileExt(String ext) {
        fExt = ext;
    }

    public String getExt() {
        return fExt;
    }

    @Override
    public String toString() {
        return fExt;
    }
}
