/*
 * Performs an activation where one account activates on behalf of another. activateOther receives
 * both accounts, the machine attributes, a null activation key and the current architecture. The
 * shared run() in ActivateServiceThread turns the response into a status and license string.
 */
package com.mathworks.instutil.services;

import com.mathworks.instutil.MachineInfo;
import com.mathworks.internal.mwaws.client.v5.MWAActivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.mlwebservices.Account;
import com.mathworks.mlwebservices.ActivationService;

import java.rmi.RemoteException;

class ActivateOtherThread extends ActivateServiceThread
{
    private final Account activateByAccount;
    private final Account activateForAccount;
    private final MWAMachineAttribute[] machineAttributes;

    ActivateOtherThread(ServiceThreadView view, ActivationService vservice, Account activateByAccount,
                        Account activateForAccount, MWAMachineAttribute[] machineAttributes)
    {
        super(view, vservice, "dialog.title", "dialog.activate");
        
        this.activateByAccount = activateByAccount;
        this.activateForAccount = activateForAccount;
        // The clone is shallow, so the caller can reuse its array without changing what is sent.
        this.machineAttributes = machineAttributes.clone();
    }

    protected MWAActivateResponse activate() throws RemoteException
    {
        ActivationService vservice = getActivationService();
        
        // A null key is passed on every call; nothing in this class chooses a key.
        String activationKey = null;
        String[] machineArchitectures = { MachineInfo.getArch() };
        String clientString = getClientString();
        
        return vservice.activateOther(machineAttributes, activateByAccount, activateForAccount,
                                      activationKey, machineArchitectures, clientString);
    }
}
