package com.mathworks.instutil.licensefiles;

/**
 * This interface describes a candidate location of license files.
 */
public interface LicenseFileLocation {

    /**
     * The directory name for licenses kept under the installation root.
     */
    public static final String MLROOT_LICENSES_DIR = "licenses";

    /**
     * Returns the location of the licenses.
     *
     * @return the license location as a string
     */
    String getLicenseLocation();

    /**
     * Returns a String that represents the name of this candidate.
     *
     * @return the name of this location.
     */
    String getLicenseName();
}
