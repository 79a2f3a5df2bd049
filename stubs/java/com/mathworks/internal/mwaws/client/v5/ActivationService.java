/*
 * Stand-in for the client of the remote activation service (com.mathworks.internal.mwaws.client.v5),
 * a licence server that can't be had here: only the members this library calls. The stand-in
 * service refuses every licensing request.
 */
package com.mathworks.internal.mwaws.client.v5;

import java.rmi.RemoteException;

/**
 * The licensing calls of the activation service.
 */
public interface ActivationService {

    MWAGetEntitlementsResponse getAllEntitlementsByControllingProduct(String securityToken,
                                                                      ArrayOfString controllingProducts,
                                                                      String release,
                                                                      String locale,
                                                                      String licenseType) throws RemoteException;

    MWAGetEntitlementsResponse getAllEntitlementByControllingProductAndActivationKey(String securityToken,
                                                                                     ArrayOfString controllingProducts,
                                                                                     String activationKey,
                                                                                     String release,
                                                                                     String locale,
                                                                                     String licenseType) throws RemoteException;

    MWAActivateResponse activateAnon(String userCredentials,
                                     MWAMachineAttribute[] machineAttributes,
                                     String clientVersion,
                                     String release,
                                     String operatingSystem,
                                     String[] sessionVariables,
                                     String locale,
                                     String traceData) throws RemoteException;

    MWACanActivateResponse canActivate(String securityToken,
                                       String activationKey,
                                       String release,
                                       String locale,
                                       String traceData) throws RemoteException;

    MWAActivateResponse activateOther(String securityToken,
                                      String activatedUserSecurityToken,
                                      String activatedUserName,
                                      String activationKey,
                                      int activationTypeId,
                                      MWAMachineAttribute[] machineAttributes,
                                      String clientVersion,
                                      String release,
                                      String operatingSystem,
                                      String[] sessionVariables,
                                      String locale,
                                      String traceData) throws RemoteException;

    MWAActivateResponse activateSelf(String activationKey,
                                     String userName,
                                     String password,
                                     int activationTypeId,
                                     MWAMachineAttribute[] machineAttributes,
                                     String clientVersion,
                                     String release,
                                     String operatingSystem,
                                     String[] sessionVariables,
                                     String locale,
                                     String traceData) throws RemoteException;

    MWACreateProfileResponse createProfile(String userName,
                                           String password,
                                           String firstName,
                                           String lastName,
                                           String company,
                                           String locale,
                                           String clientVersion) throws RemoteException;

    MWAProfileResponse createProfileForOther(String userName,
                                             String password,
                                             String firstName,
                                             String lastName,
                                             String company,
                                             String locale,
                                             String clientVersion) throws RemoteException;

    MWAActivationPropertiesResponse getRequiredActivationProperties(String securityToken,
                                                                    int activationTypeId,
                                                                    String clientVersion,
                                                                    String locale,
                                                                    String traceData) throws RemoteException;

    MWAGetPeopleResponse getPeopleByEntitlementId(String securityToken,
                                                  int entitlementId,
                                                  int activationTypeId,
                                                  int activationsOnly,
                                                  String locale,
                                                  String traceData) throws RemoteException;

    MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(String activationKey,
                                                                   int entitlementId,
                                                                   String locale,
                                                                   String traceData) throws RemoteException;

    MWAEnableHostedLicenseManagementResponse enableHostedLicenseManagement(String email,
                                                                           String siteId,
                                                                           String grantId,
                                                                           String managementType,
                                                                           String siteLicenseApiKey,
                                                                           String locale,
                                                                           String traceData) throws RemoteException;
}
