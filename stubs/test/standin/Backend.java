// Stand-in for the app's own API backend, which can't be reached from here.
//
// Runs in-process on 127.0.0.1 (free port) and answers under both /api/v1/ and /api/v1.1/
// from an in-memory store seeded from stubs/data/backend.json:
//   GET  provinces            provinces with their cities        (meta.version)
//   GET  categories           category tree with map overlays, ?city_id counts (meta.version)
//   GET  slides               banners, ?city_id filters
//   POST userdevices          stores the device (JSON body)
//   GET  mag/posts            magazine posts, ?sort=1 newest first, paged
//   GET  locations            places with their features, ?category_id ?city_id, ?sort=1 most rated
//                             first, ?lat&lng nearest first, ?include, paged
//   POST users/login          email + password (form or JSON) -> user + token
//   GET  users/profile        the user of the Authorization token
//   GET  /files/...           a tiny placeholder image for every image URL
//   and the account endpoints of AccountRoutes.
//   and the search and tag lists of BrowsingRoutes.
// Every answer is {"meta":{"status":{"status_code":..,"message":..},...},"data":..};
// unknown paths answer 404 in the same envelope.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {

    public static final Path SEED = Path.of("stubs", "data", "backend.json");

    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** One request as the backend saw it, for tests to inspect. */
    public record Hit(String method, String path, String query, String authorization, String apiKey, String body) {
    }

    /** A request, with path parameters from <id> segments. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> headers = new HashMap<>();
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> form = new HashMap<>();
        public Map<String, String> pathParams = new HashMap<>();
        public JSONObject json = new JSONObject();
        public String body = "";

        public String param(String name) {
            if (pathParams.containsKey(name)) return pathParams.get(name);
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            return json.has(name) && !json.isNull(name) ? json.optString(name) : null;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** An answer: status code, data, extra meta keys and extra top-level keys. */
    public static class Reply {
        public int code;
        public String message;
        public Object data;
        public JSONObject meta = new JSONObject();
        public JSONObject top = new JSONObject();

        public Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public Reply meta(String key, Object value) throws JSONException {
            meta.put(key, value);
            return this;
        }

        public Reply top(String key, Object value) throws JSONException {
            top.put(key, value);
            return this;
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private record Route(String method, String[] parts, Handler handler) {
    }

    private final HttpServer server;
    private final JSONObject store;
    private final List<Route> routes = new ArrayList<>();
    private final List<Hit> hits = new ArrayList<>();

    public static Backend start() throws IOException {
        return start(SEED, 0);
    }

    public static Backend start(Path seed, int port) throws IOException {
        Backend backend = new Backend(seed, port);
        backend.server.start();
        return backend;
    }

    private Backend(Path seed, int port) throws IOException {
        try {
            store = new JSONObject(Files.readString(seed, StandardCharsets.UTF_8));
            // Each area may seed its own data in another file beside the main one.
            try (var others = Files.list(seed.getParent())) {
                for (Path other : others.filter(f -> f.toString().endsWith(".json") && !f.equals(seed)).sorted().toList()) {
                    JSONObject more = new JSONObject(Files.readString(other, StandardCharsets.UTF_8));
                    for (String key : keys(more)) {
                        store.put(key, more.get(key));
                    }
                }
            }
            store.put("devices", new JSONArray());
        } catch (JSONException e) {
            throw new IOException("bad seed " + seed, e);
        }
        route("GET", "provinces", this::provinces);
        route("GET", "categories", this::categories);
        route("GET", "slides", this::slides);
        route("POST", "userdevices", this::userDevices);
        route("GET", "mag/posts", this::magPosts);
        route("GET", "locations", this::locations);
        route("POST", "users/login", this::login);
        route("GET", "users/profile", this::profile);
        ProfileRoutes.install(this);
        AccountRoutes.install(this);
        InfoRoutes.install(this);
        MagRoutes.install(this);
        PointsRoutes.install(this);
        BusinessRoutes.install(this);
        AddEditRoutes.install(this);
        MapRoutes.install(this);
        BrowsingRoutes.install(this);
        DetailRoutes.install(this);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
    }

    /** Adds an endpoint; the pattern is relative to the API root and may hold <name> segments. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/v1/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live store (provinces, categories, places, slides, posts, users, devices). */
    public synchronized JSONObject store() {
        return store;
    }

    public synchronized List<Hit> hits() {
        return new ArrayList<>(hits);
    }

    // ---------------------------------------------------------------- plumbing

    private synchronized void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                send(ex, 200, "image/png", PIXEL);
                return;
            }
            Request req = read(ex);
            Reply reply;
            try {
                reply = dispatch(req);
            } catch (Exception e) {
                // Any exception thrown by a handler becomes a 500 whose message holds the
                // exception's text, still inside the usual envelope.
                reply = new Reply(500, "stand-in error: " + e, null);
            }
            JSONObject status = new JSONObject().put("status_code", reply.code).put("message", reply.message);
            JSONObject envelope = new JSONObject()
                    .put("meta", reply.meta.put("status", status))
                    .put("data", reply.data == null ? JSONObject.NULL : reply.data);
            for (String key : keys(reply.top)) {
                envelope.put(key, reply.top.get(key));
            }
            send(ex, reply.code, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Request read(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getRawPath();
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        req.query = decodePairs(ex.getRequestURI().getRawQuery());
        req.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = req.header("Content-Type") == null ? "" : req.header("Content-Type");
        if (type.contains("json") && !req.body.isBlank()) {
            try {
                req.json = new JSONObject(req.body);
            } catch (JSONException ignored) {
                // left empty: handlers then see missing fields
            }
        } else if (type.contains("form-urlencoded")) {
            req.form = decodePairs(req.body);
        }
        hits.add(new Hit(req.method, req.path, ex.getRequestURI().getRawQuery(),
                req.header("Authorization"), req.header("Api-Key"), req.body));
        return req;
    }

    private Reply dispatch(Request req) throws Exception {
        String rest = null;
        for (String prefix : new String[]{"/api/v1/", "/api/v1.1/"}) {
            if (req.path.startsWith(prefix)) rest = req.path.substring(prefix.length());
        }
        if (rest != null) {
            String[] parts = rest.replaceAll("/+$", "").split("/");
            for (Route route : routes) {
                if (route.method.equals(req.method) && match(route.parts, parts, req.pathParams)) {
                    return route.handler.handle(req);
                }
            }
        }
        return new Reply(404, "not found: " + req.method + " " + req.path, null);
    }

    private static boolean match(String[] pattern, String[] parts, Map<String, String> params) {
        if (pattern.length != parts.length) return false;
        Map<String, String> found = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("<") && p.endsWith(">")) {
                found.put(p.substring(1, p.length() - 1), decode(parts[i]));
            } else if (!p.equals(parts[i])) {
                return false;
            }
        }
        params.putAll(found);
        return true;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> decodePairs(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) map.put(decode(pair), "");
            else map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return map;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static List<String> keys(JSONObject o) {
        List<String> list = new ArrayList<>();
        o.keys().forEachRemaining(list::add);
        return list;
    }

    static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    static Reply ok(Object data) {
        return new Reply(200, "OK", data);
    }

    /** Turns a seed path like /files/x.jpg into a URL on this server. */
    String url(String path) {
        return path.startsWith("/") ? "http://127.0.0.1:" + port() + path : path;
    }

    /** One page of items, with the pagination keys the app reads. */
    static Reply paged(Request req, List<JSONObject> items) throws JSONException {
        int perPage = Math.max(1, req.intParam("per_page", req.intParam("limit", 10)));
        int totalPages = Math.max(1, (items.size() + perPage - 1) / perPage);
        int page = Math.max(1, req.intParam("page", 1));
        int from = Math.min(items.size(), (page - 1) * perPage);
        List<JSONObject> slice = items.subList(from, Math.min(items.size(), from + perPage));
        JSONObject pagination = new JSONObject()
                .put("total", items.size())
                .put("count", slice.size())
                .put("per_page", perPage)
                .put("current_page", page)
                .put("total_pages", totalPages);
        return ok(new JSONArray(slice)).meta("pagination", pagination);
    }

    // ---------------------------------------------------------------- store look-ups

    JSONObject findCategory(JSONArray nodes, int id) throws JSONException {
        for (JSONObject node : list(nodes)) {
            if (node.getInt("id") == id) return node;
            JSONObject found = findCategory(node.optJSONArray("children") == null
                    ? new JSONArray() : node.getJSONArray("children"), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The id of a category and of all its descendants. */
    Set<Integer> subtree(int id) throws JSONException {
        Set<Integer> ids = new HashSet<>();
        ids.add(id);
        JSONObject node = findCategory(store.getJSONArray("categories"), id);
        JSONArray children = node == null ? null : node.optJSONArray("children");
        if (children != null) {
            for (JSONObject child : list(children)) ids.addAll(subtree(child.getInt("id")));
        }
        return ids;
    }

    JSONObject findCity(int id) throws JSONException {
        for (JSONObject province : list(store.getJSONArray("provinces"))) {
            for (JSONObject city : list(province.getJSONArray("cities"))) {
                if (city.getInt("id") == id) return city;
            }
        }
        return null;
    }

    JSONObject findPlace(String id) throws JSONException {
        for (JSONObject place : list(store.getJSONArray("places"))) {
            if (place.getString("id").equals(id)) return place;
        }
        return null;
    }

    JSONObject userByToken(Request req) throws JSONException {
        String given = req.header("Authorization");
        if (given == null || given.isBlank()) return null;
        given = given.replaceFirst("^Bearer ", "");
        for (JSONObject user : list(store.getJSONArray("users"))) {
            if (user.getString("token").replaceFirst("^Bearer ", "").equals(given)) return user;
        }
        return null;
    }

    JSONObject publicUser(JSONObject user) throws JSONException {
        return new JSONObject()
                .put("id", user.getString("id"))
                .put("username", user.getString("username"))
                .put("name", user.optString("name"))
                .put("email", user.getString("email"))
                .put("gender", user.optString("gender", "0"))
                .put("avatar_url", url(user.optString("avatar_url").isEmpty() ? "/files/avatar-none.png" : user.getString("avatar_url")));
    }

    Reply loggedIn(JSONObject user) throws JSONException {
        return new Reply(200, "ورود با موفقیت انجام شد", publicUser(user))
                .top("token", user.getString("token"))
                .top("is_new_user", false);
    }

    // ---------------------------------------------------------------- endpoints

    private Reply provinces(Request req) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject province : list(store.getJSONArray("provinces"))) {
            JSONArray cities = new JSONArray();
            for (JSONObject city : list(province.getJSONArray("cities"))) {
                cities.put(new JSONObject().put("id", city.getInt("id")).put("title", city.getString("title"))
                        .put("en_title", city.getString("en_title")).put("has_children", false));
            }
            out.put(new JSONObject().put("id", province.getInt("id")).put("title", province.getString("title"))
                    .put("en_title", province.getString("en_title")).put("has_children", cities.length() > 0)
                    .put("cities", new JSONObject().put("data", cities)));
        }
        return ok(out).meta("version", store.getJSONObject("versions").getInt("provinces"));
    }

    private Reply categories(Request req) throws JSONException {
        int cityId = req.intParam("city_id", -1);
        return ok(categoryNodes(store.getJSONArray("categories"), cityId))
                .meta("version", store.getJSONObject("versions").getInt("categories"));
    }

    private JSONArray categoryNodes(JSONArray nodes, int cityId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject node : list(nodes)) {
            JSONArray children = node.optJSONArray("children");
            boolean hasChildren = children != null && children.length() > 0;
            JSONObject cat = new JSONObject()
                    .put("id", node.getInt("id"))
                    .put("title", node.getString("title"))
                    .put("icon_url", url(node.optString("icon_url")))
                    .put("has_children", hasChildren)
                    .put("locations_count", placesIn(node.getInt("id"), cityId).size());
            cat.put("sum_title", node.has("sum_title") ? node.getString("sum_title") : JSONObject.NULL);
            JSONObject overlay = node.optJSONObject("map_overlay");
            if (overlay != null) {
                cat.put("map_overlay", new JSONObject().put("data", new JSONObject(overlay.toString())
                        .put("photo_url", url(overlay.getString("photo_url")))));
            }
            if (node.has("tags")) cat.put("tags", node.getJSONArray("tags"));
            if (hasChildren) cat.put("subcategories", new JSONObject().put("data", categoryNodes(children, cityId)));
            out.put(cat);
        }
        return out;
    }

    /** Places in a category (or any category, for -1) and a city (or any city, for -1). */
    List<JSONObject> placesIn(int categoryId, int cityId) throws JSONException {
        Set<Integer> cats = categoryId == -1 ? null : subtree(categoryId);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject place : list(store.getJSONArray("places"))) {
            if ((cats == null || cats.contains(place.getInt("category_id")))
                    && (cityId == -1 || place.getInt("city_id") == cityId)) {
                found.add(place);
            }
        }
        return found;
    }

    private Reply slides(Request req) throws JSONException {
        int cityId = req.intParam("city_id", -1);
        JSONArray out = new JSONArray();
        for (JSONObject slide : list(store.getJSONArray("slides"))) {
            if (slide.has("city_id") && cityId != -1 && slide.getInt("city_id") != cityId) continue;
            JSONObject seed = slide.getJSONObject("target");
            String type = seed.getString("type");
            JSONObject target = new JSONObject().put("type", type);
            switch (type) {
                case "category" -> {
                    JSONObject cat = findCategory(store.getJSONArray("categories"), seed.getInt("id"));
                    JSONArray children = cat == null ? null : cat.optJSONArray("children");
                    target.put("value", new JSONObject().put("id", String.valueOf(seed.getInt("id")))
                            .put("title", cat == null ? "" : cat.getString("title"))
                            .put("has_child", children != null && children.length() > 0));
                }
                case "location" -> target.put("value", seed.getString("id"));
                case "page" -> target.put("value", new JSONObject().put("name", seed.getString("name")));
                case "link" -> target.put("value", new JSONObject().put("link", seed.getString("link"))
                        .put("link_type", seed.optString("link_type", "web")));
                default -> target.put("value", JSONObject.NULL);
            }
            out.put(new JSONObject().put("id", slide.getInt("id")).put("title", slide.getString("title"))
                    .put("photo_url", url(slide.getString("photo_url"))).put("target", target));
        }
        return ok(out);
    }

    private Reply userDevices(Request req) throws JSONException {
        String androidId = req.param("android_id");
        if (req.param("fcm_token") == null || androidId == null) {
            return new Reply(422, "fcm_token and android_id are required", null);
        }
        JSONObject device = new JSONObject(req.json.toString());
        JSONObject user = userByToken(req);
        device.put("user_id", user == null ? JSONObject.NULL : user.getString("id"));
        JSONArray devices = store.getJSONArray("devices");
        int index = devices.length();
        for (int i = 0; i < devices.length(); i++) {
            if (androidId.equals(devices.getJSONObject(i).optString("android_id"))) index = i;
        }
        device.put("id", index + 1);
        devices.put(index, device);
        return ok(device);
    }

    private Reply magPosts(Request req) throws JSONException {
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject post : list(store.getJSONArray("posts"))) {
            posts.add(new JSONObject()
                    .put("id", post.getString("id"))
                    .put("title", post.getString("title"))
                    .put("summary", post.optString("summary"))
                    .put("thumb_url", url(post.getString("thumb_url")))
                    .put("cover_url", url(post.optString("cover_url")))
                    .put("share_url", baseUrl() + "mag/posts/" + post.getString("id"))
                    .put("created_at", post.optString("created_at")));
        }
        if ("1".equals(req.param("sort"))) {
            posts.sort(Comparator.comparing((JSONObject p) -> p.optString("created_at")).reversed());
        }
        return paged(req, posts);
    }

    private Reply locations(Request req) throws JSONException {
        List<JSONObject> places = placesIn(req.intParam("category_id", -1), req.intParam("city_id", -1));
        if (req.intParam("sort", -1) == 1) mostRatedFirst(places);
        Set<String> include = new HashSet<>(Arrays.asList(
                req.param("include") == null ? new String[0] : req.param("include").split(",")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject place : places) out.add(placeJson(place, include));
        String lat = req.param("lat");
        String lng = req.param("lng");
        if (lat != null && lng != null) {
            double la = Double.parseDouble(lat);
            double ln = Double.parseDouble(lng);
            for (JSONObject p : out) {
                JSONObject pos = p.getJSONObject("position");
                double dLat = pos.getDouble("lat") - la;
                double dLng = (pos.getDouble("lng") - ln) * Math.cos(Math.toRadians(la));
                p.put("distance", Math.round(Math.sqrt(dLat * dLat + dLng * dLng) * 111.32 * 10) / 10.0);
            }
            out.sort(Comparator.comparingDouble(p -> p.optDouble("distance")));
        }
        return paged(req, out);
    }

    /** The popular order: the places with the most ratings first. */
    static void mostRatedFirst(List<JSONObject> places) {
        places.sort(Comparator.comparingInt((JSONObject p) -> p.optInt("rate_count")).reversed());
    }

    JSONObject placeJson(JSONObject place, Set<String> include) throws JSONException {
        JSONArray photos = new JSONArray();
        for (int i = 0; i < place.getJSONArray("photos").length(); i++) {
            photos.put(url(place.getJSONArray("photos").getString(i)));
        }
        Object photo = photos.length() > 0 ? photos.getString(0) : JSONObject.NULL;
        JSONObject out = new JSONObject()
                .put("id", place.getString("id"))
                .put("title", place.getString("title"))
                .put("title_en", place.optString("title_en"))
                .put("address", place.optString("address"))
                .put("slogan", place.optString("slogan"))
                .put("photo_url", photo)
                .put("thumb_url", photo)
                .put("position", new JSONObject().put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng")))
                .put("rate_avg", place.optInt("rate_avg"))
                .put("rate_count", place.optInt("rate_count"))
                .put("phones", place.optJSONArray("phones") == null ? new JSONArray() : place.getJSONArray("phones"))
                .put("features", DetailRoutes.features(this, place.getString("id")))
                .put("share_url", baseUrl() + "locations/" + place.getString("id"))
                .put("url", baseUrl() + "locations/" + place.getString("id"));
        JSONObject city = findCity(place.getInt("city_id"));
        if (city != null) {
            out.put("city", new JSONObject().put("data",
                    new JSONObject().put("id", city.getInt("id")).put("title", city.getString("title"))));
        }
        JSONObject cat = findCategory(store.getJSONArray("categories"), place.getInt("category_id"));
        if (cat != null) {
            out.put("categories", new JSONObject().put("data", new JSONArray().put(
                    new JSONObject().put("id", cat.getInt("id")).put("title", cat.getString("title")))));
        }
        if (include.contains("photos")) out.put("photos", new JSONObject().put("data", photos));
        if (include.contains("tags")) out.put("tags", new JSONObject().put("data", place.getJSONArray("tags")));
        if (include.contains("comments")) {
            JSONArray comments = new JSONArray();
            for (JSONObject c : list(place.getJSONArray("comments"))) {
                JSONObject comment = new JSONObject(c.toString()).put("avatar_url", "");
                for (JSONObject user : list(store.getJSONArray("users"))) {
                    if (user.getString("id").equals(c.getString("user_id"))) {
                        comment.put("avatar_url", url(user.optString("avatar_url")));
                    }
                }
                comments.put(comment);
            }
            out.put("comments", new JSONObject().put("data", comments));
        }
        return out;
    }

    private Reply login(Request req) throws JSONException {
        String email = req.param("email");
        String password = req.param("password");
        if (email == null || password == null || email.isBlank() || password.isBlank()) {
            return new Reply(422, "ایمیل و رمز عبور لازم است", null);
        }
        for (JSONObject user : list(store.getJSONArray("users"))) {
            if (user.getString("email").equalsIgnoreCase(email.trim()) && user.getString("password").equals(password)) {
                return loggedIn(user);
            }
        }
        return new Reply(401, "ایمیل یا رمز عبور اشتباه است", null);
    }

    private Reply profile(Request req) throws JSONException {
        JSONObject user = userByToken(req);
        if (user == null) return new Reply(401, "توکن نامعتبر است", null);
        // Follower and following counts and follow status are always 0 here, and verified_at and
        // user_level always null, whatever the store holds for the user.
        return ok(ProfileRoutes.details(this, user, publicUser(user)
                .put("user_id", user.getString("id"))
                .put("bio", user.optString("bio"))
                .put("point", user.optInt("point"))
                .put("balance", PointsRoutes.balance(this, user.getString("id")))
                .put("follower_count", 0)
                .put("following_count", 0)
                .put("follow_status", 0)
                .put("is_private", user.optBoolean("is_private"))
                .put("verified_at", JSONObject.NULL)
                .put("user_level", JSONObject.NULL)));
    }
}
