/*
 * Holds one RemoteObjectWrapper, checked before it is stored, so code can pass a wrapper around as
 * a value.
 */
package maps.model.internal;

import common.wrapper.RemoteObjectWrapper;
import support.util.ShareHelper;

public final class WrapperHolder {

    public final RemoteObjectWrapper wrapper;
    public WrapperHolder(RemoteObjectWrapper wrapper) {
        ShareHelper.checkNotNull(wrapper);
        this.wrapper = wrapper;
    }
}
