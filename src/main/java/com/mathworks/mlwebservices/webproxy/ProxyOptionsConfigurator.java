/*
 * Applies proxy settings to Axis2 options for one endpoint: each call parses the endpoint string
 * and hands a fresh AxisProxyConfigurationVisitor to the configuration, whose concrete type
 * selects the visit branch that fills the options.
 */
package com.mathworks.mlwebservices.webproxy;

import com.mathworks.mlwebservices.OptionsConfigurator;
import com.mathworks.webproxy.ProxyConfiguration;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.axis2.client.Options;

public final class ProxyOptionsConfigurator implements OptionsConfigurator {
	
	private final ProxyConfiguration proxyConfiguration;
	private final String endpointURL;

	public ProxyOptionsConfigurator(final ProxyConfiguration proxyConfiguration, final String endpointURL) {
		this.proxyConfiguration = proxyConfiguration;
		this.endpointURL = endpointURL;
	}

	@Override
	public void configureOptions(final Options options) {
		try {
			proxyConfiguration.accept(new AxisProxyConfigurationVisitor(options, new URL(endpointURL)));
		} catch (MalformedURLException ignored) {
			// An invalid endpoint URL leaves the options without proxy settings
		}
	}

}
