/*
 * Turns an info window tap on the nearby map into an activity start chosen by the marker's tag. A
 * MarkerClickListener tag indexes NearbyActivity's place list and opens PlaceDetailActivity. The
 * Integer -1 tag opens AddEditPlaceActivity at the marker's position, and any other tag does
 * nothing.
 */
package app.ui.listeners;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.data.Delivery;
import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.NearbyActivity;
import tech.obvalin.locs.activities.PlaceDetailActivity;

/**
 * Opens what an info window on the nearby map stands for: a place's detail, or the add-place
 * form at the spot of the long-press marker (tag -1).
 */
public class NearbyMarkerSelectListener implements GoogleMap.OnInfoWindowClickListener {
    public final NearbyActivity activity;

    public NearbyMarkerSelectListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Intent intent;
        if (marker.getTag() instanceof NearbyActivity.MarkerClickListener) {
            // The index carried by the tag must lie within the places list, or get throws.
            Delivery place = (Delivery) NearbyActivity.getPlaces(activity)
                    .get(((NearbyActivity.MarkerClickListener) marker.getTag()).index);
            intent = new Intent(activity, PlaceDetailActivity.class);
            intent.putExtra("id", place.customer);
            intent.putExtra("title", place.title);
        } else if (Integer.valueOf(-1).equals(marker.getTag())) {
            intent = new Intent(activity, AddEditPlaceActivity.class);
            intent.putExtra("lat", marker.getPosition().latitude);
            intent.putExtra("lng", marker.getPosition().longitude);
        } else {
            return;
        }
        activity.startActivity(intent);
    }
}
