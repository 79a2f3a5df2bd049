package com.mathworks.mlwebservices;

/**
 * Runnable carrying a cancel flag that subclasses check before publishing results.
 */
public abstract class WSSwingWorker implements Runnable {
    
    private volatile boolean cancelled;
    
    /**
     * Cancel this SwingWorker.
     */
    public void cancel() {
        // Only sets the flag. Work already in progress continues, and the subclass decides whether
        // to discard its result.
        this.cancelled = true;
    }
    
    /**
     * Check to see if this SwingWorker was cancelled.
     * 
     * @return true if this SwingWorker was cancelled
     */
    public boolean isCancelled() {
        //We need an accessor here for subclasses since the cancelled flag set in the super class is private
        return this.cancelled;
    }
}
