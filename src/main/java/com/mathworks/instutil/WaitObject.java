package com.mathworks.instutil;

/** This class exists so that lengthily operations can simply stall the execution
 *  thread. It works by having a separate thread call the stopwaiting() method
 *  which will release the thread waiting in waitUntilNotifiedofCompletion().
 *  A similar idea would be a Latch.*/
public class WaitObject implements WaitObjectInterface {
    /**
     * This flag is written by one thread and read in a loop by another without holding a lock. The
     * wait(DELAY) timeout bounds how long the waiter can take to see the change.
     */
    private boolean stillWaitingToExit = true;
    private final Object waitObject = new Object();

    //How frequently to check if we have completed.
    private static final int DELAY = 20;

    /**
     * This methods tells any thread that has called waitUntilNotifiedofCompletion()
     * that it can continue on its way.
     */
    @Override
    public void stopwaiting() {
        // The flag is cleared before notify. A waiter that wakes up then sees false and exits
        // instead of waiting again.
        stillWaitingToExit = false;
        synchronized (waitObject) {
            waitObject.notify();
        }
    }

    /**
     * This method will not return until the stopwaiting() method is invoked
     */
    @Override
    public void waitUntilNotifiedofCompletion() {
        // Waiting with a 20 ms timeout and rechecking the flag covers a notify that arrives before
        // the waiter reaches wait().
        while(stillWaitingToExit) {
            try {
                synchronized (waitObject){
                    waitObject.wait(DELAY);
                }
            } catch (InterruptedException e) {
                //This is will mean we'll just keep waiting
            }
        }
    }
}
