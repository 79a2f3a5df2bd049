/*
 * Stand-in for the client of the remote activation service (com.mathworks.internal.mwaws.client.v5),
 * a licence server that can't be had here: only the members this library calls. The stand-in
 * service refuses every licensing request.
 */
package com.mathworks.internal.mwaws.client.v5;

/**
 * What every call of the service answers: a result, 0 for success, and the messages about it.
 */
public abstract class MWAResponse {

    private int result;
    private ArrayOfMWMessage messages;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * @return the messages, or null when the response carries none
     */
    public ArrayOfMWMessage getMessages() {
        return messages;
    }

    public void setMessages(ArrayOfMWMessage messages) {
        this.messages = messages;
    }
}
