/*
 * Volley JSON request that adds an authorization token and the API key as headers when a token is
 * given. The token is fixed at construction and read each time Volley asks for the headers.
 */
package app.network2;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import app.network.ApiClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tech.obvalin.locs.service.MyFirebaseMessagingService;

public class AuthorizedJsonRequest extends JsonObjectRequest {

    public final String authToken;

    public AuthorizedJsonRequest(MyFirebaseMessagingService serviceReference, String url, JSONObject json, Response.Listener listener, Response.ErrorListener errorListener, String token) {
        // Volley's four-argument form sends POST when json is non-null and GET when it is null.
        super(url, json, listener, errorListener);
        this.authToken = token;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params;
        // Without a token the immutable empty map is returned, so the Api-Key header is left off
        // too.
        if (authToken != null) {
            params = new HashMap<>();
            params.put("Authorization", authToken);
            params.put("Api-Key", ApiClient.KEY);
        } else {
            params = Collections.emptyMap();
        }
        return params;
    }
}
