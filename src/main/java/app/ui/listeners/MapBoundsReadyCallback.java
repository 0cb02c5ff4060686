package app.ui.listeners;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.util.FontCache;
import c.d.a.b.k.b.j;
import tech.obvalin.locs.activities.PlaceOnMapActivity;

public class MapBoundsReadyCallback implements c.d.a.b.k.b_2.f_2 {
    public final PlaceOnMapActivity activity;

    public MapBoundsReadyCallback(PlaceOnMapActivity activity) {
        this.activity = activity;
    }

    public void a(j line) {


        line.a(Color.BLUE);
        LatLngBounds bounds;
        LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
        int totalPath = line.a().size();
        LatLng pointItem;
        for (int i = 0; i < totalPath; i++) {
            pointItem = line.a().get(i);
            latLngBuilder.include(pointItem);

        }
        bounds = latLngBuilder.build();
        // fit the camera to all points of the line with a 40dp padding
        PlaceOnMapActivity.getMap(activity).a(b.t.Q.a(bounds , FontCache.dpToPx(40)));

    }
}
