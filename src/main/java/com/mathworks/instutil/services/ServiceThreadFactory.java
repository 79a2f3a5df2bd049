/*
 * Declares one creation method per web-service operation, each returning a ServiceThread whose
 * type argument is what getResult yields. Every method takes a ServiceThreadView first, then the
 * service, accounts or values the operation needs. ServiceThreadFactoryImpl answers each method
 * with a new instance of a matching thread class. RefreshThread, ValidateThread and their
 * entitlement-ID variants are package-private, so code outside the package reaches them only
 * through this interface.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.internal.mwaws.client.v5.MWAGetPeopleResponse;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.mlwebservices.Account;
import com.mathworks.mlwebservices.ActivationService;
import com.mathworks.mlwebservices.LoginService;
import com.mathworks.mlwebservices.Service;
import com.mathworks.mlwebservices.ValidationService;

import java.util.Collection;

public interface ServiceThreadFactory {

    /**
     * Takes the current user's account but no login account, unlike the other two activation
     * methods; the result is a String.
     */
    ServiceThread<String> createActivateAnonymousThread(ServiceThreadView serviceThreadView,
                                                        ActivationService activationService,
                                                        Account currentUserAccount,
                                                        MWAMachineAttribute[] machineAttributes);

    /**
     * Takes both the current user's account and a separate login account, in that order, plus the
     * machine attributes; the result is a String.
     */
    ServiceThread<String> createActivateOtherThread(ServiceThreadView serviceThreadView,
                                                    ActivationService activationService,
                                                    Account currentUserAccount,
                                                    Account loginAccount,
                                                    MWAMachineAttribute[] machineAttributes);

    /**
     * Takes only the login account and the machine attributes; the result is a String.
     */
    ServiceThread<String> createActivateSelfThread(ServiceThreadView serviceThreadView,
                                                   ActivationService activationService,
                                                   Account loginAccount,
                                                   MWAMachineAttribute[] machineAttributes);

    /**
     * Takes both the critical and the non-critical service arrays, plus a background flag, and
     * yields no typed result.
     */
    ServiceThread<Object> createBindingThread(ServiceThreadView serviceThreadView,
                                              Service[] criticalServices,
                                              Service[] nonCriticalServices,
                                              boolean background);

    /**
     * Declared with Object as its result type, like the binding and proxy-test threads, so
     * getResult gives callers no typed value.
     */
    ServiceThread<Object> createCanActivateThread(ServiceThreadView serviceThreadView,
                                                  ActivationService activationService,
                                                  Account loginAccount);

    /**
     * Returns a String, while the self variant returns Boolean. The implementation receives the
     * last two strings under the names comment and installationName, in these same positions.
     */
    ServiceThread<String> createCreateProfileForOtherThread(ServiceThreadView serviceThreadView,
                                                            ActivationService activationService,
                                                            String currentUserLogin,
                                                            String password,
                                                            String key,
                                                            String userInformation,
                                                            String productName);

    /**
     * Same argument list as the other-profile method, with userLogin in place of currentUserLogin,
     * but the result is Boolean.
     */
    ServiceThread<Boolean> createCreateProfileForSelfThread(ServiceThreadView serviceThreadView,
                                                            ActivationService activationService,
                                                            String userLogin,
                                                            String password,
                                                            String key,
                                                            String userInformation,
                                                            String productName);

    /**
     * Entitlement-ID form of deactivation with an Integer result. productName comes before the
     * int, and the implementation names the final string userInstallationName.
     */
    ServiceThread<Integer> createDeactivateByEntitlementIdThread(ServiceThreadView serviceThreadView,
                                                                 ValidationService validationService,
                                                                 String productName,
                                                                 int entitlementId,
                                                                 MWAMachineAttribute[] machineAttributes,
                                                                 String userLogin);

    /**
     * License-number form of the deactivation method above, with the same argument order and
     * Integer result.
     */
    ServiceThread<Integer> createDeactivateThread(ServiceThreadView serviceThreadView,
                                                  ValidationService validationService,
                                                  String productName,
                                                  int licenseNumber,
                                                  MWAMachineAttribute[] machineAttributes,
                                                  String userLogin);

    /**
     * Takes a token and then an activation key; the result is a single MWAEntitlement.
     */
    ServiceThread<MWAEntitlement> createEntitlementByActivationKeyThread(ServiceThreadView serviceThreadView,
                                                                         ActivationService activationService,
                                                                         String token,
                                                                         String activationKey);

    /**
     * Takes only a token and yields an MWAEntitlement array, where the activation-key method
     * yields a single entitlement.
     */
    ServiceThread<MWAEntitlement[]> createEntitlementListRetrievalThread(ServiceThreadView serviceThreadView,
                                                                         ActivationService activationService,
                                                                         String token);

    /**
     * Uses a LoginService rather than the activation or validation services; email comes before
     * password, and the result is a String.
     */
    ServiceThread<String> createLoginThread(ServiceThreadView serviceThreadView,
                                            LoginService loginService,
                                            String email,
                                            String password);

    /**
     * Needs only the view and takes no service object.
     */
    ServiceThread<Object> createProxyTestThread(ServiceThreadView serviceThreadView);

    /**
     * Result is a String. The built RefreshByEntitlementIdThread overrides only refresh(), which
     * returns an MWARefreshRightsResponse, so the String is produced higher in its class
     * hierarchy.
     */
    ServiceThread<String> createRefreshByEntitlementIdThread(ServiceThreadView serviceThreadView,
                                                             ValidationService validationService,
                                                             int entitlementId,
                                                             MWAMachineAttribute[] machineAttributes,
                                                             String userLogin);

    /**
     * License-number counterpart of the entitlement-ID refresh, with the same argument order and
     * String result.
     */
    ServiceThread<String> createRefreshThread(ServiceThreadView serviceThreadView,
                                              ValidationService validationService,
                                              int licenseNumber,
                                              MWAMachineAttribute[] machineAttributes,
                                              String userLogin);

    /**
     * Result is an Integer. The built ValidateByEntitlementIdThread overrides only validate(),
     * which returns an MWAValidateResponse, so the Integer is produced higher in its class
     * hierarchy.
     */
    ServiceThread<Integer> createValidateByEntitlementIdThread(ServiceThreadView serviceThreadView,
                                                               ValidationService validationService,
                                                               int entitlementId,
                                                               MWAMachineAttribute[] machineAttributes,
                                                               String username);

    /**
     * License-number counterpart of the entitlement-ID validation, with the same argument order
     * and Integer result.
     */
    ServiceThread<Integer> createValidateThread(ServiceThreadView serviceThreadView,
                                                ValidationService validationService,
                                                int licenseNumber,
                                                MWAMachineAttribute[] machineAttributes,
                                                String username);

    /**
     * Takes an account plus a release name and an area name; the result is a collection of
     * strings.
     */
    ServiceThread<Collection<String>> createGetRequiredPropertiesThread(ServiceThreadView serviceThreadView,
                                                                        ActivationService activationService,
                                                                        Account account,
                                                                        String releaseName,
                                                                        String areaName);

    /**
     * Takes only an account besides the service; the result type is MWAGetPeopleResponse.
     */
    ServiceThread<MWAGetPeopleResponse> createGetLicensedEndUserThread(ServiceThreadView serviceThreadView,
                                                                       ActivationService activationService,
                                                                       Account account);

    /**
     * Five strings in fixed order with a Boolean result. The implementation names the fourth
     * string institution, so values are matched by position, not by these parameter names.
     */
    ServiceThread<Boolean> createEnableHostedLicenseManagementThread(ServiceThreadView serviceThreadView,
                                                                     ActivationService activationService,
                                                                     String firstName,
                                                                     String lastName,
                                                                     String email,
                                                                     String macAddress,
                                                                     String contactPersonEmails);
}
