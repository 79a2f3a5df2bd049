/*
 * Runs a real EchoClient against a local TestService that is started before and closed after each
 * test, with a fixed endpoint, client string and locale. The tests cover how each HTTP method
 * sends parameters, bodies and headers, and parsed versus raw responses. They also cover how
 * missing settings, error statuses, moved services, refused or stalled connections and proxies
 * turn into exceptions. The fails helper runs one request and demands an exception of exactly one
 * class. The service numbers request ids per request within a test, so the expected rid-N values
 * follow call order.
 */
package com.mathworks.webservices.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mathworks.webservices.client.core.auth.CredentialsUnavailableException;
import com.mathworks.webservices.client.core.http.EntityEnclosingRequest;
import com.mathworks.webservices.client.core.http.HttpMethodName;
import com.mathworks.webservices.client.core.http.HttpRequest;
import com.mathworks.webservices.client.core.http.RequestContent;
import com.mathworks.webservices.client.core.raw.RawByteResponse;
import com.mathworks.webservices.client.core.raw.RawByteResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MathWorksWebServiceClientTest {

    /**
     * The query every request carries with the client's settings: locale first, then clientString.
     */
    private static final String ECHO_QUERY = "/svc/echo?locale=de_DE&clientString=test-client";

    private TestService service;
    private EchoClient client;

    @Before
    public void startService() throws IOException {
        service = new TestService();
        client = new EchoClient();
        // Resource paths such as echo are appended to this endpoint after a slash.
        client.setEndpoint(service.url("/svc"));
        client.setClientString("test-client");
        client.setLocale("de_DE");
    }

    @After
    public void stopService() {
        // Closing in @After frees the service's port even when a test fails.
        service.close();
    }

    /** Each method carries locale, clientString, parameters, body, signature and salt as the code sends them. */
    @Test
    public void requestsCarryParametersBodiesAndHeaders() {
        HttpRequest get = client.request(HttpMethodName.GET, "echo").withParameter("name", "a b");
        get.setSignature("sig");
        get.setSalt("salt");
        EchoResponse echo = client.echo(get);
        // For a GET, locale and clientString come before the request's own parameters, and the
        // space is form-encoded as plus.
        assertEquals("GET " + ECHO_QUERY + "&name=a+b", echo.request);
        assertEquals(Arrays.asList("test-client", "de_DE", "sig", "salt"),
                Arrays.asList(echo.clientString, echo.language, echo.sentSignature, echo.sentSalt));

        HttpRequest delete = client.request(HttpMethodName.DELETE, "echo");
        // A per-request locale replaces the client's locale in the query and in the language the
        // service saw.
        delete.setLocale("ja_JP");
        echo = client.echo(delete);
        assertEquals("DELETE /svc/echo?locale=ja_JP&clientString=test-client", echo.request);
        assertEquals("ja_JP", echo.language);

        // HEAD has no body to parse, so the raw handler is used. The request line is read from the
        // service's log, where it is the third entry.
        client.executeRequest(client.request(HttpMethodName.HEAD, "echo"), new RawByteResponseHandler());
        assertEquals("HEAD " + ECHO_QUERY, service.received.get(2));

        // A POST with parameters but no content sends them all as a form body and leaves the
        // request line bare.
        echo = client.echo(client.request(HttpMethodName.POST, "echo").withParameter("name", "a b"));
        assertEquals("POST /svc/echo", echo.request);
        assertEquals("locale=de_DE&clientString=test-client&name=a+b", echo.body);

        byte[] data = "<a/>".getBytes(StandardCharsets.UTF_8);
        // With explicit content, locale and clientString stay in the query and the bytes go as the
        // body with the given content type.
        echo = client.echo(new EntityEnclosingRequest(HttpMethodName.POST, client.endpoint, "echo", new RequestContent(data, "text/xml")));
        assertEquals(Arrays.asList("POST " + ECHO_QUERY, "<a/>", "text/xml", "test-client"),
                Arrays.asList(echo.request, echo.body, echo.contentType, echo.clientString));

        EntityEnclosingRequest put = new EntityEnclosingRequest(HttpMethodName.PUT, client.endpoint, "echo");
        // Stream content needs its length given up front; the same bytes come back through a PUT.
        put.setRequestContent(new ByteArrayInputStream(data), data.length, "text/plain");
        echo = client.echo(put);
        assertEquals(Arrays.asList("PUT " + ECHO_QUERY, "<a/>", "text/plain"), Arrays.asList(echo.request, echo.body, echo.contentType));
    }

    /** The parsed response carries the response headers; the raw handler gives the bytes. */
    @Test
    public void executeRequestReturnsParsedOrRawResponse() {
        EchoResponse echo = client.echo(client.request(HttpMethodName.GET, "echo"));
        assertEquals("GET " + ECHO_QUERY, echo.request);
        // The request id and content type come from the response headers; this is the first
        // request, so its id is rid-1.
        assertEquals("rid-1", echo.getRequestId());
        assertEquals("text/xml", echo.getContentType());

        RawByteResponse raw = client.executeRequest(client.request(HttpMethodName.GET, "echo"), new RawByteResponseHandler());
        // The raw body is the XML text as sent, with the ampersand escaped as &amp;.
        assertTrue(new String(raw.getResponseBody(), StandardCharsets.UTF_8).startsWith("<echo><request>GET /svc/echo?locale=de_DE&amp;"));
        assertEquals(raw.getResponseBody().length, raw.getContentLength());
        assertEquals("rid-2", raw.getRequestId());
    }

    @Test
    public void requestWithoutEndpointClientStringOrLocaleIsRefused() {
        // Settings are checked in the order endpoint, clientString, locale, each step adding one
        // more. None of the refused requests reaches the service.
        EchoClient bare = new EchoClient();
        assertTrue(fails(MathWorksClientException.class, bare.request(HttpMethodName.GET, "echo"), bare).getMessage().contains("endpoint"));
        bare.setEndpoint(service.url("/svc"));
        assertTrue(fails(MathWorksClientException.class, bare.request(HttpMethodName.GET, "echo"), bare).getMessage().contains("clientString"));
        bare.setClientString("test-client");
        assertTrue(fails(MathWorksClientException.class, bare.request(HttpMethodName.GET, "echo"), bare).getMessage().contains("locale"));
        assertTrue(service.received.isEmpty());
    }

    @Test
    public void errorStatusesMapToTheirExceptions() {
        // 404 and 503 get their own exception types. A 500 marked errorType Server becomes
        // MathWorksServiceException carrying its status, and 400 a plain client exception. The ids
        // rid-1 to rid-4 show one request per call.
        assertError(fails(ServiceNotFoundException.class, client.request(HttpMethodName.GET, "status/404"), client), "E404", "rid-1");
        ServiceUnavailableException unavailable = fails(ServiceUnavailableException.class, client.request(HttpMethodName.GET, "status/503"), client);
        assertError(unavailable, "E503", "rid-2");
        assertEquals(503, unavailable.getStatusCode());
        MathWorksServiceException server = fails(MathWorksServiceException.class,
                client.request(HttpMethodName.GET, "status/500").withParameter("errorType", "Server"), client);
        assertError(server, "E500", "rid-3");
        assertEquals(500, server.getStatusCode());
        assertError(fails(MathWorksClientException.class, client.request(HttpMethodName.GET, "status/400"), client), "E400", "rid-4");
    }

    /** A body that is no error response still maps by status, with the request id of the headers. */
    @Test
    public void unparsableErrorBodiesStillMapByStatus() {
        HttpRequest notFound = client.request(HttpMethodName.GET, "status/404").withParameter("plain", "true");
        assertEquals("rid-1", fails(ServiceNotFoundException.class, notFound, client).getRequestId());
        HttpRequest unavailable = client.request(HttpMethodName.GET, "status/503").withParameter("plain", "true");
        assertEquals(503, fails(ServiceUnavailableException.class, unavailable, client).getStatusCode());
        HttpRequest failed = client.request(HttpMethodName.GET, "status/500").withParameter("plain", "true");
        // An unparsed 500 falls back to the plain client exception, yet still gets the request id
        // from the headers.
        assertEquals("rid-3", fails(MathWorksClientException.class, failed, client).getRequestId());
    }

    @Test
    public void movedServiceIsFollowedOnceToItsNewEndpoint() {
        // The old path answers with a move to /svc. The client retries there once and keeps the
        // new endpoint for later calls.
        client.setEndpoint(service.url("/old"));
        assertEquals("GET " + ECHO_QUERY, client.echo(client.request(HttpMethodName.GET, "echo")).request);
        assertEquals(service.url("/svc"), client.endpoint);

        // the new endpoint's error is not taken for an answer
        client.setEndpoint(service.url("/old"));
        // rid-4 because each call here made two requests: the move and the retry.
        assertError(fails(ServiceNotFoundException.class, client.request(HttpMethodName.GET, "status/404"), client), "E404", "rid-4");

        // a 301 naming the endpoint it came from is not followed
        client.setEndpoint(service.url("/self"));
        // Five requests in all: two for each followed move and one for the self-move, which is not
        // retried.
        fails(ServiceNotFoundException.class, client.request(HttpMethodName.GET, "echo"), client);
        assertEquals(5, service.received.size());
    }

    @Test
    public void refusedConnectionIsClientException() throws IOException {
        int port;
        // The port comes from a socket that is closed again, so a connect to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        client.setEndpoint("http://127.0.0.1:" + port + "/svc");
        MathWorksClientException e = fails(MathWorksClientException.class, client.request(HttpMethodName.GET, "echo"), client);
        // The underlying ConnectException is kept as the cause.
        assertTrue(e.getCause() instanceof ConnectException);
    }

    @Test(timeout = 20000)
    public void connectionTimeoutEndsAConnectThatIsNeverAnswered() throws IOException {
        // A 500 ms connect timeout, well inside the test's 20 s limit.
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(500);
        EchoClient impatient = new EchoClient(config);
        impatient.setClientString("test-client");
        impatient.setLocale("de_DE");
        List<Socket> queued = new ArrayList<Socket>();
        // A backlog of 1 on a socket that never accepts.
        try (ServerSocket full = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // the listen queue is filled and never taken from, so a further connect is not answered
            try {
                // At most ten connects are tried. The loop normally ends when one times out after
                // 200 ms, at which point the queue is full.
                while (queued.size() < 10) {
                    Socket socket = new Socket();
                    queued.add(socket);
                    socket.connect(full.getLocalSocketAddress(), 200);
                }
            } catch (SocketTimeoutException e) {
                // full
            }
            impatient.setEndpoint("http://127.0.0.1:" + full.getLocalPort() + "/svc");
            MathWorksClientException e = fails(MathWorksClientException.class, impatient.request(HttpMethodName.GET, "echo"), impatient);
            // Commons HttpClient's ConnectTimeoutException as the cause shows the client's own
            // connect timeout ended the wait.
            assertTrue(e.getCause() instanceof ConnectTimeoutException);
        } finally {
            // The queued sockets are closed in finally, so they are released even if an assertion
            // fails.
            for (Socket socket : queued) {
                socket.close();
            }
        }
    }

    /** Each kind of proxy setting sends the request through the proxy; once cleared it goes direct. */
    @Test
    public void proxySettingsSendRequestsThroughTheProxy() throws IOException {
        // One proxy asks for no credentials; the other asks for a user and password.
        try (TestProxy open = new TestProxy(null, null); TestProxy guarded = new TestProxy("alice", "secret")) {
            client.setProxyConfiguration("127.0.0.1", open.port());
            assertEquals("GET " + ECHO_QUERY, client.echo(client.request(HttpMethodName.GET, "echo")).request);
            // The open proxy sees the absolute URL of the request.
            assertEquals(Arrays.asList("GET " + service.url(ECHO_QUERY)), open.received);

            // challenged once, then let through
            client.setProxyConfiguration("127.0.0.1", guarded.port(), "alice", "secret");
            assertEquals("GET " + ECHO_QUERY, client.echo(client.request(HttpMethodName.GET, "echo")).request);
            assertEquals(2, guarded.received.size());

            List<String> asked = new ArrayList<String>();
            // The callback must be asked exactly once, with the proxy host, port and true for a
            // proxy. Its answer lets the retry through, raising the guarded count from two to
            // four.
            client.setProxyConfiguration("127.0.0.1", guarded.port(), (host, port, isProxy) -> {
                asked.add(host + ":" + port + ":" + isProxy);
                return new PasswordAuthentication("alice", "secret".toCharArray());
            });
            assertEquals("GET " + ECHO_QUERY, client.echo(client.request(HttpMethodName.GET, "echo")).request);
            assertEquals(Arrays.asList("127.0.0.1:" + guarded.port() + ":true"), asked);
            assertEquals(4, guarded.received.size());

            // After clearing, the request goes direct: the proxy counts stay at 1 and 4, and the
            // service has now seen all four requests.
            client.clearProxySettings();
            client.echo(client.request(HttpMethodName.GET, "echo"));
            assertEquals(Arrays.asList(1, 4), Arrays.asList(open.received.size(), guarded.received.size()));
            assertEquals(4, service.received.size());
        }
    }

    /** A proxy that wants credentials it does not get: none set, declined, or not to be had. */
    @Test
    public void proxyRefusalIsProxyAuthenticationRequired() throws IOException {
        // There are three ways to lack credentials here: none configured, a callback that returns
        // null, and a callback that throws. Each must end as ProxyAuthenticationRequiredException.
        try (TestProxy guarded = new TestProxy("alice", "secret")) {
            client.setProxyConfiguration("127.0.0.1", guarded.port());
            fails(ProxyAuthenticationRequiredException.class, client.request(HttpMethodName.GET, "echo"), client);
            client.setProxyConfiguration("127.0.0.1", guarded.port(), (host, port, isProxy) -> null);
            fails(ProxyAuthenticationRequiredException.class, client.request(HttpMethodName.GET, "echo"), client);
            client.setProxyConfiguration("127.0.0.1", guarded.port(), (host, port, isProxy) -> {
                throw new CredentialsUnavailableException("no user here");
            });
            fails(ProxyAuthenticationRequiredException.class, client.request(HttpMethodName.GET, "echo"), client);
            // One proxy request per attempt: no retry is made without credentials, and nothing
            // reaches the service.
            assertEquals(3, guarded.received.size());
            assertTrue(service.received.isEmpty());
        }
    }

    private static void assertError(MathWorksClientException e, String errorCode, String requestId) {
        // The message is "failed " plus the code without its first letter, so E404 gives "failed
        // 404".
        assertEquals(Arrays.asList(errorCode, "failed " + errorCode.substring(1), requestId),
                Arrays.asList(e.getErrorCode(), e.getMessage(), e.getRequestId()));
    }

    /** Runs the request and returns the exception it must fail with, of exactly that type. */
    private static <T extends MathWorksClientException> T fails(Class<T> type, HttpRequest request, EchoClient client) {
        try {
            client.echo(request);
        } catch (MathWorksClientException e) {
            // The classes must match exactly, so an exception of a subclass of the expected type
            // also fails the test.
            assertEquals(type, e.getClass());
            return type.cast(e);
        }
        // fail throws, so the null return is never reached.
        fail("no " + type.getSimpleName());
        return null;
    }
}
