/*
 * Stand-in for the client of the sign-in service (com.mathworks.mlwebservices.loginws), which
 * can't be had here: only the members this library calls.
 */
package com.mathworks.mlwebservices.loginws;

/**
 * One message of a sign-in answer. A severity below 2 is an error the user must see.
 */
public class MWMessage {

    private final int code;
    private final String description;
    private final int severity;

    MWMessage(int code, String description, int severity) {
        this.code = code;
        this.description = description;
        this.severity = severity;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getSeverity() {
        return severity;
    }
}
