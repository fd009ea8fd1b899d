package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * In-memory data of the API stand-in: the collections of seed.json (kept as Gson trees, field names
 * as the app's entities read them), per-user relations (approve, collect, subscribe, follow, read),
 * and login sessions. Not thread-safe by itself: ApiServer runs each handler under its lock.
 */
public final class Store {
    private final JsonObject data;
    /** kind -> user key -> ids, in the order they were added. */
    private final Map<String, Map<String, LinkedHashSet<String>>> rel = new HashMap<>();
    /** token -> user id. */
    private final Map<String, String> sessions = new HashMap<>();
    private long nextId = 100000;
    /** Sends a text to the open push sockets (live chat); set by ApiServer. */
    public Consumer<String> push = text -> { };

    Store(JsonObject data) {
        this.data = data;
        for (JsonObject u : all("users")) {
            if (u.has("token")) sessions.put(u.get("token").getAsString(), u.get("id").getAsString());
        }
        for (JsonObject r : all("relations")) {
            for (JsonElement id : r.getAsJsonArray("ids")) {
                set(r.get("kind").getAsString(), r.get("user").getAsString(), id.getAsString(), true);
            }
        }
    }

    /** A fresh store from the classpath resource stubs/api/seed.json. */
    public static Store fromSeed() {
        InputStream in = Store.class.getResourceAsStream("/stubs/api/seed.json");
        if (in == null) throw new IllegalStateException("stubs/api/seed.json not on the class path");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- collections ----

    /** The live list of a collection (adding to it stores the item). */
    public List<JsonObject> all(String coll) {
        JsonArray arr = data.getAsJsonArray(coll);
        if (arr == null) {
            arr = new JsonArray();
            data.add(coll, arr);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr) out.add(e.getAsJsonObject());
        return out;
    }

    public List<JsonObject> where(String coll, Predicate<JsonObject> test) {
        return all(coll).stream().filter(test).collect(Collectors.toList());
    }

    public void add(String coll, JsonObject item) {
        all(coll);
        data.getAsJsonArray(coll).add(item);
    }

    public void remove(String coll, JsonObject item) {
        data.getAsJsonArray(coll).remove(item);
    }

    /** A single seed object (e.g. "version"). */
    public JsonObject one(String name) {
        return data.getAsJsonObject(name);
    }

    public JsonObject find(String coll, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : all(coll)) {
            if (value.equals(s(o, field))) return o;
        }
        return null;
    }

    /** The item with this id; a 404 Result when there is none. */
    public JsonObject get(String coll, String id) {
        JsonObject o = find(coll, "id", id);
        if (o == null) throw new ApiServer.ApiError(404, "not found: " + coll + " " + id);
        return o;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- relations (toggles) ----

    public boolean has(String kind, String who, String id) {
        return ids(kind, who).contains(id);
    }

    /** Sets or clears one relation; returns the new state. */
    public boolean set(String kind, String who, String id, boolean on) {
        LinkedHashSet<String> set = rel.computeIfAbsent(kind, k -> new HashMap<>()).computeIfAbsent(who, k -> new LinkedHashSet<>());
        set.remove(id);
        if (on) set.add(id);
        return on;
    }

    public boolean toggle(String kind, String who, String id) {
        return set(kind, who, id, !has(kind, who, id));
    }

    public Set<String> ids(String kind, String who) {
        return rel.getOrDefault(kind, Map.of()).getOrDefault(who, new LinkedHashSet<>());
    }

    /** The ids of a user's relation, newest first. */
    public List<String> idsNewestFirst(String kind, String who) {
        List<String> l = new ArrayList<>(ids(kind, who));
        Collections.reverse(l);
        return l;
    }

    /** How many users hold this relation to id. */
    public int count(String kind, String id) {
        int n = 0;
        for (Set<String> s : rel.getOrDefault(kind, Map.of()).values()) if (s.contains(id)) n++;
        return n;
    }

    /** Users who hold this relation to id. */
    public List<String> holders(String kind, String id) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, LinkedHashSet<String>> e : rel.getOrDefault(kind, Map.of()).entrySet()) {
            if (e.getValue().contains(id)) out.add(e.getKey());
        }
        return out;
    }

    // ---- sessions ----

    public JsonObject userByToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : find("users", "id", id);
    }

    public String login(JsonObject user) {
        String token = newToken();
        sessions.put(token, s(user, "id"));
        return token;
    }

    /** Ends a session; a seed user's fixed token stays valid (tests sharing one server rely on it). */
    public void logout(String token) {
        if (token != null && find("users", "token", token) == null) sessions.remove(token);
    }

    // ---- helpers ----

    /** A field as a string ("" -> null). */
    public static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long n(JsonObject o, String field) {
        String v = s(o, field);
        try {
            return v == null ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Case-insensitive: does any of the fields contain the keyword (null/empty keyword matches all). */
    public static boolean matches(JsonObject o, String keyword, String... fields) {
        if (keyword == null || keyword.isEmpty()) return true;
        String k = keyword.toLowerCase();
        for (String f : fields) {
            String v = s(o, f);
            if (v != null && v.toLowerCase().contains(k)) return true;
        }
        return false;
    }

    public static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Items sorted by a numeric field. */
    public static List<JsonObject> sortBy(List<JsonObject> l, String field, boolean desc) {
        Comparator<JsonObject> c = Comparator.comparingLong(o -> n(o, field));
        l.sort(desc ? c.reversed() : c);
        return l;
    }

    public static <T> List<JsonElement> map(Collection<T> l, Function<T, ? extends JsonElement> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    /** One page (1-based) of items in the PageItem shape: records, total, size, current, pages. */
    public static JsonObject page(List<? extends JsonElement> items, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        int from = Math.min((page - 1) * size, items.size());
        int to = Math.min(from + size, items.size());
        JsonObject p = new JsonObject();
        p.add("records", array(items.subList(from, to)));
        p.addProperty("total", items.size());
        p.addProperty("size", size);
        p.addProperty("current", page);
        p.addProperty("pages", (items.size() + size - 1) / size);
        return p;
    }

    /** A plain slice (1-based page) for endpoints that answer a bare list. */
    public static JsonArray slice(List<? extends JsonElement> items, int page, int size) {
        return page(items, page, size).getAsJsonArray("records");
    }

    /** Builds {k1: v1, k2: v2, ...}; values may be JsonElements, strings, numbers, booleans or null. */
    public static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** Sets the given fields on o and returns it. */
    public static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], ApiServer.toJson(kv[i + 1]));
        return o;
    }
}
