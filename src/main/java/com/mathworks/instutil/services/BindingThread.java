/*
 * Binds a set of web services in parallel and reports whether all critical ones connected. run()
 * submits each service's binding worker to the shared executor, then waits on every future. Only a
 * critical service left unconnected makes the status FAIL; non-critical services are waited for
 * but never cause failure. An interrupt cancels every worker, and a cancelled run disconnects the
 * critical services instead of calling finish().
 */
package com.mathworks.instutil.services;

import com.mathworks.mlwebservices.Service;
import com.mathworks.mlwebservices.WSSwingWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

class BindingThread extends AbstractServiceThread<Object>
{
    /**
     * Null arrays leave these lists empty. With both lists empty, run() ends at once with SUCCESS.
     */
    private final Collection<Service> criticalServices = new ArrayList<Service>();
    private final Collection<Service> nonCriticalServices = new ArrayList<Service>();
    private boolean fBackground;

    BindingThread(ServiceThreadView serviceThreadView, Service[] criticalServices,
                  Service[] nonCriticalServices, boolean background)
    {
        super(serviceThreadView, "dialog.title", "dialog.title", background);
        
        if (null != criticalServices)
        {
            this.criticalServices.addAll(Arrays.asList(criticalServices));
        }
        
        if (null != nonCriticalServices)
        {
            this.nonCriticalServices.addAll(Arrays.asList(nonCriticalServices));
        }

        this.fBackground = background;
    }

    public void run()
    {
        String clientString = getClientString();
        Collection<WSSwingWorker> tasks = new ArrayList<WSSwingWorker>();
        Map<Service, Future<?>> taskMap = new HashMap<Service, Future<?>>();
        
        try
        {
            ExecutorService executor = getExecutor();
            
            for (Service service : criticalServices)
            {
                WSSwingWorker task = service.getBindingThread(clientString);
                tasks.add(task);
                // Everything is submitted before any wait, so the bindings can run concurrently.
                // If a service appears twice, the later future replaces the earlier one in the
                // map, though both workers stay in tasks for cancellation.
                taskMap.put(service, executor.submit(task));
            }
            
            for (Service service : nonCriticalServices)
            {
                WSSwingWorker task = service.getBindingThread(clientString);
                tasks.add(task);
                taskMap.put(service, executor.submit(task));
            }
            
            // Wait for all bindings; only critical services decide failure.
            boolean isAnyCriticalServiceNotBound = false;
            
            for (Service service : criticalServices)
            {
                // get() rethrows a failed binding as ExecutionException, which lands in the
                // Throwable handler and gives FAIL after the error is reported.
                taskMap.get(service).get();
                if (!service.isConnected() && criticalServices.contains(service))
                {
                    isAnyCriticalServiceNotBound = true;
                }
            }

            for (Service service : nonCriticalServices)
            {
                taskMap.get(service).get();
            }
            
            if (isAnyCriticalServiceNotBound)
            {
                setStatus(ServiceThreadState.FAIL);
                
                //we need to display a connection error
                if (!fBackground)
                    showConnectionError();
            }
            else
            {
                setStatus(ServiceThreadState.SUCCESS);
            }
        }
        catch (InterruptedException e)
        {
            // An interrupt, such as one from cancel(true) in the base class, cancels every worker
            // that may still be running.
            for (WSSwingWorker task : tasks)
            {
                task.cancel();
            }
            
            setStatus(ServiceThreadState.CANCELLED);
        }
        catch (Throwable t)
        {
            handleThrowable(t);
            setStatus(ServiceThreadState.FAIL);
        }
        finally
        {
            if (isCancelled())
            {
                // Disconnect the critical services.
                for (Service service : criticalServices)
                {
                    // cancel() has already called finish(), so only cleanup is done here.
                    // Non-critical services are left as they are.
                    service.disconnect();
                }
            }
            else
            {
                finish();
            }
        }
    }
}
