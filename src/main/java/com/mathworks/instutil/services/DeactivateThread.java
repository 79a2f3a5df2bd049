/*
 * Deactivates a license on the validation service by license number, for the machine described by
 * the given attributes and for a named user. The constructor copies its inputs, and deactivate,
 * which overrides the AbstractDeactivateThread hook, logs one line at fine level through the view
 * and then forwards the same values to the service's deactivate call. A RemoteException from the
 * service is passed on to the caller of deactivate rather than handled here.
 */
package com.mathworks.instutil.services;

import com.mathworks.instutil.MachineInfo;
import com.mathworks.internal.mwaws.client.v5.MWADeactivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.mlwebservices.ValidationService;

import java.rmi.RemoteException;

class DeactivateThread extends AbstractDeactivateThread
    {
        private final ValidationService fService;
        private final String fSecurityToken;
        private final int licenseNumber;
        private final MWAMachineAttribute[] machineAttributes;
        private final String fUserName;

        DeactivateThread(final ServiceThreadView view,
                         final ValidationService service,
                         final String securityToken,
                         final int licenseNumber,
                         final MWAMachineAttribute[] machineAttributes,
                         final String userName)
        {
            super(view);
            fService = service;
            fSecurityToken = securityToken;
            this.licenseNumber = licenseNumber;
            // Shallow copy: later changes to the caller's array do not reach the request, but the
            // attribute objects are shared; a null array throws NullPointerException.
            this.machineAttributes = machineAttributes.clone();
            fUserName = userName;
        }

        @Override
        MWADeactivateResponse deactivate() throws RemoteException
        {
            // Fetched once so the log and the request carry the same client string.
            final String clientString = getClientString();
            final StringBuilder log = new StringBuilder("Calling deactivate(");
            // the security token is a credential and is kept out of the log
            log.append("securityToken: " + (fSecurityToken == null ? "null" : "<hidden>")).append(", ");
            log.append("licenseNumber: " + licenseNumber).append(", ");
            log.append("machineAttributes: " + MachineInfo.attributesToString(machineAttributes)).append(", ");
            log.append("clientString: " + clientString).append(", ");
            // Produces, for example, "Calling deactivate(securityToken: <hidden>, licenseNumber:
            // 1234, machineAttributes: ..., clientString: ..., userName: ...)".
            log.append("userName: " + fUserName).append(")");
            getView().logFine(log.toString());
            return fService.deactivate(fSecurityToken, licenseNumber, machineAttributes, clientString, fUserName);
        }
    }
