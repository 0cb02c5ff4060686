/*
 * Handles the server's answer to saving a place on the AddEditPlaceActivity it holds. Success
 * hides the progress layout, shows a confirmation snackbar, records an "edit"/"editPlace" event
 * tagged with the place id and closes the screen. A 401 goes to MainActivity.banUser with the
 * response body and closes the screen, while any other error keeps the screen open.
 */
package app.ui.listeners;

import android.view.View;

import app.network.ApiClient;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.MainActivity;

public class AddEditPlaceResponseCallback implements ApiClient.ResponseCallback {
    public final AddEditPlaceActivity activity;

    public AddEditPlaceResponseCallback(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        AddEditPlaceActivity.getProgressLayout(activity).setVisibility(View.GONE);
        activity.showSnackbar(activity.getString(R.string.edit_ok));
        activity.trackEvent("edit", "editPlace", AddEditPlaceActivity.getPlaceId(activity));
        activity.finish();
    }

    @Override
    public void onError(int code, String response) {
        if (code == 401) {
            MainActivity.banUser(activity, response);
            activity.finish();
        } else {
            AddEditPlaceActivity.getProgressLayout(activity).setVisibility(View.GONE);
            activity.showSnackbar(activity.getString(R.string.error_send_data));
            // Re-enabling submit lets the form be sent again after any failure other than 401.
            AddEditPlaceActivity.enableSubmit(activity);
        }
    }
}
