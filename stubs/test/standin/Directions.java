// Stand-in for the Directions web service (/maps/api/directions/json), an HTTP server
// on 127.0.0.1. It answers from origin, destination and mode: a route that runs along
// the origin's parallel and then the destination's meridian, its distance measured over
// those points and its duration from the mode's speed; ZERO_RESULTS where no road can
// reach (the ends more than MAX_KM apart or an unknown mode). It keeps each request.
package standin;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Directions {

    public static final String URL_SETTING = "locs.directions.url";
    static final double MAX_KM = 1000;

    private static HttpServer server;
    /** The query of every request, oldest first. */
    public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    private Directions() {
    }

    /** Starts the server once and points the app's directions setting at it. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        server.createContext("/maps/api/directions/json", ex -> {
            Map<String, String> query = Backend.decodePairs(ex.getRequestURI().getRawQuery());
            requests.add(query);
            byte[] body;
            try {
                body = answer(query).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/directions/json");
    }

    static JSONObject answer(Map<String, String> query) throws JSONException {
        LatLng origin = point(query.get("origin"));
        LatLng destination = point(query.get("destination"));
        String mode = query.getOrDefault("mode", "driving");
        if (origin == null || destination == null) {
            return new JSONObject().put("status", "INVALID_REQUEST").put("routes", new JSONArray());
        }
        // Only walking, driving and bicycling get a speed, so transit, a mode the real service
        // accepts, falls to 0 and gets ZERO_RESULTS here.
        double speed = "walking".equals(mode) ? 5 : "driving".equals(mode) ? 30 : "bicycling".equals(mode) ? 15 : 0;
        // The route is a three-point L through a corner at the origin's latitude and the
        // destination's longitude, not along roads as the real service routes.
        List<LatLng> path = Arrays.asList(origin, new LatLng(origin.latitude, destination.longitude), destination);
        double meters = SphericalUtil.computeLength(path);
        if (speed == 0 || meters > MAX_KM * 1000) {
            return new JSONObject().put("status", "ZERO_RESULTS").put("routes", new JSONArray());
        }
        long seconds = Math.round(meters / 1000 / speed * 3600);
        // The leg has no steps array, unlike the real service's legs.
        JSONObject leg = new JSONObject()
                .put("distance", new JSONObject().put("value", Math.round(meters)).put("text", distanceText(meters)))
                .put("duration", new JSONObject().put("value", seconds).put("text", Math.max(1, Math.round(seconds / 60.0)) + " mins"))
                .put("start_location", new JSONObject().put("lat", origin.latitude).put("lng", origin.longitude))
                .put("end_location", new JSONObject().put("lat", destination.latitude).put("lng", destination.longitude));
        JSONObject route = new JSONObject()
                .put("legs", new JSONArray().put(leg))
                .put("overview_polyline", new JSONObject().put("points", PolyUtil.encode(path)))
                .put("summary", mode);
        return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route));
    }

    private static String distanceText(double meters) {
        return meters < 1000 ? Math.round(meters) + " m" : String.format(java.util.Locale.US, "%.1f km", meters / 1000);
    }

    private static LatLng point(String text) {
        if (text == null) {
            return null;
        }
        // Only a "lat,lng" pair is read, so an address or place ID, which the real service
        // geocodes, gives INVALID_REQUEST here.
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
