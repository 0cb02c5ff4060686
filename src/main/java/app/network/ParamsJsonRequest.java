/*
 * A multipart request built on BaseRequest. Its attachments come from the owning ApiClient's
 * params map and its headers from the client's header map. ApiClient builds it for MULTI_PART and
 * passes itself as the progress listener.
 */
package app.network;

import com.android.volley.Response;

import app.data.Attachment;
import app.util.BaseRequest;

import java.util.Map;

public class ParamsJsonRequest extends BaseRequest {

    public final ApiClient client;

    public ParamsJsonRequest(ApiClient client, int method, String url, Response.ErrorListener errorListener, Response.Listener listener, Map params, RequestListener requestListener) {
        super(method, url, errorListener, listener, params, requestListener);
        this.client = client;
    }

    @Override
    public Map<String, Attachment> getAttachments() {
        return ApiClient.getParams(client);
    }

    @Override
    public Map<String, String> getHeaders() {
        return ApiClient.getHeaders(client);
    }

}
