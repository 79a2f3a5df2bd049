/*
 * Fetches every entitlement available to a security token from the activation service and exposes
 * the array as the thread's result. run sends the request, sets the status from processResponse
 * and, on SUCCESS, stores the entitlement array if the response contains one. When the status is
 * not SUCCESS it scans the response messages, and a message with code 676 changes the status to
 * SUCCESS while the result remains unset. The array is written in run and read in getResult under
 * one lock; cancellation clears it and skips finish.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.ArrayOfMWAEntitlement;
import com.mathworks.internal.mwaws.client.v5.ArrayOfMWMessage;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.internal.mwaws.client.v5.MWAGetEntitlementsResponse;
import com.mathworks.internal.mwaws.client.v5.MWMessage;
import com.mathworks.mlwebservices.ActivationService;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class EntitlementListRetrievalThread extends AwsActivationServiceThread<MWAEntitlement[]>
    {
        private final String token;
        private final Lock lock = new ReentrantLock();
        /**
         * Null until a successful response carries an entitlement container; the array inside may
         * itself be null or empty.
         */
        private MWAEntitlement[] entitlements;

        EntitlementListRetrievalThread(ServiceThreadView view, ActivationService activationService,
                                       String token)
        {
            super(view, activationService, "dialog.title", "dialog.license");
            this.token = token;
        }

        @Override
        public void run()
        {
            ActivationService service = getActivationService();
            String clientString = getClientString();
            try {
                MWAGetEntitlementsResponse response = service.getEntitlements(token, clientString);
                setStatus(processResponse(response));
                if (getStatus() == ServiceThreadState.SUCCESS) {
                    lock.lock();
                    try {
                        ArrayOfMWAEntitlement ret = response.getEntitlements();
                        // A null container leaves entitlements null even though the status is
                        // SUCCESS.
                        if (ret != null) {
                            entitlements = ret.getEntitlement();
                        }
                    }
                    finally {
                        lock.unlock();
                    }
                }
                else {
                    // The status is overridden here but entitlements are not filled, e.g. a FAIL
                    // response whose messages include 676 ends as SUCCESS with getResult returning
                    // null.
                    ArrayOfMWMessage messages = response.getMessages();
                    if (messages != null) {
                        MWMessage[] msgs = messages.getMessage();

                        if(msgs != null)
                        {
                            for (MWMessage m :
                                msgs)
                            {
                                // a message with code 676 still counts as success
                                if(m.getCode() == 676)
                                {
                                    setStatus(ServiceThreadState.SUCCESS);
                                }
                            }
                        }
                    }
                }
            }
            catch (Throwable t) {
                handleThrowable(t);
            }
            finally {
                // A cancelled run clears the array and does not call finish; every other path
                // calls finish once.
                if (isCancelled()) {
                    lock.lock();
                    try {
                        entitlements = null;
                    }
                    finally{
                        lock.unlock();
                    }
                }
                else {
                    finish();
                }
            }
        }

        @Override
        public MWAEntitlement[] getResult()
        {
            lock.lock();
            try {
                return entitlements;

            }
            finally {
                lock.unlock();
            }
        }
    }
