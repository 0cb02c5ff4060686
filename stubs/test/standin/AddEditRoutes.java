// Stand-in backend routes for adding and editing places (AddEditPlaceActivity, EditOwnerPlaceActivity,
// EditSuggestActivity, UserPlacesActivity, UserSuggestActivity):
//   GET  tags/search?q=                 known tags whose title holds q
//   POST locations/suggest/photo        multipart "photo" -> {photo_id}
//   POST locations/suggest              a new place, pending review, of the token's user
//   POST location/<id>/edit/suggest     a suggested edit of a place, added to the user's activities
//                                       (a new place's suggestion adds none until it is confirmed)
//   GET  locations/suggest/<id>         one pending suggestion of the user, as a place
//   PUT  users/suggests/<id>            saves a pending suggestion of the user
//   GET  users/suggests                 the user's pending suggestions (404 when there are none)
//   GET  users/locations                the places the user owns ("owners" in the store)
// Store keys (seeded from stubs/data/addedit.json): suggests, owners; added: suggest_photos, edit_suggests.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AddEditRoutes {

    private static final Pattern PART = Pattern.compile("name=\"([^\"]+)\"; filename=\"([^\"]*)\"");

    private final Backend b;

    private AddEditRoutes(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        AddEditRoutes r = new AddEditRoutes(b);
        b.route("GET", "tags/search", r::searchTags);
        b.route("POST", "locations/suggest/photo", r::uploadPhoto);
        b.route("POST", "locations/suggest", r::suggestPlace);
        b.route("POST", "location/<id>/edit/suggest", r::suggestEdit);
        b.route("GET", "locations/suggest/<id>", r::getSuggestion);
        b.route("PUT", "users/suggests/<id>", r::saveSuggestion);
        b.route("GET", "users/suggests", r::mySuggestions);
        b.route("GET", "users/locations", r::myPlaces);
    }

    // ---------------------------------------------------------------- handlers

    private Backend.Reply searchTags(Backend.Request req) throws JSONException {
        String q = req.param("q") == null ? "" : req.param("q").trim();
        JSONArray found = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject tag : knownTags()) {
            String title = tag.getString("title");
            // Tags come only from the tags lists of the places in the store, so a title no place
            // carries is never found, and an empty or missing q finds nothing.
            if (!q.isEmpty() && title.contains(q) && !seen.contains(title)) {
                seen.add(title);
                found.put(tag);
            }
        }
        return Backend.ok(found);
    }

    private Backend.Reply uploadPhoto(Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return new Backend.Reply(401, "login required", null);
        // The upload keeps no image: only the file name from the multipart part headers and the
        // length of the whole body are stored.
        Matcher m = PART.matcher(req.body);
        String file = null;
        while (m.find()) {
            if (m.group(1).equals("photo")) file = m.group(2);
        }
        if (file == null) return new Backend.Reply(422, "photo is required", null);
        JSONArray photos = array("suggest_photos");
        String id = String.valueOf(7001 + photos.length());
        photos.put(new JSONObject().put("id", id).put("user_id", user.getString("id")).put("file", file)
                .put("size", req.body.length()));
        return Backend.ok(new JSONObject().put("photo_id", id));
    }

    private Backend.Reply suggestPlace(Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return new Backend.Reply(401, "login required", null);
        String problem = problem(req.json);
        if (problem != null) return new Backend.Reply(422, problem, null);
        JSONArray suggests = array("suggests");
        JSONObject s = new JSONObject(req.json.toString())
                .put("id", String.valueOf(9001 + suggests.length()))
                .put("user_id", user.getString("id"))
                .put("status", "pending");
        suggests.put(s);
        return Backend.ok(suggestionJson(s));
    }

    private Backend.Reply suggestEdit(Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return new Backend.Reply(401, "login required", null);
        JSONObject place = b.findPlace(req.param("id"));
        if (place == null) return new Backend.Reply(404, "no such place", null);
        String problem = problem(req.json);
        if (problem != null) return new Backend.Reply(422, problem, null);
        JSONArray edits = array("edit_suggests");
        JSONObject edit = new JSONObject(req.json.toString())
                .put("id", String.valueOf(8001 + edits.length()))
                .put("place_id", req.param("id"))
                .put("user_id", user.getString("id"));
        edits.put(edit);
        ProfileRoutes.addActivity(b, user, "location_edit_suggest", place, "ویرایش مکان", 10);
        return Backend.ok(new JSONObject().put("id", edit.getString("id")));
    }

    private Backend.Reply getSuggestion(Backend.Request req) throws JSONException {
        JSONObject s = mine(req, req.param("id"));
        return s == null ? new Backend.Reply(404, "no such suggestion", null) : Backend.ok(suggestionJson(s));
    }

    private Backend.Reply saveSuggestion(Backend.Request req) throws JSONException {
        JSONObject s = mine(req, req.param("id"));
        if (s == null) return new Backend.Reply(404, "no such suggestion", null);
        String problem = problem(req.json);
        if (problem != null) return new Backend.Reply(422, problem, null);
        for (String key : new String[]{"title", "title_en", "address", "description", "phones", "tags",
                "category_id", "city_id", "position"}) {
            if (req.json.has(key)) s.put(key, req.json.get(key));
            else if (!key.equals("title")) s.remove(key);
        }
        return Backend.ok(suggestionJson(s));
    }

    private Backend.Reply mySuggestions(Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return new Backend.Reply(401, "login required", null);
        JSONArray out = new JSONArray();
        for (JSONObject s : Backend.list(array("suggests"))) {
            if (s.getString("user_id").equals(user.getString("id")) && s.optString("status").equals("pending")) {
                out.put(suggestionJson(s));
            }
        }
        return out.length() == 0 ? new Backend.Reply(404, "no pending suggestions", null) : Backend.ok(out);
    }

    private Backend.Reply myPlaces(Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return new Backend.Reply(401, "login required", null);
        JSONArray out = new JSONArray();
        for (JSONObject owner : Backend.list(array("owners"))) {
            JSONObject place = b.findPlace(owner.getString("place_id"));
            if (owner.getString("user_id").equals(user.getString("id")) && place != null) {
                out.put(placeJson(place, owner));
            }
        }
        return Backend.ok(out);
    }

    // ---------------------------------------------------------------- helpers

    /** What the place form must hold, as the app's own checks ask; null when it is complete. */
    private static String problem(JSONObject body) throws JSONException {
        if (body.optString("title").trim().isEmpty()) return "title is required";
        if (body.optInt("city_id", -1) == -1) return "city_id is required";
        if (body.optJSONArray("category_id") == null || body.getJSONArray("category_id").length() == 0) {
            return "category_id is required";
        }
        JSONObject pos = body.optJSONObject("position");
        if (pos == null || pos.optDouble("lat", -1) == -1 || pos.optDouble("lng", -1) == -1) {
            return "position is required";
        }
        return null;
    }

    private JSONObject mine(Backend.Request req, String id) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return null;
        for (JSONObject s : Backend.list(array("suggests"))) {
            if (s.getString("id").equals(id) && s.getString("user_id").equals(user.getString("id"))
                    && s.optString("status").equals("pending")) {
                return s;
            }
        }
        return null;
    }

    private JSONArray array(String key) throws JSONException {
        JSONObject store = b.store();
        if (!store.has(key)) store.put(key, new JSONArray());
        return store.getJSONArray(key);
    }

    private List<JSONObject> knownTags() throws JSONException {
        List<JSONObject> tags = new ArrayList<>();
        for (JSONObject place : Backend.list(b.store().getJSONArray("places"))) {
            if (place.has("tags")) tags.addAll(Backend.list(place.getJSONArray("tags")));
        }
        return tags;
    }

    private int tagId(String title) throws JSONException {
        for (JSONObject tag : knownTags()) {
            if (tag.getString("title").equals(title)) return tag.getInt("id");
        }
        return 0;
    }

    private JSONObject city(int id) throws JSONException {
        JSONObject city = b.findCity(id);
        return city == null ? null : new JSONObject().put("data",
                new JSONObject().put("id", city.getInt("id")).put("title", city.getString("title")));
    }

    private JSONObject categories(JSONArray ids) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject cat = b.findCategory(b.store().getJSONArray("categories"), ids.getInt(i));
            if (cat != null) data.put(new JSONObject().put("id", cat.getInt("id")).put("title", cat.getString("title")));
        }
        return new JSONObject().put("data", data);
    }

    /** A stored suggestion in the place format the app parses. */
    private JSONObject suggestionJson(JSONObject s) throws JSONException {
        JSONObject pos = s.getJSONObject("position");
        JSONArray tags = new JSONArray();
        JSONArray labels = s.optJSONArray("tags") == null ? new JSONArray() : s.getJSONArray("tags");
        for (int i = 0; i < labels.length(); i++) {
            // A tag title that no place in the store carries gets id 0 here.
            tags.put(new JSONObject().put("id", tagId(labels.getString(i))).put("title", labels.getString(i)));
        }
        JSONArray photos = new JSONArray();
        JSONArray photoIds = s.optJSONArray("photo_id") == null ? new JSONArray() : s.getJSONArray("photo_id");
        // These URLs name no stored file; the backend answers any /files/ path with the same
        // placeholder image.
        for (int i = 0; i < photoIds.length(); i++) photos.put(b.url("/files/suggest-" + photoIds.getString(i) + ".jpg"));
        JSONObject out = new JSONObject()
                .put("id", s.getString("id"))
                .put("title", s.getString("title"))
                .put("title_en", s.optString("title_en"))
                .put("address", s.optString("address"))
                .put("position", new JSONObject().put("lat", pos.getDouble("lat")).put("lng", pos.getDouble("lng")))
                .put("phones", s.optJSONArray("phones") == null ? new JSONArray() : s.getJSONArray("phones"))
                .put("categories", categories(s.optJSONArray("category_id") == null ? new JSONArray() : s.getJSONArray("category_id")))
                .put("tags", new JSONObject().put("data", tags))
                .put("photos", new JSONObject().put("data", photos))
                .put("data", new JSONObject().put("description", s.optString("description")));
        JSONObject city = city(s.optInt("city_id", -1));
        if (city != null) out.put("city", city);
        return out;
    }

    /** A place of its owner, with the counts the owner's list shows. */
    private JSONObject placeJson(JSONObject place, JSONObject owner) throws JSONException {
        JSONObject out = b.placeJson(place, java.util.Set.of())
                .put("location_checkins_count", owner.optInt("checkins"))
                .put("visit_count", owner.optInt("visits"))
                .put("verified", owner.optInt("verified"))
                .put("categories", categories(new JSONArray().put(place.getInt("category_id"))));
        JSONObject city = city(place.getInt("city_id"));
        if (city != null) out.put("city", city);
        return out;
    }
}
