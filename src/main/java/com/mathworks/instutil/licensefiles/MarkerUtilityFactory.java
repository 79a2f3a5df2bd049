package com.mathworks.instutil.licensefiles;

import java.util.Properties;

/**
 * Creates the marker utility for each licensing mode.
 */
public final class MarkerUtilityFactory {
    /**
     * The mode recorded for standalone named user (SNU) licensing.
     */
    public static final String SNU = "snu";

    /**
     * Only static factory methods, so no instances.
     */
    private MarkerUtilityFactory() {
    }

    public static MarkerUtility createOnlineMarkerUtility(String username, String matlabRoot, String hostname, Properties otherProps) {
        // The properties are read only when installMarkerFile runs, so later changes to them are
        // written.
        return new MarkerUtility(LModeSwitchingUtility.ONLINE, username, matlabRoot, hostname, otherProps);
    }

    public static MarkerUtility createSNUMarkerUtility(String username, String matlabRoot, String hostname, Properties otherProps) {
        return new MarkerUtility(SNU, username, matlabRoot, hostname, otherProps);
    }
}
