/*
 * Handles the result of sending an edit suggestion. Success queues a confirmation string in
 * AccessStore's shared pendingStrings, tracks an "edit" event with the place id and closes the
 * screen. Failure shows a generic send error and enables submit again.
 */
package app.ui.listeners;

import android.view.View;

import app.network.ApiClient;
import app.util.AccessStore;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.EditSuggestActivity;

public class EditSuggestSendCallback implements ApiClient.ResponseCallback {
    public final EditSuggestActivity activity;

    public EditSuggestSendCallback(EditSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        EditSuggestActivity.getProgressLayout(activity).setVisibility(View.GONE);
        // The text goes into a shared singleton list rather than a toast, because this activity
        // finishes two lines later.
        AccessStore.getInstance().pendingStrings.add(activity.getString(R.string.edit_ok));
        activity.trackEvent("edit","editPlace", EditSuggestActivity.getPlaceId(activity));
        activity.finish();
    }

    @Override
    public void onError(int statusCode, String message) {
        EditSuggestActivity.getProgressLayout(activity).setVisibility(View.GONE);
        // The server's own message is ignored here, and the generic string is shown for every
        // code.
        activity.showSnackbar(activity.getString(R.string.error_send_data));
        EditSuggestActivity.enableSubmit(activity);
    }
}
