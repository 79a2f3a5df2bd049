/*
 * Interface for any source that supplies an array of machine attributes.
 */
package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;

public interface MachineAttributeProvider {
    public MWAMachineAttribute[] getMachineAttributes();
}
