package com.mathworks.webservices.client.core;

/**
 * Exception thrown when the service is temporarily unavailable (503).
 *
 */
public class ServiceUnavailableException extends MathWorksServiceException {
	private static final long serialVersionUID = 1L;

	/**
	 * Like its superclass, it carries no status until setStatusCode is called.
	 */
	public ServiceUnavailableException(String message) {
		super(message);
	}

	public ServiceUnavailableException(String message, Throwable t) {
		super(message, t);
	}
}
