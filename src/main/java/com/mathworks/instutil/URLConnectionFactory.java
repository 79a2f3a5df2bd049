/*
 * Declares opening a proxied URL connection that starts at a byte offset.
 */
package com.mathworks.instutil;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public interface URLConnectionFactory {

    public URLConnection createURLConnection(URL url, Proxy proxy, long startPoint) throws IOException;

}
