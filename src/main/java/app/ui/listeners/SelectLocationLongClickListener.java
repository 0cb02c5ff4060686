package app.ui.listeners;

import app.map.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import support.ShareHelper;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.SelectLocationActivity;

public class SelectLocationLongClickListener implements GoogleMap.OnMapClickListener {
    public final SelectLocationActivity activity;
    public final GoogleMap map;

    public SelectLocationLongClickListener(SelectLocationActivity selectLocationActivity, GoogleMap googleMap) {
        activity = selectLocationActivity;
        map = googleMap;
    }

    @Override
    public void onMapClick(LatLng loc) {
        if (SelectLocationActivity.getMarker(activity) != null) {
            SelectLocationActivity.getMarker(activity).remove();
        }

        MarkerOptions options = new MarkerOptions();
        options.position(loc);
        options.title = activity.getString(R.string.selected_location);
        options.icon = ShareHelper.getMarkerIcon(R.drawable.map_marker_add);
        options.draggable = true;
        SelectLocationActivity.setMarker(activity, map.addMarker(options));
        SelectLocationActivity.getMarker(activity).setTag(Integer.valueOf(-1));
        SelectLocationActivity.getMarker(activity).showInfoWindow();
    }
}
