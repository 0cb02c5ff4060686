/*
 * Parcelable creator for LocationFeature: createFromParcel delegates to its Parcel constructor,
 * and newArray allocates a LocationFeature array of the requested size.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class ItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new LocationFeature(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new LocationFeature[size];
    }
}
