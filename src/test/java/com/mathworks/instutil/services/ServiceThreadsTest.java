/*
 * Runs each ServiceThread the factory makes against services bound once for the class, with a
 * RecordingView that captures errors, exceptions and the start and end of calls. Most tests go
 * through refused, which expects FAIL and one shown error with code 1 before returning the result.
 * Others build responses by hand to drive processResponse, or use latches and Hold to cancel a
 * call at a chosen point and check that it finishes once and stays cancelled. bindServices must
 * run before any test, since the tests rely on its connected services and shared executor.
 */
package com.mathworks.instutil.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mathworks.internal.mwaws.client.v5.ArrayOfMWMessage;
import com.mathworks.internal.mwaws.client.v5.ArrayOfString;
import com.mathworks.internal.mwaws.client.v5.MWAActivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAActivationPropertiesResponse;
import com.mathworks.internal.mwaws.client.v5.MWACanActivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.internal.mwaws.client.v5.MWAGetLicenseManagementTypesResponse;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v5.MWMessage;
import com.mathworks.mlwebservices.Account;
import com.mathworks.mlwebservices.AccountFactoryImpl;
import com.mathworks.mlwebservices.DefaultActivationService;
import com.mathworks.mlwebservices.DefaultLoginService;
import com.mathworks.mlwebservices.DefaultValidationService;
import com.mathworks.mlwebservices.MachineAttributeId;
import com.mathworks.mlwebservices.Service;
import com.mathworks.webproxy.PropertiesProxyConfiguration;
import com.mathworks.webproxy.ProxyConfiguration;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job started as a caller starts it: the factory creates the thread, startAndWait runs it on
 * the view's executor, against the services bound to the stand-ins. The activation service is a
 * licence server that refuses every request; a job that shows that refusal and fails works.
 */
public class ServiceThreadsTest {

    private static final ServiceThreadFactory FACTORY = new ServiceThreadFactoryImpl();
    private static final ProxyConfiguration NO_PROXY = new PropertiesProxyConfiguration(new Properties());
    /**
     * What RecordingView records for a connection failure: the title key, then the body key,
     * because intlString returns keys as their own text.
     */
    private static final String CONNECTION_ERROR = "error.connect.title: error.connection";

    /**
     * Shared by every RecordingView through its pool field unless a test swaps in its own; shut
     * down once after all tests.
     */
    private static ExecutorService executor;
    private static DefaultActivationService activation;
    private static DefaultValidationService validation;
    private static DefaultLoginService login;
    /**
     * Given an endpoint that is not a URL, so it cannot bind.
     */
    private static DefaultLoginService malformed;
    private static ServiceThreadState bindStatus;

    private RecordingView view;
    /**
     * One MAC address attribute, passed to every call that needs machine attributes.
     */
    private final MWAMachineAttribute[] attributes = { attribute() };

    @BeforeClass
    public static void bindServices() {
        executor = Executors.newCachedThreadPool();
        activation = new DefaultActivationService("R2024a", "glnxa64", new Properties(), NO_PROXY);
        validation = new DefaultValidationService("R2024a", NO_PROXY);
        login = new DefaultLoginService(NO_PROXY);
        malformed = new DefaultLoginService(NO_PROXY);
        malformed.setEndpointURL("no endpoint");
        // Bound with a throwaway view because no test reads what this binding shows; only the
        // status is kept for the first test to check.
        ServiceThread<Object> binding = FACTORY.createBindingThread(new RecordingView(),
                new Service[] { activation, validation, login }, new Service[] { malformed }, false);
        binding.startAndWait();
        bindStatus = binding.getStatus();
    }

    @AfterClass
    public static void stopExecutor() {
        executor.shutdownNow();
    }

    @Before
    public void createView() {
        // A new view for each test, so the recorded errors and the semaphore permits start empty.
        view = new RecordingView();
    }

    @Test
    public void bindingConnectsTheServicesAndAMalformedCriticalOneFails() {
        assertEquals(ServiceThreadState.SUCCESS, bindStatus);
        assertTrue(activation.isConnected() && validation.isConnected() && login.isConnected());
        // a non-critical service that can't bind does not fail the binding
        assertFalse(malformed.isConnected());

        // Given alone in the first array, the same service makes the binding fail and shows the
        // connection error once.
        ServiceThread<Object> binding = FACTORY.createBindingThread(view, new Service[] { malformed }, null, false);
        binding.startAndWait();
        assertEquals(ServiceThreadState.FAIL, binding.getStatus());
        assertFalse(malformed.isConnected());
        assertEquals(Arrays.asList(CONNECTION_ERROR), view.errors);
    }

    @Test
    public void loginGivesATokenAndAnEmptyPasswordFails() {
        ServiceThread<String> thread = FACTORY.createLoginThread(view, login, "user@example.com", "secret");
        thread.startAndWait();
        assertEquals(ServiceThreadState.SUCCESS, thread.getStatus());
        assertNotNull(thread.getResult());

        thread = FACTORY.createLoginThread(view, login, "user@example.com", "");
        thread.startAndWait();
        assertEquals(ServiceThreadState.FAIL, thread.getStatus());
        assertNull(thread.getResult());
        assertEquals(1, view.errors.size());
        // With intlString mapping error to {0}|{1}, the shown body is the code 1, then the message
        // text, which must mention the password.
        assertTrue(view.errors.get(0), view.errors.get(0).matches("error\\.title: 1\\|.*password.*"));
    }

    @Test
    public void activationsAreRefused() {
        Account self = account("token-self");
        // Each kind of activation returns null once refused.
        assertNull(refused(FACTORY.createActivateSelfThread(view, activation, self, attributes)));
        assertNull(refused(FACTORY.createActivateOtherThread(view, activation, self, account("token-other"), attributes)));
        assertNull(refused(FACTORY.createActivateAnonymousThread(view, activation, self, attributes)));
    }

    @Test
    public void canActivateIsRefused() {
        assertNull(refused(FACTORY.createCanActivateThread(view, activation, account("token"))));
    }

    @Test
    public void validationsAreRefused() {
        // Validation threads return -1 when refused, unboxed here to compare as an int.
        assertEquals(-1, (int) refused(FACTORY.createValidateThread(view, validation, 40001, attributes, "user")));
        assertEquals(-1, (int) refused(FACTORY.createValidateByEntitlementIdThread(view, validation, 1234, attributes, "user")));
    }

    @Test
    public void refreshesAreRefused() {
        assertNull(refused(FACTORY.createRefreshThread(view, validation, 40001, attributes, "user")));
        assertNull(refused(FACTORY.createRefreshByEntitlementIdThread(view, validation, 1234, attributes, "user")));
    }

    @Test
    public void deactivationsAreRefused() {
        // Deactivation threads also return -1 on refusal.
        assertEquals(-1, (int) refused(FACTORY.createDeactivateThread(view, validation, "token", 40001, attributes, "user")));
        assertEquals(-1, (int) refused(FACTORY.createDeactivateByEntitlementIdThread(view, validation, "token", 1234, attributes, "user")));
    }

    @Test
    public void profileCreationsAreRefused() {
        // The self-profile thread returns false when refused, the other-profile thread null.
        assertFalse(refused(FACTORY.createCreateProfileForSelfThread(view, activation, "user@example.com", "secret", "Ada", "Lovelace", "KEY-1")));
        assertNull(refused(FACTORY.createCreateProfileForOtherThread(view, activation, "token", "other@example.com", "Bob", "Smith", "KEY-1")));
    }

    @Test
    public void entitlementQueriesAreRefused() {
        assertNull(refused(FACTORY.createEntitlementListRetrievalThread(view, activation, "token")));
        assertNull(refused(FACTORY.createEntitlementByActivationKeyThread(view, activation, "token", "KEY-1")));
    }

    @Test
    public void requiredPropertiesAreRefused() {
        assertNull(refused(FACTORY.createGetRequiredPropertiesThread(view, activation, account("token"), "1234", "1")));
    }

    @Test
    public void licensedEndUsersAreRefused() {
        // the result is the service's response itself
        assertNotEquals(0, refused(FACTORY.createGetLicensedEndUserThread(view, activation, account("token"))).getResult());
    }

    @Test
    public void hostedLicenseManagementIsRefused() {
        assertFalse(refused(FACTORY.createEnableHostedLicenseManagementThread(view, activation, "token", "leu", "KEY-1", "1", "2")));
    }

    @Test
    public void licenseManagementTypesAreRefused() throws Exception {
        // Called straight on the service with no thread, so nothing is shown and the refusal is
        // read from the response itself.
        MWAGetLicenseManagementTypesResponse response = activation.getLicenseManagementTypes("1234", "KEY-1", "client", "trace");
        assertNotEquals(0, response.getResult());
        MWMessage[] messages = response.getMessages().getMessage();
        assertEquals(1, messages.length);
        assertEquals(0, messages[0].getSeverity());
        assertTrue(messages[0].getDescription().contains("refused"));
    }

    @Test
    public void proxyTestReportsTheTestersOutcome() {
        // Runs once with a tester that succeeds and once with one that fails; the status follows
        // isSuccess.
        for (boolean works : new boolean[] { true, false }) {
            view.proxyTester = new FixedProxyTester(works);
            ServiceThread<Object> thread = FACTORY.createProxyTestThread(view);
            thread.startAndWait();
            assertEquals(works ? ServiceThreadState.SUCCESS : ServiceThreadState.FAIL, thread.getStatus());
        }
    }

    @Test
    public void onlyMessagesBelowActionRequiredAreShownAndANonzeroResultAlwaysReportsAnError() {
        // Cast to reach processResponse, so the response can be built by hand rather than come
        // from the service.
        BaseAwsServiceThread<?> thread = (BaseAwsServiceThread<?>) FACTORY.createCanActivateThread(view, activation, account("token"));
        MWACanActivateResponse response = new MWACanActivateResponse();
        MWMessage notice = new MWMessage();
        notice.setCode(5);
        // The test expects a message with severity 2 and result 0 to be neither shown nor failing.
        notice.setSeverity(2);
        response.setMessages(new ArrayOfMWMessage());
        response.getMessages().addMessage(notice);
        assertEquals(ServiceThreadState.SUCCESS, thread.processResponse(response));
        assertTrue(view.errors.isEmpty());

        // A result of 7 alone fails the call; with no message shown, the body falls back to
        // error.unknown after the code.
        response.setResult(7);
        assertEquals(ServiceThreadState.FAIL, thread.processResponse(response));
        assertEquals(Arrays.asList("error.title: 7|error.unknown"), view.errors);
    }

    @Test
    public void unboundServicesShowTheConnectionErrorAndGiveNoResult() {
        // Never bound, unlike the class's services.
        DefaultActivationService unbound = new DefaultActivationService("R2024a", "glnxa64", new Properties(), NO_PROXY);
        ServiceThread<String> loginThread = FACTORY.createLoginThread(view, new DefaultLoginService(NO_PROXY), "user@example.com", "secret");
        loginThread.startAndWait();
        assertNull(loginThread.getResult());
        ServiceThread<Boolean> profile = FACTORY.createCreateProfileForSelfThread(view, unbound, "user@example.com", "secret", "Ada", "Lovelace", "KEY-1");
        profile.startAndWait();
        assertFalse(profile.getResult());
        // The threads that check the connection first report only the error, with no exception.
        assertTrue(view.exceptions.isEmpty());
        // a thread that does not check the connection fails inside and reports that too
        ServiceThread<String> activate = FACTORY.createActivateAnonymousThread(view, unbound, account("token"), attributes);
        activate.startAndWait();
        assertNull(activate.getResult());
        assertEquals(1, view.exceptions.size());
        // Three calls give three connection errors: the two checked failures and the one reached
        // inside the activate call.
        assertEquals(Arrays.asList(CONNECTION_ERROR, CONNECTION_ERROR, CONNECTION_ERROR), view.errors);
    }

    @Test(timeout = 20000)
    public void cancelReleasesTheCallerAndTheCallStaysCancelled() throws Exception {
        // Counted down once the tester's run begins, so cancel comes only after the work is under
        // way.
        final CountDownLatch started = new CountDownLatch(1);
        view.proxyTester = new FixedProxyTester(true) {
            @Override
            public void run() {
                started.countDown();
                try {
                    // A latch that nothing counts down, so run waits until the cancel interrupts
                    // it.
                    new CountDownLatch(1).await();
                } catch (InterruptedException e) {
                    // cancel interrupts the test
                }
            }
        };
        final ServiceThread<Object> thread = FACTORY.createProxyTestThread(view);
        // startAndWait blocks, so it runs on its own thread and leaves this one free to cancel.
        Thread caller = new Thread(thread::startAndWait);
        caller.start();
        // the caller cancels once its call has started, as a progress dialog would
        started.await();
        // Also waits for serviceCallStarted, so the call is known to the view before cancel, which
        // then returns true.
        view.callsStarted.acquire();
        assertTrue(thread.cancel());
        caller.join();
        // the test still ends as a success, which must not overwrite the cancellation
        view.callsDone.acquire(2);
        assertEquals(ServiceThreadState.CANCELLED, thread.getStatus());
    }

    @Test(timeout = 20000)
    public void callsCancelledAsTheyEndFinishOnceAndKeepNoResult() throws Exception {
        final Hold hold = new Hold();
        // The getter blocks in Hold, which keeps the worker inside the call while the test
        // cancels.
        final MWAActivateResponse activated = new MWAActivateResponse() {
            @Override
            public String getLicenseFileString() {
                hold.pass();
                return "LICENSE";
            }
        };
        // Overrides activate so no service call is made and the held response comes back instead.
        ActivateServiceThread activate = new ActivateServiceThread(view, activation, "dialog.title", "dialog.activate") {
            @Override
            protected MWAActivateResponse activate() {
                return activated;
            }
        };
        // Cancelled while the licence text is being read, so no result is kept.
        assertNull(cancelAtHold(activate, hold).getResult());

        // A new view, because cancelAtHold counts callsDone permits, which must start at zero.
        view = new RecordingView();
        final Hold propertiesHold = new Hold();
        final MWAActivationPropertiesResponse required = new MWAActivationPropertiesResponse() {
            @Override
            public ArrayOfString getProperties() {
                propertiesHold.pass();
                ArrayOfString names = new ArrayOfString();
                names.addItem("name");
                return names;
            }
        };
        GetRequiredPropertiesThread properties = new GetRequiredPropertiesThread(view, activation, account("token"), "1234", "1") {
            @Override
            protected MWAActivationPropertiesResponse getRequiredProperties(String entitlementId, String activationTypeId, String clientString) {
                // Processes the response inside the held call, so the cancel arrives during
                // processing; the result then stays an empty list rather than holding the name.
                setStatus(processResponse(required));
                return required;
            }
        };
        assertTrue(cancelAtHold(properties, propertiesHold).getResult().isEmpty());
    }

    @Test(timeout = 20000)
    public void aCallWhoseSubmissionsAreBothRejectedReturnsAndHasNothingToCancel() {
        // A shut-down executor rejects every submission.
        view.pool = Executors.newSingleThreadExecutor();
        view.pool.shutdown();
        view.proxyTester = new FixedProxyTester(true);
        ServiceThread<Object> thread = FACTORY.createProxyTestThread(view);
        thread.startAndWait();
        // The rejection comes back through the view's exception, and startAndWait returns instead
        // of blocking, which the timeout guards.
        assertEquals(1, view.exceptions.size());
        assertTrue(view.exceptions.get(0) instanceof RejectedExecutionException);
        assertEquals(0, view.callsStarted.availablePermits());
        assertFalse(thread.cancel());
    }

    /**
     * Runs the thread as a caller does and checks that it reached the licence server's refusal and
     * reported it: the message's code and text shown and status FAIL.
     *
     * @return the thread's result
     */
    private <T> T refused(ServiceThread<T> thread) {
        thread.startAndWait();
        assertEquals(ServiceThreadState.FAIL, thread.getStatus());
        assertEquals(1, view.errors.size());
        assertTrue(view.errors.get(0), view.errors.get(0).matches("error\\.title: 1\\|.*refused.*"));
        // Cleared so the next call through refused in the same test again sees exactly one error.
        view.errors.clear();
        return thread.getResult();
    }

    /**
     * Starts the thread, made with the current view, as a caller does and cancels it while its
     * worker is held, then lets the worker end; the thread must have finished only once.
     */
    private <T extends ServiceThread<?>> T cancelAtHold(final T thread, Hold hold) throws Exception {
        // A single worker, so once it is shut down, awaitTermination shows that the held call has
        // ended.
        view.pool = Executors.newSingleThreadExecutor();
        Thread caller = new Thread(thread::startAndWait);
        caller.start();
        hold.reached.await();
        // Waits until the call is marked started, so cancel has a running call to act on.
        view.callsStarted.acquire();
        assertTrue(thread.cancel());
        // Released only after cancel, so the call ends after it has been cancelled.
        hold.released.countDown();
        caller.join();
        view.pool.shutdown();
        assertTrue(view.pool.awaitTermination(10, TimeUnit.SECONDS));
        // Exactly one serviceCallDone, despite both the cancel and the worker's own end.
        assertEquals(1, view.callsDone.availablePermits());
        return thread;
    }

    /**
     * A point in the worker that waits to be released and takes the cancel's interrupt on the way,
     * as a call that catches it would.
     */
    private static class Hold {
        /**
         * reached tells the test that the worker is held; released lets the worker go on.
         */
        final CountDownLatch reached = new CountDownLatch(1);
        final CountDownLatch released = new CountDownLatch(1);

        void pass() {
            reached.countDown();
            // Loops on interrupt so the cancel's interrupt is absorbed and the worker leaves only
            // once released.
            while (true) {
                try {
                    released.await();
                    return;
                } catch (InterruptedException e) {
                    // wait on for the cancel to end
                }
            }
        }
    }

    /**
     * The selected entitlement has id 1234, key KEY-1 and type 1, the same values the
     * entitlement-based calls in the tests pass.
     */
    private static Account account(String securityToken) {
        MWAEntitlement entitlement = new MWAEntitlement();
        entitlement.setId("1234");
        entitlement.setActivationKey("KEY-1");
        entitlement.setActivationTypeId("1");
        Account account = new AccountFactoryImpl().createAccount();
        account.setSecurityToken(securityToken);
        account.setUserName("user@example.com");
        account.setSelectedEntitlement(entitlement);
        return account;
    }

    private static MWAMachineAttribute attribute() {
        MWAMachineAttribute attribute = new MWAMachineAttribute();
        attribute.setAttr(MachineAttributeId.MAC_ADDRESS.getValue());
        attribute.setValue("00:11:22:33:44:55");
        return attribute;
    }

    /**
     * Does nothing when run and reports a fixed outcome.
     */
    private static class FixedProxyTester implements ProxyTester {
        private final boolean works;

        FixedProxyTester(boolean works) {
            this.works = works;
        }

        public void run() {
        }

        public boolean isSuccess() {
            return works;
        }
    }

    /**
     * The caller's view: keys stand for their texts, "error" shows code and text; what the
     * threads show is recorded.
     */
    private static class RecordingView implements ServiceThreadView {
        /**
         * Copy-on-write lists, because threads other than the test's add to them.
         */
        final List<String> errors = new CopyOnWriteArrayList<String>();
        final List<Throwable> exceptions = new CopyOnWriteArrayList<Throwable>();
        /**
         * Permits count the serviceCallStarted and serviceCallDone calls, so tests can wait on
         * them across threads.
         */
        final Semaphore callsStarted = new Semaphore(0);
        final Semaphore callsDone = new Semaphore(0);
        ProxyTester proxyTester;
        /**
         * Defaults to the class executor; tests that need a private or shut-down pool replace it.
         */
        ExecutorService pool = executor;

        public String intlString(String key) {
            // Every key is its own text except error, whose pattern joins code and message, giving
            // entries such as error.title: 7|error.unknown.
            return key.equals("error") ? "{0}|{1}" : key;
        }

        public void logInfo(String msg) {
        }

        public void logFine(String msg) {
        }

        public void logSevere(String msg) {
        }

        public void logWarning(String msg) {
        }

        public void serviceCallStarted(ServiceThread<?> serviceThread, String serviceName, String methodName) {
            callsStarted.release();
        }

        public void serviceCallRunning() {
        }

        public void serviceCallDone() {
            callsDone.release();
        }

        public void error(String title, String body) {
            errors.add(title + ": " + body);
        }

        public void exception(Throwable t, boolean logTrace) {
            exceptions.add(t);
        }

        public String getClientString() {
            return "instutil-test";
        }

        public Logger getLogger() {
            return Logger.getLogger(ServiceThreadsTest.class.getName());
        }

        public ProxyTester getProxyTester() {
            return proxyTester;
        }

        public ExecutorService getExecutor() {
            return pool;
        }

        /**
         * Exceptions that escape a worker go into the same list as reported ones.
         */
        public void uncaughtException(Thread t, Throwable e) {
            exceptions.add(e);
        }
    }
}
