/*
 * Click handler whose only action is NearbyActivity.openNavigationApp on the activity it was built
 * with.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyRefreshClickListener implements View.OnClickListener {
    public final NearbyActivity activity;

    public NearbyRefreshClickListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NearbyActivity.openNavigationApp(activity);
    }
}
