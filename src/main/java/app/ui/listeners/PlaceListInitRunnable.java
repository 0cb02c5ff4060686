/*
 * Deferred step for PlaceListActivity that loads popular places only while no last location is
 * known; once one exists, running it does nothing.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.PlaceListActivity;

public class PlaceListInitRunnable implements Runnable {
    public final PlaceListActivity activity;

    public PlaceListInitRunnable(PlaceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PlaceListActivity.getLastLocation(activity) == null) {
            PlaceListActivity.loadPopularPlaces(activity);
        }
    }
}
