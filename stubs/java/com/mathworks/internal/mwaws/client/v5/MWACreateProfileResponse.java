/*
 * Stand-in for the client of the remote activation service (com.mathworks.internal.mwaws.client.v5),
 * a licence server that can't be had here: only the members this library calls. The stand-in
 * service refuses every licensing request.
 */
package com.mathworks.internal.mwaws.client.v5;

/**
 * Answer to the creation of a profile for oneself: whether the profile is verified.
 */
public class MWACreateProfileResponse extends MWAResponse {

    private boolean isVerified;

    public boolean getIsVerified() {
        return isVerified;
    }
}
