/*
 * Reads the whole response stream into memory and wraps the bytes in a RawByteResponse. The result
 * is returned as whatever type the caller expects.
 */
package com.mathworks.webservices.client.core.raw;

import com.mathworks.webservices.client.core.MathWorksClientException;
import com.mathworks.webservices.client.core.http.ResponseHandler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class RawByteResponseHandler implements ResponseHandler {

	public <T> T handleResponse(InputStream response) {

		RawByteResponse resp = new RawByteResponse();

		try {
			// A response without a body (HEAD, 204) comes as a null stream.
			resp.setResponseBody(response == null ? new byte[0] : IOUtils.toByteArray(response));
			// The cast to T is unchecked. A caller that expects anything other than
			// RawByteResponse gets a ClassCastException at its own assignment, not here.
			return ((T) resp);
		} catch (IOException e) {
			// Read failures become the unchecked client exception, with the IOException kept as
			// its cause.
			throw new MathWorksClientException(
					"The client was not able to process the returned response", e);
		}
	}

}
