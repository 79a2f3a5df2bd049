/*
 * Stand-in for the proxy-settings library (com.mathworks.webproxy), which can't be had here:
 * only the members this library calls.
 */
package com.mathworks.webproxy;

import java.net.Proxy;
import java.net.URL;

/**
 * Where the proxy for a URL comes from. Callers visit it to learn its kind.
 */
public interface ProxyConfiguration {

    /**
     * @return the proxy to use for the URL, never null; Proxy.NO_PROXY when none applies
     */
    Proxy findProxyForURL(URL url);

    void accept(ProxyConfigurationVisitor visitor);
}
