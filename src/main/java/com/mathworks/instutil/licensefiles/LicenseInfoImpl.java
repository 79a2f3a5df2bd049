/*
 * Holds one parsed license entry in final fields that are set once through the package-private
 * constructor, as the parser does, and read through getters. The SNU, DC and network flags come
 * from the stored ActivationType. The two locking checks compare the stored user string or locking
 * strings against a login name or a Machine.
 */
package com.mathworks.instutil.licensefiles;

import com.mathworks.instutil.Machine;

import java.util.ArrayList;
import java.util.Collection;

class LicenseInfoImpl implements LicenseInfo {
	
    private final String fFeatureName;
    private final String fLicenseNumber;
    
    private final int fValidationInterval;
    
    private final String fEncryptionKey;
    
    private final Collection<String> fLockingStringList;
    private final String fUserLockingString;
    
    private final int fEntitlementId;
    private final ActivationType fActivationType;
    private final LicenseOption fLicenseOption;
    
    private final int fPasscodeVer;
    private final boolean fisTSUR;
    
    LicenseInfoImpl(final String featName, final String licNum, final int valInt, final String encryptionKey,
    		        final Collection<String> lockingStrings, final String userStr, final int entId,
    		        final ActivationType actType, final LicenseOption licOpt, final int passVer, final boolean isTSUR){
    	fFeatureName = featName;
    	fLicenseNumber = licNum;
    	fValidationInterval = valInt;
    	fEncryptionKey = encryptionKey;
    	// The list is copied, so later changes to the caller's collection, such as the parser's
    	// list, do not reach this record.
    	fLockingStringList = new ArrayList<String>(lockingStrings);
    	fUserLockingString = userStr;
    	fEntitlementId = entId;
    	fActivationType = actType;
    	fLicenseOption = licOpt;
    	fPasscodeVer = passVer;
    	fisTSUR = isTSUR;
    }
    
    public String getLicenseNumber(){
        return fLicenseNumber;
    }
    public int getValidationInterval(){
        return fValidationInterval;
    }
    public String getEncryptionKey(){
        return fEncryptionKey;
    }
    public String getUserLockingString(){
        return fUserLockingString;
    }
    public Collection<String> getLockingStrings(){
        return fLockingStringList;
    }
    public boolean isSNULicense(){
        return fActivationType.isSNU();
    }
    public boolean isDCLicense(){
        return fActivationType.isDC();
    }
    public boolean isTSURLicense(){
        return fisTSUR;
    }
    public boolean isNetworkLicense(){
        return fActivationType.isNetwork();
    }
    public String getFeatureName(){
    	return fFeatureName;
    }
    public int getEntitlementId(){
    	return fEntitlementId;
    }
    public ActivationType getActivationType(){
    	return fActivationType;
    }
    public LicenseOption getLicenseOption(){
    	return fLicenseOption;
    }
    public int getPasscodeVersion(){
    	return fPasscodeVer;
    }
    
    /**
     * Needs an SNU activation type and a user string that matches the login. LicenseUtil
     * hex-encodes each character of the trimmed name and compares ignoring case, so login ab gives
     * 6162; on Windows the upper- and lower-case forms are tried too. An empty user string never
     * matches.
     */
    public final boolean isLockedToUserLoginName(final String loginName) {
        return isSNULicense() && (LicenseUtil.getMatchingUserLoginNameForUserLockingString(getUserLockingString(), loginName).length() != 0);
    }
    
    /**
     * True when Machine.getMatchingLockingString, given the stored locking strings as an array,
     * returns a non-empty string.
     */
    public boolean isLockedToMachine(final Machine machine) {
        return machine.getMatchingLockingString(fLockingStringList.toArray(new String[fLockingStringList.size()])).length() != 0;
    }
}
