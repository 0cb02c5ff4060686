/*
 * Rebuilds GoogleMapOptions from a parcel holding a run of fields, each with a header. Each loop
 * pass reads an int header, picks the field from the header's low 16 bits and reads the value with
 * a Q helper that takes the same header. The loop stops at the end position that Q.b returns.
 * Fields that are absent keep their initial values, and ids with no case are passed to Q.m.
 */
package c.d.a.b.k;

import android.os.Parcel;
import android.os.Parcelable;

import b.t.Q;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class g_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Q.b(parcel);
        CameraPosition cameraPosition = null;
        Float value16 = null;
        Float value17 = null;
        LatLngBounds latLngBounds = null;
        // Flags are named after their parcel field id; -1 marks a flag that was not written.
        byte flag2 = -1;
        byte flag3 = -1;
        // Stays 0 when field 4 is absent, while the Float and object fields stay null.
        int value4 = 0;
        byte flag6 = -1;
        byte flag7 = -1;
        byte flag8 = -1;
        byte flag9 = -1;
        byte flag10 = -1;
        byte flag11 = -1;
        byte flag12 = -1;
        byte flag14 = -1;
        byte flag15 = -1;
        byte flag19 = -1;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits choose the case. For example, header 0x00080002 masks as 65535
            // & 0x00080002 = 2 and sets flag2; the full header still goes to the reader.
            switch (65535 & header) {
                case 2:
                    flag2 = Q.f(parcel, header);
                    break;
                case 3:
                    flag3 = Q.f(parcel, header);
                    break;
                case 4:
                    value4 = Q.j(parcel, header);
                    break;
                case 5:
                    cameraPosition = Q.a(parcel, header, CameraPosition.CREATOR);
                    break;
                case 6:
                    flag6 = Q.f(parcel, header);
                    break;
                case 7:
                    flag7 = Q.f(parcel, header);
                    break;
                case 8:
                    flag8 = Q.f(parcel, header);
                    break;
                case 9:
                    flag9 = Q.f(parcel, header);
                    break;
                case 10:
                    flag10 = Q.f(parcel, header);
                    break;
                case 11:
                    flag11 = Q.f(parcel, header);
                    break;
                case 12:
                    flag12 = Q.f(parcel, header);
                    break;
                case 14:
                    flag14 = Q.f(parcel, header);
                    break;
                case 15:
                    flag15 = Q.f(parcel, header);
                    break;
                case 16:
                    value16 = Q.h(parcel, header);
                    break;
                case 17:
                    value17 = Q.h(parcel, header);
                    break;
                case 18:
                    latLngBounds = Q.a(parcel, header, LatLngBounds.CREATOR);
                    break;
                case 19:
                    flag19 = Q.f(parcel, header);
                    break;
                // Ids 1 and 13, and any id above 19, reach this branch.
                default:
                    Q.m(parcel, header);
                    break;
            }
        }
        // Runs once, after the loop, with the same end position the loop used.
        Q.d(parcel, end);
        // Arguments follow field-id order, 2 through 19 without 1 and 13. The constructor matches
        // them by position, so moving one would give its value to another option.
        return new GoogleMapOptions( flag2, flag3, value4, cameraPosition, flag6, flag7, flag8, flag9, flag10, flag11, flag12, flag14, flag15, value16, value17, latLngBounds, flag19);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GoogleMapOptions[i];
    }
}
