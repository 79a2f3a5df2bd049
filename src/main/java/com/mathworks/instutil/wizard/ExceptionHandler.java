package com.mathworks.instutil.wizard;

/**
 * Handles exceptions, e.g. by logging them or reporting them to the user.
 */
public interface ExceptionHandler extends Thread.UncaughtExceptionHandler {

    /**
     * Called before the handler is used.
     */
    void initialize();

    /**
     * log exceptions that did not get propagated all the way, but should have
     */
    void logException(Throwable throwable);

    void handleException(Throwable e);

    void handleException(Throwable e, String headerString, String messageString);

    /**
     * Reports the error and then ends the application.
     */
    void unwindAndExit(Throwable e);

    void exit();
}
