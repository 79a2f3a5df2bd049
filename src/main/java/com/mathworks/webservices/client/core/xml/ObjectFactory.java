package com.mathworks.webservices.client.core.xml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Names the types of this package to JAXB, so that JaxbResponseHandler's context path binds them.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB calls these to build each type while reading a response.
	 */
	public ErrorResponse createErrorResponse() {
		return new ErrorResponse();
	}

	public ErrorMessage createErrorMessage() {
		return new ErrorMessage();
	}
}
