package app.ui.listeners;

import com.android.volley.Response;

import org.json.JSONObject;

import tech.obvalin.locs.activities.SplashActivity;

/**
 * The pending push token reached the server: it needn't be sent again.
 */
public class SplashTokenResponseListener implements Response.Listener<JSONObject> {
    public final SplashActivity activity;

    public SplashTokenResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.prefs.edit().putBoolean("refreshedTokenSent", true).apply();
    }
}
