/*
 * A long press on the nearby map places a single add-place marker at the pressed point, opens its
 * info window and collapses an expanded bottom sheet.
 */
package app.ui.listeners;

import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyMarkerAddListener implements com.google.android.gms.maps.GoogleMap.OnMapLongClickListener {
    public final NearbyActivity activity;
    public final com.google.android.gms.maps.GoogleMap map;

    public NearbyMarkerAddListener(NearbyActivity activity, com.google.android.gms.maps.GoogleMap map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Only one such marker exists at a time: the previous one is removed from the map before
        // the new one is made.
        if (NearbyActivity.getAddMarker(activity) != null)
            NearbyActivity.getAddMarker(activity).remove();
        com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(activity.getString(R.string.map_add_place_title));
        markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker_add));
        // The marker is stored in the activity first, because the tag and info window calls that
        // follow read it back through getAddMarker.
        NearbyActivity.setAddMarker(activity, map.addMarker(markerOptions));
        NearbyActivity.getAddMarker(activity).setTag(Integer.valueOf(-1));
        NearbyActivity.getAddMarker(activity).showInfoWindow();
        // 3 is the expanded bottom sheet state
        if (NearbyActivity.getBottomSheet(activity).getState() == 3) {
            NearbyActivity.collapseBottomSheet(activity);
        }
    }
}
