/*
 * Checks that loadInputFile reads key=value lines into the given Properties, keeps backslashes in
 * Windows paths rather than reading them as escapes, trims spaces around values, and overwrites a
 * value already present.
 */
package com.mathworks.instutil.properties;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class ApplicationInputFileReaderImplTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void loadsWindowsPathsWithTheirBackslashesAndTrimmedValues() throws Exception {
        final File input = temp.newFile("installer_input.txt");
        Files.write(input.toPath(), "destinationFolder=C:\\temp\\new folder  \nmode = silent\n".getBytes());
        final Properties properties = new Properties();
        // Set first so the value from the file must replace it.
        properties.setProperty("mode", "interactive");

        new ApplicationInputFileReaderImpl().loadInputFile(input.getPath(), properties);

        assertEquals("C:\\temp\\new folder", properties.getProperty("destinationFolder"));
        assertEquals("silent", properties.getProperty("mode"));
    }
}
