/*
 * Handles the reply to saving a place. Success hides the progress layout and queues a confirmation
 * string in the shared AccessStore pendingStrings list. It then records an addPlace edit event
 * carrying the title text and finishes the activity. Errors take the same paths as a photo upload:
 * a 401 ban, or a snackbar plus re-enabled submit.
 */
package app.ui.listeners;

import android.view.View;

import app.network.ApiClient;
import app.util.AccessStore;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.MainActivity;

public class AddEditPlaceSaveCallback implements ApiClient.ResponseCallback {
    public final AddEditPlaceActivity activity;

    public AddEditPlaceSaveCallback(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        AddEditPlaceActivity.getProgressLayout(activity).setVisibility(View.GONE);

        AccessStore access = AccessStore.getInstance();
        access.pendingStrings.add(activity.getString(R.string.place_added_wait_for_confirm));

        // The title is read before finish(), while the input still holds the text that was saved.
        activity.trackEvent("edit", "addPlace", AddEditPlaceActivity.getTitleInput(activity).getText().toString());

        activity.finish();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        switch (errorCode) {
            case 401:
                MainActivity.banUser(activity, errorMessage);
                activity.finish();
                break;
            default:
                activity.showSnackbar(errorMessage);
                AddEditPlaceActivity.getProgressLayout(activity).setVisibility(View.GONE);
                AddEditPlaceActivity.enableSubmit(activity);
                break;
        }
    }
}
