package com.mathworks.instutil;

/**
 * The contract is that one thread blocks in waitUntilNotifiedofCompletion() until another thread
 * calls stopwaiting().
 */
public interface WaitObjectInterface {
    /**
     * This methods tells any thread that has called waitUntilNotifiedofCompletion()
     * that it can continue on its way.
     */
    public void stopwaiting();

    /**
     * This method will not return until the stopwaiting() method is invoked
     */
    public void waitUntilNotifiedofCompletion();
}
