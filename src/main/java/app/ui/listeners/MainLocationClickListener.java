/*
 * Click handler that checks location settings in MainActivity, but only once its googleApiClient
 * exists.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.MainActivity;

public class MainLocationClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainLocationClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // Before the client is set up the tap does nothing.
        if (activity.googleApiClient != null) {
            MainActivity.checkLocationSettings(activity);
        }
    }

}
