/*
 * Adds to Service a login call taking user, pass and ua, which may throw RemoteException.
 */
package com.mathworks.mlwebservices;

import com.mathworks.mlwebservices.loginws.LoginReturn;

import java.rmi.RemoteException;

public interface LoginService extends Service {

    LoginReturn login(String user, String pass, String ua) throws RemoteException;

}
