package com.mathworks.webservices.client.core.xml;

import com.mathworks.webservices.client.core.MathWorksServiceResponse;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The body a service sends with an error status, for example:
 *
 * <pre>
 * &lt;errorResponse&gt;
 *   &lt;errorType&gt;Server&lt;/errorType&gt;
 *   &lt;errors&gt;
 *     &lt;error&gt;&lt;code&gt;...&lt;/code&gt;&lt;message&gt;...&lt;/message&gt;&lt;/error&gt;
 *   &lt;/errors&gt;
 * &lt;/errorResponse&gt;
 * </pre>
 */
@XmlRootElement(name = "errorResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class ErrorResponse extends MathWorksServiceResponse {

	/**
	 * "Server" when the fault lies with the service; anything else means the request was at fault.
	 */
	private String errorType;

	/**
	 * Under FIELD access each field binds by its own name, so renaming errorType or errors changes
	 * the XML read. The wrapper makes every error element sit inside one errors element.
	 */
	@XmlElementWrapper(name = "errors")
	@XmlElement(name = "error")
	private List<ErrorMessage> errors;

	public String getErrorType() {
		return errorType;
	}

	/**
	 * Null when the body holds no errors element.
	 */
	public List<ErrorMessage> getErrors() {
		return errors;
	}
}
