/*
 * Switches the traffic layer of the list map on or off to match the checkbox each time it changes.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class PlaceListMapCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PlaceListOnMapActivity activity;

    public PlaceListMapCheckListener(PlaceListOnMapActivity placeListOnMapActivity) {
        activity = placeListOnMapActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches pass the checked state straight through, so the layer mirrors the box.
        if (isChecked) {
            PlaceListOnMapActivity.getMap(activity).setTrafficEnabled(true);
        } else {
            PlaceListOnMapActivity.getMap(activity).setTrafficEnabled(false);
        }
    }
}
