/*
 * Serves canned answers for tests on a local port the system picks, logging every request in
 * received and numbering responses through the x-mw-request-id header. The path prefix picks the
 * reply: /old and /self give a body-less 301 whose new endpoint is in a custom header, /svc/status
 * gives an error status with an XML or plain body, and any other path echoes the request line,
 * body and selected headers as escaped XML. Under /soap, that echo is wrapped in a SOAP envelope.
 * close stops the server.
 */
package com.mathworks.webservices.client.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A service on 127.0.0.1 for the tests. Under /svc, "echo" answers with what it received,
 * "status/N" with status N and an error body (errorType from the query, "plain" for a body that
 * is no XML); every path under /old and /self answers 301 naming /svc and /self as the new
 * endpoint; under /soap, the echo comes in a SOAP 1.1 envelope.
 */
public final class TestService implements AutoCloseable {

    /** Method and URI of each request received, e.g. "GET /svc/echo?locale=en_US". */
    public final List<String> received = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    public TestService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /**
     * Builds an absolute URL on the bound port; the 301 header uses it, so the new endpoint points
     * back at this same server.
     */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        received.add(request);
        String path = exchange.getRequestURI().getPath();
        // String.valueOf turns a missing query into the text "null", so the contains checks below
        // never see null.
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        // Read after adding, so the first request gets "rid-1" and the third "rid-3".
        exchange.getResponseHeaders().add("x-mw-request-id", "rid-" + received.size());
        exchange.getResponseHeaders().add("Content-Type", "text/xml");
        int status = 200;
        String xml = "";
        if (path.startsWith("/old/") || path.startsWith("/self/")) {
            status = 301;
            // No Location header is sent. /old/x points at /svc, while /self/x points at /self,
            // whose paths answer 301 again.
            exchange.getResponseHeaders().add("x-mw-new-endpoint", url(path.startsWith("/old/") ? "/svc" : "/self"));
        } else if (path.startsWith("/svc/status/")) {
            // The rest of the path is the status: /svc/status/503 answers 503. A non-numeric tail
            // makes parseInt throw NumberFormatException.
            status = Integer.parseInt(path.substring("/svc/status/".length()));
            String type = query.contains("errorType=Server") ? "Server" : "Client";
            // The checks are substring matches. For example, /svc/status/404?errorType=Server
            // gives errorType Server, code E404 and message "failed 404", and any query containing
            // "plain" gets the text "Service down".
            xml = query.contains("plain") ? "Service down" : "<errorResponse><errorType>" + type + "</errorType><errors><error>"
                    + "<code>E" + status + "</code><message>failed " + status + "</message></error></errors></errorResponse>";
        } else {
            // Every other path, including unknown ones, echoes; the body is decoded as UTF-8.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // element returns "" for an absent header, so its tag is left out rather than written
            // empty.
            xml = "<echo>" + element("request", request) + element("body", body)
                    + element("clientString", exchange.getRequestHeaders().getFirst("x-mw-clientstring"))
                    + element("language", exchange.getRequestHeaders().getFirst("Accept-Language"))
                    + element("sentSignature", exchange.getRequestHeaders().getFirst(HttpConstant.SIGNATURE))
                    + element("sentSalt", exchange.getRequestHeaders().getFirst(HttpConstant.REQUEST_SALT))
                    + element("contentType", exchange.getRequestHeaders().getFirst("Content-Type")) + "</echo>";
            if (path.startsWith("/soap/")) {
                xml = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + xml + "</s:Body></s:Envelope>";
            }
        }
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        // HEAD must get no body. An empty reply, as in the 301 case, also passes -1, because 0
        // would mean chunked encoding.
        boolean noBody = bytes.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, noBody ? -1 : bytes.length);
        if (!noBody) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private static String element(String name, String value) {
        // Only & and < are escaped, & first so the & added by &lt; is not escaped again: "a<b&c"
        // becomes "a&lt;b&amp;c".
        return value == null ? "" : "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
