/*
 * Requests a rights refresh for one license number and a set of machine attributes through the
 * validation service's refresh call. refresh() overrides the AbstractRefreshThread hook: it logs
 * every argument at fine level, then returns the MWARefreshRightsResponse unchanged.
 */
package com.mathworks.instutil.services;

import com.mathworks.instutil.MachineInfo;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v5.MWARefreshRightsResponse;
import com.mathworks.mlwebservices.ValidationService;

import java.rmi.RemoteException;

class RefreshThread extends AbstractRefreshThread {

    private final ValidationService fService;
    private final int licenseNumber;
    private final MWAMachineAttribute[] machineAttributes;
    private final String fUserName;

    RefreshThread(ServiceThreadView serviceThreadView,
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
    MWARefreshRightsResponse refresh() throws RemoteException {
        // Read once so the log line and the call use the same value.
        String clientString = getClientString();
        StringBuilder message = new StringBuilder("Calling refresh(");
        message.append("licenseNumber: ").append(licenseNumber).append(", ");
        message.append("machineAttributes: ").append(MachineInfo.attributesToString(machineAttributes)).append(", ");
        message.append("clientString: ").append(clientString).append(", ");
        message.append("userName: ").append(fUserName).append(")");
        // Logged first, so the attempt shows even if the call throws RemoteException.
        getView().logFine(message.toString());
        return fService.refresh(licenseNumber, machineAttributes, clientString, fUserName);
    }
}
