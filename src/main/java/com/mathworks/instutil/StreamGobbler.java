package com.mathworks.instutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Utility class meant to prevent a subprocess from blocking the running process
 * if it has a lot to write to either of its {@code stdout} or {@code stderr}
 */
class StreamGobbler extends Thread {
    /** read data from this {@code InputStream} */
    private final InputStream stream;

    /**
     * Create a {@code StreamGobbler} constructor with {@code stream} 
     * as an instance variable. 
     *
     * @param stream the stream to consume and dispose of
     */
    StreamGobbler(final InputStream stream) {
        super();
        this.stream = stream;
    }

    /** 
     * Method is defined in the {@code runnable} interface and is run when 
     * the thread's {@code start()} method is called.
     */
    @Override
    public void run() {
        // The reader is never closed, and the stream is read until end of file, which the child
        // process reaches when it exits or closes its output.
        try {
            final InputStreamReader isr = new InputStreamReader(stream);
            final BufferedReader br = new BufferedReader(isr);
            // Lines are discarded. Reading them keeps the pipe from filling up and blocking the
            // child.
            while ((br.readLine()) != null) {
                // do nothing, but be sure not to block
            }
        }
        catch (final IOException e) {
            // too bad that child process had output we couldn't gobble
        }
    }
}
