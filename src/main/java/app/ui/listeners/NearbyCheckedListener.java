/*
 * Switches the traffic layer of NearbyActivity's map to match the toggle, then collapses the
 * bottom sheet when it reports state 3.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final NearbyActivity activity;

    public NearbyCheckedListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            NearbyActivity.getMap(activity).setTrafficEnabled(true);
        } else {
            NearbyActivity.getMap(activity).setTrafficEnabled(false);
        }
        // The layer change always happens first; any bottom sheet state other than 3 is left as it
        // is.
        if (NearbyActivity.getBottomSheet(activity).getState() == 3) {
            NearbyActivity.collapseBottomSheet(activity);
        }
    }
}
