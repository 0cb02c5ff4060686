/*
 * Mirrors a switch's checked state onto the place map's traffic layer. Traffic is turned on when
 * the switch is checked and off when it is unchecked.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import tech.obvalin.locs.activities.PlaceOnMapActivity;

public class PlaceOnMapCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final PlaceOnMapActivity activity;

    public PlaceOnMapCheckedListener(PlaceOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            PlaceOnMapActivity.getGoogleMap(activity).setTrafficEnabled(true);
        } else {
            PlaceOnMapActivity.getGoogleMap(activity).setTrafficEnabled(false);
        }
    }
}
