package com.mathworks.webservices.client.core;

/**
 * This class contains all HTTP message headers or request parameters used for parsing HTTP request and response.
 *
 */

public class HttpConstant {
	  /**
     * Request identifier generated at the server.
     */
    public static final String REQUEST_ID = "x-mw-request-id";
	
    /**
	 * Random string of characters sent on the request unique to the request.
	 */
	public static final String REQUEST_SALT = "x-mw-request-salt";

	/**
	 * Signature of the request.
	 */
	public static final String SIGNATURE = "x-mw-request-signature";
	
	/**
	 * Header carrying the new endpoint when a service has moved.
	 */
	public static final String NEW_ENDPOINT = "x-mw-new-endpoint";
	
	/**
     * The HTTP header specifying the length of the content.
     */
    public static final String CONTENT_LENGTH = "Content-Length";
    
    /**
     * The HTTP header for specifying the MIME type of the content.
     */
    public static final String CONTENT_TYPE = "Content-Type";
}
