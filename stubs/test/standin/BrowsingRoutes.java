// The browsing endpoints of the stand-in backend (see Backend), answered from the seeded places:
//   GET  locations/search        ?q text in a place's title, English title, address or tags;
//                                ?city_id limits the city (-1: any), ?lat&lng orders by distance; paged
//   GET  tags/<id>/locations     the places carrying tag <id>, ?city_id, ?lat&lng orders by distance,
//                                ?sort=1 orders by rating count (popular); paged
// Must be installed before DetailRoutes, whose locations/<id> would take locations/search.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class BrowsingRoutes {

    private BrowsingRoutes() {
    }

    static void install(Backend b) {
        b.route("GET", "locations/search", req -> search(b, req));
        b.route("GET", "tags/<id>/locations", req -> tagPlaces(b, req));
    }

    private static Backend.Reply search(Backend b, Backend.Request req) throws JSONException {
        String q = req.param("q") == null ? "" : req.param("q").trim().toLowerCase(Locale.ROOT);
        boolean near = req.param("lat") != null && req.param("lng") != null;
        int cityId = near ? -1 : req.intParam("city_id", -1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject place : b.placesIn(-1, cityId)) {
            StringBuilder text = new StringBuilder(place.getString("title")).append(' ')
                    .append(place.optString("title_en")).append(' ').append(place.optString("address"));
            for (JSONObject tag : Backend.list(place.getJSONArray("tags"))) text.append(' ').append(tag.getString("title"));
            if (!q.isEmpty() && text.toString().toLowerCase(Locale.ROOT).contains(q)) found.add(place);
        }
        return Backend.paged(req, answer(b, req, found));
    }

    private static Backend.Reply tagPlaces(Backend b, Backend.Request req) throws JSONException {
        int tagId = req.intParam("id", -1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject place : b.placesIn(-1, req.intParam("city_id", -1))) {
            for (JSONObject tag : Backend.list(place.getJSONArray("tags"))) {
                if (tag.getInt("id") == tagId) found.add(place);
            }
        }
        if (req.intParam("sort", -1) == 1) Backend.mostRatedFirst(found);
        return Backend.paged(req, answer(b, req, found));
    }

    /** The places as the app reads them, with their distance and nearest first when lat&lng are given. */
    private static List<JSONObject> answer(Backend b, Backend.Request req, List<JSONObject> places) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject place : places) out.add(b.placeJson(place, Set.of("photos", "tags")));
        if (req.param("lat") != null && req.param("lng") != null) {
            double lat = Double.parseDouble(req.param("lat"));
            double lng = Double.parseDouble(req.param("lng"));
            for (JSONObject p : out) {
                JSONObject pos = p.getJSONObject("position");
                double dLat = pos.getDouble("lat") - lat;
                double dLng = (pos.getDouble("lng") - lng) * Math.cos(Math.toRadians(lat));
                p.put("distance", Math.round(Math.sqrt(dLat * dLat + dLng * dLng) * 111.32 * 10) / 10.0);
            }
            out.sort(Comparator.comparingDouble(p -> p.optDouble("distance")));
        }
        return out;
    }
}
