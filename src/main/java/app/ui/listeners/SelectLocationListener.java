package app.ui.listeners;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.SelectLocationActivity;

public class SelectLocationListener implements c.d.a.b.k.b_2.c_2 {
    public final AddEditPlaceActivity activity;

    public SelectLocationListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(LatLng latLng) {
        final Intent intent = new Intent(activity, SelectLocationActivity.class);
        intent.putExtra("lat", AddEditPlaceActivity.getLocation(activity).a);
        intent.putExtra("lng", AddEditPlaceActivity.getLocation(activity).b_4);
        intent.putExtra("title", AddEditPlaceActivity.getTitleInput(activity)
                .getText().toString());
        activity.startActivityForResult(intent,
                1004);
    }
}
