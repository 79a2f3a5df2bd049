package com.mathworks.webservices.client.core.http;

/**
 * The HTTP methods a {@link HttpRequest} can be built for.
 *
 */
public enum HttpMethodName {
    /**
     * Each constant is spelled as its HTTP method token.
     */
    GET, POST, PUT, DELETE, HEAD
}
