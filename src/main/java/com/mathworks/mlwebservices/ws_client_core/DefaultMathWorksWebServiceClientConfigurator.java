/*
 * Runs a fixed list of client configurators in order; the public constructor puts the endpoint
 * configurator first and the proxy configurator second.
 */
package com.mathworks.mlwebservices.ws_client_core;

import com.mathworks.mlwebservices.ws_client_core.webproxy.MathWorksWebServiceClientProxyConfigurator;
import com.mathworks.webservices.client.core.MathWorksWebServiceClient;

/**
 * Simply combines all the low-level configurators into a single "default"
 * configurator
 */
public final class DefaultMathWorksWebServiceClientConfigurator implements MathWorksWebServiceClientConfigurator {

	private final MathWorksWebServiceClientConfigurator[] configurators;

	public DefaultMathWorksWebServiceClientConfigurator(final String endpointURL) {
		this(new MathWorksWebServiceClientEndpointConfigurator(endpointURL), new MathWorksWebServiceClientProxyConfigurator(endpointURL));
	}

	DefaultMathWorksWebServiceClientConfigurator(final MathWorksWebServiceClientConfigurator... configurators) {
		// Cloning keeps later changes to the caller's array from altering the list; an empty array
		// makes configureClient do nothing.
		this.configurators = configurators.clone();
	}

	@Override
	public void configureClient(final MathWorksWebServiceClient client) {
		for (final MathWorksWebServiceClientConfigurator configurator : configurators) {
			configurator.configureClient(client);
		}
	}

}
