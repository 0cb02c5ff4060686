package app.ui.listeners;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class MapClickListener implements c.d.a.b.k.b_2.c_2 {
    public final PlaceListOnMapActivity activity;

    public MapClickListener(PlaceListOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(LatLng latLng) {
        if (PlaceListOnMapActivity.getSelectedPlace(activity) !=null){
            PlaceListOnMapActivity.setSelectedMarker(activity,null);
            PlaceListOnMapActivity.getPlaceMarker(activity).setVisible(false);
            PlaceListOnMapActivity.getRouteMarker(activity).setVisible(false);
            activity.infoText.setVisibility(View.GONE);
        }
    }
}
