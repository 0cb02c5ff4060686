/*
 * A plain tap on the nearby map drops the current marker selection, hides its route menu items and
 * navigation button, and collapses the bottom sheet if it is expanded.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyMapClickListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {
    public final NearbyActivity activity;

    public NearbyMapClickListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // When nothing is selected, the tap leaves the menu items and the button as they are.
        if (NearbyActivity.getSelectedMarker(activity) != null) {
            NearbyActivity.setSelectedMarker(activity, (com.google.android.gms.maps.model.Marker) null);
            NearbyActivity.getDrivingItem(activity).setVisible(false);
            NearbyActivity.getWalkingItem(activity).setVisible(false);
            activity.navigationButton.setVisibility(View.GONE);
        }
        // 3 is the expanded bottom sheet state
        if (NearbyActivity.getBottomSheet(activity).getState() == 3) {
            // The sheet check runs whether or not a marker was selected.
            NearbyActivity.collapseBottomSheet(activity);
        }
    }
}
