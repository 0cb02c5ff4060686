/*
 * Handles the server reply to an avatar upload started from ProfileActivity. On success it reads
 * the new avatar URL, stores it on the activity and in the "user" preferences, and refreshes the
 * avatar view. Either way, the upload dialog closes and a long toast with fixed text appears.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.activities.ProfileActivity;

public class AvatarUploadCallback implements ApiClient.ResponseCallback {

    final ProfileActivity activity;

    public AvatarUploadCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // Expects data.avatar_url in the reply. A missing key throws and skips the save and
            // refresh, but the dialog is still dismissed below.
            this.activity.avatarUrl = new JSONObject(response).getJSONObject("data").getString("avatar_url");
            SharedPreferences.Editor editor = this.activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
            editor.putString("userAvatarUrl", this.activity.avatarUrl);
            editor.apply();
            ProfileActivity.callSetupAvatarAndClicks(this.activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.activity.uploadDialog.dismiss();
        AppUtils.showLongToast(activity, "تصویر شما با موفقیت تغییر کرد");
    }

    @Override
    public void onError(int code, String message) {
        this.activity.uploadDialog.dismiss();
        AppUtils.showLongToast(activity, "خطایی در ارسال عکس پیش آمده است. لطفا دوباره تلاش کنید");
    }
}
