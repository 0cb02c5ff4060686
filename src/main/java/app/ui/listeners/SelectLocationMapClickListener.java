/*
 * Places the selection marker where the map is long-pressed, replacing any earlier one so that the
 * activity holds a single selected marker; the body matches SelectLocationLongClickListener, which
 * handles plain taps.
 */
package app.ui.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.SelectLocationActivity;

public class SelectLocationMapClickListener implements GoogleMap.OnMapLongClickListener {
    public final SelectLocationActivity activity;
    public final GoogleMap map;

    public SelectLocationMapClickListener(SelectLocationActivity selectLocationActivity, GoogleMap googleMap) {
        activity = selectLocationActivity;
        map = googleMap;
    }

    @Override
    public void onMapLongClick(LatLng loc) {
        // The old marker is removed before the field is overwritten, otherwise it would stay on
        // the map with nothing referring to it.
        if (activity.marker != null) {
            activity.marker.remove();
        }

        MarkerOptions options = new MarkerOptions();
        options.position(loc);
        options.title(activity.getString(R.string.selected_location));
        options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker_add));
        options.draggable(true);
        activity.marker = map.addMarker(options);
        // Every marker placed here is draggable and tagged -1, and its info window opens at once.
        activity.marker.setTag(Integer.valueOf(-1));
        activity.marker.showInfoWindow();
    }
}
