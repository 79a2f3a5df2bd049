/*
 * Builds an installation root with licence files, a text file and a folder named like a licence,
 * plus an Environment backed by a map whose LM_LICENSE_FILE and MLM_LICENSE_FILE mix server
 * entries, files, a folder and a missing path. It checks that findCurrentLicenseFiles gathers the
 * .lic and .dat files under the root's licenses folder together with the existing licences the
 * variables name or hold. It also checks that findAllLicenseFiles adds the licences of another
 * installation reached through PATH.
 */
package com.mathworks.instutil.licensefiles;

import com.mathworks.instutil.Environment;
import com.mathworks.instutil.MachineInfo;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.*;

public class LicenseFileFinderDefaultTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Map<String, String> variables = new HashMap<>();
    /**
     * Variables come only from the map, so each test sets exactly what the finder sees and the
     * real process environment plays no part.
     */
    private final Environment environment = new Environment() {
        public String getenv(final String name) {
            return variables.get(name);
        }

        public Map<String, String> getenv() {
            return variables;
        }
    };
    private File root;
    private File machine;
    private File server;
    private File single;
    private File inFolder;

    @Before
    public void makeLicences() throws IOException {
        root = temp.newFolder("R2020a");
        machine = file(root, "licenses/machine.lic");
        server = file(root, "licenses/server.dat");
        file(root, "licenses/readme.txt");
        new File(root, "licenses/folder.lic").mkdir();
        single = file(temp.getRoot(), "single.lic");
        inFolder = file(temp.getRoot(), "lm/in-folder.lic");
        // Of these three entries only single.lic should count: the port@host entry is a server and
        // the last file does not exist.
        variables.put("LM_LICENSE_FILE", String.join(File.pathSeparator,
                "27000@licserver", single.getPath(), new File(temp.getRoot(), "missing.lic").getPath()));
        // The first entry is a folder, so in-folder.lic has to be found by listing it; machine.lic
        // is named here although the root already holds it.
        variables.put("MLM_LICENSE_FILE", String.join(File.pathSeparator,
                inFolder.getParent(), "1711@otherserver", machine.getPath()));
    }

    @Test
    public void findsRootLicencesAndThoseTheVariablesName() {
        final Collection<File> found = new LicenseFileFinderDefault(root.getPath(), "R2020a", environment)
                .findCurrentLicenseFiles(new LicenseLocationFactoryImpl());

        // Four, not five: machine.lic, reached both through the root and through MLM_LICENSE_FILE,
        // is counted once.
        assertEquals(4, found.size());
        assertEquals(new HashSet<>(Arrays.asList(machine, server, single, inFolder)), new HashSet<>(found));
    }

    @Test
    public void findAllAddsLicencesOfAnotherInstallationOnPath() throws IOException {
        final File other = temp.newFolder("other");
        file(other, "bin/matlab");
        file(other, "bin/" + MachineInfo.getArch() + "/" + System.mapLibraryName("instutil"));
        final File otherLicence = file(other, "licenses/other.lic");
        final File launcherOnly = temp.newFolder("launcher-only");
        file(launcherOnly, "bin/matlab");
        file(launcherOnly, "licenses/not-found.lic");
        // PATH lists a bin folder with only the launcher, a folder that does not exist, and a bin
        // folder with the launcher and the native library for this architecture; only the last
        // adds its licence, so an installation needs both files to count.
        variables.put("PATH", String.join(File.pathSeparator, new File(launcherOnly, "bin").getPath(),
                new File(temp.getRoot(), "no-such-folder").getPath(), new File(other, "bin").getPath()));

        final LicenseFileFinder finder = new LicenseFileFinderDefault(root.getPath(), "R2020a", environment);

        assertEquals(new HashSet<>(Arrays.asList(machine, server, otherLicence, single, inFolder)),
                new HashSet<>(finder.findAllLicenseFiles(new LicenseLocationFactoryImpl())));
        // The other installation's licence appears only in the search over all installations.
        assertFalse(finder.findCurrentLicenseFiles(new LicenseLocationFactoryImpl()).contains(otherLicence));
    }

    /**
     * Creates parent folders as needed and fails the test if the file already exists, so no two
     * fixtures can share a path.
     */
    private static File file(final File folder, final String name) throws IOException {
        final File file = new File(folder, name);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }
}
