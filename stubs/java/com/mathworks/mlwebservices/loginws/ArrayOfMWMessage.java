/*
 * Stand-in for the client of the sign-in service (com.mathworks.mlwebservices.loginws), which
 * can't be had here: only the members this library calls.
 */
package com.mathworks.mlwebservices.loginws;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a sign-in answer.
 */
public class ArrayOfMWMessage {

    private final List<MWMessage> messages = new ArrayList<MWMessage>();

    void addMessage(MWMessage message) {
        messages.add(message);
    }

    /**
     * @return the messages in the order they were added
     */
    public MWMessage[] getMessage() {
        return messages.toArray(new MWMessage[messages.size()]);
    }
}
