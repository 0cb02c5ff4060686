/*
 * Applies a saved profile reply. The parsed body goes to callApplyProfileData, then the activity's
 * username, email and avatarUrl are written to the user preferences and callSetupAvatarAndClicks
 * runs. Code 401 bans and closes, and other errors show the generic toast.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ResponseCallback;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MainActivity;
import tech.obvalin.locs.activities.ProfileActivity;

public class ProfileSaveCallback implements ResponseCallback {

    public final ProfileActivity activity;

    public ProfileSaveCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // The order matters: the activity fields written below are read only after
            // callApplyProfileData has run with the reply. A JSONException here skips the
            // preference writes and the avatar setup.
            ProfileActivity.callApplyProfileData(activity, object);

            SharedPreferences pr = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pr.edit();
            editor.putString("username", activity.username);
            editor.putString("email", activity.email);
            editor.putString("userAvatarUrl", activity.avatarUrl);
            editor.apply();
            ProfileActivity.callSetupAvatarAndClicks(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String error) {
        if (code == 401) {
            MainActivity.banUser(activity, error);
            activity.finish();
        } else {
            AppUtils.showLongToast(activity, R.string.internal_error);
        }
    }
}
