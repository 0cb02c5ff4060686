/*
 * Decodes a Cap from a parcel by reading a tagged type, an optional binder and an optional width
 * until the object's end, then wrapping any binder in a WrapperHolder and building the Cap.
 */
package maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import common.wrapper.RemoteObjectWrapper;
import support.util.ShareHelper;

public final class CapCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ShareHelper.validateObjectHeader(parcel);
        WrapperHolder holder = null;
        int type = 0;
        IBinder binder = null;
        // Boxed so that an absent width stays null rather than turning into zero.
        Float capWidth = null;

        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch(0xFFFF & header) {
                case 2:
                    type = ShareHelper.readInt(parcel, header);
                    break;
                case 3:
                    binder = ShareHelper.readIBinder(parcel, header);
                    break;
                case 4:
                    capWidth = ShareHelper.readFloatObject(parcel, header);
                    break;
                default:
                    ShareHelper.skipUnknownField(parcel, header);
            }
        }

        ShareHelper.ensureAtEnd(parcel, end);
        Object creator = Cap.CREATOR;
        // The wrapped object is only present when a binder was written
        if (binder != null) {
            RemoteObjectWrapper wrapper = RemoteObjectWrapper.Stub.asInterface(binder);
            holder = new WrapperHolder(wrapper);
        }
        // A parcel carrying only type 0 yields the same constructor arguments that ButtCap passes
        // to super, but the result is a plain Cap, never a ButtCap.
        return new Cap(type, holder, capWidth);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Cap[size];
    }
}
