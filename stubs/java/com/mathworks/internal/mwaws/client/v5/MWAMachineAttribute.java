/*
 * Stand-in for the client of the remote activation service (com.mathworks.internal.mwaws.client.v5),
 * a licence server that can't be had here: only the members this library calls. The stand-in
 * service refuses every licensing request.
 */
package com.mathworks.internal.mwaws.client.v5;

/**
 * One attribute of the machine sent with a request: its type id and value.
 */
public class MWAMachineAttribute {

    private int attr;
    private String value;

    public int getAttr() {
        return attr;
    }

    public void setAttr(int attr) {
        this.attr = attr;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
