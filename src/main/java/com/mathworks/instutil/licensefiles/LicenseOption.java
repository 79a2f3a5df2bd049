/*
 * Lists license option codes with their display labels; lookup goes by code and printing gives the
 * label.
 */
package com.mathworks.instutil.licensefiles;

public enum LicenseOption {
	CONCURRENT("CN", "Concurrent"),
	GROUP_MEMBER_OLD("GP", "Group Member"),
	GROUP_MEMBER("GM", "Group Member"),
	GROUP_SUITE_MEMBER("GS", "Group Suite Member"),
	INDIVIDUAL("IN", "Individual"),
	NETWORK_NAMED_USER("NNU", "Network Named User"),
	TOTAL_ACADEMIC_HEADCOUNT_CAMPUS("TA1", "Total Academic Headcount Campus"),
	TOTAL_ACADEMIC_HEADCOUNT_STUDENT("TA2", "Total Academic Headcount Student"),
	TOTAL_ENGINEERING_HEADCOUNT("TEH", "Total Engineering Headcount"),
	TOTAL_HEADCOUNT("TH", "Total Headcount"),
	UNRECOGNIZED("XXX", "");
	
	private final String fOptCode;
	private final String fOptStr;
	
	private LicenseOption(final String optCode,final String optStr){
		fOptCode = optCode;
		fOptStr = optStr;
	}
	
	/**
	 * Compares codes ignoring case, so cn gives CONCURRENT; unknown codes and null give
	 * UNRECOGNIZED, as does XXX.
	 */
	public static LicenseOption getLicenseOption(final String str){
		final LicenseOption[] values = LicenseOption.values();
		for (final LicenseOption curr_value : values) {
			if (curr_value.fOptCode.equalsIgnoreCase(str)) {
				return curr_value;
			}
		}
		return UNRECOGNIZED;
	}
	
	/**
	 * Returns the label rather than the constant name: GP and GM both print Group Member, and
	 * UNRECOGNIZED prints an empty string.
	 */
	public String toString(){
		return fOptStr;
	}
}
