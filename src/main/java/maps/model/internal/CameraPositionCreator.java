/*
 * Rebuilds a CameraPosition from a parcel by walking tagged fields up to the end offset taken from
 * the header, and keeps the default for any field that never appears.
 */
package maps.model.internal;

import android.os.Parcel;
import android.os.Parcelable;

import support.util.ShareHelper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ShareHelper.validateObjectHeader(parcel);
        // Absent fields leave target null and the three floats at zero.
        LatLng target = null;
        float zoom = 0.0F;
        float tilt = 0.0F;
        float bearing = 0.0F;

        // The low 16 bits of each header carry the field id: a header whose low bits are 3 routes
        // to zoom, and an unrecognized id is skipped, so extra fields don't stop decoding.
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch(0xFFFF & header) {
                case 2:
                    target = ShareHelper.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    zoom = ShareHelper.readFloat(parcel, header);
                    break;
                case 4:
                    tilt = ShareHelper.readFloat(parcel, header);
                    break;
                case 5:
                    bearing = ShareHelper.readFloat(parcel, header);
                    break;
                default:
                    ShareHelper.skipUnknownField(parcel, header);
            }
        }

        ShareHelper.ensureAtEnd(parcel, end);
        return new CameraPosition(target, zoom, tilt, bearing);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CameraPosition[size];
    }
}
