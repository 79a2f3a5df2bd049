package com.mathworks.webservices.client.core.raw;

import com.mathworks.webservices.client.core.MathWorksServiceResponse;

/**
 * A response whose body is kept as the bytes received.
 */
public class RawByteResponse extends MathWorksServiceResponse {

	private byte[] responseBody;

	/**
	 * Returns the array that was set, not a copy, so changes show through.
	 */
	public byte[] getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(byte[] responseBody) {
		this.responseBody = responseBody;
	}
}
