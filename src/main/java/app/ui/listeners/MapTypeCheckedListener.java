/*
 * Switches the place map between normal and satellite display as the map type radio selection
 * changes.
 */
package app.ui.listeners;

import android.widget.RadioGroup;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceOnMapActivity;

public class MapTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final PlaceOnMapActivity activity;

    public MapTypeCheckedListener(PlaceOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        // 1 = normal map, 2 = satellite map
        if (group.getCheckedRadioButtonId() == R.id.map_type_normal) {
            PlaceOnMapActivity.getGoogleMap(activity).setMapType(1);
        } else if (group.getCheckedRadioButtonId() == R.id.map_type_satelite) {
            PlaceOnMapActivity.getGoogleMap(activity).setMapType(2);
        }
    }
}
