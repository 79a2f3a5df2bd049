package com.mathworks.webservices.client.core;

import com.mathworks.webservices.client.core.http.HttpMethodName;
import com.mathworks.webservices.client.core.http.HttpRequest;
import com.mathworks.webservices.client.core.xml.JaxbResponseHandler;

/**
 * A client of TestService, written as a caller writes one: its response types are bound
 * through its own package (jaxb.index) next to the core's.
 */
public class EchoClient extends MathWorksWebServiceClient {

    public EchoClient() {
        this(new ClientConfiguration());
    }

    public EchoClient(ClientConfiguration config) {
        // The package is named so JAXB finds EchoResponse through this package's jaxb.index.
        super(config, new JaxbResponseHandler("com.mathworks.webservices.client.core"));
    }

    public HttpRequest request(HttpMethodName method, String resourcePath) {
        // The endpoint may still be null here. The refusal comes only when the request is
        // executed.
        return new HttpRequest(method, endpoint, resourcePath);
    }

    public EchoResponse echo(HttpRequest request) {
        return executeRequest(request);
    }
}
