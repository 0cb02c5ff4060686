/*
 * Places one add-place marker where the map is long-pressed. Any earlier hover marker is removed
 * first, so this listener keeps at most one. The new marker gets the add icon, a title, the tag -1
 * and an open info window.
 */
package app.ui.listeners;

import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class MapLongClickListener implements com.google.android.gms.maps.GoogleMap.OnMapLongClickListener {
    public final PlaceListOnMapActivity activity;
    public final com.google.android.gms.maps.GoogleMap map;

    public MapLongClickListener(PlaceListOnMapActivity activity, com.google.android.gms.maps.GoogleMap map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Removing before replacing stops old add markers from piling up with each long press.
        if (PlaceListOnMapActivity.getHoverMarker(activity) !=null) {
            PlaceListOnMapActivity.getHoverMarker(activity).remove();
        }
        com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(activity.getString(R.string.map_add_place_title));
        markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker_add));
        // The marker returned by addMarker is stored in the activity, and the next lines read it
        // back through the getter.
        PlaceListOnMapActivity.setHoverMarker(activity,map.addMarker(markerOptions));
        String clickPosition = latLng.latitude +" "+ latLng.longitude;
        // The tag -1 is stored on the marker for code that reads marker tags.
        PlaceListOnMapActivity.getHoverMarker(activity).setTag(-1);
        // The info window opens at once, so the title shows without a further tap.
        PlaceListOnMapActivity.getHoverMarker(activity).showInfoWindow();
    }
}
