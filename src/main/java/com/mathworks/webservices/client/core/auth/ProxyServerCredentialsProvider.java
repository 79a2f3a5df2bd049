package com.mathworks.webservices.client.core.auth;

import java.net.PasswordAuthentication;

/**
 * Gives the credentials for a proxy server when it asks for them.
 *
 */
public interface ProxyServerCredentialsProvider {

	/**
	 * @param host
	 *            the host asking for credentials
	 * @param port
	 *            its port
	 * @param isProxy
	 *            true when the host is a proxy server
	 * @return the credentials, or null when there are none
	 * @throws CredentialsUnavailableException
	 *             when the credentials cannot be had
	 */
	PasswordAuthentication getCredentials(String host, int port, boolean isProxy) throws CredentialsUnavailableException;
}
