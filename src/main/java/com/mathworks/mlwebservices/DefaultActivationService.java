/*
 * Implements the activation operations over a generated Axis2 ActivationServiceStub that is
 * created and bound on a worker thread. getBindingThread returns a WSSwingWorker whose run method
 * builds the stub for getEndpointURL(), applies the shared base and proxy options, pings the
 * service and, unless cancelled, stores the stub. Every operation then calls that stored stub,
 * adding the default locale and, for most calls, the release and OS strings fixed at construction.
 * Until a bind succeeds the stored stub is null, so operations throw NullPointerException;
 * isConnected reports whether it is set and disconnect drops it.
 */
package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v5.ActivationServiceStub;
import com.mathworks.internal.mwaws.client.v5.ArrayOfString;
import com.mathworks.internal.mwaws.client.v5.MWAActivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAActivationPropertiesResponse;
import com.mathworks.internal.mwaws.client.v5.MWACanActivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWACreateProfileResponse;
import com.mathworks.internal.mwaws.client.v5.MWAEnableHostedLicenseManagementResponse;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.internal.mwaws.client.v5.MWAGetEntitlementsResponse;
import com.mathworks.internal.mwaws.client.v5.MWAGetLicenseManagementTypesResponse;
import com.mathworks.internal.mwaws.client.v5.MWAGetPeopleResponse;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v5.MWAProfileResponse;
import com.mathworks.webproxy.ProxyConfiguration;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Properties;

public class DefaultActivationService extends DefaultService implements ActivationService {
    /**
     * Set only by BindingThread and cleared by disconnect; every remote call goes through it, so
     * it must be non-null before any operation is invoked.
     */
    private com.mathworks.internal.mwaws.client.v5.ActivationService fServiceConnection;

    /**
     * fOsVer is sent only with the three activation calls; fRelease is also sent with the
     * entitlement lookups and canActivate.
     */
    private final String fOsVer;
    private final String fRelease;

    /**
     * Computed once from the environment properties: a non-null "polyspace" property selects PF
     * and PA, otherwise ML, DW and PR. Both entitlement lookups send this same list.
     */
    private final ArrayOfString controllingProducts;

    public DefaultActivationService(String release, String os, Properties environment, ProxyConfiguration proxyConfiguration) {
        // Passing the proxy configuration up lets configureOptions apply it to each stub that
        // BindingThread creates.
        super(proxyConfiguration);

        fOsVer = os;
        fRelease = release;

        ControllingProductProvider controllingProductProvider = new ControllingProductProvider();
        controllingProducts = controllingProductProvider.getControllingProducts(environment);
    }

    public boolean isConnected() {
        return fServiceConnection != null;
    }

    public void disconnect() {
        fServiceConnection = null;
    }

    /**
     * The worker captures clientString and sends it as the ping argument; each returned worker
     * binds on its own, and the last uncancelled one to finish decides the connection.
     */
    public WSSwingWorker getBindingThread(String clientString) {
        return new BindingThread(clientString);
    }

    private final class BindingThread extends WSSwingWorker {
        private final String clientString;

        BindingThread(String clientString) {
            this.clientString = clientString;
        }

        /**
         * Any Throwable from stub creation, option setup or the ping, runtime errors included, is
         * caught and becomes a null connection, so a failed bind never reaches the worker's
         * caller.
         */
        public void run() {
            ActivationServiceStub serviceConn;

            try {
                String endpoint = getEndpointURL();
                serviceConn = new ActivationServiceStub(endpoint);
                // Runs before the ping so that the timeout, gzip, chunking and proxy settings
                // already apply to it.
                configureOptions(serviceConn);
                serviceConn.ping(clientString);
            } catch (Throwable ex) {
                serviceConn = null;
            }

            // A cancelled worker leaves the field untouched and keeps any earlier connection; an
            // uncancelled failure stores null and so disconnects a previously bound stub.
            if (!isCancelled())
                fServiceConnection = serviceConn;
        }
    }

    public MWAGetEntitlementsResponse getEntitlements(String id, String licType) throws RemoteException {
        // The default locale string, for example en_US, is read on every call, so a change to the
        // JVM locale affects later requests.
        String locale = getLocaleString();
        return fServiceConnection.getAllEntitlementsByControllingProduct(id,
                                                                         controllingProducts,
                                                                         fRelease,
                                                                         locale,
                                                                         licType);
    }

   public MWAGetEntitlementsResponse getEntitlementByActivationKey(String securityToken, 
                                                                    String activationKey,
                                                                    String licType) throws RemoteException {
        String locale = getLocaleString();
        // Sends the same controlling products, release and locale as getEntitlements, with the
        // security token and activation key added.
        return fServiceConnection.getAllEntitlementByControllingProductAndActivationKey(securityToken,
                                                                                        controllingProducts,
                                                                                        activationKey,
                                                                                        fRelease,
                                                                                        locale,
                                                                                        licType);   
                                                                         
    }

    public MWAActivateResponse activateAnonymous(MWAMachineAttribute[] machAtts, 
                                                 String userCredentials, 
                                                 String clientVer, 
                                                 String[] sessionVars, 
                                                 String tracedata) throws RemoteException {
        String locale = getLocaleString();
        // The credential string is the first stub argument, ahead of the machine attributes; this
        // call sends both the release and the OS string.
        return fServiceConnection.activateAnon(userCredentials, 
                                               machAtts, 
                                               clientVer, 
                                               fRelease, 
                                               fOsVer, 
                                               sessionVars, 
                                               locale, 
                                               tracedata);
    }
    
    public MWAActivateResponse activateAnonymous(MWAMachineAttribute[] machAtts, 
                                                 Account acc, 
                                                 String clientVer, 
                                                 String[] sessionVars, 
                                                 String tracedata) throws RemoteException {
        // Resolves the credential through Account.getActivationKey, which prefers the selected
        // entitlement's non-empty key and otherwise uses the account's own key, then reuses the
        // string overload.
        return activateAnonymous(machAtts,acc.getActivationKey(), clientVer, sessionVars, tracedata);
    }

    public MWACanActivateResponse canActivate(Account acc, String tracedata) throws RemoteException {
        // Both values are read from the account at call time, so a later selection change alters
        // what a repeated call sends.
        String sToken = acc.getSecurityToken();
        String activationKey = acc.getActivationKey();
        String locale = getLocaleString();
        
        return fServiceConnection.canActivate(sToken,
                                              activationKey,
                                              fRelease,
                                              locale,
                                              tracedata);
    }

    public MWAActivateResponse activateOther(MWAMachineAttribute[] machAtts, 
                                             Account myAcc, 
                                             Account otherAcc, 
                                             String clientVer, 
                                             String[] sessionVars, 
                                             String tracedata) throws RemoteException {
        // Throws NullPointerException when myAcc has no selected entitlement, because its key and
        // type id are read directly from it.
        MWAEntitlement currentEnt = myAcc.getSelectedEntitlement();
        String activationKey = currentEnt.getActivationKey();
        // The type id is a string; a non-numeric value such as "A1" throws NumberFormatException
        // before any request is sent.
        int activationTypeId = Integer.parseInt(currentEnt.getActivationTypeId());
        String locale = getLocaleString();
        // myAcc supplies the first token and the entitlement data; otherAcc supplies the user name
        // and the second token.
        String actUserName = otherAcc.getUserName();
        String sToken = myAcc.getSecurityToken();
        String actSToken = otherAcc.getSecurityToken();

        return fServiceConnection.activateOther(sToken, 
                                                actSToken,
                                                actUserName,
                                                activationKey,
                                                activationTypeId,
                                                machAtts,
                                                clientVer,
                                                fRelease,
                                                fOsVer,
                                                sessionVars,
                                                locale,
                                                tracedata);
    }

    public MWAActivateResponse activateSelf(MWAMachineAttribute[] machAtts, 
                                            String activationKey, 
                                            String clientVer, 
                                            String[] sessionVars, 
                                            String tracedata, 
                                            String userName, 
                                            String password, 
                                            int activationTypeId) throws RemoteException {
        String locale = getLocaleString();
        // Arguments follow the stub's order: activation key, user name, password and type id
        // first, then the machine attributes, client version, release, OS, session variables,
        // locale and trace data.
        return fServiceConnection.activateSelf(activationKey,
                                               userName,
                                               password,
                                               activationTypeId,
                                               machAtts,
                                               clientVer,
                                               fRelease,
                                               fOsVer,
                                               sessionVars,
                                               locale,
                                               tracedata);
    }

    public MWACreateProfileResponse createProfileForSelf(String account,
                                                         String pass, 
                                                         String fname, 
                                                         String lname, 
                                                         String company, 
                                                         String clientVer) throws RemoteException {
        String locale = getLocaleString();
        // The locale is inserted between the company name and the last parameter; no release or OS
        // string is sent when creating a profile.
        return fServiceConnection.createProfile(account,
                                                pass,
                                                fname,
                                                lname,
                                                company,
                                                locale,
                                                clientVer);
    }
    
    public MWAProfileResponse createProfileForOther(String account, 
                                                    String pass, 
                                                    String fname, 
                                                    String lname, 
                                                    String company, 
                                                    String clientVer) throws RemoteException {
        String locale = getLocaleString();
        // Uses the same argument list as createProfileForSelf but calls the stub's
        // createProfileForOther operation.
        return fServiceConnection.createProfileForOther(account,
                                                pass,
                                                fname,
                                                lname,
                                                company,
                                                locale,
                                                clientVer);
    }

    public MWAActivationPropertiesResponse getRequiredProperties(String id, 
                                                                  String productId, 
                                                                  String clientVer, 
                                                                  String tracedata) throws RemoteException {
        String locale = getLocaleString();
        // productId must be a decimal integer string, so "42" becomes 42 and anything else throws
        // NumberFormatException; the first parameter is passed through as a string.
        int activationId = Integer.parseInt(productId);
        return fServiceConnection.getRequiredActivationProperties(id,
                                                                  activationId,
                                                                  clientVer,
                                                                  locale,
                                                                  tracedata);
    }

    public MWAGetPeopleResponse getPeople(Account acc, String tracedata) throws RemoteException {
        String locale = getLocaleString();
        String sToken = acc.getSecurityToken();
        // Needs a selected entitlement with a numeric id: with no selection this throws
        // NullPointerException, and with a non-numeric id it throws NumberFormatException.
        int currentEntitlementId = Integer.parseInt(acc.getSelectedEntitlement().getId());
        // Both flags are fixed at 1 for every request, and callers cannot change them.
        int activationTypeId = 1;
        int getActivationsOnly = 1;

        return fServiceConnection.getPeopleByEntitlementId(sToken, 
                                                           currentEntitlementId,
                                                           activationTypeId, 
                                                           getActivationsOnly,
                                                           locale, 
                                                           tracedata);
    }

    public MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(String entitlementId, 
                                                                          String activationKey, 
                                                                          String clientVer, 
                                                                          String trace) throws RemoteException {

        String locale = getLocaleString();
        
        // The activation key goes first, and the entitlement id is parsed to an int inline, so a
        // non-numeric id fails before the request is sent.
        return fServiceConnection.getLicenseManagementTypes(activationKey,
                                                            Integer.parseInt(entitlementId),
                                                            locale,
                                                            trace);
    }

    public MWAEnableHostedLicenseManagementResponse activateINUManaged(String email, 
                                                                        String siteId, 
                                                                        String grantId, 
                                                                        String managementType, 
                                                                        String sitelicApiKey, 
                                                                        String trace) throws RemoteException {
        String locale = getLocaleString();
        // Only the locale is added; neither the release nor the OS string is sent with this
        // operation.
        return fServiceConnection.enableHostedLicenseManagement(email,
                                                                siteId,
                                                                grantId,
                                                                managementType,
                                                                sitelicApiKey,
                                                                locale,
                                                                trace);
    }
    

    
    private static String getLocaleString() {
        // Shared by every operation; Locale.toString gives forms such as en_US or just en.
        return Locale.getDefault().toString();
    }

    public String getDefaultEndpointURL() {
        // DefaultService.getEndpointURL uses this when no explicit endpoint is set, after
        // rewriting the track and protocol.
        return WSEndPoints.getActivationServiceEndPoint();
    }
}
