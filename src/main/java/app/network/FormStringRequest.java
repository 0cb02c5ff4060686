/*
 * A Volley string request whose headers and form fields both come from the owning ApiClient's
 * maps. It is used for PATCH.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class FormStringRequest extends StringRequest {

    public final ApiClient client;

    public FormStringRequest(ApiClient client, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.client = client;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ApiClient.getHeaders(client);
    }

    @Override
    public Map<String, String> getParams() {
        return ApiClient.getFormParams(client);
    }

}
