/*
 * Getters for a host's name, addresses, disk serial number and locking string.
 */
package com.mathworks.instutil.system;

public interface HostIdProvider {
    String getHostName();

    String getIpAddress();

    String getEthernetAddress();

    String[] getEthernetAddresses();

    String getDiskSerialNumber();

    String getLockingString();
}
