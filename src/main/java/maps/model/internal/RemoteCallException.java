/*
 * Unchecked wrapper that lets remote failures escape methods without declaring RemoteException.
 */
package maps.model.internal;

import android.os.RemoteException;

public final class RemoteCallException extends RuntimeException {

    public RemoteCallException(RemoteException e) {
        super(e);
    }
}
