/*
 * Checks that the multi-threaded executor runs a task. Then checks that shutdown lets the running
 * single-threaded task finish, cancels the task queued behind it, and ends the multi-threaded
 * executor.
 */
package com.mathworks.instutil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import static org.junit.Assert.*;

public class ExecutorServiceManagerImplTest {
    @Test
    public void runsTasksThenShutsDownCancellingTheQueuedOnes() throws Exception {
        final ExecutorServiceManagerImpl manager = new ExecutorServiceManagerImpl();
        assertEquals("multi", manager.getMultiThreadedExecutorService().submit(() -> "multi").get());

        final CountDownLatch started = new CountDownLatch(1);
        final AtomicBoolean finished = new AtomicBoolean();
        manager.submitToSingleThreadedExecutorService(() -> {
            started.countDown();
            Thread.sleep(200);
            finished.set(true);
            return null;
        });
        final Future<?> queued = manager.submitToSingleThreadedExecutorService(() -> "queued");
        // Waiting until the first task has started makes sure the second task is still queued, not
        // running, when shutdown begins.
        started.await();
        manager.shutdownAndAwaitTermination();

        assertTrue(finished.get());
        assertTrue(queued.isCancelled());
        assertTrue(manager.getMultiThreadedExecutorService().isTerminated());
    }
}
