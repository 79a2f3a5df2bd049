/*
 * Feeds licence text to LicenseFileParserImpl, from a file or a Reader, and checks which INCREMENT
 * entries survive and what each one yields. A trailing backslash continues an entry onto the next
 * line and lines starting with # are skipped. Entries that stop after the date, have a non-numeric
 * version or carry version 18 are dropped. The VENDOR_STRING, HOSTID and SN parts fill the
 * LicenseInfo getters, and separate checks cover detecting SERVER lines and counted INCREMENT
 * lines in plain text.
 */
package com.mathworks.instutil.licensefiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

public class LicenseFileParserImplTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final LicenseFileParser parser = new LicenseFileParserImpl();

    @Test
    public void parsesIncrementEntriesAndSkipsOldOrShortOnes() throws Exception {
        final File file = temp.newFile("license.lic");
        // Five INCREMENT entries are written, and only Editor and Trial should come back: Viewer
        // has version 18, Broken stops after its date, and the fifth sits on a comment line.
        Files.write(file.toPath(), String.join("\n",
                "# licence file made by the test",
                "INCREMENT Editor MLM 22 01-jan-2030 uncounted 0123456789ABCDEF \\",
                "\tVENDOR_STRING=QQ:VI=30:EI=4321:AT=186:LO=IN \\",
                "\tHOSTID=\"VENDOR_HOSTID=0019b9e5ea40:626f62 USER=bob\" \\",
                "\tISSUED=01-Jan-2020 SN=123456 TS_OK",
                "INCREMENT Viewer MLM 18 01-jan-2030 uncounted 1111111111111111 \\",
                "\tVENDOR_STRING=VI=30:AT=186 HOSTID=0019b9e5ea40 SN=123456",
                "INCREMENT Broken MLM 22 01-jan-2030",
                "# INCREMENT Commented MLM 22 01-jan-2030 uncounted 2222222222222222 HOSTID=ANY SN=1",
                "INCREMENT Trial MLM 22 01-jan-2030 uncounted 3333333333333333 \\",
                "\tVENDOR_STRING=AT=187:LO=TH HOSTID=DEMO SN=DEMO TS_OK").getBytes());

        // Copied into a list so the entries can be read by position; the test expects them in the
        // file's order.
        final List<LicenseInfo> licenses = new ArrayList<>(parser.parseLicenseFile(file));

        assertEquals(2, licenses.size());
        final LicenseInfo editor = licenses.get(0);
        assertEquals("Editor", editor.getFeatureName());
        assertEquals("123456", editor.getLicenseNumber());
        assertEquals("0123456789ABCDEF", editor.getEncryptionKey());
        assertEquals(22, editor.getPasscodeVersion());
        assertEquals(30, editor.getValidationInterval());
        // VENDOR_STRING fields are split on colons: VI gives the validation interval 30, EI the
        // entitlement 4321, and AT 186 with LO IN give the activation type and option checked
        // next.
        assertEquals(4321, editor.getEntitlementId());
        assertEquals(ActivationType.STANDALONE_NAMED_USER, editor.getActivationType());
        assertEquals(LicenseOption.INDIVIDUAL, editor.getLicenseOption());
        // Inside HOSTID, the VENDOR_HOSTID value before the colon becomes the single locking
        // string and the part after it the user locking string, while USER names the one login the
        // licence is locked to.
        assertEquals(Collections.singletonList("0019b9e5ea40"), new ArrayList<>(editor.getLockingStrings()));
        assertEquals("626f62", editor.getUserLockingString());
        assertFalse(editor.isTSURLicense());
        assertTrue(editor.isLockedToUserLoginName("bob"));
        assertFalse(editor.isLockedToUserLoginName("alice"));

        final LicenseInfo trial = licenses.get(1);
        assertEquals("Trial", trial.getFeatureName());
        // The inputs here are AT=187, LO=TH, HOSTID=DEMO and SN=DEMO; the test expects a TSUR and
        // DC licence with the total headcount option and no locking strings at all.
        assertTrue(trial.isTSURLicense());
        assertTrue(trial.isDCLicense());
        assertEquals(LicenseOption.TOTAL_HEADCOUNT, trial.getLicenseOption());
        assertTrue(trial.getLockingStrings().isEmpty());

        // A file that does not exist gives an empty collection rather than an exception.
        assertTrue(parser.parseLicenseFile(new File(temp.getRoot(), "missing.lic")).isEmpty());
    }

    @Test
    public void studentSerialTakesEntitlementAndOnlySnuLocksToUser() {
        // The second entry has x where the version should be, so only the first entry comes back.
        final List<LicenseInfo> licenses = new ArrayList<>(parser.parseLicenseFile(new StringReader(
                "INCREMENT Editor MLM 22 01-jan-2030 uncounted 0123456789ABCDEF VENDOR_STRING=EI=77:AT=187 HOSTID=VENDOR_HOSTID=0019b9e5ea40:626f62 SN=STUDENT\n"
                + "INCREMENT Editor MLM x 01-jan-2030 uncounted 0123456789ABCDEF VENDOR_STRING=AT=186 HOSTID=ANY SN=1\n")));

        assertEquals(1, licenses.size());
        // With SN=STUDENT, the licence number is taken from EI instead, 77 here.
        assertEquals("77", licenses.get(0).getLicenseNumber());
        assertFalse(licenses.get(0).isTSURLicense());
        assertEquals("626f62", licenses.get(0).getUserLockingString());
        // A user locking string is read from HOSTID, yet the licence is not locked to a login
        // name.
        assertFalse(licenses.get(0).isLockedToUserLoginName("bob"));
    }

    @Test
    public void recognizesServerAndCountedIncrementLines() {
        // A SERVER line counts wherever it appears in the text, here after a comment line, while
        // USE_SERVER does not.
        assertTrue(parser.containsServerLine("# header\nSERVER licserver 0019b9e5ea40 27000\nDAEMON MLM"));
        assertTrue(parser.containsServerLine("SERVER licserver ID=12345"));
        assertFalse(parser.containsServerLine("USE_SERVER"));

        // The count follows the date: 5 makes the entry counted while uncounted and 0 do not, and
        // an entry continued after a backslash is still read.
        assertTrue(parser.hasCountedIncrementLine("INCREMENT Editor MLM 22 01-jan-2030 5 0123456789ABCDEF \\\n\tSN=1"));
        assertFalse(parser.hasCountedIncrementLine("INCREMENT Editor MLM 22 01-jan-2030 uncounted 0123456789ABCDEF \\\n\tSN=1"));
        assertFalse(parser.hasCountedIncrementLine("INCREMENT Editor MLM 22 01-jan-2030 0 0123456789ABCDEF SN=1"));
    }
}
