package com.mathworks.webservices.client.core;

/**
 * Exception thrown when the proxy server refuses the request for want of
 * valid credentials (407).
 *
 */
public class ProxyAuthenticationRequiredException extends MathWorksClientException {
	private static final long serialVersionUID = 1L;

	/**
	 * Only a message; unlike the service exceptions, this one has no status code field.
	 */
	public ProxyAuthenticationRequiredException(String message) {
		super(message);
	}
}
