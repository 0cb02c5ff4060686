/*
 * Parcelable creator that rebuilds LeaderBoard.LeaderBoardEntry objects from a Parcel through
 * their Parcel constructor and allocates arrays of that type.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class StopCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new LeaderBoard.LeaderBoardEntry(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new LeaderBoard.LeaderBoardEntry[size];
    }
}
