/*
 * Supplies Commons HttpClient with proxy credentials by asking the JVM-wide Authenticator each
 * time a challenge arrives, then converting the answer with
 * ProxyServerCredentialsProviderAdapter.createCredentials. The URL fixed at construction supplies
 * the protocol and requesting URL for the prompt.
 */
package com.mathworks.mlwebservices.webproxy;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.URL;

import com.mathworks.webservices.client.core.auth.ProxyServerCredentialsProviderAdapter;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.auth.AuthScheme;
import org.apache.commons.httpclient.auth.CredentialsNotAvailableException;
import org.apache.commons.httpclient.auth.CredentialsProvider;

final class CredentialsProviderAdapter implements CredentialsProvider {

	private final URL url;

	CredentialsProviderAdapter(final URL url) {
		this.url = url;
	}

	/**
	 * Synchronized, so prompts from concurrent challenges on this instance run one at a time.
	 */
	public synchronized Credentials getCredentials(final AuthScheme authScheme, final String host, final int port, final boolean proxy) throws CredentialsNotAvailableException {
		// The challenged host is resolved to an address for the request; if no default
		// Authenticator is installed, the result is null.
		final PasswordAuthentication authentication = Authenticator
			.requestPasswordAuthentication(host, new InetSocketAddress(host, port).getAddress(), port, url.getProtocol(), "", authScheme.getSchemeName(), url, Authenticator.RequestorType.PROXY);
		return ProxyServerCredentialsProviderAdapter.createCredentials(authScheme, authentication, host);
	}

}
