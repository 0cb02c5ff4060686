package app.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class ItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new Item(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new Item[size];
    }
}
