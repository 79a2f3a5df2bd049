/*
 * Checks that AppLoggerImpl keeps messages logged before file logging starts and writes them only
 * when dumpStoredMessages is called, after a date header. Debug messages appear only once the
 * level is FINE. Console logging writes to standard output and leaves standard error usable.
 */
package com.mathworks.instutil.logging;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.logging.Level;

import static org.junit.Assert.*;

public class AppLoggerImplTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void buffersMessagesUntilFileLoggingAndDumpsThem() throws Exception {
        final File log = new File(temp.getRoot(), "app.log");
        final AppLogger logger = new AppLoggerImpl();
        try {
            logger.logMsg("before the file");
            logger.enableFileLogging(log.getPath());
            // Enabling the file creates it empty: the stored message is not written yet.
            assertEquals("", read(log));

            logger.dumpStoredMessages();
            logger.logMsg("after the file");
            logger.debugMsg("dropped at INFO");
            logger.setLevel(Level.FINE);
            logger.debugMsg("shown at FINE");
        }
        finally {
            logger.close();
        }

        final String text = read(log);
        // The header, the stored message and the later message must appear in that order.
        assertTrue(text, text.indexOf("# Today's Date") < text.indexOf(" before the file")
                && text.indexOf(" before the file") < text.indexOf(" after the file"));
        assertFalse(text.contains("dropped at INFO"));
        assertTrue(text.contains(" shown at FINE"));
        // getPath still reports the log file after close.
        assertEquals(log.getPath(), logger.getPath());
    }

    @Test
    public void consoleLoggingWritesToStandardOutputAndLeavesStandardErrorOpen() {
        final PrintStream out = System.out;
        final PrintStream err = System.err;
        final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        final ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        final AppLogger logger = new AppLoggerImpl();
        try {
            // The standard streams are replaced first so that output from enabling onward is
            // captured.
            System.setOut(new PrintStream(outBytes, true));
            System.setErr(new PrintStream(errBytes, true));
            logger.enableConsoleLogging();
            logger.logMsg("to the console");
            System.err.print("still open");

            // checkError stays false only if standard error was not closed or broken by the
            // logger.
            assertFalse(System.err.checkError());
            assertEquals("still open", errBytes.toString());
            assertTrue(outBytes.toString().contains(" to the console"));
        }
        finally {
            // Restoring the real streams in finally keeps later output visible even when an
            // assertion fails.
            logger.close();
            System.setOut(out);
            System.setErr(err);
        }
    }

    private static String read(final File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
