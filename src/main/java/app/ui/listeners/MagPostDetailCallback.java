/*
 * Binds a magazine post's JSON to the detail activity on success. On failure it shows either a
 * not-found toast and closes, or shows an error dialog.
 */
package app.ui.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MagPostDetailActivity;

public class MagPostDetailCallback implements ApiClient.ResponseCallback {
    public final MagPostDetailActivity activity;

    public MagPostDetailCallback(MagPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject resp = new JSONObject(response);
            // bindPost gets the whole response object. A body that is not valid JSON takes the
            // catch path to the error dialog.
            MagPostDetailActivity.bindPost(activity,resp);
        } catch (JSONException e) {
            e.printStackTrace();
            MagPostDetailActivity.showErrorDialog(activity);
        }
    }

    @Override
    public void onError(int statusCode, String message) {
        // Only 404 closes the screen. Every other code, including 5xx, keeps it open behind the
        // error dialog.
        if (statusCode==404) {
            AppUtils.showShortToast(activity, R.string.err_no_data_found);
            activity.finish();
            // The return keeps the error dialog from also appearing after finish.
            return;
        }
        MagPostDetailActivity.showErrorDialog(activity);
    }
}
