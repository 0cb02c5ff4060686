/*
 * Binds the place detail response to PlaceDetailActivity; on error it closes the screen or shows
 * an error dialog.
 */
package app.ui.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailResponseListener implements ApiClient.ResponseCallback {
    public final PlaceDetailActivity activity;

    public PlaceDetailResponseListener(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {

        try {
            JSONObject placeJson = new JSONObject(result);
            PlaceDetailActivity.bindPlace(activity, placeJson);
        } catch (JSONException e) {
            // A parse failure is only printed, so the screen keeps whatever state it had before.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String msg) {
        // A 404 shows the no-data toast and closes the screen; every other code opens the error
        // dialog.
        if (code == 404) {
            AppUtils.showLongToast(activity, R.string.err_no_data_found);
            activity.finish();
            return;
        }
        PlaceDetailActivity.showErrorDialog(activity);
    }
}
