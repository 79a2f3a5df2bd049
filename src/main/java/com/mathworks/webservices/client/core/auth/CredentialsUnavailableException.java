package com.mathworks.webservices.client.core.auth;

/**
 * Exception thrown by a {@link ProxyServerCredentialsProvider} that cannot
 * give credentials.
 *
 */
public class CredentialsUnavailableException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so callers of getCredentials must handle it, unlike the null return that means
	 * there are no credentials.
	 */
	public CredentialsUnavailableException(String message) {
		super(message);
	}
}
