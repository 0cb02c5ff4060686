/*
 * Clears the chosen destination when the map is tapped. The destination is set to null, and the
 * driving, walking and navigation controls are hidden.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class MapClickListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {
    public final PlaceListOnMapActivity activity;

    public MapClickListener(PlaceListOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap when no destination is set does nothing, so the controls change only once per
        // selection.
        if (PlaceListOnMapActivity.getDestinationMarker(activity) !=null){
            PlaceListOnMapActivity.setDestinationMarker(activity,null);
            PlaceListOnMapActivity.getDrivingItem(activity).setVisible(false);
            PlaceListOnMapActivity.getWalkingItem(activity).setVisible(false);
            activity.navigationButton.setVisibility(View.GONE);
        }
    }
}
