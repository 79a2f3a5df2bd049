/*
 * Checks PlatformImpl's answers on a 64-bit Linux host and its choice of a localized help file
 * from the default locale. Also checks AvailablePlatformImpl's naming and equality by
 * architecture.
 */
package com.mathworks.instutil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class PlatformImplTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final PlatformImpl platform = new PlatformImpl();

    @Test
    public void reportsTheFactsOfThisLinuxMachine() {
        assertFalse(platform.isWindows());
        assertFalse(platform.isMac());
        assertTrue(platform.isLinux());
        assertFalse(platform.isWindows8OrAbove());
        assertEquals(Arch.GLNXA64, platform.getArch());
        assertTrue(platform.is64Bit());
        // The native library folder is bin/glnxa64 under the root given, made absolute.
        assertEquals(new File("/opt/root/bin/glnxa64").getAbsolutePath(), platform.getNativeLibraryPath("/opt/root"));
        // No path length limit is reported on Linux, so the largest int is returned.
        assertEquals(Integer.MAX_VALUE, platform.getMaxPathLength());
        // No native library is needed off Windows and Mac.
        assertTrue(platform.getSecurityOverride("/opt/root") instanceof DefaultSecurityOverrideImpl);
    }

    @Test
    public void choosesTheHelpFileForTheCurrentLocaleWhenItExists() throws IOException {
        final Locale locale = Locale.getDefault();
        // The default locale is shared by the whole JVM, so it is set to Japan for this test and
        // restored in finally.
        Locale.setDefault(Locale.JAPAN);
        try {
            final String base = temp.getRoot().getPath();
            // With no Japanese file, the placeholder is left empty, giving Help_.txt; once
            // Help_ja_JP.txt exists, that file is chosen.
            assertEquals(new File(base, "Help_.txt").getAbsolutePath(), platform.getLocalizedHelpPath("Help_{0}.txt", base));
            final File japanese = temp.newFile("Help_ja_JP.txt");
            assertEquals(japanese.getAbsolutePath(), platform.getLocalizedHelpPath("Help_{0}.txt", base));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void availablePlatformsAreNamedAndEqualByArch() {
        assertEquals("glnxa64", new AvailablePlatformImpl(Arch.GLNXA64).getName());
        // Two instances for the same architecture are equal, and instances for different
        // architectures are not.
        assertEquals(new AvailablePlatformImpl(Arch.WIN64), new AvailablePlatformImpl(Arch.WIN64));
        assertNotEquals(new AvailablePlatformImpl(Arch.WIN64), new AvailablePlatformImpl(Arch.WIN32));
    }
}
