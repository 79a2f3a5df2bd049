package com.mathworks.webservices.client.core.auth;

import java.net.PasswordAuthentication;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScheme;
import org.apache.commons.httpclient.auth.CredentialsNotAvailableException;
import org.apache.commons.httpclient.auth.CredentialsProvider;
import org.apache.commons.httpclient.auth.NTLMScheme;

/**
 * Bridges HttpClient's credential callback to a {@link ProxyServerCredentialsProvider}.
 */
public class ProxyServerCredentialsProviderAdapter implements CredentialsProvider {

	private final ProxyServerCredentialsProvider credentialsProvider;

	public ProxyServerCredentialsProviderAdapter(final ProxyServerCredentialsProvider credentialsProvider) {
		this.credentialsProvider = credentialsProvider;
	}

	/**
	 * A null from the provider leaves HttpClient with no credentials for this challenge.
	 */
	public Credentials getCredentials(final AuthScheme authScheme, final String host, final int port, final boolean proxy) throws CredentialsNotAvailableException {
		final PasswordAuthentication authentication;
		try {
			authentication = credentialsProvider.getCredentials(host, port, proxy);
		} catch (CredentialsUnavailableException e) {
			// The provider's own exception is rethrown as the type the CredentialsProvider
			// interface declares, keeping its message and cause.
			throw new CredentialsNotAvailableException(e.getMessage(), e);
		}
		// The host is passed on because NTLM credentials carry it as the workstation.
		return createCredentials(authScheme, authentication, host);
	}

	/**
	 * A null authentication gives null. NTLM needs the domain and workstation host separately, so
	 * the user name is split; other schemes get the name as typed.
	 */
	public static Credentials createCredentials(final AuthScheme authScheme, final PasswordAuthentication authentication, final String host) {
		if (authentication == null) {
			return null;
		}
		if (authScheme instanceof NTLMScheme) {
			return createNTCredentials(authentication, host);
		}
		// UsernamePasswordCredentials takes the password as a String, so the char array becomes
		// one here.
		return new UsernamePasswordCredentials(authentication.getUserName(), new String(authentication.getPassword()));
	}

	private static NTCredentials createNTCredentials(final PasswordAuthentication authentication, final String host) {
		final String fullCredentials = authentication.getUserName();
		final String password = String.valueOf(authentication.getPassword());
		String user = fullCredentials;
		// NTCredentials refuses a null domain, so no domain is an empty one.
		String domain = "";
		if (fullCredentials != null) {
			// A user name of the form DOMAIN\\user carries the domain; anything else stays the
			// user name with no domain.
			final String[] segments = fullCredentials.split("\\\\");
			if (segments.length == 2) {
				domain = segments[0];
				user = segments[1];
			}
		}
		// The host fills the workstation argument, between password and domain.
		return new NTCredentials(user, password, host, domain);
	}
}
