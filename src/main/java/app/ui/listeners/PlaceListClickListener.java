/*
 * Click handler whose only action is PlaceListActivity.showOnMap on the activity it was built
 * with.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.PlaceListActivity;

public class PlaceListClickListener implements View.OnClickListener {

    public final PlaceListActivity activity;

    public PlaceListClickListener(PlaceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PlaceListActivity.showOnMap(activity);
    }
}
