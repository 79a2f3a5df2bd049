/*
 * Stand-in for the client of the remote activation service (com.mathworks.internal.mwaws.client.v5),
 * a licence server that can't be had here: only the members this library calls. The stand-in
 * service refuses every licensing request.
 */
package com.mathworks.internal.mwaws.client.v5;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;

/**
 * Client of the activation service at one endpoint. Its ServiceClient holds the endpoint and the
 * options the caller sets. No licence server stands behind it: every licensing call is refused.
 */
public class ActivationServiceStub extends Stub implements ActivationService {

    /**
     * The result of a refused request; any nonzero result is a failure.
     */
    private static final int REFUSED = 1;

    public ActivationServiceStub(String endpoint) throws AxisFault {
        _serviceClient = new ServiceClient();
        _serviceClient.getOptions().setTo(new EndpointReference(endpoint));
    }

    /**
     * Answers when the endpoint in the options is a well-formed URL with a host.
     *
     * @throws RemoteException when it is not
     */
    public void ping(String clientString) throws RemoteException {
        // Unlike a generated Axis2 stub, which would send the request to the service, this only
        // parses the endpoint address and opens no connection, so a well-formed but unreachable
        // host still passes.
        String endpoint = _serviceClient.getOptions().getTo().getAddress();
        try {
            if (new URL(endpoint).getHost().isEmpty()) {
                throw new MalformedURLException("no host in " + endpoint);
            }
        } catch (MalformedURLException e) {
            throw new AxisFault("The activation service endpoint is malformed: " + endpoint, e);
        }
    }

    /**
     * Marks the response refused: a nonzero result and one error message saying so.
     */
    private static <T extends MWAResponse> T refuse(T response) {
        // Every licensing method here ignores its arguments and builds this refusal locally
        // instead of making a SOAP call. None of them throws RemoteException, and null tokens or
        // keys pass unchecked.
        MWMessage message = new MWMessage();
        message.setCode(REFUSED);
        message.setDescription("The request was refused: no licence server is available to this client.");
        message.setSeverity(0);
        ArrayOfMWMessage messages = new ArrayOfMWMessage();
        messages.addMessage(message);
        response.setResult(REFUSED);
        response.setMessages(messages);
        return response;
    }

    public MWAGetEntitlementsResponse getAllEntitlementsByControllingProduct(String securityToken,
                                                                             ArrayOfString controllingProducts,
                                                                             String release,
                                                                             String locale,
                                                                             String licenseType) {
        return refuse(new MWAGetEntitlementsResponse());
    }

    public MWAGetEntitlementsResponse getAllEntitlementByControllingProductAndActivationKey(String securityToken,
                                                                                            ArrayOfString controllingProducts,
                                                                                            String activationKey,
                                                                                            String release,
                                                                                            String locale,
                                                                                            String licenseType) {
        return refuse(new MWAGetEntitlementsResponse());
    }

    public MWAActivateResponse activateAnon(String userCredentials,
                                            MWAMachineAttribute[] machineAttributes,
                                            String clientVersion,
                                            String release,
                                            String operatingSystem,
                                            String[] sessionVariables,
                                            String locale,
                                            String traceData) {
        return refuse(new MWAActivateResponse());
    }

    public MWACanActivateResponse canActivate(String securityToken,
                                              String activationKey,
                                              String release,
                                              String locale,
                                              String traceData) {
        return refuse(new MWACanActivateResponse());
    }

    public MWAActivateResponse activateOther(String securityToken,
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
                                             String traceData) {
        return refuse(new MWAActivateResponse());
    }

    public MWAActivateResponse activateSelf(String activationKey,
                                            String userName,
                                            String password,
                                            int activationTypeId,
                                            MWAMachineAttribute[] machineAttributes,
                                            String clientVersion,
                                            String release,
                                            String operatingSystem,
                                            String[] sessionVariables,
                                            String locale,
                                            String traceData) {
        return refuse(new MWAActivateResponse());
    }

    public MWACreateProfileResponse createProfile(String userName,
                                                  String password,
                                                  String firstName,
                                                  String lastName,
                                                  String company,
                                                  String locale,
                                                  String clientVersion) {
        return refuse(new MWACreateProfileResponse());
    }

    public MWAProfileResponse createProfileForOther(String userName,
                                                    String password,
                                                    String firstName,
                                                    String lastName,
                                                    String company,
                                                    String locale,
                                                    String clientVersion) {
        return refuse(new MWAProfileResponse());
    }

    public MWAActivationPropertiesResponse getRequiredActivationProperties(String securityToken,
                                                                           int activationTypeId,
                                                                           String clientVersion,
                                                                           String locale,
                                                                           String traceData) {
        return refuse(new MWAActivationPropertiesResponse());
    }

    public MWAGetPeopleResponse getPeopleByEntitlementId(String securityToken,
                                                         int entitlementId,
                                                         int activationTypeId,
                                                         int activationsOnly,
                                                         String locale,
                                                         String traceData) {
        return refuse(new MWAGetPeopleResponse());
    }

    public MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(String activationKey,
                                                                          int entitlementId,
                                                                          String locale,
                                                                          String traceData) {
        return refuse(new MWAGetLicenseManagementTypesResponse());
    }

    public MWAEnableHostedLicenseManagementResponse enableHostedLicenseManagement(String email,
                                                                                  String siteId,
                                                                                  String grantId,
                                                                                  String managementType,
                                                                                  String siteLicenseApiKey,
                                                                                  String locale,
                                                                                  String traceData) {
        return refuse(new MWAEnableHostedLicenseManagementResponse());
    }

    public MWAValidateResponse validate(String activationKey,
                                        String release,
                                        int pid,
                                        MWAMachineAttribute[] machineAttributes,
                                        String countryCode,
                                        String clientLocale) {
        return refuse(new MWAValidateResponse());
    }

    public MWARefreshRightsResponse refreshRights(String loginName,
                                                  String release,
                                                  int pid,
                                                  MWAMachineAttribute[] machineAttributes,
                                                  String countryCode,
                                                  String clientLocale) {
        return refuse(new MWARefreshRightsResponse());
    }

    public MWADeactivateResponse deactivate(String activationKey,
                                            String release,
                                            int pid,
                                            MWAMachineAttribute[] machineAttributes,
                                            String countryCode,
                                            String clientLocale) {
        return refuse(new MWADeactivateResponse());
    }

    public MWAValidateResponse validateByEntitlementId(String entitlementIdOrLogin,
                                                       String release,
                                                       int pid,
                                                       MWAMachineAttribute[] machineAttributes,
                                                       String countryCode,
                                                       String clientLocale) {
        return refuse(new MWAValidateResponse());
    }

    public MWARefreshRightsResponse refreshRightsByEntitlementId(String entitlementIdOrLogin,
                                                                 String release,
                                                                 int pid,
                                                                 MWAMachineAttribute[] machineAttributes,
                                                                 String countryCode,
                                                                 String clientLocale) {
        return refuse(new MWARefreshRightsResponse());
    }

    public MWADeactivateResponse deactivateByEntitlementId(String entitlementIdOrLogin,
                                                           String release,
                                                           int pid,
                                                           MWAMachineAttribute[] machineAttributes,
                                                           String countryCode,
                                                           String clientLocale) {
        return refuse(new MWADeactivateResponse());
    }
}
