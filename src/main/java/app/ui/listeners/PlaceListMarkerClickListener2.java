/*
 * Handles info window taps on the list map: the hover marker opens AddEditPlaceActivity at its
 * position, and any other marker opens PlaceDetailActivity for the place it stands for.
 */
package app.ui.listeners;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.PlaceDetailActivity;
import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class PlaceListMarkerClickListener2 implements GoogleMap.OnInfoWindowClickListener {
    public final PlaceListOnMapActivity activity;

    public PlaceListMarkerClickListener2(PlaceListOnMapActivity placeListOnMapActivity) {
        activity = placeListOnMapActivity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Intent intent;
        // The hover marker is recognised by equality with the activity's current hover marker, not
        // by its tag.
        if (marker.equals(PlaceListOnMapActivity.getHoverMarker(activity))) {
            intent = new Intent(activity, AddEditPlaceActivity.class);
            intent.putExtra("lat", PlaceListOnMapActivity.getHoverMarker(activity).getPosition().latitude);
            intent.putExtra("lng", PlaceListOnMapActivity.getHoverMarker(activity).getPosition().longitude);
            // The screen's category is copied to the new place only when the intent marks it as
            // having no children; with no categoryId present the default -1 is passed on.
            if (!activity.getIntent().getBooleanExtra("has_children", false)) {
                intent.putExtra("categoryId", activity.getIntent().getIntExtra("categoryId", -1));
                intent.putExtra("categoryTitle", activity.getIntent().getStringExtra("categoryTitle"));
            }
        } else {
            intent = new Intent(activity, PlaceDetailActivity.class);
            // Other markers carry an Integer tag indexing the filtered place list, and that
            // place's customer field is sent as the "id" extra.
            intent.putExtra("id", PlaceListOnMapActivity.getFilteredPlaces(activity).get(((Integer) marker.getTag()).intValue()).customer);
        }
        activity.startActivity(intent);
    }
}
