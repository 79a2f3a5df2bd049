/*
 * Checks that installMarkerFile writes one properties file under the given root holding the mode,
 * the current user name, the local host name and any extra properties passed in, and that a second
 * call for another mode leaves one file again instead of adding a second.
 */
package com.mathworks.instutil.licensefiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.*;

public class LModeSwitchingUtilityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void installsMarkerForOnlineThenSnu() throws Exception {
        final File root = temp.newFolder("R2020a");
        final Properties extra = new Properties();
        extra.setProperty("entitlement", "4321");
        final LModeSwitchingUtility utility = new LModeSwitchingUtility();

        utility.installMarkerFile(root.getPath(), "online", extra);
        Properties marker = onlyMarkerUnder(root);
        assertEquals("online", marker.getProperty("mode"));
        assertEquals(System.getProperty("user.name"), marker.getProperty("user"));
        assertEquals(InetAddress.getLocalHost().getHostName(), marker.getProperty("host"));
        assertEquals("4321", marker.getProperty("entitlement"));

        // Called without extra properties, so the entitlement from the first call must not carry
        // over into the new file.
        utility.installMarkerFile(root.getPath(), "snu");
        marker = onlyMarkerUnder(root);
        assertEquals("snu", marker.getProperty("mode"));
        assertNull(marker.getProperty("entitlement"));
    }

    /**
     * Walks the whole tree because the test does not fix the marker's folder or name; exactly one
     * regular file must exist, and it is loaded as properties.
     */
    private static Properties onlyMarkerUnder(final File root) throws Exception {
        final List<Path> files;
        try (Stream<Path> walk = Files.walk(root.toPath())) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        assertEquals(1, files.size());
        final Properties marker = new Properties();
        try (InputStream in = new FileInputStream(files.get(0).toFile())) {
            marker.load(in);
        }
        return marker;
    }
}
