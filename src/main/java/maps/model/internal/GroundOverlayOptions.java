/*
 * Holds the settings for a ground overlay image and writes them to a parcel as tagged fields. The
 * IBinder constructor rebuilds an instance from decoded values and wraps the image binder in a
 * WrapperHolder. writeToParcel emits the same values back, turning the image into a binder again.
 */
package maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import common.parcel.ParcelableBase;
import common.wrapper.RemoteObjectWrapper;
import support.util.ShareHelper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GroundOverlayOptions extends ParcelableBase {

    public static final Parcelable.Creator<GroundOverlayOptions> CREATOR = new GroundOverlayOptionsCreator();

    /**
     * Position can be given either as a location with width and height or as bounds; both sets of
     * fields are kept and both are written to the parcel.
     */
    public LatLng location;
    public float width;
    public float height;
    public LatLngBounds bounds;
    public float bearing;
    public float zIndex;
    public boolean visible;
    public float transparency;
    public float anchorU;
    public float anchorV;
    public boolean clickable;
    public WrapperHolder image;

    /**
     * Defaults are visible, transparency 0, anchor 0.5 on both axes and not clickable; image and
     * the position fields stay unset.
     */
    public GroundOverlayOptions() {
        this.visible = true;
        this.transparency = 0.0F;
        this.anchorU = 0.5F;
        this.anchorV = 0.5F;
        this.clickable = false;
    }

    /**
     * Defaults are assigned first and then overwritten by the arguments, so every field ends up
     * holding the passed value.
     */
    public GroundOverlayOptions(IBinder image, LatLng location, float width, float height, LatLngBounds bounds, float bearing, float zIndex, boolean visible, float transparency, float anchorU, float anchorV, boolean clickable) {
        this.visible = true;
        this.transparency = 0.0F;
        this.anchorU = 0.5F;
        this.anchorV = 0.5F;
        this.clickable = false;
        // The raw binder is turned into a RemoteObjectWrapper interface before it is held, so the
        // rest of the code deals with the wrapper rather than the binder.
        this.image = new WrapperHolder(RemoteObjectWrapper.Stub.asInterface(image));
        this.location = location;
        this.width = width;
        this.height = height;
        this.bounds = bounds;
        this.bearing = bearing;
        this.zIndex = zIndex;
        this.visible = visible;
        this.transparency = transparency;
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.clickable = clickable;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Every field write must sit between beginObjectHeader and finishObjectHeader, which takes
        // the position returned here; ids 2 to 13 are what a reader dispatches on.
        int dataPosition = ShareHelper.beginObjectHeader(dest);
        ShareHelper.writeIBinder(dest, 2, this.image.wrapper.asBinder(), false);
        ShareHelper.writeParcelable(dest, 3, this.location, flags, false);
        ShareHelper.writeFloat(dest, 4, this.width);
        ShareHelper.writeFloat(dest, 5, this.height);
        ShareHelper.writeParcelable(dest, 6, this.bounds, flags, false);
        ShareHelper.writeFloat(dest, 7, this.bearing);
        ShareHelper.writeFloat(dest, 8, this.zIndex);
        ShareHelper.writeBoolean(dest, 9, this.visible);
        ShareHelper.writeFloat(dest, 10, this.transparency);
        ShareHelper.writeFloat(dest, 11, this.anchorU);
        ShareHelper.writeFloat(dest, 12, this.anchorV);
        ShareHelper.writeBoolean(dest, 13, this.clickable);
        ShareHelper.finishObjectHeader(dest, dataPosition);
    }
}
