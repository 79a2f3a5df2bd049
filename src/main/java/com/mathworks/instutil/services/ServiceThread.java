/*
 * Runnable service call that reports a ServiceThreadState, can be marked cancellable or cancelled,
 * and yields a typed result V.
 */
package com.mathworks.instutil.services;

public interface ServiceThread<V> extends Runnable {

    void startAndWait();

    boolean cancel();

    ServiceThreadState getStatus();

    void setStatus(ServiceThreadState status);

    boolean isCancelled();

    void showConnectionError();

    void setCancellable(boolean allowed);

    boolean isCancellable();

    V getResult();

}
