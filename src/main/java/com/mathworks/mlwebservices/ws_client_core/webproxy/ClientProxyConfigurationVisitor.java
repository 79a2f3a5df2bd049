/*
 * Applies a proxy configuration to a MathWorksWebServiceClient for one endpoint URL, with the
 * configuration's type choosing the visit branch. Each branch looks up the proxy for the URL; a
 * direct route clears the client's proxy settings, so configuring again also removes a stale
 * proxy. Properties configurations pass a fixed user and password, while system configurations
 * pass a provider that prompts through the JVM Authenticator.
 */
package com.mathworks.mlwebservices.ws_client_core.webproxy;

import com.mathworks.webproxy.PropertiesProxyConfiguration;
import com.mathworks.webproxy.ProxyConfigurationVisitor;
import com.mathworks.webproxy.SystemProxyConfiguration;
import com.mathworks.webservices.client.core.MathWorksWebServiceClient;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;

final class ClientProxyConfigurationVisitor implements ProxyConfigurationVisitor {

	private final MathWorksWebServiceClient client;
	private final URL url;

	ClientProxyConfigurationVisitor(final MathWorksWebServiceClient client, final URL url) {
		this.client = client;
		this.url = url;
	}

	public void visit(final PropertiesProxyConfiguration proxyConfiguration) {
		final Proxy proxy = proxyConfiguration.findProxyForURL(url);
		if (isProxy(proxy)) {
			final InetSocketAddress address = (InetSocketAddress) proxy.address();
			final String proxyHost = address.getHostName();
			final int proxyPort = address.getPort();
			final PasswordAuthentication passwordAuthentication = proxyConfiguration.getPasswordAuthentication();
			// A null user name means the proxy is set without credentials; otherwise the password
			// char array is turned into a String for the client.
			if (passwordAuthentication.getUserName() == null) {
				client.setProxyConfiguration(proxyHost, proxyPort);
			} else {
				client.setProxyConfiguration(proxyHost, proxyPort, passwordAuthentication.getUserName(), String.valueOf(passwordAuthentication.getPassword()));
			}
		} else {
			client.clearProxySettings();
		}
	}

	public void visit(final SystemProxyConfiguration proxyConfiguration) {
		final Proxy proxy = proxyConfiguration.findProxyForURL(url);
		if (isProxy(proxy)) {
			final InetSocketAddress address = (InetSocketAddress) proxy.address();
			final String proxyHost = address.getHostName();
			final int proxyPort = address.getPort();
			client.setProxyConfiguration(proxyHost, proxyPort, new ProxyServerCredentialsProviderAdapter(address, url));
		} else {
			client.clearProxySettings();
		}
	}

	private static boolean isProxy(final Proxy proxy) {
		return !proxy.equals(Proxy.NO_PROXY);
	}

}
