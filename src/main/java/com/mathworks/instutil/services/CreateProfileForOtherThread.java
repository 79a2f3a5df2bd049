/*
 * Asks the activation service to create a profile for another person, given an email, a name and
 * an activation key, and exposes the security token from a successful response as the thread's
 * result. run checks the connection first; if the service is not connected it shows a connection
 * error, finishes and sends nothing. Otherwise the status comes from processResponse, the token is
 * stored only when that status is SUCCESS, and any throwable goes to handleThrowable. run writes
 * the token and getResult reads it on other threads, so both do so under tokenLock.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.MWAProfileResponse;
import com.mathworks.mlwebservices.ActivationService;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class CreateProfileForOtherThread extends AwsActivationServiceThread<String>
    {
        private final String token;
        private final String email;
        private final String firstName;
        private final String lastName;
        private final String activationKey;

        /**
         * Shared by run and getResult so that a reader sees either null or the whole token
         * reference.
         */
        private Lock tokenLock = new ReentrantLock();
        /**
         * Stays null unless the response yields SUCCESS, and is set back to null when the run ends
         * cancelled.
         */
        private String fToken;

        CreateProfileForOtherThread(ServiceThreadView view, ActivationService activationService,
                                    String token, String email, String firstName, String lastName,
                                    String activationKey)
        {
            super(view, activationService, "dialog.title", "dialog.service");
            this.token = token;
            this.email = email;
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
                    MWAProfileResponse response = service.createProfileForOther(token,
                                                                                email,
                                                                                firstName,
                                                                                lastName,
                                                                                activationKey,
                                                                                clientString);
                    setStatus(processResponse(response));
                    // A failed response leaves fToken untouched, which for a new thread means
                    // getResult returns null.
                    if (getStatus() == ServiceThreadState.SUCCESS) {
                        tokenLock.lock();
                        try {
                            fToken = response.getSecurityToken();
                        }
                        finally {
                            tokenLock.unlock();
                        }
                    }
                }
                catch (Throwable t) {
                    handleThrowable(t);
                }
                finally {
                    // A cancelled run drops any token stored just before and does not call finish;
                    // every other path through the try, including a caught throwable, calls finish
                    // once.
                    if (isCancelled()) {
                        tokenLock.lock();
                        try {
                            fToken = null;
                        }
                        finally {
                            tokenLock.unlock();
                        }
                    }
                    else {
                        finish();
                    }
                }
            }
            else {
                // No request is sent here, so the result stays null.
                showConnectionError();
                finish();
            }
        }

        @Override
        public String getResult()
        {
            tokenLock.lock();
            try {
                return fToken;
            }
            finally {
                tokenLock.unlock();
            }
        }
    }
