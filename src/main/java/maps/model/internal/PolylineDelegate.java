/*
 * Wraps a remote polyline delegate and maps each method onto a binder transaction through
 * PolylineDelegateProxy. The getter reads the point list, remove and setColor send calls with no
 * result, and equals and hashCode are answered by the remote side. Every RemoteException is
 * rethrown as the unchecked RemoteCallException.
 */
package maps.model.internal;

import android.os.Parcel;
import android.os.RemoteException;

import maps.remote.IPolylineDelegate;
import maps.remote.ParcelCodec;
import maps.remote.PolylineDelegateProxy;
import support.util.ShareHelper;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class PolylineDelegate {

    public PolylineDelegate(IPolylineDelegate delegate) {
        // The stored delegate is cast to PolylineDelegateProxy in every method, so any other
        // implementation fails with ClassCastException.
        ShareHelper.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public final List<LatLng> getPoints() {
        try {
            PolylineDelegateProxy proxy = (PolylineDelegateProxy) this.delegate;
            Parcel proxyParcel = proxy.obtainData();
            Parcel proxyParcelRes = proxy.transactForReply(4, proxyParcel);
            // The reply is decoded as a typed list of LatLng through LatLng.CREATOR, which
            // produces a new list on each call; the reply is recycled afterwards.
            List points = proxyParcelRes.createTypedArrayList(LatLng.CREATOR);
            proxyParcelRes.recycle();
            return points;
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public final void remove() {
        try {
            PolylineDelegateProxy proxy = (PolylineDelegateProxy) this.delegate;
            Parcel data = proxy.obtainData();
            proxy.transactVoid(1, data);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof PolylineDelegate)) {
            return false;
        } else {
            try {
                IPolylineDelegate self = this.delegate;
                IPolylineDelegate otherDelegate = ((PolylineDelegate) other).delegate;
                PolylineDelegateProxy proxy = (PolylineDelegateProxy) self;
                Parcel data = proxy.obtainData();
                // The other polyline's delegate is written as a strong interface so the remote
                // side can compare it and answer with a boolean.
                ParcelCodec.writeStrongInterface(data, otherDelegate);
                Parcel reply = proxy.transactForReply(15, data);
                boolean result = ParcelCodec.readBoolean(reply);
                reply.recycle();
                return result;
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    @Override
    public final int hashCode() {
        try {
            PolylineDelegateProxy proxy = (PolylineDelegateProxy) this.delegate;
            // The hash comes from the remote side for code 16 rather than from local fields.
            Parcel reply = proxy.transactForReply(16, proxy.obtainData());
            int hash = reply.readInt();
            reply.recycle();
            return hash;
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public final void setColor(int color) {
        try {
            PolylineDelegateProxy proxy = (PolylineDelegateProxy) this.delegate;
            Parcel data = proxy.obtainData();
            // The color int is the only argument and is written as-is before transaction 7.
            data.writeInt(color);
            proxy.transactVoid(7, data);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public final IPolylineDelegate delegate;
}
