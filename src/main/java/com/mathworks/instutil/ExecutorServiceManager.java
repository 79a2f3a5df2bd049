package com.mathworks.instutil;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public interface ExecutorServiceManager {

    /**
     * Return a multithreaded executor service for downloads
     */
    ExecutorService getMultiThreadedExecutorService();

    /**
     * Blocks and waits for the threads to complete until killed.
     */
    void shutdownAndAwaitTermination();

    /**
     * Submits a task to the single threaded executor and keep track of it so it can be canceled
     * if necessary.
     */
    Future<?> submitToSingleThreadedExecutorService(Callable<?> callable);

    /**
     * Shutdown the executors of the manager as fast as possible (but letting threads spontaneously terminate first)
     * When an error has occurred.
     */
    void shutdownAndAwaitTerminationWhenFailed();
}
