/*
 * Gives a LicenseInfo with empty strings, zero numbers, no locking strings, and unrecognized
 * activation type and option.
 */
package com.mathworks.instutil.licensefiles;

import java.util.ArrayList;

public class LicenseInfoAdapter extends LicenseInfoImpl {
    public LicenseInfoAdapter() {
        super("", "", 0, "", new ArrayList<String>(), "", 0,
        		ActivationType.UNRECOGNIZED, LicenseOption.UNRECOGNIZED, 0, false);
    }
}
