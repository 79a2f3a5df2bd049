/*
 * Maps each supported platform architecture to its lowercase identifier string, returned by
 * getString.
 */
package com.mathworks.instutil;

public enum Arch {
    WIN32("win32"),
    WIN64("win64"),
    MACI64("maci64"),
    GLNXA64("glnxa64");

    private final String archString;

    Arch(String archString) { this.archString = archString; }

    public String getString() { return this.archString; }
}
