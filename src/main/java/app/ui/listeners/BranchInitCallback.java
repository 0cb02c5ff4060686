/*
 * If the init listener reports no error and its parameters carry referredId, the id is saved under
 * the same key in the private "user" preferences. apply writes it in the background without
 * blocking this callback.
 */
package app.ui.listeners;

import android.content.Context;

import org.json.JSONObject;

import e.a.b.f_2;
import tech.obvalin.locs.activities.SplashActivity;

/**
 * Keeps the inviting user's id that an invite link carries, for the sign-up's referral.
 */
public class BranchInitCallback implements f_2.InitListener {
    public final SplashActivity activity;

    public BranchInitCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(JSONObject referringParams, String error) {
        if (error == null && referringParams != null && referringParams.has("referredId")) {
            activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                    .putString("referredId", referringParams.optString("referredId")).apply();
        }
    }
}
