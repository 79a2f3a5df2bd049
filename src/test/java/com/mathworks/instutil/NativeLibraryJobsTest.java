/*
 * Runs each native-backed class against the library folder. It covers machine identity and locking
 * strings, symbolic links, the registry, task scheduling, running programs in a folder, root file
 * operations and display contrast. Finally it checks that every such constructor fails with
 * JNIException when the folder has no library. The expected values come from this Linux host: the
 * host name from /proc, and touch and false as the programs run.
 */
package com.mathworks.instutil;

import com.mathworks.instutil.licensefiles.LicenseUtil;
import com.mathworks.instutil.system.HostIdProviderImpl;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The jobs that run through the native library, built by the build into target/native.
 */
public class NativeLibraryJobsTest {
    /**
     * Resolved against the basedir system property when it is set, else the working directory, and
     * made absolute so each constructor gets a full path.
     */
    static final String NATIVE_FOLDER = new File(System.getProperty("basedir", "."), "target/native").getAbsolutePath();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void machineInfoIdentifiesThisMachine() throws Exception {
        final MachineInfo machine = new MachineInfo(NATIVE_FOLDER);

        // The kernel's host name file ends with a newline, hence the trim.
        assertEquals(new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname"))).trim(), machine.getHostName());
        // getByInetAddress gives null for an address no interface owns, so the reported IP must
        // belong to this machine.
        assertNotNull(NetworkInterface.getByInetAddress(InetAddress.getByName(machine.getIpAddress())));
        final List<String> macs = Arrays.asList(machine.getEthernetAddresses());
        for (final String mac : macs) {
            // Each MAC must be 12 lowercase hex digits with no separators, and not all zeros.
            assertTrue(mac, mac.matches("[0-9a-f]{12}") && !mac.equals("000000000000"));
        }
        // The other way round: every non-loopback interface with a 6-byte hardware address must
        // appear in the list, formatted the same way by HexFormat.
        for (final NetworkInterface card : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            final byte[] address = card.getHardwareAddress();
            if (!card.isLoopback() && address != null && address.length == 6) {
                assertTrue(card.getName(), macs.contains(HexFormat.of().formatHex(address)));
            }
        }

        // The expected machine attributes are the disk serial, when there is one, followed by the
        // MACs in the same order.
        final List<String> expected = new ArrayList<>();
        final String disk = machine.getDiskSerialNumber();
        if (!disk.isEmpty()) {
            expected.add(disk);
        }
        expected.addAll(macs);
        final List<String> attributes = new ArrayList<>();
        for (final MWAMachineAttribute attribute : machine.getMachineAttributes()) {
            attributes.add(attribute.getValue());
        }
        assertEquals(expected, attributes);
        // With no disk serial, the locking string is the MACs joined by single spaces. With a
        // serial, it is DISK_SERIAL_NUM= and the serial, and the MACs are left out.
        assertEquals(disk.isEmpty() ? String.join(" ", macs) : "DISK_SERIAL_NUM=" + disk, machine.getLockingString());

        final String user = System.getProperty("user.name");
        assertEquals(user, machine.getUName());
        assertTrue(machine.isValidUser(user));
        // Appending nanoTime gives a user name that should match no account.
        assertFalse(machine.isValidUser("no-such-user-" + System.nanoTime()));
        // Of the candidates, the one that matches this machine is returned, here its IP address.
        assertEquals(machine.getIpAddress(), machine.getMatchingLockingString(new String[]{"not-this-machine", machine.getIpAddress()}));
    }

    @Test
    public void createSymLinkReplacesFileAtDestination() throws Exception {
        // Both the target and the destination exist beforehand, so the link has to replace an
        // ordinary file.
        Files.write(temp.newFile("target.txt").toPath(), "linked".getBytes());
        final Path destination = temp.newFile("link.txt").toPath();

        new FileIO(NATIVE_FOLDER, new FilePermissionsUtil()).createSymLink("target.txt", destination.toString());

        // The link keeps the relative target as given, and reading through it resolves against the
        // link's own folder.
        assertEquals(Paths.get("target.txt"), Files.readSymbolicLink(destination));
        assertEquals("linked", new String(Files.readAllBytes(destination)));
    }

    @Test(expected = IOException.class)
    public void createSymLinkOntoFolderFails() throws Exception {
        // A folder that is not empty sits at the destination and can't be replaced, so the call is
        // expected to throw IOException.
        final File folder = temp.newFolder("taken");
        new File(folder, "inside").createNewFile();

        new FileIO(NATIVE_FOLDER, new FilePermissionsUtil()).createSymLink("target.txt", folder.getPath());
    }

    @Test
    public void registryKeepsKeysAndDeletesOnMatchingValue() throws Exception {
        final Registry registry = new RegistryImpl(NATIVE_FOLDER);
        // A new key name on each run keeps runs from clashing.
        final String key = "Software\\InstutilTest\\" + System.nanoTime();

        registry.setRegKeyValue(Registry.HKEY_LOCAL_MACHINE, key, "Version", "R1");
        // Key and value names are matched without regard to case.
        assertEquals("R1", registry.getRegKeyValue(Registry.HKEY_LOCAL_MACHINE, key.toUpperCase(), "version"));
        // A value that does not match leaves the key in place.
        registry.deleteRegKeyIfValueMatches(Registry.HKEY_LOCAL_MACHINE, key, "Version", "R2");
        assertEquals("R1", registry.getRegKeyValue(Registry.HKEY_LOCAL_MACHINE, key, "Version"));
        // The value comparison ignores case, so r1 deletes a key whose value is R1.
        registry.deleteRegKeyIfValueMatches(Registry.HKEY_LOCAL_MACHINE, key, "Version", "r1");
        assertNull(registry.getRegKeyValue(Registry.HKEY_LOCAL_MACHINE, key, "Version"));

        registry.createRegKey(Registry.HKEY_LOCAL_MACHINE, key);
        // Deleting the existing key returns 0, and deleting it again once it is gone returns 2.
        assertEquals(0, registry.deleteRegKey(Registry.HKEY_LOCAL_MACHINE, key));
        assertEquals(2, registry.deleteRegKey(Registry.HKEY_LOCAL_MACHINE, key));
    }

    @Test
    public void taskSchedulerCreatesDisablesAndDeletesTask() throws Exception {
        final WinTaskScheduler scheduler = new WinTaskSchedulerImpl(NATIVE_FOLDER);
        final String task = "InstutilTest" + System.nanoTime();

        // taskCreate returns 0 on success, while taskExists returns 1 for a present task and 0
        // once it is deleted.
        assertEquals(0, scheduler.taskCreate(task, "/opt/app/updater", "--check", "/opt/app"));
        assertEquals(1, scheduler.taskExists(task));
        assertEquals("/opt/app/updater", scheduler.getTaskApplicationPath(task));
        assertEquals(0, scheduler.taskTerminateAndDisable(task));
        assertEquals(0, scheduler.taskDelete(task));
        assertEquals(0, scheduler.taskExists(task));
        // A deleted task has no application path, so the lookup gives null.
        assertNull(scheduler.getTaskApplicationPath(task));
    }

    @Test
    public void runAsUserRunsProgramInItsFolder() throws Exception {
        final WinSecurity security = new WinSecurityUtil(NATIVE_FOLDER);
        final File folder = temp.getRoot();

        // The argument string is split like a command line, so the quoted part is one file name
        // with a space and second is another; both appear in the folder given.
        assertTrue(security.runAsStdUser("touch", "\"made by run\" second", folder.getPath()));
        assertTrue(new File(folder, "made by run").isFile() && new File(folder, "second").isFile());
        // A program that exits with failure makes runElevated return false.
        assertFalse(security.runElevated("false", "", folder.getPath()));
    }

    @Test
    public void macOverrideCopiesFileAndMakesFolder() throws Exception {
        final SecurityOverride override = new MacSecurityOverrideImpl(NATIVE_FOLDER);
        final File source = temp.newFile("source.txt");
        Files.write(source.toPath(), "copied".getBytes());
        final File copy = new File(temp.getRoot(), "copy.txt");
        final File folder = new File(temp.getRoot(), "a/b");

        assertTrue(override.cpFileAsRoot(source.getPath(), copy.getPath()));
        assertEquals("copied", new String(Files.readAllBytes(copy.toPath())));
        // The missing parent a is created along with b; the second argument is the user name.
        assertTrue(override.mkdirAsRoot(folder.getPath(), System.getProperty("user.name")));
        assertTrue(folder.isDirectory());
    }

    @Test
    public void highContrastIsOff() throws Exception {
        // Both classes are expected to report high contrast as off on this host.
        assertFalse(new DisplayPropertiesImpl(NATIVE_FOLDER).isHighContrast());
        assertFalse(new MachineInfo(NATIVE_FOLDER).isHighContrast());
    }

    /**
     * Lets constructor references and a lambda, each able to throw checked exceptions, be tried in
     * one loop.
     */
    private interface Construction {
        void construct(String folder) throws Exception;
    }

    @Test
    public void folderWithoutLibraryGivesJNIException() throws Exception {
        final String empty = temp.newFolder("empty").getPath();
        // Each constructor here takes the library folder, including FileIO's two-argument form.
        final Construction[] constructions = {
            MachineInfo::new, HostIdProviderImpl::new, RegistryImpl::new, DisplayPropertiesImpl::new,
            WinTaskSchedulerImpl::new, WinSecurityUtil::new, MacSecurityOverrideImpl::new, LicenseUtil::new,
            folder -> new FileIO(folder, new FilePermissionsUtil())
        };
        for (final Construction construction : constructions) {
            try {
                construction.construct(empty);
                fail("no JNIException");
            }
            catch (final JNIException e) {
                // The cause must be an UnsatisfiedLinkError, the error Java raises when a native
                // library can't be loaded.
                assertTrue(e.getCause() instanceof UnsatisfiedLinkError);
            }
        }
    }
}
