package com.mathworks.instutil.licensefiles;

/**
 * Builds the license file location for each install scenario: machine, network client or server,
 * standalone TSUR and per-user.
 */
public interface LicenseLocationFactory {
	public LicenseFileLocation getMachineLicenseLocation(final String basePath, final String licNum, final String vers);
	public LicenseFileLocation getNetworkClientLicenseLocation(final String licNumber);
	public LicenseFileLocation getNetworkServerLicenseLocation(final String licNumber);
	public LicenseFileLocation getStandaloneTSURLicenseLocation(final String basePath, final String licNum, final String vers);
	public LicenseFileLocation getUserLicenseLocation(final String basePath, final String loginName, final String licNum);
	public LicenseFileLocation getOtherUserLicenseLocation(final String basePath, final String loginName, final String licNum);
}
