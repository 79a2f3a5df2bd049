package com.mathworks.webservices.client.core.http;

import java.io.InputStream;

/**
 * Turns the body of a service response into the response object the caller
 * expects.
 *
 */
public interface ResponseHandler {

    /**
     * @param response
     *            the response body; it is read before the connection is
     *            released
     * @return the response object; the caller's type decides the cast
     */
    <T> T handleResponse(InputStream response);
}
