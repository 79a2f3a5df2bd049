package com.mathworks.instutil.licensefiles;

/**
 * Default factory; each method simply constructs the matching location class with its arguments
 * unchanged.
 */
public class LicenseLocationFactoryImpl implements LicenseLocationFactory {
	public LicenseFileLocation getMachineLicenseLocation(final String basePath, final String licNum, final String vers) {
		return new MachineLicenseLocation(basePath, licNum, vers);
	}
	public LicenseFileLocation getNetworkClientLicenseLocation(final String licNumber) {
		return new NetworkClientLicenseLocation(licNumber);
	}
	public LicenseFileLocation getNetworkServerLicenseLocation(final String licNumber) {
		return new NetworkServerLicenseLocation(licNumber);
	}
	public LicenseFileLocation getStandaloneTSURLicenseLocation(final String basePath, final String licNum, final String vers) {
		return new StandaloneTSURLicenseLocation(basePath, licNum, vers);
	}
	public LicenseFileLocation getUserLicenseLocation(final String basePath, final String loginName, final String licNum) {
		return new UserLicenseLocation(basePath, loginName, licNum);
	}
	public LicenseFileLocation getOtherUserLicenseLocation(final String basePath, final String loginName, final String licNum) {
		return new OtherUserLicenseLocation(basePath, loginName, licNum);
	}
}
