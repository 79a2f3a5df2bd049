package com.mathworks.mlwebservices.webproxy;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.URL;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScheme;
import org.apache.commons.httpclient.auth.CredentialsNotAvailableException;
import org.apache.commons.httpclient.auth.CredentialsProvider;
import org.apache.commons.httpclient.auth.NTLMScheme;

/**
 * Bridges HttpClient's credential callback to the JVM-wide Authenticator, always asking as a proxy
 * requestor.
 */
final class CredentialsProviderAdapter implements CredentialsProvider {

	private final URL url;

	CredentialsProviderAdapter(final URL url) {
		this.url = url;
	}

	/**
	 * Synchronized, so prompts from concurrent challenges on this instance run one at a time. A
	 * null from the Authenticator leaves HttpClient with no credentials for this challenge.
	 */
	public synchronized Credentials getCredentials(final AuthScheme authScheme, final String host, final int port, final boolean proxy) throws CredentialsNotAvailableException {
		final PasswordAuthentication authentication = Authenticator
			.requestPasswordAuthentication(host, new InetSocketAddress(host, port).getAddress(), port, url.getProtocol(), "", authScheme.getSchemeName(), url, Authenticator.RequestorType.PROXY);
		if (authentication == null) {
			return null;
		}
		// NTLM needs the domain and workstation host separately, so the user name is split. Other
		// schemes get the name as typed.
		if (authScheme instanceof NTLMScheme) {
			return createNTCredentials(authentication, host);
		}
		return new UsernamePasswordCredentials(authentication.getUserName(), new String(authentication.getPassword()));
	}

	private static NTCredentials createNTCredentials(final PasswordAuthentication authentication, final String host) {
		final String fullCredentials = authentication.getUserName();
		final String password = String.valueOf(authentication.getPassword());
		String user = fullCredentials;
		String domain = null;
		if (fullCredentials != null) {
			// A user name of the form DOMAIN\\user carries the domain
			final String[] segments = fullCredentials.split("\\\\");
			// Same two-segment rule: "CORP\\bob" splits, anything else stays the user name with a
			// null domain.
			if (segments.length == 2) {
				domain = segments[0];
				user = segments[1];
			}
		}
		return new NTCredentials(user, password, host, domain);
	}

}
