/*
 * Declares installing a license and listing feature names, each through a given parser.
 */
package com.mathworks.instutil.licensefiles;

import java.util.List;

public interface LicenseUtility {
    public boolean installLicense(LicenseFileParser parser);
    public List<String> getFeatureNames(final LicenseFileParser parser);
}
