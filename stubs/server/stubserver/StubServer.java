// Replacement for the app's own server (AppInterfaceAddress.BASE_URL), which can't be had: a small
// in-memory server on loopback for the tests and the start command. Each area's paths are in *Routes.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {

    /** A path's handler: returns a Map/object (sent as JSON), a String (sent as HTML) or byte[] (a PNG). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** Ends a request with {bizSucc:false, errCode, errMsg}. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        final State state;

        Req(String path, State state) {
            this.path = path;
            this.state = state;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public double number(String name) {
            try {
                return Double.parseDouble(param(name));
            } catch (NumberFormatException e) {
                throw new Fail("PARAM_ERROR", "参数错误");
            }
        }

        /** The logged-in user; a token that is no longer the user's current one means another device logged in. */
        public State.User user() {
            State.User user = state.usersById.get(param("userId"));
            if (user == null) {
                throw new Fail("NOT_LOGIN", "请先登录");
            }
            if (!user.token.equals(param("token"))) {
                throw new Fail("FORCE_LOG_OUT", "您的账号已在其他设备登录");
            }
            return user;
        }

        /** The parameter as a mobile number; a malformed one fails. */
        public String phone(String name) {
            if (!param(name).matches("1\\d{10}")) {
                throw new Fail("CELL_ERROR", "手机号码格式不正确");
            }
            return param(name);
        }

        /** The user when logged in, else null. */
        public State.User userOrNull() {
            State.User user = state.usersById.get(param("userId"));
            return user != null && user.token.equals(param("token")) ? user : null;
        }
    }

    static final int PAGE_SIZE = 10;

    public final State state = new State();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private String root;

    public StubServer() {
        HomeRoutes.register(this);
        AccountRoutes.register(this);
        AccountCenterRoutes.register(this);
        ProductRoutes.register(this);
        MineRoutes.register(this);
        MoreRoutes.register(this);
        BankPages.register(this);
        StartRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Address of a page or path of this server, e.g. url("h5/riskNotice"). */
    public String url(String path) {
        return root + path;
    }

    /** A success answer with the given keys and values added. */
    public static Map<String, Object> ok(Object... keysAndValues) {
        return put(map("bizSucc", true, "errCode", "", "errMsg", ""), keysAndValues);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        return put(new LinkedHashMap<>(), keysAndValues);
    }

    static Map<String, Object> put(Map<String, Object> map, Object... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** One page of all under key, with pageNum, totalPages and next. */
    static Map<String, Object> page(List<?> all, String key, int pageNum, int size) {
        pageNum = Math.max(pageNum, 1);
        int from = Math.min((pageNum - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        return ok(key, new ArrayList<>(all.subList(from, to)), "pageNum", pageNum, "totalPages", (all.size() + size - 1) / size,
                "next", to < all.size());
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static String number(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** The last four digits of a card number. */
    static String tail(String cardNo) {
        return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
    }

    static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** Starts on a free loopback port and points the app (system properties) at it. */
    public String start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        System.setProperty("financing.baseUrl", root + "front/");
        System.setProperty("financing.addressUrl", root + "ws/district/v1/");
        return root;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/(front/)?", "");
        Req req = new Req(path, state);
        parse(exchange.getRequestURI().getRawQuery(), req.params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), req.params);
        Object result;
        int status = 200;
        Route route = routes.get(path);
        synchronized (state) {
            try {
                if (state.updating) {
                    status = 503;
                    result = "server_update";
                } else if (route == null) {
                    status = 404;
                    result = "no such path: " + path;
                } else if (req.params.containsKey("stime") && !sign(req.param("stime")).equals(req.param("sign"))) {
                    throw new Fail("SIGN_ERROR", "签名错误");
                } else {
                    result = route.handle(req);
                }
            } catch (Fail fail) {
                Map<String, Object> map = ok();
                map.put("bizSucc", false);
                map.put("errCode", fail.code);
                map.put("errMsg", fail.getMessage());
                result = map;
            } catch (Exception e) {
                status = 500;
                result = String.valueOf(e);
            }
        }
        boolean html = result instanceof String;
        boolean image = result instanceof byte[];
        byte[] body = image ? (byte[]) result : (html ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
        System.out.println("[server] " + path + " " + req.params + " -> " + status + " " + (html || image ? "(" + body.length + " bytes)" : new String(body, StandardCharsets.UTF_8)));
        exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : html ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String sign(String stime) throws java.io.UnsupportedEncodingException {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((stime + com.dz.financing.constant.AppConstant.APP_SHA_256).getBytes("UTF-8"))) {
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String query, Map<String, String> into) throws java.io.UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone until killed (manual tries). */
    public static void main(String[] args) throws Exception {
        System.out.println("stub server at " + new StubServer().start());
        Thread.currentThread().join();
    }
}
