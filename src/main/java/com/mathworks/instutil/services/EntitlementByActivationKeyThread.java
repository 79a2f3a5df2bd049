/*
 * Looks up the entitlement tied to an activation key through the activation service and exposes it
 * as the thread's result. run first checks the connection and, if it is down, shows a connection
 * error and finishes without a request. On a SUCCESS status the response's entitlement array is
 * accepted only when it holds exactly one non-null entry; any other shape leaves the result null.
 * The entitlement is written in run and read in getResult under the same lock, and cancellation
 * clears it.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.internal.mwaws.client.v5.MWAGetEntitlementsResponse;
import com.mathworks.mlwebservices.ActivationService;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class EntitlementByActivationKeyThread extends AwsActivationServiceThread<MWAEntitlement>
    {
        private final String token;
        private final String key;
        /**
         * Null unless a successful response carried exactly one non-null entitlement.
         */
        private MWAEntitlement entitlement;
        private Lock lock = new ReentrantLock();

        EntitlementByActivationKeyThread(ServiceThreadView view, ActivationService activationService,
                                         String token, String key)
        {
            super(view, activationService, "dialog.title", "dialog.service");
            this.token = token;
            this.key = key;
        }

        @Override
        public void run()
        {
            ActivationService service = getActivationService();
            if (service.isConnected()) {
                String clientString = getClientString();
                try {
                    MWAGetEntitlementsResponse response = service.getEntitlementByActivationKey(token,
                                                                                                key,
                                                                                                clientString);
                    setStatus(processResponse(response));
                    if (getStatus() == ServiceThreadState.SUCCESS) {
                        MWAEntitlement[] outEntitlements =
                            response.getEntitlements().getEntitlement();
                        // For example, a SUCCESS response with two entitlements, or with a single
                        // null entry, still leaves the result null.
                        if (outEntitlements != null &&
                            outEntitlements.length == 1 &&
                            outEntitlements[0] != null) {
                            lock.lock();
                            try {
                                entitlement = outEntitlements[0];
                            }
                            finally {
                                lock.unlock();
                            }
                        }
                    }
                }
                catch (Throwable t) {
                    handleThrowable(t);
                }
                finally {
                    // A cancelled run clears the result and skips finish; all other outcomes call
                    // finish.
                    if (isCancelled()) {
                        lock.lock();
                        try {
                            entitlement = null;
                        }
                        finally {
                            lock.unlock();
                        }
                    }
                    else {
                        finish();
                    }
                }
            }
            else {
                // Disconnected: no lookup is made and getResult returns null.
                showConnectionError();
                finish();
            }
        }

        @Override
        public MWAEntitlement getResult()
        {
            lock.lock();
            try {
                return entitlement;
            }
            finally {
                lock.unlock();
            }
        }
    }
