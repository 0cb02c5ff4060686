/*
 * Callback of the profile edit request. On success it hides the progress layout, stores the edited
 * values through savePreferences, toasts the server's meta.status.message and finishes the
 * activity. On error it hides the progress layout and toasts the message, leaving the form open
 * for another try.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.activities.EditProfileActivity;

/**
 * Saves the edited name and gender once the server took them, and closes the screen
 */
public class EditProfileResponseHandler implements ApiClient.ResponseCallback {
    public final EditProfileActivity activity;

    public EditProfileResponseHandler(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.progressLayout.setVisibility(View.GONE);
        EditProfileActivity.savePreferences(activity);
        try {
            // The local values are saved before this parse, so a malformed answer only skips the
            // toast, and the screen still closes.
            AppUtils.showLongToast(activity, new JSONObject(response).getJSONObject("meta")
                    .getJSONObject("status").getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.finish();
    }

    @Override
    public void onError(int code, String message) {
        activity.progressLayout.setVisibility(View.GONE);
        AppUtils.showLongToast(activity, message);
    }
}
