/*
 * Asks the JVM-wide Authenticator for proxy credentials on demand, returning null when no default
 * Authenticator is installed.
 */
package com.mathworks.mlwebservices.ws_client_core.webproxy;

import com.mathworks.webservices.client.core.auth.CredentialsUnavailableException;
import com.mathworks.webservices.client.core.auth.ProxyServerCredentialsProvider;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.URL;

final class ProxyServerCredentialsProviderAdapter implements ProxyServerCredentialsProvider {

	private final InetSocketAddress address;
	private final URL url;

	ProxyServerCredentialsProviderAdapter(final InetSocketAddress address, final URL url) {
		this.address = address;
		this.url = url;
	}

	public PasswordAuthentication getCredentials(final String host, final int port, final boolean isProxy) throws CredentialsUnavailableException {
		// The host, port and proxy flag passed in are ignored; the request always names the proxy
		// address captured at construction, with empty prompt and scheme strings.
		return Authenticator.requestPasswordAuthentication(address.getHostName(), address.getAddress(), address.getPort(), url.getProtocol(), "", "", url, Authenticator.RequestorType.PROXY);
	}

}
