/*
 * Holds the echo element TestService returns, bound by JAXB straight onto public fields. Each
 * child element name must match a field name. The tests read these fields to see what the service
 * received with the request.
 */
package com.mathworks.webservices.client.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The answer of TestService's echo resource: what the service received.
 */
@XmlRootElement(name = "echo")
@XmlAccessorType(XmlAccessType.FIELD)
public class EchoResponse extends MathWorksServiceResponse {
    public String request;
    public String body;
    public String clientString;
    public String language;
    public String sentSignature;
    public String sentSalt;
    public String contentType;
}
