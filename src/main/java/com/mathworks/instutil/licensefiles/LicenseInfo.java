/*
 * Read-only view of one parsed license entry: feature, license number, passcode version,
 * encryption key, validation interval, entitlement and activation data, and locking strings, plus
 * checks whether the entry is bound to a given login name or machine.
 */
package com.mathworks.instutil.licensefiles;

import com.mathworks.instutil.Machine;

import java.util.Collection;

public interface LicenseInfo {
	public String getLicenseNumber();
	public int getValidationInterval();
	public String getUserLockingString();
	public Collection<String> getLockingStrings();
	public String getEncryptionKey();
	public boolean isSNULicense();
	public boolean isDCLicense();
	public boolean isTSURLicense();
	public boolean isNetworkLicense();
	public String getFeatureName();
	public int getEntitlementId();
	public ActivationType getActivationType();
	public LicenseOption getLicenseOption();
	public int getPasscodeVersion();
	public boolean isLockedToUserLoginName(String loginName);
	public boolean isLockedToMachine(Machine machine);
}
