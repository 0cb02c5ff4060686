/*
 * Handles a profile update reply for ProfileActivity by reading meta.status.status_code from the
 * body. Only a status code of 200 closes the email dialog, if one exists, and shows the server's
 * message. Any other status, or a body that fails to parse, changes nothing visible.
 */
package app.ui.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ResponseCallback;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MainActivity;
import tech.obvalin.locs.activities.ProfileActivity;

public class ProfileCallback implements ResponseCallback {

    public final ProfileActivity activity;

    public ProfileCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject response = new JSONObject(data);
            JSONObject meta = response.getJSONObject("meta");
            JSONObject status = meta.getJSONObject("status");
            int code = status.getInt("status_code");

            if (code == 200) {
                if (ProfileActivity.getEmailDialog(activity) != null) {
                    ProfileActivity.getEmailDialog(activity).dismiss();
                }
                AppUtils.showLongToast(activity, status.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String error) {
        // Request errors split three ways: 401 bans the user through MainActivity and closes the
        // screen, 403 shows the server's error text, and anything else shows the generic
        // internal-error string.
        if (code == 401) {
            MainActivity.banUser(activity, error);
            activity.finish();
        } else if (code == 403) {
            AppUtils.showLongToast(activity, error);
        } else {
            AppUtils.showLongToast(activity, R.string.internal_error);
        }
    }
}
