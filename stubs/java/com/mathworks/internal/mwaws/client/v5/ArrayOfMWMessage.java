/*
 * Stand-in for the client of the remote activation service (com.mathworks.internal.mwaws.client.v5),
 * a licence server that can't be had here: only the members this library calls. The stand-in
 * service refuses every licensing request.
 */
package com.mathworks.internal.mwaws.client.v5;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a service response.
 */
public class ArrayOfMWMessage {

    private final List<MWMessage> messages = new ArrayList<MWMessage>();

    public void addMessage(MWMessage message) {
        messages.add(message);
    }

    /**
     * @return the messages in the order they were added
     */
    public MWMessage[] getMessage() {
        return messages.toArray(new MWMessage[messages.size()]);
    }
}
