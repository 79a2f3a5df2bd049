package com.mathworks.webservices.client.core.xml;

/**
 * One error reported by a service: its code and a readable message.
 */
public class ErrorMessage {

	/**
	 * JAXB fills both through the setters, from the code and message child elements.
	 */
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
