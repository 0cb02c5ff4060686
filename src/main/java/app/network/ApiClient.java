/*
 * Wraps Volley requests behind one builder-style client. The constructor picks the HTTP method and
 * seeds the Accept and Api-Key headers, and withAuth adds auth and device headers. send then
 * builds the matching request subclass. Each subclass reads headers and params back from this
 * client through the static accessors. The client is also the Volley listener, translating success
 * and each kind of failure into calls on its ResponseCallback, which defaults to a no-op until a
 * caller replaces it.
 */
package app.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import app.data.Attachment;
import app.util.AppUtils;
import app.util.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.helper.UrlUtil;

public class ApiClient implements Response.Listener, Response.ErrorListener, BaseRequest.RequestListener {

    /**
     * Loaded once through UrlUtil when the class is initialised, and sent on every request as the
     * Api-Key header.
     */
    public static final String KEY = UrlUtil.keyFromJNI();

    /**
     * Chooses which request class send builds and how the body is formed.
     */
    public final ApiClient.HttpMethod callbackType;
    public HashMap<String, String> headers;
    public HashMap<String, String> formParams;
    /**
     * Never assigned here. It is what the multipart request returns as its attachments.
     */
    public Map<String, Attachment> params;
    /**
     * Optional explicit JSON body for JSON_POST and PUT. When null, send builds the body from
     * formParams.
     */
    public JSONObject body;

    public ResponseCallback callback;
    /**
     * Null until send runs. Callers queue it themselves.
     */
    public Request request;
    public BaseRequest.RequestListener listener;

    public ApiClient(HttpMethod callbackType) {
        this.callbackType = callbackType;
        headers = new HashMap<>();
        headers.put("Accept", "application/json");
        // KEY is added first, so a later withAuth call can only add to these headers or overwrite
        // same-named ones.
        headers.put("Api-Key", KEY);
        formParams = new HashMap<>();
        callback = new NoOpCallback(this);
    }

    /**
     * Returns the client's own map, not a copy. Each request subclass calls this from getHeaders.
     */
    public static HashMap getHeaders(ApiClient client) {
        return client.headers;
    }

    public static Map getParams(ApiClient client) {
        return client.params;
    }

    public static HashMap getFormParams(ApiClient client) {
        return client.formParams;
    }

    /**
     * Maps Volley failures to callback codes in order: no connection gives 4, timeout gives 408,
     * and a failure with no response gives -130. Server statuses are passed through.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (error instanceof NoConnectionError) {
            callback.onError(4, "no internet connection");
            return;
        }
        if (error instanceof TimeoutError) {
            callback.onError(408, "request timeout");
            return;
        }
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse == null) {
            callback.onError(-130, "unknown error occured");
            return;
        }
        int statusCode = networkResponse.statusCode;
        // Statuses of 500 and above get a fixed message without reading the body. For example, 503
        // is reported as 503 with that message.
        if (statusCode > 499) {
            callback.onError(statusCode, "خطا در سرور");
            return;
        }
        // For statuses below 500 it tries meta.status.message from the body. For example, a 422
        // body {"meta":{"status":{"message":"m"}}} reports 422 with "m".
        String response = new String(networkResponse.data);
        String errorMessage = "onErrorResponse: " + error;
        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject metaJson = jsonResponse.getJSONObject("meta");
            JSONObject statusJson = metaJson.getJSONObject("status");
            String message = statusJson.getString("message");
            callback.onError(error.networkResponse.statusCode, message);
        } catch (JSONException e) {
            e.printStackTrace();
            // Fall back to the raw response body when it is not the expected JSON
            callback.onError(error.networkResponse.statusCode, new String(error.networkResponse.data));
        }
    }

    @Override
    public void onResponse(Object response) {
        // Volley may deliver a String or a JSONObject depending on the request class. toString
        // gives the callback text in both cases.
        callback.onSuccess(response.toString());
        String message = "onResponse: " + response.toString();
    }

    /**
     * Adds an Authorization header from the "user" preferences token, defaulting to an empty
     * string, so the header is always sent. X-Device-ID is added only when AppUtils returns an id,
     * and X-Net-Type only when an active network exists.
     */
    public ApiClient withAuth(Context context) {
        HashMap<String, String> auth = new HashMap<>();
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = preferences.getString("token", "");
        auth.put("Authorization", token);
        String deviceId = AppUtils.getAndroidId(context);
        if (deviceId != null) {
            auth.put("X-Device-ID", deviceId);
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission")
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            String networkType = networkInfo.getTypeName();
            auth.put("X-Net-Type", networkType);
        }
        // putAll overwrites any existing header with the same name. Returning this allows chaining
        // into send.
        headers.putAll(auth);
        return this;
    }

    /**
     * Builds the request for callbackType and stores it in request. Nothing is queued here.
     */
    public ApiClient send(String url) {
        switch (callbackType) {
            case JSON_POST:
                JSONObject body = this.body;
                // With no explicit body, formParams become the JSON body. For example, formParams
                // {"a":"1"} become {"a":"1"}.
                if (body == null) {
                    body = new JSONObject(formParams);
                }
                request = new ApiJsonRequest(this, Request.Method.POST, url, body, this, this);
                break;
            case PUT:
                body = this.body;
                if (body == null) {
                    body = new JSONObject(formParams);
                }
                request = new HeaderJsonRequest(this, Request.Method.PUT, url, body, this, this);
                break;
            case POST:
                // POST and PATCH send formParams as form fields. GET and DELETE send only headers.
                request = new ParamStringRequest(this, Request.Method.POST, url, this, this);
                break;
            case MULTI_PART:
                request = new ParamsJsonRequest(this, Request.Method.POST, url, this, this, headers, this);
                break;
            case PATCH:
                request = new FormStringRequest(this, Request.Method.PATCH, url, this, this);
                break;
            case DELETE:
                request = new HeaderStringRequest(this, Request.Method.DELETE, url, this, this);
                break;
            // The default label shares the GET branch, so any value not matched above builds a GET
            // request.
            default:
            case GET:
                request = new RawStringRequest(this, Request.Method.GET, url, this, this);
                break;
        }
        return this;
    }

    @Override
    public void onProgress(long current, int total) {
        if (listener != null) {
            ((ApiClient) listener).onProgress(current, total);
        }
    }

    /**
     * Chooses the request shape in send, not only the verb: POST and JSON_POST both use the HTTP
     * POST method, one with form fields and one with a JSON body.
     */
    public enum HttpMethod {
        GET, POST, JSON_POST, PUT, MULTI_PART, DELETE, PATCH;
    }

    /**
     * Receives the body text on success. On error it receives either a code and message, or the
     * raw body when no message can be read.
     */
    public interface ResponseCallback {

        void onSuccess(String response);

        void onError(int code, String response);

    }

}
