/*
 * Runs a deactivation web-service call, supplied by a subclass, on a worker thread and keeps the
 * numeric status from a successful response for getResult. run() passes the response through
 * processResponse to get SUCCESS or FAIL, then releases the waiting caller through finish(). The
 * field is lock-guarded because the worker writes it while other threads may read it.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.MWADeactivateResponse;

import java.rmi.RemoteException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

abstract class AbstractDeactivateThread extends BaseAwsServiceThread<Integer>
{
    /**
     * -1 means no status is available: none has been set yet, the call failed, or the thread was
     * cancelled.
     */
    private int fStatus;
    private Lock statusLock;
    
    AbstractDeactivateThread(ServiceThreadView view)
    {
        super(view, "dialog.title", "dialog.deactivate");
        fStatus = -1;
        statusLock = new ReentrantLock();
    }

    // subclasses perform the actual deactivation call
    abstract MWADeactivateResponse deactivate() throws RemoteException;

    public void run()
    {
        try
        {
            MWADeactivateResponse response = deactivate();
            // processResponse shows any error messages and maps result 0 to SUCCESS and anything
            // else to FAIL. The response status is copied only after SUCCESS.
            setStatus(processResponse(response));
            
            /* Only set if there was no error - else it'll be -1. */
            if (getStatus() == ServiceThreadState.SUCCESS)
            {
                statusLock.lock();
                
                try
                {
                    fStatus = response.getStatus();
                }
                finally
                {
                    statusLock.unlock();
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
                // cancel() has already called finish(), so a cancelled run only resets the result
                // to -1 and does not finish twice.
                statusLock.lock();
                
                try
                {
                    fStatus = -1;
                }
                finally
                {
                    statusLock.unlock();
                }
            }
            else
            {
                finish();
            }
        }
    }

    /**
     * Returns the deactivation status from the service response,
     * or -1 if none is available.
     */
    public Integer getResult()
    {
        statusLock.lock();
        
        try
        {
            return fStatus;
        }
        finally
        {
            statusLock.unlock();
        }
    }
}
