/*
 * Tests endpoint lookup, Axis2 client configuration, accounts and entitlement checks, with every
 * service endpoint kept on this machine. An environment override is checked in a child JVM that
 * runs this class's main and prints what it read. DefaultLoginService.configureOptions is checked
 * through the Options it writes onto a LoginServiceStub's ServiceClient. One real SOAP call goes
 * through a local TestProxy to a local TestService. The last tests build entitlements with a
 * helper and check Account selection, EntitlementUtility permission tests and
 * ControllingProductProvider.
 */
package com.mathworks.mlwebservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mathworks.internal.mwaws.client.v5.ArrayOfString;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.mlwebservices.loginws.LoginServiceStub;
import com.mathworks.webservices.client.core.TestProxy;
import com.mathworks.webservices.client.core.TestService;
import com.mathworks.webproxy.PropertiesProxyConfiguration;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.transport.http.HttpTransportProperties.ProxyProperties;
import org.junit.Test;

/**
 * Endpoints, the Axis2 options of a service client, and accounts with their entitlements.
 */
public class WebServicesTest {

    /**
     * The value the child process must print as its activation endpoint, proving the environment
     * variable beat the bundled value.
     */
    private static final String ACTIVATION_OVERRIDE = "http://localhost:9/mwaws";

    /**
     * Run in a child process with the environment a test gives it: prints the endpoints read.
     */
    public static void main(String[] args) {
        // The two endpoints are separated by a single space and printed with no newline, so the
        // parent can compare the whole output as one string.
        System.out.print(WSEndPoints.getActivationServiceEndPoint() + " " + WSEndPoints.getLoginWSEndPoint());
    }

    @Test
    public void everyEndpointIsAUrlOnThisMachine() throws Exception {
        // Each endpoint getter must give a URL whose host is localhost; new URL also fails the
        // test on a malformed value.
        for (String endpoint : Arrays.asList(WSEndPoints.getUsageDataWSEndPoint(),
                                             WSEndPoints.getActivationServiceEndPoint(),
                                             WSEndPoints.getContentWSEndPoint(),
                                             WSEndPoints.getDownloadWSEndPoint(),
                                             WSEndPoints.getSegvWSEndPoint(),
                                             WSEndPoints.getCloudConsoleEndPoint(),
                                             WSEndPoints.getMWLicServerEndPoint(),
                                             WSEndPoints.getLoginWSEndPoint(),
                                             WSEndPoints.getSupportRequestWSEndPoint(),
                                             WSEndPoints.getMathWorksEndPoint(),
                                             WSEndPoints.getGDSEndPoint(),
                                             WSEndPoints.getGDSJobsEndPoint(),
                                             WSEndPoints.getMCRDWSEndPoint(),
                                             WSEndPoints.getInstallerUDCEndPoint(),
                                             WSEndPoints.getInstallerUDCPingEndPoint())) {
            assertEquals(endpoint, "localhost", new URL(endpoint).getHost());
        }
    }

    @Test
    public void aNonEmptyEnvironmentVariableOverridesTheBundle() throws Exception {
        // A fresh JVM is needed because a running process cannot change its own environment. It
        // reuses this JVM's java binary and class path and runs main.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), WebServicesTest.class.getName());
        // The activation variable gets the override while the login variable is set empty. The
        // expected output shows the empty value is ignored and the bundled login endpoint is kept.
        builder.environment().put("MW_MWAWS_SERVICE", ACTIVATION_OVERRIDE);
        builder.environment().put("MW_LOGIN_SERVICE", "");
        // The child's errors go to this process's stderr, so a crash in the child shows in the
        // test log.
        builder.redirectError(ProcessBuilder.Redirect.INHERIT);
        Process child = builder.start();
        // Reading stdout to its end before waitFor keeps the child from blocking on a full pipe.
        String printed = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, child.waitFor());
        assertEquals(ACTIVATION_OVERRIDE + " " + WSEndPoints.getLoginWSEndPoint(), printed);
    }

    @Test
    public void trackAndProtocolApplyToAProductionDefaultEndpointOnly() {
        DefaultLoginService production = new DefaultLoginService(new PropertiesProxyConfiguration(new Properties())) {
            @Override
            public String getDefaultEndpointURL() {
                return "http://services.mathworks.com/loginws/services/LoginService";
            }
        };
        // A service with the stock local default, which track and protocol must leave unchanged.
        DefaultLoginService local = new DefaultLoginService(new PropertiesProxyConfiguration(new Properties()));
        for (DefaultService service : Arrays.asList(production, local)) {
            service.setTrack("test");
            service.setProtocol("https");
        }
        assertEquals("https://test.mathworks.com/loginws/services/LoginService", production.getEndpointURL());
        assertEquals(WSEndPoints.getLoginWSEndPoint(), local.getEndpointURL());
        // An endpoint set explicitly is returned as given, with no track or protocol rewrite.
        production.setEndpointURL("http://localhost:8081/login");
        assertEquals("http://localhost:8081/login", production.getEndpointURL());
    }

    @Test
    public void configureOptionsSetsEndpointTimeoutTransportAndProxy() throws Exception {
        // A user given as domain, backslash, name is split into domain and user name.
        Options options = configureWithProxyUser("CORP\\bob");
        assertEquals(WSEndPoints.getLoginWSEndPoint(), options.getTo().getAddress());
        // The 30000 ms bind timeout set in configureWithProxyUser becomes the Options timeout.
        assertEquals(30000, options.getTimeOutInMilliSeconds());
        // These are Axis2's keys for chunked transfer and accepting gzip responses: chunking is
        // off and gzip is accepted.
        assertEquals(Boolean.FALSE, options.getProperty("__CHUNKED__"));
        assertEquals(Boolean.TRUE, options.getProperty("transport.http.acceptGzip"));
        ProxyProperties proxy = (ProxyProperties) options.getProperty("PROXY");
        assertEquals("proxy.example.com", proxy.getProxyHostName());
        assertEquals(3128, proxy.getProxyPort());
        assertEquals("CORP", proxy.getDomain());
        assertEquals("bob", proxy.getUserName());
        assertEquals("secret", proxy.getPassWord());
    }

    @Test
    public void onlyAUserNameOfTwoPartsCarriesADomain() throws Exception {
        // A bare name has no backslash, and a name with two backslashes has three parts. In both
        // cases the whole string stays the user name and no domain is set.
        for (String user : Arrays.asList("bob", "CORP\\unit\\bob")) {
            ProxyProperties proxy = (ProxyProperties) configureWithProxyUser(user).getProperty("PROXY");
            assertEquals(user, proxy.getUserName());
            assertNull(proxy.getDomain());
        }
    }

    @Test
    public void aProxyWithoutAUserGetsNoCredentialsAndCarriesSoapCalls() throws Exception {
        // Both servers are closed by try-with-resources. The proxy is built with no user, so it
        // asks for no credentials.
        try (TestService endpoint = new TestService(); TestProxy proxy = new TestProxy(null, null)) {
            Properties settings = new Properties();
            settings.setProperty(PropertiesProxyConfiguration.HOST, "127.0.0.1");
            settings.setProperty(PropertiesProxyConfiguration.PORT, String.valueOf(proxy.port()));
            DefaultLoginService service = new DefaultLoginService(new PropertiesProxyConfiguration(settings));
            service.setEndpointURL(endpoint.url("/soap/login"));
            // The placeholder address is replaced by configureOptions, which is why the call
            // reaches TestService.
            LoginServiceStub stub = new LoginServiceStub("http://localhost/placeholder");
            service.configureOptions(stub);
            ServiceClient client = stub._getServiceClient();
            ProxyProperties properties = (ProxyProperties) client.getOptions().getProperty("PROXY");
            // With no user in the settings, the proxy credentials are null rather than empty.
            assertNull(properties.getUserName());
            assertNull(properties.getPassWord());

            // A minimal payload; the test service answers every call with an element named echo.
            OMElement request = OMAbstractFactory.getOMFactory().createOMElement(new QName("urn:test", "ping"));
            request.setText("hello");
            OMElement answer = client.sendReceive(request);
            assertEquals("echo", answer.getLocalName());
            // The proxy sees the absolute URL in the request line, as HTTP proxy requests carry
            // it, while the service sees only the path. There is exactly one POST at each.
            assertEquals(Arrays.asList("POST " + endpoint.url("/soap/login")), proxy.received);
            assertEquals(Arrays.asList("POST /soap/login"), endpoint.received);
        }
    }

    @Test
    public void noProxyHostLeavesTheOptionsWithoutProxyAndShortTimeoutsAreIgnored() throws Exception {
        DefaultLoginService service = new DefaultLoginService(new PropertiesProxyConfiguration(new Properties()));
        // A bind timeout the test calls short must be ignored, so the Options keep
        // Service.TIME_OUT.
        service.setBindTimeout(5000);
        LoginServiceStub stub = new LoginServiceStub("http://localhost/placeholder");
        service.configureOptions(stub);
        Options options = stub._getServiceClient().getOptions();
        // No proxy host in the settings means no PROXY property at all, not an empty one.
        assertNull(options.getProperty("PROXY"));
        assertEquals(Service.TIME_OUT, options.getTimeOutInMilliSeconds());
    }

    @Test
    public void accountKeepsEntitlementsSelectionAndActivationKeys() {
        Account account = new AccountFactoryImpl().createAccount();
        account.initialize("user@example.com", "Ada", "Lovelace", "ACCOUNT-KEY");
        // admin has its own key and the ActivateForOthers permission; keyed has an empty key and
        // only ActivationKeyAvailable.
        MWAEntitlement admin = entitlement("1", "KEY-1", "ActivateForOthers");
        MWAEntitlement keyed = entitlement("2", "", "ActivationKeyAvailable");
        account.addEntitlement(admin);
        account.addEntitlement(keyed);
        // Entitlements come back in the order added. With nothing selected, the account's own key
        // is returned.
        assertEquals(Arrays.asList(admin, keyed), account.getEntitlements());
        assertEquals("ACCOUNT-KEY", account.getActivationKey());

        // Selection works by id string as well as by the entitlement object used below.
        account.setSelectedEntitlement("1");
        assertSame(admin, account.getSelectedEntitlement());
        assertEquals("KEY-1", account.getActivationKey());
        // a blank key of the selected entitlement falls back to the account's own
        account.setSelectedEntitlement(keyed);
        assertEquals("ACCOUNT-KEY", account.getActivationKey());
        assertEquals("KEY-1", account.getActivationKeyByEntitlementId("1"));
        // An unknown id gives an empty string, not null.
        assertEquals("", account.getActivationKeyByEntitlementId("9"));

        // isAdmin needs ActivateForOthers, while a2ak holds for both entitlements, including the
        // one with only ActivationKeyAvailable.
        assertTrue(account.isAdmin("1") && account.a2ak("1") && account.a2ak("2"));
        // A null id gives false rather than an exception.
        assertFalse(account.isAdmin("2") || account.isAdmin(null) || account.a2ak(null));
        // Clearing also drops the selection.
        account.clearEntitlements();
        assertNull(account.getSelectedEntitlement());
        assertTrue(account.getEntitlements().isEmpty());
    }

    @Test
    public void entitlementUtilityReadsExactPermissions() {
        MWAEntitlement[] loginNamedUser = { entitlement("3", "K", "LoginNamedUserAvailable") };
        MWAEntitlement[] both = { entitlement("4", "K", "LoginNamedUserAvailable", "Activatable") };
        MWAEntitlement[] student = { entitlement("5", "K", "DisplayStudentReminder", "DownloadOnlyAvailable") };
        // LoginNamedUserAvailable alone makes isLNUOnly true. Adding Activatable makes isSNULNU
        // true instead, so in these cases the two checks do not both hold.
        assertTrue(EntitlementUtility.isLNUOnly(loginNamedUser) && EntitlementUtility.isSNULNU(both));
        assertFalse(EntitlementUtility.isSNULNU(loginNamedUser) || EntitlementUtility.isLNUOnly(both));
        assertTrue(EntitlementUtility.isStudent(student) && EntitlementUtility.isDownloadOnlyPermissionAvailable(student));
        // One entitlement has no permissions set, and the other spells the admin permission in
        // lower case. Neither counts as admin, so matching is case-sensitive; a null array also
        // gives false.
        MWAEntitlement[] none = { new MWAEntitlement(), entitlement("6", "K", "activateforothers") };
        assertFalse(EntitlementUtility.isAdmin(none) || EntitlementUtility.isAdmin(null));
    }

    @Test
    public void aPropertyNamedInTheEnvironmentSelectsItsControllingProducts() {
        Properties environment = new Properties();
        ControllingProductProvider provider = new ControllingProductProvider();
        // An empty environment gives the default list.
        assertArrayEquals(new String[] { "ML", "DW", "PR" }, provider.getControllingProducts(environment).getItem());
        // Just having the polyspace key, even with an empty value, switches to the other list.
        environment.setProperty("polyspace", "");
        assertArrayEquals(new String[] { "PF", "PA" }, provider.getControllingProducts(environment).getItem());
    }

    /**
     * Options of a stub configured by a service that sets a 30 s timeout and names a proxy with
     * the given user.
     */
    private static Options configureWithProxyUser(String user) throws Exception {
        // Every call builds a new service and stub, so results from one user do not leak into
        // another.
        Properties settings = new Properties();
        settings.setProperty(PropertiesProxyConfiguration.HOST, "proxy.example.com");
        settings.setProperty(PropertiesProxyConfiguration.PORT, "3128");
        settings.setProperty(PropertiesProxyConfiguration.USER, user);
        settings.setProperty(PropertiesProxyConfiguration.PASSWORD, "secret");
        DefaultLoginService service = new DefaultLoginService(new PropertiesProxyConfiguration(settings));
        service.setBindTimeout(30000);
        LoginServiceStub stub = new LoginServiceStub("http://localhost/placeholder");
        service.configureOptions(stub);
        return stub._getServiceClient().getOptions();
    }

    /**
     * Builds an entitlement from an id, a key and permissions kept in the order given; passing no
     * permissions gives an empty list.
     */
    private static MWAEntitlement entitlement(String id, String activationKey, String... permissions) {
        MWAEntitlement entitlement = new MWAEntitlement();
        entitlement.setId(id);
        entitlement.setActivationKey(activationKey);
        ArrayOfString names = new ArrayOfString();
        for (String permission : permissions) {
            names.addItem(permission);
        }
        entitlement.setPermissions(names);
        return entitlement;
    }
}
