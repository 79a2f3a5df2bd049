package com.mathworks.instutil.licensefiles;

import com.mathworks.instutil.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Installs the marker file that records the licensing mode to switch to for a user on a host. The
 * marker is a properties file in the licenses folder under the installation root, named
 * lmode_&lt;user&gt;_&lt;host&gt;.properties, holding the mode, user and host and the extra properties.
 */
public final class MarkerUtility {
    private static final String MODE_KEY = "mode";
    private static final String USER_KEY = "user";
    private static final String HOST_KEY = "host";

    private final String licenseMode;
    private final String username;
    private final String matlabRoot;
    private final String hostname;
    private final Properties otherProps;

    /**
     * Package-private; instances come from MarkerUtilityFactory.
     */
    MarkerUtility(String licenseMode, String username, String matlabRoot, String hostname, Properties otherProps) {
        this.licenseMode = licenseMode;
        this.username = username;
        this.matlabRoot = matlabRoot;
        this.hostname = hostname;
        this.otherProps = otherProps;
    }

    /**
     * Writes the marker file, replacing an earlier one for the same user and host.
     *
     * @throws IOException if the file could not be written
     */
    public void installMarkerFile() throws IOException {
        final Properties marker = new Properties();
        // The extra properties go in first, so mode, user and host replace any entries of the same
        // name. A null value throws NullPointerException.
        marker.putAll(otherProps);
        marker.setProperty(MODE_KEY, licenseMode);
        marker.setProperty(USER_KEY, username);
        marker.setProperty(HOST_KEY, hostname);

        final File folder = new File(matlabRoot, LicenseFileLocation.MLROOT_LICENSES_DIR);
        // The result is ignored; a folder that cannot be made surfaces as FileNotFoundException on
        // the next line.
        folder.mkdirs();
        // For example, user "u1" on host "pc1" gives lmode_u1_pc1.properties. An existing file is
        // truncated.
        final OutputStream out = new FileOutputStream(new File(folder, "lmode_" + username + "_" + hostname + ".properties"));
        try {
            // With a null comment, store still writes a date comment line.
            marker.store(out, null);
        } finally {
            // store flushes its writer itself, so closing only releases the file; an error there
            // is ignored.
            IOUtil.closeQuietly(out);
        }
    }
}
