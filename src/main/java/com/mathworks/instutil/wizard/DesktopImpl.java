/*
 * Forwards both methods to java.awt.Desktop, so browse opens the URI with the system's default
 * browser.
 */
package com.mathworks.instutil.wizard;

import java.io.IOException;
import java.net.URI;

public class DesktopImpl implements Desktop {
    public void browse(URI supportURI) throws IOException {
        java.awt.Desktop.getDesktop().browse(supportURI);
    }
    public boolean isDesktopSupported() {
        return java.awt.Desktop.isDesktopSupported();
    }
}
