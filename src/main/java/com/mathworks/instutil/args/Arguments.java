package com.mathworks.instutil.args;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The program arguments that ArgumentsUtility writes to and reads from disk.
 */
public class Arguments implements Serializable {

    /**
     * Fixed at 1. Changing it makes arguments written earlier unreadable, failing with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private List<String> args = new ArrayList<String>();

    public Arguments() {
    }

    /**
     * Keeps a copy of the list, so any List the caller gives can be written.
     */
    public void setArgs(final List<String> args) {
        // A null list throws NullPointerException.
        this.args = new ArrayList<String>(args);
    }

    public List<String> getArgs() {
        // This is the live list, so changes the caller makes here are written too.
        return args;
    }
}
