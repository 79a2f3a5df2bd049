/*
 * Asks the activation service to create a profile for the caller from email, password, name and
 * activation key, and reports whether the service marked the new profile as verified. run sends
 * the request only when the service is connected; otherwise it shows a connection error and
 * finishes. The status is set from processResponse, and the verified flag is copied from the
 * response only on SUCCESS. run writes the flag and getResult reads it under resultLock, so a
 * caller on another thread never races the write.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.MWACreateProfileResponse;
import com.mathworks.mlwebservices.ActivationService;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class CreateProfileForSelfThread extends AwsActivationServiceThread<Boolean>
    {
        private final String email;
        private final String password;
        private final String firstName;
        private final String lastName;
        private final String activationKey;
        /**
         * Defaults to false and is only set true by a successful response that reports the profile
         * as verified.
         */
        private boolean verified;

        /**
         * Pairs the write in run with the read in getResult across threads.
         */
        private Lock resultLock = new ReentrantLock();

        CreateProfileForSelfThread(ServiceThreadView view,
                                   ActivationService activationService,
                                   String email,
                                   String password,
                                   String firstName,
                                   String lastName,
                                   String activationKey)
        {
            super(view, activationService, "dialog.title", "dialog.service");
            this.email = email;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.activationKey = activationKey;
        }

        @Override
        public void run()
        {
            ActivationService service = getActivationService();
            if (service.isConnected()) {
                String clientString = getClientString();
                try {
                    MWACreateProfileResponse response = service.createProfileForSelf(email,
                                                                                     password,
                                                                                     firstName,
                                                                                     lastName,
                                                                                     activationKey,
                                                                                     clientString);
                    setStatus(processResponse(response));
                    // A failed status keeps the default false, so the caller cannot tell a failure
                    // from an unverified profile by the result alone and must check the status.
                    if (getStatus() == ServiceThreadState.SUCCESS) {
                        resultLock.lock();
                        try {
                            verified = response.getIsVerified();
                        }
                        finally {
                            resultLock.unlock();
                        }
                    }
                }
                catch (Throwable t) {
                    handleThrowable(t);
                }
                finally {
                    // A cancelled run forces false and skips finish; an uncancelled run calls
                    // finish even after a throwable was handled.
                    if (isCancelled()) {
                        resultLock.lock();
                        try {
                            verified = false;
                        }
                        finally {
                            resultLock.unlock();
                        }
                    }
                    else {
                        finish();
                    }
                }
            }
            else {
                // Disconnected: no request is sent and getResult returns false.
                showConnectionError();
                finish();
            }
        }

        @Override
        public Boolean getResult()
        {
            resultLock.lock();
            try {
                // The primitive is boxed on return, so getResult never returns null.
                return verified;
            }
            finally {
                resultLock.unlock();
            }
        }
    }
