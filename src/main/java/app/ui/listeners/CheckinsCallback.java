/*
 * Feeds the check-ins reply into CheckinsActivity. The progress view is hidden once the data array
 * is parsed; if parsing fails, it is hidden and the empty view is shown instead.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.activities.CheckinsActivity;

public class CheckinsCallback implements ApiClient.ResponseCallback {

    final CheckinsActivity activity;

    public CheckinsCallback(CheckinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            this.activity.parseCheckins(new JSONObject(response).getJSONArray("data"));
            this.activity.hideProgress();
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.hideProgress();
            this.activity.showEmptyView();
        }
    }

    @Override
    public void onError(int code, String message) {
        activity.progressLayout.setVisibility(View.GONE);
        // A 404 is shown as an empty list and keeps the screen open. Any other code toasts the
        // server message and closes the activity.
        if (code == 404) {
            activity.showEmptyView();
            return;
        }
        AppUtils.showLongToast(activity, message);
        activity.finish();
    }
}
