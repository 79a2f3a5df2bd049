/*
 * Performs an anonymous activation. It sends the stored account and machine attributes to
 * activateAnonymous with no activation key, and ActivateServiceThread turns the response into a
 * status and a license string.
 */
package com.mathworks.instutil.services;

import com.mathworks.instutil.MachineInfo;
import com.mathworks.internal.mwaws.client.v5.MWAActivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.mlwebservices.Account;
import com.mathworks.mlwebservices.ActivationService;

import java.rmi.RemoteException;

class ActivateAnonymousThread extends ActivateServiceThread
{
    private final Account account;
    private final MWAMachineAttribute[] machineAttributes;

    ActivateAnonymousThread(ServiceThreadView view, ActivationService vservice, Account account, MWAMachineAttribute[] machineAttributes)
    {
        super(view, vservice, "dialog.title", "dialog.activate");
        this.account = account;
        // The array is cloned so later changes to the caller's array do not alter what is sent.
        // The attribute objects themselves are shared.
        this.machineAttributes = machineAttributes.clone();
    }

    protected MWAActivateResponse activate() throws RemoteException
    {
        ActivationService vservice = getActivationService();
        String activationKey = null;
        // Only the current machine's architecture is reported, as a one-element array.
        String[] machineArchitectures = { MachineInfo.getArch() };
        String clientString = getClientString();
        
        return vservice.activateAnonymous(machineAttributes, account, activationKey, machineArchitectures, 
                clientString);
    }
}
