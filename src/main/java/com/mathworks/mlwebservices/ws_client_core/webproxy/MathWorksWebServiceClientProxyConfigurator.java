/*
 * Sets a client's proxy by parsing the endpoint URL on each call and letting the proxy
 * configuration dispatch to ClientProxyConfigurationVisitor. The one-argument constructor builds
 * the configuration from the system proxy settings through WebproxyFactory; the two-argument form
 * lets callers supply their own.
 */
package com.mathworks.mlwebservices.ws_client_core.webproxy;

import com.mathworks.mlwebservices.ws_client_core.MathWorksWebServiceClientConfigurator;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.webproxy.WebproxyFactory;
import com.mathworks.webservices.client.core.MathWorksWebServiceClient;

import java.net.MalformedURLException;
import java.net.URL;

public final class MathWorksWebServiceClientProxyConfigurator implements MathWorksWebServiceClientConfigurator {

	private final ProxyConfiguration proxyConfiguration;
	private final String endpointURL;

	public MathWorksWebServiceClientProxyConfigurator(final String endpointURL) {
		this(WebproxyFactory.createDefaultProxyConfiguration(WebproxyFactory.createSystemProxySettings()), endpointURL);
	}

	public MathWorksWebServiceClientProxyConfigurator(final ProxyConfiguration proxyConfiguration, final String endpointURL) {
		this.proxyConfiguration = proxyConfiguration;
		this.endpointURL = endpointURL;
	}

	@Override
	public void configureClient(final MathWorksWebServiceClient client) {
		try {
			proxyConfiguration.accept(new ClientProxyConfigurationVisitor(client, new URL(endpointURL)));
		} catch (MalformedURLException ignored) {
			// An invalid endpoint URL leaves the client's proxy settings unchanged
		}
	}

}
