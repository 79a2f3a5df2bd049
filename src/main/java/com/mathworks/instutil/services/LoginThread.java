/*
 * Logs a user in through the login service with an email address and password and exposes the
 * returned token as the thread's result. run checks the connection; if it is down it shows a
 * connection error and finishes with no token. Otherwise every response message with severity
 * below 2 is shown and marks the login as failed, and only a response with no such message sets
 * SUCCESS and stores the token. The token is written in run and read in getResult under fLock;
 * cancellation clears it and skips finish.
 */
package com.mathworks.instutil.services;

import com.mathworks.mlwebservices.LoginService;
import com.mathworks.mlwebservices.loginws.ArrayOfMWMessage;
import com.mathworks.mlwebservices.loginws.LoginReturn;
import com.mathworks.mlwebservices.loginws.MWMessage;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class LoginThread extends AbstractServiceThread<String>
    {
        private final LoginService fLoginService;
        private final String       fEmailAddress;
        private final String       fPassword;
        private String             fToken;
        /**
         * Guards fToken between run and getResult, which run on different threads.
         */
        private Lock               fLock = new ReentrantLock();

        LoginThread(ServiceThreadView view, LoginService loginService,
                    String emailAddress, String password)
        {
            super(view, "dialog.title", "dialog.service", false);
            fEmailAddress = emailAddress;
            fPassword = password;
            fLoginService = loginService;
        }

        @Override
        public void run()
        {
            LoginService loginService = fLoginService;
            if (loginService.isConnected()) {
                try {
                    String clientString = getClientString();

                    LoginReturn ret = loginService.login(fEmailAddress, fPassword, clientString);

                    ArrayOfMWMessage responseMessages = ret.getMessages();
                    // Login counts as successful unless some message below is treated as an error;
                    // a response with no messages succeeds.
                    boolean hasError = false;
                    if (responseMessages != null) {
                        MWMessage[] messages = responseMessages.getMessage();
                        if (messages != null) {
                            for (MWMessage message : messages) {
                                // Severity below 2 is an error: 0 or 1 fail the login, 2 or above
                                // do not; each such message is shown, not just the first.
                                if (message.getSeverity() < 2) {
                                    hasError = true;
                                    showError(message);
                                }
                            }
                        }
                    }

                    // A failed login sets the token to null explicitly, so a stale token from an
                    // earlier value cannot be returned.
                    if (hasError) {
                        setStatus(ServiceThreadState.FAIL);
                        try {
                            fLock.lock();
                            fToken = null;
                        }
                        finally {
                            fLock.unlock();
                        }
                    }
                    else {
                        setStatus(ServiceThreadState.SUCCESS);
                        try {
                            fLock.lock();
                            fToken = ret.getToken();
                        }
                        finally {
                            fLock.unlock();
                        }
                    }
                }
                catch (Throwable t) {
                    handleThrowable(t);
                }
                finally {
                    // A cancelled run discards the token and skips finish; otherwise finish is
                    // called after success, failure or a handled throwable.
                    if (isCancelled()) {
                        try {
                            fLock.lock();
                            fToken = null;
                        }
                        finally {
                            fLock.unlock();
                        }
                    }
                    else {
                        finish();
                    }
                }
            }
            else {
                // No login is attempted when disconnected, so getResult returns null.
                showConnectionError();
                finish();
            }
        }

        @Override
        public String getResult()
        {
            try {
                fLock.lock();
                return fToken;
            }
            finally {
                fLock.unlock();
            }
        }
    }
