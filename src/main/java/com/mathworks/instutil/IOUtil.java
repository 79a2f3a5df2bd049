package com.mathworks.instutil;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers for transfers between streams and channels.
 */
public final class IOUtil {
    /**
     * Only static helpers, so no instances.
     */
    private IOUtil() {
    }

    /**
     * Tells every observer of the bytes moved.
     *
     * @return true if any observer reports the connection stale
     * @throws InterruptedException if an observer stops the transfer
     */
    public static boolean updateObservers(long bytes, IOObserver... observers) throws InterruptedException {
        boolean staleConnection = false;
        // Every observer is called even after one reports a stale connection, so none misses a
        // byte count.
        for (IOObserver observer : observers) {
            // An InterruptedException here ends the loop, and later observers are not told.
            if (observer.update(bytes)) {
                staleConnection = true;
            }
        }
        return staleConnection;
    }

    /**
     * Closes a stream or channel, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
