// Part of the stand-in for the portal server (www.rechargeportal.example) and the third-party plans
// server (api.adisrecharge.org.in); the app reaches it through the portal.url / plans.url properties.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP stand-in on 127.0.0.1 for the portal and plans servers: routes each path of AppConstants to
 * an endpoint of the *Endpoints classes, reads form (POST body, UTF-8) and query params, answers
 * JSON in UTF-8 and counts the requests per path.
 */
public final class PortalServer {

    /** One endpoint: params in; out a Map or List (written as JSON) or a String (sent as is). */
    interface Endpoint {
        Object handle(Map<String, String> p);
    }

    /** Ends a request with another HTTP status, e.g. 401 for an unknown api token. */
    static final class Reply extends RuntimeException {
        final int code;
        final transient Object body;

        Reply(int code, Object body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    static final String V5 = "/ws/mobile/v5/", SP = "/ws/dmrSPaisa/", RBL = "/ws/rbldmr/", IPAY = "/ws/ipaydmr/",
            PLANS = "/ws/NewApiVio/";
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final HttpServer http;
    private final PortalState state;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    private PortalServer(PortalState state) throws IOException {
        this.state = state;
        AuthEndpoints.register(routes, state);
        AccountEndpoints.register(routes, state);
        ReportEndpoints.register(routes, state);
        UserEndpoints.register(routes, state);
        RechargeEndpoints.register(routes, state);
        IPayEndpoints.register(routes, state);
        RblEndpoints.register(routes, state);
        SpEndpoints.register(routes, state);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Binds 127.0.0.1 on an ephemeral port with the seeded state. */
    public static PortalServer start() throws IOException {
        return new PortalServer(PortalState.seeded());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public PortalState state() {
        return state;
    }

    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        int code = 200;
        Object out;
        try {
            Endpoint e = routes.get(path);
            if (e == null) {
                throw new Reply(404, status("FAILED", "Not found: " + path));
            }
            synchronized (state) {
                out = e.handle(p);
            }
        } catch (Reply r) {
            code = r.code;
            out = r.body;
        } catch (RuntimeException x) {
            code = 500;
            out = status("ERROR", String.valueOf(x));
        }
        byte[] body = (out instanceof String ? (String) out : Json.write(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // Helpers shared by the endpoint classes.

    /** The first non-empty param among names, trimmed, else "". */
    static String arg(Map<String, String> p, String... names) {
        for (String n : names) {
            String v = p.get(n);
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return "";
    }

    /** The user of the apiToken (or token) param; else the request ends with 401. */
    static PortalState.User auth(PortalState s, Map<String, String> p) {
        PortalState.User u = s.byToken(arg(p, "apiToken", "token"));
        if (u == null) {
            throw new Reply(401, status("FAILED", "Invalid API token"));
        }
        return u;
    }

    static Map<String, Object> status(String code, String message, Object... more) {
        Map<String, Object> m = Json.obj("statuscode", code, "status", message);
        m.putAll(Json.obj(more));
        return m;
    }

    static double amount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static String ts(LocalDateTime t) {
        return TS.format(t);
    }

    /** A date as dd-MM-yyyy (what the app's date pickers show) or yyyy-MM-dd; null if empty. */
    static LocalDate day(String s) {
        if (s.isEmpty()) {
            return null;
        }
        String d = s.length() > 10 ? s.substring(0, 10) : s;
        return d.charAt(2) == '-' || d.charAt(2) == '/'
                ? LocalDate.of(Integer.parseInt(d.substring(6, 10)), Integer.parseInt(d.substring(3, 5)), Integer.parseInt(d.substring(0, 2)))
                : LocalDate.parse(d);
    }

    /** True when t falls within the dt1 (or from) .. dt2 (or to) dates, both inclusive and optional. */
    static boolean inRange(LocalDateTime t, Map<String, String> p) {
        LocalDate from = day(arg(p, "dt1", "from")), to = day(arg(p, "dt2", "to"));
        return (from == null || !t.toLocalDate().isBefore(from)) && (to == null || !t.toLocalDate().isAfter(to));
    }

    /** The rows offset .. offset + rows of a list (rows absent: all). */
    static <T> List<T> page(List<T> list, Map<String, String> p) {
        int offset = (int) Math.max(0, PortalState.num(arg(p, "offset")));
        String rows = arg(p, "rows");
        int end = rows.isEmpty() ? list.size() : Math.min(list.size(), offset + (int) PortalState.num(rows));
        return offset >= end ? List.of() : list.subList(offset, end);
    }
}
