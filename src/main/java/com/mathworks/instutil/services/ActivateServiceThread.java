/*
 * Runs an activation call supplied by a subclass and checks the response with processResponse. On
 * SUCCESS, it stores the returned license file string for getResult. The string is lock-guarded
 * because the worker writes it while other threads may read it. finish() releases the waiting
 * caller unless the thread was cancelled.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.MWAActivateResponse;
import com.mathworks.mlwebservices.ActivationService;

import java.rmi.RemoteException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

// base for the activation threads; keeps the license string returned on success
abstract class ActivateServiceThread extends AwsActivationServiceThread<String>
{
    private String fLicenseString;
    private Lock lock;
    
    ActivateServiceThread(ServiceThreadView view, ActivationService vservice, String titleKey, String msgKey)
    {
        super(view, vservice, titleKey, msgKey);
        this.lock = new ReentrantLock();
    }

    protected abstract MWAActivateResponse activate() throws RemoteException;

    public void run()
    {
        try
        {
            MWAActivateResponse response = activate();
            setStatus(processResponse(response));

            // On FAIL or an exception the field stays null, so a null from getResult means no
            // license was obtained.
            if (getStatus() == ServiceThreadState.SUCCESS)
            {
                lock.lock();
                try
                {
                    fLicenseString = response.getLicenseFileString();
                }
                finally
                {
                    lock.unlock();
                }
            }
        }
        catch (Throwable e)
        {
            handleThrowable(e);
        }
        finally
        {
            /* Finish the thread. */
            if (isCancelled())
            {
                // A cancelled run discards any license already stored. finish() is skipped because
                // cancel() has already called it.
                lock.lock();
                try
                {
                    fLicenseString = null;
                }
                finally
                {
                    lock.unlock();
                }
            }
            else
            {
                finish();
            }
        }
    }

    public String getResult()
    {
        lock.lock();
        try
        {
            return fLicenseString;
        }
        finally
        {
            lock.unlock();
        }
    }
}
