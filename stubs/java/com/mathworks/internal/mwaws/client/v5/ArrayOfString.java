/*
 * Stand-in for the client of the remote activation service (com.mathworks.internal.mwaws.client.v5),
 * a licence server that can't be had here: only the members this library calls. The stand-in
 * service refuses every licensing request.
 */
package com.mathworks.internal.mwaws.client.v5;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings as the service sends and takes them.
 */
public class ArrayOfString {

    private final List<String> items = new ArrayList<String>();

    public void addItem(String item) {
        items.add(item);
    }

    /**
     * @return the items in the order they were added
     */
    public String[] getItem() {
        return items.toArray(new String[items.size()]);
    }
}
