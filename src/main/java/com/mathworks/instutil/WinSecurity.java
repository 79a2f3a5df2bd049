package com.mathworks.instutil;

/**
 * These run an external program under a different Windows security context. Failure is reported as
 * a false return value rather than an exception.
 */
public interface WinSecurity {

    /**
     * runs 'appName' and 'commandLine' as a standard user.
     *
     * @param appName     full name of the application to run.
     * @param commandLine the command line to apply.
     * @param appDir      The directory from which to run.
     * @return true if the operation was successful. False otherwise
     */
    public boolean runAsStdUser(String appName, String commandLine, String appDir);

    /**
     * runs 'appName' and 'commandLine' as a elevated user.
     *
     * @param appName     full name of the application to run.
     * @param commandLine the command line to apply.
     * @param appDir      The directory from which to run.
     * @return true if the operation was successful. False otherwise
     */
    public boolean runElevated(String appName, String commandLine, String appDir);
}
