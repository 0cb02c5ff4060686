/*
 * Starts the resolution attached to the location settings result held by the map screen's loader.
 * That resolution opens a prompt where the user can change the settings.
 */
package app.ui.listeners;

import android.content.IntentSender;
import android.view.View;

import tech.obvalin.locs.activities.PlaceOnMapActivity;

public class PlaceOnMapResolveClickListener implements View.OnClickListener {
    public final PlaceOnMapActivity activity;

    public PlaceOnMapResolveClickListener(PlaceOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The outcome returns to the activity's onActivityResult with request code 1. A failed
            // launch is only logged.
            int REQUEST_CHECK_SETTINGS = 1;
            PlaceOnMapActivity.getLoader(activity).getSettingsResult().getStatus().startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
}
