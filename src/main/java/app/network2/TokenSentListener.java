/*
 * Volley success listener that, once a response arrives, records in the service's editor that the
 * refreshed token was sent.
 */
package app.network2;

import com.android.volley.Response;

import org.json.JSONObject;

import tech.obvalin.locs.service.MyFirebaseMessagingService;

public class TokenSentListener implements Response.Listener {

    public final MyFirebaseMessagingService service;

    public TokenSentListener(MyFirebaseMessagingService serviceReference) {
        service = serviceReference;
    }

    @Override
    public void onResponse(Object o) {
        // The cast assumes a JSONObject response; any other type throws ClassCastException.
        JSONObject data = (JSONObject)o;
        String tokenKey = MyFirebaseMessagingService.getTokenKey(service);
        String message = "" + data;
        MyFirebaseMessagingService.getEditor(service).putBoolean("refreshedTokenSent", true).apply();
    }

}
