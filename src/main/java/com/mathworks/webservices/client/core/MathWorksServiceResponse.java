package com.mathworks.webservices.client.core;

import com.mathworks.webservices.client.core.http.HttpHeader;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Base class for service responses. All service responses derive from this
 * class. All service responses have an underlying http headers.
 * 
 *
 */
public abstract class MathWorksServiceResponse {

	/**
	 * Starts non-null so the header accessors below work before setHeaders is called; passing null
	 * to setHeaders makes them throw.
	 */
	private HttpHeader headers = new HttpHeader();

	public MathWorksServiceResponse() {
	}
	
	public void setHeaders(HttpHeader headers) {
		this.headers = headers;
	}

	@XmlTransient
	public HttpHeader getHeaders() {
		return headers;
	}

	/**
	 * Every accessor below reads the current header object, so a later setHeaders call changes
	 * what they return.
	 */
	public String getHeaderAttr(String name) {
		return headers.getAttr(name);
	}

	/**
	 * Returns the request id for this response.
	 */
	@XmlTransient
	public String getRequestId() {
		return headers.getRequestId();
	}

	/**
	 * Sets the requestId of this response.
	 */
	public void setRequestId(String requestId) {
		headers.setRequestId(requestId);
	}

	/**
	 * Returns the signature for this response.
	 */
	@XmlTransient
	public String getSignature() {
		return headers.getSignature();
	}

	/**
	 * Sets the signature of this response.
	 */
	public void setSignature(String signature) {
		headers.setSignature(signature);
	}

	/**
	 * Returns the content length of the incoming message.
	 */
	public long getContentLength() {
		return headers.getContentLength();
	}

	/**
	 * Returns the content type of the incoming message.
	 */
	public String getContentType() {
		return headers.getContentType();
	}
}
