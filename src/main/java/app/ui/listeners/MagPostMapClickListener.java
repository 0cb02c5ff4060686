/*
 * Opens PlaceOnMapActivity at the tapped map coordinates, labelled with the loaded post's customer
 * and address fields.
 */
package app.ui.listeners;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.activities.MagPostDetailActivity;
import tech.obvalin.locs.activities.PlaceOnMapActivity;

/**
 * A tap on a magazine post's small map opens the full map at that point, named after the post.
 */
public class MagPostMapClickListener implements GoogleMap.OnMapClickListener {

    public final MagPostDetailActivity activity;

    public MagPostMapClickListener(MagPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The map can be tapped before a post is set; with no post there is no title or address to
        // send, so the tap is ignored.
        if (MagPostDetailActivity.getPost(activity) == null) {
            return;
        }
        Intent intent = new Intent(activity, PlaceOnMapActivity.class);
        // The tapped point, not a stored post location, is sent as lat and lng.
        intent.putExtra("lat", latLng.latitude);
        intent.putExtra("lng", latLng.longitude);
        intent.putExtra("title", MagPostDetailActivity.getPost(activity).customer);
        intent.putExtra("address", MagPostDetailActivity.getPost(activity).address);
        activity.startActivity(intent);
    }
}
