package app.ui.listeners;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyMapClickListener implements c.d.a.b.k.b_2.c_2 {
    public final NearbyActivity activity;

    public NearbyMapClickListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(LatLng latLng) {
        if (NearbyActivity.getSelectedMarker(activity) != null) {
            NearbyActivity.setSelectedMarker(activity, (c.d.a.b.k.b.g_2) null);
            NearbyActivity.getNavigateItem(activity).setVisible(false);
            NearbyActivity.getDetailsItem(activity).setVisible(false);
            activity.navigationButton.setVisibility(View.GONE);
        }
        // 3 is the expanded bottom sheet state
        if (NearbyActivity.getBottomSheetBehavior(activity).d() == 3) {
            NearbyActivity.collapseBottomSheet(activity);
        }
    }
}
