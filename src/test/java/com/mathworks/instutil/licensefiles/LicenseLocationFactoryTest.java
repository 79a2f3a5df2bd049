/*
 * Checks the folder and file name that LicenseLocationFactoryImpl gives each kind of licence under
 * an installation root, and how OverrideableLicenseLocationFactory replaces either part from
 * properties.
 */
package com.mathworks.instutil.licensefiles;

import org.junit.Test;

import java.io.File;
import java.util.Properties;

import static org.junit.Assert.*;

public class LicenseLocationFactoryTest {
    /**
     * Built from File.separator so the expected paths match on any platform.
     */
    private static final String ROOT = File.separator + "opt" + File.separator + "app";
    private static final String LICENSES = ROOT + File.separator + "licenses";

    @Test
    public void givesFolderAndNameForEachKindOfLicence() {
        final LicenseLocationFactory factory = new LicenseLocationFactoryImpl();

        final LicenseFileLocation machine = factory.getMachineLicenseLocation(ROOT, "R2020a", "1234");
        assertEquals(LICENSES, machine.getLicenseLocation());
        // The machine licence name must end in the entitlement and the release, with an optional
        // extra part after license; the pattern keeps the test free of that part's value.
        assertTrue(machine.getLicenseName(), machine.getLicenseName().matches("license(_[^.]+)?_1234_R2020a\\.lic"));
        // A root with a trailing separator still gives the same licenses folder, with no doubled
        // separator.
        final LicenseFileLocation otherUser = factory.getOtherUserLicenseLocation(ROOT + File.separator, "R2020a", "1234");
        assertEquals(LICENSES, otherUser.getLicenseLocation());
        assertEquals(machine.getLicenseName(), otherUser.getLicenseName());

        assertEquals(LICENSES, factory.getNetworkClientLicenseLocation(ROOT).getLicenseLocation());
        assertEquals("network.lic", factory.getNetworkClientLicenseLocation(ROOT).getLicenseName());
        // Only the network server licence goes to etc instead of licenses.
        assertEquals(ROOT + File.separator + "etc", factory.getNetworkServerLicenseLocation(ROOT + File.separator).getLicenseLocation());
        assertEquals("license.dat", factory.getNetworkServerLicenseLocation(ROOT).getLicenseName());
        assertEquals(LICENSES, factory.getStandaloneTSURLicenseLocation(ROOT, "R2020a", "1234").getLicenseLocation());
        assertEquals("trial_1234_R2020a.lic", factory.getStandaloneTSURLicenseLocation(ROOT, "R2020a", "1234").getLicenseName());
    }

    @Test
    public void overridesReplaceFolderAndNameEachOnItsOwnAndEmptyValuesAreIgnored() {
        final Properties properties = new Properties();
        properties.setProperty("installLicenseFileDir", "/srv/licences");
        // An empty name is ignored, so the server keeps license.dat while its folder is replaced.
        properties.setProperty("installLicenseFileName", "");
        final LicenseLocationFactory factory = new OverrideableLicenseLocationFactory(properties);

        final LicenseFileLocation server = factory.getNetworkServerLicenseLocation(ROOT);
        assertEquals("/srv/licences", server.getLicenseLocation());
        assertEquals("license.dat", server.getLicenseName());

        // The properties are changed after the factory was built and the next result follows them,
        // so the factory reads them at each call.
        properties.setProperty("installLicenseFileDir", "");
        properties.setProperty("installLicenseFileName", "site.lic");
        final LicenseFileLocation trial = factory.getStandaloneTSURLicenseLocation(ROOT, "R2020a", "1234");
        assertEquals(LICENSES, trial.getLicenseLocation());
        assertEquals("site.lic", trial.getLicenseName());
        // The name override applies to the machine licence as well.
        assertEquals("site.lic", factory.getMachineLicenseLocation(ROOT, "R2020a", "1234").getLicenseName());
    }
}
