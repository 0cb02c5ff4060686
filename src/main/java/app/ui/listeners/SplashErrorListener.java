package app.ui.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tech.obvalin.locs.activities.SplashActivity;

/**
 * The push token could not be sent: it stays pending for the next start.
 */
public class SplashErrorListener implements Response.ErrorListener {
    public final SplashActivity activity;

    public SplashErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.prefs.edit().putBoolean("refreshedTokenSent", false).apply();
    }
}
