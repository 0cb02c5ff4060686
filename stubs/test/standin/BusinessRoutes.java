// The stand-in backend's endpoints for claiming a place, and the payment gateway's stand-in:
//   GET  verify-requests/price?location_id=  the claim's price for the place
//   POST verify-requests/verify               location_id (JSON): a request of the user of the
//                                             token, awaiting payment, and the gateway's URL
//   GET  verify-requests/list                 the user's requests
//   GET  payments/<id>                        the gateway: a billing service that can't be
//                                             reached, so it answers unpaid and names the app's
//                                             return link locs://claim/error; a test may set
//                                             PAID to reach locs://claim/success
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BusinessRoutes {

    /** Whether the gateway stand-in takes payments; off, as a billing stand-in answers unpaid. */
    public static volatile boolean PAID = false;

    private BusinessRoutes() {
    }

    static void install(Backend b) {
        b.route("GET", "verify-requests/price", req -> {
            JSONObject place = b.findPlace(req.param("location_id"));
            if (place == null) return new Backend.Reply(404, "مکان پیدا نشد", null);
            return Backend.ok(new JSONObject().put("location_id", place.getString("id")).put("price", price(b, place)));
        });
        b.route("POST", "verify-requests/verify", req -> {
            JSONObject user = b.userByToken(req);
            if (user == null) return new Backend.Reply(401, "توکن نامعتبر است", null);
            JSONObject place = b.findPlace(req.param("location_id"));
            if (place == null) return new Backend.Reply(404, "مکان پیدا نشد", null);
            JSONArray all = b.store().getJSONArray("verify_requests");
            JSONObject request = new JSONObject().put("id", all.length() + 1).put("user_id", user.getString("id"))
                    .put("location_id", place.getString("id")).put("verify_price", price(b, place))
                    .put("status", "در انتظار پرداخت").put("created_at_human", "همین حالا");
            all.put(request);
            return Backend.ok(new JSONObject().put("id", request.getInt("id"))
                    .put("payment_url", b.baseUrl() + "payments/" + request.getInt("id")));
        });
        b.route("GET", "verify-requests/list", req -> {
            JSONObject user = b.userByToken(req);
            if (user == null) return new Backend.Reply(401, "توکن نامعتبر است", null);
            JSONArray out = new JSONArray();
            for (JSONObject request : Backend.list(b.store().getJSONArray("verify_requests"))) {
                if (!request.getString("user_id").equals(user.getString("id"))) continue;
                JSONObject place = b.findPlace(request.getString("location_id"));
                out.put(new JSONObject().put("id", request.getInt("id"))
                        .put("status", new JSONObject().put("title", request.getString("status")))
                        .put("location", new JSONObject().put("id", place.getString("id")).put("title", place.getString("title")))
                        .put("verify_price", request.getInt("verify_price"))
                        .put("created_at_human", request.getString("created_at_human")));
            }
            return Backend.ok(out);
        });
        b.route("GET", "payments/<id>", req -> {
            for (JSONObject request : Backend.list(b.store().getJSONArray("verify_requests"))) {
                if (String.valueOf(request.getInt("id")).equals(req.param("id"))) {
                    if (PAID) request.put("status", "پرداخت شده");
                    return Backend.ok(new JSONObject().put("paid", PAID)
                            .put("return_url", PAID ? "locs://claim/success" : "locs://claim/error"));
                }
            }
            return new Backend.Reply(404, "پرداخت پیدا نشد", null);
        });
    }

    private static int price(Backend b, JSONObject place) throws JSONException {
        JSONObject prices = b.store().optJSONObject("verify_prices");
        return prices == null ? 200000 : prices.optInt(place.getString("id"), 200000);
    }
}
