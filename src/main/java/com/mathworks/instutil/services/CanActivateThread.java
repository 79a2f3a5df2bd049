/*
 * Asks the activation service whether the account may activate and records only the outcome as
 * SUCCESS or FAIL. No result is stored, so getResult returns null from the base class.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.MWAResponse;
import com.mathworks.mlwebservices.Account;
import com.mathworks.mlwebservices.ActivationService;

class CanActivateThread extends AwsActivationServiceThread<Object>
{
    private final Account account;

    CanActivateThread(ServiceThreadView view, ActivationService vservice, Account account)
    {
        super(view, vservice, "dialog.title", "dialog.canactivate");
        this.account = account;
    }

    public void run()
    {
        ActivationService vservice = getActivationService();
        String clientString = getClientString();
        
        try
        {
            MWAResponse response = vservice.canActivate(account, clientString);
            setStatus(processResponse(response));
        }
        catch (Throwable e)
        {
            // An exception leaves the status unchanged and is reported unless the thread was
            // cancelled. finish() still runs so the waiting caller is released.
            handleThrowable(e);
        }
        finally
        {
            if (!isCancelled())
            {
                finish();
            }
        }
    }
}
