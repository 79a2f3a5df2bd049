/*
 * Opens a connection through the given proxy, asks for content from a byte offset onward, and
 * connects before returning.
 */
package com.mathworks.instutil;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public final class URLConnectionFactoryImpl implements URLConnectionFactory {

    @Override
    public URLConnection createURLConnection(final URL url, final Proxy proxy, final long startPoint) throws IOException {
        final URLConnection uc = url.openConnection(proxy);
        // Produces an open-ended range header; startPoint 500 sends "bytes=500-", meaning from
        // byte 500 to the end.
        uc.setRequestProperty("Range", "bytes=" + startPoint + '-');
        uc.connect();
        return uc;
    }
}
