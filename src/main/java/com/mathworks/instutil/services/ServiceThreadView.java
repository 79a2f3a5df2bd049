/*
 * Callbacks for localized text, four log levels, service-call progress notices, error and
 * exception reporting, the client string, a logger, a proxy tester and an executor. As an
 * UncaughtExceptionHandler it can also receive exceptions escaping a thread.
 */
package com.mathworks.instutil.services;

import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

/**
 * Interface shared by the service threads and their view.
 */
public interface ServiceThreadView extends Thread.UncaughtExceptionHandler {
    String intlString(String key);

    void logInfo(String msg);

    void logFine(String msg);

    void logSevere(String msg);

    void logWarning(String msg);

    void serviceCallStarted(ServiceThread<?> serviceThread,
                            String serviceName, String methodName);

    void serviceCallRunning();

    void serviceCallDone();

    void error(String titleId, String bodyId);

    void exception(Throwable t, boolean logTrace);

    String getClientString();

    Logger getLogger();

    ProxyTester getProxyTester();

    ExecutorService getExecutor();
}
