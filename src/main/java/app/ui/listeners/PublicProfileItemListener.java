/*
 * Opens the place detail screen when a stop is selected in the public profile's activity list.
 */
package app.ui.listeners;

import android.content.Intent;

import app.data.Stop;
import tech.obvalin.locs.activities.PlaceDetailActivity;
import tech.obvalin.locs.activities.PublicProfileActivity;
import tech.obvalin.locs.activities.UserActivitiesActivity;

public class PublicProfileItemListener implements UserActivitiesActivity.ItemListener {
    public final PublicProfileActivity activity;

    /**
     * @param activity owner activity
     */
    public PublicProfileItemListener(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Stop stop) {
        // Stops with an endTime of 0 are ignored; for the rest, the stop's type string is sent as
        // the "id" extra.
        if (stop.endTime != 0) {
            String id = stop.type;
            Intent placeIntent = new Intent(activity, PlaceDetailActivity.class);
            placeIntent.putExtra("id", id);
            activity.startActivity(placeIntent);
        }
    }
}
