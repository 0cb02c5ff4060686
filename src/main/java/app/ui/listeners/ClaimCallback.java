/*
 * Receives the outcome of a network request made for a ClaimActivity and routes it back into that
 * activity. A successful body is parsed into a JSON object and passed whole to
 * ClaimActivity.onClaimInfoLoaded, and a body that fails to parse shows the generic internal-error
 * toast instead.
 */
package app.ui.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ResponseCallback;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ClaimActivity;
import tech.obvalin.locs.activities.MainActivity;

public class ClaimCallback implements ResponseCallback {

    public final ClaimActivity activity;

    public ClaimCallback(ClaimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject response = new JSONObject(data);
            ClaimActivity.onClaimInfoLoaded(activity, response);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showLongToast(activity, R.string.internal_error);
        }
    }

    @Override
    public void onError(int code, String error) {
        // Code 401 hands the error text to MainActivity.banUser and then closes this screen. Every
        // other code only shows the generic toast and leaves the activity open.
        if (code == 401) {
            MainActivity.banUser(activity, error);
            activity.finish();
        } else {
            AppUtils.showLongToast(activity, R.string.internal_error);
        }
    }
}
