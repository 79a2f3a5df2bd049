package com.mathworks.webservices.client.core;

/**
 * Connection options of a service client, read once when its HTTP client is built.
 *
 */
public class ClientConfiguration {

	/**
	 * Default time, in milliseconds, to wait for data on an open connection.
	 */
	private static final int DEFAULT_SOCKET_TIMEOUT = 50 * 1000;

	/**
	 * Default time, in milliseconds, to wait for a connection to be made or to become available.
	 */
	private static final int DEFAULT_CONNECTION_TIMEOUT = 50 * 1000;

	/**
	 * 50 * 1000 ms is 50 seconds for both timeouts.
	 */
	private int socketTimeout = DEFAULT_SOCKET_TIMEOUT;
	private int connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;

	public int getSocketTimeout() {
		return socketTimeout;
	}

	/**
	 * The value is kept as given, with no range check, and is read only when the HTTP client is
	 * built.
	 */
	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}
}
