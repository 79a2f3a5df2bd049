/*
 * Stand-in for the proxy-settings library (com.mathworks.webproxy), which can't be had here:
 * only the members this library calls.
 */
package com.mathworks.webproxy;

public interface ProxyConfigurationVisitor {

    void visit(PropertiesProxyConfiguration proxyConfiguration);

    void visit(SystemProxyConfiguration proxyConfiguration);
}
