/*
 * Base for hyperlink providers that fixes the owner identifier to a constant and reads the release
 * identifier from a resource key.
 */
package com.mathworks.instutil.hyperlink;

import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.net.hyperlink.AbstractHyperlinkProvider;

public abstract class InstallAndLicensingHyperlinkProvider extends AbstractHyperlinkProvider {

    private static final String INSTALL_AND_LICENSING_OWNER_IDENTIFIER = "pi";

    /**
     * Final, so subclasses cannot change the owner.
     */
    protected final String getOwnerIdentifier() {
        return INSTALL_AND_LICENSING_OWNER_IDENTIFIER;
    }

    protected String getReleaseIdentifier() {
        return InstutilResourceKeys.RELEASE.getString();
    }
}
