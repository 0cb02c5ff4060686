package app.ui.listeners;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import tech.obvalin.locs.activities.NearbyActivity;

/**
 * Selects the tapped marker on the nearby map. A place marker also becomes the route destination
 * and shows the route items and the navigation button; the map then opens its info window.
 */
public class NearbyMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    public final NearbyActivity activity;

    public NearbyMarkerClickListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        NearbyActivity.setSelectedMarker(activity, marker);
        if (marker.getTag() instanceof NearbyActivity.MarkerClickListener) {
            NearbyActivity.setDestinationMarker(activity, marker);
            NearbyActivity.getDrivingItem(activity).setVisible(true);
            NearbyActivity.getWalkingItem(activity).setVisible(true);
            activity.navigationButton.setVisibility(View.VISIBLE);
        }
        // 3 is the expanded bottom sheet state
        if (NearbyActivity.getBottomSheet(activity).getState() == 3) {
            NearbyActivity.collapseBottomSheet(activity);
        }
        return false;
    }
}
