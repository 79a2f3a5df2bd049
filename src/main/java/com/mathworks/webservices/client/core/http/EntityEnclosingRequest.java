package com.mathworks.webservices.client.core.http;

import java.io.InputStream;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;

/**
 * The EntityEnclosingRequest class is an extension of {@link HttpRequest} class
 * and used only for POST or PUT requests. The {@link #setRequestContent} method
 * will fail for any other methods.
 *
 */
public class EntityEnclosingRequest extends HttpRequest {

    /**
     * The {@link RequestContent} containing the request data to be sent in
     * POST/PUT request.
     */
    private RequestEntity requestContent;

    /**
     * @param httpMethodName
     *            The HTTP method used for the request - POST/PUT.
     *
     * @param endpoint
     *            endpoint URL
     *
     * @param resourcePath
     *            The resource path relative to the given endpoint.
     */
    public EntityEnclosingRequest(HttpMethodName httpMethodName, String endpoint, String resourcePath) {
        super(httpMethodName, endpoint, resourcePath);
    }

    /**
     * @param httpMethodName
     *            The HTTP method used for the request - POST/PUT.
     *
     * @param endpoint
     *            endpoint URL
     *
     * @param resourcePath
     *            The resource path relative to the given endpoint.
     *
     * @param content
     *            The RequestContent containing the data to send in request.
     */
    public EntityEnclosingRequest(HttpMethodName httpMethodName, String endpoint, String resourcePath, RequestContent content) {
        super(httpMethodName, endpoint, resourcePath);
        setRequestContent(content);
    }

    /**
     * Sets the specified content entity for this request.
     *
     * @param content
     *            The entity that will provide the content data for this
     *            request.
     *
     * @throws IllegalArgumentException
     *             If the content is null, or if the request is not a POST/PUT.
     */
    public void setRequestContent(RequestContent content) {
        // Checked at set time, so a GET, DELETE or HEAD request never holds a body.
        if ( content == null ) {
            throw new IllegalArgumentException("RequestContent cannot be null");
        }
        // Compares the method stored now; changing it afterwards through setHttpMethodName is not
        // checked again.
        if ((getHttpMethodName() != HttpMethodName.POST) && (getHttpMethodName() != HttpMethodName.PUT)) {
            throw new IllegalArgumentException("Method body can only be added to a PUT or POST methods");
        }
        this.requestContent = content;
    }

    /**
     * Sets a data stream and its length as the content for a POST/PUT
     * request.
     *
     * @param data
     *            The data stream to be sent as the content of a POST/PUT
     *            request.
     * @param contentLength
     *            contentLength.
     * @param contentType
     *            contentType
     *
     * @throws IllegalArgumentException
     *             If the request is not a POST/PUT.
     */
    public void setRequestContent(InputStream data, long contentLength,
            String contentType) {
        // Wraps the stream with its declared length and type; the same null and method checks
        // apply.
        setRequestContent(new RequestContent(data, contentLength, contentType));
    }

    /**
     *
     * Set the bytes stream to be set as the entity in POST/PUT Request.
     *
     * @param data
     * @param contentType
     *
     * @throws IllegalArgumentException
     *             If the request is not a POST/PUT.
     */
    public void setRequestContent(byte[] data, String contentType) {
        // Wraps a byte array with its type; the same null and method checks apply.
        setRequestContent(new RequestContent(data, contentType));
    }

    public RequestEntity getRequestContent() {
        return requestContent;
    }

    /**
     * Reattaches the body each time the base class rebuilds the method, for example after a
     * redirect. The cast fails unless the method is POST or PUT. A body replaces a POST's form
     * parameters, so these go in the query string, as they do for PUT.
     */
    @Override
    public HttpMethodBase getRequest(boolean refresh) {
        final EntityEnclosingMethod baseMethod = (EntityEnclosingMethod) super.getRequest(refresh);
        if (getRequestContent() != null) {
            if (baseMethod instanceof PostMethod && ((PostMethod) baseMethod).getParameters().length > 0) {
                baseMethod.setQueryString(((PostMethod) baseMethod).getParameters());
            }
            baseMethod.setRequestEntity(getRequestContent());
        }
        return baseMethod;
    }
}
