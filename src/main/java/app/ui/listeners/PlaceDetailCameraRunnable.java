/*
 * Shifts the small map in PlaceDetailActivity sideways by about a quarter of its width, and skips
 * the move while the map fragment has no view.
 */
package app.ui.listeners;

import com.google.android.gms.maps.CameraUpdateFactory;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailCameraRunnable implements Runnable {
    public final PlaceDetailActivity activity;

    public PlaceDetailCameraRunnable(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public void run() {
        if (PlaceDetailActivity.getMapFragment(activity).getView() != null) {
            int paddingLeft = PlaceDetailActivity.getMapFragment(activity).getView().getWidth();
            // Integer halves and quarters are taken first: a 1080 pixel wide map scrolls 540 - 270
            // = 270 pixels, and a 3 pixel map scrolls 1 - 0 = 1.
            PlaceDetailActivity.getGoogleMap(activity).animateCamera(CameraUpdateFactory.scrollBy((float) ((paddingLeft / 2) - (paddingLeft / 4)), 0.0f));
        }
    }
}
