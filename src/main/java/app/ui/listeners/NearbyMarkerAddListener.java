package app.ui.listeners;

import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyMarkerAddListener implements c.d.a.b.k.b_2.d_2 {
    public final NearbyActivity activity;
    public final c.d.a.b.k.b_2 map;

    public NearbyMarkerAddListener(NearbyActivity activity, c.d.a.b.k.b_2 map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void a(LatLng latLng) {
        if (NearbyActivity.getAddMarker(activity) != null)
            NearbyActivity.getAddMarker(activity).d();
        c.d.a.b.k.b.h_2 markerOptions = new c.d.a.b.k.b.h_2();
        markerOptions.a(latLng);
        markerOptions.b_4 = activity.getString(R.string.map_add_place_title);
        markerOptions.d = b.t.Q.b(R.drawable.map_marker_add);
        NearbyActivity.setAddMarker(activity, map.a(markerOptions));
        NearbyActivity.getAddMarker(activity).a(Integer.valueOf(-1));
        NearbyActivity.getAddMarker(activity).e();
        // 3 is the expanded bottom sheet state
        if (NearbyActivity.getBottomSheetBehavior(activity).d() == 3) {
            NearbyActivity.collapseBottomSheet(activity);
        }
    }
}
