/*
 * Asks the activation service for the people on an account and exposes the raw response as the
 * thread's result. run sets the status from processResponse, passes any throwable to
 * handleThrowable and calls finish unless the run was cancelled.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.MWAGetPeopleResponse;
import com.mathworks.mlwebservices.Account;
import com.mathworks.mlwebservices.ActivationService;

public class GetLicensedEndUserThread extends AwsActivationServiceThread<MWAGetPeopleResponse>
    {

        private final Account account;
        /**
         * Set only when getPeople returns, so it stays null if the call throws.
         */
        private MWAGetPeopleResponse response;

        GetLicensedEndUserThread(ServiceThreadView view, ActivationService activationService,
                                 Account account)
        {
            super(view, activationService, "dialog.title", "dialog.getLicensedEndUser");
            this.account = account;
        }

        @Override
        public void run()
        {
            ActivationService service = getActivationService();
            String clientString = getClientString();
            try {
                response = service.getPeople(account, clientString);
                setStatus(processResponse(response));
            }
            catch (Throwable t) {
                handleThrowable(t);
            }
            finally {
                // Unlike the lock-guarded threads, a cancelled run does not clear the stored
                // response.
                if (!isCancelled()) {
                    finish();
                }
            }
        }

        @Override
        public MWAGetPeopleResponse getResult()
        {
            return response;
        }
    }
