/*
 * Declares operations on scheduled tasks, each keyed by task name: check, get the application
 * path, terminate and disable, delete, and create.
 */
package com.mathworks.instutil;

public interface WinTaskScheduler {

    public int taskExists(String name);

    public String getTaskApplicationPath(String name);

    public int taskTerminateAndDisable(String name);

    public int taskDelete(String name);

    public int taskCreate(String name, String path, String args, String workingDir);
}
