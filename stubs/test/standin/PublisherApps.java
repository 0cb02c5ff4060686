// Stand-in for the publisher's app catalogue, the outside API that OtherAppsActivity
// reads (ApiEndpoints.otherAppsUrl, setting locs.apps.url). An HTTP server on 127.0.0.1
// on a free port that lists the apps of stubs/data/apps/catalogue.json:
//   GET /api/v1/publisher/applications?exclude=<package>   the apps but the excluded one
//   GET /files/...                                         a tiny placeholder logo
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PublisherApps {

    public static final String URL_SETTING = "locs.apps.url";
    public static final Path CATALOGUE = Path.of("stubs", "data", "apps", "catalogue.json");

    private static final byte[] LOGO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final JSONArray apps;

    private PublisherApps() throws IOException {
        try {
            apps = new JSONObject(Files.readString(CATALOGUE, StandardCharsets.UTF_8)).getJSONArray("apps");
        } catch (JSONException e) {
            throw new IOException("bad catalogue " + CATALOGUE, e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::exchange);
    }

    public static PublisherApps start() throws IOException {
        PublisherApps apps = new PublisherApps();
        apps.server.start();
        return apps;
    }

    /** The API root that the app's setting names. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                send(ex, 200, "image/png", LOGO);
            } else if (path.equals("/api/v1/publisher/applications") && ex.getRequestMethod().equals("GET")) {
                Map<String, String> query = Backend.decodePairs(ex.getRequestURI().getRawQuery());
                JSONArray out = new JSONArray();
                for (JSONObject app : Backend.list(apps)) {
                    if (app.getString("package_name").equals(query.get("exclude"))) continue;
                    String logo = app.getString("logo_url");
                    out.put(new JSONObject(app.toString())
                            .put("logo_url", "http://127.0.0.1:" + server.getAddress().getPort() + logo)
                            .put("market_link", "market://details?id=" + app.getString("package_name")));
                }
                send(ex, 200, "application/json; charset=utf-8",
                        new JSONObject().put("data", out).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "application/json; charset=utf-8", "{\"data\":null}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
