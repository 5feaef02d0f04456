/*
 * Stands in for the app's backend server, which is not to be had here: a small working server on this
 * machine (127.0.0.1, port "backend.port", 8089 by default) that answers every call of
 * com.tornevo.core.retrofit.Api from the seed data file ("backend.seed", stubs/seed.json by default)
 * and keeps what the app records (purchases, leads, orders, book orders, names, photos) in memory.
 */
package backend;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.*;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static Backend instance;

    /** User id -> name, number, photo. */
    public final Map<String, Map<String, String>> users;
    public final List<Map<String, String>> purchases = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> leads = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> bookOrders = new CopyOnWriteArrayList<>();
    private final JsonObject seed;
    private final HttpServer server;

    /** Starts the server once; later calls return the running one. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** Stops the server, as when it cannot be reached; the next start() starts a new one. */
    public static synchronized void stop() {
        instance.server.stop(0);
        instance = null;
    }

    private Backend() throws IOException, InterruptedException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.seed", "stubs/seed.json"))), UTF_8))
                .getAsJsonObject();
        users = GSON.fromJson(seed.get("users"), new TypeToken<Map<String, Map<String, String>>>() {}.getType());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 8089)), 0);
        server.createContext("/", this::handle);
        // The dispatcher thread is a daemon only when started from one, and a daemon never holds the JVM.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            body = route(ex.getRequestMethod(), ex.getRequestURI().getPath().substring(1).split("/", 3), params(ex), ex.getRequestHeaders());
        } catch (Fail f) {
            status = f.status;
            body = obj("message", f.getMessage());
        }
        byte[] out = GSON.toJson(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String method, String[] path, Map<String, String> p, Headers h) {
        String id = path.length > 1 ? path[1] : "";
        String call = method + " " + path[0] + (path.length == 1 ? "" : path[0].equals("classes") ? "/" + id : "/{}") + (path.length > 2 ? "/" + path[2] : "");
        if (call.matches("GET (exams|study|classes).*") && (blank(h.getFirst("Authorization")) || blank(h.getFirst("User-ID")))) {
            throw new Fail(401, "Sign in first");
        }
        switch (call) {
            case "POST purchases":
                if (blank(p.get("payment_id")) || !users.containsKey(p.get("user_id"))) throw new Fail(400, "A payment id and a known user are needed");
                if (purchases.stream().anyMatch(r -> r.get("payment_id").equals(p.get("payment_id")))) throw new Fail(409, "Payment already recorded");
                return record(purchases, "", p, "Purchase recorded");
            case "POST leads":
                return record(leads, "", p, "Lead recorded");
            case "POST orders":
            case "POST checksums":
                if (item(p.get("item_type"), p.get("item_id")) == null) throw new Fail(400, "Unknown item");
                Map<String, Object> order = record(orders, "ORD", p, "Order created");
                if (path[0].equals("checksums")) order.put("checksum", sha256(order.get("data") + "|" + p.get("user_id") + "|" + p.get("item_id")
                        + "|" + p.get("item_type") + "|" + p.get("amount")));
                return order;
            case "POST discounts":
                for (JsonElement e : seed.getAsJsonArray("coupons")) {
                    JsonObject c = e.getAsJsonObject();
                    if (str(c, "coupon_code").equalsIgnoreCase(p.get("coupon_code")) && str(c, "item_type").equals(p.get("item_type"))
                            && str(c, "item_id").equals(p.get("item_id"))) return c;
                }
                throw new Fail(404, "Invalid coupon");
            case "POST book-orders":
                if (purchases.stream().noneMatch(r -> r.get("id").equals(p.get("purchase_id")))) throw new Fail(400, "Unknown purchase");
                return record(bookOrders, "", p, "Order placed");
            case "GET users/{}/purchases":
                return myPurchases(id);
            case "GET users/{}":
                return obj("data", user(id));
            case "POST users/{}/name":
                if (blank(p.get("name"))) throw new Fail(400, "A name is needed");
                user(id).put("name", p.get("name"));
                return obj("data", p.get("name"), "message", "Name updated");
            case "POST users/{}/profile":
                Map<String, String> user = user(id);
                p.forEach((key, value) -> user.put(key.equals("image") ? "photo" : key, value));
                return obj("message", "Profile updated", "status", 1);
            case "GET test-series/{}":
                JsonObject series = need(find("testSeries", id)).deepCopy();
                series.addProperty("is_purchased", purchases.stream().anyMatch(r -> "3".equals(r.get("item_type"))
                        && id.equals(r.get("item_id")) && r.get("user_id").equals(h.getFirst("User-ID"))));
                return series;
            case "GET test-series/{}/titles":
                return need(seed.getAsJsonObject("testTitles").get(id));
            case "GET centers/{}/courses":
                return need(seed.getAsJsonObject("centers").get(id));
            case "GET courses/{}":
                return need(item("1", id));
            case "GET exams":
                return obj("data", seed.get("exams"));
            case "GET study":
                return videos("study", p, v -> true);
            case "GET classes/live-and-upcoming":
                return videos("classes", p, v -> !str(v, "status").equals("completed"));
            case "GET classes":
                return videos("classes", p, v -> str(v, "type").equals(p.get("type")));
            default:
                throw new Fail(404, "Not found");
        }
    }

    private List<Object> myPurchases(String userId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : purchases) {
            if (!userId.equals(r.get("user_id"))) continue;
            String type = r.get("item_type");
            boolean series = type.equals("3");
            Map<String, Object> m = obj("purchaseid", r.get("id"), "transactionid", r.get("payment_id"), "itemid", r.get("item_id"), "itemtypeid", type,
                    "itemtype", series ? "Test Series" : type.equals("4") ? "Combo" : "Course");
            JsonObject item = item(type, r.get("item_id"));
            if (item != null) m.put(series ? "testseriesdt" : "coursedt",
                    List.of(obj("id", r.get("item_id"), "title", str(item, type.equals("1") ? "course_name" : "title"))));
            out.add(m);
        }
        return out;
    }

    /** The exam's study videos or classes that pass keep, from the "start" offset on (-1: all); data is null when there are none. */
    private Map<String, Object> videos(String key, Map<String, String> p, Predicate<JsonObject> keep) {
        int skip = Integer.parseInt(p.getOrDefault("start", "-1"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "exam_id").equals(p.get("examid")) && keep.test(v) && skip-- <= 0) out.add(v);
        }
        return out.isEmpty() ? obj("data", null, "message", "Nothing found") : obj("data", out);
    }

    /** A seed item: type 1 a course, 3 a test series, 4 a combo; null when there is none. */
    private JsonObject item(String type, String id) {
        if ("3".equals(type)) return find("testSeries", id);
        if ("4".equals(type)) return find("combos", id);
        if (!"1".equals(type)) return null;
        for (Map.Entry<String, JsonElement> center : seed.getAsJsonObject("centers").entrySet()) {
            for (JsonElement e : center.getValue().getAsJsonArray()) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject find(String key, String id) {
        for (JsonElement e : seed.getAsJsonArray(key)) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private Map<String, String> user(String id) {
        return need(users.get(id));
    }

    /** Keeps the request's fields under a new id, and answers that id. */
    private static Map<String, Object> record(List<Map<String, String>> list, String prefix, Map<String, String> p, String message) {
        Map<String, String> r = new HashMap<>(p);
        r.put("id", prefix + (list.size() + 1));
        list.add(r);
        return obj("message", message, "data", r.get("id"));
    }

    /** Query parameters with the POST body's: form fields, or a JSON object's. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        if (body.startsWith("{")) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(), e.getValue().getAsString()));
        } else form(body, p);
        form(ex.getRequestURI().getRawQuery(), p);
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
    }

    private static String sha256(String s) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T need(T found) {
        if (found == null) throw new Fail(404, "Not found");
        return found;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** An error answer: the status with {"message": ...}. */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
