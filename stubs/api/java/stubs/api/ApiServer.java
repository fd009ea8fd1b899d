package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: an HTTP server on 127.0.0.1 (free port) that answers the paths of
 * the app's Retrofit interfaces from an in-memory {@link Store} seeded from seed.json.
 * Every answer is the app's Result wrapper {code,msg,data}; errors keep HTTP 200 and carry a
 * non-200 code (401 = log in first, 404 = unknown id, 400 = bad input), which the callers check.
 * A path no route knows answers HTTP 404.
 * The path may come with or without the "cloud/apis/" prefix that ApiConfig.getBaseApiUrl() adds.
 */
public final class ApiServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A handler answers one request with the Result's data (a JsonElement, String, Number, ...). */
    public interface Handler {
        Object handle(Req req);
    }

    /** Thrown by handlers for a non-200 Result. */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private FrontDoor door;
    private final ExecutorService pool;
    private final Map<String, Handler> exact = new HashMap<>();
    private final List<String[]> patterns = new ArrayList<>();
    private final List<Handler> patternHandlers = new ArrayList<>();
    public final Store store;

    private ApiServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        Routes.register(this, store);
    }

    /** Starts on 127.0.0.1 on a free port with a fresh store from seed.json. */
    public static ApiServer start() {
        return start(0);
    }

    /** Starts on 127.0.0.1 on the given port (0 = a free one). */
    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ApiServer server = new ApiServer(http, Store.fromSeed());
            http.start();
            server.door = new FrontDoor(port, http.getAddress().getPort());
            server.store.push = text -> server.door.push(text.replace("{base}", server.baseUrl()));
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in could not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return door.port();
    }

    public void stop() {
        door.close();
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers a path such as "cms/app/art/info" or "live/api/app/anchor/one/{id}" (any method). */
    public void on(String path, Handler handler) {
        if (path.contains("{")) {
            patterns.add(path.split("/"));
            patternHandlers.add(handler);
        } else {
            exact.put(path, handler);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        if (path.startsWith("cloud/apis/")) path = path.substring("cloud/apis/".length());
        if (path.startsWith("files/")) {
            serveFile(ex, path.substring("files/".length()));
            return;
        }
        int code = 200;
        String msg = "success";
        JsonElement data = JsonNull.INSTANCE;
        try {
            Req req = new Req(ex, path, store);
            Handler h = exact.get(path);
            if (h == null) h = match(path, req.pathVars);
            if (h == null) {
                // a path no route knows: HTTP 404, as a server answers it
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            synchronized (store) {
                data = toJson(h.handle(req));
            }
        } catch (ApiError e) {
            code = e.code;
            msg = e.getMessage();
        } catch (RuntimeException e) {
            code = 500;
            msg = "server error: " + e;
            if (Boolean.getBoolean("stubs.api.debug")) e.printStackTrace();
        }
        // ErrResult reads "message"
        JsonObject out = Store.obj("code", code, "msg", msg, "data", data, "message", code == 200 ? null : msg);
        if (code == 200) out.remove("message");
        // seed URLs say "{base}files/NAME": they point back at this server
        byte[] bytes = GSON.toJson(out).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json;charset=UTF-8", bytes);
    }

    /** Seed files: a small solid PNG whose colour follows from the name, a one-page PDF; anything else (video, stream) is 404. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        if (name.endsWith(".png")) send(ex, 200, "image/png", Placeholders.solid(64, 64, 0x404040 | (name.hashCode() & 0xBFBFBF)));
        else if (name.endsWith(".pdf")) send(ex, 200, "application/pdf", Placeholders.pdf(name));
        else send(ex, 404, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // one request a connection: the app builds an OkHttpClient (and pool) for each call, whose
        // idle connection would otherwise hold a socket open for five minutes
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Handler match(String path, Map<String, String> vars) {
        String[] parts = path.split("/");
        for (int i = 0; i < patterns.size(); i++) {
            String[] p = patterns.get(i);
            if (p.length != parts.length) continue;
            Map<String, String> found = new HashMap<>();
            boolean ok = true;
            for (int j = 0; j < p.length && ok; j++) {
                if (p[j].startsWith("{")) found.put(p[j].substring(1, p[j].length() - 1), parts[j]);
                else ok = p[j].equals(parts[j]);
            }
            if (ok) {
                vars.putAll(found);
                return patternHandlers.get(i);
            }
        }
        return null;
    }

    static JsonElement toJson(Object data) {
        if (data == null) return JsonNull.INSTANCE;
        if (data instanceof JsonElement) return (JsonElement) data;
        return GSON.toJsonTree(data);
    }

    /** One request: path variables, query parameters, JSON body, and the signed-in user if any. */
    public static final class Req {
        public final String method;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> pathVars = new HashMap<>();
        public final JsonElement body;
        private final String token;
        private final Store store;

        Req(HttpExchange ex, String path, Store store) throws IOException {
            this.store = store;
            this.method = ex.getRequestMethod();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String text;
            try (InputStream in = ex.getRequestBody()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonElement parsed = JsonNull.INSTANCE;
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parseForm(text, query);
            } else if (!text.isEmpty()) {
                try {
                    parsed = JsonParser.parseString(text);
                } catch (RuntimeException ignored) {
                    // multipart or other non-JSON bodies are not read
                }
            }
            this.body = parsed;
            String t = ex.getRequestHeaders().getFirst("token");
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if ((t == null || t.isEmpty()) && auth != null && auth.startsWith("Bearer ")) t = auth.substring(7).trim();
            this.token = t;
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** A parameter from the path, the query or (if an object) the JSON body, in that order. */
        public String p(String name) {
            if (pathVars.containsKey(name)) return pathVars.get(name);
            if (query.containsKey(name)) return query.get(name);
            if (body.isJsonObject()) {
                JsonElement e = body.getAsJsonObject().get(name);
                if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        /** A copy of the JSON body object (empty when the body is not an object). */
        public JsonObject bodyObject() {
            return body.isJsonObject() ? body.getAsJsonObject().deepCopy() : new JsonObject();
        }

        /** The first non-empty of several parameter names. */
        public String p(String... names) {
            for (String n : names) {
                String v = p(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        public int i(String name, int def) {
            String v = p(name);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Page number, from "page", "pageNum" or "current" (1-based). */
        public int page() {
            return i("page", i("pageNum", i("current", 1)));
        }

        /** Page size, from "size" or "pageSize". */
        public int size(int def) {
            return i("size", i("pageSize", def));
        }

        public long l(String name) {
            String v = p(name);
            try {
                return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public boolean bool(String name) {
            String v = p(name);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        public String need(String... names) {
            String v = p(names);
            if (v == null) throw new ApiError(400, "missing parameter " + names[0]);
            return v;
        }

        public String token() {
            return token;
        }

        /** The signed-in user, or null. */
        public JsonObject user() {
            return store.userByToken(token);
        }

        /** The signed-in user; a 401 Result ("please log in") otherwise. */
        public JsonObject needUser() {
            JsonObject u = user();
            if (u == null) throw new ApiError(401, "请先登录");
            return u;
        }

        /** Key of the acting user for per-user state: the user id, or "guest" when signed out. */
        public String who() {
            JsonObject u = user();
            return u == null ? "guest" : u.get("id").getAsString();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
