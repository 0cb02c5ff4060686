// The map endpoint of the stand-in backend (see Backend), answered from the seeded places:
//   GET  locations/nearest   ?lat&lng the places within ?distance km (20 when not given) of that
//                            point, nearest first, each with its distance in km, its category's
//                            title and icon and whether it is verified
// Must be installed before DetailRoutes, whose locations/<id> would take locations/nearest.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

final class MapRoutes {

    static final double DEFAULT_KM = 20;

    private MapRoutes() {
    }

    static void install(Backend b) {
        b.route("GET", "locations/nearest", req -> nearest(b, req));
    }

    private static Backend.Reply nearest(Backend b, Backend.Request req) throws JSONException {
        if (req.param("lat") == null || req.param("lng") == null) {
            return new Backend.Reply(422, "lat and lng are required", null);
        }
        double lat = Double.parseDouble(req.param("lat"));
        double lng = Double.parseDouble(req.param("lng"));
        double km = req.param("distance") == null ? DEFAULT_KM : Double.parseDouble(req.param("distance"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject place : b.placesIn(-1, -1)) {
            double d = kilometres(lat, lng, place.getDouble("lat"), place.getDouble("lng"));
            if (d > km) {
                continue;
            }
            JSONObject json = b.placeJson(place, Set.of());
            JSONObject category = b.findCategory(b.store().getJSONArray("categories"), place.getInt("category_id"));
            json.put("distance", Math.round(d * 10) / 10.0)
                    .put("category_title", category == null ? "" : category.getString("title"))
                    .put("category_icon_url", category == null ? JSONObject.NULL : b.url(category.optString("icon_url")))
                    .put("verified", place.optInt("verified"))
                    .put("badge", JSONObject.NULL);
            out.add(json);
        }
        out.sort(Comparator.comparingDouble(p -> p.optDouble("distance")));
        return Backend.ok(new JSONArray(out));
    }

    /** The great-circle distance between two points. */
    static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
