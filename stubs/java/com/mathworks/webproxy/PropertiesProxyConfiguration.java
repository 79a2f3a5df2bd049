/*
 * Stand-in for the proxy-settings library (com.mathworks.webproxy), which can't be had here:
 * only the members this library calls.
 */
package com.mathworks.webproxy;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.util.Properties;

/**
 * Proxy settings given as properties: host, port, user and password. With no host, no proxy
 * applies.
 */
public final class PropertiesProxyConfiguration implements ProxyConfiguration {

    public static final String HOST = "http.proxyHost";
    public static final String PORT = "http.proxyPort";
    public static final String USER = "http.proxyUser";
    public static final String PASSWORD = "http.proxyPassword";

    private static final int DEFAULT_PORT = 80;

    private final Properties properties;

    public PropertiesProxyConfiguration(Properties properties) {
        this.properties = properties;
    }

    @Override
    public Proxy findProxyForURL(URL url) {
        String host = properties.getProperty(HOST, "").trim();
        if (host.isEmpty()) {
            return Proxy.NO_PROXY;
        }
        String port = properties.getProperty(PORT, "").trim();
        int portNumber = port.isEmpty() ? DEFAULT_PORT : Integer.parseInt(port);
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, portNumber));
    }

    /**
     * @return the fixed credentials, never null; a null user name means there are none
     */
    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(properties.getProperty(USER), properties.getProperty(PASSWORD, "").toCharArray());
    }

    @Override
    public void accept(ProxyConfigurationVisitor visitor) {
        visitor.visit(this);
    }
}
