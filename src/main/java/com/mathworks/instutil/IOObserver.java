package com.mathworks.instutil;

/**
 * Told of the bytes moved by a transfer.
 */
public interface IOObserver {
    /**
     * Called after each chunk of a transfer.
     *
     * @param bytes the number of bytes moved by the chunk
     * @return true if the connection has become stale; a download then reopens it at the current
     * offset
     * @throws InterruptedException to stop the transfer
     */
    boolean update(long bytes) throws InterruptedException;
}
