// Stand-in replacement of the app's backend for local runs and tests (JDK HTTP server + Gson).
// Every answer is computed from in-memory state that starts from stubs/seed.json and grows with
// the requests. Always HTTP 200 with {code, data, message}: 200 ok, 401 unknown/expired token,
// other codes carry a Chinese message. Endpoints live in AccountApi, TaskApi and MoneyApi; the
// platform's review rules are stated at the top of TaskApi.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import stubserver.Model.*;

/**
 * Routes are registered in the constructor before seeding and listening. Each request is parsed
 * outside the lock; then, under one shared lock, the platform sweep runs and the first route whose
 * segments and method match handles it, so handlers change state one at a time. Segments match
 * literally or capture "{}" as parameters: a path that matches with the wrong method gives 405,
 * and no match gives 404. Paths under files/ skip routing and return stored bytes. The clock is
 * system time plus an offset that advanceClock moves, so token, SMS-code, ten-minute grant and
 * deadline expiries can all be jumped ahead.
 */
public final class StubServer {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final State st = new State();
    final SecureRandom rnd = new SecureRandom();
    private final Object lock = new Object();
    private final Map<String, String> lastSms = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private volatile long clockOffset;

    /** A failed call: sent as {code, data: null, message}. */
    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    interface Handler { Object handle(Req r); }
    record Route(String method, String[] segs, boolean auth, Handler h) {}

    /** One request: path parameters, query, form or JSON fields, an uploaded file, the caller. */
    static final class Req {
        String method;
        final List<String> p = new ArrayList<>();
        final Map<String, String> fields = new HashMap<>();
        JsonObject json = new JsonObject();
        Stored file;
        String fileName = "";
        String token = "";
        User user;

        String p(int i) { return p.get(i); }
        /** A body field (JSON, form) or query parameter as a trimmed string, "" when absent. */
        String str(String k) {
            JsonElement e = json.get(k);
            if (e != null && e.isJsonPrimitive()) return e.getAsString().trim();
            String v = fields.get(k);
            return v == null ? "" : v.trim();
        }
        JsonArray arr(String k) {
            JsonElement e = json.get(k);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    public static StubServer start(int port) {
        try {
            Path seed = Paths.get(System.getProperty("stub.seed", "stubs/seed.json"));
            JsonObject json = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
            return new StubServer(port, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.getInteger("stub.port", 8090));
        System.out.println("stub server on http://127.0.0.1:" + s.port() + "/");
    }

    private StubServer(int port, JsonObject seed) throws IOException {
        AccountApi.register(this);
        TaskApi.register(this);
        MoneyApi.register(this);
        Seed.load(this, seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public String lastSms(String phone) { synchronized (lock) { return lastSms.get(phone); } }

    public void advanceClock(long millis) { clockOffset += millis; }

    long now() { return System.currentTimeMillis() + clockOffset; }

    String baseUrl() {
        return st.publicBaseUrl.isEmpty() ? "http://127.0.0.1:" + port() + "/" : st.publicBaseUrl;
    }

    // ---- routing ----

    /** Registers a route that needs a valid access token; spec is "METHOD path/{}/...". */
    void on(String spec, Handler h) { add(spec, true, h); }

    /** Registers a route open to callers without a token. */
    void open(String spec, Handler h) { add(spec, false, h); }

    private void add(String spec, boolean auth, Handler h) {
        String[] mp = spec.split(" ", 2);
        routes.add(new Route(mp[0], mp[1].split("/"), auth, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files/") && ex.getRequestMethod().matches("GET|HEAD")) {
                serveFile(ex, path.substring(6));
                return;
            }
            JsonObject out;
            try {
                Req r = parse(ex, body);
                synchronized (lock) {
                    TaskApi.sweep(this);
                    Object data = dispatch(r, path.split("/"));
                    out = envelope(200, data, "成功");
                }
            } catch (ApiError e) {
                out = envelope(e.code, null, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = envelope(500, null, "服务器内部错误");
            }
            byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r, String[] segs) {
        boolean pathKnown = false;
        for (Route rt : routes) {
            if (rt.segs.length != segs.length) continue;
            List<String> params = new ArrayList<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String s = URLDecoder.decode(segs[i].replace("+", "%2B"), StandardCharsets.UTF_8);
                if (rt.segs[i].equals("{}")) params.add(s);
                else ok = rt.segs[i].equals(s);
            }
            if (!ok) continue;
            pathKnown = true;
            if (!rt.method.equals(r.method)) continue;
            r.p.addAll(params);
            if (rt.auth) r.user = authUser(r.token);
            Object data = rt.h.handle(r);
            return data == null ? "" : data;
        }
        throw new ApiError(pathKnown ? 405 : 404, pathKnown ? "请求方式不支持" : "接口不存在");
    }

    private User authUser(String token) {
        Token t = st.tokens.get(token);
        if (t == null || t.refresh || t.expiresAt <= now()) throw new ApiError(401, "登录已失效，请重新登录");
        return st.users.get(t.uid);
    }

    private static JsonObject envelope(int code, Object data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", val(data));
        o.addProperty("message", message);
        return o;
    }

    // ---- request parsing: query, form, JSON, multipart ----

    private Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) r.fields.putAll(form(q));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) r.token = auth.replaceFirst("^(?i)bearer\\s*", "").trim();
        String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "").toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (body.length == 0) return r;
        if (ct.startsWith("multipart/")) {
            multipart(r, body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (ct.contains("x-www-form-urlencoded")) {
            r.fields.putAll(form(text));
        } else if (text.startsWith("{")) {
            try {
                r.json = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "请求数据格式错误");
            }
        } else if (text.contains("=")) {
            r.fields.putAll(form(text));
        }
        return r;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Reads the parts of a multipart body: the part named "file" becomes r.file, others fields. */
    private static void multipart(Req r, byte[] body, String contentType) {
        String b = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) b = p.substring(9).replace("\"", "");
        }
        if (b == null) throw new ApiError(400, "上传数据格式错误");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + b).getBytes(StandardCharsets.ISO_8859_1), headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = headerParam(head, "name"), fileName = headerParam(head, "filename");
            if ("file".equals(name)) {
                Stored f = new Stored();
                f.bytes = content;
                r.file = f;
                r.fileName = fileName == null ? "" : fileName;
            } else if (name != null) {
                r.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Stored f;
        synchronized (lock) { f = st.files.get(name); }
        if (f == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(200, head ? -1 : f.bytes.length);
        if (!head) ex.getResponseBody().write(f.bytes);
    }

    // ---- SMS stand-in gateway, tokens ----

    /** "Sends" a 6-digit code: prints it and keeps it for the check. */
    String sendSms(String purpose, String mobile) {
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        Sms s = new Sms();
        s.code = code;
        s.expiresAt = now() + st.smsSeconds * 1000L;
        st.sms.put(purpose + ":" + mobile, s);
        lastSms.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
        return "验证码已发送";
    }

    /** Checks a code; it is used up on success, and after five wrong tries. */
    void checkSms(String purpose, String mobile, String code) {
        Sms s = st.sms.get(purpose + ":" + mobile);
        if (code.isEmpty()) throw new ApiError(400, "请输入验证码");
        if (s == null || s.expiresAt <= now()) throw new ApiError(400, "验证码已失效，请重新获取");
        if (!s.code.equals(code)) {
            if (++s.tries >= 5) st.sms.remove(purpose + ":" + mobile);
            throw new ApiError(400, "验证码错误");
        }
        st.sms.remove(purpose + ":" + mobile);
    }

    void grant(String purpose, String key) { st.grants.put(purpose + ":" + key, now() + 600_000L); }

    void useGrant(String purpose, String key, String message) {
        Long until = st.grants.remove(purpose + ":" + key);
        if (until == null || until <= now()) throw new ApiError(400, message);
    }

    JsonObject issueTokens(User u) {
        return obj("accessToken", newToken(u, false, st.accessSeconds), "refreshToken", newToken(u, true, st.refreshSeconds));
    }

    private String newToken(User u, boolean refresh, long seconds) {
        Token t = new Token();
        t.value = hex(24);
        t.uid = u.uid;
        t.refresh = refresh;
        t.expiresAt = now() + seconds * 1000L;
        st.tokens.put(t.value, t);
        return t.value;
    }

    // ---- small helpers ----

    static ApiError err(int code, String message) { return new ApiError(code, message); }

    static void check(boolean ok, int code, String message) { if (!ok) throw new ApiError(code, message); }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String time(long ms) { return FMT.format(Instant.ofEpochMilli(ms).atZone(ZONE)); }

    static boolean isMobile(String s) { return s.matches("1[3-9]\\d{9}"); }

    /** A positive amount with at most two decimals, in cents. */
    static long cents(String s, String what) {
        check(s.matches("\\d{1,9}(\\.\\d{1,2})?"), 400, what + "格式不正确");
        long c = new BigDecimal(s).movePointRight(2).longValueExact();
        check(c > 0, 400, what + "必须大于0");
        return c;
    }

    static String money(long cents) { return BigDecimal.valueOf(cents, 2).toPlainString(); }

    /** cents x rate, rounded half up to whole cents. */
    static long fee(long cents, BigDecimal rate) {
        return BigDecimal.valueOf(cents).multiply(rate).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    static int pageArg(String s, int max) {
        check(s.matches("\\d{1,6}") && Integer.parseInt(s) >= 1 && Integer.parseInt(s) <= max, 400, "分页参数错误");
        return Integer.parseInt(s);
    }

    /** {"list": one page of items, "total": all items}; pages start at 1. */
    static JsonObject page(List<JsonObject> items, String pageNum, String pageSize) {
        int n = pageArg(pageNum, 100000), size = pageArg(pageSize, 1000);
        JsonArray list = new JsonArray();
        for (int i = (n - 1) * size; i < Math.min(items.size(), n * size); i++) list.add(items.get(i));
        return obj("list", list, "total", items.size());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], val(kv[i + 1]));
        return o;
    }

    static JsonElement val(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        return GSON.toJsonTree(v);
    }

    void ledger(User u, String account, String sign, long cents, String desc) {
        Entry e = new Entry();
        e.uid = u.uid;
        e.account = account;
        e.sign = sign;
        e.cents = cents;
        e.desc = desc;
        e.at = now();
        st.ledger.add(e);
    }
}
