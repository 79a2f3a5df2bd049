/*
 * Gives each kind of machine attribute a fixed integer id, returned by getValue.
 */
package com.mathworks.mlwebservices;

public enum MachineAttributeId {
    MAC_ADDRESS(328), DISK_SERIAL_NUMBER(329), IP_ADDRESS(553), SUN_32_BIT_HOSTID(556);
    
    private int fValue;

    private MachineAttributeId(final int value) {
        fValue = value;
    }
    
    public int getValue() {
        return fValue;
    }
}
