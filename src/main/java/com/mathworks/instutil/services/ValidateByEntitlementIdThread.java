/*
 * Validates one entitlement ID against a set of machine attributes through the validation
 * service's validateByEntitlementId. The constructor only stores its inputs. validate() overrides
 * the AbstractValidateThread hook: it logs every argument at fine level, then returns the
 * MWAValidateResponse unchanged.
 */
package com.mathworks.instutil.services;

import com.mathworks.instutil.MachineInfo;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v5.MWAValidateResponse;
import com.mathworks.mlwebservices.ValidationService;

import java.rmi.RemoteException;

class ValidateByEntitlementIdThread extends AbstractValidateThread {

    private final ValidationService fService;
    private final int fEntitlementId;
    private final MWAMachineAttribute[] machineAttributes;
    private final String fUserName;

    ValidateByEntitlementIdThread(ServiceThreadView serviceThreadView,
                                  ValidationService service,
                                  int entitlementId,
                                  MWAMachineAttribute[] machineAttributes,
                                  String userName)
    {
        super(serviceThreadView);
        fService = service;
        fEntitlementId = entitlementId;
        // Shallow copy: later writes to the caller's array are not seen, but the attribute objects
        // stay shared. A null array throws NullPointerException here.
        this.machineAttributes = machineAttributes.clone();
        fUserName = userName;
    }

    @Override
    MWAValidateResponse validate() throws RemoteException {
        // Read once so the log line and the service call carry the same value.
        String clientString = getClientString();
        StringBuilder message = new StringBuilder("Calling validateByEntitlementId(");
        message.append("entitlementId: ").append(fEntitlementId).append(", ");
        message.append("machineAttributes: ").append(MachineInfo.attributesToString(machineAttributes)).append(", ");
        message.append("clientString: ").append(clientString).append(", ");
        message.append("userName: ").append(fUserName).append(")");
        // Logged before the call, so the attempt is recorded even when the call throws
        // RemoteException.
        getView().logFine(message.toString());
        return fService.validateByEntitlementId(fEntitlementId, machineAttributes, clientString, fUserName);
    }
}
