package app.ui.listeners;

import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class MapLongClickListener implements c.d.a.b.k.b_2.d_2 {
    public final PlaceListOnMapActivity activity;
    public final c.d.a.b.k.b_2 map;

    public MapLongClickListener(PlaceListOnMapActivity activity, c.d.a.b.k.b_2 map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void a(LatLng latLng) {
        if (PlaceListOnMapActivity.getMapController(activity) !=null) {
            PlaceListOnMapActivity.getMapController(activity).d();
        }
        c.d.a.b.k.b.h_2 markerOptions = new c.d.a.b.k.b.h_2();
        markerOptions.a(latLng);
        markerOptions.b_4 = activity.getString(R.string.map_add_place_title);
        markerOptions.d = b.t.Q.b(R.drawable.map_marker_add);
        PlaceListOnMapActivity.setNewMarker(activity,map.a(markerOptions));
        String clickPosition = latLng.latitude +" "+ latLng.longitude;
        PlaceListOnMapActivity.getMapController(activity).a(-1);
        PlaceListOnMapActivity.getMapController(activity).e();
    }
}
