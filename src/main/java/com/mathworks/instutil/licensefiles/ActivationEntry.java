/*
 * Holds the fields of one activation entry, which the constructor sets once and the getters
 * return.
 */
package com.mathworks.instutil.licensefiles;

import org.apache.commons.io.FilenameUtils;

/**
 * <p/> This class provides a structure for holding and retrieving the fields of an
 * activation entry.
 */
public class ActivationEntry {

    private int idNumber;
    private String licensedUser;
    private String matlabRoot;
    private String hostname;
    private String licMode;

    /**
     * Stores the root exactly as given, because normalization happens only when it is read.
     */
    public ActivationEntry(int idNumber,
                           String licensedUser,
                           String matlabRoot,
                           String hostname,
                           String licMode) {
        this.idNumber = idNumber;
        this.licensedUser = licensedUser;
        this.matlabRoot = matlabRoot;
        this.hostname = hostname;
        this.licMode = licMode;
    }

    public int getIdNumber() {
        return idNumber;
    }

    public String getLicensedUser() {
        return licensedUser;
    }

    /**
     * Returns the root normalized with no trailing separator, so "/opt/ml/" comes back as
     * "/opt/ml"; a null root, or a path that cannot be normalized, gives null.
     */
    public String getMatlabRoot() {
        return FilenameUtils.normalizeNoEndSeparator(matlabRoot);
    }

    public String getHostname() {
        return hostname;
    }

    public String getLicMode() {
        return licMode;
    }

}
