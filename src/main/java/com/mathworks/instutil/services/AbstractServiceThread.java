package com.mathworks.instutil.services;

import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.WaitObject;
import com.mathworks.instutil.WaitObjectInterface;
import com.mathworks.internal.mwaws.client.v5.MWMessage;

import java.text.MessageFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public abstract class AbstractServiceThread<T> implements ServiceThread<T>
{
    private final ServiceThreadView serviceThreadView;
    private final String dialogTitle;
    private final String dialogMessage;
    private final boolean background;
    /**
     * Status is read and written from both the worker and the caller of cancel.
     */
    private final Status status = new Status();
    private Future<?> task;
    private boolean cancellable = true;
    /**
     * Released by finish; startAndWait blocks on it until then.
     */
    private WaitObjectInterface fWaitObject = new WaitObject();
    
    public AbstractServiceThread(ServiceThreadView serviceThreadView, String title, String message, boolean background)
    {
        this.dialogTitle = serviceThreadView.intlString(title);
        this.dialogMessage = serviceThreadView.intlString(message);
        this.serviceThreadView = serviceThreadView;
        this.background = background;
    }
    
    /**
     * Submits this task, shows the progress dialog unless background, then blocks until finish is
     * called from run or cancel.
     */
    public void startAndWait()
    {
        try
        {
            task = getExecutor().submit(this);
        }
        catch (RejectedExecutionException e)
        {
            // A rejected submission is retried once; if that also fails the error is reported,
            // task stays null, no dialog is shown and the wait below returns at once.
            retry();
        }
        
        if (!background && task != null)
        {
            serviceThreadView.serviceCallStarted(this, dialogTitle, dialogMessage);
        }
        
        fWaitObject.waitUntilNotifiedofCompletion();
    }
    
    private void retry()
    {
        try
        {
            task = getExecutor().submit(this);;
        }
        catch (RejectedExecutionException e)
        {
            serviceThreadView.exception(e, false);
            fWaitObject.stopwaiting();
        }
    }
    
    protected ExecutorService getExecutor()
    {
        return serviceThreadView.getExecutor();
    }

    /**
     * Marks the thread cancelled and releases the waiter before interrupting the task, so run sees
     * isCancelled and does not call finish again.
     */
    public boolean cancel()
    {
        if (isCancellable())
        {
            setStatus(ServiceThreadState.CANCELLED);
            finish();
            // task is null if submission was rejected twice; there is nothing to cancel then.
            return task != null && task.cancel(true);
        }
        else
        {
            return false;
        }
    }
    
    public final ServiceThreadState getStatus()
    {
        return status.get();
    }
    
    public final void setStatus(ServiceThreadState state)
    {
        status.set(state);
    }

    public boolean isCancelled()
    {
        return status.get() == ServiceThreadState.CANCELLED;
    }

    /**
     * Must run exactly once per call, either from run or from cancel, to close the dialog and
     * release the waiter.
     */
    protected void finish()
    {
        serviceThreadView.serviceCallDone();
        fWaitObject.stopwaiting();
    }
    
    void showError(MWMessage m)
    {
        String errorTemplate = serviceThreadView.intlString("error");
        
        // The template gets the message code as {0} and its description as {1}.
        String message = new MessageFormat(errorTemplate).format(new Object[]
                        { m.getCode(), m.getDescription() });
        String title = serviceThreadView.intlString("error.title");
        
        serviceThreadView.error(title, message);
    }

    /**
     * Same as the other showError, for messages from the login service.
     */
    void showError(com.mathworks.mlwebservices.loginws.MWMessage m)
    {
        String errorTemplate = serviceThreadView.intlString("error");
        
        String message = new MessageFormat(errorTemplate).format(new Object[]
                        { m.getCode(), m.getDescription() });
        String title = serviceThreadView.intlString("error.title");
        
        serviceThreadView.error(title, message);
    }

    ServiceThreadView getView()
    {
        return serviceThreadView;
    }

    String getClientString()
    {
        return serviceThreadView.getClientString();
    }

    /**
     * Handles throwables from thread execution if the thread wasn't cancelled.
     * Shows a connection error if the thread wasn't background.
     * 
     * @param t
     *            the Throwable to handle.
     */
    protected void handleThrowable(Throwable t)
    {
        // Errors after cancellation are ignored, since the user already abandoned the call.
        if (!isCancelled())
        {
            serviceThreadView.exception(t, true);
            
            if (!background)
            {
                showConnectionError();
            }
        }
    }
    
    public void showConnectionError()
    {
        String connectErrorTemplate = serviceThreadView.intlString("error.connection");
        // The template gets the release as {0} and the architecture string as {1}.
        String errorMessage = new MessageFormat(connectErrorTemplate).format(new String[] 
                        { InstutilResourceKeys.RELEASE.getString(), new PlatformImpl().getArchString() });
        String title = serviceThreadView.intlString("error.connect.title");
        
        serviceThreadView.error(title, errorMessage);
    }

    /**
     * Override to return any object created by the thread or
     * null. For example, a license file, or user profile. This
     * is useful to retrieve data from service threads as opposed
     * to a model where you must instantiate a service thread, cast
     * it to a particular thread type, and request retrieval of the
     * return value of the thread.
     * @return the result of the thread, or null
     */
    public T getResult()
    {
        return null;
    }

    public void setCancellable(boolean cancellable)
    {
        this.cancellable = cancellable;
    }

    public boolean isCancellable()
    {
        return cancellable;
    }
    
    /**
     * Lets a different wait object replace the default one; it must be set before startAndWait is
     * called.
     */
    protected void setWaitObject(WaitObjectInterface waitObject)
    {
        fWaitObject = waitObject;
    }
}
