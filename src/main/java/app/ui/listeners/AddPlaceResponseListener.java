/*
 * Reacts to the server's answer for the add/edit place screen. On success it applies the response,
 * refills the form, hides the progress layout and re-enables submit. On error it bans the user,
 * closes the screen or shows the message, depending on the code.
 */
package app.ui.listeners;

import android.view.View;

import app.network.ApiClient;
import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.MainActivity;

public class AddPlaceResponseListener implements ApiClient.ResponseCallback {
    public final AddEditPlaceActivity activity;

    public AddPlaceResponseListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {

        AddEditPlaceActivity.handlePlaceResponse(activity, result);
        AddEditPlaceActivity.fillFields(activity);
        AddEditPlaceActivity.getProgressLayout(activity).setVisibility(View.GONE);
        AddEditPlaceActivity.enableSubmit(activity);
    }

    @Override
    public void onError(int code, String msg) {
        // A 401 bans the user with the server message and closes the screen without re-enabling
        // submit; 404 and any code of 500 or above close the screen, and other codes show a
        // snackbar.
        if (code == 401) {
            MainActivity.banUser(activity, msg);
            activity.finish();
        } else {
            if (code == 404 || code >= 500) {
                activity.finish();
            } else {
                activity.showSnackbar(msg);
                AddEditPlaceActivity.getProgressLayout(activity).setVisibility(View.GONE);
            }
            AddEditPlaceActivity.enableSubmit(activity);
        }
    }
}
