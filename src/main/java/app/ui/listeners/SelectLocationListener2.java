/*
 * Map click handler for the suggestion editor. It ignores the tapped coordinates and opens the
 * location picker with the activity's current position and typed title.
 */
package app.ui.listeners;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.activities.EditSuggestActivity;
import tech.obvalin.locs.activities.SelectLocationActivity;

public class SelectLocationListener2 implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {

    public final EditSuggestActivity activity;

    public SelectLocationListener2(EditSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(final LatLng latLng) {
        Intent i = new Intent(activity, SelectLocationActivity.class);
        i.putExtra("lat", EditSuggestActivity.getLatLng(activity).latitude);
        i.putExtra("lng", EditSuggestActivity.getLatLng(activity).longitude);
        i.putExtra("title", EditSuggestActivity.getTitleInput(activity).getText().toString());
        // Request code 1004 is how EditSuggestActivity recognizes this picker's result when it
        // comes back.
        activity.startActivityForResult(i, 1004);
    }
}
