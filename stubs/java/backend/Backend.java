// Stands in for the app's backend server, which is not to be had here: a small working server on this
// machine that serves every call of com.tornevo.core.retrofit.Api from the seed data file
// (stubs/seed.json by default), keeping all state in memory.
package backend;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static Backend instance;

    public final int port;
    /** User id -> {name, number, photo}; loaded from the seed, changed by the name and profile calls. */
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    public final List<Map<String, String>> purchases = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> leads = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> bookOrders = Collections.synchronizedList(new ArrayList<>());

    private final JsonObject seed;
    private int purchaseSeq, leadSeq, orderSeq, bookOrderSeq;

    /** Starts the server once; later calls return the running instance. */
    public static synchronized Backend start() {
        if (instance == null) {
            try { instance = new Backend(Integer.getInteger("backend.port", 8089), System.getProperty("backend.seed", "stubs/seed.json")); }
            catch (IOException e) { throw new UncheckedIOException(e); }
        }
        return instance;
    }

    private Backend(int port, String seedFile) throws IOException {
        this.port = port;
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), UTF_8)).getAsJsonObject();
        Map<String, Map<String, String>> seeded = GSON.fromJson(seed.get("users"), new TypeToken<Map<String, Map<String, String>>>() {}.getType());
        seeded.forEach((id, user) -> users.put(id, new ConcurrentHashMap<>(user)));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(Backend::daemon));
        server.createContext("/", this::handle);
        // HttpServer's dispatcher thread takes its daemon flag from the thread that starts it, so start it from a daemon.
        Thread starter = daemon(server::start);
        starter.start();
        try { starter.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            List<String> path = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) path.add(dec(s.replace("+", "%2B")));
            Map<String, String> p = params(ex);
            synchronized (this) { body = route(ex.getRequestMethod(), path, p, ex.getRequestHeaders()); }
        } catch (Fail f) {
            status = f.status; body = obj("message", f.getMessage());
        } catch (RuntimeException e) {
            status = 500; body = obj("message", e.toString());
        }
        byte[] out = GSON.toJson(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private JsonElement route(String method, List<String> path, Map<String, String> p, Headers h) {
        // The second segment is the {id} or {name} of every route except /classes/live-and-upcoming.
        String id = path.size() > 1 ? path.get(1) : "";
        List<String> shape = new ArrayList<>(path);
        if (shape.size() > 1 && !shape.get(0).equals("classes")) shape.set(1, "{}");
        switch (method + " " + String.join("/", shape)) {
            case "POST purchases": return purchase(p);
            case "POST leads": return created("Lead recorded", record(leads, "" + ++leadSeq, p, "user_id", "item_id", "item_type", "remarks"));
            case "POST orders": return order(p, false);
            case "POST checksums": return order(p, true);
            case "POST discounts": return discount(p);
            case "POST book-orders": return bookOrder(p);
            case "POST users/{}/name": return updateName(id, p.get("name"));
            case "POST users/{}/profile": return updateProfile(id, p);
            case "GET users/{}/purchases": return myPurchases(id);
            case "GET users/{}": return user(id);
            case "GET test-series/{}": return testSeries(id, h.getFirst("User-ID"));
            case "GET test-series/{}/titles":
                JsonObject series = need(find("testSeries", id), "Unknown test series");
                return obj("titles", series.get("titles"), "pdfs", series.get("pdfs"), "subjectives", series.get("subjectives"));
            case "GET centers/{}/courses": return need(seed.getAsJsonObject("centers").get(id), "Unknown center");
            case "GET courses/{}": return need(course(id), "Unknown course");
            case "GET exams":
                if (blank(h.getFirst("Authorization")) || blank(h.getFirst("User-ID"))) throw new Fail(401, "Unauthorized");
                return obj("data", seed.get("exams"));
            case "GET study": return videos("study", p, v -> true, "No videos");
            case "GET classes/live-and-upcoming":
                return videos("classes", p, v -> str(v, "status").equals("live") || str(v, "status").equals("upcoming"), "No classes");
            case "GET classes": return videos("classes", p, v -> str(v, "type").equals(p.get("type")), "No classes");
            default: throw new Fail(404, "Not found");
        }
    }

    private JsonObject purchase(Map<String, String> p) {
        String pay = p.get("payment_id");
        if (blank(pay)) throw new Fail(400, "payment_id is required");
        if (!users.containsKey(p.getOrDefault("user_id", ""))) throw new Fail(400, "Unknown user");
        if (snapshot(purchases).stream().anyMatch(r -> pay.equals(r.get("payment_id")))) throw new Fail(409, "Payment already recorded");
        return created("Purchase recorded", record(purchases, "" + ++purchaseSeq, p,
                "user_id", "item_id", "payment_id", "item_type", "amount", "is_book_selected"));
    }

    private JsonObject order(Map<String, String> p, boolean checksum) {
        String type = p.getOrDefault("item_type", ""), item = p.getOrDefault("item_id", "");
        if (item(type, item) == null) throw new Fail(400, "Unknown item");
        Map<String, String> r = record(orders, "ORD" + ++orderSeq, p, "user_id", "item_id", "item_type", "amount");
        if (!checksum) return created("Order created", r);
        r.put("mode", p.getOrDefault("mode", ""));
        JsonObject answer = created("Checksum generated", r);
        answer.addProperty("checksum", sha256(String.join("|", r.get("id"), r.get("user_id"), item, type, r.get("amount"))));
        return answer;
    }

    private JsonObject discount(Map<String, String> p) {
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "coupon_code").equalsIgnoreCase(p.getOrDefault("coupon_code", ""))
                    && str(c, "item_type").equals(p.get("item_type")) && str(c, "item_id").equals(p.get("item_id")))
                return obj("coupon_code", str(c, "coupon_code"), "percent_off", c.get("percent_off").getAsInt());
        }
        throw new Fail(404, "Invalid coupon");
    }

    private JsonObject bookOrder(Map<String, String> p) {
        String purchase = p.getOrDefault("purchase_id", "");
        if (snapshot(purchases).stream().noneMatch(r -> purchase.equals(r.get("id")))) throw new Fail(400, "Unknown purchase");
        return created("Order placed", record(bookOrders, "" + ++bookOrderSeq, p, "email", "phone", "phone_number_2",
                "address", "landmark", "city", "state", "pincode", "post_office", "care_of", "quantity", "purchase_id", "product_id"));
    }

    private JsonArray myPurchases(String userId) {
        JsonArray out = new JsonArray();
        for (Map<String, String> r : snapshot(purchases)) {
            if (!userId.equals(r.get("user_id"))) continue;
            String type = r.getOrDefault("item_type", ""), id = r.getOrDefault("item_id", "");
            JsonObject m = obj("purchaseid", r.get("id"), "transactionid", r.get("payment_id"), "itemid", id, "itemtypeid", type,
                    "itemtype", type.equals("1") ? "Course" : type.equals("3") ? "Test Series" : type.equals("4") ? "Combo" : "Other");
            JsonObject item = item(type, id);
            if (item != null && type.equals("1")) m.add("coursedt", one(obj("id", id, "title", str(item, "course_name"))));
            if (item != null && type.equals("3")) m.add("testseriesdt", one(obj("id", id, "title", str(item, "title"))));
            out.add(m);
        }
        return out;
    }

    private JsonObject testSeries(String id, String userId) {
        JsonObject t = need(find("testSeries", id), "Unknown test series");
        boolean bought = userId != null && snapshot(purchases).stream().anyMatch(r -> "3".equals(r.get("item_type"))
                && id.equals(r.get("item_id")) && userId.equals(r.get("user_id")));
        return obj("id", id, "title", str(t, "title"), "price", str(t, "price"), "free_flag", str(t, "free_flag"), "is_purchased", bought);
    }

    private JsonObject user(String id) {
        Map<String, String> u = users.get(id);
        if (u == null) throw new Fail(404, "Unknown user");
        return obj("data", obj("name", u.get("name"), "number", u.get("number"), "photo", u.get("photo")));
    }

    private JsonObject updateName(String id, String name) {
        Map<String, String> u = users.get(id);
        if (u == null || blank(name)) throw new Fail(400, u == null ? "Unknown user" : "Name is required");
        u.put("name", name);
        return obj("data", name, "message", "Name updated");
    }

    /** Stores the fields that were sent (image as photo); omitted ones keep their value. */
    private JsonObject updateProfile(String id, Map<String, String> p) {
        Map<String, String> u = users.get(id);
        if (u == null) throw new Fail(404, "Unknown user");
        for (String[] f : new String[][] {{"name", "name"}, {"number", "number"}, {"image", "photo"}})
            if (p.containsKey(f[0])) u.put(f[1], p.get(f[0]));
        return obj("message", "Profile updated", "status", 1);
    }

    /** Study videos or classes of p's examid that pass keep; classes honour the start offset (negative or absent = all). */
    private JsonObject videos(String key, Map<String, String> p, Predicate<JsonObject> keep, String none) {
        int skip = 0;
        if (key.equals("classes") && !blank(p.get("start"))) {
            try { skip = Math.max(0, Integer.parseInt(p.get("start").trim())); }
            catch (NumberFormatException e) { throw new Fail(400, "Bad start"); }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject v = e.getAsJsonObject();
            if (!str(v, "exam_id").equals(p.get("examid")) || !keep.test(v) || skip-- > 0) continue;
            out.add(key.equals("study") ? obj("id", str(v, "id"), "title", str(v, "title"), "type", "study")
                    : obj("id", str(v, "id"), "title", str(v, "title"), "type", str(v, "type"), "status", str(v, "status")));
        }
        return out.size() == 0 ? obj("data", null, "message", none) : obj("data", out);
    }

    /** The seed entry for an item of a type: 1 = course, 3 = test series, 4 = combo; null if there is none. */
    private JsonObject item(String type, String id) {
        return type.equals("1") ? course(id) : type.equals("3") ? find("testSeries", id) : type.equals("4") ? find("combos", id) : null;
    }
    private JsonObject find(String key, String id) {
        for (JsonElement e : seed.getAsJsonArray(key)) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }
    private JsonObject course(String id) {
        for (Map.Entry<String, JsonElement> center : seed.getAsJsonObject("centers").entrySet())
            for (JsonElement e : center.getValue().getAsJsonArray()) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static Map<String, String> record(List<Map<String, String>> list, String id, Map<String, String> p, String... keys) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", id);
        for (String k : keys) r.put(k, p.getOrDefault(k, ""));
        list.add(r);
        return r;
    }

    /** Query parameters merged with a POST body, form-urlencoded or (by Content-Type) a JSON object. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        if (!ex.getRequestMethod().equals("POST")) return p;
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        if (!String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT).startsWith("application/json")) {
            form(body, p);
        } else if (!body.isBlank()) {
            JsonElement json;
            try { json = JsonParser.parseString(body); } catch (JsonParseException e) { throw new Fail(400, "Malformed JSON body"); }
            if (!json.isJsonObject()) throw new Fail(400, "JSON body must be an object");
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) p.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { throw new Fail(400, "Bad URL encoding"); }
    }
    private static String sha256(String s) {
        try { return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8)))); }
        catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    private static List<Map<String, String>> snapshot(List<Map<String, String>> list) { synchronized (list) { return new ArrayList<>(list); } }
    private static <T> T need(T found, String message) { if (found == null) throw new Fail(404, message); return found; }
    private static String str(JsonObject o, String key) { JsonElement e = o.get(key); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    private static JsonArray one(JsonElement e) { JsonArray a = new JsonArray(); a.add(e); return a; }
    private static JsonObject created(String message, Map<String, String> r) { return obj("message", message, "data", r.get("id")); }
    private static Thread daemon(Runnable r) { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }

    /** A JSON object from key, value pairs; a value may be a JSON element, string, number, boolean or null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** An error answer: the status code with {"message": ...}. */
    private static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message, null, false, false); this.status = status; }
    }
}
