/*
 * Stand-in for the app's backend, NOT the real server: it answers the requests the app sends to
 * https://<host>/smart/api/apk.php?rquest=NAME and to .../smart/api/paytm/generateChecksum.php,
 * with the keys and "status" spellings the app's code reads. Users, carts, placed orders and
 * checksum requests live in memory; services, categories, garments with their prices, locations
 * with their areas and pickup time slots come from catalogue.json beside this file (path relative
 * to the working directory, or the system property wash.catalogue). Image fields point back to this
 * server, which serves garment.png. Listens on 127.0.0.1 only.
 * Start: javac -cp <gson jar> -d /tmp/srv stubs/server/backend/BackendServer.java
 *        java -cp /tmp/srv:<gson jar> backend.BackendServer [port]   (default port 8080)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final String API = "/smart/api/";
    private static final String[] CHECKSUM_FIELDS = {"MID", "ORDER_ID", "CUST_ID", "CHANNEL_ID",
            "TXN_AMOUNT", "WEBSITE", "CALLBACK_URL", "INDUSTRY_TYPE_ID"};
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject catalogue;
    private final byte[] image;
    private ExecutorService executor;
    /** User at index i has User_id i + 1. */
    private final List<Map<String, String>> users = new ArrayList<>();
    /** userid -> (garment_id|serviceId -> cart line with the keys retrieve_cart answers). */
    private final Map<String, LinkedHashMap<String, Map<String, String>>> carts = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, String>> checksums = new ArrayList<>();

    public BackendServer(int port) {
        try {
            Path file = Paths.get(System.getProperty("wash.catalogue", "stubs/server/backend/catalogue.json"));
            catalogue = gson.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), JsonObject.class);
            image = Files.readAllBytes(file.resolveSibling("garment.png"));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::serve);
    }

    public void start() {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    /** Fields of every generateChecksum.php request received, in arrival order. */
    public synchronized List<Map<String, String>> checksumRequests() {
        return Collections.unmodifiableList(new ArrayList<>(checksums));
    }

    /** Orders stored by new_order, in arrival order. */
    public synchronized List<Map<String, Object>> orders() {
        return Collections.unmodifiableList(new ArrayList<>(orders));
    }

    public static void main(String[] args) {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("Backend stand-in listening on " + s.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals(API + "img/garment.png")) {
                send(ex, 200, "image/png", image);
                return;
            }
            Object answer = null;
            int code = 200;
            try {
                Map<String, String> p = params(ex);
                synchronized (this) {
                    if (path.equals(API + "paytm/generateChecksum.php")) answer = checksum(p);
                    else if (path.equals(API + "apk.php")) answer = rquest(p.get("rquest"), p);
                }
                if (answer == null) {
                    code = 404;
                    answer = status("Unknown request");
                }
            } catch (RuntimeException e) {
                code = 400;
                answer = status("Invalid");
            }
            send(ex, code, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object rquest(String name, Map<String, String> p) {
        if (name == null) return null;
        String userid = p.getOrDefault("userid", "");
        switch (name) {
            case "locations": return pick(list("locations"), "location_id", "Name");
            case "register": return register(p);
            case "Check_login": return login(p);
            case "Services": return withImage(pick(list("services"), "service_id", "Name"));
            case "Categories": return withImage(pick(list("categories"), "cat_id", "Name"));
            case "Garments": return garments(p.get("cat_id"), p.get("service_id"), userid);
            case "add_to_cart": {
                String error = setLine(userid, p.get("garnment"));
                return error != null ? status(error) : totals(userid);
            }
            case "get_cart": return totals(userid);
            case "update_cart": {
                String error = setLine(userid, p.get("garnment"));
                return error != null ? status(error) : cart(userid);
            }
            case "retrieve_cart": return cart(userid);
            case "clear_cart":
                carts.remove(userid);
                return status("Valid");
            case "schedule_dates": {
                Map<String, Object> m = status("Valid");
                List<String> dates = dates();
                for (int i = 0; i < dates.size(); i++) m.put("date" + (i + 1), dates.get(i));
                return m;
            }
            case "schedule_times": {
                List<Map<String, Object>> times = new ArrayList<>();
                if (dates().contains(p.get("schedule_date"))) {
                    for (JsonElement slot : catalogue.getAsJsonArray("time_slots")) {
                        times.add(map("time", slot.getAsString()));
                    }
                }
                return times;
            }
            case "schedule_areas": {
                Map<String, String> user = user(userid);
                JsonObject location = user == null ? null : find("locations", "location_id", user.get("location_id"));
                return location == null ? new ArrayList<>() : pick(location.getAsJsonArray("areas"), "area_id", "Name");
            }
            case "ratecard": return ratecard();
            case "new_order": return newOrder(p);
            default: return null;
        }
    }

    private Object register(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim(), email = p.getOrDefault("email", "").trim();
        for (Map<String, String> u : users) {
            if (u.get("Mobile").equals(mobile) || u.get("Email").equalsIgnoreCase(email)) return status("Existed");
        }
        if (mobile.isEmpty() || email.isEmpty() || p.getOrDefault("username", "").trim().isEmpty()
                || p.getOrDefault("password", "").isEmpty() || find("locations", "location_id", p.get("location_id")) == null) {
            return status("Invalid");
        }
        Map<String, String> u = new LinkedHashMap<>();
        u.put("User_id", String.valueOf(users.size() + 1));
        u.put("User_Name", p.get("username").trim());
        u.put("Email", email);
        u.put("Mobile", mobile);
        u.put("Address", p.getOrDefault("address", "").trim());
        u.put("Password", p.get("password"));
        u.put("location_id", p.get("location_id"));
        users.add(u);
        return userAnswer(u, "Registered");
    }

    /** Takes "mobile" as the mobile number or the email ("email" is accepted too). */
    private Object login(Map<String, String> p) {
        String who = p.getOrDefault("mobile", p.getOrDefault("email", "")).trim();
        for (Map<String, String> u : users) {
            if ((u.get("Mobile").equals(who) || u.get("Email").equalsIgnoreCase(who))
                    && u.get("Password").equals(p.get("password"))) {
                return userAnswer(u, "Valid");
            }
        }
        return status("Invalid");
    }

    private Map<String, Object> userAnswer(Map<String, String> u, String status) {
        Map<String, Object> m = status(status);
        m.putAll(u);
        m.put("User_id", Integer.parseInt(u.get("User_id")));
        return m;
    }

    private Object garments(String catId, String serviceId, String userid) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Map<String, String>> cart = carts.getOrDefault(userid, new LinkedHashMap<String, Map<String, String>>());
        for (JsonElement e : list("garments")) {
            JsonObject g = e.getAsJsonObject();
            String price = price(g, serviceId);
            if (!str(g, "cat_id").equals(catId) || price == null) continue;
            Map<String, String> line = cart.get(str(g, "garment_id") + "|" + serviceId);
            Map<String, Object> m = map("garment_id", str(g, "garment_id"), "Name", str(g, "Name"), "Image", imageUrl(),
                    "Price", price, "High Starch", str(g, "High Starch"), "Medium Starch", str(g, "Medium Starch"),
                    "Low Starch", str(g, "Low Starch"), "quantity", line == null ? "0" : line.get("quantity"));
            out.add(m);
        }
        return out;
    }

    /** Sets one cart line to the absolute quantity in the garnment JSON ("0" removes it); null when done. */
    private String setLine(String userid, String garnment) {
        JsonObject in;
        try {
            in = gson.fromJson(garnment, JsonObject.class);
        } catch (RuntimeException e) {
            in = null;
        }
        if (in == null || userid.isEmpty()) return "Invalid";
        String garmentId = str(in, "garment_id"), serviceId = str(in, "serviceId");
        JsonObject g = find("garments", "garment_id", garmentId);
        String price = g == null ? null : price(g, serviceId);
        int quantity = toInt(str(in, "quantity"), -1);
        if (price == null || quantity < 0) return "Invalid";
        LinkedHashMap<String, Map<String, String>> cart = carts.get(userid);
        if (cart == null) carts.put(userid, cart = new LinkedHashMap<>());
        String key = garmentId + "|" + serviceId;
        if (quantity == 0) {
            cart.remove(key);
        } else {
            Map<String, String> line = new LinkedHashMap<>();
            line.put("garment_id", garmentId);
            line.put("name", str(g, "Name"));
            line.put("price", price);
            line.put("quantity", String.valueOf(quantity));
            line.put("serviceId", serviceId);
            line.put("CategoryId", str(g, "cat_id"));
            cart.put(key, line);
        }
        return null;
    }

    private int[] sums(String userid) {
        int quantity = 0, price = 0;
        for (Map<String, String> line : carts.getOrDefault(userid, new LinkedHashMap<String, Map<String, String>>()).values()) {
            int q = Integer.parseInt(line.get("quantity"));
            quantity += q;
            price += q * Integer.parseInt(line.get("price"));
        }
        return new int[]{quantity, price};
    }

    private Object totals(String userid) {
        int[] s = sums(userid);
        Map<String, Object> m = status("Valid");
        m.put("total_price", String.valueOf(s[1]));
        m.put("total_quantity", String.valueOf(s[0]));
        return m;
    }

    private Object cart(String userid) {
        Map<String, Map<String, String>> cart = carts.get(userid);
        if (cart == null || cart.isEmpty()) return status("Empty");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> line : cart.values()) {
            Map<String, String> row = new LinkedHashMap<>(line);
            row.put("Image", imageUrl());
            JsonObject service = find("services", "service_id", line.get("serviceId"));
            row.put("service_name", service == null ? "" : str(service, "Name"));
            rows.add(row);
        }
        int[] s = sums(userid);
        int delivery = toInt(catalogue.get("delivery_charge").getAsString(), 0);
        Map<String, Object> m = status("Valid");
        m.put("garnments", rows);
        m.put("responce", Collections.singletonList(map("TotalQuantity", String.valueOf(s[0]),
                "SubTotal", String.valueOf(s[1]), "DeliveryCharge", String.valueOf(delivery),
                "GrandTotal", String.valueOf(s[1] + delivery))));
        return m;
    }

    private Object ratecard() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : list("garments")) {
            JsonObject g = e.getAsJsonObject();
            List<Map<String, Object>> prices = new ArrayList<>();
            for (JsonElement s : list("services")) {
                String price = price(g, str(s.getAsJsonObject(), "service_id"));
                if (price != null) prices.add(map("Name", str(s.getAsJsonObject(), "Name"), "Price", price));
            }
            out.add(map("garment_id", str(g, "garment_id"), "Name", str(g, "Name"), "Image", imageUrl(), "Price_list", prices));
        }
        return out;
    }

    private Object newOrder(Map<String, String> p) {
        JsonArray garnments = array(p.get("garnments")), details = array(p.get("User_details")), starch = array(p.get("starch"));
        if (garnments == null || details == null || details.size() == 0) return status("Invalid");
        int quantity = 0, amount = 0;
        List<Map<String, String>> items = new ArrayList<>(), starches = new ArrayList<>();
        JsonObject lastGarment = null;
        for (JsonElement e : garnments) {
            JsonObject in = e.getAsJsonObject();
            lastGarment = find("garments", "garment_id", str(in, "product_id"));
            String price = lastGarment == null ? null : price(lastGarment, str(in, "service_id"));
            int q = Math.max(0, toInt(str(in, "quantity"), 0));
            quantity += q;
            amount += q * toInt(price != null ? price : str(in, "product_price"), 0);
            items.add(strings(in));
        }
        if (starch != null) {
            for (JsonElement e : starch) {
                JsonObject in = e.getAsJsonObject();
                String price = lastGarment == null ? null : str(lastGarment, str(in, "type") + " Starch");
                amount += Math.max(0, toInt(str(in, "qty"), 0)) * toInt(price == null || price.isEmpty() ? str(in, "price") : price, 0);
                starches.add(strings(in));
            }
        }
        if (quantity <= 0) return status("Invalid Quantity");
        JsonObject user = details.get(0).getAsJsonObject();
        String orderId = String.valueOf(orders.size() + 1);
        Map<String, Object> order = map("order_id", orderId, "user_id", str(user, "user_id"), "user_name", str(user, "user_name"),
                "address", str(user, "address"), "garnments", items, "starch", starches,
                "quantity", String.valueOf(quantity), "amount", String.valueOf(amount), "date", LocalDate.now().format(DATE));
        orders.add(order);
        Map<String, Object> m = status("Order Placed");
        m.put("order_id", orderId);
        return m;
    }

    private Object checksum(Map<String, String> p) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String f : CHECKSUM_FIELDS) fields.put(f, p.getOrDefault(f, ""));
        checksums.add(fields);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(String.join("|", fields.values()).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return map("CHECKSUMHASH", hex.toString(), "ORDER_ID", fields.get("ORDER_ID"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private List<String> dates() {
        List<String> dates = new ArrayList<>();
        for (int i = 1; i <= 4; i++) dates.add(LocalDate.now().plusDays(i).format(DATE));
        return dates;
    }

    private Map<String, String> user(String userid) {
        int id = toInt(userid, 0);
        return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
    }

    private String imageUrl() {
        return url() + API + "img/garment.png";
    }

    private JsonArray list(String key) {
        return catalogue.getAsJsonArray(key);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The garment's price for the service, or null when the service doesn't take that garment. */
    private static String price(JsonObject garment, String serviceId) {
        JsonObject prices = garment.getAsJsonObject("prices");
        return serviceId != null && prices.has(serviceId) ? prices.get(serviceId).getAsString() : null;
    }

    private List<Map<String, Object>> pick(JsonArray array, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : array) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : keys) m.put(k, str(e.getAsJsonObject(), k));
            out.add(m);
        }
        return out;
    }

    private List<Map<String, Object>> withImage(List<Map<String, Object>> rows) {
        for (Map<String, Object> row : rows) row.put("Image", imageUrl());
        return rows;
    }

    private JsonArray array(String json) {
        try {
            return json == null ? null : gson.fromJson(json, JsonArray.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), str(o, e.getKey()));
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Map<String, Object> status(String status) {
        return map("status", status);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** Query-string parameters merged over form-encoded (or JSON object) body parameters. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && body.startsWith("{")) {
            JsonObject o = gson.fromJson(body, JsonObject.class);
            p.putAll(strings(o));
        } else {
            form(body, p);
        }
        form(ex.getRequestURI().getRawQuery(), p);
        return p;
    }

    private static void form(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
