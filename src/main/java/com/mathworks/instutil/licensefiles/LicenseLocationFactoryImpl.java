/*
 * Implements the location factory by constructing a new location object on each call, with one
 * class per kind of location and the arguments passed through unchanged. The factory holds no
 * state and caches no instance, so two calls never return the same object.
 */
package com.mathworks.instutil.licensefiles;

public class LicenseLocationFactoryImpl implements LicenseLocationFactory {
	/**
	 * The base path, relNumber and entitlement ID reach the constructor in that order; the two
	 * network methods pass only the root folder.
	 */
	public LicenseFileLocation getMachineLicenseLocation(final String basePath, final String relNumber, final String entitlementID) {
		return new MachineLicenseLocation(basePath, relNumber, entitlementID);
	}
	public LicenseFileLocation getNetworkClientLicenseLocation(final String matlabRoot) {
		return new NetworkClientLicenseLocation(matlabRoot);
	}
	public LicenseFileLocation getNetworkServerLicenseLocation(final String matlabRoot) {
		return new NetworkServerLicenseLocation(matlabRoot);
	}
	public LicenseFileLocation getStandaloneTSURLicenseLocation(final String basePath, final String relNumber, final String entitlementID) {
		return new StandaloneTSURLicenseLocation(basePath, relNumber, entitlementID);
	}
	public LicenseFileLocation getUserLicenseLocation(final String basePath, final String relNumber, final String entitlementID) {
		return new UserLicenseLocation(basePath, relNumber, entitlementID);
	}
	public LicenseFileLocation getOtherUserLicenseLocation(final String basePath, final String relNumber, final String entitlementID) {
		return new OtherUserLicenseLocation(basePath, relNumber, entitlementID);
	}
}
