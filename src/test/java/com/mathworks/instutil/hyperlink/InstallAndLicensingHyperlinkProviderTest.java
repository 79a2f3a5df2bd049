/*
 * Checks that an empty anonymous subclass of InstallAndLicensingHyperlinkProvider reports the
 * owner identifier "pi" and takes its release identifier from the RELEASE resource key.
 */
package com.mathworks.instutil.hyperlink;

import com.mathworks.instutil.InstutilResourceKeys;
import org.junit.Test;

import static org.junit.Assert.*;

public class InstallAndLicensingHyperlinkProviderTest {
    @Test
    public void identifiesTheOwnerAndTheRelease() {
        final InstallAndLicensingHyperlinkProvider provider = new InstallAndLicensingHyperlinkProvider() { };
        assertEquals("pi", provider.getOwnerIdentifier());
        assertEquals(InstutilResourceKeys.RELEASE.getString(), provider.getReleaseIdentifier());
    }
}
