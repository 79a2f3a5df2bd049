package com.mathworks.webservices.client.core.http;

import java.io.InputStream;

/**
 * The status, headers and body stream of a response received from a service.
 *
 */
public class HttpResponse {

    private int statusCode;
    private String statusText;
    private InputStream responseBody;
    /**
     * Created here and final, so getHttpHeaders never returns null, and addHeader writes into the
     * same object callers read.
     */
    private final HttpHeader headers = new HttpHeader();

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * The stream is readable only until the request's connection is
     * released.
     */
    public InputStream getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(InputStream responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * A repeated name keeps only the last value, and names that differ only in case count as one.
     */
    public void addHeader(String name, String value) {
        headers.setAttr(name, value);
    }

    public HttpHeader getHttpHeaders() {
        return headers;
    }

    public String getRequestId() {
        return headers.getRequestId();
    }
}
