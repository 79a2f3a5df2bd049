/*
 * Provides login over an Axis2 LoginServiceStub that is bound on a worker thread. BindingThread
 * creates the stub for the resolved endpoint, configures it, pings it and stores it unless
 * cancelled; after that, login requests a token through the stub, sending the default locale.
 */
package com.mathworks.mlwebservices;

import com.mathworks.mlwebservices.loginws.LoginReturn;
import com.mathworks.mlwebservices.loginws.LoginServiceStub;
import com.mathworks.webproxy.ProxyConfiguration;

import java.rmi.RemoteException;
import java.util.Locale;

public class DefaultLoginService extends DefaultService implements LoginService {
    private LoginServiceStub serviceConnection;

    public DefaultLoginService() {
    }

    public DefaultLoginService(ProxyConfiguration config) {
        super(config);
    }

    public LoginReturn login(String account, String pass, String useCase) throws RemoteException {
        String   locale   = Locale.getDefault().toString();
        // Throws NullPointerException if called before a successful bind or after disconnect.
        return serviceConnection.getLoginToken(account, pass, locale, useCase);
    }

    public WSSwingWorker getBindingThread(String clientString) {
        // The client string is ignored, because this service's ping takes no argument.
        return new BindingThread();
    }

    public boolean isConnected() {
        return serviceConnection != null;
    }

    public void disconnect() {
        serviceConnection = null;
    }

    public String getDefaultEndpointURL() {
        return WSEndPoints.getLoginWSEndPoint();
    }

    private final class BindingThread extends WSSwingWorker {
        public void run() {
            LoginServiceStub conn;

            try {
                String endpoint = getEndpointURL();
                conn = new LoginServiceStub(endpoint);
                configureOptions(conn);
                conn.ping();
            } catch (Throwable ex) {
                // binding failed, leave the service disconnected
                conn = null;
            }

            // A failed bind that was not cancelled stores null and replaces any earlier
            // connection.
            if (!isCancelled())
                serviceConnection = conn;
        }
    }
}
