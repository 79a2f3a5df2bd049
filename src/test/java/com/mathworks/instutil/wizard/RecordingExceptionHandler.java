package com.mathworks.instutil.wizard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ExceptionHandler a calling program hands in, reduced to a record of what it was given:
 * each entry is the exception, followed by the header and message when there are any.
 */
final class RecordingExceptionHandler implements ExceptionHandler {
    /**
     * Written from whatever thread reports an exception and read by the test thread, hence a
     * copy-on-write list.
     */
    final List<Object[]> handled = new CopyOnWriteArrayList<Object[]>();

    public void initialize() {
    }

    public void logException(Throwable throwable) {
        handled.add(new Object[] {throwable});
    }

    public void handleException(Throwable e) {
        handled.add(new Object[] {e});
    }

    public void handleException(Throwable e, String headerString, String messageString) {
        handled.add(new Object[] {e, headerString, messageString});
    }

    public void unwindAndExit(Throwable e) {
        handled.add(new Object[] {e});
    }

    /**
     * Does nothing, so a handled failure never ends the test run.
     */
    public void exit() {
    }

    public void uncaughtException(Thread t, Throwable e) {
        handled.add(new Object[] {e});
    }
}
