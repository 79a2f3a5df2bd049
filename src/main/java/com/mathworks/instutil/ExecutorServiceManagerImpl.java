/*
 * Runs ordered work on a single-thread executor and concurrent work on a five-thread pool, and
 * tracks single-thread submissions so shutdown can cancel them. The normal shutdown waits with no
 * practical time limit; the failure path waits up to 90 seconds per executor.
 */
package com.mathworks.instutil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class ExecutorServiceManagerImpl implements ExecutorServiceManager {

    /**
     * A single thread keeps submitted tasks in submission order. The futures of unfinished tasks
     * are recorded so they can be cancelled on close.
     */
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    private final ExecutorService multiThreadExecutor = Executors.newFixedThreadPool(5);

    private final Collection<Future<?>> tasks = new ArrayList<Future<?>>();

    @Override
    public final ExecutorService getMultiThreadedExecutorService() {
        return multiThreadExecutor;
    }

    @Override
    public final void shutdownAndAwaitTermination() {
        close(Long.MAX_VALUE);
    }

    @Override
    public final synchronized Future<?> submitToSingleThreadedExecutorService(Callable<?> callable) {
        final Future<?> future = singleThreadExecutor.submit(callable);
        // Done futures are pruned on each submit so the list does not keep growing.
        tasks.removeIf(Future::isDone);
        tasks.add(future);
        return future;
    }

    @Override
    public final void shutdownAndAwaitTerminationWhenFailed() {
        // Wait at most 90 seconds for the threads to terminate on their own.
        close(90);
    }

    private void close(long timeout) {
        close(singleThreadExecutor, timeout);
        close(multiThreadExecutor, timeout);
    }

    private void close(ExecutorService executor, long timeout) {
        executor.shutdown();
        // shutdown still lets queued tasks run; cancelling the tracked futures keeps queued
        // single-thread tasks from starting.
        cancelTasks();
        try {
            executor.awaitTermination(timeout, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, so the second executor's wait also ends at once and
            // that executor is stopped the same way.
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    private synchronized void cancelTasks() {
        for (Future<?> t : tasks) {
            // Passing false lets tasks that are already running finish.
            t.cancel(false);
        }
    }
}
