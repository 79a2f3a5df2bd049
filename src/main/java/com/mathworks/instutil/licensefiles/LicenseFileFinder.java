package com.mathworks.instutil.licensefiles;

import java.io.File;
import java.util.Collection;

/**
 * This interface outlines the methods available to find
 * the locations of licenses on a system
 */
public interface LicenseFileFinder {
    /**
     * Finds the current user's licenses
     *
     * @param factory the factory to use when building the license locations
     * @return the collection of Licenses for this user
     */
    Collection<File> findCurrentLicenseFiles(LicenseLocationFactory factory);

    /**
     * This method finds all of the licenses a user might be able to see
     *
     * @param factory the factory to use when finding the licenses
     * @return the list of associated license files
     */
    Collection<File> findAllLicenseFiles(LicenseLocationFactory factory);
}
