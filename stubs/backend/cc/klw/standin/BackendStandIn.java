// Stand-in for the game's outside services: the platform backend (init, token verify, parent order, event log)
// and the account/pay backend that the SDK screens call. One in-process JDK HTTP server answers every host the
// code names (HTTP :80 and HTTPS :443). It computes its answers from the requests and keeps everything in memory.
package cc.klw.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStandIn implements AutoCloseable {

    /** Answers one request: gets its decoded params, returns the JSON answer. */
    @FunctionalInterface
    public interface Handler {
        String handle(Map<String, String> params) throws Exception;
    }

    /** A request as the stand-in saw it: the path and its decoded params (account `data` decoded, sign included). */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    /** One `/platform/event/log` call: the event name, its params JSON string, and all the request's fields. */
    public static class Event {
        public final String event;
        public final String params;
        public final Map<String, String> fields;

        Event(String event, String params, Map<String, String> fields) {
            this.event = event;
            this.params = params;
            this.fields = fields;
        }
    }

    /** One platform parent order: its id and the request's fields. */
    public static class Order {
        public final String orderId;
        public final Map<String, String> fields;

        Order(String orderId, Map<String, String> fields) {
            this.orderId = orderId;
            this.fields = fields;
        }
    }

    /** An account of the account backend. Passwords are kept as the lower-case MD5 the client sends. */
    public static class User {
        public final String userId;
        public volatile String username;
        public volatile String password;
        public volatile String mobile = "";
        public volatile String realname = "";
        public volatile String idno = "";
        public volatile String payPassword = "";
        public volatile double balance;
        /** Wallet coupons, each a map of the fields the handlers send (empty unless a test seeds them). */
        public final List<Map<String, Object>> coupons = new CopyOnWriteArrayList<>();
        public final List<User> subAccounts = new CopyOnWriteArrayList<>();

        User(String userId, String username, String password) {
            this.userId = userId;
            this.username = username;
            this.password = password;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Games it knows: game id → key (from every src/main/assets/klw_platform_config*.properties). */
    public final Map<String, String> gameKeys = new ConcurrentHashMap<>();
    /** Every request seen, in order. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Platform event log, in order. */
    public final List<Event> events = new CopyOnWriteArrayList<>();
    /** Platform parent orders, in order. */
    public final List<Order> orders = new CopyOnWriteArrayList<>();
    /** Platform tokens: platform user id (`<channel_id>_<channel user id>`) → the platform token last given. */
    public final Map<String, String> platformTokens = new ConcurrentHashMap<>();

    /** Account store: userId → account. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Account tokens issued: userId → token (the platform's kuailaiwan verify accepts only these). */
    public final Map<String, String> issuedTokens = new ConcurrentHashMap<>();
    /** SMS codes sent: mobile or user id → the last code. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Account-side pay orders: order id → what the handlers keep of it. */
    public final Map<String, Map<String, String>> payOrders = new ConcurrentHashMap<>();
    /** Billing answers unpaid unless a test's own call sets this. */
    public volatile boolean paid;
    /** Pay prepare's discount (10 = none) and WeChat pay mode ("APP" = the pay-plugin APK); tests may set them. */
    public volatile double discount = 10;
    public volatile String wx = "SDK";

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final HttpsServer https;

    public BackendStandIn() throws Exception {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("src/main/assets"),
                "klw_platform_config*.properties")) {
            for (Path f : files) {
                Properties p = new Properties();
                try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                    p.load(r);
                }
                String key = p.getProperty("KLW_KEY");
                for (String idName : new String[] {"KLW_GAMEID", "gameid"}) {
                    String id = p.getProperty(idName);
                    if (id != null && key != null) {
                        gameKeys.put(id, key);
                    }
                }
            }
        }

        route("/platform/init", this::platformInit);
        route("/platform/login/verify", this::platformVerify);
        route("/platform/order/parent", this::platformOrder);
        route("/platform/event/log", this::platformEvent);
        AccountLogin.register(this);
        AccountPay.register(this);
        AccountCentre.register(this);
        AccountStats.register(this);

        InetAddress address = InetAddress.getByName("sdk.example");
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http.createContext("/", this::serve);

        // the build's keytool file: the server's key, and the JVM's trust store
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        // default provider: under Robolectric that is Conscrypt (SunJSSE resets connections there)
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", this::serve);

        http.start();
        https.start();
    }

    /** Registers (or replaces) the handler of a path; the host does not matter. */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    @Override
    public void close() {
        http.stop(0);
        https.stop(0);
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String answer;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
            Handler h = routes.get(path);
            if (path.startsWith("/platform/")) {
                requests.add(new Request(path, fields));
                String key = gameKeys.get(String.valueOf(fields.get("game_id")));
                if (h == null) {
                    status = 404;
                    answer = fail(404, "not found");
                } else if (key == null) {
                    answer = platformFail("游戏不存在");
                } else if (!platformSign(fields, key).equals(fields.get("sign"))) {
                    answer = platformFail("签名错误");
                } else {
                    answer = h.handle(fields);
                }
            } else if (fields.containsKey("data")) {
                Map<String, String> params = decodeData(fields.get("data"));
                requests.add(new Request(path, params != null ? params : fields));
                String key = params == null ? null : gameKeys.get(String.valueOf(params.get("gameId")));
                if (h == null) {
                    status = 404;
                    answer = fail(404, "not found");
                } else if (key == null || !accountSign(params, key).equals(params.get("sign"))) {
                    answer = fail(400, "签名错误");
                } else {
                    answer = h.handle(params);
                }
            } else {
                requests.add(new Request(path, fields));
                if (h == null) {
                    status = 404;
                    answer = fail(404, "not found");
                } else {
                    answer = h.handle(fields);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** base64 → `k=v&...&sign=S` → map (split on `&` and the first `=`); null when it is not base64. */
    private static Map<String, String> decodeData(String data) {
        String s;
        try {
            s = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    // ---------------------------------------------------------------- signs and answers

    /** Account protocol sign: `k=v&` over the non-empty entries but `sign` in key order, then `key=KEY`; upper-case MD5. */
    public static String accountSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(key);
        return md5(sb.toString()).toUpperCase();
    }

    /** Platform protocol sign: `k1=v1&k2=v2&key=KEY` over the non-empty fields but `sign` sorted by name; lower-case MD5. */
    public static String platformSign(Map<String, String> fields, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!"sign".equals(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(key);
        return md5(sb.toString());
    }

    /** Lower-case hex MD5 of the UTF-8 bytes (what the client sends for passwords). */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Account protocol success: `{"code":200,"message":"成功","data":data}` (data left out when null). */
    public static String ok(Object data) {
        return ok("成功", data);
    }

    public static String ok(String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return GSON.toJson(o);
    }

    /** Account protocol refusal: `{"code":code,"message":message}`. */
    public static String fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return GSON.toJson(o);
    }

    /** Platform protocol success: `{"code":0,"msg":"成功","data":data}`. */
    public static String platformOk(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "成功");
        o.add("data", GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    /** Platform protocol refusal: `{"code":1,"msg":msg}`. */
    public static String platformFail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        return GSON.toJson(o);
    }

    /** An ordered map from key, value, key, value, ... (for answers' data). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------- account store

    /** A new id, unique in this stand-in (digits only). */
    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Adds an account with a new userId; `md5Password` is the lower-case MD5 the client sends. */
    public User addUser(String username, String md5Password) {
        User u = new User(nextId(), username, md5Password);
        users.put(u.userId, u);
        return u;
    }

    public User userByName(String username) {
        for (User u : users.values()) {
            if (u.username != null && u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && !mobile.isEmpty() && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Issues a new account token for the user (kept in issuedTokens) and returns it. */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        issuedTokens.put(userId, token);
        return token;
    }

    /** A new random 6-digit SMS code for a mobile or user id: kept in smsCodes and printed. */
    public String newSmsCode(String who) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(who, code);
        System.out.println("[backend] sms code for " + who + ": " + code);
        return code;
    }

    // ---------------------------------------------------------------- platform backend

    private String platformInit(Map<String, String> p) {
        return platformOk(map("game_id", p.get("game_id"), "partner_id", p.get("partner_id"),
                "channel_id", p.get("channel_id"), "game_pkg", p.get("game_pkg")));
    }

    private String platformVerify(Map<String, String> p) {
        String content = p.get("partnerContent");
        if (content == null || content.isEmpty()) {
            return platformFail("参数错误");
        }
        // the client URL-encodes the JSON before the form encoding
        if (!content.trim().startsWith("{")) {
            content = URLDecoder.decode(content, StandardCharsets.UTF_8);
        }
        JsonObject j = GSON.fromJson(content, JsonObject.class);
        String userId = string(j, "userId");
        String token = string(j, "token");
        String channel = p.get("channel_id");
        if (userId.isEmpty()) {
            return platformFail("用户不存在");
        }
        if ("kuailaiwan".equals(channel)) {
            if (token.isEmpty() || !token.equals(issuedTokens.get(userId))) {
                return platformFail("token验证失败");
            }
        } else if (!"simple".equals(channel)) {
            return platformFail("渠道不存在");
        }
        String userid = channel + "_" + userId;
        String platformToken = UUID.randomUUID().toString().replace("-", "");
        platformTokens.put(userid, platformToken);
        return platformOk(map("userid", userid, "token", platformToken));
    }

    private static String string(JsonObject j, String name) {
        JsonElement e = j == null ? null : j.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String platformOrder(Map<String, String> p) {
        String userid = p.get("userid");
        String token = p.get("token");
        if (userid == null || token == null || !token.equals(platformTokens.get(userid))) {
            return platformFail("用户未登录");
        }
        String orderId = nextId();
        orders.add(new Order(orderId, p));
        return platformOk(map("order_id", orderId));
    }

    private String platformEvent(Map<String, String> p) {
        events.add(new Event(p.get("event"), p.get("params"), p));
        return platformOk(map());
    }
}
