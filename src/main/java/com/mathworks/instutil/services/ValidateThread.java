/*
 * Validates one license number against a set of machine attributes through the validation
 * service's validate call. validate() overrides the AbstractValidateThread hook: it logs every
 * argument at fine level, then returns the MWAValidateResponse unchanged.
 */
package com.mathworks.instutil.services;

import com.mathworks.instutil.MachineInfo;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v5.MWAValidateResponse;
import com.mathworks.mlwebservices.ValidationService;

import java.rmi.RemoteException;

class ValidateThread extends AbstractValidateThread {

    private final ValidationService fService;
    private final int licenseNumber;
    private final MWAMachineAttribute[] machineAttributes;
    private final String fUserName;

    ValidateThread(ServiceThreadView serviceThreadView,
                   ValidationService service,
                   int licenseNumber,
                   MWAMachineAttribute[] machineAttributes,
                   String userName)
    {
        super(serviceThreadView);
        fService = service;
        this.licenseNumber = licenseNumber;
        // Shallow copy: the caller's later writes to the array are not seen, while the attribute
        // objects stay shared. A null array throws NullPointerException.
        this.machineAttributes = machineAttributes.clone();
        fUserName = userName;
    }

    @Override
    MWAValidateResponse validate() throws RemoteException {
        // Read once so the log line and the call use the same value.
        String clientString = getClientString();
        StringBuilder message = new StringBuilder("Calling validate(");
        message.append("licenseNumber: ").append(licenseNumber).append(", ");
        message.append("machineAttributes: ").append(MachineInfo.attributesToString(machineAttributes)).append(", ");
        message.append("clientString: ").append(clientString).append(", ");
        message.append("userName: ").append(fUserName).append(")");
        // Logged first, so the attempt shows even if the call throws RemoteException.
        getView().logFine(message.toString());
        return fService.validate(licenseNumber, machineAttributes, clientString, fUserName);
    }
}
