/*
 * Checks that DefaultMathWorksWebServiceClientConfigurator sets up an EchoClient against a local
 * TestService. First it uses explicit endpoint and proxy configurators with a credentialed proxy.
 * Then it uses the endpoint-only constructor, which must send requests direct. Request counts at
 * the proxy and the service show which path each call took.
 */
package com.mathworks.mlwebservices.ws_client_core;

import static org.junit.Assert.assertEquals;

import com.mathworks.mlwebservices.ws_client_core.webproxy.MathWorksWebServiceClientProxyConfigurator;
import com.mathworks.webproxy.PropertiesProxyConfiguration;
import com.mathworks.webservices.client.core.EchoClient;
import com.mathworks.webservices.client.core.TestProxy;
import com.mathworks.webservices.client.core.TestService;
import com.mathworks.webservices.client.core.http.HttpMethodName;

import java.io.IOException;
import java.util.Properties;

import org.junit.Test;

public class DefaultMathWorksWebServiceClientConfiguratorTest {

    /** The endpoint and the proxy with its user come from the configurators; system settings naming no proxy clear it. */
    @Test
    public void configuratorsSetEndpointAndProxy() throws IOException {
        // The proxy demands the same user and password the settings give, so the call passes only
        // if the credentials were applied.
        try (TestService service = new TestService(); TestProxy proxy = new TestProxy("alice", "secret")) {
            String endpoint = service.url("/svc");
            Properties settings = new Properties();
            settings.setProperty(PropertiesProxyConfiguration.HOST, "127.0.0.1");
            settings.setProperty(PropertiesProxyConfiguration.PORT, String.valueOf(proxy.port()));
            settings.setProperty(PropertiesProxyConfiguration.USER, "alice");
            settings.setProperty(PropertiesProxyConfiguration.PASSWORD, "secret");
            EchoClient client = new EchoClient();
            client.setClientString("test-client");
            client.setLocale("en_US");

            new DefaultMathWorksWebServiceClientConfigurator(new MathWorksWebServiceClientEndpointConfigurator(endpoint),
                    new MathWorksWebServiceClientProxyConfigurator(new PropertiesProxyConfiguration(settings), endpoint)).configureClient(client);
            // Locale and clientString are added to the query in that order.
            String expected = "GET /svc/echo?locale=en_US&clientString=test-client";
            assertEquals(expected, client.echo(client.request(HttpMethodName.GET, "echo")).request);
            // Two hits at the proxy: the first attempt without credentials is challenged, and the
            // retry with them goes through.
            assertEquals(2, proxy.received.size());

            // The endpoint-only configurator gives no proxy, so this call goes direct. The proxy
            // count stays at two while the service sees its second request.
            new DefaultMathWorksWebServiceClientConfigurator(endpoint).configureClient(client);
            assertEquals(expected, client.echo(client.request(HttpMethodName.GET, "echo")).request);
            assertEquals(2, proxy.received.size());
            assertEquals(2, service.received.size());
        }
    }
}
