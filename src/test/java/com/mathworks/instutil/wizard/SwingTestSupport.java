package com.mathworks.instutil.wizard;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

/**
 * What the Swing tests share: work on the event dispatch thread, waits with a deadline for what
 * happens there, and real key presses.
 */
final class SwingTestSupport {
    private SwingTestSupport() {
    }

    interface EdtWork {
        void run() throws Exception;
    }

    /**
     * Runs the call on the event dispatch thread; what it throws, an assertion too, is thrown here.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        final FutureTask<T> task = new FutureTask<T>(call);
        // The FutureTask catches what the call throws, so invokeAndWait returns normally and get
        // rethrows it wrapped. This must not run on the event dispatch thread itself.
        SwingUtilities.invokeAndWait(task);
        try {
            return task.get();
        } catch (ExecutionException e) {
            // Unwrapped so that an AssertionError fails the test as itself.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            // A Callable throws only an Exception or an Error, so the cast holds.
            throw (Exception) e.getCause();
        }
    }

    static void onEdt(EdtWork work) throws Exception {
        onEdt(() -> {
            work.run();
            return null;
        });
    }

    /**
     * Checks the condition on the event dispatch thread until it holds, for five seconds at most.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms, about 250 checks before the deadline fails the test.
        final long deadline = System.currentTimeMillis() + 5000;
        while (!onEdt(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /**
     * Runs the request, if any, on the event dispatch thread and waits for the owner to have focus.
     */
    static void awaitFocusOwner(Component owner, EdtWork request) throws Exception {
        if (request != null) {
            onEdt(request);
        }
        await(() -> owner == KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
    }

    /**
     * Presses the keys in order and releases them in reverse.
     */
    static void press(int... keys) throws Exception {
        final Robot robot = new Robot();
        robot.setAutoDelay(20);
        for (int key : keys) {
            robot.keyPress(key);
        }
        // Reverse release keeps modifiers held across the whole chord; press(VK_SHIFT, VK_F10)
        // releases F10 before Shift.
        for (int i = keys.length - 1; i >= 0; i--) {
            robot.keyRelease(keys[i]);
        }
        robot.waitForIdle();
    }
}
