/*
 * Parcelable creator for Delivery: createFromParcel delegates to the Parcel constructor, and
 * newArray allocates a Delivery array of the requested size.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeliveryCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new Delivery(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new Delivery[size];
    }
}
