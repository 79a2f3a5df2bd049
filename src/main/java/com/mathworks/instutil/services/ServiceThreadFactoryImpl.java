/*
 * Implements ServiceThreadFactory by building a fresh thread object on every call and passing the
 * arguments unchanged and in order to that class's constructor. The class has no fields, so an
 * instance holds no state and calls do not affect one another. Nothing is started here; running or
 * waiting on the returned thread is left to the caller.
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

public class ServiceThreadFactoryImpl implements ServiceThreadFactory {

    /**
     * Passes the current user's account as the third constructor argument; this variant has no
     * login account.
     */
    @Override
    public ServiceThread<String> createActivateAnonymousThread(ServiceThreadView serviceThreadView, ActivationService activationService, Account currentUserAccount, MWAMachineAttribute[] machineAttributes) {
        return new ActivateAnonymousThread(serviceThreadView, activationService, currentUserAccount, machineAttributes);
    }

    /**
     * Argument order is kept: the current user's account comes before the login account, and
     * ActivateOtherThread receives them in that order.
     */
    @Override
    public ServiceThread<String> createActivateOtherThread(ServiceThreadView serviceThreadView, ActivationService activationService, Account currentUserAccount, Account loginAccount, MWAMachineAttribute[] machineAttributes) {
        return new ActivateOtherThread(serviceThreadView, activationService, currentUserAccount, loginAccount, machineAttributes);
    }

    /**
     * Unlike the other activation variants, only the login account is forwarded.
     */
    @Override
    public ServiceThread<String> createActivateSelfThread(ServiceThreadView serviceThreadView, ActivationService activationService, Account loginAccount, MWAMachineAttribute[] machineAttributes) {
        return new ActivateSelfThread(serviceThreadView, activationService, loginAccount, machineAttributes);
    }

    /**
     * Both service arrays and the background flag go through as given; the arrays are not copied
     * here.
     */
    @Override
    public ServiceThread<Object> createBindingThread(ServiceThreadView serviceThreadView, Service[] criticalServices, Service[] nonCriticalServices, boolean background) {
        return new BindingThread(serviceThreadView, criticalServices, nonCriticalServices, background);
    }

    /**
     * The CanActivateThread is returned typed as ServiceThread<Object>.
     */
    @Override
    public ServiceThread<Object> createCanActivateThread(ServiceThreadView serviceThreadView, ActivationService activationService, Account loginAccount) {
        return new CanActivateThread(serviceThreadView, activationService, loginAccount);
    }

    /**
     * The last two strings, named comment and installationName here, fill the interface's
     * userInformation and productName positions.
     */
    @Override
    public ServiceThread<String> createCreateProfileForOtherThread(ServiceThreadView serviceThreadView, ActivationService activationService, String currentUserLogin, String password, String key, String comment, String installationName) {
        return new CreateProfileForOtherThread(serviceThreadView, activationService, currentUserLogin, password, key, comment, installationName);
    }

    /**
     * Forwards the same way as the other-profile method, with username in place of the current
     * user's login; the result type narrows to Boolean.
     */
    @Override
    public ServiceThread<Boolean> createCreateProfileForSelfThread(ServiceThreadView serviceThreadView, ActivationService activationService, String username, String password, String key, String comment, String installationName) {
        return new CreateProfileForSelfThread(serviceThreadView, activationService, username, password, key, comment, installationName);
    }

    /**
     * productName precedes the entitlement ID. The final string, named userInstallationName here,
     * fills the interface's userLogin position.
     */
    @Override
    public ServiceThread<Integer> createDeactivateByEntitlementIdThread(ServiceThreadView serviceThreadView, ValidationService validationService, String productName, int entitlementId, MWAMachineAttribute[] machineAttributes, String userInstallationName) {
        return new DeactivateByEntitlementIdThread(serviceThreadView, validationService, productName, entitlementId, machineAttributes, userInstallationName);
    }

    /**
     * Same order as the entitlement-ID form, with a license number as the int argument.
     */
    @Override
    public ServiceThread<Integer> createDeactivateThread(ServiceThreadView serviceThreadView, ValidationService validationService, String productName, int licenseNumber, MWAMachineAttribute[] machineAttributes, String userInstallationName) {
        return new DeactivateThread(serviceThreadView, validationService, productName, licenseNumber, machineAttributes, userInstallationName);
    }

    /**
     * The token comes before the activation key, matching the constructor's order.
     */
    @Override
    public ServiceThread<MWAEntitlement> createEntitlementByActivationKeyThread(ServiceThreadView serviceThreadView, ActivationService activationService, String token, String activationKey) {
        return new EntitlementByActivationKeyThread(serviceThreadView, activationService, token, activationKey);
    }

    /**
     * Only the token is forwarded besides the view and the service.
     */
    @Override
    public ServiceThread<MWAEntitlement[]> createEntitlementListRetrievalThread(ServiceThreadView serviceThreadView, ActivationService activationService, String token) {
        return new EntitlementListRetrievalThread(serviceThreadView, activationService, token);
    }

    /**
     * Email and then password go to LoginThread in that order.
     */
    @Override
    public ServiceThread<String> createLoginThread(ServiceThreadView serviceThreadView, LoginService loginService, String email, String password) {
        return new LoginThread(serviceThreadView, loginService, email, password);
    }

    /**
     * ProxyTestThread receives only the view.
     */
    @Override
    public ServiceThread<Object> createProxyTestThread(ServiceThreadView serviceThreadView) {
        return new ProxyTestThread(serviceThreadView);
    }

    /**
     * The constructor shallow-copies machineAttributes, so a null array throws
     * NullPointerException here, at creation, not when the thread runs. The final string becomes
     * the user name used in its log line and in the service call.
     */
    @Override
    public ServiceThread<String> createRefreshByEntitlementIdThread(ServiceThreadView serviceThreadView,
                                                                    ValidationService validationService,
                                                                    int entitlementId,
                                                                    MWAMachineAttribute[] machineAttributes,
                                                                    String userInstallationName)
    {
        return new RefreshByEntitlementIdThread(serviceThreadView, validationService, entitlementId, machineAttributes, userInstallationName);
    }

    /**
     * Same as the entitlement-ID form. RefreshThread passes the int to the service's refresh call
     * as the license number, and a null attribute array also fails at creation.
     */
    @Override
    public ServiceThread<String> createRefreshThread(ServiceThreadView serviceThreadView,
                                                     ValidationService validationService,
                                                     int licenseNumber,
                                                     MWAMachineAttribute[] machineAttributes,
                                                     String userInstallationName)
    {
        return new RefreshThread(serviceThreadView, validationService, licenseNumber, machineAttributes, userInstallationName);
    }

    /**
     * The constructor shallow-copies machineAttributes, so a null array fails with
     * NullPointerException at creation. The int goes to validateByEntitlementId.
     */
    @Override
    public ServiceThread<Integer> createValidateByEntitlementIdThread(ServiceThreadView serviceThreadView,
                                                                      ValidationService validationService,
                                                                      int entitlementId,
                                                                      MWAMachineAttribute[] machineAttributes,
                                                                      String userName)
    {
        return new ValidateByEntitlementIdThread(serviceThreadView, validationService, entitlementId, machineAttributes, userName);
    }

    /**
     * License-number counterpart: ValidateThread forwards the int to the service's validate call.
     */
    @Override
    public ServiceThread<Integer> createValidateThread(ServiceThreadView serviceThreadView,
                                                       ValidationService validationService,
                                                       int licenseNumber, MWAMachineAttribute[] machineAttributes,
                                                       String userName)
    {
        return new ValidateThread(serviceThreadView, validationService, licenseNumber, machineAttributes, userName);
    }

    /**
     * The account, release name and area name go through in interface order.
     */
    @Override
    public ServiceThread<Collection<String>> createGetRequiredPropertiesThread(ServiceThreadView serviceThreadView,
                                                                               ActivationService activationService,
                                                                               Account account, String releaseName,
                                                                               String areaName)
    {
        return new GetRequiredPropertiesThread(serviceThreadView, activationService, account, releaseName, areaName);
    }

    /**
     * Only the account is forwarded besides the view and the service.
     */
    @Override
    public ServiceThread<MWAGetPeopleResponse> createGetLicensedEndUserThread(ServiceThreadView serviceThreadView,
                                                                              ActivationService activationService,
                                                                              Account account)
    {
        return new GetLicensedEndUserThread(serviceThreadView, activationService, account);
    }

    /**
     * The fourth string, named institution here, fills the interface's macAddress position; all
     * five strings keep their order.
     */
    @Override
    public ServiceThread<Boolean> createEnableHostedLicenseManagementThread(ServiceThreadView serviceThreadView,
                                                                            ActivationService activationService,
                                                                            String firstname,
                                                                            String lastname,
                                                                            String email,
                                                                            String institution,
                                                                            String contactPersonEmails)
    {
        return new EnableHostedLicenseManagementThread(serviceThreadView, activationService, firstname, lastname, email, institution, contactPersonEmails);
    }
}
