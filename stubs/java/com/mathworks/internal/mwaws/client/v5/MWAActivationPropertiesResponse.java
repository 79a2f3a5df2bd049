/*
 * Stand-in for the client of the remote activation service (com.mathworks.internal.mwaws.client.v5),
 * a licence server that can't be had here: only the members this library calls. The stand-in
 * service refuses every licensing request.
 */
package com.mathworks.internal.mwaws.client.v5;

/**
 * Answer to a query for the properties an activation requires: their names.
 */
public class MWAActivationPropertiesResponse extends MWAResponse {

    private ArrayOfString properties;

    public ArrayOfString getProperties() {
        return properties;
    }
}
