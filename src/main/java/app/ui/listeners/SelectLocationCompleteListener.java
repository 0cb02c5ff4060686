/*
 * Returns the chosen location when the info window of the activity's own marker is tapped. Info
 * windows of any other marker are ignored.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.SelectLocationActivity;

public class SelectLocationCompleteListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {
    public final SelectLocationActivity activity;

    public SelectLocationCompleteListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
        if (marker.equals(activity.marker)) {
            activity.returnSelectedLocation();
        }
    }
}
