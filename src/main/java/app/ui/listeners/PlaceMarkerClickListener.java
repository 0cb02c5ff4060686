package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class PlaceMarkerClickListener implements c.d.a.b.k.b_2.e_2 {
    public final PlaceListOnMapActivity activity;

    public PlaceMarkerClickListener(PlaceListOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(c.d.a.b.k.b.g_2 marker) {
        if (PlaceListOnMapActivity.getSelectedMarker(activity) != null && marker.equals(PlaceListOnMapActivity.getSelectedMarker(activity))) {
            return false;
        }
        PlaceListOnMapActivity.setSelectedMarker(activity,marker);
        activity.infoText.setVisibility(View.VISIBLE);
        activity.infoText.setText("\u0645\u0633\u06cc\u0631\u06cc\u0627\u0628\u06cc \u0628\u0647\n"+PlaceListOnMapActivity.getSelectedPlace(activity).getTitle());
        return false;
    }
}
