// The stand-in backend's endpoints for the magazine (the list, GET mag/posts, is in Backend):
//   GET  mag/posts/<id>            a post with its widgets, categories, tags and comments
//                                  (?include=tags,comments), and "similar": other posts
//   GET  mag/posts/<id>/comments   a post's comments, newest last
//   POST mag/posts/<id>/comments   body (form) from the user of the Authorization token
// A post's widgets come from mag_details in stubs/data/mag.json: the widgets that name
// places, categories or tags get them from the store, in the JSON-in-a-string form the
// app reads.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MagRoutes {

    private MagRoutes() {
    }

    static void install(Backend b) {
        b.route("GET", "mag/posts/<id>", req -> {
            JSONObject post = post(b, req.param("id"));
            if (post == null) return new Backend.Reply(404, "post not found", null);
            JSONObject detail = b.store().getJSONObject("mag_details").optJSONObject(post.getString("id"));
            if (detail == null) detail = new JSONObject();
            JSONObject out = summary(b, post)
                    .put("content", content(b, detail.optJSONArray("content")))
                    .put("categories", new JSONObject().put("data", or(detail.optJSONArray("categories"))))
                    .put("tags", new JSONObject().put("data", or(detail.optJSONArray("tags"))))
                    .put("comments", new JSONObject().put("data", comments(b, post.getString("id"))));
            JSONArray similar = new JSONArray();
            for (JSONObject other : Backend.list(b.store().getJSONArray("posts"))) {
                if (!other.getString("id").equals(post.getString("id")) && similar.length() < 3) {
                    similar.put(new JSONObject().put("id", other.getString("id")).put("title", other.getString("title"))
                            .put("thumb_url", b.url(other.getString("thumb_url"))));
                }
            }
            return Backend.ok(out).top("similar", new JSONObject().put("data", similar));
        });
        b.route("GET", "mag/posts/<id>/comments", req -> {
            JSONObject post = post(b, req.param("id"));
            if (post == null) return new Backend.Reply(404, "post not found", null);
            return Backend.ok(comments(b, post.getString("id")));
        });
        b.route("POST", "mag/posts/<id>/comments", req -> {
            JSONObject post = post(b, req.param("id"));
            if (post == null) return new Backend.Reply(404, "post not found", null);
            JSONObject user = b.userByToken(req);
            if (user == null) return new Backend.Reply(401, "توکن نامعتبر است", null);
            String body = req.param("body");
            if (body == null || body.isBlank()) return new Backend.Reply(422, "body is required", null);
            JSONArray all = b.store().getJSONArray("mag_comments");
            JSONObject comment = new JSONObject().put("id", all.length() + 1).put("post_id", post.getString("id"))
                    .put("user_id", user.getString("id")).put("name", user.getString("username"))
                    .put("body", body).put("created_time_human", "همین حالا");
            all.put(comment);
            return Backend.ok(withAvatar(b, comment));
        });
    }

    static JSONObject post(Backend b, String id) throws JSONException {
        for (JSONObject post : Backend.list(b.store().getJSONArray("posts"))) {
            if (post.getString("id").equals(id)) return post;
        }
        return null;
    }

    private static JSONArray or(JSONArray array) {
        return array == null ? new JSONArray() : array;
    }

    private static JSONObject summary(Backend b, JSONObject post) throws JSONException {
        return new JSONObject()
                .put("id", post.getString("id"))
                .put("title", post.getString("title"))
                .put("summary", post.optString("summary"))
                .put("thumb_url", b.url(post.getString("thumb_url")))
                .put("cover_url", b.url(post.optString("cover_url")))
                .put("share_url", b.baseUrl() + "mag/posts/" + post.getString("id"));
    }

    private static JSONArray comments(Backend b, String postId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : Backend.list(b.store().getJSONArray("mag_comments"))) {
            if (c.getString("post_id").equals(postId)) out.put(withAvatar(b, c));
        }
        return out;
    }

    private static JSONObject withAvatar(Backend b, JSONObject comment) throws JSONException {
        JSONObject out = new JSONObject(comment.toString()).put("avatar_url", b.url("/files/avatar-none.png"));
        for (JSONObject user : Backend.list(b.store().getJSONArray("users"))) {
            if (user.getString("id").equals(comment.getString("user_id")) && !user.optString("avatar_url").isEmpty()) {
                out.put("avatar_url", b.url(user.getString("avatar_url")));
            }
        }
        return out;
    }

    /** A place as the post's widgets carry it. */
    private static JSONObject place(Backend b, String id) throws JSONException {
        JSONObject place = b.findPlace(id);
        if (place == null) return null;
        JSONArray photos = place.getJSONArray("photos");
        String photo = photos.length() > 0 ? b.url(photos.getString(0)) : "";
        return new JSONObject()
                .put("id", place.getString("id"))
                .put("title", place.getString("title"))
                .put("title_en", place.optString("title_en"))
                .put("address", place.optString("address"))
                .put("position", new JSONObject().put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng")))
                .put("photo_url", photo)
                .put("thumb_url", photo)
                .put("state", place.optInt("state", 2))
                .put("share_url", b.baseUrl() + "locations/" + place.getString("id"))
                .put("url", b.baseUrl() + "locations/" + place.getString("id"));
    }

    private static JSONArray places(Backend b, JSONArray ids) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject place = place(b, ids.getString(i));
            if (place != null) out.put(place);
        }
        return out;
    }

    private static JSONArray content(Backend b, JSONArray widgets) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject seed : Backend.list(or(widgets))) {
            String type = seed.getString("type");
            JSONObject widget = new JSONObject().put("type", type).put("title", seed.isNull("title") ? JSONObject.NULL : seed.get("title"));
            switch (type) {
                case "text_list" -> widget.put("content", seed.getJSONArray("content").toString());
                case "photo" -> widget.put("content", b.url(seed.getString("content")))
                        .put("caption", seed.isNull("caption") ? JSONObject.NULL : seed.get("caption"))
                        .put("source", seed.optJSONObject("source") == null ? new JSONObject().put("name", JSONObject.NULL)
                                : seed.getJSONObject("source"));
                case "location_mini", "location" -> {
                    JSONObject place = place(b, seed.getString("place"));
                    widget.put("content", new JSONObject().put("data", place == null ? JSONObject.NULL : place).toString());
                }
                case "location_list", "map" -> widget.put("content",
                        new JSONObject().put("data", places(b, seed.getJSONArray("places"))).toString());
                case "category" -> {
                    JSONArray cats = new JSONArray();
                    JSONArray ids = seed.getJSONArray("categories");
                    for (int i = 0; i < ids.length(); i++) {
                        JSONObject cat = b.findCategory(b.store().getJSONArray("categories"), ids.getInt(i));
                        if (cat != null) cats.put(new JSONObject().put("id", cat.getInt("id")).put("title", cat.getString("title")));
                    }
                    widget.put("content", new JSONObject().put("data", cats).toString());
                }
                case "tag" -> widget.put("content", new JSONObject().put("data", seed.getJSONArray("tags")).toString());
                default -> widget.put("content", seed.opt("content") == null ? JSONObject.NULL : seed.get("content"));
            }
            out.put(widget);
        }
        return out;
    }
}
