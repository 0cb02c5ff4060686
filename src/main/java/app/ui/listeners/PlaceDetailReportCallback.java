/*
 * Shows a short toast for the result of a report submission: a submitted message on success, the
 * already-reported message for code 422, and the generic internal error for every other code. The
 * reply body is not read.
 */
package app.ui.listeners;

import app.network.ApiClient.ResponseCallback;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailReportCallback implements ResponseCallback {

    public final PlaceDetailActivity activity;

    public PlaceDetailReportCallback(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        AppUtils.showShortToast(activity, R.string.submitted);
    }

    @Override
    public void onError(int code, String error) {
        if (code == 422) {
            AppUtils.showShortToast(activity, R.string.reported);
        } else {
            AppUtils.showShortToast(activity, R.string.internal_error);
        }
    }
}
