/*
 * Waits until both the map is ready and its view has a non-zero size before calling the caller's
 * callback with the GoogleMap. The constructor marks the view ready when it already has a size, or
 * registers a one-time layout listener when it does not. It then asks for the map asynchronously,
 * and whichever of the two finishes second triggers the callback.
 */
package app.network;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class MapLayoutListener implements OnMapReadyCallback, ViewTreeObserver.OnGlobalLayoutListener {

    public boolean viewReady, mapReady;
    public GoogleMap googleMap;
    public final View mapView;
    public final SupportMapFragment mapFragment;
    public final MapReadyCallback callback;

    public MapLayoutListener(SupportMapFragment fragment, MapReadyCallback callback) {
        this.mapFragment = fragment;
        // The fragment's view must already exist, since its size is read at once below.
        this.mapView = fragment.getView();
        this.callback = callback;
        viewReady = false;
        mapReady = false;
        googleMap = null;
        // A zero width or height means layout has not run yet, so readiness waits for the next
        // global layout pass.
        if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            viewReady = true;
        }
        fragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        mapReady = true;
        // When the view already had a size, this is the only place the callback fires.
        if (viewReady && mapReady) {
            callback.onMapReady(this.googleMap);
        }
    }

    @SuppressLint("NewApi")
    @Override public void onGlobalLayout() {
        // Before Jelly Bean the removal method has its older name. Removing the listener keeps
        // later layout passes from calling back again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        viewReady = true;
        // The callback fires only once both the layout pass and the map are done
        if (viewReady && mapReady) {
            callback.onMapReady(googleMap);
        }
    }

    public interface MapReadyCallback {
        void onMapReady(GoogleMap googleMap);
    }

}
