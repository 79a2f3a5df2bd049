package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v5.ActivationServiceStub;
import com.mathworks.internal.mwaws.client.v5.MWADeactivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v5.MWARefreshRightsResponse;
import com.mathworks.internal.mwaws.client.v5.MWAValidateResponse;
import com.mathworks.webproxy.ProxyConfiguration;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Validation client whose calls all go through the stub stored by its binding worker. Every
 * request carries the release given at construction.
 */
public class DefaultValidationService extends DefaultService implements ValidationService {
	
	// connection is null unless binding is complete with a successful contact with the 
	// server. This is set by the binding thread asynchronously and in an error case or 
	// disconnect case it will be set back to null.
    private ActivationServiceStub fServiceConnection;
	private final String fRelease;
	
	/**
	 * Creates a new validation service.
	 * 
	 * @param release Current release
	 * @param config a ProxyConfiguration instance
	 */
	public DefaultValidationService(final String release, final ProxyConfiguration config) {
		super(config);
		fRelease = release;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.mathworks.mlwebservices.Service#isConnected()
	 */
    public boolean isConnected() {
        // True only after a binding run has pinged the server without error and was not cancelled.
        // It turns false again on disconnect or a failed later binding.
        return fServiceConnection != null;
    }
    
    /*
     * (non-Javadoc)
     * @see com.mathworks.mlwebservices.Service#disconnect()
     */
    public void disconnect() {
        // Only drops the stub reference. A binding worker still running can set it again unless it
        // is cancelled first.
        fServiceConnection = null;
    }
	
	/*
	 * (non-Javadoc)
	 * @see com.mathworks.mlwebservices.Service#getBindingThread(java.lang.String)
	 */
	@Override
	public WSSwingWorker getBindingThread(final String userAgent) {
		// Each call returns a new worker. Nothing runs until the caller runs it, and the
		// connection is set only when run() completes.
		return new BindingThread(userAgent);
	}
	
    /**
	 * validate - Check to see if a product is enabled
	 * 
     * @param pid The machine's pid.
	 * @param machineAttributes The attributes used to define the machine.
	 * @param clientLocale Locale of requesting machine.
     * @param activationKey An activation key.
     * 
	 * @return MWAValidateResponse The response from the web service.
	 * @throws RemoteException If network-related or server-side problem occurs
	 */
    public MWAValidateResponse validate(final int pid, 
                                        final MWAMachineAttribute[] machineAttributes,
                                        final String clientLocale, 
                                        final String activationKey) throws RemoteException {
		// The JVM default locale, such as "en_US", is sent as the country code. The caller's
		// clientLocale is passed separately, so the two can differ.
		final String countryCode = Locale.getDefault().toString();
        // Requires a completed binding. With a null connection this throws NullPointerException
        // rather than RemoteException.
        return fServiceConnection.validate(activationKey, fRelease, pid, machineAttributes, countryCode, clientLocale);
    }
    
    /**
     * Refresh  - Tells the server that we checked the users account and
     * 			may have new rights to download
     * 
     * @param pid The machine's pid.
     * @param machineAttributes The attributes used to define the machine
     * @param clientLocale Locale of requesting machine.
     * @param loginName A user acount name
     * 
	 * @return MWARefreshRightsResponse The response from the web service.
	 * @throws RemoteException If network-related or server-side problem occurs
     */
	public MWARefreshRightsResponse refresh(final int pid, 
	                                        final MWAMachineAttribute[] machineAttributes,
                                            final String clientLocale, 
                                            final String loginName) throws RemoteException {
		final String countryCode = Locale.getDefault().toString();
        // Same precondition as validate: the connection must be bound, or this throws
        // NullPointerException.
        return fServiceConnection.refreshRights(loginName, fRelease, pid, machineAttributes, countryCode, clientLocale);
    }
	
	/**
	 * deactivate - deactivate the user's software
     * 
     * @param email The users email.
     * @param pid The machine's pid.
     * @param machineAttributes The attributes used to define the machine.
     * @param clientLocale Locale of requesting machine.
     * @param activationKey An activation key.
     * 
	 * @return MWADeactivateResponse The response from the web service.
	 * @throws RemoteException If network-related or server-side problem occurs
	 */
	public MWADeactivateResponse deactivate(final String email, 
	                                        final int pid, 
	                                        final MWAMachineAttribute[] machineAttributes,
                                            final String clientLocale, 
                                            final String activationKey) throws RemoteException {


		final String countryCode = Locale.getDefault().toString();
        // Only the activation key, release, pid, attributes and locales reach the server; email is
        // not part of the request.
        return fServiceConnection.deactivate(activationKey, fRelease, pid, machineAttributes, countryCode, clientLocale);
    }
	
    /**
	 * validateByEntitlementId - Check to see if a product is enabled
	 * 
     * @param pid The machine's pid.
	 * @param machineAttributes The attributes used to define the machine.
	 * @param clientLocale Locale of requesting machine.
     * @param activationKey An entitlement ID or username.
     * 
	 * @return MWAValidateResponse The response from the web service.
	 * @throws RemoteException If network-related or server-side problem occurs
	 */
    public MWAValidateResponse validateByEntitlementId(final int pid, 
                                        final MWAMachineAttribute[] machineAttributes,
                                        final String clientLocale, 
                                        final String activationKey) throws RemoteException {
		final String countryCode = Locale.getDefault().toString();
        // The key may be an entitlement ID or a username; it is passed to the server unchanged.
        return fServiceConnection.validateByEntitlementId(activationKey, fRelease, pid, machineAttributes, countryCode, clientLocale);
    }
    
    /**
     * refreshByEntitlementId  - Tells the server that we checked the users account and
     * 			may have new rights to download
     * 
     * @param pid The machine's pid.
     * @param machineAttributes The attributes used to define the machine
     * @param clientLocale Locale of requesting machine.
     * @param entOrLN An entitlement ID or username.
     * 
	 * @return MWARefreshRightsResponse The response from the web service.
	 * @throws RemoteException If network-related or server-side problem occurs
     */
	public MWARefreshRightsResponse refreshByEntitlementId(final int pid, 
	                                        final MWAMachineAttribute[] machineAttributes,
                                            final String clientLocale, 
                                            final String entOrLN) throws RemoteException {
		final String countryCode = Locale.getDefault().toString();
        return fServiceConnection.refreshRightsByEntitlementId(entOrLN, fRelease, pid, machineAttributes, countryCode, clientLocale);
    }
	
	/**
	 * deactivateByEntitlementId - deactivate the user's software
     * 
     * @param email The users email.
     * @param pid The machine's pid.
     * @param machineAttributes The attributes used to define the machine.
     * @param clientLocale Locale of requesting machine.
     * @param activationKey An entitlement ID or username.
     * 
	 * @return MWADeactivateResponse The response from the web service.
	 * @throws RemoteException If network-related or server-side problem occurs
	 */
	public MWADeactivateResponse deactivateByEntitlementId(final String email, 
	                                        final int pid, 
	                                        final MWAMachineAttribute[] machineAttributes,
                                            final String clientLocale, 
                                            final String activationKey) throws RemoteException {


		final String countryCode = Locale.getDefault().toString();
        // As with deactivate, email is not included in the request.
        return fServiceConnection.deactivateByEntitlementId(activationKey, fRelease, pid, machineAttributes, countryCode, clientLocale);
    }
	
	/*
	 * Return the default endpoint of the activation service.
	 */
	@Override
	public String getDefaultEndpointURL() {
		// Environment variable MW_MWAWS_SERVICE takes precedence over the bundled "mwaws" entry.
		return WSEndPoints.getActivationServiceEndPoint();
	}

	/*
	 * The thread that does the binding. 
	 */
	private final class BindingThread extends WSSwingWorker {
		private final String userAgent;
		
		BindingThread(final String userAgent) {
			this.userAgent = userAgent;
		}
		
		@Override
		public void run() {
			// Stays null unless construction, option setup and ping all succeed, so a
			// half-configured stub is never published.
			ActivationServiceStub connection = null;
			try {
				final String endPoint = getEndpointURL(); 
			    connection = new ActivationServiceStub(endPoint);
			    configureOptions(connection);
			    // The ping proves the endpoint answers before the stub is exposed to callers.
			    connection.ping(userAgent);
			} catch (final Throwable e) {
				// Any failure, including Errors, leaves the service unconnected instead of
				// propagating out of the worker.
				connection = null;
			}
			
			// A cancelled run never overwrites the field, so a stale bind cannot reconnect after
			// disconnect or replace a newer result.
			if (!isCancelled()) {
				fServiceConnection = connection;
			}
		}
	}
}
