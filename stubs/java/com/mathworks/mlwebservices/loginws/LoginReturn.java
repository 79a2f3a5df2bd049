/*
 * Stand-in for the client of the sign-in service (com.mathworks.mlwebservices.loginws), which
 * can't be had here: only the members this library calls.
 */
package com.mathworks.mlwebservices.loginws;

/**
 * The answer to a sign-in: the session token, null when refused, and the messages about it.
 */
public class LoginReturn {

    private final String token;
    private final ArrayOfMWMessage messages;

    LoginReturn(String token, ArrayOfMWMessage messages) {
        this.token = token;
        this.messages = messages;
    }

    public String getToken() {
        return token;
    }

    public ArrayOfMWMessage getMessages() {
        return messages;
    }
}
