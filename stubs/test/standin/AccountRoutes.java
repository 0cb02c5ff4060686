// The stand-in backend's account endpoints, on the users of its store:
//   POST  users/register          username, email, password, gender, city_id (form) -> user + token
//   POST  users/google/login      id_token (JWT) -> the user of its email, or a new one (is_new_user)
//   POST  users/password/reset    email (JSON) -> keeps a reset request; 404 for an unknown email
//   POST  users/password/change   old_password, password (form, token) -> 422 for a wrong old one
//   PATCH users/profile           the sent fields (username, bio, is_private ...) onto the token's user
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountRoutes {

    /** Fields a profile PATCH may not change. */
    private static final Set<String> FIXED = Set.of("id", "email", "password", "token", "google_id");

    private AccountRoutes() {
    }

    static void install(Backend b) {
        b.route("POST", "users/register", req -> register(b, req));
        b.route("POST", "users/google/login", req -> googleLogin(b, req));
        b.route("POST", "users/password/reset", req -> passwordReset(b, req));
        b.route("POST", "users/password/change", req -> passwordChange(b, req));
        b.route("PATCH", "users/profile", req -> patchProfile(b, req));
    }

    private static JSONObject byEmail(Backend b, String email) throws JSONException {
        for (JSONObject user : Backend.list(b.store().getJSONArray("users"))) {
            if (user.getString("email").equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    private static JSONObject newUser(Backend b, Backend.Request req, String username, String email) throws JSONException {
        JSONArray users = b.store().getJSONArray("users");
        int id = 1;
        for (JSONObject user : Backend.list(users)) id = Math.max(id, Integer.parseInt(user.getString("id")) + 1);
        // The token depends only on the new id, so a test can expect Bearer standin-token-<id> for
        // a user it registers without logging in first.
        JSONObject user = new JSONObject()
                .put("id", String.valueOf(id))
                .put("email", email.trim())
                .put("username", username)
                .put("name", username)
                .put("gender", req.param("gender") == null ? "0" : req.param("gender"))
                .put("avatar_url", "")
                .put("token", "Bearer standin-token-" + id)
                .put("city_id", req.intParam("city_id", -1))
                .put("point", 0);
        for (String key : new String[]{"referrer_user_id", "fcm_token"}) {
            if (req.param(key) != null) user.put(key, req.param(key));
        }
        users.put(user);
        return user;
    }

    private static Backend.Reply register(Backend b, Backend.Request req) throws JSONException {
        String username = req.param("username");
        String email = req.param("email");
        String password = req.param("password");
        if (username == null || username.isEmpty() || email == null || !email.contains("@")
                || password == null || password.length() < 6) {
            return new Backend.Reply(422, "نام، ایمیل و رمز عبور شش حرفی لازم است", null);
        }
        if (byEmail(b, email) != null) {
            return new Backend.Reply(422, "این ایمیل قبلا ثبت شده است", null);
        }
        Backend.Reply reply = b.loggedIn(newUser(b, req, username, email).put("password", password));
        reply.message = "ثبت نام با موفقیت انجام شد";
        return reply;
    }

    private static Backend.Reply googleLogin(Backend b, Backend.Request req) throws JSONException {
        String idToken = req.param("id_token");
        if (idToken == null) return new Backend.Reply(422, "id_token لازم است", null);
        for (JSONObject user : Backend.list(b.store().getJSONArray("users"))) {
            if (idToken.equals(user.optString("google_id_token"))) return b.loggedIn(user);
        }
        JSONObject claims;
        try {
            claims = new JSONObject(new String(Base64.getUrlDecoder().decode(idToken.split("\\.")[1]), StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException e) {
            return new Backend.Reply(401, "ورود با گوگل ناموفق بود", null);
        }
        JSONObject user = byEmail(b, claims.getString("email"));
        if (user != null) return b.loggedIn(user.put("google_id", claims.getString("sub")));
        user = newUser(b, req, claims.optString("name"), claims.getString("email")).put("google_id", claims.getString("sub"));
        return b.loggedIn(user).top("is_new_user", true);
    }

    private static Backend.Reply passwordReset(Backend b, Backend.Request req) throws JSONException {
        String email = req.param("email");
        if (email == null || byEmail(b, email) == null) {
            return new Backend.Reply(404, "کاربری با این ایمیل پیدا نشد", null);
        }
        JSONArray resets = b.store().optJSONArray("password_resets");
        if (resets == null) b.store().put("password_resets", resets = new JSONArray());
        resets.put(new JSONObject().put("email", email.trim()).put("at", System.currentTimeMillis()));
        return new Backend.Reply(200, "ایمیل بازیابی رمز عبور ارسال شد", null);
    }

    private static Backend.Reply passwordChange(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return new Backend.Reply(401, "توکن نامعتبر است", null);
        String password = req.param("password");
        if (!user.optString("password").equals(req.param("old_password"))) {
            return new Backend.Reply(422, "رمز عبور فعلی اشتباه است", null);
        }
        if (password == null || password.length() < 6) {
            return new Backend.Reply(422, "رمز عبور جدید باید شش حرف یا بیشتر باشد", null);
        }
        user.put("password", password);
        return new Backend.Reply(200, "رمز عبور تغییر کرد", null);
    }

    private static Backend.Reply patchProfile(Backend b, Backend.Request req) throws JSONException {
        JSONObject user = b.userByToken(req);
        if (user == null) return new Backend.Reply(401, "توکن نامعتبر است", null);
        for (String key : req.form.keySet()) {
            if (FIXED.contains(key)) continue;
            // Every key outside FIXED is stored as sent, with no check of its name or value; only
            // is_private is turned into a boolean, true for "1" or "true".
            String value = req.form.get(key);
            if (key.equals("is_private")) user.put(key, value.equals("1") || value.equals("true"));
            else user.put(key, value);
        }
        return new Backend.Reply(200, "پروفایل به روز شد", b.publicUser(user));
    }
}
