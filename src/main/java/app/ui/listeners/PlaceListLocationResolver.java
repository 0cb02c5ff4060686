/*
 * Snackbar action for the map list screen that starts the location settings resolution from the
 * activity's location loader, with request code 1 returning to that activity.
 */
package app.ui.listeners;

import android.content.IntentSender;

import app.ui.SnackbarHelper;
import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class PlaceListLocationResolver implements SnackbarHelper.ActionListener {
    public final PlaceListOnMapActivity activity;

    public PlaceListLocationResolver(PlaceListOnMapActivity placeListOnMapActivity) {
        activity = placeListOnMapActivity;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onActionClick() {
        try {
            // If the resolution intent cannot be sent, the exception is only printed and the
            // settings stay as they are.
            PlaceListOnMapActivity.getLocationLoader(activity).getSettingsResult().getStatus().startResolutionForResult(activity, 1);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
}
