/*
 * Sends an activateINUManaged request to the activation service with a security token, an LEU
 * token, an activation key and activation and management type ids, and reports whether the
 * service's result code was 0. run sends the request without checking the connection first, sets
 * the status from processResponse and hands any throwable to handleThrowable. The raw response is
 * kept in a field and getResult reads its result code when called, with no lock around the field.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.MWAEnableHostedLicenseManagementResponse;
import com.mathworks.mlwebservices.ActivationService;

public class EnableHostedLicenseManagementThread extends AwsActivationServiceThread<Boolean>
    {
        private final String securityToken;
        private final String leuToken;
        private final String activationKey;
        private final String activationTypeId;
        private final String managementTypeId;
        /**
         * Assigned only when activateINUManaged returns; if the call throws, it keeps its earlier
         * value, null for a new thread.
         */
        private MWAEnableHostedLicenseManagementResponse response;

        public EnableHostedLicenseManagementThread(ServiceThreadView view,
                                                   ActivationService activationService,
                                                   String securityToken,
                                                   String leuToken,
                                                   String activationKey,
                                                   String activationTypeId,
                                                   String managementTypeId)
        {
            super(view, activationService, "dialog.title", "dialog.service");
            this.securityToken = securityToken;
            this.leuToken = leuToken;
            this.activationKey = activationKey;
            this.activationTypeId = activationTypeId;
            this.managementTypeId = managementTypeId;
        }

        @Override
        public void run()
        {
            ActivationService service = getActivationService();
            String clientString = getClientString();
            try {
                response = service.activateINUManaged(securityToken,
                                                      leuToken,
                                                      activationKey,
                                                      activationTypeId,
                                                      managementTypeId,
                                                      clientString);
                setStatus(processResponse(response));
            }
            catch (Throwable t) {
                handleThrowable(t);
            }
            finally {
                // Cancelled runs skip finish; otherwise finish is called whether the call
                // succeeded, failed or threw.
                if (!isCancelled()) {
                    finish();
                }
            }
        }

        @Override
        public Boolean getResult()
        {
            // True only for a result code of 0, e.g. 0 gives true and 1 or -1 give false; the
            // status set by processResponse is not consulted.
            return response.getResult() == 0;
        }
    }
