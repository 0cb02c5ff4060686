// Stand-in backend endpoints of the profile screens, answered from the store:
//   GET   users/profile             (Backend's, with the details added by details(); the bio goes by AccountRoutes' PATCH)
//   PUT   users/profile             username, gender, city_id, cellphone, birth_date (JSON)
//   POST  users/activate/email      email_address (form): records the address to verify
//   POST  users/avatar              multipart "photo": a new avatar URL for the user
//   GET   users/<id>/profile        a user's public profile, ?include=activities
//   POST  users/<id>/followers      follows or unfollows (a private account's follow waits)
//   GET   users/activities          the user's points history, newest first, paged; what the user
//                                   sends adds only kinds the app reads, with the place id as value:
//                                   a report or photo (DetailRoutes), an edit suggestion (AddEditRoutes)
//   GET   users/bookmark            the user's bookmarked places
//   POST  locations/<id>/bookmark   bookmarks or un-bookmarks a place
//   GET   users/checkin             the user's check-ins (404 when there are none)
// Seeds: stubs/data/profile.json (more users, their details, follows, activities, bookmarks, check-ins).
package standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void install(Backend b) {
        JSONObject store = b.store();
        try {
            JSONArray users = store.getJSONArray("users");
            if (store.has("profile_users")) {
                for (JSONObject user : Backend.list(store.getJSONArray("profile_users"))) users.put(user);
            }
            JSONObject details = store.optJSONObject("profile_details");
            for (JSONObject user : Backend.list(users)) {
                JSONObject more = details == null ? null : details.optJSONObject(user.getString("id"));
                if (more != null) {
                    for (String key : Backend.keys(more)) user.put(key, more.get(key));
                }
            }
            for (String key : new String[]{"follows", "user_activities", "bookmarks", "checkins"}) {
                if (!store.has(key)) store.put(key, new JSONArray());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        b.route("PUT", "users/profile", req -> editProfile(b, req));
        b.route("POST", "users/activate/email", req -> activateEmail(b, req));
        b.route("POST", "users/avatar", req -> avatar(b, req));
        b.route("GET", "users/<id>/profile", req -> publicProfile(b, req));
        b.route("POST", "users/<id>/followers", req -> follow(b, req));
        b.route("GET", "users/activities", req -> activities(b, req));
        b.route("GET", "users/bookmark", req -> bookmarks(b, req));
        b.route("POST", "locations/<id>/bookmark", req -> bookmark(b, req));
        b.route("GET", "users/checkin", req -> checkins(b, req));
    }

    private static final Backend.Reply UNAUTHORIZED = new Backend.Reply(401, "توکن نامعتبر است", null);

    private static JSONObject userById(Backend b, String id) throws JSONException {
        for (JSONObject user : Backend.list(b.store().getJSONArray("users"))) {
            if (user.getString("id").equals(id)) return user;
        }
        return null;
    }

    /** The own profile's fields beyond the public ones (for GET users/profile). */
    static JSONObject details(Backend b, JSONObject user, JSONObject out) throws JSONException {
        JSONObject city = b.findCity(user.optInt("city_id", -1));
        return counts(b, user, null, out)
                .put("city", city == null ? "" : city.getString("title"))
                .put("cellphone", user.opt("cellphone") == null ? JSONObject.NULL : user.get("cellphone"))
                .put("birth_date", user.opt("birth_date") == null ? JSONObject.NULL : user.get("birth_date"))
                .put("email_address", user.optString("email_address", user.getString("email")))
                .put("email_status", user.optInt("email_status", 1));
    }

    /** Follower counts, privacy, level and how the viewer follows the user (0 followed, 1 pending, 3 not). */
    private static JSONObject counts(Backend b, JSONObject user, JSONObject viewer, JSONObject out) throws JSONException {
        int followers = 0, following = 0, status = 3;
        for (JSONObject f : Backend.list(b.store().getJSONArray("follows"))) {
            boolean pending = f.optBoolean("pending");
            if (f.getString("followee").equals(user.getString("id")) && !pending) followers++;
            if (f.getString("follower").equals(user.getString("id")) && !pending) following++;
            if (viewer != null && f.getString("follower").equals(viewer.getString("id"))
                    && f.getString("followee").equals(user.getString("id"))) status = pending ? 1 : 0;
        }
        return out.put("follower_count", followers).put("following_count", following).put("follow_status", status)
                .put("is_private", user.optBoolean("is_private"))
                .put("verified_at", user.optBoolean("verified") ? "2020-01-01 10:00:00" : JSONObject.NULL)
                .put("user_level", user.has("user_level") ? user.get("user_level") : JSONObject.NULL);
    }

    private static Backend.Reply editProfile(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return UNAUTHORIZED;
        String username = req.param("username");
        if (username == null || username.isBlank()) return new Reply422("username");
        String cellphone = req.param("cellphone");
        if (cellphone != null && !cellphone.matches("09\\d{9}")) return new Reply422("cellphone");
        user.put("username", username);
        for (String key : new String[]{"gender", "cellphone", "birth_date"}) {
            if (req.param(key) != null) user.put(key, req.param(key));
        }
        if (req.param("city_id") != null) user.put("city_id", req.intParam("city_id", -1));
        return new Backend.Reply(200, "پروفایل شما ذخیره شد", new JSONObject().put("username", username));
    }

    private static final class Reply422 extends Backend.Reply {
        Reply422(String field) {
            super(422, "مقدار " + field + " نامعتبر است", null);
        }
    }

    private static Backend.Reply activateEmail(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return UNAUTHORIZED;
        String email = req.param("email_address");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return new Reply422("email_address");
        user.put("email_address", email).put("email_status", 0);
        return new Backend.Reply(200, "لینک تایید به " + email + " فرستاده شد", null);
    }

    private static Backend.Reply avatar(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return UNAUTHORIZED;
        if (!req.body.contains("name=\"photo\"")) return new Reply422("photo");
        int version = user.optInt("avatar_version") + 1;
        user.put("avatar_version", version).put("avatar_url", "/files/avatar-" + user.getString("id") + "-" + version + ".jpg")
                .put("avatar_bytes", req.body.length());
        return Backend.ok(new JSONObject().put("avatar_url", b.url(user.getString("avatar_url"))));
    }

    private static JSONObject activityJson(JSONObject a) throws JSONException {
        return new JSONObject().put("description", a.getString("description")).put("point", a.getInt("point"))
                .put("activity", a.getJSONObject("activity"));
    }

    /** Adds what the user did at a place to their activities, ahead of the older ones. */
    static void addActivity(Backend b, JSONObject user, String type, JSONObject place, String did, int point) throws JSONException {
        List<JSONObject> all = Backend.list(b.store().getJSONArray("user_activities"));
        all.add(0, new JSONObject().put("user_id", user.getString("id")).put("description", did + " " + place.getString("title"))
                .put("point", point).put("activity", new JSONObject().put("type", type).put("value", place.getString("id"))));
        b.store().put("user_activities", new JSONArray(all));
    }

    private static List<JSONObject> activitiesOf(Backend b, String userId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : Backend.list(b.store().getJSONArray("user_activities"))) {
            if (a.getString("user_id").equals(userId)) out.add(activityJson(a));
        }
        return out;
    }

    private static Backend.Reply publicProfile(Backend b, Backend.Request req) throws JSONException {
        JSONObject viewer = b.userByToken(req);
        JSONObject user = userById(b, req.param("id"));
        if (user == null) return new Backend.Reply(404, "کاربر پیدا نشد", null);
        JSONObject out = counts(b, user, viewer, new JSONObject()
                .put("user_id", user.getString("id"))
                .put("username", user.getString("username"))
                .put("bio", user.optString("bio").isEmpty() ? JSONObject.NULL : user.getString("bio"))
                .put("avatar_url", user.optString("avatar_url").isEmpty() ? JSONObject.NULL : b.url(user.getString("avatar_url")))
                .put("point", user.optInt("point")));
        boolean hidden = user.optBoolean("is_private") && out.getInt("follow_status") != 0;
        if (String.valueOf(req.param("include")).contains("activities") && !hidden) {
            out.put("activities", new JSONObject().put("data", new JSONArray(activitiesOf(b, user.getString("id")))));
        }
        return Backend.ok(out);
    }

    private static Backend.Reply follow(Backend b, Backend.Request req) throws JSONException {
        JSONObject viewer = b.userByToken(req);
        if (viewer == null) return UNAUTHORIZED;
        JSONObject user = userById(b, req.param("id"));
        if (user == null) return new Backend.Reply(404, "کاربر پیدا نشد", null);
        JSONArray follows = b.store().getJSONArray("follows");
        for (int i = 0; i < follows.length(); i++) {
            JSONObject f = follows.getJSONObject(i);
            if (f.getString("follower").equals(viewer.getString("id")) && f.getString("followee").equals(user.getString("id"))) {
                follows.remove(i);
                return new Backend.Reply(200, "دنبال کردن لغو شد", new JSONObject().put("state", false).put("pending", false));
            }
        }
        boolean pending = user.optBoolean("is_private");
        follows.put(new JSONObject().put("follower", viewer.getString("id")).put("followee", user.getString("id")).put("pending", pending));
        return new Backend.Reply(200, pending ? "درخواست دنبال کردن فرستاده شد" : "دنبال شد",
                new JSONObject().put("state", true).put("pending", pending));
    }

    private static Backend.Reply activities(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return UNAUTHORIZED;
        return Backend.paged(req, activitiesOf(b, user.getString("id")));
    }

    /** A place as the app's location parser reads it. */
    private static JSONObject placeJson(Backend b, JSONObject place) throws JSONException {
        return b.placeJson(place, java.util.Set.of());
    }

    private static Backend.Reply bookmarks(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return UNAUTHORIZED;
        JSONArray out = new JSONArray();
        for (JSONObject mark : Backend.list(b.store().getJSONArray("bookmarks"))) {
            JSONObject place = b.findPlace(mark.getString("location_id"));
            if (mark.getString("user_id").equals(user.getString("id")) && place != null) out.put(placeJson(b, place));
        }
        return Backend.ok(out);
    }

    private static Backend.Reply bookmark(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return UNAUTHORIZED;
        if (b.findPlace(req.param("id")) == null) return new Backend.Reply(404, "مکان پیدا نشد", null);
        JSONArray marks = b.store().getJSONArray("bookmarks");
        for (int i = 0; i < marks.length(); i++) {
            JSONObject mark = marks.getJSONObject(i);
            if (mark.getString("user_id").equals(user.getString("id")) && mark.getString("location_id").equals(req.param("id"))) {
                marks.remove(i);
                return new Backend.Reply(200, "از علاقه‌مندی‌ها حذف شد", new JSONObject().put("is_bookmarked", false));
            }
        }
        marks.put(new JSONObject().put("user_id", user.getString("id")).put("location_id", req.param("id")));
        return new Backend.Reply(200, "به علاقه‌مندی‌ها اضافه شد", new JSONObject().put("is_bookmarked", true));
    }

    private static Backend.Reply checkins(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return UNAUTHORIZED;
        JSONArray out = new JSONArray();
        for (JSONObject c : Backend.list(b.store().getJSONArray("checkins"))) {
            JSONObject place = b.findPlace(c.getString("location_id"));
            if (c.getString("user_id").equals(user.getString("id")) && place != null) {
                out.put(new JSONObject().put("id", c.getInt("id")).put("checkin_title", c.getString("checkin_title"))
                        .put("created_time_human", c.getString("created_time_human"))
                        .put("location", new JSONObject().put("data", placeJson(b, place))));
            }
        }
        if (out.length() == 0) return new Backend.Reply(404, "چک‌اینی ثبت نشده", null);
        return Backend.ok(out);
    }
}
