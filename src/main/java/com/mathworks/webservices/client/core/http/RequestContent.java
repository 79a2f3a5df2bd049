package com.mathworks.webservices.client.core.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.RequestEntity;

/**
 * The body of a POST or PUT request, from a stream or from bytes.
 *
 */
public class RequestContent implements RequestEntity {

    /**
     * Every RequestEntity method delegates to this one entity, fixed at construction.
     */
    private final RequestEntity entity;

    /**
     * @param data
     *            the stream to send; it can be sent only once
     * @param contentLength
     *            the number of bytes to send, or a negative number when not
     *            known
     * @param contentType
     *            the MIME type of the data
     */
    public RequestContent(InputStream data, long contentLength, String contentType) {
        // The stream is wrapped, not read here; it is consumed when the request is written.
        entity = new InputStreamRequestEntity(data, contentLength, contentType);
    }

    /**
     * @param data
     *            the bytes to send
     * @param contentType
     *            the MIME type of the data
     */
    public RequestContent(byte[] data, String contentType) {
        entity = new ByteArrayRequestEntity(data, contentType);
    }

    /**
     * Whether the body can be sent again is left to the wrapped entity; the byte form can be.
     */
    public boolean isRepeatable() {
        return entity.isRepeatable();
    }

    /**
     * Each call writes the whole body to out.
     */
    public void writeRequest(OutputStream out) throws IOException {
        entity.writeRequest(out);
    }

    public long getContentLength() {
        return entity.getContentLength();
    }

    public String getContentType() {
        return entity.getContentType();
    }
}
