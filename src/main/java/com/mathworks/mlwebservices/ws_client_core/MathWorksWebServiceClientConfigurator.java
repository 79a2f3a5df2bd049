package com.mathworks.mlwebservices.ws_client_core;

import com.mathworks.webservices.client.core.MathWorksWebServiceClient;

/**
 * A configurator for a specific MathWorks Web Services client.
 */
public interface MathWorksWebServiceClientConfigurator {

	/**
	 * Sets the specific configuration on the given client.
	 * 
	 * @param client
	 *            the client to configure
	 */
	void configureClient(MathWorksWebServiceClient client);

}
