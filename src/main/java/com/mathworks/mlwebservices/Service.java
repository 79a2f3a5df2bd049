package com.mathworks.mlwebservices;

/**
 * Common contract for web services that must be bound, with a ping, before requests are made.
 */
public interface Service {
	
	// timeout value in milliseconds (20 seconds)
    int TIME_OUT = 20000;
    
    /**
	 * Return whether the service is connected.
	 * 
     * @return true if the service is connected, that is, if a ping has been completed.
     */
    boolean isConnected();
    
    /**
	 * Return the endpoint URL where the web service resides.
	 * 
	 * @return the endpoint URL
	 */
    String getEndpointURL();
    
    /**
	 * Set the endpoint URL where the web service resides.
	 * 
	 * @param endPointURL
	 */
    void setEndpointURL(String endPointURL);
    
    /**
	 * Set the bind timeout. This is used to timeout the binding operation.
	 * 
	 * @param bindTimeout timeout value in millis
	 */
    void setBindTimeout(int bindTimeout);

    /**
     * Return the worker that binds to the service. The caller runs it and
     * can cancel it through its cancel() method.
     * 
     * @param applicationId identifier of the calling application
     * @return the worker that does the binding
     */
    WSSwingWorker getBindingThread(String applicationId);
    
    /**
	 * Disconnect the service
	 */
    void disconnect();
    
    /**
     * Set the track.
     * @param track
     */
    void setTrack(String track);
    
    /**
     * Set the protocol.
     * @param protocol
     */
    void setProtocol(String protocol);
}
