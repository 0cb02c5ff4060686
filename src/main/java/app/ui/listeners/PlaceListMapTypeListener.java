/*
 * Sets the list map type from the radio group: the normal button selects type 1 and the satellite
 * button type 2, matching GoogleMap's normal and satellite constants.
 */
package app.ui.listeners;

import android.widget.RadioGroup;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class PlaceListMapTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final PlaceListOnMapActivity activity;

    public PlaceListMapTypeListener(PlaceListOnMapActivity placeListOnMapActivity) {
        activity = placeListOnMapActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int optionId) {
        // The checked id is read from the group rather than from optionId; any other button leaves
        // the map type unchanged.
        if (radioGroup.getCheckedRadioButtonId() == R.id.map_type_normal) {
            PlaceListOnMapActivity.getMap(activity).setMapType(1);
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.map_type_satelite) {
            PlaceListOnMapActivity.getMap(activity).setMapType(2);
        }
    }
}
