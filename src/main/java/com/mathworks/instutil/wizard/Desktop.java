/*
 * Desktop browsing behind an interface, so callers can substitute the implementation.
 */
package com.mathworks.instutil.wizard;

import java.io.IOException;
import java.net.URI;

public interface Desktop {
    void browse(URI supportURI) throws IOException;
    boolean isDesktopSupported();
}
