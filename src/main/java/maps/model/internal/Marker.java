/*
 * Wraps a remote marker delegate and turns each call into a binder transaction through
 * MarkerDelegateProxy. Each method obtains a data parcel, writes any argument and sends a fixed
 * transaction code; getters then read the reply before recycling it. Equality and hashing are
 * decided by the remote side, and the tag round-trips as a wrapped local object. Every
 * RemoteException is rethrown as the unchecked RemoteCallException.
 */
package maps.model.internal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import common.wrapper.LocalObjectWrapper;
import common.wrapper.RemoteObjectWrapper;
import maps.remote.IMarkerDelegate;
import maps.remote.MarkerDelegateProxy;
import maps.remote.ParcelCodec;
import support.util.ShareHelper;

import com.google.android.gms.maps.model.LatLng;

public final class Marker {

    /**
     * The delegate is checked before it is stored. Every method later casts it to
     * MarkerDelegateProxy, so any other implementation fails with ClassCastException.
     */
    public Marker(IMarkerDelegate delegate) {
        ShareHelper.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public final LatLng getPosition() {
        try {
            MarkerDelegateProxy stub = (MarkerDelegateProxy) this.delegate;
            Parcel stubParcel = stub.obtainData();
            Parcel stubParcelRes = stub.transactForReply(4, stubParcel);
            // The position comes back as a parcelable decoded with LatLng.CREATOR, and the reply
            // is recycled only once the value is out of it.
            LatLng latLng = ParcelCodec.readParcelable(stubParcelRes, LatLng.CREATOR);
            stubParcelRes.recycle();
            return latLng;
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public final String getId() {
        try {
            MarkerDelegateProxy stub = (MarkerDelegateProxy) this.delegate;
            Parcel stubParcel = stub.obtainData();
            Parcel stubParcelRes = stub.transactForReply(6, stubParcel);
            String id = stubParcelRes.readString();
            stubParcelRes.recycle();
            return id;
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    /**
     * Sends an empty data parcel with code 1 and returns nothing; showInfoWindow follows the same
     * pattern with code 11.
     */
    public final void remove() {
        try {
            MarkerDelegateProxy stub = (MarkerDelegateProxy) this.delegate;
            Parcel stubParcel = stub.obtainData();
            stub.transactVoid(1, stubParcel);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public final void showInfoWindow() {
        try {
            MarkerDelegateProxy stub = (MarkerDelegateProxy) this.delegate;
            Parcel stubParcel = stub.obtainData();
            stub.transactVoid(11, stubParcel);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Marker)) {
            return false;
        } else {
            try {
                IMarkerDelegate self = this.delegate;
                IMarkerDelegate selfDelegate = ((Marker) other).delegate;
                MarkerDelegateProxy stub = (MarkerDelegateProxy) self;
                Parcel stubParcel = stub.obtainData();
                // The other marker's delegate is written as a strong interface so the remote side
                // can compare it with this one and answer with a boolean.
                ParcelCodec.writeStrongInterface(stubParcel, selfDelegate);
                Parcel stubParcelRes = stub.transactForReply(16, stubParcel);
                boolean flag = ParcelCodec.readBoolean(stubParcelRes);
                stubParcelRes.recycle();
                return flag;
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    @Override
    public final int hashCode() {
        try {
            MarkerDelegateProxy stub = (MarkerDelegateProxy) this.delegate;
            // The hash is whatever int the remote side returns for code 17, not a locally computed
            // value.
            Parcel reply = stub.transactForReply(17, stub.obtainData());
            int hash = reply.readInt();
            reply.recycle();
            return hash;
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public final void setIcon(WrapperHolder valICon) {
        try {
            MarkerDelegateProxy stub;
            Parcel data;
            // A null holder sends a null interface under the same code 18 instead of failing on
            // holder.wrapper, so the null case is passed on to the remote side.
            if (valICon == null) {
                stub = (MarkerDelegateProxy) this.delegate;
                data = stub.obtainData();
                ParcelCodec.writeStrongInterface(data, (IInterface) null);
                stub.transactVoid(18, data);
            } else {
                RemoteObjectWrapper iconWrapper = valICon.wrapper;
                stub = (MarkerDelegateProxy) this.delegate;
                data = stub.obtainData();
                ParcelCodec.writeStrongInterface(data, iconWrapper);
                stub.transactVoid(18, data);
            }
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public final Object getTag() {
        try {
            MarkerDelegateProxy stub = (MarkerDelegateProxy) this.delegate;
            Parcel stubParcel = stub.obtainData();
            Parcel stubParcelRes = stub.transactForReply(30, stubParcel);
            // The reply holds a binder, which is turned back into a RemoteObjectWrapper and then
            // handed to LocalObjectWrapper.unwrap, the counterpart of the wrapping done in setTag.
            RemoteObjectWrapper tagWrapper = RemoteObjectWrapper.Stub.asInterface(stubParcelRes.readStrongBinder());
            stubParcelRes.recycle();
            return LocalObjectWrapper.unwrap(tagWrapper);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public final void setTag(Object valTag) {
        try {
            IMarkerDelegate delegate = this.delegate;
            // The tag is wrapped in a LocalObjectWrapper so that an arbitrary object can travel as
            // a binder interface; getTag reads it back with code 30.
            LocalObjectWrapper wrappedTag = new LocalObjectWrapper<>(valTag);
            MarkerDelegateProxy stub = (MarkerDelegateProxy) delegate;
            Parcel stubParcel = stub.obtainData();
            ParcelCodec.writeStrongInterface(stubParcel, wrappedTag);
            stub.transactVoid(29, stubParcel);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public final IMarkerDelegate delegate;
}
