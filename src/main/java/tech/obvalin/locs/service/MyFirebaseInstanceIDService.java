/*
 * When the Firebase instance token refreshes, this stores it in the "settings" preferences with a
 * not-yet-sent flag. It then posts the token and device details as JSON to the token update
 * endpoint through the shared Volley queue. The flag becomes true only in the success callback,
 * which uses the same editor held in the field. The user token and API key go into the headers
 * only when a user token is stored.
 */
package tech.obvalin.locs.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import b.b.a.a.a.b.i;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.util.ApiConfig;
import tech.obvalin.locs.util.DeviceInfo;
import tech.obvalin.locs.helper.AppConstants;
import tech.obvalin.locs.helper.VolleySingleton;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Kept as a field so the response listener, which runs after onTokenRefresh has returned,
     * writes to the same "settings" preferences.
     */
    SharedPreferences.Editor prefsEditor;
    @Override
    public final void onTokenRefresh() {
        final String refToken = FirebaseInstanceId.a().d();
        if (refToken != null) {
            prefsEditor = getSharedPreferences("settings", MODE_PRIVATE).edit();
            prefsEditor.putString("refreshedToken", refToken);
            // Reset before sending, so a request that never succeeds leaves the token marked
            // unsent.
            prefsEditor.putBoolean("refreshedTokenSent", false);
            prefsEditor.apply();
            // Null when no user token is stored, which makes getHeaders fall back to the default
            // headers.
            final String accessToken = getSharedPreferences("user", MODE_PRIVATE).getString("token", null);
            JSONObject jsonObject = new JSONObject();
            try {
                Context context = getApplicationContext();
                jsonObject.put("fcm_token", refToken);
                jsonObject.put("android_id", DeviceInfo.getAndroidId(context));
                jsonObject.put("brand", Build.BRAND);
                jsonObject.put("model", Build.MODEL);
                jsonObject.put("app_version_code", 95);
                jsonObject.put("android_version_code", Build.VERSION.SDK_INT);
                jsonObject.put("play_services_version_name", DeviceInfo.getPlayServicesVersionName(context));
                jsonObject.put("screen_height", DeviceInfo.getScreenHeight());
                jsonObject.put("screen_width", DeviceInfo.getScreenWidth());
                jsonObject.put("operator", DeviceInfo.getOperatorName(context));
                jsonObject.put("is_root", Boolean.valueOf(i.i(context)));
            } catch (JSONException e) {
                // On a JSONException, the fields put before the failing one are still sent.
                e.printStackTrace();
            }
            // Because a body is given, Volley sends this request as a POST.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ApiConfig.UPDATE_TOKEN_URL, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public final void onResponse(JSONObject response) {
                    prefsEditor.putBoolean("refreshedTokenSent", true).apply();
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                }
            }) {
                // Authenticated requests carry the user token and the API key
                @Override
                public final Map<String, String> getHeaders() throws AuthFailureError {
                    if (accessToken != null) {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Authorization", accessToken);
                        headers.put("Api-Key", AppConstants.API_KEY);
                        return headers;
                    }
                    // Without a user token, neither Authorization nor Api-Key is added.
                    return super.getHeaders();
                }
            };
            VolleySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        }
    }

}
