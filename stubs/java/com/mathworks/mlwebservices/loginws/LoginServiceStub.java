/*
 * Stand-in for the client of the sign-in service (com.mathworks.mlwebservices.loginws), which
 * can't be had here: only the members this library calls.
 */
package com.mathworks.mlwebservices.loginws;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.UUID;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;

/**
 * Client of the sign-in service at one endpoint. Its ServiceClient holds the endpoint and the
 * options the caller sets.
 */
public class LoginServiceStub extends Stub {

    /**
     * The code of the message that refuses a sign-in without an email or password.
     */
    private static final int MISSING_CREDENTIALS = 1;

    public LoginServiceStub(String endpoint) throws AxisFault {
        _serviceClient = new ServiceClient();
        _serviceClient.getOptions().setTo(new EndpointReference(endpoint));
    }

    /**
     * Answers when the endpoint in the options is a well-formed URL with a host.
     *
     * @throws RemoteException when it is not
     */
    public void ping() throws RemoteException {
        String endpoint = _serviceClient.getOptions().getTo().getAddress();
        try {
            if (new URL(endpoint).getHost().isEmpty()) {
                throw new MalformedURLException("no host in " + endpoint);
            }
        } catch (MalformedURLException e) {
            throw new AxisFault("The sign-in service endpoint is malformed: " + endpoint, e);
        }
    }

    /**
     * Signs in: a non-empty email and password get a new session token; otherwise there is no
     * token and one error message says what is missing.
     */
    public LoginReturn getLoginToken(String email, String password, String locale, String clientString) {
        ArrayOfMWMessage messages = new ArrayOfMWMessage();
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            messages.addMessage(new MWMessage(MISSING_CREDENTIALS, "An email address and a password are required to sign in.", 0));
            return new LoginReturn(null, messages);
        }
        return new LoginReturn(UUID.randomUUID().toString(), messages);
    }
}
