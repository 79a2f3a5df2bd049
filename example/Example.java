/*
 * Lists the licence file's entries, then this machine's identity, then runs three service threads
 * in a fixed order through `run`: binding the login and activation services, logging in, and
 * fetching entitlements. Each step needs the one before it, because the login yields the token
 * that the entitlement call takes. A single ConsoleView is shared by every thread as its view, so
 * all of their reports go to standard output.
 */
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.MachineInfo;
import com.mathworks.instutil.licensefiles.LicenseFileParserImpl;
import com.mathworks.instutil.licensefiles.LicenseInfo;
import com.mathworks.instutil.services.ProxyTester;
import com.mathworks.instutil.services.ServiceThread;
import com.mathworks.instutil.services.ServiceThreadFactory;
import com.mathworks.instutil.services.ServiceThreadFactoryImpl;
import com.mathworks.instutil.services.ServiceThreadView;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.mlwebservices.DefaultActivationService;
import com.mathworks.mlwebservices.DefaultLoginService;
import com.mathworks.mlwebservices.Service;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.webproxy.WebproxyFactory;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * A caller of the library, not part of it: prints the entries of a licence file, this machine's
 * identity, and what the service threads report when it logs in and asks for its entitlements.
 * Arguments: the licence file, an email and a password.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        for (LicenseInfo license : new LicenseFileParserImpl().parseLicenseFile(new File(args[0]))) {
            System.out.println("licence " + license.getFeatureName() + ", number " + license.getLicenseNumber()
                    + ", " + license.getActivationType() + ", locked to " + license.getLockingStrings());
        }

        MachineInfo machine = new MachineInfo("target/native");
        System.out.println("machine " + machine.getHostName() + ", user " + machine.getUName()
                + ", locking string " + machine.getLockingString());
        System.out.println("attributes " + MachineInfo.attributesToString(machine.getMachineAttributes()));

        ConsoleView view = new ConsoleView();
        // Both services get this one proxy configuration, built from the system proxy settings, so
        // login and activation reach the network the same way.
        ProxyConfiguration proxy = WebproxyFactory.createDefaultProxyConfiguration(WebproxyFactory.createSystemProxySettings());
        DefaultLoginService login = new DefaultLoginService(proxy);
        // The release comes from the RELEASE key of the instutil resource bundle; the properties
        // are empty.
        DefaultActivationService activation = new DefaultActivationService(InstutilResourceKeys.RELEASE.getString(),
                MachineInfo.getArch(), new Properties(), proxy);
        ServiceThreadFactory factory = new ServiceThreadFactoryImpl();
        run(factory.createBindingThread(view, new Service[] {login, activation}, null, false));
        String token = run(factory.createLoginThread(view, login, args[1], args[2]));
        System.out.println("token " + token);
        // The token printed above is passed on as it was returned, even when it is null.
        MWAEntitlement[] entitlements = run(factory.createEntitlementListRetrievalThread(view, activation, token));
        // A null result is printed as "none" rather than dereferenced; otherwise only the count is
        // shown.
        System.out.println("entitlements " + (entitlements == null ? "none" : entitlements.length));
        // The cached pool's threads are not daemon threads, so without this shutdown any idle
        // workers would keep the JVM alive until they expire.
        view.executor.shutdown();
    }

    /**
     * Blocks until the thread finishes and prints its status before returning its result, so a
     * failed call still shows why when the result is null.
     */
    private static <T> T run(ServiceThread<T> thread) {
        thread.startAndWait();
        System.out.println("status " + thread.getStatus());
        return thread.getResult();
    }

    /**
     * Prints what the threads report; message keys stand for their texts.
     */
    private static final class ConsoleView implements ServiceThreadView {
        /**
         * One pool per view, handed to the threads through getExecutor.
         */
        private final ExecutorService executor = Executors.newCachedThreadPool();

        /**
         * Every key is its own text except "error", which becomes a two-argument pattern, so an
         * error formats as "title: body".
         */
        public String intlString(String key) {
            return key.equals("error") ? "{0}: {1}" : key;
        }

        public void logInfo(String msg) {
            System.out.println("info: " + msg);
        }

        /**
         * Fine-level messages are dropped.
         */
        public void logFine(String msg) {
        }

        public void logSevere(String msg) {
            System.out.println("severe: " + msg);
        }

        public void logWarning(String msg) {
            System.out.println("warning: " + msg);
        }

        /**
         * Only the thread's class name is printed; the service and method names are ignored.
         */
        public void serviceCallStarted(ServiceThread<?> serviceThread, String serviceName, String methodName) {
            System.out.println("call " + serviceThread.getClass().getSimpleName());
        }

        public void serviceCallRunning() {
        }

        public void serviceCallDone() {
        }

        public void error(String titleId, String bodyId) {
            System.out.println(titleId + ": " + bodyId);
        }

        /**
         * The trace flag is ignored; only the throwable's toString is printed.
         */
        public void exception(Throwable t, boolean logTrace) {
            System.out.println("exception: " + t);
        }

        public String getClientString() {
            return "instutil-example";
        }

        public Logger getLogger() {
            return Logger.getLogger(Example.class.getName());
        }

        public ProxyTester getProxyTester() {
            return null;
        }

        public ExecutorService getExecutor() {
            return executor;
        }

        /**
         * Uncaught exceptions go through exception with the trace flag set, which still prints one
         * line.
         */
        public void uncaughtException(Thread t, Throwable e) {
            exception(e, true);
        }
    }
}
