/*
 * A Volley string request that adds the owning ApiClient's headers and sends no body. It is built
 * for GET and for any method that send does not otherwise match.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class RawStringRequest extends StringRequest {

    public final ApiClient client;

    public RawStringRequest(ApiClient client, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.client = client;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ApiClient.getHeaders(client);
    }

}
