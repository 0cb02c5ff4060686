// The stand-in backend's endpoints for points (the app's own shop, bookkeeping included):
//   GET  shops/items                 the shop's items with their providers
//   POST shops/items/buy             item_id: takes the item's coins from the user's balance,
//                                    records the transaction and hands out one of its codes
//   GET  users/shops/items/codes     the codes the user of the token bought
//   GET  users/transactions          the user's transactions, newest first
//   GET  users/leaderboards          each leaderboard with the users ranked by points
// Balances live in "balances" (user id -> coins); users/profile reports them as "balance".
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PointsRoutes {

    private PointsRoutes() {
    }

    static int balance(Backend b, String userId) throws JSONException {
        JSONObject balances = b.store().optJSONObject("balances");
        return balances == null ? 0 : balances.optInt(userId, 0);
    }

    static void install(Backend b) {
        b.route("GET", "shops/items", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject item : Backend.list(b.store().getJSONArray("shop_items"))) out.put(item(b, item));
            return Backend.ok(out);
        });
        b.route("POST", "shops/items/buy", req -> {
            JSONObject user = b.userByToken(req);
            if (user == null) return new Backend.Reply(401, "توکن نامعتبر است", null);
            JSONObject item = null;
            for (JSONObject candidate : Backend.list(b.store().getJSONArray("shop_items"))) {
                if (String.valueOf(candidate.getInt("id")).equals(req.param("item_id"))) item = candidate;
            }
            if (item == null) return new Backend.Reply(404, "این کالا پیدا نشد", null);
            String userId = user.getString("id");
            int balance = balance(b, userId);
            if (balance < item.getInt("amount")) return new Backend.Reply(403, "سکه کافی ندارید", null);
            JSONArray codes = item.getJSONArray("codes");
            if (codes.length() == 0) return new Backend.Reply(404, "کد این کالا تمام شده است", null);
            String code = codes.getString(0);
            codes.remove(0);
            b.store().getJSONObject("balances").put(userId, balance - item.getInt("amount"));
            JSONArray transactions = b.store().getJSONArray("transactions");
            transactions.put(new JSONObject().put("id", transactions.length() + 1).put("user_id", userId)
                    .put("amount", -item.getInt("amount")).put("description", "خرید " + item.getString("title"))
                    .put("created_at_human", "همین حالا"));
            JSONArray bought = b.store().getJSONArray("user_codes");
            JSONObject entry = new JSONObject().put("id", bought.length() + 1).put("user_id", userId)
                    .put("item_id", item.getInt("id")).put("code", code)
                    .put("bought_at_human", "همین حالا").put("expire_at_human", JSONObject.NULL);
            bought.put(entry);
            return new Backend.Reply(200, "خرید با موفقیت انجام شد", codeJson(b, entry));
        });
        b.route("GET", "users/shops/items/codes", req -> {
            JSONObject user = b.userByToken(req);
            if (user == null) return new Backend.Reply(401, "توکن نامعتبر است", null);
            JSONArray out = new JSONArray();
            for (JSONObject entry : Backend.list(b.store().getJSONArray("user_codes"))) {
                if (entry.getString("user_id").equals(user.getString("id"))) out.put(codeJson(b, entry));
            }
            return Backend.ok(out);
        });
        b.route("GET", "users/transactions", req -> {
            JSONObject user = b.userByToken(req);
            if (user == null) return new Backend.Reply(401, "توکن نامعتبر است", null);
            JSONArray out = new JSONArray();
            JSONArray all = b.store().getJSONArray("transactions");
            for (int i = all.length() - 1; i >= 0; i--) {
                if (all.getJSONObject(i).getString("user_id").equals(user.getString("id"))) out.put(all.getJSONObject(i));
            }
            return Backend.ok(out);
        });
        b.route("GET", "users/leaderboards", req -> {
            java.util.List<JSONObject> users = Backend.list(b.store().getJSONArray("users"));
            users.sort((x, y) -> Integer.compare(y.optInt("point"), x.optInt("point")));
            JSONArray entries = new JSONArray();
            for (JSONObject user : users) {
                entries.put(new JSONObject().put("user_id", user.getString("id")).put("username", user.getString("username"))
                        .put("avatar_url", b.url(user.optString("avatar_url").isEmpty() ? "/files/avatar-none.png" : user.getString("avatar_url")))
                        .put("point", user.optInt("point"))
                        .put("user_level", new JSONObject().put("title", user.optInt("point") >= 100 ? "کاشف" : "تازه‌کار")
                                .put("icon", b.url("/files/level.png"))));
            }
            JSONArray out = new JSONArray();
            for (JSONObject board : Backend.list(b.store().getJSONArray("leaderboards"))) {
                out.put(new JSONObject().put("id", board.getInt("id")).put("title", board.getString("title"))
                        .put("description", board.isNull("description") ? JSONObject.NULL : board.get("description"))
                        .put("photo_url", board.isNull("photo_url") ? JSONObject.NULL : b.url(board.getString("photo_url")))
                        .put("data", entries));
            }
            return Backend.ok(out);
        });
    }

    private static JSONObject item(Backend b, JSONObject item) throws JSONException {
        JSONObject provider = new JSONObject(item.getJSONObject("provider").toString());
        provider.put("icon_url", b.url(provider.getString("icon_url")));
        return new JSONObject().put("id", item.getInt("id")).put("title", item.getString("title"))
                .put("icon_url", b.url(item.getString("icon_url"))).put("description", item.getString("description"))
                .put("price", item.getInt("price")).put("amount", item.getInt("amount")).put("badge", item.getInt("badge"))
                .put("provider", new JSONObject().put("data", provider));
    }

    private static JSONObject codeJson(Backend b, JSONObject entry) throws JSONException {
        JSONObject item = null;
        for (JSONObject candidate : Backend.list(b.store().getJSONArray("shop_items"))) {
            if (candidate.getInt("id") == entry.getInt("item_id")) item = candidate;
        }
        return new JSONObject().put("id", entry.getInt("id")).put("code", entry.getString("code"))
                .put("bought_at_human", entry.getString("bought_at_human"))
                .put("expire_at_human", entry.isNull("expire_at_human") ? JSONObject.NULL : entry.get("expire_at_human"))
                .put("item", new JSONObject().put("data", item(b, item)));
    }
}
