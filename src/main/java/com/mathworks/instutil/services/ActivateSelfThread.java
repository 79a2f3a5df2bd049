/*
 * Performs an activation of the account's own machine. activateSelf receives the account's
 * security token and user name, plus the selected entitlement's activation key and type, along
 * with the machine attributes and the current architecture.
 */
package com.mathworks.instutil.services;

import com.mathworks.instutil.MachineInfo;
import com.mathworks.internal.mwaws.client.v5.MWAActivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.mlwebservices.Account;
import com.mathworks.mlwebservices.ActivationService;

import java.rmi.RemoteException;

class ActivateSelfThread extends ActivateServiceThread
{
    private final Account account;
    private final MWAMachineAttribute[] machineAttributes;
    
    ActivateSelfThread(ServiceThreadView view, ActivationService vservice, Account account, MWAMachineAttribute[] machineAttributes)
    {
        super(view, vservice, "dialog.title", "dialog.activate");
        this.account = account;
        this.machineAttributes = machineAttributes.clone();
    }

    protected MWAActivateResponse activate() throws RemoteException
    {
        ActivationService vservice = getActivationService();
        
        String tokenString = account.getSecurityToken();
        String activationKey = null;
        String[] machineArchitectures = { MachineInfo.getArch() };
        String clientString = getClientString();
        
        // The activation type id is a string that is parsed to int. A non-numeric id throws
        // NumberFormatException, and a missing selected entitlement throws NullPointerException.
        // Both are caught by run() in ActivateServiceThread and reported through handleThrowable,
        // leaving the result null.
        return vservice.activateSelf(machineAttributes, tokenString, activationKey, 
                                      machineArchitectures, clientString, account.getUserName(),
                                      account.getSelectedEntitlement().getActivationKey(),
                                      Integer.parseInt(account.getSelectedEntitlement().getActivationTypeId()));
    }
}
