/*
 * Base for license file locations that builds the file name from the local host name, a license
 * number and a release number; the host name is looked up once, in the constructor.
 */
package com.mathworks.instutil.licensefiles;

import java.net.InetAddress;

public abstract class LicenseNamesBase implements LicenseFileLocation {
	private final String fReleaseNumber;
	private final String fLicenseNumber;
	private final String fHostname;
	
	public LicenseNamesBase(final String releaseNumber, final String licenseNumber) {
		fReleaseNumber = releaseNumber;
		fLicenseNumber = licenseNumber;
		fHostname = getHostnameForLF();
	}
	
	public String getLicenseName() {
		// Host my pc.local, license 123 and release R1 give license_my_pc_123_R1.lic; if the
		// lookup fails the host part is empty, giving license_123_R1.lic.
		return "license" + fHostname + "_" + fLicenseNumber + "_" + fReleaseNumber + ".lic";
    }
	
	private String getHostnameForLF() {
		String hostNameForLF;
		try {
			String hostName = InetAddress.getLocalHost().getHostName();
			// Replace spaces with underscores
			hostName = hostName.replaceAll(" ", "_");
			// Strip domain...
			final int index = hostName.indexOf(".");
			if (index > 0) { hostName = hostName.substring(0,index); }
			hostNameForLF = "_" + hostName;
		} catch (Exception ex) {
			hostNameForLF="";
		}
		return hostNameForLF;
	}
}
