package com.mathworks.instutil.licensefiles;

import java.io.File;
import java.io.Reader;
import java.util.Collection;

/**
 * This interface is the definition of how clients can extract license
 * information from a license file
 *
 */
public interface LicenseFileParser {
    /**
     * Parses a file for license details
     * @param licenseFile the file of interest
     * @return a collection of License objects that could be generated from the file
     */
    Collection<LicenseInfo> parseLicenseFile(File licenseFile);

    /**
     * Parses a stream for license details
     * @param licenseStream the stream of interest
     * @return the collection of Licenses from the file
     */
    Collection<LicenseInfo> parseLicenseFile(Reader licenseStream);

    /**
     * Returns whether a given string is a valid server line
     * @param line the line of interest
     * @return true if and only if the line is a valid server line
     */
    boolean containsServerLine(String line);

    /**
     * Returns whether the line can represent an increment line
     *
     * @param line the line of interest
     * @return true if and only if the line is a valid counted increment line
     */
    boolean hasCountedIncrementLine(String line);
}
