package com.mathworks.webservices.client.core.http;

import com.mathworks.webservices.client.core.ClientConfiguration;
import com.mathworks.webservices.client.core.auth.ProxyServerCredentialsProvider;
import com.mathworks.webservices.client.core.auth.ProxyServerCredentialsProviderAdapter;

import java.io.IOException;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;

/**
 * Wrapper over {@link org.apache.commons.httpclient.HttpClient} that can be configured via {@link ClientConfiguration} options.
 *
 *
 */
public class MathWorksHttpClient {
	/**
	 * The actual Apache HTTP client that is managed and used by this
	 * MathWorksHttpClient to execute all requests to the service.
	 */
	private HttpClient httpClient;

	/**
	 * Constructs a new client to invoke service methods
	 */
	public MathWorksHttpClient() {
	    this(new ClientConfiguration());
	}
	
    /**
     * Constructs a new client to invoke service methods using the clientConfiguration object provided.
     *
     * @param clientConfiguration The client configuration options controlling how this client
     *         connects to MathWorks services (ex: socket timeouts).
     */
	public MathWorksHttpClient(ClientConfiguration clientConfiguration) {
        // A null configuration falls back to the defaults.
        if (null == clientConfiguration) {
            clientConfiguration = new ClientConfiguration();
        }
        configureClient(clientConfiguration);
    }


	/**
	 * Clears out any configured proxy related settings.
	 */
	public void clearProxySettings() {

        // Removes the credential provider, the proxy credentials stored in the HTTP state and the
        // proxy host.
        httpClient.getParams().setParameter("http.authentication.credential-provider", null);
        httpClient.getState().clearProxyCredentials();
		 httpClient.setHostConfiguration(new HostConfiguration());
	}

	/**
	 * Configures the proxy settings for {@link #httpClient} with the value
	 * provided
	 *
	 * @param host
	 * @param port
	 */
	public void setProxyConfiguration(String host, int port) {
		setProxyConfiguration(host, port, null, null);
	}

	/**
	 * Configures the proxy settings for {@link #httpClient} with the values
	 * provided
	 * 
	 * @param host
	 * @param port
	 * @param userName
	 * @param password
	 */
	public void setProxyConfiguration(String host, int port, String userName,
			String password) {
		clearProxySettings();

		HostConfiguration hostConfig = new HostConfiguration();

		// Without a host and a positive port, no proxy is set and earlier settings stay cleared.
		if (host != null && port > 0) {
			hostConfig.setProxy(host, port);

			if (userName != null && password != null) {
				AuthScope proxyAuthScope = new AuthScope(host, port);

				Credentials proxyCreds;
				// A name such as "CORP\\jdoe" becomes NT credentials for domain CORP and user
				// jdoe; any other form becomes plain username and password credentials.
				WindowsUser wu = getWindowsUser(userName);
				if (wu == null) {
					proxyCreds = new UsernamePasswordCredentials(userName,
							password);
				} else {
					proxyCreds = new NTCredentials(wu.username, password, host,
							wu.domain);
				}

				HttpState initialState = httpClient.getState();
				initialState.setProxyCredentials(proxyAuthScope, proxyCreds);

			}
		}
		httpClient.setHostConfiguration(hostConfig);
	}

	/**
	 * Converts a provided NT username in the format
	 * {@literal<domain>\<username>} to a WindowsUser.
	 * 
	 * @param ntUser
	 * @return Instance of {@link MathWorksHttpClient.WindowsUser} representing
	 *         ntUser parameter. If ntUser can't be converted into
	 *         {@literal<domain>\<username>} result is null.
	 */
	WindowsUser getWindowsUser(final String ntUser) {
		WindowsUser result = null;

		if (ntUser != null) {
			// The regex matches one backslash. Exactly two parts are needed, so "a\\b\\c" or a
			// name with no backslash gives null.
			String[] array = ntUser.split("\\\\");
			if (array.length == 2) {
				result = new WindowsUser();
				result.domain = array[0];
				result.username = array[1];
			}
		}
		return result;
	}

	/**
	 * Configures the proxy settings for {@link #httpClient} with the values
	 * provided
	 * 
	 * @param host
	 * @param port
	 * @param credentialsProvider
	 */
	public void setProxyConfiguration(final String host, final int port, final ProxyServerCredentialsProvider credentialsProvider) {
		// Calling setProxyConfiguration clears again, so the provider must be set afterwards or it
		// would be removed.
		clearProxySettings();
		setProxyConfiguration(host, port);
		
		ProxyServerCredentialsProviderAdapter credentialsAdapter = new ProxyServerCredentialsProviderAdapter(credentialsProvider);
		httpClient.getParams().setParameter("http.authentication.credential-provider", credentialsAdapter);
	}

	/**
	 * Configured the internal HttpClient with values provided from the
	 * {@link ClientConfiguration} instance provided.
	 * 
	 * @param config
	 *            {@link ClientConfiguration} instance used to configure the
	 *            internal HttpClient
	 * @return the configured HttpClient instance
	 */
	private HttpClient configureClient(final ClientConfiguration config) {
		assert null != config;
		httpClient = new HttpClient();

		httpClient.getParams().setSoTimeout(config.getSocketTimeout());
		httpClient.getParams().setConnectionManagerTimeout(
				config.getConnectionTimeout());
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(
				config.getConnectionTimeout());

		// Subclass hook. It runs from the constructor, so subclass fields are not yet initialised
		// when it is called.
		customizeHttpClient(httpClient);
		return httpClient;
	}

	/**
	 * Override this method to customize the internal HttpClient
	 */
	protected void customizeHttpClient(HttpClient httpClient) {
	}

	/**
	 * Invoke the request using an instance of the HttpClient. The HttpClient
	 * instance is controlled/managed by this MathWorksHttpClient class.
	 */

	public HttpResponse invoke(HttpMethodBase req) throws IOException {
		int statusCode = this.httpClient.executeMethod(req);
		HttpResponse httpResponse = new HttpResponse();
		httpResponse.setStatusCode(statusCode);
		// The body stream stays valid only until the method's connection is released.
		httpResponse.setResponseBody(req.getResponseBodyAsStream());
		httpResponse.setStatusText(req.getStatusText());
		for (Header h : req.getResponseHeaders()) {
			httpResponse.addHeader(h.getName(), h.getValue());
		}
		return httpResponse;
	}

	/**
	 * Class for holding a user context in a Windows environment.
	 */
	private class WindowsUser {
		String username;
		String domain;

		/**
		 * Default constructor.
		 */
		private WindowsUser() {
		}
	}
}
