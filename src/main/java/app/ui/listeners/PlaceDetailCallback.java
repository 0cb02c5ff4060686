/*
 * Handles the reply to a check-in request for PlaceDetailActivity. Success calls checkIn on the
 * activity, and code 403 turns the check-in button into a final duplicate-check-in state. Other
 * errors show the error text and restore the button's label and enabled state.
 */
package app.ui.listeners;

import app.network.ApiClient.ResponseCallback;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailCallback implements ResponseCallback {

    public final PlaceDetailActivity activity;

    public PlaceDetailCallback(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        PlaceDetailActivity.checkIn(activity);
    }

    @Override
    public void onError(int code, String error) {
        if (code == 403) {
            PlaceDetailActivity.getCheckinButton(activity).setText(R.string.duplicate_checkin);
            PlaceDetailActivity.getCheckinButton(activity).setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white));
            // Clearing the click listener stops the button from sending another check-in after a
            // 403.
            PlaceDetailActivity.getCheckinButton(activity).setOnClickListener(null);
        } else {
            AppUtils.showLongToast(activity, error);
            PlaceDetailActivity.resetCheckinText(activity);
            PlaceDetailActivity.enableCheckinButton(activity);
        }
    }
}
