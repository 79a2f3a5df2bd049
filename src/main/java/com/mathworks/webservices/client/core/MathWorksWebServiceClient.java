/*
 * Sends an HttpRequest through a shared MathWorksHttpClient and turns the HTTP status into either
 * a parsed response or a typed exception. Each call first fills the request's client string and
 * locale from client-level defaults and validates the request. It then runs the request once, and
 * for a 301 that names a new endpoint it runs it one more time. 407, 404, 503 and other codes
 * above 299 become specific exceptions, and the error body is parsed into an ErrorResponse to
 * supply the message, code and request id. A successful body is parsed by the given handler and
 * gets the response headers. The proxy setters only delegate to the shared HTTP client.
 */
package com.mathworks.webservices.client.core;

import com.mathworks.webservices.client.core.auth.ProxyServerCredentialsProvider;
import com.mathworks.webservices.client.core.http.HttpRequest;
import com.mathworks.webservices.client.core.http.HttpResponse;
import com.mathworks.webservices.client.core.http.MathWorksHttpClient;
import com.mathworks.webservices.client.core.http.ResponseHandler;
import com.mathworks.webservices.client.core.xml.ErrorMessage;
import com.mathworks.webservices.client.core.xml.ErrorResponse;
import com.mathworks.webservices.client.core.xml.JaxbResponseHandler;

import java.io.IOException;

import org.apache.commons.httpclient.Header;

/**
 * The base web client for all service implementations
 *
 */
public abstract class MathWorksWebServiceClient implements WebServiceClient {
    /**
     * Only these codes get their own branch; any other code above 299 takes the generic error
     * path.
     */
    private final int SERVICE_MOVED_PERMANENTLY = 301;
    private final int SERVICE_NOT_FOUND = 404;
    private final int PROXY_AUTHENTICATION_REQUIRED = 407;
    private final int SERVICE_UNAVAILABLE = 503;

	private String locale;
	private String clientString;
	/**
	 * Compared with the endpoint header of a 301 and replaced by it. validateRequest checks the
	 * request's own endpoint, not this field.
	 */
	protected String endpoint;
	
    /**
     * Shared by every call, so the proxy settings below apply to all later requests.
     */
    protected final MathWorksHttpClient httpClient;
    /**
     * Used by executeRequest(request). Every error path also uses it to parse error bodies, even
     * when another handler was passed in.
     */
    protected final ResponseHandler responseHandler;
    
    public MathWorksWebServiceClient(ClientConfiguration config) {
        this.responseHandler = new JaxbResponseHandler();
        this.httpClient = new MathWorksHttpClient(config);
    }

    public MathWorksWebServiceClient(ClientConfiguration config,
            ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
        this.httpClient = new MathWorksHttpClient(config);
    }

    public MathWorksWebServiceClient(MathWorksHttpClient httpClient,
            ResponseHandler responseHandler) {
        this.httpClient = httpClient;
        this.responseHandler = responseHandler;
    }
    
    /**
     * Only stores the value; requests that already exist keep their own endpoint.
     */
    public void setEndpoint(String endpoint) throws IllegalArgumentException {
        this.endpoint = endpoint;
    }

    @Override
	public void setLocale(String locale) {
		this.locale = locale;
	}

    @Override
	public void setClientString(String clientString) {
		this.clientString = clientString;
	}

    public <T extends MathWorksServiceResponse> T executeRequest(
            HttpRequest request) throws MathWorksServiceException,
            MathWorksClientException {
        return executeRequest(request, responseHandler);
    }

    public <T extends MathWorksServiceResponse> T executeRequest(
            HttpRequest request, ResponseHandler handler)
            throws MathWorksServiceException, MathWorksClientException {
        // Defaults must be filled before validation. Otherwise a request that relies on the
        // client-level locale or client string would fail the checks.
        addClientLevelLocaleAndClientStringIfEmptyOnRequest(request);
        validateRequest(request);

        try {
            // Automatic redirects are turned off so that a 301 reaches this code, which can read
            // the new-endpoint header.
            request.getRequest().setFollowRedirects(false);
            /* Invoke the HTTP client to execute the request */
            HttpResponse resp = httpClient.invoke(request.getRequest());
            int respCode = resp.getStatusCode();
            // A 301 without the header is not retried; it then fails as any other code over 299.
            if (SERVICE_MOVED_PERMANENTLY == respCode) {
                final Header endpointHeader = request.getRequest()
                        .getResponseHeader(HttpConstant.NEW_ENDPOINT);
                if (endpointHeader != null) {
                    final String newEndpoint = endpointHeader.getValue();
                    if (newEndpoint == null
                            || newEndpoint.equalsIgnoreCase(this.endpoint)) {
                        throw new ServiceNotFoundException(
                                "301 response did not provide a valid endpoint header.");
                    }
                    // Both the client and the request take the new endpoint. getRequest(true) then
                    // rebuilds the method with the new URL. A second 301 is not retried and falls
                    // into the generic error branch.
                    this.endpoint = newEndpoint;
                    request.setEndpoint(this.endpoint);
                    resp = httpClient.invoke(request.getRequest(true));
                    respCode = resp.getStatusCode();
                }
            }

            // A 407 is thrown without reading the body, using the status text as the message.
            if (PROXY_AUTHENTICATION_REQUIRED == respCode) {
                throw new ProxyAuthenticationRequiredException(
                        resp.getStatusText());
            }

            if (SERVICE_NOT_FOUND == respCode) {
                ErrorResponse error;
                try {
                    // If the 404 body cannot be parsed or cast to ErrorResponse, the status text
                    // becomes the message and the request id comes from the raw response headers.
                    error = (ErrorResponse) responseHandler
                            .handleResponse(resp.getResponseBody());
                } catch (Exception ex) {
                    ServiceNotFoundException snfe = new ServiceNotFoundException(
                            resp.getStatusText(), ex);
                    snfe.setRequestId(resp.getRequestId());
                    throw snfe;
                }

                // Attaching the headers lets error.getRequestId read the request id header.
                error.setHeaders(resp.getHttpHeaders());
                ErrorMessage message = getErrorMessage(error);
                ServiceNotFoundException ex = new ServiceNotFoundException(
                        message.getMessage());
                ex.setErrorCode(message.getCode());
                ex.setRequestId(error.getRequestId());
                throw ex;
            }

            // This if/else chain ends the status checks; 404 and 407 have already thrown by this
            // point.
            if (SERVICE_UNAVAILABLE == respCode) {

                ErrorResponse error;
                try {
                    error = (ErrorResponse) responseHandler
                            .handleResponse(resp.getResponseBody());
                } catch (Exception ex) {
                    // When the body cannot be parsed, the parse failure's message is used, but the
                    // status code is still recorded.
                    ServiceUnavailableException sue = new ServiceUnavailableException(
                            ex.getMessage(), ex);
                    sue.setRequestId(resp.getRequestId());
                    sue.setStatusCode(resp.getStatusCode());
                    throw sue;
                }

                error.setHeaders(resp.getHttpHeaders());
                ErrorMessage message = getErrorMessage(error);
                ServiceUnavailableException ex = new ServiceUnavailableException(
                        message.getMessage());
                ex.setStatusCode(respCode);
                ex.setErrorCode(message.getCode());
                ex.setRequestId(error.getRequestId());
                throw ex;
            } else if (respCode > 299) {

                ErrorResponse error;
                try {
                    error = (ErrorResponse) responseHandler
                            .handleResponse(resp.getResponseBody());
                } catch (Exception ex) {
                    MathWorksClientException mce = new MathWorksClientException(
                            ex.getMessage(), ex);
                    mce.setRequestId(resp.getRequestId());
                    throw mce;
                }

                error.setHeaders(resp.getHttpHeaders());
                // An errorType of "Server", in any case, becomes a service exception with the
                // status code. Any other type, including null, becomes a client exception without
                // one.
                if ("Server".equalsIgnoreCase(error.getErrorType())) {
                    ErrorMessage message = getErrorMessage(error);
                    MathWorksServiceException ex = new MathWorksServiceException(
                            message.getMessage());
                    ex.setStatusCode(respCode);
                    ex.setErrorCode(message.getCode());
                    ex.setRequestId(error.getRequestId());
                    throw ex;
                } else {
                    ErrorMessage message = getErrorMessage(error);
                    MathWorksClientException ex = new MathWorksClientException(
                            message.getMessage());
                    ex.setErrorCode(message.getCode());
                    ex.setRequestId(error.getRequestId());
                    throw ex;
                }
            } else {
                // The handler must return a MathWorksServiceResponse. Attaching the headers makes
                // getRequestId, getSignature and the content getters work.
                T response = (T) handler.handleResponse(resp.getResponseBody());
                response.setHeaders(resp.getHttpHeaders());
                return response;
            }
        } catch (IOException e) {
            // Only IOException is wrapped here; runtime exceptions from parsing pass through
            // unchanged.
            throw new MathWorksClientException(
                    "unable to connect to host " + e.getMessage(), e);
        } finally {
            // Runs on every path, including thrown exceptions. After a 301 retry, getRequest()
            // returns the rebuilt method, so that is the one whose connection is released.
            if (request.getRequest() != null) {
                request.getRequest().releaseConnection();
            }
        }
    }

    /**
     * Takes the first error in the list. A null or empty list, or a null error, throws inside the
     * try, and the catch turns that into a message with an empty code and text.
     */
    ErrorMessage getErrorMessage(ErrorResponse error) {
        ErrorMessage message;
        try {
            message = error.getErrors().get(0);
        } catch (Throwable t) {
            message = new ErrorMessage();
            message.setCode("");
            message.setMessage("");
        }
        return message;
    }

	/**
	 * Request values win over client values, and only null or empty request values are replaced.
	 * For example, a request locale of "" with a client locale of "en" becomes "en", and
	 * Accept-Language is set to "en" unless the caller already put that header on the request.
	 */
	void addClientLevelLocaleAndClientStringIfEmptyOnRequest(HttpRequest req) {
		String clientString = req.getClientString();
		if (clientString == null || "".equals(clientString)) {
			req.setClientString(this.clientString);
		}
		// The header is added even if both client strings are empty; it then holds "", because
		// getClientString never returns null.
		req.addHeader("x-mw-clientstring", req.getClientString());

		String locale = req.getLocale();
		if (locale == null || "".equals(locale)) {
			req.setLocale(this.locale);
		}
		locale = req.getHeaders().get("Accept-Language");
		if (locale == null || "".equals(locale)) {
			req.addHeader("Accept-Language", req.getLocale());
		}

	}

	/**
	 * Checks run in the order endpoint, client string, locale, and the first one that fails is
	 * thrown.
	 */
	void validateRequest(HttpRequest req) throws MathWorksClientException {
		String endpoint = req.getEndpoint();
		if (endpoint == null || "".equals(endpoint)) {
			throw new MathWorksClientException(
					"You must define an endpoint for the service client.");
		}
		String clientString = req.getClientString();
		if (clientString == null || "".equals(clientString)) {
			throw new MathWorksClientException(
					"You must set the clientString on your request.");
		}
		String locale = req.getLocale();
		if (locale == null || "".equals(locale)) {
			throw new MathWorksClientException(
					"You must set the locale on your request.");
		}
	}

	/**
	 * Delegates to the shared HTTP client, so the change affects every later request this client
	 * sends.
	 */
	public void clearProxySettings() {
        httpClient.clearProxySettings();
    }

    public void setProxyConfiguration(String host, int port) {
        httpClient.setProxyConfiguration(host, port);
    }

    public void setProxyConfiguration(String host, int port, String username,
            String password) {
        httpClient.setProxyConfiguration(host, port, username, password);
    }
    
    public void setProxyConfiguration(String host, int port, ProxyServerCredentialsProvider credentialsProvider) {
        httpClient.setProxyConfiguration(host, port, credentialsProvider);
    }
}
