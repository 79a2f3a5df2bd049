/*
 * Declares the single factory method that callers use to obtain Account instances.
 */
package com.mathworks.mlwebservices;

public interface AccountFactory {
    public Account createAccount();
}
