/*
 * Sends taps on the place page's small map, and on its marker, to PlaceOnMapActivity, passing the
 * place's origin coordinates, title and owner as extras.
 */
package app.ui.listeners;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import tech.obvalin.locs.activities.PlaceDetailActivity;
import tech.obvalin.locs.activities.PlaceOnMapActivity;

public class PlaceDetailMarkerClickListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {
    public final PlaceDetailActivity activity;

    public PlaceDetailMarkerClickListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Marker taps reuse the map-tap path with the marker position, but that position is not
        // read: the extras come from the place itself.
        onMapClick(marker.getPosition());
        // Returning true consumes the tap, so the map's default marker handling does not run.
        return true;
    }

    /** A tap on the small map opens the place on the full map, as its marker does. */
    @Override
    public void onMapClick(LatLng latLng) {
        Intent intent = new Intent(activity, PlaceOnMapActivity.class);
        intent.putExtra("lat", PlaceDetailActivity.getPlace(activity).origin.latitude);
        intent.putExtra("lng", PlaceDetailActivity.getPlace(activity).origin.longitude);
        intent.putExtra("title", PlaceDetailActivity.getPlace(activity).title);
        // The "address" extra is filled from the place's owner field.
        intent.putExtra("address", PlaceDetailActivity.getPlace(activity).owner);
        activity.startActivity(intent);
    }
}
