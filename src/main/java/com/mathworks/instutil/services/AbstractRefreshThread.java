/*
 * Runs a refresh-rights web-service call, supplied by a subclass, and keeps the license file text
 * from a successful response for getResult. run() maps the response to SUCCESS or FAIL through
 * processResponse and then calls finish() to release the waiting caller. The lock guards the
 * string between the worker thread and readers.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.MWARefreshRightsResponse;

import java.rmi.RemoteException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

abstract class AbstractRefreshThread extends BaseAwsServiceThread<String>
{
    /**
     * Null until a successful response; it is reset to null on cancellation.
     */
    private String fLicenseString;
    private Lock lock;
    
    AbstractRefreshThread(ServiceThreadView view)
    {
        super(view, "dialog.title", "dialog.refresh");
        this.lock = new ReentrantLock();
    }

    // subclasses perform the actual refresh call
    abstract MWARefreshRightsResponse refresh() throws RemoteException;

    public void run()
    {
        try
        {
            MWARefreshRightsResponse response = refresh();
            // A nonzero result or an exception leaves the license null, so a null result means no
            // license was obtained.
            setStatus(processResponse(response));
            
            /* Only set if there was no error - else it'll be null. */
            if (getStatus() == ServiceThreadState.SUCCESS)
            {
                lock.lock();
                try
                {
                    fLicenseString = response.getLicenseFile();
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
                // cancel() has already called finish(), so a cancelled run only discards the
                // license and skips finish().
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

    /**
     * Override to return a String license file
     * or null.
     */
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
