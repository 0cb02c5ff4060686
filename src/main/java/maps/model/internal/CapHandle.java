/*
 * Gives a cap handle value semantics by asking the remote delegate: equals sends the other
 * handle's delegate and reads back a boolean, and hashCode reads back an int. Any RemoteException
 * is rethrown as the unchecked RemoteCallException.
 */
package maps.model.internal;

import android.os.Parcel;
import android.os.RemoteException;

import maps.remote.CapHandleDelegateProxy;
import maps.remote.ICapHandleDelegate;
import maps.remote.ParcelCodec;
import support.util.ShareHelper;

public final class CapHandle {
    public final ICapHandleDelegate delegate;

    public CapHandle(ICapHandleDelegate delegate) {
        ShareHelper.checkNotNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof CapHandle)) {
            return false;
        } else {
            try {
                // The cast assumes the delegate is a CapHandleDelegateProxy; any other
                // implementation throws ClassCastException here.
                CapHandleDelegateProxy proxy = (CapHandleDelegateProxy)this.delegate;
                ICapHandleDelegate otherDelegate = ((CapHandle)other).delegate;
                Parcel data = proxy.obtainData();
                ParcelCodec.writeStrongInterface(data, otherDelegate);
                Parcel reply = proxy.transactForReply(19, data);
                boolean result = ParcelCodec.readBoolean(reply);
                // The reply is recycled only after the boolean has been read from it.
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
            CapHandleDelegateProxy proxy = (CapHandleDelegateProxy)this.delegate;
            // The hash is whatever int the remote side returns for code 20, not a value computed
            // from local state.
            Parcel reply = proxy.transactForReply(20, proxy.obtainData());
            int hash = reply.readInt();
            reply.recycle();
            return hash;
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }
}
