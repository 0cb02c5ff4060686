/*
 * Collects marker settings and writes them to a parcel as tagged fields 2 to 15. The full
 * constructor rebuilds an instance from decoded values and turns an optional icon binder into a
 * WrapperHolder. writeToParcel reverses that by writing the holder's binder or null. position is
 * the only setter here, and it refuses null.
 */
package maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import common.parcel.ParcelableBase;
import common.wrapper.RemoteObjectWrapper;
import support.util.ShareHelper;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerOptions extends ParcelableBase {

    public static final Parcelable.Creator<MarkerOptions> CREATOR = new MarkerOptionsCreator();

    public LatLng position;
    public String title;
    public String snippet;
    public WrapperHolder icon;
    /**
     * Field initializers run before the constructor body, so the anchor starts at (0.5, 1.0) in
     * both constructors.
     */
    public float anchorU = 0.5F;
    public float anchorV = 1.0F;
    public boolean flat;
    public boolean visible;
    public boolean draggable;
    public float rotation;
    public float infoWindowAnchorU;
    public float infoWindowAnchorV;
    public float alpha;
    public float zIndex;

    /**
     * Defaults are visible, not draggable, no rotation, an info window anchor of (0.5, 0.0) and
     * alpha 1; flat and zIndex keep Java's false and 0.
     */
    public MarkerOptions() {
        this.visible = true;
        this.draggable = false;
        this.rotation = 0.0F;
        this.infoWindowAnchorU = 0.5F;
        this.infoWindowAnchorV = 0.0F;
        this.alpha = 1.0F;
    }

    public MarkerOptions(LatLng position, String title, String snippet, IBinder icon, float anchorU, float anchorV, boolean flat, boolean visible, boolean draggable, float rotation, float infoWindowAnchorU, float infoWindowAnchorV, float alpha, float zIndex) {
        this.visible = true;
        this.draggable = false;
        this.rotation = 0.0F;
        this.infoWindowAnchorU = 0.5F;
        this.infoWindowAnchorV = 0.0F;
        this.alpha = 1.0F;
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        // A null icon stays null rather than being wrapped, so writeToParcel later writes a null
        // binder for field 5.
        if (icon == null) {
            this.icon = null;
        } else {
            this.icon = new WrapperHolder(RemoteObjectWrapper.Stub.asInterface(icon));
        }

        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.flat = flat;
        this.visible = visible;
        this.draggable = draggable;
        this.rotation = rotation;
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
        this.alpha = alpha;
        this.zIndex = zIndex;
    }

    /**
     * Returns this so calls can be chained; a null position is refused with
     * IllegalArgumentException and the current position is kept.
     */
    public final MarkerOptions position(LatLng newPosition) {
        if (newPosition == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        } else {
            this.position = newPosition;
            return this;
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Every write must fall between the begin and finish calls, which share the position
        // returned here.
        int fpos = ShareHelper.beginObjectHeader(dest);

        ShareHelper.writeParcelable(dest, 2, this.position, flags, false);
        ShareHelper.writeString(dest, 3, this.title, false);
        ShareHelper.writeString(dest, 4, this.snippet, false);

        // Field 5 gets null when no icon is set, and otherwise the binder behind the holder's
        // wrapper.
        IBinder iCon = (this.icon == null ? null : this.icon.wrapper.asBinder());

        ShareHelper.writeIBinder(dest, 5, iCon, false);
        ShareHelper.writeFloat(dest, 6, this.anchorU);
        ShareHelper.writeFloat(dest, 7, this.anchorV);
        ShareHelper.writeBoolean(dest, 8, this.flat);
        ShareHelper.writeBoolean(dest, 9, this.visible);
        ShareHelper.writeBoolean(dest, 10, this.draggable);
        ShareHelper.writeFloat(dest, 11, this.rotation);
        ShareHelper.writeFloat(dest, 12, this.infoWindowAnchorU);
        ShareHelper.writeFloat(dest, 13, this.infoWindowAnchorV);
        ShareHelper.writeFloat(dest, 14, this.alpha);
        ShareHelper.writeFloat(dest, 15, this.zIndex);

        ShareHelper.finishObjectHeader(dest, fpos);
    }
}
