package com.mathworks.webservices.client.core.http;

import com.mathworks.webservices.client.core.HttpConstant;

import java.util.Map;
import java.util.TreeMap;

/**
 * The headers of an HTTP message, by name. Names are compared without regard
 * to case, as HTTP does.
 *
 */
public class HttpHeader {

    /**
     * "content-type" and "Content-Type" are one key, and the key first stored is kept. A null name
     * throws NullPointerException from the comparator.
     */
    private final Map<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Returns the value of the named header, or null when it is absent.
     */
    public String getAttr(String name) {
        return attributes.get(name);
    }

    /**
     * Sets the named header; a later value replaces an earlier one.
     */
    public void setAttr(String name, String value) {
        attributes.put(name, value);
    }

    public String getRequestId() {
        return getAttr(HttpConstant.REQUEST_ID);
    }

    public void setRequestId(String requestId) {
        setAttr(HttpConstant.REQUEST_ID, requestId);
    }

    public String getSignature() {
        return getAttr(HttpConstant.SIGNATURE);
    }

    public void setSignature(String signature) {
        setAttr(HttpConstant.SIGNATURE, signature);
    }

    /**
     * Returns the content length, or -1 when it is absent or not a number.
     */
    public long getContentLength() {
        String length = getAttr(HttpConstant.CONTENT_LENGTH);
        if (length == null) {
            return -1;
        }
        try {
            // Surrounding whitespace is allowed, so " 42 " gives 42. A value too large for a long
            // also gives -1. A negative value such as "-5" comes back as parsed.
            return Long.parseLong(length.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getContentType() {
        return getAttr(HttpConstant.CONTENT_TYPE);
    }
}
