/*
 * Finishes the nearby results activity when the attached view is clicked. No result is set here
 * before finishing.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.NearbyForResultActivity;

public class NearbyResultCloseListener implements View.OnClickListener {
    public final NearbyForResultActivity activity;

    public NearbyResultCloseListener(NearbyForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
