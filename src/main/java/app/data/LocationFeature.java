package app.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A feature of a place (title and an optional value), parsed from the place's "features" and
 * carried in the place's parcel.
 */
public class LocationFeature implements Parcelable {

    public int id;
    public String name;
    public String value;

    public LocationFeature(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public LocationFeature(Parcel in) {
        id = in.readInt();
        name = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<LocationFeature> CREATOR = new ItemCreator();
}
