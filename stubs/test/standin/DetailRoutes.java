// The place-detail endpoints of the stand-in backend (see Backend):
//   GET   locations/<id>                the place with photos, tags, categories, comments, sublocations,
//                                       the user's rate and bookmark, and (top level) similar places
//   POST  locations/<id>/checkin        JSON lat/lng, titled with the place's title; 403 when the user
//                                       already checked in there
//   POST  locations/<id>/rate           form rate_value 1..5 -> the new rate_avg and rate_count
//   POST  locations/<id>/report         JSON title/description; 422 when the user already reported it
//   POST  location/<id>/photo/suggest   multipart "photo", kept as a suggestion
//   GET   locations/<id>/comments       the place's comments (404 for an unknown place)
//   POST  locations/<id>/comments       form body -> the new comment
// Seeds: stubs/data/detail.json (place_details: description, verification, state, website, social
// links, features, working times, partners and sub-locations by place id). Bookmarks and check-ins
// share ProfileRoutes' "bookmarks" and "checkins"; a report or a photo is added to the user's
// activities there, as a kind the app reads (check-ins, rates and comments add none).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class DetailRoutes {

    private static final Backend.Reply UNAUTHORIZED = new Backend.Reply(401, "توکن نامعتبر است", null);
    private static final Backend.Reply NO_PLACE = new Backend.Reply(404, "مکان پیدا نشد", null);

    private DetailRoutes() {
    }

    static void install(Backend b) {
        JSONObject store = b.store();
        try {
            for (String key : new String[]{"bookmarks", "checkins", "rates", "reports", "photo_suggestions"}) {
                if (!store.has(key)) store.put(key, new JSONArray());
            }
            if (!store.has("place_details")) store.put("place_details", new JSONObject());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        b.route("GET", "locations/<id>", req -> detail(b, req));
        b.route("POST", "locations/<id>/checkin", req -> checkin(b, req));
        b.route("POST", "locations/<id>/rate", req -> rate(b, req));
        b.route("POST", "locations/<id>/report", req -> report(b, req));
        b.route("POST", "location/<id>/photo/suggest", req -> suggestPhoto(b, req));
        b.route("GET", "locations/<id>/comments", req -> comments(b, req));
        b.route("POST", "locations/<id>/comments", req -> comment(b, req));
    }

    private static JSONObject details(Backend b, String id) throws JSONException {
        JSONObject found = b.store().getJSONObject("place_details").optJSONObject(id);
        return found == null ? new JSONObject() : found;
    }

    /** A place's features: a title and a value each, no value for those a place just has. */
    static JSONArray features(Backend b, String id) throws JSONException {
        JSONArray found = details(b, id).optJSONArray("features");
        return found == null ? new JSONArray() : found;
    }

    /** The list card of a place (similar places and sub-locations). */
    private static JSONObject card(Backend b, JSONObject place) throws JSONException {
        JSONArray photos = place.getJSONArray("photos");
        double[] rate = rate(b, place);
        return new JSONObject().put("id", place.getString("id")).put("title", place.getString("title"))
                .put("thumb_url", b.url(photos.length() > 0 ? photos.getString(0) : "/files/no-photo.png"))
                .put("rate_avg", rate[1] == 0 ? "null" : String.valueOf(rate[0]));
    }

    /** Average and count: the seed's, with the users' stored rates. */
    private static double[] rate(Backend b, JSONObject place) throws JSONException {
        double sum = place.optInt("rate_avg") * place.optInt("rate_count");
        int count = place.optInt("rate_count");
        for (JSONObject r : Backend.list(b.store().getJSONArray("rates"))) {
            if (r.getString("location_id").equals(place.getString("id"))) {
                sum += r.getInt("rate_value");
                count++;
            }
        }
        return new double[]{count == 0 ? 0 : Math.round(sum / count * 10) / 10.0, count};
    }

    private static int checkinCount(Backend b, String id) throws JSONException {
        int count = 0;
        for (JSONObject c : Backend.list(b.store().getJSONArray("checkins"))) {
            if (c.getString("location_id").equals(id)) count++;
        }
        return count;
    }

    private static boolean has(Backend b, String key, JSONObject user, String id) throws JSONException {
        if (user == null) return false;
        for (JSONObject o : Backend.list(b.store().getJSONArray(key))) {
            if (o.getString("user_id").equals(user.getString("id")) && o.getString("location_id").equals(id)) return true;
        }
        return false;
    }

    private static JSONArray commentsOf(Backend b, JSONObject place) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : Backend.list(place.getJSONArray("comments"))) {
            JSONObject comment = new JSONObject(c.toString()).put("avatar_url", "");
            for (JSONObject user : Backend.list(b.store().getJSONArray("users"))) {
                if (user.getString("id").equals(c.getString("user_id"))) {
                    comment.put("avatar_url", b.url(user.optString("avatar_url")));
                }
            }
            out.put(comment);
        }
        return out;
    }

    private static Backend.Reply detail(Backend b, Backend.Request req) throws JSONException {
        String id = req.param("id");
        JSONObject place = b.findPlace(id);
        if (place == null) return NO_PLACE;
        JSONObject user = b.userByToken(req);
        JSONObject more = details(b, id);
        JSONArray photos = new JSONArray();
        for (int i = 0; i < place.getJSONArray("photos").length(); i++) {
            photos.put(b.url(place.getJSONArray("photos").getString(i)));
        }
        double[] rate = rate(b, place);
        JSONObject out = new JSONObject()
                .put("id", id)
                .put("title", place.getString("title"))
                .put("title_en", place.optString("title_en"))
                .put("address", place.optString("address"))
                .put("slogan", place.optString("slogan"))
                .put("photo_url", photos.length() > 0 ? photos.getString(0) : "")
                .put("thumb_url", photos.length() > 0 ? photos.getString(0) : "")
                .put("position", new JSONObject().put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng")))
                .put("rate_avg", rate[0])
                .put("rate_count", (int) rate[1])
                .put("location_checkins_count", checkinCount(b, id))
                .put("is_bookmarked", has(b, "bookmarks", user, id))
                .put("verified", more.optInt("verified"))
                .put("state", more.optInt("state"))
                .put("url", more.optString("website"))
                .put("share_url", b.baseUrl() + "locations/" + id)
                .put("data", new JSONObject().put("description", more.optString("description")))
                .put("phones", place.optJSONArray("phones") == null ? new JSONArray() : place.getJSONArray("phones"))
                .put("photos", new JSONObject().put("data", photos))
                .put("tags", new JSONObject().put("data", place.getJSONArray("tags")))
                .put("comments", new JSONObject().put("data", commentsOf(b, place)))
                .put("features", features(b, id));
        for (String key : new String[]{"social_urls", "working_times"}) {
            if (more.has(key)) out.put(key, more.get(key));
        }
        if (more.has("partners")) {
            JSONArray partners = new JSONArray();
            for (JSONObject p : Backend.list(more.getJSONArray("partners"))) {
                partners.put(new JSONObject(p.toString()).put("logo_url", b.url(p.optString("logo_url"))));
            }
            out.put("partners", new JSONObject().put("data", partners));
        }
        if (user != null) {
            for (JSONObject r : Backend.list(b.store().getJSONArray("rates"))) {
                if (r.getString("user_id").equals(user.getString("id")) && r.getString("location_id").equals(id)) {
                    out.put("userRate", new JSONObject().put("data", new JSONObject().put("rate_value", r.getInt("rate_value"))));
                }
            }
        }
        JSONObject city = b.findCity(place.getInt("city_id"));
        if (city != null) {
            out.put("city", new JSONObject().put("data",
                    new JSONObject().put("id", city.getInt("id")).put("title", city.getString("title"))));
        }
        JSONObject cat = b.findCategory(b.store().getJSONArray("categories"), place.getInt("category_id"));
        out.put("categories", new JSONObject().put("data", cat == null ? new JSONArray() : new JSONArray().put(
                new JSONObject().put("id", cat.getInt("id")).put("title", cat.getString("title")))));
        JSONArray subs = new JSONArray();
        JSONArray subIds = more.optJSONArray("sublocations");
        for (int i = 0; subIds != null && i < subIds.length(); i++) {
            JSONObject sub = b.findPlace(subIds.getString(i));
            if (sub != null) subs.put(card(b, sub));
        }
        out.put("sublocations", new JSONObject().put("data", subs));
        List<JSONObject> similar = new ArrayList<>();
        for (JSONObject other : Backend.list(b.store().getJSONArray("places"))) {
            if (!other.getString("id").equals(id) && other.getInt("category_id") == place.getInt("category_id")) {
                similar.add(card(b, other));
            }
        }
        return Backend.ok(out).top("similar", new JSONObject().put("data", new JSONArray(similar)));
    }

    private static Backend.Reply checkin(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return UNAUTHORIZED;
        String id = req.param("id");
        JSONObject place = b.findPlace(id);
        if (place == null) return NO_PLACE;
        if (has(b, "checkins", user, id)) return new Backend.Reply(403, "قبلا اینجا چک‌این کرده‌اید", null);
        if (req.param("lat") == null || req.param("lng") == null) return new Backend.Reply(422, "موقعیت شما لازم است", null);
        JSONArray checkins = b.store().getJSONArray("checkins");
        checkins.put(new JSONObject().put("id", checkins.length() + 1).put("user_id", user.getString("id"))
                .put("location_id", id).put("checkin_title", place.getString("title")).put("created_time_human", "همین الان")
                .put("lat", Double.parseDouble(req.param("lat"))).put("lng", Double.parseDouble(req.param("lng"))));
        return new Backend.Reply(200, "چک‌این ثبت شد", new JSONObject().put("location_checkins_count", checkinCount(b, id)));
    }

    private static Backend.Reply rate(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return UNAUTHORIZED;
        String id = req.param("id");
        JSONObject place = b.findPlace(id);
        if (place == null) return NO_PLACE;
        double value;
        try {
            value = Double.parseDouble(req.param("rate_value"));
        } catch (RuntimeException e) {
            value = 0;
        }
        if (value < 1 || value > 5) return new Backend.Reply(422, "امتیاز باید بین ۱ تا ۵ باشد", null);
        JSONArray rates = b.store().getJSONArray("rates");
        for (int i = rates.length() - 1; i >= 0; i--) {
            JSONObject r = rates.getJSONObject(i);
            if (r.getString("user_id").equals(user.getString("id")) && r.getString("location_id").equals(id)) rates.remove(i);
        }
        rates.put(new JSONObject().put("user_id", user.getString("id")).put("location_id", id).put("rate_value", (int) value));
        double[] rate = rate(b, place);
        return new Backend.Reply(200, "امتیاز شما ثبت شد",
                new JSONObject().put("rate_avg", rate[0]).put("rate_count", String.valueOf((int) rate[1])));
    }

    private static Backend.Reply report(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return UNAUTHORIZED;
        String id = req.param("id");
        JSONObject place = b.findPlace(id);
        if (place == null) return NO_PLACE;
        if (has(b, "reports", user, id)) return new Backend.Reply(422, "قبلا گزارش داده‌اید", null);
        String title = req.param("title");
        if (title == null || title.isBlank()) return new Backend.Reply(422, "علت گزارش لازم است", null);
        b.store().getJSONArray("reports").put(new JSONObject().put("user_id", user.getString("id")).put("location_id", id)
                .put("title", title).put("description", req.param("description") == null ? "" : req.param("description")));
        ProfileRoutes.addActivity(b, user, "location_report", place, "گزارش مکان", 5);
        return new Backend.Reply(200, "گزارش شما ثبت شد", null);
    }

    private static Backend.Reply suggestPhoto(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return UNAUTHORIZED;
        String id = req.param("id");
        JSONObject place = b.findPlace(id);
        if (place == null) return NO_PLACE;
        String type = req.header("Content-Type") == null ? "" : req.header("Content-Type");
        int file = req.body.indexOf("name=\"photo\"");
        if (!type.startsWith("multipart/") || file < 0) return new Backend.Reply(422, "عکس لازم است", null);
        int nameAt = req.body.indexOf("filename=\"", file);
        String fileName = nameAt < 0 ? "" : req.body.substring(nameAt + 10, req.body.indexOf('"', nameAt + 10));
        JSONArray suggestions = b.store().getJSONArray("photo_suggestions");
        suggestions.put(new JSONObject().put("id", suggestions.length() + 1).put("user_id", user.getString("id"))
                .put("location_id", id).put("file_name", fileName).put("size", req.body.length() - file));
        ProfileRoutes.addActivity(b, user, "location_photo_suggest", place, "عکس برای", 15);
        return new Backend.Reply(200, "عکس شما ارسال شد", null);
    }

    private static Backend.Reply comments(Backend b, Backend.Request req) throws JSONException {
        JSONObject place = b.findPlace(req.param("id"));
        if (place == null) return NO_PLACE;
        return Backend.ok(commentsOf(b, place));
    }

    private static Backend.Reply comment(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return UNAUTHORIZED;
        JSONObject place = b.findPlace(req.param("id"));
        if (place == null) return NO_PLACE;
        String body = req.param("body");
        if (body == null || body.isBlank()) return new Backend.Reply(422, "متن نظر لازم است", null);
        JSONArray comments = place.getJSONArray("comments");
        int id = 1;
        for (JSONObject c : Backend.list(comments)) id = Math.max(id, c.getInt("id") + 1);
        JSONObject comment = new JSONObject().put("id", id).put("user_id", user.getString("id"))
                .put("name", user.optString("username")).put("body", body).put("created_time_human", "همین الان");
        comments.put(comment);
        return new Backend.Reply(200, "نظر شما ثبت شد", comment);
    }
}
