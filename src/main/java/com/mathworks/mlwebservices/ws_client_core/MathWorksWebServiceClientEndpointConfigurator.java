package com.mathworks.mlwebservices.ws_client_core;

import com.mathworks.webservices.client.core.MathWorksWebServiceClient;

/**
 * A configurator which sets a specific endpoint on a Web Services client.
 */
public final class MathWorksWebServiceClientEndpointConfigurator implements MathWorksWebServiceClientConfigurator {

	private final String endpointURL;

	public MathWorksWebServiceClientEndpointConfigurator(final String endpointURL) {
		this.endpointURL = endpointURL;
	}

	@Override
	public void configureClient(final MathWorksWebServiceClient client) {
		// The string is passed as given, with no parsing or validation here.
		client.setEndpoint(endpointURL);
	}

}
