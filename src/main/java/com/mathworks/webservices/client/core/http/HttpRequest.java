/*
 * Holds the parts of a request: method name, endpoint, resource path, headers, parameters, client
 * string and locale. It builds the matching Commons HttpClient method from them when needed. The
 * built method is cached, so later changes to fields, headers or parameters reach it only when
 * getRequest(true) rebuilds it. The signature and salt are kept as ordinary headers, and locale
 * and clientString are always sent as the first two parameters.
 */
package com.mathworks.webservices.client.core.http;

import com.mathworks.webservices.client.core.HttpConstant;
import com.mathworks.webservices.client.core.MathWorksClientException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;

/**
 * Specialized for HTTP requests. This class provides all the HTTP protocol
 * specific attributes for a typical HTTP request.
 *
 */
public class HttpRequest{

    /**
     * Built lazily by getRequest and reused until a refresh; the execute path releases its
     * connection when it finishes.
     */
    private HttpMethodBase method;
    private HttpMethodName httpMethodName;
    private String endpoint;
    private String resourcePath;

    /**
     * Headers for this request.
     */
    private Map<String, String> headers = new HashMap<String, String>();

    /**
     * Request parameters for this request
     */
    private Map<String, String> parameters = new HashMap<String, String>();

    /**
     * Request client string to be sent to the server
     */
    private String clientString;

    /**
     * Locale
     */
    private String locale;
    
    /**
     * @param httpMethodName
     * @param endpoint
     * @param resourcePath
     */
    public HttpRequest(HttpMethodName httpMethodName, String endpoint,
            String resourcePath) {
        super();
        this.httpMethodName = httpMethodName;
        this.endpoint = endpoint;
        this.resourcePath = resourcePath;
    }

    public String getSignature() {
        return headers.get(HttpConstant.SIGNATURE);
    }

    /**
     * A null or empty signature is ignored and any earlier value stays; setSalt works the same
     * way.
     */
    public void setSignature(String signature) {
        if (null != signature && !"".equals(signature)) {
            headers.put(HttpConstant.SIGNATURE, signature);
        }
    }

    public String getSalt() {
        return headers.get(HttpConstant.REQUEST_SALT);
    }

    public void setSalt(String salt) {
        if (null != salt && !"".equals(salt)) {
            headers.put(HttpConstant.REQUEST_SALT, salt);
        }
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * getClientString.
     * 
     * @return the client string
     */
    public String getClientString() {
        // Null is stored as "", so callers and the clientString parameter never see null.
        if (clientString == null) {
            clientString = "";
        }
        return clientString;
    }

    /**
     * setClientString.
     * 
     * @param clientString
     */
    public void setClientString(String clientString) {
        this.clientString = clientString;
    }

    public HttpMethodName getHttpMethodName() {
        return httpMethodName;
    }

    public void setHttpMethodName(HttpMethodName httpMethodName) {
        this.httpMethodName = httpMethodName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Does not change an already built method; the URL changes only after getRequest(true).
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    /**
     * Returns the live map, so entries added here are sent on the next build.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    /**
     * Replaces the map rather than merging into it. It must not be null, because getRequest calls
     * size on it.
     */
    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    public HttpRequest withParameter(String name, String value) {
        addParameter(name, value);
        return this;
    }

    /**
     * Returns the actual method that would be used to interact with the service
     */
    public HttpMethodBase getRequest() {
        return getRequest(false);
    }

    /**
     * Rebuilds when refresh is true or nothing has been built yet; otherwise it returns the cached
     * method unchanged.
     */
    public HttpMethodBase getRequest(boolean refresh) {
        if (refresh || null == method) {
            String localEndpoint = endpoint;
            if (resourcePath != null && resourcePath.length() > 0) {
                if (!endpoint.endsWith("/") && !resourcePath.startsWith("/")) {
                    localEndpoint = localEndpoint + "/";
                } else if (endpoint.endsWith("/") && resourcePath.startsWith("/")) {
                    resourcePath = resourcePath.substring(1);
                }
                localEndpoint = localEndpoint + resourcePath;
            }

            // Locale and client string come first, followed by the custom parameters in HashMap
            // order.
            List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
            nvpList.add(new NameValuePair("locale", getLocale()));
            nvpList.add(new NameValuePair("clientString", getClientString()));
            if (parameters.size() > 0) {
                for (Map.Entry<String, String> e : parameters.entrySet())
                    nvpList.add(new NameValuePair(e.getKey(), e.getValue()));
            }
            NameValuePair[] nvpArray = nvpList.toArray(new NameValuePair[nvpList.size()]);

            // GET, PUT, DELETE and HEAD send the pairs in the query string. POST sends them as
            // form parameters, and EntityEnclosingRequest moves them to the query string when it
            // attaches a body.
            if (httpMethodName == HttpMethodName.GET) {
                final GetMethod getMethod = new GetMethod(localEndpoint);
                if (nvpArray != null) {
                    getMethod.setQueryString(nvpArray );
                }
                this.method = getMethod;
            } else if (httpMethodName == HttpMethodName.POST) {
                final PostMethod postMethod = new PostMethod(localEndpoint);
                if (nvpArray != null) {
                    postMethod.addParameters(nvpArray);
                }
                this.method = postMethod;
            } else if (httpMethodName == HttpMethodName.PUT) {
                final PutMethod putMethod = new PutMethod(localEndpoint);
                if (nvpArray != null) {
                    putMethod.setQueryString(nvpArray);
                }
                this.method = putMethod;
            } else if (httpMethodName == HttpMethodName.DELETE) {
                final DeleteMethod deleteMethod = new DeleteMethod(localEndpoint);
                if (nvpArray != null) {
                    deleteMethod.setQueryString(nvpArray);
                }
                this.method = deleteMethod;
            } else if (httpMethodName == HttpMethodName.HEAD) {
                final HeadMethod headMethod = new HeadMethod(localEndpoint);
                if (nvpArray != null) {
                    headMethod.setQueryString(nvpArray);
                }
                this.method = headMethod;
            } else {
                // Any method name outside these five, including null, fails here before any
                // network call.
                throw new MathWorksClientException(
                        "You did not provide a support HTTP method name: "
                                + httpMethodName);
            }

            // Headers are copied onto the method only while it is being built.
            for (Map.Entry<String, String> e : headers.entrySet()) {
                this.method.addRequestHeader(e.getKey(), e.getValue());
            }
        }
        return this.method;
    }
}
