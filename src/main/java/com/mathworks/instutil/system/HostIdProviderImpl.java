/*
 * Reads host identifiers once, through a native call in the constructor, and keeps them in final
 * fields, so each getter returns the same values for the object's lifetime. The trim helper cuts
 * raw values to the text after the first '='. The disk serial is zero-padded to eight characters
 * but stored with its prefix, and is trimmed only when read. The locking string prefers that
 * padded serial and falls back to the Ethernet address when the serial is empty or "0".
 */
package com.mathworks.instutil.system;

import com.mathworks.instutil.JNIException;
import com.mathworks.instutil.NativeUtility;

import java.util.ArrayList;
import java.util.Collection;

public final class HostIdProviderImpl extends NativeUtility implements HostIdProvider {
    private static final int ETHERNET_ADDRESS_LENGTH = 12;
    private static final int DISK_SERIAL_NUM_LENGTH = 8;
    private final String ethernetAddress;
    private final String ipAddress;
    private final String hostName;
    private final String untrimmedDiskSerialNumber;

    /**
     * The superclass constructor runs first. getHostId then fills the buffers, and double quotes
     * are stripped from the Ethernet value before it is trimmed.
     */
    public HostIdProviderImpl(String libraryName) throws JNIException {
        super(libraryName);
        StringBuffer ethernetBuffer = new StringBuffer();
        StringBuffer ipBuffer = new StringBuffer();
        StringBuffer hostNameBuffer = new StringBuffer();
        StringBuffer diskSerialBuffer = new StringBuffer();
        StringBuffer otherBuffer = new StringBuffer();
        this.getHostId(ethernetBuffer, ipBuffer, hostNameBuffer, diskSerialBuffer, otherBuffer);
        this.ethernetAddress = trim(ethernetBuffer.toString().replaceAll("\"", ""));
        this.untrimmedDiskSerialNumber = confirmDiskSerialNumLength(diskSerialBuffer.toString());
        this.ipAddress = trim(ipBuffer.toString());
        this.hostName = trim(hostNameBuffer.toString());
    }

    public final String getHostName() {
        return this.hostName;
    }

    public final String getIpAddress() {
        return this.ipAddress;
    }

    public final String getEthernetAddress() {
        return this.ethernetAddress;
    }

    /**
     * Splits the stored Ethernet value on single spaces and skips the empty pieces that repeated
     * spaces leave. Each remaining piece is left-padded with '0' to twelve characters, so "A1B2C3"
     * becomes "000000A1B2C3"; pieces of twelve or more characters stay as they are.
     */
    public String[] getEthernetAddresses() {
        Collection addresses = new ArrayList();
        String[] parts = this.getEthernetAddress().split(" ");
        int count = parts.length;

        for(int index = 0; index < count; ++index) {
            String part = parts[index];
            if(part.length() != 0) {
                // left-pad with zeros to the full address length
                StringBuilder padded;
                for(padded = new StringBuilder(part); padded.toString().length() < ETHERNET_ADDRESS_LENGTH; padded.insert(0, '0')) {
                    ;
                }

                addresses.add(trim(padded.toString()));
            }
        }

        return (String[])addresses.toArray(new String[addresses.size()]);
    }

    public String getDiskSerialNumber() {
        return trim(this.untrimmedDiskSerialNumber);
    }

    /**
     * Returns the untrimmed serial, for example "x=00001A2B" rather than "00001A2B". If the
     * trimmed serial is null, empty or "0", the Ethernet address is returned instead.
     */
    public String getLockingString() {
        String s = getDiskSerialNumber();
        boolean diskSerialNumberMissing = s == null || "".equalsIgnoreCase(s) || "0".equalsIgnoreCase(s);

        return diskSerialNumberMissing ? this.ethernetAddress : this.untrimmedDiskSerialNumber;
    }

    private native int getHostId(StringBuffer ethernetAddress, StringBuffer ipAddress, StringBuffer hostName, StringBuffer diskSerialNumber, StringBuffer other);

    // returns the part after the first '=', or the whole string if there is none
    private static String trim(String value) {
        String result = null;
        int separatorIndex = value.indexOf('=');
        if(separatorIndex > -1) {
            result = value.substring(separatorIndex + 1, value.length());
        } else {
            result = value;
        }

        return result;
    }

    /**
     * Pads only values that split into exactly two parts on '=', so "x=1A2B" gives "x=00001A2B". A
     * value with no '=' or more than one '=' is returned unchanged. So is a value with nothing
     * after the '=', because split drops trailing empty parts.
     */
    static String confirmDiskSerialNumLength(String value) {
        String result = value;
        String[] attributes = value.split("=");
        if(attributes.length == 2 && attributes[1] != null) {
            while(attributes[1].length() < DISK_SERIAL_NUM_LENGTH) {
                attributes[1] = '0' + attributes[1];
            }

            result = "" + attributes[0] + '=' + attributes[1];
        }

        return result;
    }
}
