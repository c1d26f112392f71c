// Stand-in for the Velnetro broker server, used by tests and the start command:
// a small HTTP server on 127.0.0.1 (JDK HttpServer + Gson) with in-memory state.
// The app reaches it through its base URL: <url()>/api/version/ and <url()>/api/1.20/<path>.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrokerServer {
    public static final String API = "/api/1.20/";

    public final BrokerState state = new BrokerState();
    /** Every request received, in order. */
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private HttpServer http;

    public BrokerServer() {
        route("GET", "/api/version/", r -> Reply.ok(state.versionData()));
        route("GET", "/domains.json", r -> Reply.json(200, Map.of("private", state.domains)));
        ReferenceEndpoints.register(this);
        AccountEndpoints.register(this);
        ProfileEndpoints.register(this);
        VerificationEndpoints.register(this);
        UserEndpoints.register(this);
        SupportEndpoints.register(this);
        ChatEndpoints.register(this);
        PartnerEndpoints.register(this);
        SouvenirEndpoints.register(this);
        ContestEndpoints.register(this);
        PaymentEndpoints.register(this);
        TransferEndpoints.register(this);
        BonusEndpoints.register(this);
        FundEndpoints.register(this);
    }

    /** Binds 127.0.0.1 on a free port and returns the running server. */
    public static BrokerServer start() throws IOException {
        BrokerServer s = new BrokerServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.state.domains.add(s.url());
        return s;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String host() {
        return "127.0.0.1:" + port();
    }

    /** The app's base URL. */
    public String url() {
        return "http://" + host();
    }

    /** Registers (or replaces) a handler; {name} parts of the path are given in request.pathParams. */
    public void route(String method, String path, Handler handler) {
        Route route = new Route(method, path, handler);
        routes.removeIf(r -> r.method.equals(route.method) && r.path.equals(route.path));
        routes.add(route);
    }

    /** Registers a handler under /api/1.20/, e.g. api("GET", "reference/countries", h). */
    public void api(String method, String path, Handler handler) {
        route(method, API + path, handler);
    }

    /** Handler of a call that sends the client's token: answers 401 without a valid one. */
    @FunctionalInterface
    public interface ClientHandler {
        Reply handle(RecordedRequest request, BrokerState.Client client) throws Exception;
    }

    /** Registers a handler under /api/1.20/ that requires "Authorization: Bearer <token>" of a known client. */
    public void authed(String method, String path, ClientHandler handler) {
        api(method, path, r -> {
            BrokerState.Client c = state.clientOf(r);
            return c == null ? Reply.error(401, "Unauthorized", "Authorization") : handler.handle(r, c);
        });
    }

    public List<RecordedRequest> requests(String path) {
        List<RecordedRequest> out = new ArrayList<>();
        for (RecordedRequest r : requests) if (trim(r.path).equals(trim(path))) out.add(r);
        return out;
    }

    /** Last request to this path, or null. */
    public RecordedRequest lastRequest(String path) {
        List<RecordedRequest> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            RecordedRequest req = record(ex);
            requests.add(req);
            reply = dispatch(req);
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e), null);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(RecordedRequest req) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.regex.matcher(trim(req.path));
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(req.method)) continue;
            for (int i = 0; i < route.names.size(); i++) req.pathParams.put(route.names.get(i), m.group(i + 1));
            return route.handler.handle(req);
        }
        return pathKnown ? Reply.error(405, "Method not allowed", req.method)
                : Reply.error(404, "Not found", req.path);
    }

    private static RecordedRequest record(HttpExchange ex) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = headers.getOrDefault("content-type", "");
        Map<String, String> form = type.startsWith("application/x-www-form-urlencoded")
                ? parseQuery(body) : new LinkedHashMap<>();
        return new RecordedRequest(ex.getRequestMethod().toUpperCase(Locale.ROOT), ex.getRequestURI().getPath(),
                parseQuery(ex.getRequestURI().getRawQuery()), headers, body, form);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String trim(String path) {
        String p = path;
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static final class Route {
        final String method;
        final String path;
        final Handler handler;
        final Pattern regex;
        final List<String> names = new ArrayList<>();

        Route(String method, String path, Handler handler) {
            this.method = method.toUpperCase(Locale.ROOT);
            this.path = trim(path);
            this.handler = handler;
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(this.path);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(this.path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(this.path.substring(last)));
            this.regex = Pattern.compile(re.toString());
        }
    }
}
