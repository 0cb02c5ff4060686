/*
 * Collects polyline settings and a mutable point list, and writes them to a parcel as tagged
 * fields 2 to 12. The full constructor rebuilds an instance from decoded values, and addAll
 * appends points in iteration order. writeToParcel writes the points and patterns as typed lists
 * and the two caps as nested parcelables.
 */
package maps.model.internal;

import android.os.Parcel;
import android.os.Parcelable;

import common.parcel.ParcelableBase;
import support.util.ShareHelper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PolylineOptions extends ParcelableBase {

    public static final Parcelable.Creator<PolylineOptions> CREATOR = new PolylineOptionsCreator();

    /**
     * The reference is final, but the list itself is mutable and addAll appends to it.
     */
    public final List<LatLng> points;
    public float width;
    public int color;
    public float zIndex;
    public boolean visible;
    public boolean geodesic;
    public boolean clickable;
    public Cap startCap;
    public Cap endCap;
    public int jointType;
    public List<PatternItem> patterns;

    /**
     * Defaults are width 10, zIndex 0, visible, neither geodesic nor clickable, butt caps at both
     * ends, jointType 0, no patterns and an empty point list.
     */
    public PolylineOptions() {
        this.width = 10.0F;
        this.color = -16777216;
        this.zIndex = 0.0F;
        this.visible = true;
        this.geodesic = false;
        this.clickable = false;
        this.startCap = new ButtCap();
        this.endCap = new ButtCap();
        this.jointType = 0;
        this.patterns = null;
        this.points = new ArrayList<>();
    }

    public PolylineOptions(List point, float width, int color, float zIndex, boolean visible, boolean geodesic, boolean clickable, Cap startCap, Cap endCap, int jointType, List<PatternItem> patterns) {
        this.width = 10.0F;
        this.color = -16777216;
        this.zIndex = 0.0F;
        this.visible = true;
        this.geodesic = false;
        this.clickable = false;
        this.startCap = new ButtCap();
        this.endCap = new ButtCap();
        // The given list is stored itself, not copied, so later addAll calls also change the
        // caller's list.
        this.points = point;
        this.width = width;
        this.color = color;
        this.zIndex = zIndex;
        this.visible = visible;
        this.geodesic = geodesic;
        this.clickable = clickable;
        // A null cap falls back to the ButtCap set above, so neither cap is null after
        // construction.
        if (startCap != null) {
            this.startCap = startCap;
        }

        if (endCap != null) {
            this.endCap = endCap;
        }

        this.jointType = jointType;
        this.patterns = patterns;
    }

    public final PolylineOptions addAll(Iterable<LatLng> iterable) {

        // Points are appended in the iterable's order, and the same instance is returned for
        // chaining.
        Iterator iterator = iterable.iterator();

        while(iterator.hasNext()) {
            LatLng point = (LatLng)iterator.next();
            this.points.add(point);
        }

        return this;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // All writes sit between the begin and finish calls, which share the returned position.
        int dataPosition = ShareHelper.beginObjectHeader(dest);
        ShareHelper.writeTypedList(dest, 2, this.points, false);
        ShareHelper.writeFloat(dest, 3, this.width);
        ShareHelper.writeInt(dest, 4, this.color);
        ShareHelper.writeFloat(dest, 5, this.zIndex);
        ShareHelper.writeBoolean(dest, 6, this.visible);
        ShareHelper.writeBoolean(dest, 7, this.geodesic);
        ShareHelper.writeBoolean(dest, 8, this.clickable);
        ShareHelper.writeParcelable(dest, 9, this.startCap, flags, false);
        ShareHelper.writeParcelable(dest, 10, this.endCap, flags, false);
        ShareHelper.writeInt(dest, 11, this.jointType);
        ShareHelper.writeTypedList(dest, 12, this.patterns, false);
        ShareHelper.finishObjectHeader(dest, dataPosition);
    }
}
