/*
 * Sets NearbyActivity's map type from a radio group: the normal button gives 1, the satellite
 * button gives 2, and any other checked id leaves the type unchanged.
 */
package app.ui.listeners;

import android.widget.RadioGroup;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyMapTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final NearbyActivity activity;

    public NearbyMapTypeListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group's checked id is read again here instead of using checkedId. Afterwards, a
        // bottom sheet in state 3 is collapsed.
        if (group.getCheckedRadioButtonId() == R.id.map_type_normal) {
            NearbyActivity.getMap(activity).setMapType(1);
        } else if (group.getCheckedRadioButtonId() == R.id.map_type_satelite) {
            NearbyActivity.getMap(activity).setMapType(2);
        }
        if (NearbyActivity.getBottomSheet(activity).getState() == 3) {
            NearbyActivity.collapseBottomSheet(activity);
        }
    }
}
