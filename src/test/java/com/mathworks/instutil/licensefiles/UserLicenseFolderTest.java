/*
 * Checks, with the native library loaded from target/native, that LicenseUtil reports a per-user
 * licence folder inside the home folder whose name ends in _licenses. It also checks that the
 * factory's user location matches that folder and that a licence placed there is found by
 * LicenseFileFinderDefault.
 */
package com.mathworks.instutil.licensefiles;

import com.mathworks.instutil.SystemEnvironment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The per-user licence folder comes from the native library, built by the build into target/native.
 */
public class UserLicenseFolderTest {
    /**
     * basedir is used when set, otherwise the working folder.
     */
    private static final String NATIVE_FOLDER = new File(System.getProperty("basedir", "."), "target/native").getAbsolutePath();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void licenceFilesInUserFolderAreFound() throws Exception {
        final LicenseUtil util = new LicenseUtil(NATIVE_FOLDER);
        final String path = util.getUserLicensePath();
        assertTrue(path, path.startsWith(System.getProperty("user.home") + File.separator) && path.endsWith("_licenses"));
        assertEquals(0, util.getDaysUntilExpiration("Editor"));

        final LicenseLocationFactory factory = new LicenseLocationFactoryImpl();
        assertEquals(path, factory.getUserLicenseLocation(NATIVE_FOLDER, "", "").getLicenseLocation());

        // The folder lies in the real home folder: only what this test made there is removed.
        final List<File> made = new ArrayList<>();
        // Walks up from the user folder until an existing ancestor is reached, listing the missing
        // folders outermost first so they can be removed in reverse.
        for (File folder = new File(path); !folder.exists(); folder = folder.getParentFile()) {
            made.add(0, folder);
        }
        // nanoTime in the name keeps the file from clashing with a real licence or one left by an
        // earlier run.
        final File licence = new File(path, "instutil-test-" + System.nanoTime() + ".lic");
        try {
            // mkdirs returns false when the folder already exists, which is accepted only if no
            // folder was missing.
            assertTrue(new File(path).mkdirs() || made.isEmpty());
            assertTrue(licence.createNewFile());

            final LicenseFileFinder finder = new LicenseFileFinderDefault(temp.getRoot().getPath(), NATIVE_FOLDER, "R1", new SystemEnvironment());
            assertTrue(finder.findCurrentLicenseFiles(factory).contains(licence));
        }
        finally {
            licence.delete();
            // Deletes innermost first, since a folder can be removed only once it is empty.
            for (int i = made.size() - 1; i >= 0; i--) {
                made.get(i).delete();
            }
        }
    }
}
