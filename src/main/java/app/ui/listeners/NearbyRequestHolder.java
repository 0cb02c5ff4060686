package app.ui.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.data.Delivery;
import tech.obvalin.locs.activities.NearbyActivity;

/**
 * Ties a nearby place's marker to its place and receives the category icon loaded for it: the
 * icon, drawn as a round badge, becomes the marker's icon.
 */
public class NearbyRequestHolder implements Target {
    public final Marker marker;
    public final Delivery place;
    public final NearbyActivity activity;

    public NearbyRequestHolder(NearbyActivity activity, Marker marker, Delivery place) {
        this.activity = activity;
        this.marker = marker;
        this.place = place;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(activity.createMarkerIcon(bitmap, 1)));
    }

    /** The marker keeps the map's default icon. */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
