/*
 * Turns a proxy configuration into Axis2 client options for one endpoint URL, with the
 * configuration's concrete type choosing the visit branch. Each branch looks up the proxy for the
 * URL and leaves the options untouched when the route is direct. Otherwise it stores the proxy
 * host and port under the PROXY option and installs a non-preemptive HttpClient as the cached
 * client. Properties configurations put fixed credentials into the proxy properties, while system
 * configurations register a provider that asks for credentials when a proxy challenge arrives.
 */
package com.mathworks.mlwebservices.webproxy;

import com.mathworks.webproxy.PropertiesProxyConfiguration;
import com.mathworks.webproxy.ProxyConfigurationVisitor;
import com.mathworks.webproxy.SystemProxyConfiguration;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;

import org.apache.axis2.client.Options;
import org.apache.axis2.transport.http.HttpTransportProperties.ProxyProperties;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.params.HttpClientParams;

final class AxisProxyConfigurationVisitor implements ProxyConfigurationVisitor {

	private final Options options;
	private final URL url;

	AxisProxyConfigurationVisitor(final Options options, final URL url) {
		this.options = options;
		this.url = url;
	}

	/**
	 * Credentials here come from the configuration itself and go into the proxy properties, so no
	 * prompt is involved.
	 */
	public void visit(final PropertiesProxyConfiguration proxyConfiguration) {
		final Proxy proxy = proxyConfiguration.findProxyForURL(url);
		if (isProxy(proxy)) {
			final ProxyProperties proxyProperties = createProxyProperties();
			configurePropertiesWithProxy(proxyProperties, proxy);
			configurePropertiesWithCredentials(proxyProperties, proxyConfiguration.getPasswordAuthentication());
			configureOptionsWithProxyProperties(proxyProperties);
			configureOptionsWithHttpClient(createHttpClientParams());
		}
	}

	public void visit(final SystemProxyConfiguration proxyConfiguration) {
		final Proxy proxy = proxyConfiguration.findProxyForURL(url);
		if (isProxy(proxy)) {
			final ProxyProperties proxyProperties = createProxyProperties();
			configurePropertiesWithProxy(proxyProperties, proxy);
			configureOptionsWithProxyProperties(proxyProperties);
			final HttpClientParams httpClientParams = createHttpClientParams();
			// Unlike the properties branch, no user or password is set on the proxy properties;
			// HttpClient consults this provider only when the proxy answers with an authentication
			// challenge.
			configureHttpClientParamsWithCredentials(httpClientParams);
			configureOptionsWithHttpClient(httpClientParams);
		}
	}

	private void configureHttpClientParamsWithCredentials(final HttpClientParams httpClientParams) {
		httpClientParams.setParameter("http.authentication.credential-provider", new CredentialsProviderAdapter(url));
	}

	private static HttpClientParams createHttpClientParams() {
		return new MyHttpClientParams();
	}

	private void configureOptionsWithHttpClient(final HttpClientParams httpClientParams) {
		final HttpClient httpClient = new HttpClient(httpClientParams);
		// Axis2 reads these two options to reuse the given client instead of building its own,
		// which is how the custom parameters reach the transport.
		options.setProperty("REUSE_HTTP_CLIENT", Boolean.TRUE);
		options.setProperty("CACHED_HTTP_CLIENT", httpClient);
	}

	private static boolean isProxy(final Proxy proxy) {
		// NO_PROXY is the only DIRECT proxy, so any other value has an InetSocketAddress and the
		// cast in configurePropertiesWithProxy holds.
		return !proxy.equals(Proxy.NO_PROXY);
	}

	private static ProxyProperties createProxyProperties() {
		return new ProxyProperties();
	}

	private static void configurePropertiesWithProxy(final ProxyProperties proxyProperties, final Proxy proxy) {
		final InetSocketAddress address = (InetSocketAddress) proxy.address();
		proxyProperties.setProxyName(address.getHostName());
		proxyProperties.setProxyPort(address.getPort());
	}

	private void configureOptionsWithProxyProperties(final ProxyProperties proxyProperties) {
		options.setProperty("PROXY", proxyProperties);
	}

	private static void configurePropertiesWithCredentials(final ProxyProperties proxyProperties, final PasswordAuthentication credentials) {
		final String fullCredentials = credentials.getUserName();
		final String password = String.valueOf(credentials.getPassword());
		String user = fullCredentials;
		String domain = null;
		if (fullCredentials != null) {
			// A user name of the form DOMAIN\\user carries the domain
			final String[] segments = fullCredentials.split("\\\\");
			// Exactly one backslash is needed: a name like A\b\c splits into three segments and is
			// kept whole as the user, with no domain.
			if (segments.length == 2) {
				domain = segments[0];
				user = segments[1];
			}
			// A null user name means no credentials: the properties then carry no user or password.
			proxyProperties.setUserName(user);
			proxyProperties.setPassWord(password);
		}
		if (domain != null) {
			proxyProperties.setDomain(domain);
		}
	}

	private static class MyHttpClientParams extends HttpClientParams {

		@Override
		public boolean isAuthenticationPreemptive() {
			return false;
		}

	}

}
