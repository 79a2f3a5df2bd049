/*
 * Stand-in for the proxy-settings library (com.mathworks.webproxy), which can't be had here:
 * only the members this library calls.
 */
package com.mathworks.webproxy;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

/**
 * The proxy settings of the system: the JVM's ProxySelector decides. Credentials are not held
 * here; they are asked for through java.net.Authenticator when a proxy demands them.
 */
public final class SystemProxyConfiguration implements ProxyConfiguration {

    @Override
    public Proxy findProxyForURL(URL url) {
        ProxySelector selector = ProxySelector.getDefault();
        if (selector == null) {
            return Proxy.NO_PROXY;
        }
        try {
            List<Proxy> proxies = selector.select(url.toURI());
            for (Proxy proxy : proxies) {
                if (proxy.type() == Proxy.Type.HTTP) {
                    return proxy;
                }
            }
        } catch (URISyntaxException e) {
            // a URL that is no URI gets no proxy
        }
        return Proxy.NO_PROXY;
    }

    @Override
    public void accept(ProxyConfigurationVisitor visitor) {
        visitor.visit(this);
    }
}
