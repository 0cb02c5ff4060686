package app.ui.listeners;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.activities.EditSuggestActivity;
import tech.obvalin.locs.activities.SelectLocationActivity;

public class SelectLocationListener2 implements c.d.a.b.k.b_2.c_2 {

    public final EditSuggestActivity activity;

    public SelectLocationListener2(EditSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final LatLng latLng) {
        Intent i = new Intent(activity, SelectLocationActivity.class);
        i.putExtra("lat", EditSuggestActivity.getLocation(activity).latitude);
        i.putExtra("lng", EditSuggestActivity.getLocation(activity).longitude);
        i.putExtra("title", EditSuggestActivity.getTitleInput(activity).getText().toString());
        activity.startActivityForResult(i, 1004);
    }
}
