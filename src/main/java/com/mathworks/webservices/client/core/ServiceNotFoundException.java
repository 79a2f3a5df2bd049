package com.mathworks.webservices.client.core;

/**
 * Exception thrown when the service is not found at the endpoint (404), or
 * when it has moved without naming a valid new endpoint (301).
 *
 */
public class ServiceNotFoundException extends MathWorksServiceException {
	private static final long serialVersionUID = 1L;

	/**
	 * getStatusCode gives 0 unless setStatusCode is called.
	 */
	public ServiceNotFoundException(String message) {
		super(message);
	}

	public ServiceNotFoundException(String message, Throwable t) {
		super(message, t);
	}
}
