/*
 * Collects identifying details of this host and answers license-locking lookups against them. The
 * constructor first stores the collaborators and reads the high-contrast flag once, then init
 * builds the attribute array and reads the user name; both are kept as fixed snapshots. The
 * Ethernet, disk, IP, host-name and locking-string getters instead query the host-id provider on
 * each call. The registry methods forward unchanged to the injected registry. User validation goes
 * to native code.
 */
package com.mathworks.instutil;

import com.mathworks.instutil.system.HostIdProvider;
import com.mathworks.instutil.system.HostIdProviderImpl;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.mlwebservices.MachineAttributeId;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Retrieve information about this machine.  The machine attributes and user name are gathered once, at
 * construction, and are not refreshed.  Note that the public constructor loads native code, so it may fail.
 */
public class MachineInfo implements Machine {
    /**
     * Filled only by init: the disk serial first, and only when valid, then one entry per Ethernet
     * address in provider order.
     */
    private MWAMachineAttribute[] machineAttributes;
    private final HostIdProvider hostIdProvider;
    private final Registry registry;
    private final boolean isHighContrast;
    private String userName;

    /**
     * Builds the native-backed collaborators from the installation folder; a JNIException from
     * building any of them stops construction.
     */
    public MachineInfo(final String installationFolder) throws JNIException {
        this(new HostIdProviderImpl(installationFolder),
             new RegistryImpl(installationFolder),
             new DisplayPropertiesImpl(installationFolder));
    }

    /**
     * The fields must be assigned before init runs, because init reads the disk serial and
     * Ethernet addresses through hostIdProvider.
     */
    MachineInfo(final HostIdProvider hostIdProvider, final Registry registry, final DisplayProperties displayProperties) {
        this.hostIdProvider = hostIdProvider;
        this.registry = registry;
        this.isHighContrast = displayProperties.isHighContrast();
        init();
    }

    @Override
    public MWAMachineAttribute[] getMachineAttributes() {
        // Clone the array so callers cannot modify the internal one.
        return machineAttributes.clone();
    }

    @Override
    public String[] getEthernetAddresses() {
        return hostIdProvider.getEthernetAddresses();
    }

    @Override
    public String getEthernetAddress() {
        return hostIdProvider.getEthernetAddress();
    }

    @Override
    public String getDiskSerialNumber() {
        return hostIdProvider.getDiskSerialNumber();
    }

    @Override
    public String getIpAddress() {
        return hostIdProvider.getIpAddress();
    }

    @Override
    public String getHostName() {
        return hostIdProvider.getHostName();
    }

    @Override
    public String getUName()  {
        return userName;
    }

    private void init() {
        final Collection<MWAMachineAttribute> machineAttributesList = new ArrayList<>();
        addDiskSerialNumber(machineAttributesList);
        addEthernetAddresses(machineAttributesList);
        this.machineAttributes = machineAttributesList.toArray(new MWAMachineAttribute[machineAttributesList.size()]);
        userName = GetUserName();
    }

    private void addDiskSerialNumber(final Collection<MWAMachineAttribute> machineAttributesList) {
       final String diskSerialNumber = getDiskSerialNumber();
       // Only a valid serial becomes an attribute, so a machine reporting "0" or nothing gets MAC
       // entries alone.
       if (MachineInfo.isValidDiskSerialNumber(diskSerialNumber)) {
           final MWAMachineAttribute diskSerialNumberMachineAttribute = new MWAMachineAttribute();
           diskSerialNumberMachineAttribute.setAttr(MachineAttributeId.DISK_SERIAL_NUMBER.getValue());
           diskSerialNumberMachineAttribute.setValue(diskSerialNumber);

           machineAttributesList.add(diskSerialNumberMachineAttribute);
       }
    }

    /**
     * Rejects null, the empty string and exactly "0"; a value such as "00" still passes.
     */
    private static boolean isValidDiskSerialNumber(final String diskSerialNumber) {
        return (null != diskSerialNumber) && !("".equalsIgnoreCase(diskSerialNumber)) && !("0".equalsIgnoreCase(diskSerialNumber));
    }

    private void addEthernetAddresses(final Collection<MWAMachineAttribute> machineAttributesList) {
        final String[] addrs = getEthernetAddresses();
        // Adds one attribute per address, keeping duplicates and applying no check to the
        // individual values.
        for (final String macAddress : addrs) {
            final MWAMachineAttribute macAddressAttribute = new MWAMachineAttribute();
            macAddressAttribute.setAttr(MachineAttributeId.MAC_ADDRESS.getValue());
            macAddressAttribute.setValue(macAddress);

            machineAttributesList.add(macAddressAttribute);
        }
    }

    @Override
    public String getLockingString() {
        return hostIdProvider.getLockingString();
    }

    /**
     * Read from the user.name system property, and only once, by init.
     */
    private static String GetUserName() {
        return System.getProperty("user.name");
    }

    /**
     * Creates a fresh PlatformImpl on each call rather than reusing an instance.
     */
    public static String getArch() {
        final Platform p = new PlatformImpl();
        return p.getArchString();
    }

    public static String attributesToString(final MWAMachineAttribute[] mattrs) {
        final StringBuilder sb = new StringBuilder();
        // Joins the entries as attr->value pairs separated by ", "; two attributes give "a->x,
        // b->y", and an empty array gives "".
        for (final MWAMachineAttribute mattr : mattrs) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(mattr.getAttr());
            sb.append("->");
            sb.append(mattr.getValue());
        }
        return sb.toString();
    }

    @Override
    public boolean isHighContrast() {
        return isHighContrast;
    }

    @Override
    public boolean isValidUser(final String userName) {
        return nativeIsValidUser(userName);
    }

    // For the given inputs, find whether we get any match with the machine's attributes.
    @Override
    public String getMatchingLockingString(String[] inLockingStrings) {
        // Candidates are tried in order; the first that equals, ignoring case, the IP address, any
        // Ethernet address or the disk serial is returned, and "" means none matched.
        for (final String inLockingString : inLockingStrings) {
            if (this.getIpAddress().equalsIgnoreCase(inLockingString)) {
                return inLockingString;
            }
            final String[] ethernetAddresses = this.getEthernetAddresses();
            for (final String eth : ethernetAddresses) {
                if (eth.equalsIgnoreCase(inLockingString)) {
                    return inLockingString;
                }
            }

            if (diskSerialNumberMatches(inLockingString)) {
                return inLockingString;
            }
        }
        return "";
    }

    private boolean diskSerialNumberMatches(final String inLockingString) {
        // Leading zeros are ignored on both sides, so machine serial "00ABC" matches candidate
        // "abc"; a null, empty or "0" machine serial never matches.
        return isValidDiskSerialNumber(getDiskSerialNumber()) &&
               stripZeroPadding(getDiskSerialNumber()).equalsIgnoreCase(stripZeroPadding(inLockingString));
    }

    // Strip the leading 0's, keeping at least one character.
    private static String stripZeroPadding(String name) {
        String strippedName = name;

        // The length check keeps one character, so "0012" becomes "12" and "000" becomes "0".
        while (strippedName.startsWith("0") && (strippedName.length() > 1)) {
            strippedName = strippedName.substring(1);
        }

        return strippedName;
    }

    /**
     * Answered entirely by native code.
     */
    private native boolean nativeIsValidUser(String userName);

    @Override
    public String getRegKeyValue(String keyRoot, String keyPath, String key) {
        return registry.getRegKeyValue(keyRoot, keyPath, key);
    }

    @Override
    public void setRegKeyValue(String keyRoot, String keyPath, String key, String value) {
        registry.setRegKeyValue(keyRoot, keyPath, key, value);
    }

    @Override
    public void createRegKey(String keyRoot, String keyPath) {
        registry.createRegKey(keyRoot, keyPath);
    }

    @Override
    public int deleteRegKey(String keyRoot, String keyPath) {
        return registry.deleteRegKey(keyRoot, keyPath);
    }

    @Override
    public void deleteRegKeyIfValueMatches(String keyRoot, String keyPath, String key, String valueToMatch) {
        registry.deleteRegKeyIfValueMatches(keyRoot, keyPath, key, valueToMatch);
    }
}
