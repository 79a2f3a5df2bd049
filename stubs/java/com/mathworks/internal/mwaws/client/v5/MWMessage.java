/*
 * Stand-in for the client of the remote activation service (com.mathworks.internal.mwaws.client.v5),
 * a licence server that can't be had here: only the members this library calls. The stand-in
 * service refuses every licensing request.
 */
package com.mathworks.internal.mwaws.client.v5;

/**
 * One message of a service response. A severity below 2 is an error the user must see.
 */
public class MWMessage {

    private int code;
    private String description;
    private int severity;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }
}
