/*
 * A Volley JSON request carrying the owning ApiClient's headers, so the JSON body is sent along
 * with those headers. It is used for PUT.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public class HeaderJsonRequest extends JsonObjectRequest {

    public final ApiClient client;

    public HeaderJsonRequest(ApiClient client, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        this.client = client;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ApiClient.getHeaders(client);
    }

}
