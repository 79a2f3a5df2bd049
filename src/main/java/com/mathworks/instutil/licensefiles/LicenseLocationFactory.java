/*
 * Declares factory methods for license file locations: machine, standalone TSUR, user and
 * other-user locations built from a base path, relNumber and entitlement ID, and network client or
 * server locations built from a root folder alone.
 */
package com.mathworks.instutil.licensefiles;

public interface LicenseLocationFactory {
	public LicenseFileLocation getMachineLicenseLocation(final String basePath, final String relNumber, final String entitlementID);
	public LicenseFileLocation getNetworkClientLicenseLocation(final String matlabRoot);
	public LicenseFileLocation getNetworkServerLicenseLocation(final String matlabRoot);
	public LicenseFileLocation getStandaloneTSURLicenseLocation(final String basePath, final String relNumber, final String entitlementID);
	public LicenseFileLocation getUserLicenseLocation(final String basePath, final String relNumber, final String entitlementID);
	public LicenseFileLocation getOtherUserLicenseLocation(final String basePath, final String relNumber, final String entitlementID);
}
