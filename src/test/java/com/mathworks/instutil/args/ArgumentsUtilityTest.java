/*
 * Checks that arguments written to a folder by the factory-made ArgumentsUtility come back in
 * order on the first read, and that this read removes args.tmp.
 */
package com.mathworks.instutil.args;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import com.mathworks.instutil.InstUtilResourceBundle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class ArgumentsUtilityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void readsBackTheWrittenArgumentsOnce() throws Exception {
        final ArgumentsUtility utility = ArgumentsUtilityFactory.createArgumentsUtility(Logger.getAnonymousLogger(), new InstUtilResourceBundle());
        final String folder = temp.getRoot().getPath();
        final List<String> args = Arrays.asList("-mode", "silent");

        utility.write(args, folder);
        assertEquals(args, utility.read(folder));
        assertFalse(new File(folder, "args.tmp").exists());
        // Because the file is gone, a second read gives an empty list instead of failing.
        assertEquals(Collections.emptyList(), utility.read(folder));
    }
}
