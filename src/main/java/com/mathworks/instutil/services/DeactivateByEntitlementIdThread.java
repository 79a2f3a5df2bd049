/*
 * Deactivates a license on the validation service by entitlement id, for the machine described by
 * the given attributes and for a named user. The constructor copies its inputs into fields, and
 * deactivate, the hook this class overrides from AbstractDeactivateThread, writes a one-line
 * description of the call to the view's fine log and forwards the same values to the service. A
 * RemoteException from the service is not caught here but goes to whoever calls deactivate.
 */
package com.mathworks.instutil.services;

import com.mathworks.instutil.MachineInfo;
import com.mathworks.internal.mwaws.client.v5.MWADeactivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.mlwebservices.ValidationService;

import java.rmi.RemoteException;

class DeactivateByEntitlementIdThread extends AbstractDeactivateThread
    {
        private final ValidationService fService;
        private final String fSecurityToken;
        private final int fEntitlementId;
        private final MWAMachineAttribute[] machineAttributes;
        private final String fUserName;

        DeactivateByEntitlementIdThread(final ServiceThreadView view,
                                        final ValidationService service,
                                        final String securityToken,
                                        final int entitlementId,
                                        final MWAMachineAttribute[] machineAttributes,
                                        final String userName)
        {
            super(view);
            fService = service;
            fSecurityToken = securityToken;
            fEntitlementId = entitlementId;
            // The clone keeps later changes to the caller's array from altering what is logged and
            // sent; it is shallow, so the attribute objects are shared, and a null array throws
            // NullPointerException here.
            this.machineAttributes = machineAttributes.clone();
            fUserName = userName;
        }

        @Override
        MWADeactivateResponse deactivate() throws RemoteException
        {
            // Read once so that the logged client string and the one sent are the same value.
            final String clientString = getClientString();
            final StringBuilder log = new StringBuilder("Calling deactivateByEntitlementId(");
            // the security token is a credential and is kept out of the log
            log.append("securityToken: " + (fSecurityToken == null ? "null" : "<hidden>")).append(", ");
            log.append("entitlementId: " + fEntitlementId).append(", ");
            log.append("machineAttributes: " + MachineInfo.attributesToString(machineAttributes)).append(", ");
            log.append("clientString: " + clientString).append(", ");
            // The finished line reads, for example, "Calling
            // deactivateByEntitlementId(securityToken: <hidden>, entitlementId: 42,
            // machineAttributes: ..., clientString: ..., userName: ...)".
            log.append("userName: " + fUserName).append(")");
            getView().logFine(log.toString());
            return fService.deactivateByEntitlementId(
                    fSecurityToken, fEntitlementId, machineAttributes, clientString, fUserName);
        }
    }
