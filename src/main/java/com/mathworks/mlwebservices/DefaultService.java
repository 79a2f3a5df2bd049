package com.mathworks.mlwebservices;

import com.mathworks.mlwebservices.webproxy.ProxyOptionsConfigurator;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.webproxy.WebproxyFactory;

import org.apache.axis2.client.Options;
import org.apache.axis2.client.Stub;

/**
 * Shared endpoint, timeout and proxy handling for the SOAP service clients.
 */
public abstract class DefaultService implements Service {

    static {
        // Runs once, when the class loads, before any stub logs anything.
        setAxisLoggingProperties();
    }

    /**
     * Milliseconds; also used as the request timeout in configureOptions.
     */
    private int timeOut = TIME_OUT;
    private String endpointURL;
    private String track;
    private String protocol;
    private final ProxyConfiguration proxyConfiguration;

    /**
     * Uses the system proxy settings.
     */
    public DefaultService() {
        this(WebproxyFactory.createDefaultProxyConfiguration(WebproxyFactory.createSystemProxySettings()));
    }

    public DefaultService(ProxyConfiguration proxyConfiguration) {
        this.proxyConfiguration = proxyConfiguration;
    }

    public static void setAxisLoggingProperties() {
        // disable most axis logging, axis2 uses commons-logging
        // use simple logging
        System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
        // set http transport logging to off
        System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.axis2.transport.http", "off"); 
        // set http wire to off, no need to verbose more here.
        System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "off"); 
    }

    /**
     * Get the time in milliseconds before the bindings w/ the service time out.
     *
     * @return the bind timeout in milliseconds
     */
    protected long getBindTimeout() {
        return timeOut;
    }

    /**
     * Set the time in milliseconds before the bindings w/ the Activation
     * Service should timeout.
     *
     * @param aTimeout the time before the bindings w/ the Activation Service
     *                 should timeout.
     */
    public void setBindTimeout(int aTimeout) {
        // values of 20 seconds or less are ignored
        if (aTimeout > TIME_OUT) {
            // Values of 20000 or less leave the timeout as it is.
            this.timeOut = aTimeout;
        }
    }

    /**
     * Set the environment for real calls (and calls for testing).
     * <p/>
     * This is used to set different servers for calls.
     *
     * @param aTrack Environment to set.
     */
    public void setTrack(String aTrack) {
        track = aTrack;
    }

    /**
     * This function allows you to set the usage of http, or https for the
     * service calls. The currently set track is kept.
     */
    public void setProtocol(String aProt) {
        protocol = aProt;
    }

    public String getEndpointURL() {

        // An explicit URL takes precedence, and track and protocol are not applied to it.
        if (endpointURL == null) {
            return setTrackAndProtocolOnURL(getDefaultEndpointURL());
        }

        return endpointURL;
    }

    public abstract String getDefaultEndpointURL();

    public void setEndpointURL(String url) {
        this.endpointURL = url;
    }

    /**
     * Helper function to parse out server elements from a passed in URL
     * so that the track and protocol may be set.
     */
    private String setTrackAndProtocolOnURL(String aEndpointURL) {
        String endpoint = aEndpointURL;

        if (track != null) {
            String regEx = "^(\\w+://)[^.]+(.mathworks.com/.*)$";
            endpoint = endpoint.replaceAll(regEx, "$1" + track + "$2");
        }

        if (protocol != null) {
            // Replaces only the scheme of matching mathworks.com URLs.
            String regEx = "^\\w+(://[^.]+.mathworks.com/.*)$";
            endpoint = endpoint.replaceAll(regEx, protocol + "$1");
        }

        return endpoint;
    }

    /**
     * Base options are applied first, then the proxy settings for the same URL.
     */
    protected void configureOptions(Stub stub) {
        Options options = stub._getServiceClient().getOptions();
        String endpointURL = getEndpointURL();
        (new BaseOptionsConfigurator(endpointURL, timeOut)).configureOptions(options);
        (new ProxyOptionsConfigurator(proxyConfiguration, endpointURL)).configureOptions(options);
    }
}
