/*
 * Produces each Account as a new AccountImpl with default field values.
 */
package com.mathworks.mlwebservices;

public class AccountFactoryImpl implements AccountFactory {
    public Account createAccount() {
        return new AccountImpl();
    }
}
