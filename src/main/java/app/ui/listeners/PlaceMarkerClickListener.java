/*
 * Makes a tapped marker the navigation destination. It shows the driving and walking items and the
 * navigation button, labelled with a fixed prefix, a line break and the marker's title.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class PlaceMarkerClickListener implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener {
    public final PlaceListOnMapActivity activity;

    public PlaceMarkerClickListener(PlaceListOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        // Tapping the marker that is already the destination changes nothing.
        if (PlaceListOnMapActivity.getDestinationMarker(activity) != null && marker.equals(PlaceListOnMapActivity.getDestinationMarker(activity))) {
            return false;
        }
        PlaceListOnMapActivity.setDestinationMarker(activity,marker);
        PlaceListOnMapActivity.getDrivingItem(activity).setVisible(true);
        PlaceListOnMapActivity.getWalkingItem(activity).setVisible(true);
        activity.navigationButton.setVisibility(View.VISIBLE);
        activity.navigationButton.setText("\u0645\u0633\u06cc\u0631\u06cc\u0627\u0628\u06cc \u0628\u0647\n"+PlaceListOnMapActivity.getDestinationMarker(activity).getTitle());
        // Returning false on both paths lets the map's default handling run as well, which moves
        // the camera to the marker and opens its info window.
        return false;
    }
}
