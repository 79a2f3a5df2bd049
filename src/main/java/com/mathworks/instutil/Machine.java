package com.mathworks.instutil;

import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;

/**
 * Information about this machine and the user running on it, plus access to the registry.
 */
public interface Machine {
    /**
     * @return the disk serial number (when valid) followed by one attribute per Ethernet address.
     */
    MWAMachineAttribute[] getMachineAttributes();

    /**
     * getMachineAttributes adds one attribute per entry of this array.
     */
    String[] getEthernetAddresses();

    String getEthernetAddress();

    String getDiskSerialNumber();

    String getIpAddress();

    String getHostName();

    /**
     * @return the name of the user running this process.
     */
    String getUName();

    String getLockingString();

    boolean isHighContrast();

    /**
     * @param userName a user name
     * @return true if the user name is known to this machine.
     */
    boolean isValidUser(String userName);

    /**
     * @param inLockingStrings candidate locking strings
     * @return the first candidate matching this machine's IP address, an Ethernet address or the
     * disk serial number, or an empty string when none matches.
     */
    String getMatchingLockingString(String[] inLockingStrings);

    /**
     * The registry methods name a key by its root and the path under that root; key is the name of
     * a value within it.
     */
    String getRegKeyValue(String keyRoot, String keyPath, String key);

    void setRegKeyValue(String keyRoot, String keyPath, String key, String value);

    void createRegKey(String keyRoot, String keyPath);

    int deleteRegKey(String keyRoot, String keyPath);

    void deleteRegKeyIfValueMatches(String keyRoot, String keyPath, String key, String valueToMatch);
}
