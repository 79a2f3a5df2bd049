/*
 * Declares the remote operations of the activation web service: entitlement lookup, profile
 * creation, activation for oneself, for another user or anonymously, capability checks, and
 * license management queries. It extends Service, so implementations also bind and disconnect a
 * connection. DefaultActivationService performs every call through a single bound stub. Every
 * declared method can throw RemoteException when the service call fails.
 */
package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v5.MWAActivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAActivationPropertiesResponse;
import com.mathworks.internal.mwaws.client.v5.MWACanActivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWACreateProfileResponse;
import com.mathworks.internal.mwaws.client.v5.MWAEnableHostedLicenseManagementResponse;
import com.mathworks.internal.mwaws.client.v5.MWAGetEntitlementsResponse;
import com.mathworks.internal.mwaws.client.v5.MWAGetLicenseManagementTypesResponse;
import com.mathworks.internal.mwaws.client.v5.MWAGetPeopleResponse;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v5.MWAProfileResponse;

import java.rmi.RemoteException;

public interface ActivationService extends Service {

    /**
     * The implementation adds its controlling products, release and default locale before
     * forwarding.
     */
    MWAGetEntitlementsResponse getEntitlements(String id, String prodId) throws RemoteException;

    /**
     * The implementation forwards the token and key with the same controlling products, release
     * and locale as getEntitlements.
     */
    MWAGetEntitlementsResponse getEntitlementByActivationKey(String securityToken,
                                                             String activationKey,
                                                             String licType) throws RemoteException;

    MWACreateProfileResponse createProfileForSelf(String userName,
                                                  String password,
                                                  String firstName,
                                                  String lastName,
                                                  String companyName,
                                                  String email) throws RemoteException;

    /**
     * Takes the same six strings as createProfileForSelf, but goes to a separate service operation
     * and returns an MWAProfileResponse.
     */
    MWAProfileResponse createProfileForOther(String userName,
                                             String password,
                                             String firstName,
                                             String lastName,
                                             String companyName,
                                             String email) throws RemoteException;

    /**
     * The implementation adds the release, the OS string and the default locale; the int
     * activation type id is forwarded unchanged.
     */
    MWAActivateResponse activateSelf(MWAMachineAttribute[] machineAtts,
                                     String username,
                                     String password,
                                     String[] sessionVariables,
                                     String clientVer,
                                     String tracedata,
                                     String trace,
                                     int activationTypeId) throws RemoteException;

    /**
     * acc supplies its security token and its selected entitlement's key and type id, so it must
     * have a selection whose type id parses as an int; otherAcc supplies its user name and
     * security token.
     */
    MWAActivateResponse activateOther(MWAMachineAttribute[] machineAtts,
                                      Account acc,
                                      Account otherAcc,
                                      String clientVer,
                                      String[] sessionVariables,
                                      String tracedata) throws RemoteException;

    MWAActivateResponse activateAnonymous(MWAMachineAttribute[] atts,
                                          String userName,
                                          String password,
                                          String[] sessionVariables,
                                          String clientVer) throws RemoteException;
    
    /**
     * Takes the credential string from acc.getActivationKey(), so a non-empty key on the selected
     * entitlement wins over the account's own key.
     */
    MWAActivateResponse activateAnonymous(MWAMachineAttribute[] atts,
                                          Account acc,
                                          String clientVer,
                                          String[] sessionVariables,
                                          String tracedata) throws RemoteException;

    /**
     * Sends the account's security token and resolved activation key, together with the release
     * and locale.
     */
    MWACanActivateResponse canActivate(Account acc, String tracedata) throws RemoteException;
    
    /**
     * The implementation requires productId to parse as an int.
     */
    MWAActivationPropertiesResponse getRequiredProperties(String activationType,
                                                          String productId,
                                                          String clientVer,
                                                          String trace) throws RemoteException;
    
    /**
     * acc must have a selected entitlement with a numeric id.
     */
    MWAGetPeopleResponse getPeople(Account acc, String trace) throws RemoteException;

    /**
     * In the implementation, siteId must parse as an int.
     */
    MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(String siteId,
                                                                   String activationKey,
                                                                   String clientVer,
                                                                   String trace) throws RemoteException;

    /**
     * Forwarded with the default locale added.
     */
    MWAEnableHostedLicenseManagementResponse activateINUManaged(String email,
                                                                String siteId,
                                                                String grantId,
                                                                String managementType,
                                                                String sitelicApiKey,
                                                                String trace) throws RemoteException;
}
