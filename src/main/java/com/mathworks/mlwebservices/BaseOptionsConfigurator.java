package com.mathworks.mlwebservices;

import org.apache.axis2.client.Options;

/**
 * Configures common base properties for every Axis2 service request.
 */
public final class BaseOptionsConfigurator implements OptionsConfigurator {
    /**
     * Applies the endpoint, timeout and transport flags to each Axis2 request.
     */
    private final String endpointURL;
    private final long timeOut;

    public BaseOptionsConfigurator(String endpointURL, long timeOut) {
        this.endpointURL = endpointURL;
        this.timeOut = timeOut;
    }

    @Override
    public void configureOptions(Options options) {
        // Chunked transfer is turned off so each request is sent with a fixed length.
        options.setProperty("__CHUNKED__", false); // disable "chunk" processing in Axis
        // Allows the server to gzip its responses.
        options.setProperty("transport.http.acceptGzip", true);
        options.getTo().setAddress(endpointURL);

        //setTimeout interval
        options.setTimeOutInMilliSeconds(timeOut);
    }

}
