/*
 * Delegates clicks on its view to openExternalMaps of the place map screen.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.PlaceOnMapActivity;

public class PlaceOnMapClickListener implements View.OnClickListener {
    public final PlaceOnMapActivity activity;

    public PlaceOnMapClickListener(PlaceOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PlaceOnMapActivity.openExternalMaps(activity);
    }
}
