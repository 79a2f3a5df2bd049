/*
 * Setters for locale, client string and proxy settings that all MathWorks service clients share.
 * MathWorksWebServiceClient implements them as defaults applied to each request.
 */
package com.mathworks.webservices.client.core;

import com.mathworks.webservices.client.core.auth.ProxyServerCredentialsProvider;

/**
 * Interface for all MathWorks service clients
 *
 */
public interface WebServiceClient {

    public void setLocale(String locale);

    public void setClientString(String clientString);

    public void clearProxySettings();

    public void setProxyConfiguration(String host, int port);

    public void setProxyConfiguration(String host, int port, String username,
            String password);
    
    public void setProxyConfiguration(String host, int port, ProxyServerCredentialsProvider credentialsProvider);
    
}
