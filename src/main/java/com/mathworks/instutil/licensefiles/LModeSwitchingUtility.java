package com.mathworks.instutil.licensefiles;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * This class enables switching from one license mode to another (online
 * and SNU).  It does so by installing a marker file for the given licensing mode.
 */
public final class LModeSwitchingUtility {

    public static final String ONLINE = "online";
    private final String username;
    private String hostname;

    /**
     * Constructs a class which can initiate a switch in license modes
     */
    public LModeSwitchingUtility() {
        try {
            // If the host name cannot be resolved, an empty string is used instead and
            // construction never fails.
            this.hostname = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException uhe) {
            this.hostname = "";
        }
        this.username = System.getProperty("user.name");
    }

    /**
     * Installs a marker file used to initiate a switch in license modes
     *
     * @param matlabRoot  the installation dir under which the marker file is to be
     *                    created
     * @param licenseMode the license mode MATLAB is to switch to ({@link #ONLINE};
     *                    any other value selects SNU).
     * @throws Exception if the file failed to be installed
     */
    public void installMarkerFile(String matlabRoot, String licenseMode)
        throws Exception {

        MarkerUtility mUtil;
        // The comparison ignores case, so "ONLINE" also selects online. Every other value,
        // including unknown ones, selects SNU. A null licenseMode throws NullPointerException.
        if (licenseMode.equalsIgnoreCase(ONLINE)) {
            mUtil = MarkerUtilityFactory.createOnlineMarkerUtility(username, matlabRoot, hostname, new Properties());
        } else {
            mUtil = MarkerUtilityFactory.createSNUMarkerUtility(username, matlabRoot, hostname, new Properties());
        }

        mUtil.installMarkerFile();

    }

    /**
     * Installs a marker file used to initiate a switch in license modes
     *
     * @param matlabRoot  the installation dir under which the marker file is to be
     *                    created
     * @param licenseMode the license mode MATLAB is to switch to ({@link #ONLINE};
     *                    any other value selects SNU).
     * @param otherProps  additional properties passed to the marker utility
     * @throws Exception if the file failed to be installed
     */
    public void installMarkerFile(String matlabRoot, String licenseMode, Properties otherProps)
        throws Exception {

        MarkerUtility mUtil;

        if (licenseMode.equalsIgnoreCase(ONLINE)) {
            mUtil = MarkerUtilityFactory.createOnlineMarkerUtility(username, matlabRoot, hostname, otherProps);
        } else {
            mUtil = MarkerUtilityFactory.createSNUMarkerUtility(username, matlabRoot, hostname, otherProps);
        }

        mUtil.installMarkerFile();
    }
}
