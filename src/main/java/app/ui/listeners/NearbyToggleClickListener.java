/*
 * Click handler that toggles the NearbyActivity bottom sheet: it expands the sheet when it is
 * collapsed and collapses it otherwise.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyToggleClickListener implements View.OnClickListener {
    public final NearbyActivity activity;

    public NearbyToggleClickListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 4 is the bottom sheet's collapsed state
        if (NearbyActivity.getBottomSheet(activity).getState() == 4) {
            NearbyActivity.expandBottomSheet(activity);
        } else {
            NearbyActivity.collapseBottomSheet(activity);
        }
    }
}
