/*
 * Click handler that asks SelectLocationActivity to request location permission; the clicked view
 * is not used.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.SelectLocationActivity;

public class SelectLocationButtonListener implements View.OnClickListener {
    public final SelectLocationActivity activity;

    public SelectLocationButtonListener(SelectLocationActivity selectLocationActivity) {
        activity = selectLocationActivity;
    }

    @Override
    public void onClick(View v) {
        activity.requestLocationPermission();
    }
}
