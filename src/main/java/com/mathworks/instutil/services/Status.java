/*
 * Synchronized holder of a ServiceThreadState that starts null and ignores every change once it is
 * CANCELLED.
 */
package com.mathworks.instutil.services;

public class Status {
    private ServiceThreadState status;

    public synchronized void set(ServiceThreadState newStatus) {
        if (status != ServiceThreadState.CANCELLED) {
            status = newStatus;
        }
    }

    public synchronized ServiceThreadState get() {
        return status;
    }
}
