package com.mathworks.instutil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeoutException;

/**
 * Launches processes using any of the {@code start()} and
 * {@code executeWithTimeout()} methods. Does not use a
 * shell. The menthod {@code runtimeExecWithTimeout()}
 * prepends specified paths to the PATH variable of the
 * environment before executing a process.
 *
 */
public interface ProcessExecutor  {
    /**
     * Start a single executable. This method does not search the user's PATH, so an absolute path is recommended.
     * @param command First item should be the executable. Following items are optional arguments.
     * @return a {@code Process} object for managing the launched process.
     * @throws IOException if there is an error
     */
    public Process start (String[] command) throws IOException;

    /**
     * Start a single executable. This method does not search the user's PATH, so an absolute path is recommended.
     * @param command First item should be the executable. Following items are optional arguments.
     * @param directory the working directory of the subprocess
     * @return a {@code Process} object for managing the launched process.
     * @throws IOException if there is an error
     */
    public Process start (String[] command, File directory) throws IOException;

    /**
     * Returns after the specified process completes or after the specified time elapses.
     * The default timeout is 60000 milliseconds.
     *
     * @param process The process to check for completion.
     * @return the process's exit status
     * @throws IOException if there is an error
     * @throws TimeoutException if the process "times out"
     */
    public int executeWithTimeout(Process process) throws IOException, TimeoutException;
    
    /**
     * The specified process is executed and this method returns after the specified process completes.
     * If the process takes longer than the specified timeout period to complete, a TimeoutException will
     * be thrown.
     *
     * @param  command A list of the program and the associated options and parameters.
     * @return return code from running the process
     * @throws IOException if there is an error
     * @throws TimeoutException if the process "times out"
     */
    public int executeWithTimeout(String[] command) throws IOException, TimeoutException;

    /**
     * Returns after the specified process completes or after the specified time elapses.
     *
     * @param process The process to check for completion.
     * @param timeout Time period in milliseconds to wait for the process to complete
     * @return return code from running the process
     * @throws IOException if there is an error
     * @throws TimeoutException if the process "times out"
     */
    public int executeWithTimeout(Process process, long timeout) throws IOException, TimeoutException;
    
    /**
     * The specified process is executed and this method returns after the specified process completes.
     * If the process takes longer than the specified timeout period to complete, a TimeoutException will
     * be thrown.
     *
     * @param  command A list of the program and the associated options and parameters.
     * @param timeout Time period in milliseconds to wait for the process to complete
     * @return return code from running the process
     * @throws IOException if there is an error
     * @throws TimeoutException if the process "times out"
     */
    public int executeWithTimeout(String[] command, long timeout) throws IOException, TimeoutException;
    
    /**
     * The specified process is executed and this method returns after the specified process completes.
     * If the process takes longer than the specified timeout period to complete, a TimeoutException will
     * be thrown.
     *
     * @param process The process to execute
     * @param command A list of the program and the associated options and parameters.
     * @param timeout Time period in milliseconds to wait for the process to complete
     * @return return code from running the process
     * @throws IOException if there is an error
     * @throws TimeoutException if the process "times out"
     */
    public int executeWithTimeout(Process process, String[] command, long timeout) throws IOException, TimeoutException;

    /**
     * Before the specified process command is executed, the specified paths are added to the
     * PATH variable in the environment. The paths, each followed by the platform's path separator
     * ({@code File.pathSeparator}), are placed at the beginning of the existing path variable
     * (matched case-insensitively), and the result is truncated to
     * 2047 characters. If there is no path variable, "Path" is set to the joined paths.
     *
     * @param paths the full paths to prepend to the PATH variable in the environment of the new process
     * @param command A list of the program and the associated options and parameters.
     * @param timeout A timeout in milliseconds after starting the process where execution of the {@code command} is halted.
     * @param executorService provided for single thread executors needing Future retrun values.
     * @return return code from running the process.
     * @throws TimeoutException if the process "times out"
     * @throws IOException should IO problems occur.
     * @throws ExecutionException will occur if process object terminates abnormally.
     * @throws InterruptedException will be thrown if something unexpectendly interrupts the execution of the process.
     */
    public int runtimeExecWithTimeout(List<String> paths, String[] command, long timeout, ExecutorService executorService) 
        throws TimeoutException, IOException, ExecutionException, InterruptedException;
}
