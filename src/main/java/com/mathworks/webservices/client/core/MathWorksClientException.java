/*
 * Signals a failure on the client side, such as a failed connection or a response the client
 * cannot handle. It can carry an error code and a request id taken from the service's error
 * response.
 */
package com.mathworks.webservices.client.core;

/**
 * Exception thrown when the client fails to connect or cannot handle the
 * request.
 *
 */
public class MathWorksClientException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private String errorCode = null;
	private String requestId = null;

	/**
	 * A null code is replaced by an empty string and kept, so callers never get null here; the
	 * same holds for getRequestId.
	 */
	public String getErrorCode() {
		if (errorCode == null) {
			errorCode = "";
		}
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getRequestId() {
		if (requestId == null){
			requestId = "";
		}
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public MathWorksClientException(String message) {
		super(message);
	}

	public MathWorksClientException(String message, Throwable t) {
		super(message, t);
	}

}
