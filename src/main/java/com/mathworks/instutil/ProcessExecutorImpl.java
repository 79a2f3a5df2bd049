package com.mathworks.instutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Launch processes using any of the start() and executeWithTimeout() methods. Does
 * not use a shell.  The start() methods consume the launched process's output
 * streams and return immediately.
 */
public class ProcessExecutorImpl implements ProcessExecutor {

    /** 60 second default timeout for executeWithTimeout */
    private static final long DEFAULT_TIMEOUT = 60 * 1000;

    /** Consume a process's I/O streams and wait for it to complete. Terminates
     * the process if it does not complete within a certain amount of time
     * @param timeout timeout value, in milliseconds
     * @param command the command the process is executing
     * @param process the process to wait on
     * @return the return code from the executed process
     * @throws IOException if there is an error
     * @throws TimeoutException if the process does not complete in time
     */
    @Override
    public int executeWithTimeout(final Process process, final String[] command, final long timeout) throws IOException, TimeoutException {
        
        // Only reached by the return statement when waitFor succeeds, so the -1 is never actually
        // returned.
        int result = -1;
        
        // Create and schedule the timer
        final Timer timer = new Timer();
        // The timer interrupts the calling thread after the timeout, and waitFor then throws
        // InterruptedException. An interrupt from any other source is also reported as a timeout.
        timer.schedule(new InterruptScheduler(Thread.currentThread()), timeout);

        try {
            // consume the process's output and wait for it to finish
            gobbleStreams(process);
            // The streams are drained before waiting, so a child that fills its output pipe cannot
            // block forever.
            result = process.waitFor();
        }
        catch (InterruptedException e) {
            // On interrupt, destroy the process and throw a TimeoutException
            process.destroy();
            String cmd = "";
            if (command != null) {
                for (final String item : command) {
                    if (cmd.length() > 0) {
                        cmd = cmd.concat(" ");
                    }
                    cmd = cmd.concat(item);
                }
            }
            final TimeoutException tex = new TimeoutException("External process (" + cmd + ") did not return after " + timeout + " milliseconds");
            tex.initCause(e);
            throw tex;
        }
        finally {
            // Cancel the timer so that it won't go off later on.
            timer.cancel();
        }
        return result;
    }
     
    /**
     * This blocks in future.get instead of using a timer interrupt. The executor must have a
     * thread free, or the timeout elapses while the task is still queued.
     */
    static int waitWithTimeoutUsingFuture(final Process process, final String[] command, final long timeout, final ExecutorService executorService) 
        throws ExecutionException, TimeoutException, InterruptedException {
        int exitValue = -1;
        
        Future<Integer> future = executorService.submit(new Callable<Integer> () {
            @Override
            public Integer call() throws InterruptedException {
                process.waitFor();
                return process.exitValue();
            }
        });
        try {
            gobbleStreams(process);
            exitValue = future.get(timeout, TimeUnit.MILLISECONDS);
        }
        catch (ExecutionException | InterruptedException e) {
            // The caller gives up on the process, so it is not left running.
            process.destroy();
            throw e;
        }
        catch (TimeoutException e) {
            // On timeout, destroy the process and throw a TimeoutException
            process.destroy();
            String cmd = "";
            if (command != null) {
                for (final String item : command) {
                    if (cmd.length() > 0) {
                        cmd = cmd.concat(" ");
                    }
                    cmd = cmd.concat(item);
                }
            }
            final TimeoutException tex = new TimeoutException("External process (" + cmd + ") did not return after " + timeout + " milliseconds");
            tex.initCause(e);
            throw tex;
        }
        finally {
            // Cancel the waiting task so that it doesn't keep running.
            if (future != null) {
                // Passing true interrupts the waiting task so that it does not keep an executor
                // thread busy after a timeout.
                future.cancel(true);
            }
        }
        
        return exitValue;
    }
    
    /* (non-Javadoc)
     * @see com.mathworks.instutil.ProcessExecutor#executeWithTimeout(java.lang.Process)
     */
    @Override
    public int executeWithTimeout(final Process process) throws IOException, TimeoutException {
        return executeWithTimeout(process, DEFAULT_TIMEOUT);
    }

    /* (non-Javadoc)
     * @see com.mathworks.instutil.ProcessExecutor#executeWithTimeout(java.lang.Process, long)
     */
    @Override
    public int executeWithTimeout(final Process process, final long timeout) throws IOException, TimeoutException {
        return executeWithTimeout(process, null, timeout);
    }
    
    /* (non-Javadoc)
     * @see com.mathworks.instutil.ProcessExecutor#executeWithTimeout(java.lang.String[])
     */
    @Override
    public int executeWithTimeout(final String[] command) throws IOException, TimeoutException {
        return executeWithTimeout(command, DEFAULT_TIMEOUT);
    }

    /* (non-Javadoc)
     * @see com.mathworks.instutil.ProcessExecutor#executeWithTimeout(java.lang.String[], long)
     */
    @Override
    public int executeWithTimeout(final String[] command, final long timeout) throws IOException, TimeoutException {
        final Process process = start(command);
        return executeWithTimeout(process, command, timeout);
    }

    /* (non-Javadoc)
     * @see com.mathworks.instutil.ProcessExecutor#runtimeExecWithTimeout(java.util.List, java.lang.String[], long, java.util.concurrent.ExecutorService)
     */
    @Override
    public int runtimeExecWithTimeout(List<String> paths, String[] command, long timeout, ExecutorService executorService) 
        throws TimeoutException, IOException, ExecutionException, InterruptedException {
        final ProcessBuilder pb = new ProcessBuilder(command);
        // Every entry, including the last, ends with the platform's path separator. For example,
        // ["C:\a","C:\b"] gives "C:\a;C:\b;" on Windows, placed in front of the existing value.
        prependDirsToPath(convertPathListToString(paths), pb.environment());
        final Process p = pb.start();
        
        return waitWithTimeoutUsingFuture(p, command, timeout, executorService);
    }
    
    static String convertPathListToString(List<String> paths) {
        final StringBuilder sb = new StringBuilder("");
        for (String path:paths){
            sb.append(path);
            sb.append(File.pathSeparator);
        }
        return sb.toString();
    }
    
    /**
     * Every key that matches "Path" in any case is rewritten. If no key matches, "Path" is set to
     * the directories alone, without the 2047 limit.
     */
    static void prependDirsToPath(String directories, Map<String, String> env) {
        final Set<String> keys = env.keySet();
        
        // Be aware of case sensitivity.  Match any key equal to "Path" ignoring case.
        boolean foundExistingValue = false; 
        for (String key:keys) {
            if (key.equalsIgnoreCase("Path")) {
                foundExistingValue = true; 
                final StringBuilder sb = new StringBuilder(directories);

                final String existingValue = env.get(key);
                if (existingValue != null) {
                    sb.append(existingValue);
                }
                // Truncating to 2047 characters can cut the original path in the middle of an
                // entry.
                if (sb.length() > 2047) {
                    sb.setLength(2047);
                }
                env.put(key,sb.toString());
            }
        }
        if (!foundExistingValue) {
            env.put("Path", directories);
        }
    }

    /**
     * Interrupts the specified Thread when the timer goes off.
     */
    private static class InterruptScheduler extends TimerTask {
        private Thread target = null;
        InterruptScheduler(final Thread thread) {
            target = thread;
        }
        @Override
        public void run() {
            target.interrupt();
        }
    }
    
    /* (non-Javadoc)
     * @see com.mathworks.instutil.ProcessExecutor#start(java.lang.String[])
     */
    @Override
    public Process start(final String[] command) throws IOException {
        final ProcessBuilder pb = new ProcessBuilder(command);
        return start(pb);
    }
    
    /* (non-Javadoc)
     * @see com.mathworks.instutil.ProcessExecutor#start(java.lang.String[], java.io.File)
     */
    @Override
    public Process start(final String[] command, final File dir) throws IOException {
        final ProcessBuilder pb = new ProcessBuilder(command).directory(dir);
        return start(pb);
    }

    private static Process start(final ProcessBuilder pb) throws IOException {
        // The streams are drained right after start so the child cannot block on a full pipe
        // before the caller waits for it.
        Process p = pb.start();
        gobbleStreams(p);
        return p;
    }

    /* Redirect the process's standard out and std err streams so
     * to keep them from blocking the running process
     * Keep these streams separate so that a huge stream of one won't
     * block the process still reading from the other. */
    private static void gobbleStreams(final Process p) {
        // read the process's standard err
        final StreamGobbler redirectErr = new StreamGobbler(p.getErrorStream());
    
        // read the process's standard out
        final StreamGobbler redirectOut = new StreamGobbler(p.getInputStream());
        
        // Separate threads keep a large volume of output on one stream from stalling the reading
        // of the other.
        redirectErr.start();
        redirectOut.start();

    }
    
    /* Run the provided executable to gather stdout into an array of Strings. */
    public static List<String> executeTaskWithOutput(final String[] cmdArray, ExecutorService executorService) throws IOException, TimeoutException, ExecutionException {
        // Only stdout lines are returned. stderr is drained and discarded.
        final List<String> results = new ArrayList<String>();
        
        final ProcessBuilder pb = new ProcessBuilder(cmdArray);
        final Process p = pb.start();
        new StreamGobbler(p.getErrorStream()).start();
        
        final Future<List<String>> future = executorService.submit(
            new Callable<List<String>> () {
                @Override
                public List<String> call() throws InterruptedException, IOException {
                    BufferedReader reader = null;
                    final List<String> lines = new ArrayList<String>();
                    try {
                        reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            lines.add(line);
                        }
                        p.waitFor();
                    }
                    finally {
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                        }
                        catch (IOException e) {
                            // Nothing to do about this.
                        }
                    }
                    return lines;
                }
            }
        );
        try {
            // Wait at most 5 seconds for the output.
            int resultTimeout = 5000;
            // The 5-second limit is fixed and ignores any caller's timeout. It covers both reading
            // stdout and waiting for the process to exit.
            results.addAll(future.get(resultTimeout, TimeUnit.MILLISECONDS));
        }
        catch (TimeoutException e) {
            // On timeout, destroy the process and throw a TimeoutException
            p.destroy();
            String cmdString = "";
            if (cmdArray != null) {
                for (final String item : cmdArray) {
                    if (cmdString.length() > 0) {
                        cmdString = cmdString.concat(" ");
                    }
                    cmdString = cmdString.concat(item);
                }
            }
            TimeoutException tex = new TimeoutException("External process (" + cmdString + ") did not return after " + 5000 + " milliseconds");
            tex.initCause(e);
            throw tex;
        } 
        catch (InterruptedException e) {
            // On interrupt, destroy the process and throw a TimeoutException
            p.destroy();
            String cmdString = "";
            if (cmdArray != null) {
                for (final String item : cmdArray) {
                    if (cmdString.length() > 0) {
                        cmdString = cmdString.concat(" ");
                    }
                    cmdString = cmdString.concat(item);
                }
            }
            TimeoutException tex = new TimeoutException("External process (" + cmdString + ") did not return after " + 5000 + " milliseconds");
            tex.initCause(e);
            throw tex;
        }
        catch (ExecutionException e) {
            // Reading the output failed; the process is not left running.
            p.destroy();
            throw e;
        }
        finally {
            if (future != null) {
                future.cancel(true);
            }
        }
        
        return results;
    }
}
