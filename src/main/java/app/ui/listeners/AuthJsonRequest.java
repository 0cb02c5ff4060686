/*
 * A Volley JSON request whose headers carry the given authorization token and the API key from
 * ApiClient.KEY.
 */
package app.ui.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.network.ApiClient;
import tech.obvalin.locs.activities.SplashActivity;

public class AuthJsonRequest extends JsonObjectRequest {
    public final String authorization;

    public AuthJsonRequest(SplashActivity activity, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String authToken) {
        super(url, jsonRequest, listener, errorListener);
        // Stored as given and put as-is under the Authorization header, so any scheme prefix must
        // already be part of the string.
        this.authorization = authToken;
    }

    @Override
    public Map<String, String> getHeaders() {
        // With no token the map is empty, so neither the Authorization nor the Api-Key header is
        // sent.
        if (authorization != null) {
            Map<String, String> params = new HashMap<>();
            params.put("Authorization", authorization);
            params.put("Api-Key", ApiClient.KEY);
            return params;
        } else {
            return Collections.emptyMap();
        }
    }
}
