/*
 * Stand-in for the proxy-settings library (com.mathworks.webproxy), which can't be had here:
 * only the members this library calls.
 */
package com.mathworks.webproxy;

import java.util.Properties;

public final class WebproxyFactory {

    private WebproxyFactory() {
    }

    /**
     * @return the proxy settings this process was started with, as properties
     */
    public static Properties createSystemProxySettings() {
        return (Properties) System.getProperties().clone();
    }

    /**
     * Settings that name a proxy host are used as they are; otherwise the system decides.
     */
    public static ProxyConfiguration createDefaultProxyConfiguration(Properties settings) {
        if (settings.getProperty(PropertiesProxyConfiguration.HOST, "").trim().isEmpty()) {
            return new SystemProxyConfiguration();
        }
        return new PropertiesProxyConfiguration(settings);
    }
}
