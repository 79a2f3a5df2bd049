package com.mathworks.webservices.client.core;

/**
 * Exception thrown when the service received the request but could not
 * process it; carries the HTTP status code of the response.
 *
 */
public class MathWorksServiceException extends MathWorksClientException {
	private static final long serialVersionUID = 1L;
	/**
	 * Neither constructor sets it, so it is 0 until setStatusCode is called.
	 */
	private int statusCode;

	public MathWorksServiceException(String message) {
		super(message);
	}

	public MathWorksServiceException(String message, Throwable t) {
		super(message, t);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
