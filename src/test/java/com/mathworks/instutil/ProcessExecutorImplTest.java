/*
 * Runs real shell commands through ProcessExecutorImpl and checks three behaviours: a command's
 * exit code and its output split into lines come back, a command that runs past its millisecond
 * limit ends in TimeoutException, and folders put in front of the search path let a bare program
 * name be found. One cached pool serves the calls that take an executor, and it is shut down after
 * each test.
 */
package com.mathworks.instutil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class ProcessExecutorImplTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final ProcessExecutorImpl executor = new ProcessExecutorImpl();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @After
    public void stopPool() {
        // shutdownNow interrupts any task still running in the pool, so none carries over into the
        // next test.
        pool.shutdownNow();
    }

    @Test
    public void runsCommandsForTheirExitCodeAndOutput() throws Exception {
        assertEquals(3, executor.executeWithTimeout(new String[] {"sh", "-c", "exit 3"}, 10000));
        // printf gets the two-character escape \n, so the command prints two lines; the expected
        // list shows the output split on line breaks with no empty entry after the last one.
        assertEquals(Arrays.asList("a", "b"), ProcessExecutorImpl.executeTaskWithOutput(new String[] {"printf", "a\\nb\\n"}, pool));
    }

    @Test(expected = TimeoutException.class)
    public void stopsACommandThatOutlivesItsTime() throws Exception {
        // The command sleeps for ten seconds but the limit is 300, where the other calls pass
        // 10000, so the limit is in milliseconds and the call must throw long before the process
        // would end.
        executor.executeWithTimeout(new String[] {"sleep", "10"}, 300);
    }

    @Test
    public void findsProgramsInTheFoldersPutInFrontOfTheSearchPath() throws Exception {
        final File tool = temp.newFile("mytool");
        Files.write(tool.toPath(), "#!/bin/sh\nexit 7\n".getBytes());
        assertTrue(tool.setExecutable(true));
        // The sh -c command names only mytool, so exit code 7 can come only from the script in the
        // temporary folder, which is given as the single folder in front of the search path.
        assertEquals(7, executor.runtimeExecWithTimeout(Collections.singletonList(temp.getRoot().getPath()),
                new String[] {"sh", "-c", "mytool"}, 10000, pool));
    }
}
