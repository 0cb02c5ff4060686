/*
 * Reacts to a polyline click on the place map by coloring the line blue and moving the camera so
 * that every point of the line is in view.
 */
package app.ui.listeners;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.util.FontCache;
import tech.obvalin.locs.activities.PlaceOnMapActivity;

public class MapBoundsReadyCallback implements com.google.android.gms.maps.GoogleMap.OnPolylineClickListener {
    public final PlaceOnMapActivity activity;

    public MapBoundsReadyCallback(PlaceOnMapActivity activity) {
        this.activity = activity;
    }

    public void onPolylineClick(com.google.android.gms.maps.model.Polyline line) {


        line.setColor(Color.BLUE);
        LatLngBounds bounds;
        LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
        int totalPath = line.getPoints().size();
        LatLng pointItem;
        // The builder widens its box to cover each point in turn. A line with no points would make
        // build throw IllegalStateException.
        for (int i = 0; i < totalPath; i++) {
            pointItem = line.getPoints().get(i);
            latLngBuilder.include(pointItem);

        }
        bounds = latLngBuilder.build();
        // fit the camera to all points of the line with a 40dp padding
        PlaceOnMapActivity.getGoogleMap(activity).moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds , FontCache.dpToPx(40)));

    }
}
