/*
 * Snackbar action handler that starts the resolution carried by the location settings result held
 * in PlaceListActivity's loader, with request code 1; a dismissal does nothing.
 */
package app.ui.listeners;

import android.content.IntentSender;

import app.ui.SnackbarHelper;
import tech.obvalin.locs.activities.PlaceListActivity;

public class PlaceListResolutionListener implements SnackbarHelper.ActionListener {
    public final PlaceListActivity activity;

    public PlaceListResolutionListener(PlaceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClick() {
        try {
            // With no settings result yet, the action does nothing, and a SendIntentException from
            // starting the resolution is only logged.
            if (PlaceListActivity.getLoader(activity).getSettingsResult() != null) {
                PlaceListActivity.getLoader(activity).getSettingsResult().getStatus().startResolutionForResult(activity, 1);
            }
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss() {

    }
}
