/*
 * Stand-in for the proxy-settings library (com.mathworks.webproxy), which can't be had here:
 * only the members this library calls.
 */
package com.mathworks.webproxy;

import java.net.PasswordAuthentication;

/**
 * Asks the user for proxy credentials.
 */
public interface ProxyAuthenticationUI {

    /**
     * @return the credentials given, or null when the user declined
     */
    PasswordAuthentication promptForPasswordAuthentication(String proxyHost, String realm, PasswordAuthentication previous);
}
