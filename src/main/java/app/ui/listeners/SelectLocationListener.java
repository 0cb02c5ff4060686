/*
 * Turns a tap on the map in AddEditPlaceActivity into opening SelectLocationActivity for result
 * 1004. The tapped point is not sent; the intent carries the activity's stored location as "lat"
 * and "lng" and the title field's text as "title".
 */
package app.ui.listeners;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.SelectLocationActivity;

public class SelectLocationListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {
    public final AddEditPlaceActivity activity;

    public SelectLocationListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        final Intent intent = new Intent(activity, SelectLocationActivity.class);
        intent.putExtra("lat", AddEditPlaceActivity.getLocation(activity).latitude);
        intent.putExtra("lng", AddEditPlaceActivity.getLocation(activity).longitude);
        // The title is copied as typed, so an empty field sends an empty string.
        intent.putExtra("title", AddEditPlaceActivity.getTitleInput(activity)
                .getText().toString());
        activity.startActivityForResult(intent,
                1004);
    }
}
