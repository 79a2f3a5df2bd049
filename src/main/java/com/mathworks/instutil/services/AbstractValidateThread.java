/*
 * Runs a validation web-service call, supplied by a subclass, and keeps the numeric state from a
 * successful response for getResult. run() maps the response to SUCCESS or FAIL through
 * processResponse, then calls finish() so the waiting caller returns. The lock guards the state
 * between the worker thread and readers.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.MWAValidateResponse;

import java.rmi.RemoteException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

abstract class AbstractValidateThread extends BaseAwsServiceThread<Integer>
{
    /**
     * -1 stands for no state: the value is not yet set, the call failed, or the thread was
     * cancelled.
     */
    private int fState;

    private final Lock lock;

    AbstractValidateThread(ServiceThreadView view)
    {
        super(view, "dialog.title", "dialog.validation");
        fState = -1;
        this.lock = new ReentrantLock();
    }

    // subclasses perform the actual validation call
    abstract MWAValidateResponse validate() throws RemoteException;

    public void run()
    {
        try
        {
            MWAValidateResponse response = validate();
            // Only a result of 0 gives SUCCESS, and only then is the state copied. An exception
            // from validate() skips this and goes to handleThrowable.
            setStatus(processResponse(response));
            
            /* Only set if there was no error - else it'll be -1. */
            if (getStatus() == ServiceThreadState.SUCCESS)
            {
                lock.lock();
                try
                {
                    fState = response.getState();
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
                // cancel() has already called finish(), so a cancelled run just resets the state
                // to -1.
                lock.lock();
                try
                {
                    fState = -1;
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

    /**
     * Returns the validation state from the service response,
     * or -1 if none is available.
     */
    public Integer getResult()
    {
        lock.lock();
        
        try
        {
            return fState;
        }
        finally
        {
            lock.unlock();
        }
    }

}
