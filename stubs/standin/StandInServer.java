/*
 * Stand-in for the remote services that the app's libraries call (platform sign-in and social
 * server, offer server, ad server, store download server, feedback server). It is one small HTTP
 * server on loopback; each service is one handler beside this class, answering from its own
 * in-memory state. The start driver and the tests start it and point the app's settings at it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
    private static HttpServer server;

    /** Starts the server once on a free loopback port and answers its "host:port". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // one line per service: the host that the app's code names, the path it serves
            route("airad.mt.com", "/airad/", new AdHandler());
            route("download.mironix.com", "/mironix/", new StoreHandler());
            route("feedback.whalecloud.com", "/feedback/feedbacks", new FeedbackHandler());
            route("adnetwork.example", "/offer", new OfferHandler());
            route("api.gameplatform.example", "/wigame/", new PlatformHandler());
            server.start();
        }
        return address();
    }

    /**
     * Serves a service's paths and points the app's setting for its host at this server: the
     * setting is the system property "host." + the host that the code gives.
     */
    private static void route(String host, String path, HttpHandler handler) {
        server.createContext(path, handler);
        System.setProperty("host." + host, address());
    }

    public static String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    /** The request body, read whole. */
    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The query string and, for a form post, the body's fields. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), map);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body(exchange), StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void parse(String query, Map<String, String> map) {
        if (query == null) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
