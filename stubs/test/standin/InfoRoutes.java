// The stand-in backend's endpoints for the information screens:
//   GET  pages/<name>   a content page (title and HTML content) from the store's pages
//   POST feedbacks      stores the contact form (title, email, description, device_info)
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

final class InfoRoutes {

    private InfoRoutes() {
    }

    static void install(Backend b) {
        b.route("GET", "pages/<name>", req -> {
            for (JSONObject page : Backend.list(b.store().getJSONArray("pages"))) {
                if (page.getString("name").equals(req.param("name"))) {
                    return Backend.ok(new JSONObject().put("name", page.getString("name"))
                            .put("title", page.getString("title")).put("content", page.getString("content")));
                }
            }
            return new Backend.Reply(404, "page not found", null);
        });
        b.route("POST", "feedbacks", req -> {
            String email = req.param("email");
            String description = req.param("description");
            if (email == null || description == null || email.isBlank() || description.isBlank()) {
                return new Backend.Reply(422, "email and description are required", null);
            }
            JSONArray feedbacks = b.store().getJSONArray("feedbacks");
            JSONObject feedback = new JSONObject()
                    .put("id", feedbacks.length() + 1)
                    .put("title", req.param("title") == null ? "" : req.param("title"))
                    .put("email", email)
                    .put("description", description)
                    .put("device_info", req.param("device_info") == null ? "" : req.param("device_info"));
            feedbacks.put(feedback);
            return Backend.ok(feedback);
        });
    }
}
