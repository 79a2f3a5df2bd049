/*
 * Runs a local HTTP forward proxy for tests on a port the system picks. Each request is logged in
 * received and, if a user was given, checked for matching Basic proxy credentials. It is then
 * replayed directly to the absolute URI the proxied request carries. The status, body, request id
 * and content type are copied back to the client. The server starts in the constructor and runs
 * until close; port() gives the port clients must point at.
 */
package com.mathworks.webservices.client.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP proxy on 127.0.0.1 for the tests: forwards requests with their body; when made with a
 * user, it answers 407 with a Basic challenge until the request carries that user's credentials.
 */
public final class TestProxy implements AutoCloseable {

    /** Method and URI of each request received, e.g. "GET http://127.0.0.1:4711/svc/echo". */
    public final List<String> received = new CopyOnWriteArrayList<String>();
    private final String authorization;
    private final HttpServer server;

    public TestProxy(String user, String password) throws IOException {
        // Computes the expected header value once: user "u" with password "p" gives "Basic dTpw".
        // A null user turns the check off whatever the password is, while a null password with a
        // user is encoded as the text "null".
        authorization = user == null ? null
                : "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system choose a free port, which is why port() reads it back from the
        // bound address; backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::forward);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void forward(HttpExchange exchange) throws IOException {
        // Logged before the credential check, so a rejected attempt is recorded too: a client that
        // retries after the 407 leaves two entries for one call.
        received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        // A missing header yields null, which never equals the expected value, so a request
        // without Proxy-Authorization is always challenged; the comparison is exact, including
        // case.
        if (authorization != null && !authorization.equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization"))) {
            exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"test\"");
            exchange.sendResponseHeaders(407, -1);
            exchange.close();
            return;
        }
        // NO_PROXY sends the replay straight to the target even if JVM-wide proxy settings point
        // elsewhere, such as at this proxy. Only the method and, with a body, Content-Type are
        // copied, so other request headers do not reach the target.
        HttpURLConnection connection = (HttpURLConnection) exchange.getRequestURI().toURL().openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod(exchange.getRequestMethod());
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0) {
            // Output is enabled only for a non-empty body, because HttpURLConnection turns a GET
            // that has output into a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            connection.getOutputStream().write(body);
        }
        int status = connection.getResponseCode();
        // From 400 up, getInputStream throws and the body must come from getErrorStream.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] answer = in.readAllBytes();
        exchange.getResponseHeaders().add("x-mw-request-id", connection.getHeaderField("x-mw-request-id"));
        exchange.getResponseHeaders().add("Content-Type", connection.getContentType());
        // An empty answer passes length 0, which HttpExchange takes as chunked encoding with no
        // data rather than as no body.
        exchange.sendResponseHeaders(status, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
