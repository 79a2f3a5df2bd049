/*
 * Asks the activation service which properties an activation needs for a given entitlement id and
 * activation type, using the account's security token, and exposes them as a set of strings. run
 * calls getRequiredProperties, which sets the status as a side effect, and on SUCCESS copies the
 * response's items into a new HashSet. The set is written in run and read in getResult under one
 * lock. A failed or thrown run leaves the result null, while a cancelled run leaves an empty set.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.MWAActivationPropertiesResponse;
import com.mathworks.mlwebservices.Account;
import com.mathworks.mlwebservices.ActivationService;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class GetRequiredPropertiesThread extends AwsActivationServiceThread<Collection<String>>
    {
        private final String entitlementId;
        private final String activationTypeId;
        private final Account account;
        /**
         * Null until run ends with SUCCESS or is cancelled, after which it is a HashSet that may
         * be empty.
         */
        private Collection<String> properties;
        private final Lock lock = new ReentrantLock();

        GetRequiredPropertiesThread(ServiceThreadView view, ActivationService activationService,
                                    Account account,
                                    String entitlementId, String activationTypeId)
        {
            super(view, activationService, "dialog.title", "dialog.requiredProperties");
            this.account = account;
            this.entitlementId = entitlementId;
            this.activationTypeId = activationTypeId;
        }

        /**
         * Protected and takes its ids as arguments, so a subclass can override the request; run
         * depends on it calling setStatus before returning. The account's token is read at call
         * time, not at construction.
         */
        protected MWAActivationPropertiesResponse getRequiredProperties(String entitlementId, String activationTypeId, String clientString)
            throws RemoteException
        {
            ActivationService service = getActivationService();
            MWAActivationPropertiesResponse response = service.getRequiredProperties(account.getSecurityToken(),
                                                                                     entitlementId,
                                                                                     activationTypeId,
                                                                                     clientString);
            setStatus(processResponse(response));
            return response;
        }

        @Override
        public Collection<String> getResult()
        {
            lock.lock();
            try {
                return properties;
            }
            finally {
                lock.unlock();
            }
        }

        @Override
        public void run()
        {

            try {
                MWAActivationPropertiesResponse response = getRequiredProperties(entitlementId,
                                                                                 activationTypeId,
                                                                                 getClientString());
                // The status checked here is the one set inside getRequiredProperties.
                if (getStatus() == ServiceThreadState.SUCCESS) {
                    lock.lock();
                    try {
                        // A fresh set replaces any earlier one, so repeated values collapse, e.g.
                        // items ["a", "b", "a"] give a set of two.
                        properties = new HashSet<String>();
                        // A missing property list or item array still yields an empty set rather
                        // than null.
                        if (null != response.getProperties() &&
                            null != response.getProperties().getItem())
                        {
                            properties.addAll(Arrays.asList(response.getProperties().getItem()));
                        }
                    }
                    finally {
                        lock.unlock();
                    }
                }
            }
            catch (Throwable t) {
                handleThrowable(t);
            }
            finally {
                // A cancelled run yields an empty set and skips finish, which cancel has called.
                if (isCancelled()) {
                    lock.lock();
                    try {
                        properties = new HashSet<String>();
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
    }
